package com.lanmenia.Xender.wetransfer;

/**
 * File picker dialog of BrowseTabActivity; the File tab does the browsing.
 */
public class FileDialog {
}
