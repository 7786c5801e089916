// Stand-in for litesuits android-lite-async SimpleSafeTask: catches what the work throws and hands it to onPostExecuteSafely.
package com.litesuits.android.async;

import android.util.Log;

public abstract class SimpleSafeTask<T> extends AsyncTask<Object, Object, T> {

    private Exception exception;

    protected abstract T doInBackgroundSafely() throws Exception;

    protected void onPostExecuteSafely(T result, Exception e) throws Exception {
    }

    @Override
    protected final T doInBackground(Object... params) {
        try {
            return doInBackgroundSafely();
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected final void onPostExecute(T result) {
        try {
            onPostExecuteSafely(result, exception);
        } catch (Exception e) {
            Log.e("SimpleSafeTask", "onPostExecuteSafely failed", e);
        }
    }
}
