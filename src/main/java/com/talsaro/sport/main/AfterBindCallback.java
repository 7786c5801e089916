/*
 * Account-bind callback that, once binding succeeds, carries out the follow-up action chosen in
 * TabPersonView: opening the QQ PK page, opening the QQ rank page, or starting the QQ health bind
 * flow. A skip does nothing, and an error is shown to the user in a dialog that carries the error
 * text.
 */
package com.talsaro.sport.main;

import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.AccountBindCallback;
import com.talsaro.sport.controller.QQHealthHelper;

class AfterBindCallback implements AccountBindCallback {
    final TabPersonView personView;
    final /* synthetic */ TabPersonView.AfterBindDo afterBindDo;

    AfterBindCallback(TabPersonView tabPersonView, TabPersonView.AfterBindDo afterBindDo) {
        this.personView = tabPersonView;
        this.afterBindDo = afterBindDo;
    }

    @Override
    public void onSuccess() {
        switch (this.afterBindDo) {
            case kToQQPk:
                QQHealthHelper.openQQPk(this.personView.getContext());
                return;
            case kToQQRank:
                QQHealthHelper.openQQRank(this.personView.getContext());
                return;
            case kToQQHealth:
                this.personView.openQqHealthBind();
                return;
            // Any other AfterBindDo value needs no follow-up after binding.
            default:
                return;
        }
    }

    @Override
    public void onSkip() {
    }

    @Override
    public void onError(String str) {
        SportsDialog.showDlg(this.personView.getContext(), "账号绑定出现问题", str);
    }
}
