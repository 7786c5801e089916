/*
 * Declares push service control: start and stop it with a Context, obtain a target activity
 * Intent, and log push information.
 */
package com.talsaro.yuebase.imodule;

import android.content.Context;
import android.content.Intent;

public abstract class IModulePush {

   public abstract void              initPush(Context context);

   public abstract Intent            jumpActivityIntent(Context context);

   public abstract void              stopPush(Context context);

   public abstract void              logPushInfo();
}
