package com.lanmenia.Xender.wetransfer.dto;

import java.io.File;

/**
 * One picked file and the name it is sent under.
 */
public class SelectedFileDTO {

	private File file;
	/**
	 * This may differ from file.getName(), since addMYApk takes any name.
	 */
	private String filename;

	public SelectedFileDTO(File file, String filename) {
		this.file = file;
		this.filename = filename;
	}

	public File getFile() {
		return file;
	}

	public String getFilename() {
		return filename;
	}
}
