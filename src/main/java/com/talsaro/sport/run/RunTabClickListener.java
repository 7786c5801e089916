/*
 * Routes clicks from the three views that RunTabView.bindClickListeners wires up to the matching
 * tab view action: back navigation, the feed notification page or the camera flow; clicks from any
 * other view are ignored.
 */
package com.talsaro.sport.run;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class RunTabClickListener implements View.OnClickListener {
    
    final RunTabView tabView;
    
    RunTabClickListener(RunTabView tabView) {
        super();
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_group_run_left:
                tabView.goBack();
                break;
            case R.id.notify_rl:
                tabView.openFeedNotify();
                break;
            case R.id.img_camera:
                tabView.onCameraClick();
                break;
            default:
            break;        
        }
    }

}
