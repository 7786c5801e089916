/*
 * Declares location and map access: an int type selects an ILocMapControl or an IMapTools, and one
 * call opens the offline map screen.
 */
package com.talsaro.yuebase.imodule;

import android.app.Activity;

import com.talsaro.yuebase.imodule.location.ILocMapControl;
import com.talsaro.yuebase.imodule.location.IMapTools;

public abstract class IModuleLocMap {
    public abstract ILocMapControl     locMapControl(int type);

    public abstract void               toOfflineMapActivity(Activity context);

    public abstract IMapTools          mapTools(int type);

}
