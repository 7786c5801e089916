/*
 * Stands in for the Xoumi module by overriding startXoumi to write one debug log line and start
 * nothing, leaving the context unused.
 */
package com.talsaro.yue.xoumi;

import android.content.Context;

import com.talsaro.sport.common.YDLog;
import com.talsaro.yuebase.imodule.IModuleXoumi;

/**
 * The Xoumi business module ModuleHub builds by name. Its partner service is not present; starting
 * it is only logged.
 */
public class ModuleXoumi extends IModuleXoumi {
    @Override
    public void startXoumi(Context context) {
        YDLog.d("ModuleXoumi", "partner service not present");
    }
}
