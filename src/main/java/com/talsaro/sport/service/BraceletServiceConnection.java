/*
 * Links YDBraceletService to the BLEService it binds. On bind it stores the service, runs
 * initialize() and, if Configs holds a bound device, connects to that address. When the connection
 * to the service is lost, it drops the reference.
 */
package com.talsaro.sport.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;

class BraceletServiceConnection implements ServiceConnection {

    final YDBraceletService owner;

    BraceletServiceConnection(final YDBraceletService owner) {
        super();

        this.owner = owner;
    }


    @Override
    public void onServiceConnected(ComponentName componentName,
                                   IBinder iBinder) {
        // The cast holds because BLEService.onBind returns its in-process LocalBinder.
        this.owner.bleService = ((BLEService.LocalBinder) iBinder).getService();
        // connect is tried only after initialize succeeds, since connect needs the adapter that
        // initialize obtains.
        if (!this.owner.bleService.initialize()) {
            YDLog.d("YDBraceletService","register blebrocast fail");
        }else{
            YDLog.d("YDBraceletService","register blebrocast sucess");
            if (Configs.getInstance().isBinded()) {
                YDLog.d("YDBraceletService","blue tooth has binded");
                this.owner.bleService.connect(Configs.getInstance().getBindAddress());

            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        owner.bleService = null;
    }

}
