/*
 * Handles the reply to the phone change request made through PhoneCodeNetCallback, reaching the
 * activity through the parent's phoneCodeActivity field.
 */
package com.talsaro.sport.register;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;

class PhoneModifyCallBack implements YDNetWorkBase.YDNetCallBack {
    final PhoneCodeNetCallback parent;

    PhoneModifyCallBack(PhoneCodeNetCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onNetFinished(NetResult r) {
        // Code 0 toasts success and finishes with a result; code 2 shows its own fixed message and
        // stays on the screen; any other code appends the server message to a generic error
        // string.
        if (r.code() == 0) {
            parent.phoneCodeActivity.showMessage(parent.phoneCodeActivity
                    .getString(R.string.activity_code_phone_modificate_success));
            parent.phoneCodeActivity.finishWithResult();
        } else if (r.code() == 2) {
            parent.phoneCodeActivity
                    .showMessage(parent.phoneCodeActivity
                            .getString(R.string.activity_code_phone_phonenumber_exist_tips));
        } else {
            parent.phoneCodeActivity
                    .showMessage(parent.phoneCodeActivity
                            .getString(R.string.activity_code_phone_modificate_error)
                            + r.msg());
        }
    }
}
