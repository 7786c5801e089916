// Stand-in for litesuits android-lite-async TaskExecutor: runs a Runnable on the background thread pool.
package com.litesuits.android.async;

public class TaskExecutor {

    public static void start(Runnable runnable) {
        AsyncTask.THREAD_POOL.execute(runnable);
    }
}
