/*
 * Keeps at most one download task per URL and relays each task's callbacks to one optional
 * listener. startTask builds a DownloadTask, sets this manager as its callback, stores it under
 * the request URL and starts it. The complete, error and cancel callbacks all remove that entry,
 * so the URL can be started again afterwards. The map is concurrent because callbacks arrive on
 * task threads while start and cancel are called from elsewhere.
 */
package com.beltetec.ydq.game.module.download;

import android.webkit.URLUtil;

import com.beltetec.ydq.game.download.model.DownloadRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager3 implements DownloadCallback {

    /**
     * Maps request URL to its DownloadTask. An entry exists only from startTask until that task
     * completes, fails or is cancelled.
     */
    private Map tasks = null;
    private DownloadCallback listener = null;

    public DownloadManager3() {
        initTasks();
    }

    private void initTasks() {
        tasks = new ConcurrentHashMap<String, Object>();
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }
	
	/*
     * (non-Javadoc)
	 * @see
	 * com.beltetec.ydq.game.module.download.DownloadCallback#onTaskStart(com
	 * .oacg.ydq.game.module.download.DownloadTask)
	 */

    @Override
    public void onTaskStart(DownloadTask task) {
        if (listener != null) {
            listener.onTaskStart(task);
        }
    }

    /*
     * (non-Javadoc)
	 *
	 * @see com.beltetec.ydq.game.module.download.DownloadCallback#onTaskProgress(
	 * com.beltetec.ydq.game.module.download.DownloadTask, int, int)
	 */

    @Override
    public void onTaskProgress(DownloadTask task, int position, int size) {
        if (listener != null) {
            listener.onTaskProgress(task, position, size);
        }
    }

    @Override
    public void onTaskError(DownloadTask task, Exception e) {
        // The entry is removed before the listener is told, so a listener that retries the same
        // URL from onTaskError is not refused as a duplicate.
        tasks.remove(task.getRequest().url);
        e.printStackTrace();
        if (listener != null) {
            listener.onTaskError(task, e);
        }
    }

    /**
     * 开始下载任务
     *
     * @return True if successful.
     */
    public boolean startTask(DownloadRecord req) {
        if (!URLUtil.isNetworkUrl(req.url)) {//如果URL不是HTTP(或者HTTPS)
            return false;
        }
        //任务列表中不存在时 将在开始任务后 添加到任务列表并启动
        if (!tasks.containsKey(req.url)) {
            DownloadTask task = new DownloadTask(req);
            task.setListener(this);
            // The task is put in the map before it starts, so a task that ends at once removes
            // its own entry.
            tasks.put(req.url, task);
            task.start();
            return true;
        }
        // A URL already in the map is refused; the running task is neither restarted nor replaced.
        return false;
    }

    /**
     * 取消下载任务
     *
     * @param url URL of the task.
     * @return True if successful.
     */
    public boolean cancelTask(String url) {
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        // Removing first means the later onTaskCancel finds no entry to remove. A URL never
        // started, or already finished, returns false here and nothing is cancelled.
        DownloadTask task = (DownloadTask) tasks.remove(url);
        if (task == null) {
            return false;
        }
        task.cancel();
        return true;
    }

    /*
     * (non-Javadoc)
	 *
	 * @see
	 * com.beltetec.ydq.game.module.download.DownloadCallback#onTaskComplete(com
	 * .oacg.ydq.game.module.download.DownloadTask)
	 */

    @Override
    public void onTaskComplete(DownloadTask task) {
        tasks.remove(task.getRequest().url);
        if (listener != null) {
            listener.onTaskComplete(task);
        }
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        tasks.remove(task.getRequest().url);
        if (listener != null) {
            listener.onTaskCancel(task);
        }
    }
}
