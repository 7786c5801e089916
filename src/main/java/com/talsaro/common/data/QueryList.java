/*
 * Adds asynchronous refresh and load-more to a listener-notifying list; each request reports
 * success, whether the data came from cache, and an error string to the OnQueryFinishedListener
 * passed with it. The defaults say a refresh is always needed and nothing has been modified.
 */
package com.talsaro.common.data;

import com.talsaro.common.base.CancelAble;

public abstract class QueryList<T> extends BaseList<T> implements CancelAble {

    public interface OnQueryFinishedListener {
        void onQueryFinished(QueryList list, boolean success, boolean fromCache, String err);
    }

    /**
     * 异步启动一次查询刷新。
     *
     * @param listener 订阅这次请求的操作结果的侦听器。
     */
	public abstract void query(QueryList.OnQueryFinishedListener listener);

    /**
     * 异步加载更多数据。
     *
     * @param listener 订阅这次请求的操作结果的侦听器。
     */
    public abstract void queryMore(OnQueryFinishedListener listener);

	/**
	 * 是否需要刷新。
	 */
	public boolean needRefresh() {
		return true;
	}

	/**
	 * 是否可以异步加载出更多的数据？如果可以，某些情况下（如滑到表格底端时），View 可以触发 {@link #queryMore} 操作。
	 * @return : 是否可以加载更多
	 */
	public abstract boolean hasMore();

    public boolean hasModify() {
        return false;
    }

    /**
     * Starts a refresh with no result listener, whatever the age of the data.
     */
    public void queryIfDataExpiration() {
        query(null);
    }
}
