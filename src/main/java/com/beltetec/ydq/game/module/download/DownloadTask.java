/*
 * Downloads one record's URL to its local path on a thread of its own, resuming a partial file
 * when the server's size still matches the recorded total. downloadFile first reads the server's
 * content length, then compares it with the record's totalSize and the existing file to choose
 * between finishing at once, appending with a Range header, or writing from the start. downloadTo
 * then streams the body, updating loadedSize and reporting through the listener. The three
 * volatile flags are shared between the caller thread, which calls start and cancel, and the
 * download thread, which reads cancelled in the loop and clears the flags in run.
 */
package com.beltetec.ydq.game.module.download;

import android.accounts.NetworkErrorException;
import android.webkit.URLUtil;

import com.beltetec.ydq.game.download.model.DownloadRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTask extends Thread {

    /**
     * Set by start just before the thread launches, cleared by notifyError and when run ends;
     * cancel does nothing unless it is true.
     */
    private volatile boolean running = false;//下载线程状态
    private volatile boolean cancelled = false;//取消状态
    /**
     * Keeps a cancel request until downloadFile has returned, so onTaskCancel is sent from run
     * after the loop and streams are closed.
     */
    private volatile boolean stopPending = false;// 停止挂起状态

    private DownloadCallback listener;
    private DownloadRecord request;

    public DownloadTask(DownloadRecord request) {
        this.request = request;
    }

    /**
     * 获取远程文件大小
     * @param url           远程文件URL
     * @return            文件大小，-1表示无法获取
     */
    private int getRemoteFileSize(String url) throws IOException {
        // A separate connection opened only to read Content-Length; HttpURLConnection gives -1
        // when the server sends no length.
        URL u = new URL(url);
        HttpURLConnection h = (HttpURLConnection) u.openConnection();
        h.connect();
        int remoteFileSize = h.getContentLength();
        h.disconnect();
        return remoteFileSize;
    }

    /**
     * 通知任务异常
     */
    private void notifyError(Exception e) {
        // running is cleared before the listener hears of the error, so a cancel arriving
        // afterwards is ignored.
        running = false;
        if(listener != null){
            listener.onTaskError(this, e);
        }
    }

    private void downloadTo(HttpURLConnection h, File file, Boolean append)
            throws IOException {
        h.connect();
        InputStream is = h.getInputStream();

        FileOutputStream fos = new FileOutputStream(file, append);

        // Progress is reported about 555 times per download: with totalSize 1,110,000 the step is
        // 2,000, and an event fires once more than 2,000 bytes have arrived since the last one.
        int notifySizeStep = request.totalSize / 555;
        int notifySizeCounter = 0;

        byte[] buffer = new byte[3 * 1024];
        // 读取文件指针（重要）
        int fileReadPointer = append ? (int) file.length() : 0;
        notifyStart();
        while (true) {
            //读取数据到buffer，返回共读取的字节数
            int readed = is.read(buffer);
            // At end of stream the reported loadedSize is taken from totalSize in the else branch
            // below, not from this pointer.
            fileReadPointer += readed;
            request.loadedSize = fileReadPointer;
            int diff = fileReadPointer - notifySizeCounter;
            if (diff > notifySizeStep) {
                notifySizeCounter = fileReadPointer;
                notifyProgress();
            }
            if (readed > 0) {
                fos.write(buffer, 0, readed);
            }else{
                request.loadedSize = request.totalSize;
                notifyProgress();
                break;
            }
            // Cancel Or Interrupt?
            if(cancelled){
                break;
            }
        }
        fos.close();
        is.close();
        h.disconnect();
        // A cancelled transfer sends no completion; run sends the cancel notice instead.
        if(!cancelled){
            notifyComplete();
        }
    }

    private void downloadFile() {
        try {
            int remoteFileSize = getRemoteFileSize(request.url);
            // Without a server length the resume check below cannot be made, so the task ends with
            // an error.
            if (remoteFileSize == -1) {
                notifyError(new NetworkErrorException(
                        String.format("HTTP get remote file size failed! => (%s)", request.url))
                );
                return;
            }

            File outputFile = new File(request.path);

            HttpURLConnection h = (HttpURLConnection) new URL(request.url).openConnection();
            boolean append = false;

            // A recorded totalSize of -1 means no earlier attempt stored a size, so no resume is
            // tried and the file is opened without append, overwriting old content.
            if (request.totalSize != -1) {
                // Same size as recorded: a complete file finishes at once, and a shorter one
                // resumes from its length, e.g. a 300,000-byte file sends Range bytes=300000-.
                if (remoteFileSize == request.totalSize) {
                    if (outputFile.exists()) {
                        if (outputFile.length() == request.totalSize) {
                            // 文件已存在，且完整，直接回调下载完成
                            notifyComplete();
                            return;
                        }
                        h.setRequestProperty("Range",
                                "bytes=" + outputFile.length() + "-");
                        append = true;
                    }
                } else {
                    // The server size differs from the recorded one, so the old partial file no
                    // longer matches and is deleted.
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                }
            }
            // From here totalSize holds the server's size, which downloadTo uses for the progress
            // step and the final position.
            request.totalSize = remoteFileSize;
            downloadTo(h, outputFile, append);
        } catch (MalformedURLException e) {
            notifyError(e);
        } catch (IOException e) {
            notifyError(e);
        }
    }

    private void notifyStart(){
        request.finished = false;
        if(listener != null){
            listener.onTaskStart(this);
        }
    }

    private void notifyProgress(){
        if(listener != null){
            listener.onTaskProgress(DownloadTask.this, request.loadedSize, request.totalSize);
        }
    }

    /**
     * finished on the record is true only after a completion notice and goes back to false
     * whenever a transfer starts.
     */
    private void notifyComplete(){
        request.finished = true;
        if(listener != null){
            listener.onTaskComplete(DownloadTask.this);
        }
    }

    private void notifyStopped(){
        if(listener != null){
            listener.onTaskCancel(this);
        }
    }

    /**
     * 取消
     */
    public void cancel() {
        // Only a running task can be cancelled; calling this before start or after run has ended
        // changes nothing and no onTaskCancel follows.
        if (running) {
            cancelled = true;
            stopPending = true;
        }
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    // Getters
    public final DownloadRecord getRequest() {
        return request;
    }

    @Override
    public void run() {
        // The flags are reset after downloadFile returns, whatever the outcome; onTaskCancel is
        // sent only when cancel was called while the task ran.
        downloadFile();
        running = false;
        cancelled = false;
        if (stopPending) {
            notifyStopped();
            stopPending = false;
        }
    }


    @Override
    public void start() {
        // The thread launches only when the task is not already running; a non-network URL is
        // reported through onTaskError and no thread is started.
        if (cancelled) {
            cancelled = false;
        }
        if (!running) {
            if (URLUtil.isNetworkUrl(request.url)) {
                running = true;
                cancelled = false;
                stopPending = false;
                super.start();
            }else{
                notifyError(new IllegalArgumentException("HTTP URL is invalid!"));
            }
        }
    }
}
