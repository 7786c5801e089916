/*
 * Handles clicks for HasRegisterActivity; only the go-to-login view does anything, calling
 * finishWithRegistered, while clicks from other views fall through to the empty default.
 */
package com.talsaro.sport.register;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class HasRegisterClickListener implements View.OnClickListener {
    final HasRegisterActivity activity;

    HasRegisterClickListener(HasRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.has_register_go_login:
                activity.finishWithRegistered();
                break;
            default:
                break;
        }
    }
}
