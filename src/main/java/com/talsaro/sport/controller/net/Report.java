/*
 * Static reporting helpers. Most send YDStatistics events, wrapping plain values as a
 * {"data":"..."} string and returning null instead of a Call; two use MobclickAgent.
 * reportSyncMsg, reportChatMessage, tryReportGaodeLoc and reportRunning post to servers through
 * NetWork instead.
 */
package com.talsaro.sport.controller.net;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.DeviceUtil;
import com.talsaro.common.utils.NetUtil;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.yue.statistics.YDStatistics;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class Report {
    private static final String UPLOAD_FILE_URL="http://api.sportapp.example/sport/upload_file";
    private static final String REPORT_URL = "http://report.sportapp.example/sport/report";
    private static final String AD_CLICKED_EVENT = "ad_clicked";
    private static final String TAB_CHALLENGE_CLICKED_EVENT = "tab_challenge_clicked";
    /**
     * Must match the literal key LocationReportCallBack writes, or tryReportGaodeLoc never sees a
     * recorded report.
     */
    private static final String LAST_REPORT_LOC_TS_KEY = "last_report_loc_ts";

	public static final String kMsg = "msg";
	public static final String kData = "data";

	/**
	 * 统计sdk接口
	 */
	public static Call reportEvent(String key, String data){
        // A null data is passed on as null rather than being concatenated into the text null.
        if (data == null) {
            YDStatistics.onEventCompatible(key, data);
        }else {
            YDStatistics.onEventCompatible(key, "{\"data\":\"" + data + "\"}");
        }

		return null;
	}

	public static Call reportMsg(String cmd, String msg){
		YDStatistics.onEventCompatible(cmd, "{\"data\":\"" + msg + "\"}");
		return null;
	}

    public static Call reportSyncMsg(String cmd, String msg){
		YDHttpParams params = YDHttpParams.genValidParams("cmd", cmd, "msg", msg);
        // Sent with no callback, so the reply is ignored, but the returned Call can still be
        // cancelled.
        return NetWork.netWork().asyncPost(REPORT_URL, params, null);
    }


    /**
     * args are read as key/value pairs, e.g. ("a", 1, "b") gives {"a":"1"}: the i + 1 < count test
     * drops an odd last argument, values pass through String.valueOf, and keys must be Strings
     * because a failed cast is not caught.
     */
    public static Call reportCmd(String cmd, Object... args) {
        JSONObject paramsObject = new JSONObject();
        int count = args.length;
        if (count > 1) {
            for (int i = 0; i + 1 < count; ) {
                try{
                    // Java evaluates the two increments left to right, key then value, so each
                    // pass consumes one pair.
                    paramsObject.put((String)args[i++], String.valueOf(args[i++]));
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            YDStatistics.onEventCompatible(cmd, paramsObject.toString());
        } else if (count == 1) {
            YDStatistics.onEventCompatible(cmd, "{\"data\":\"" + args[0] + "\"}");
        }else {
            YDStatistics.onEventCompatible(cmd, "{\"data\":\"\"}");
        }
        return null;
    }

    public static Call reportData(String cmd, String data) {
		YDStatistics.onEventCompatible(cmd, "{\"data\":\"" + data + "\"}");
		return null;
    }

    public static Call reportData(String cmd, JSONObject data) {
		YDStatistics.onEventCompatible(cmd, "{\"data\":\"" + data.toString() + "\"}");
		return null;
    }

	/**
	 * msg becomes the event name; sms_type is sent under the key sdk_type, with time and user_id
	 * beside it.
	 */
	public static Call reportRunInfo(String msg, long sync_time, long user_id, String sms_type){
		JSONObject params = new JSONObject();
		try {
			params.put(kData, "data");
            params.put("time", sync_time);
            params.put("user_id", user_id);
            params.put("sdk_type", sms_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		YDStatistics.onEventCompatible(msg, params.toString());

		return null;
	}


	/**
	 * For a crash, duration is the seconds from the run's last stored point to now, e.g. 1060 -
	 * 1000 gives 60; a stored time of 0 sends nothing. A recovery sends duration -1.
	 */
	public static void reportRunCrash(RunObject obj, boolean isCrach){
        long lastPointTime = -1l;
        if (isCrach) {
            lastPointTime = RunnerDBHelperV2.getInstance().getSportLastPointTime(obj.local_id);
            if (lastPointTime == 0) {
                return;
            }
            lastPointTime = System.currentTimeMillis()/1000 - lastPointTime;
        }

		JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("crach", "true");
            jsonObject.put("duration", lastPointTime);
            jsonObject.put("localid", obj.getLocal_id());
            jsonObject.put("time", obj.getTime());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (isCrach) {
            reportData("runCrach", jsonObject);
        }else {
            reportData("user_recover_run", jsonObject);
        }

	}

    /**
     * Null or empty identifiers produce no event.
     */
    public static void reportAd(String identify) {
        if (!TextUtils.isEmpty(identify)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("ad_identify", identify);
            MobclickAgent.onEvent(ShadowApp.context(), AD_CLICKED_EVENT, map);
        }
    }
    public static void reportChallengeClicked(String identify) {
        if (!TextUtils.isEmpty(identify)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("challenge_tag", identify);
            MobclickAgent.onEvent(ShadowApp.context(), TAB_CHALLENGE_CLICKED_EVENT, map);
        }
    }

	public static void reportChatMessage(int fromuid, String touid, String message) {
		YDHttpParams yd_params = YDHttpParams.genValidParams("from_user_id", fromuid, "to_user_id", touid, "message", message, "kind_id", "ads");
        // Posted with no callback and the Call discarded, so the outcome is never seen and cannot
        // be cancelled.
        NetWork.netWork().asyncPostInternal("http://api.sportapp.example/sport/user_report",yd_params, null);
	}

    public static void reportFile(File file, YDNetWorkBase.YDNetCallBack callback) {
        new GpsFileUploadTask(file).execute();

    }

    public static Call tryReportGaodeLoc(double longitude, double latitude) {
        // A missing key reads as 0, so the first call always sends; with a stored T, calls before
        // T + 7,200,000 ms (two hours) return null without a request.
        long last_report_ts = ShadowApp.kvPreferences().getLong(LAST_REPORT_LOC_TS_KEY, 0);
        //2小时
        if (System.currentTimeMillis() - last_report_ts < 2*3600000) {
            return null;
        }

        YDHttpParams params = YDHttpParams.genValidParams("support_huanxing", 1,
                "user_id", AppInstance.uid(),
                "longitude", longitude,
                "latitude", latitude,
                "ip",  NetUtil.getLocalIp(true),
                "ver", NetWork.version,
                "device_id", NetWork.deviceId,
                "mac", DeviceUtil.getMacAddress(ShadowApp.context()),
                "gpsType", "gaode");
        String retUrl;
        // International accounts report to a separate host; both paths end in report_location.
        if (AppInstance.isInternational()) {
            retUrl = "https://report_location.sportapp-intl.example/sport/";
        }else {
            retUrl = "https://report_location.sportapp.example/sport/";
        }

        // LocationReportCallBack gets only the longitude, which decides whether this report is
        // recorded.
        return NetWork.netWork().asyncPost(retUrl + "report_location", params, new LocationReportCallBack(longitude));
    }

	public static Call reportAppList(String key, JSONObject params){
		YDStatistics.onEvent(key, null, params);
		return null;
	}

    public static Call reportRunning(int kind, boolean bRecover) {
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid(), "kind_id", kind, "bRecover", bRecover);

        return NetWork.netWork().asyncPostInternal("http://api.sportapp.example/sport/report_running", params, null);
	}


}
