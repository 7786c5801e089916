// Stand-in for the Quintic OTA library's bleGlobalVariables: the results an OTA step reports.
package com.quintic.libota;

public class bleGlobalVariables {
    private bleGlobalVariables() {
    }

    public enum otaResult {
        OTA_RESULT_SUCCESS,
        /** No firmware transfer is running. */
        OTA_RESULT_NOT_STARTED,
        /** The firmware file cannot be read, or there is no link to send it on. */
        OTA_RESULT_OPEN_FIRMWAREFILE_ERROR
    }
}
