package com.talsaro.sport.run.outer.db;

import org.json.JSONObject;

/**
 * One row of local_remote_&lt;uid&gt;: the local id of a run, its server id, and the stats kept beside them.
 */
public class LocalRemoteData {
    public long localId;
    public long remoteId;
    public long costTime;        // seconds
    public long distance;        // metres
    public long timestamp;       // seconds
    public long sportType;
    public long dataStatus;
    public long remoteStatus;
    public long gpsType;
    public JSONObject extras;
}
