package com.lanmenia.Xender.wetransfer.dto;

import java.io.Serializable;

/**
 * One value of a contact, such as a phone number or an e-mail address; it is sent inside a
 * serialized ContactBookDTO.
 */
public class ModelHash implements Serializable {

	/**
	 * Sender and receiver must hold the same id, or the contact fails to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The value itself, for example a number or an address, read from DATA1.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
