/*
 * Sends command 0x05 to the host's bracelet device when run, and does nothing while no device is
 * set.
 */
package com.talsaro.sport.bracelet.dostyle;

class SettingRefreshRunnable implements Runnable{
    final DostyleSetting host;

    SettingRefreshRunnable(DostyleSetting host){
        this.host = host;
    }


    @Override
    public void run() {
        if(host.braceletDevice!=null){
            host.braceletDevice.sendCommand(0x05);
        }
    }
}
