package com.lanmenia.Xender.wetransfer.dto;

/**
 * Name and absolute path of one file found on the storage.
 */
public class DetailFile {

	private String name;
	private String path;

	/**
	 * Both values are kept as given, with no check that the path exists.
	 */
	public DetailFile(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
