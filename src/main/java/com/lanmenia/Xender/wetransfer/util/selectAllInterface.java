package com.lanmenia.Xender.wetransfer.util;

/**
 * Callbacks for a select-all click and for disabling select-all.
 */
public interface selectAllInterface {

    void onSelectAllClicked();
    void onSelectAllDisabled();
}
