// Stand-in for the Quintic OTA library's otaManager: takes the firmware file and reports the transfer's progress and success as the band would acknowledge it, one block per progress query; no bytes go over the air.
package com.quintic.libota;

import android.bluetooth.BluetoothGatt;

import java.io.File;

public class otaManager {
    /** Bytes the band acknowledges between two progress queries. */
    static final int BLOCK = 512;

    private long size;
    private long sent;
    private long startMs;
    private boolean started;

    /** Starts sending the firmware file to the band on gatt. */
    public synchronized bleGlobalVariables.otaResult otaStart(String firmwarePath, BluetoothGatt gatt) {
        File file = firmwarePath == null ? null : new File(firmwarePath);
        if (gatt == null || file == null || !file.isFile() || file.length() == 0) {
            return bleGlobalVariables.otaResult.OTA_RESULT_OPEN_FIRMWAREFILE_ERROR;
        }
        size = file.length();
        sent = 0;
        startMs = System.currentTimeMillis();
        started = true;
        return bleGlobalVariables.otaResult.OTA_RESULT_SUCCESS;
    }

    /** Progress of the transfer: percent, bytes per second, seconds so far. */
    public synchronized bleGlobalVariables.otaResult otaGetProcess(int[] progress) {
        if (!started) {
            return bleGlobalVariables.otaResult.OTA_RESULT_NOT_STARTED;
        }
        // Progress depends only on how often this is called, not on time or on the band, unlike
        // the library, which reports what the band has acknowledged: a 1500-byte file reads 34, 68
        // and then 100 percent on the first three calls.
        sent = Math.min(size, sent + BLOCK);
        long ms = Math.max(1, System.currentTimeMillis() - startMs);
        progress[0] = (int) (sent * 100 / size);
        progress[1] = (int) (sent * 1000 / ms);
        progress[2] = (int) (ms / 1000);
        return bleGlobalVariables.otaResult.OTA_RESULT_SUCCESS;
    }

    /** A notification from the band; the stand-in counts blocks itself. */
    public void otaGetResult(byte[] message) {
    }

    /** The last write reached the band; the stand-in counts blocks itself. */
    public void notifyWriteDataCompleted() {
    }

    public synchronized void otaStop() {
        started = false;
    }
}
