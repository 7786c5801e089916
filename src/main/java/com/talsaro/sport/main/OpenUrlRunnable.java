/*
 * Passes the URL to the owner's activity for watermark preparation; that activity must be a
 * WebActivityDetail_, else the cast throws ClassCastException.
 */
package com.talsaro.sport.main;

import com.talsaro.sport.activity.list.WebActivityDetail_;

// Open URL watermark
class OpenUrlRunnable implements Runnable {
    final GroupRunView owner;
    final String url;

    OpenUrlRunnable(GroupRunView owner1, String url1) {
        owner = owner1;
        url = url1;
    }

    @Override
    public void run() {
        ((WebActivityDetail_) owner.activity).prepareWatermark(url);
    }
}
