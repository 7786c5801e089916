/*
 * Routes clicks from the close and share views of GradePopupWindow. Close dismisses the popup.
 * Share asks the window whether any network is connected, then either starts the share selection
 * from the window's stored context or shows a short network error toast.
 */
package com.talsaro.sport.ui.rank;

import android.view.View;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;

class GradePopupClickListener implements View.OnClickListener {

    final GradePopupWindow popupWindow;

    GradePopupClickListener(GradePopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grade_pop_layout_close:
                popupWindow.dismiss();
                break;
            case R.id.grade_pop_layout_share:
                // The window's context field stands in for the Context because a PopupWindow is
                // not itself a Context.
                if (popupWindow.isNetworkConnected(popupWindow.context)) {
                    ActivityGradeShareSelect.start(popupWindow.context);
                } else {
                    Toast.makeText(popupWindow.context, com.talsaro.openutils.R.string.net_error_net_un_connect, Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }

    }
}
