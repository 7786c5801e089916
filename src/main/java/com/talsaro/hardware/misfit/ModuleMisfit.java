/*
 * Implements the module's step sync as a single debug log line; trySyncStep pulls nothing and
 * changes no state.
 */
package com.talsaro.hardware.misfit;

import com.talsaro.sport.common.YDLog;
import com.talsaro.yuebase.imodule.hardware.IModuleMisfit;

/**
 * The Misfit module ModuleHub builds by name. A Misfit account can only be linked through the
 * Misfit cloud, which is not present, so no linked account has steps to pull.
 */
public class ModuleMisfit extends IModuleMisfit {
    @Override
    public void trySyncStep() {
        YDLog.d("ModuleMisfit", "no linked Misfit account");
    }
}
