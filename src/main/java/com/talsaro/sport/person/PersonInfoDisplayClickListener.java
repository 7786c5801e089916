/*
 * Dispatches clicks on the profile screen to activity methods by view id. The targets are the head
 * photo, the feed, the following and follower lists, messaging, the follow button, and the walk,
 * run and bicycle record screens.
 */
package com.talsaro.sport.person;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class PersonInfoDisplayClickListener implements View.OnClickListener {

    final PersonInfoDisplayActivity activity;

    PersonInfoDisplayClickListener(PersonInfoDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_head:
                activity.openHeadPhoto();
                break;
            case R.id.person_dynamic:
                activity.openFeed();
                break;
            case R.id.person_attention:
                activity.openFollowList();
                break;
            case R.id.person_fans:
                activity.openFollowedList();
                break;
            case R.id.person_info_send_msg:
                activity.onMessageClick();
                break;
            case R.id.person_info_add:
                activity.onAttentionClick();
                break;
            case R.id.person_walk_rl:
                activity.openDeamonRecord();
                break;
            case R.id.person_run_rl:
                activity.openAllRecord();
                break;
            case R.id.person_bicycle_rl:
                activity.openBicycleRecord();
                break;
            case R.id.person_fitness_rl:
                // The fitness row calls doNothing rather than opening a record screen.
                activity.doNothing();
                break;
            // Clicks from any other view id are ignored.
            default:
                break;
        }
    }

}
