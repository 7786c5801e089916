/*
 * Reads remote configuration from the Umeng OnlineConfigAgent in two ways. Flat keys are read as
 * typed values: the raw string is parsed, and the caller's default is returned when the key is
 * missing, empty or unparsable. Five JSON-valued groups are wrapped in OnlineParameterJson objects
 * that are built on first use and then cached. One shared instance, created through
 * onlineParameter(), registers itself as the agent's listener; onDataReceived clears every cached
 * group, so the next accessor call re-reads and re-parses the current value.
 */
package com.talsaro.yuebase.controller.config.OnlineParameter;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;
import com.talsaro.common.uibase.ShadowApp;

import org.json.JSONObject;

public class OnlineParameter
        implements UmengOnlineConfigureListener, IOnlineParameter
{
    /**
     * Shared instance created lazily by onlineParameter(); all static group accessors go through
     * it.
     */
    private static OnlineParameter sInstance;


    /**
     * Cached parsed groups; null means not built yet or cleared by onDataReceived, and the
     * matching *Imp method rebuilds it.
     */
    private OnlineParameterJson adOnlineParameter;
    private OnlineParameterJson runOnlineParameter;
    private OnlineParameterJson stepOnlineParameter;
    private OnlineParameterJson pushOnlineParameter;
    private OnlineParameterJson reportOnlineParameter;

    /**
     * Captured once when the instance is constructed and passed to every agent lookup.
     */
    private Context context = ShadowApp.context();
    @Override
    public long getLong(String key, long deft) {
        String value = getUmengValue(key);
        // Any parse failure keeps deft, e.g. "12a" or a number beyond long range; a missing or
        // empty value also keeps deft because getUmengValue returns null for it.
        long result = deft;
        if (value != null) {
            try {
                result = Long.parseLong(value);
            } catch (Throwable throwable) {
            }
        }
        return result;
    }

    private String getUmengValue(String key){
        String value = null;
        try {
            value = OnlineConfigAgent.getInstance()
                    .getConfigParams(context,key);
            // Empty strings become null so callers need only one check; an exception from the
            // agent also leaves null.
            if (TextUtils.isEmpty(value)) value = null;
        } catch (Throwable throwable) {
        }
        return value;
    }

    @Override
    public int getInt(String key, int deft) {
        String value = getUmengValue(key);
        int result = deft;
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (Throwable throwable) {
            }
        }
        return result;
    }

    @Override
    public String getString(String key, String deft) {
        String value = getUmengValue(key);
        // Unlike the numeric getters, no parsing happens, so any non-empty value is returned as
        // is.
        if (value == null) value = deft;
        return value;
    }

    @Override
    public double getDouble(String key, double deft) {
        String value = getUmengValue(key);
        double result = deft;
        if (value != null) {
            try {
                // Double.valueOf is unboxed into the primitive, e.g. "2.5" gives 2.5; text like
                // "abc" throws and deft is kept.
                result = Double.valueOf(value);
            } catch (Throwable throwable) {
            }
        }
        return result;
    }

    private OnlineParameter(){
        // Registering here means onDataReceived can clear the caches on this same instance once it
        // exists.
        OnlineConfigAgent.getInstance().setOnlineConfigListener(this);
    }

    public static OnlineParameter onlineParameter(){
        if (sInstance == null) sInstance = new OnlineParameter();
        return sInstance;
    }

    private IOnlineParameter adOnlineParameterImp(){
        if (adOnlineParameter == null){
            // The raw string, possibly null, is parsed once here and reused until onDataReceived
            // clears the field.
            adOnlineParameter = new OnlineParameterJson(getUmengValue("ad_config"));
        }
        return adOnlineParameter;
    }

    public static IOnlineParameter adOnlineParameter(){
        return onlineParameter().adOnlineParameterImp();
    }

    private IOnlineParameter runOnlineParameterImp(){
        if (runOnlineParameter == null){
            runOnlineParameter = new OnlineParameterJson(
                    getUmengValue("run_config"));
        }
        return runOnlineParameter;
    }

    public static IOnlineParameter runOnlineParameter(){
        return onlineParameter().runOnlineParameterImp();
    }

    private IOnlineParameter stepOnlineParameterImp(){
        if (stepOnlineParameter == null){
            stepOnlineParameter = new OnlineParameterJson(
                    getUmengValue("step_config"));
        }
        return stepOnlineParameter;
    }

    public static IOnlineParameter stepOnlineParameter(){
        return onlineParameter().stepOnlineParameterImp();
    }

    public static IOnlineParameter pushOnlineParameter(){
        return onlineParameter().pushOnlineParameterImp();
    }
    private IOnlineParameter pushOnlineParameterImp(){
        if (pushOnlineParameter == null){
            pushOnlineParameter = new OnlineParameterJson(
                    getUmengValue("push_config"));
        }
        return pushOnlineParameter;
    }

    public static IOnlineParameter reportOnlineParameter(){
        return onlineParameter().reportOnlineParameterImp();
    }
    private IOnlineParameter reportOnlineParameterImp(){
        if (reportOnlineParameter == null){
            reportOnlineParameter = new OnlineParameterJson(
                    getUmengValue("report_config"));
        }
        return reportOnlineParameter;
    }

    @Override
    public void onDataReceived(JSONObject jsonObject) {
        // jsonObject itself is not used; the groups are rebuilt from the agent on their next
        // access.
        adOnlineParameter = null;
        runOnlineParameter = null;
        stepOnlineParameter = null;
        pushOnlineParameter = null;
        reportOnlineParameter = null;
    }
}
