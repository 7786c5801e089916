// Stand-in for the Quintic OTA library's otaManager: no firmware transfer can run here, so progress queries report that none is running.
package com.quintic.libota;

public class otaManager {
    /** Progress of the transfer: percent, bytes per second, seconds; none is ever running here. */
    public bleGlobalVariables.otaResult otaGetProcess(int[] progress) {
        return bleGlobalVariables.otaResult.OTA_RESULT_NOT_STARTED;
    }

    /** A notification from the band; with no transfer running there is nothing to answer. */
    public void otaGetResult(byte[] message) {
    }

    /** The last write reached the band; with no transfer running there is no next chunk. */
    public void notifyWriteDataCompleted() {
    }

    public void otaStop() {
    }
}
