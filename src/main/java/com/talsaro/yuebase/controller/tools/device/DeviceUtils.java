/*
 * Detects the phone's brand and model from Build once, when the single lazily created instance is
 * built. It keeps the model constant in a field and the brand, normalized model name and phone
 * type in the private "device_utils" preferences, which the getters read back. isHuawei combines
 * the detected model code with a remotely configurable list and a Build.PRODUCT prefix check.
 */
package com.talsaro.yuebase.controller.tools.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.common.Tools;

public class DeviceUtils {

    private static DeviceUtils deviceUtil;
    private Context mContext;
    private SharedPreferences sharedPrefs = null;
    private SharedPreferences.Editor editor = null;
    private DeviceModel model;


    private  DeviceUtils(Context context){
        mContext = context;
        sharedPrefs = mContext.getSharedPreferences("device_utils", Context.MODE_PRIVATE);
        // Detection runs in the constructor, before any getter can be called; apply updates the
        // in-memory preferences at once, so reads straight after it see the new strings.
        saveDeviceUtils();
    }


    public static DeviceUtils getInstance() {
        if (deviceUtil == null) {
            deviceUtil = new DeviceUtils(ShadowApp.context());
        }
        return deviceUtil;
    }

    private void saveDeviceUtils(){
        String name = Build.MODEL.replace(" ","").replace("-","").toUpperCase();//获取手机型号
        String brand = DeviceBrand.valueOfString(Build.BRAND.toUpperCase()).toString();//获取手机品牌
        model = DeviceModel.valueOfString(name);
        editor = sharedPrefs.edit();
        editor.putString("device_brand",brand);
        editor.putString("device_model",name);
        editor.putString("phone_type",model.toString());
        editor.apply();
    }

    public String getDeviceBrand(){
        return sharedPrefs.getString("device_brand", DeviceBrand.kUnknow.toString());
    }

    public DeviceModel getDeviceModel(){
        return model;
    }

    public String getdDeviceType() { return sharedPrefs.getString("phone_type", DeviceModel.kUnknow.toString());}

    public boolean isHuawei(){
        String self_model = getDeviceModel().toString();
        // The list comes from a remote parameter with a built-in default. It is lower-cased before
        // matching because self_model keeps its lower-case enum value.
        String modeStr = Tools.getInstance().getUmengStrParams("huawei_phone","huawei,kiw,h60,h30,PLK-TL01H,Che");
        modeStr = modeStr.toLowerCase();
        String[] models = modeStr.split(",");
        for (String mode:models) {
           // Each non-empty entry is tested as a substring of the model code, so with the default
           // list kHwHonor6 ("h60") and kHWChangWan4X ("che") both return true.
           if (!TextUtils.isEmpty(mode) && self_model.indexOf(mode) != -1){
               return true;
           }
        }
        if( Build.PRODUCT != null  && Build.PRODUCT.startsWith("PLK") ){
            return true;
        }
        return false;
    }

}
