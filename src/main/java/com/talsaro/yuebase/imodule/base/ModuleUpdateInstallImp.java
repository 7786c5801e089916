/*
 * Downloads a module's new version file, checks it, and hands it over to the module.
 * tryInstallOrUpdate makes one NetFile per instance from the module's URL and target path, then
 * either downloads it or, when no download is needed, calls the finish handler directly. The
 * finish handler compares the file's MD5 with the expected value and calls onModuleFileDownloaded
 * on a match; otherwise it clears the file and retries. After repeated failures the callback
 * receives the final result.
 */
package com.talsaro.yuebase.imodule.base;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.file.NetFile;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.FileEx;

public class ModuleUpdateInstallImp implements NetFile.DownloadListener, NetFile.DownloadProgressListener {
    private NetFile file;
    private IModuleBase moduleBase;
    private ModuleUpdateInstallProgressCallback callback;
    private boolean needNotify;

    /**
     * Counts every retry over the life of this instance. Retries happen while the count is 1 to 4,
     * so the fifth failure goes to the callback.
     */
    private int retryCount = 0;

    ModuleUpdateInstallImp(IModuleBase moduleBase){
        this.moduleBase = moduleBase;
    }

    public void setCallback(ModuleUpdateInstallProgressCallback callback) {
        this.callback = callback;
    }

    public void tryInstallOrUpdate(boolean needNotify){
        this.needNotify = needNotify;
        // A call made while a download is running only updates needNotify.
        if((file!=null&&file.downloading())){
            return;
        }

        // Created once, so the URL and path from the first call are used for every later attempt.
        if(file==null){
            file = new NetFile(moduleBase.newVersionDownloadUrl(),moduleBase.newVersionFile());
        }

        if(file.needDownload()){
            file.setDownloadProgressListener(this);
            file.registerDownloadListener(this);
            file.download();
        }else {
            // A file already in place is treated as a successful download, and it still goes
            // through the MD5 check below.
            onFileDownloadFinished(file, NetResult.sussRes());
        }
    }

    @Override
    public void onFileDownloadProgressChanged(NetFile dlFile, int completed) {
        if(callback!=null){
            callback.onProgressUpdate(moduleBase,"downloading...",completed);
        }
    }

    @Override
    public void onFileDownloadFinished(NetFile dlFile, NetResult result) {
        // Removed first, because a retry's tryInstallOrUpdate registers it again.
        dlFile.unregisterDownloadListener(this);
        if(needNotify){
            if(result.ok()){
                Toast.makeText(ShadowApp.context(),"下载成功",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(ShadowApp.context(),"下载失败:" + result.msg(),Toast.LENGTH_SHORT).show();
            }
        }

        if(result.ok()){
            String md5 = FileEx.fileMD5(dlFile.path());
            if(md5!=null&&md5.equals(moduleBase.newVersionMD5())){
                moduleBase.onModuleFileDownloaded();
                if(callback!=null){
                    callback.onDownloadFinished(result);
                }
            }else {
                // MD5 mismatch: drop the file and download again
                dlFile.clearFile();
                retryDownload(new NetResult(-54));
            }
        }else {
            // A failure with code -52 is neither retried nor reported to the callback.
            if(result.code()!=-52){
                retryDownload(result);
            }
        }
    }

    private void retryDownload(NetResult result){
        ++retryCount;
        if(retryCount > 4){
            if(callback!=null){
                callback.onDownloadFinished(result);
            }
        }else {
            tryInstallOrUpdate(needNotify);
        }
    }
}
