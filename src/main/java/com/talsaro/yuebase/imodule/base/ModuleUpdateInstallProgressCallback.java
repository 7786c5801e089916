/*
 * Receives progress steps and the final download result for a module update.
 */
package com.talsaro.yuebase.imodule.base;

import com.talsaro.common.net.NetResult;

public interface ModuleUpdateInstallProgressCallback {
    //当前模块， 当前进度所属的步骤， 进度
    void onProgressUpdate(IModuleBase module, String step, int progress);

    /**
     * Called with the success result after a verified download, or with the last failure once
     * retries run out.
     */
    void onDownloadFinished(NetResult result);
}
