package com.lanmenia.Xender.wetransfer.dto;

import java.io.Serializable;

/**
 * Postal address entry of a contact; it is sent inside a serialized ContactBookDTO.
 */
public class ContactsAddress implements Serializable {

	/**
	 * Sender and receiver must hold the same id for a contact to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
