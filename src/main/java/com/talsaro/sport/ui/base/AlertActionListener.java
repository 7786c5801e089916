/*
 * Forwards alert-dialog action clicks to the owning activity, starting its camera or album image
 * pick for action codes 3 and 4.
 */
package com.talsaro.sport.ui.base;

import com.talsaro.sport.ui.widget.dlg.DlgAlertHelper;

class AlertActionListener implements DlgAlertHelper.OnAlertActionClickedListener {

    final ActivitySportBase activity;

    AlertActionListener(ActivitySportBase activity) {
        this.activity = activity;
    }

    @Override
    public void onActionClicked(int action) {
        // Any other action code reaches default and does nothing.
        switch (action) {
            // pick picture from camera
            case 3:
                activity.pickImageFromCamera();
                break;
            // pick picture from album
            case 4:
                activity.pickImageFromAlbum();
                break;
            default:
                break;
        }
    }
}
