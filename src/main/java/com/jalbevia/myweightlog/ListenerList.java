/*
 * Keeps listeners in insertion order and dispatches events through a FireHandler. fireEvent
 * iterates over a copy, so listeners may add or remove entries during dispatch. Duplicates are
 * allowed, and remove drops only the first match.
 */
package com.jalbevia.myweightlog;

import java.util.ArrayList;
import java.util.List;

class ListenerList<L> {

    private List<L> listenerList = new ArrayList<>();

    public interface FireHandler<L> {
        void fireEvent(L listener);
    }

    public void add(L listener) {
        listenerList.add(listener);
    }

    public void fireEvent(FireHandler<L> fireHandler) {
        List<L> copy = new ArrayList<>(listenerList);
        for (L l : copy) {
            fireHandler.fireEvent(l);
        }
    }

    public void remove(L listener) {
        listenerList.remove(listener);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<L> getListenerList() {
        return listenerList;
    }
}
