/*
 * Runnable whose run only asks the about-me activity it holds to show the device information.
 */
package com.talsaro.sport.bracelet.dostyle;

class AboutMeRunnable implements Runnable {

    final DostyleAboutMeActivity activity;

    AboutMeRunnable(DostyleAboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDeviceInfo();
    }

}
