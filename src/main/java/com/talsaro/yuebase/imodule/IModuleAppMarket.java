/*
 * Declares navigation into app market screens: a detail page picked by schemaId, and a list page.
 */
package com.talsaro.yuebase.imodule;

import android.content.Context;

public abstract class IModuleAppMarket {
    public abstract void    gotoAppMarketDetailActivity(Context context,int schemaId);
    public abstract void    gotoAppMarketListActivity(Context context);
}
