/*
 * Downloads one HTTP(S) URL into a local file. It writes first into a sibling "_tmp" file and
 * renames that over the target only after the body has been written. download() starts an OkHttp
 * call through the shared network object, adding a Range header to resume when a temp file is left
 * over. The inner DownloadHandler takes the reply, and results are posted back and handed once to
 * the registered DownloadListeners. The held Call doubles as the in-progress flag, and a static
 * map lets callers share instances by URL.
 */
package com.talsaro.common.net.file;

import android.text.TextUtils;

import com.litesuits.common.utils.HandlerUtil;
import com.talsaro.common.error.ErrorLog;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.utils.FileEx;
import com.talsaro.common.utils.LogEx;
import com.talsaro.common.utils.StrUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NetFile {

    protected String _url;
    protected File _file;
    /**
     * Set by setMaybeModified to force needDownload() to true even when the file exists; cleared
     * only by a successful download or a 304 reply.
     */
    private boolean maybeModified = false;
    /**
     * Process-wide registry keyed by URL; a later addToCache with the same URL replaces the
     * earlier entry.
     */
    private static HashMap<String, NetFile> fileCache = new HashMap<String, NetFile>();

    public NetFile(String url, File file) {
        _url = url;
        _file = file;
    }

    public File file() {
        return _file;
    }

    public void setMaybeModified() {
        maybeModified = true;
    }

    public boolean needDownload() {
        return !_file.exists() || maybeModified;
    }

    public String path() {
        return _file.getAbsolutePath();
    }

    /**
     * The held Call is the only in-progress marker: download() sets it, and cancel, clearFile, a
     * reported failure or notifyDownloadRes reset it to null.
     */
    public boolean downloading() {
        return call != null;
    }

    /**
     * Drops the marker at once so a new download() can start right away; the temp file stays on
     * disk so that request can resume from it.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /**
     * Unlike cancel, this also deletes the temp file this object last referenced and the
     * downloaded file, so the next download starts from zero.
     */
    public void clearFile() {
        if (call != null) {
            call.cancel();
            call = null;
        }
        if (tmpFile != null) {
            tmpFile.delete();
            tmpFile = null;
        }
        _file.delete();
    }

    /**
     * The temp file sits beside the target with "_tmp" appended, e.g. m_97.png_tmp; whether it
     * exists decides whether download() resumes.
     */
    private File createTmpFile() {
        return new File(_file.getAbsolutePath() + "_tmp");
    }

    private File tmpFile;
    private Call call;

    public void download() {

        // A call made while a request is pending is ignored; callers register another listener to
        // share that result.
        if (downloading()) {
            return;
        }

        // With no connection the failure is still delivered asynchronously on the UI thread, so
        // listeners never run inside this call.
        if (!YDNetWorkBase.netWork().isNetConnected()) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDownloadRes(NetResult.netUnConnected());
                }
            });
            return;
        }

        tmpFile = createTmpFile();
        // An empty or non-HTTP URL starts no request and produces no callback, so downloading()
        // stays false.
        if (isNotHttpUrl(_url)) {
            return;
        }
        if (tmpFile.exists()) {
            // resume from the end of the partially downloaded temp file
            long tmpLen = tmpFile.length();
            HashMap<String, String> headers = new HashMap<String, String>();
            String rangeHeader = "bytes=";
            rangeHeader = StrUtil.linkObjects(rangeHeader, tmpLen, '-');
            // Standard HTTP Range form starting at the temp file's length: with 1000 bytes on
            // disk, the server is asked for bytes from offset 1000 to the end.
            headers.put("RANGE", rangeHeader);
            call = YDNetWorkBase.netWork().asyncDo(YDNetWorkBase.HttpMethod.kHttpGet, _url, null, false, headers, new DownloadHandler(true));
        } else {
            // Both branches build the handler with resume set; whether bytes are appended is
            // settled later by the 206 status.
            call = YDNetWorkBase.netWork().asyncDo(YDNetWorkBase.HttpMethod.kHttpGet, _url, null, false, null, new DownloadHandler(true));
        }
    }

    public static interface DownloadListener {
        void onFileDownloadFinished(NetFile file, NetResult netRes);
    }

    public static interface DownloadProgressListener {
        void onFileDownloadProgressChanged(NetFile file, int progress);
    }

    /**
     * The handler is built before asyncDo runs, so resumeOffset captures the same temp-file length
     * the Range header was built from.
     */
    private class DownloadHandler implements Callback {
        private boolean resume;

        DownloadHandler(boolean resume) {
            this.resume = resume;
            if (resume) {
                resumeOffset = (int) tmpFile.length();
            }
        }

        int resumeOffset = 0;
        int maxProgress = 0;

        /**
         * Scales progress to the whole file, since written and total cover only this response.
         * Example: resumeOffset 1000, written 500, total 1000 gives 1500/2000*100 = 75.
         */
        public void onProgress(long writen, long total) {
            LogEx.d(StrUtil.linkObjects("onProgress written:", writen, ", total:", total));
            int progress = (int) ((writen + resumeOffset) * 1.0f / (total + resumeOffset) * 100);
            if (progress > maxProgress) {
                maxProgress = progress;
            }
            notifyDownloadProgress(progress);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A cancelled call is dropped silently only while this object holds a call, as after
            // cancel followed by a new download(); otherwise the failure is reported.
            if (call != null && call.isCanceled() && NetFile.this.call != null) {
                return;
            }
            NetFile.this.call = null;
            final NetResult res = NetResult.netResultForRequest(e);
            YDNetWorkBase.netWork().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyDownloadRes(res);
                }
            });
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {

            // A 304 with a local copy counts as success; without one it falls through and fails,
            // because isSuccessful accepts only 2xx.
            if (response.code() == 304 && _file.exists()) {
                maybeModified = false;
                YDNetWorkBase.netWork().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDownloadRes(NetResult.sussRes());
                    }
                });
                return;
            }

            // Other failed statuses report the code and message, and the temp file is left as it
            // was.
            if (!response.isSuccessful()) {
                YDNetWorkBase.netWork().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NetResult res = new NetResult(response.code(), response.message());
                        notifyDownloadRes(res);
                    }
                });
                return;
            }


            NetResult res;

            InputStream inputStream = null;
            try {
                inputStream = response.body().byteStream();
                final long contentTotal = response.body().contentLength();

                final FileEx.StreamWriteProgressListener progressListener;
                // The write-progress callback is built only when someone listens, so no progress
                // is computed otherwise.
                if (NetFile.this.progressListener != null) {
                    progressListener = new FileEx.StreamWriteProgressListener() {
                        @Override
                        public void onWriteSizeChanged(long writen) {
                            onProgress(writen, contentTotal);
                        }
                    };
                } else {
                    progressListener = null;
                }
                // resume together with a 206 reply decides whether the FileOutputStream appends (true) or truncates (false).
                if (!FileEx.writeStreamTo(inputStream, new FileOutputStream(tmpFile, resume && response.code() == 206), progressListener)) {
                    // -52 marks a failed copy of the body, both here and in the catch below.
                    res = new NetResult(-52);
                } else {
                    // The old target is deleted first because File.renameTo can fail when the
                    // destination exists. The length check passes when contentLength is -1
                    // (unknown), and on a resume, where the temp file holds more than this reply.
                    FileEx.delete(_file);
                    if (contentTotal <= tmpFile.length() && tmpFile.renameTo(_file)) {
                        maybeModified = false;
                        res = NetResult.sussRes();
                    } else {
                        ErrorLog.logError("src", tmpFile.getAbsolutePath(), "dest", _file.getAbsolutePath());
                        // -100 marks a body shorter than announced or a failed rename; the temp
                        // file is kept.
                        res = new NetResult(-100);
                    }
                }
            } catch (IOException e) {
                res = new NetResult(-52);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                // Closing the body releases the connection whether the copy succeeded or threw.
                response.body().close();
            }
            final NetResult finalRes = res;
            YDNetWorkBase.netWork().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyDownloadRes(finalRes);
                }
            });
        }
    }

    /**
     * Listeners are one-shot: the list is copied and cleared before calling out, so a listener
     * registered inside a callback waits for the next download. Clearing call first lets a
     * callback restart download().
     */
    protected void notifyDownloadRes(NetResult res) {
        call = null;
        if (listeners != null) {
            LinkedList<DownloadListener> copy = new LinkedList<DownloadListener>(listeners);
            listeners.clear();
            for (DownloadListener l : copy) {
                l.onFileDownloadFinished(this, res);
            }
        }
    }

    /**
     * Progress is posted to the network handler, so each update arrives after this method returns.
     */
    private void notifyDownloadProgress(final int progress) {
        if (progressListener != null) {
            YDNetWorkBase.netWork().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    progressListener.onFileDownloadProgressChanged(NetFile.this, progress);
                }
            });
        }
    }

    DownloadProgressListener progressListener;

    public void setDownloadProgressListener(DownloadProgressListener p) {
        progressListener = p;
    }

    private LinkedList<DownloadListener> listeners;

    /**
     * Duplicates are kept, so a listener added twice is called twice.
     */
    public void registerDownloadListener(DownloadListener l) {
        if (listeners == null) {
            listeners = new LinkedList<DownloadListener>();
        }
        listeners.add(l);
    }

    public void unregisterDownloadListener(DownloadListener l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    private boolean isNotHttpUrl(String url) {
        return TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"));
    }


    public static void addToCache(NetFile file) {
        fileCache.put(file._url, file);
    }

    public static NetFile getCache(String url) {
        return fileCache.get(url);
    }


    public static void removeFromCache(NetFile file) {
        fileCache.remove(file._url);
    }


}
