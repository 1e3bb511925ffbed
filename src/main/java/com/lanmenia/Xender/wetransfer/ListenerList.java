/*
 * Keeps an ordered list of listeners of one type and notifies them through a caller-supplied
 * handler. Each fireEvent call passes every listener registered at the moment it starts to the
 * handler, in the order they were added.
 */
package com.lanmenia.Xender.wetransfer;

import java.util.ArrayList;
import java.util.List;

class ListenerList<L> {
    private List<L> listenerList = new ArrayList<L>();

    /**
     * Holds the action that fireEvent runs for each listener.
     */
    public interface FireHandler<L> {
        void fireEvent(L listener);
    }

    public void add(L listener) {
        // Duplicates are not checked, so a listener added twice is notified twice.
        listenerList.add(listener);
    }

    public void fireEvent(FireHandler<L> fireHandler) {
        // Iterate over a copy so handlers may add or remove listeners
        List<L> copy = new ArrayList<L>(listenerList);
        for (L l : copy) {
            fireHandler.fireEvent(l);
        }
    }

    public void remove(L listener) {
        // Removes only the first matching entry, found by equals.
        listenerList.remove(listener);
    }

    public List<L> getListenerList() {
        // Returns the live list rather than a copy, so changes made through it also change who
        // fireEvent notifies.
        return listenerList;
    }
}
