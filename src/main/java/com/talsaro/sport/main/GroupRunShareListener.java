/*
 * As soon as a share starts, loads the claimed page for the owner's user and the group_run_id
 * taken from the params map; completion is ignored.
 */
package com.talsaro.sport.main;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

// Group run share listener
class GroupRunShareListener implements SocializeListeners.SnsPostListener {
    final GroupRunView owner;
    final Map params;

    GroupRunShareListener(GroupRunView owner1, Map params1) {
        owner = owner1;
        params = params1;
    }
    @Override
    public void onStart() {
        // group_run_id must be a decimal String in params, else the cast or parseInt throws.
        owner.loadClaimedPage(owner.userId, Integer.parseInt((String) params.get("group_run_id")));
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
    }
}
