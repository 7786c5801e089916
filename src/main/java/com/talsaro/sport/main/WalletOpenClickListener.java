/*
 * Handles the button on a wallet reward result. type picks the action, and param carries key=value
 * pairs joined by "&". system_notify opens the result's guide URL in a web page. openparam_notify
 * opens TabSlimActivity at a page index with a wallet_open value. open_app opens this app's store
 * page or another app by package name. The reward view is closed after the action, and straight
 * away when type or param is null.
 */
package com.talsaro.sport.main;

import android.content.Intent;
import android.view.View;

import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.run.domain.RewardNewResult;

class WalletOpenClickListener implements View.OnClickListener {
    final WalletActivity walletActivity;
    final String type;
    final String param;
    final RewardNewResult result;

    WalletOpenClickListener(WalletActivity activity, String type, String param, RewardNewResult result) {
        this.walletActivity = activity;
        this.type = type;
        this.param = param;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        if (type == null || param == null) {
            walletActivity.closeReward();
            return;
        }

        if (type.equals("system_notify")) {
            Intent webIt = new Intent();
            webIt.setClass(walletActivity, WebActivityDetail_.class);
            webIt.putExtra("open_url", result.getGuide_info().getUrl());
            walletActivity.startActivity(webIt);
        } else if (type.equals("openparam_notify")) {
            try {
                // Only the values of the second and third pairs are read, so "a=x&page=2&open=y"
                // gives "2" and "y". The first of these must parse as an int page index.
                String key1 = param.split("&")[1].split("=")[1];
                String key2 = param.split("&")[2].split("=")[1];
                String[] key = {key1, key2};
                int position = Integer.parseInt(key[0]);
                Intent intent = new Intent();
                intent.setClass(walletActivity, TabSlimActivity.class);
                intent.putExtra("curentPage", position);
                intent.putExtra("wallet_open", key[1]);
                walletActivity.startActivity(intent);
            } catch (Throwable ex) {
                // A missing pair or a non-numeric page lands here and is only logged, then the
                // view still closes.
                ex.printStackTrace();
            }

        } else if ("open_app".equalsIgnoreCase(type)) {
            String[] typeAndParam = param.split("&");
            if (typeAndParam != null && typeAndParam.length > 0) {
                // The first pair picks the target, as in "type=market" or
                // "type=app&pkg=some.package". Any pair that does not split into exactly two parts
                // is silently skipped.
                String[] openType = typeAndParam[0].split("=");
                if (openType != null && 2 == openType.length) {
                    if ("market".equalsIgnoreCase(openType[1])) {
                        // market goes to the store page for this app's own package name.
                        AndroidUtils.goToMarket(walletActivity.getApplicationContext(), "com.talsaro.rejoice.huawei");
                    } else if ("app".equalsIgnoreCase(openType[1])) {
                        if (typeAndParam.length > 1) {
                            String[] packageAndCommand = typeAndParam[1].split("=");
                            if (packageAndCommand != null && 2 == packageAndCommand.length) {
                                AndroidUtils.openApp(walletActivity.getApplicationContext(), packageAndCommand[1]);
                            }
                        }
                    }
                }
            }
        }
        walletActivity.closeReward();
    }
}
