/*
 * Stands in for the app market: both screens only show the same short toast and open nothing.
 */
package com.talsaro.yue.app_market;

import android.content.Context;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.yuebase.imodule.IModuleAppMarket;

/**
 * The app market module ModuleHub builds by name. The recommended-app catalogue service is not
 * present, so the screens tell the user that app recommendations are unavailable.
 */
public class ModuleAppMarket extends IModuleAppMarket {

    @Override
    public void gotoAppMarketDetailActivity(Context context, int schemaId) {
        // Toast works with any Context, so callers need not pass an Activity.
        Toast.makeText(context, R.string.app_market_unavailable, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void gotoAppMarketListActivity(Context context) {
        Toast.makeText(context, R.string.app_market_unavailable, Toast.LENGTH_SHORT).show();
    }
}
