/*
 * Keeps a set of listeners for a list of items and tells them when the list changes. Subclasses
 * supply the backing list through data() and call the protected notify methods after changing it.
 * Listeners that also implement AccurateUpdateListener receive per-index insert, remove and update
 * events, while plain OnListUpdateListener ones get a whole-list refresh for those instead;
 * appends go to every listener through onAppendAtEnd.
 */
package com.talsaro.common.data;

import java.util.HashSet;
import java.util.List;

public abstract class BaseList<T> {

	/**
	 * Held in a HashSet, so registering the same listener twice keeps one entry, and the order in
	 * which listeners are called is not defined.
	 */
	private final HashSet<OnListUpdateListener> listeners = new HashSet<>();

	public interface OnListUpdateListener {
		void onListUpdate(BaseList list);
        void onAppendAtEnd(BaseList list, int count);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * 返回原始数据列表。
     */
    public abstract List<T> data();

    protected final void notifyListUpdate() {
        for (OnListUpdateListener listener : listeners) {
            listener.onListUpdate(this);
        }
    }

    protected final void notifyAppend(int count) {
        for (OnListUpdateListener listener : listeners) {
            listener.onAppendAtEnd(this, count);
        }
    }

    /**
     * Per-index events reach only AccurateUpdateListener instances; any other listener falls back
     * to onListUpdate so it still redraws the whole list.
     */
    protected final void notifyInsert(int index) {
        for (OnListUpdateListener listener : listeners) {
            if (listener instanceof AccurateUpdateListener) {
                ((AccurateUpdateListener) listener).onItemInsert(this, index);
            } else {
                listener.onListUpdate(this);
            }
        }
    }

    protected final void notifyRemoved(int index) {
        for (OnListUpdateListener listener : listeners) {
            if (listener instanceof AccurateUpdateListener) {
                ((AccurateUpdateListener) listener).onItemRemoved(this, index);
            } else {
                listener.onListUpdate(this);
            }
        }
    }

    protected final void notifyItemUpdate(int index) {
        for (OnListUpdateListener listener : listeners) {
            if (listener instanceof AccurateUpdateListener) {
                ((AccurateUpdateListener) listener).onItemUpdate(this, index);
            } else {
                listener.onListUpdate(this);
            }
        }
    }

    /**
     * The index is read before removal so listeners get the position the item held; the item must
     * be present, since indexOf gives -1 otherwise and List.remove(-1) throws
     * IndexOutOfBoundsException.
     */
    protected void removeAndNotify(T item) {
        int index = data().indexOf(item);
        data().remove(index);
        notifyRemoved(index);
    }

    public interface AccurateUpdateListener extends OnListUpdateListener {
        void onItemRemoved(BaseList list, int idx);
        void onItemInsert(BaseList list, int idx);
        void onItemUpdate(BaseList list, int idx);
    }

    public void registerOnListUpdateListener(OnListUpdateListener l) {
        listeners.add(l);
    }

    public void unregisterOnListUpdateListener(OnListUpdateListener l) {
        listeners.remove(l);
    }

}
