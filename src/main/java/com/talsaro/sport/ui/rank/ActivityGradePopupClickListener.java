/*
 * Handles clicks on the close and share views of an ActiviyGradePopupWindow screen. Close calls
 * finish on that screen. Share opens the share selection only when a network is connected;
 * otherwise it shows a short toast with the network error string.
 */
package com.talsaro.sport.ui.rank;

import android.view.View;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;

class ActivityGradePopupClickListener implements View.OnClickListener {
    /**
     * The owning screen. It is also passed wherever a Context is needed: for the connectivity
     * check, for starting the share selection and for the toast.
     */
    final ActiviyGradePopupWindow popupWindow;

    ActivityGradePopupClickListener(ActiviyGradePopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grade_pop_layout_close:
                popupWindow.finish();
                break;
            case R.id.grade_pop_layout_share:
                if (popupWindow.isNetworkConnected(popupWindow)) {
                    ActivityGradeShareSelect.start(popupWindow);
                } else {
                    Toast.makeText(popupWindow, com.talsaro.openutils.R.string.net_error_net_un_connect, Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }
    }
}
