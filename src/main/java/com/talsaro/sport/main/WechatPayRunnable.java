/*
 * Starts a payment for the owner's activity with the order fields captured at construction. When
 * the com.tencent.mm package is not installed it shows a notice dialog and stops; otherwise the
 * pay module opens its payment screen.
 */
package com.talsaro.sport.main;

import com.litesuits.common.utils.PackageUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.yuebase.imodule.ModuleHub;

// WeChat pay runnable
class WechatPayRunnable implements Runnable {
    final GroupRunView owner;
    final String orderNo;
    final int amount;
    final int payType;
    final String subject;
    final int channel;
    final String extra;

    WechatPayRunnable(GroupRunView owner1, String orderNo1, int amount1, int payType1,
                      String subject1, int channel1, String extra1) {
        owner = owner1;
        orderNo = orderNo1;
        amount = amount1;
        payType = payType1;
        subject = subject1;
        channel = channel1;
        extra = extra1;
    }

    @Override
    public void run() {
        if (!PackageUtil.isPackageInstalled(owner.activity.getApplicationContext(), "com.tencent.mm")) {
            SportsDialog dialog = new SportsDialog(owner.activity);
            dialog.show();
            dialog.setTitle(owner.activity.getString(R.string.pay_uninstall_wechat_title));
            // With the left button hidden, the notice offers only a confirm button, and no payment
            // is attempted on this path.
            dialog.setLeftButHide();
            dialog.setRightButText(owner.activity.getString(R.string.common_btn_confirm));
            dialog.setMessage(owner.activity.getString(R.string.pay_uninstall_wechat_content));
            return;
        }

        // The result comes back to the owner's activity under REQUEST_CODE_A.
        ModuleHub.modulePay().toActivityWxPay(owner.activity, orderNo, amount, payType, subject, channel, extra, true, GroupRunView.REQUEST_CODE_A);
    }
}
