/*
 * Loads a subclass's local cache once on a background task and then reports to a callback. The
 * flags cacheLoaded and inLoadCache mean a finished load answers at once, and a call during a load
 * only swaps in the new callback instead of starting another task.
 */
package com.talsaro.common.data;

import com.litesuits.android.async.AsyncTask;

public abstract class QueryListWithCache<T> extends QueryList<T>
{
	public interface AsyncLoadCacheCallback {
		public void onLoadCacheFinished(QueryListWithCache q);
	}

	AsyncLoadCacheCallback callback;
	boolean cacheLoaded = false;
	public boolean inLoadCache = false;
	public final void asyncLoadCache(final AsyncLoadCacheCallback callback) {
		if (cacheLoaded) {
			callback.onLoadCacheFinished(this);
		} else if (inLoadCache) {
			// A call during a load replaces the earlier callback, so only the last caller is told
			// when the load ends.
			this.callback = callback;
		} else {
			this.callback = callback;
			inLoadCache = true;
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					doLoadCache();

					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);

					// The flags are set before the callback runs, so a call to asyncLoadCache from
					// within the callback sees the cache as loaded and answers at once.
					cacheLoaded = true;
					inLoadCache = false;
					if (QueryListWithCache.this.callback != null)
						QueryListWithCache.this.callback.onLoadCacheFinished(QueryListWithCache.this);
				}
			}.execute();
		}
	}

    /**
     * 在后台线程中读取本地缓存。
     * 注意这个调用并无刷新逻辑。
     */
    protected abstract void doLoadCache();
}
