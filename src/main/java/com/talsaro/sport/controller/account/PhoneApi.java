/*
 * Static wrappers for the phone account endpoints. Each one builds a YDHttpParams set, posts it
 * asynchronously through NetWork.netWork() and returns the okhttp Call so the caller can cancel
 * it. The verify-code, send-code and profile-change calls pass the caller's callback straight
 * through. The registered-check and register calls wrap it in PhoneRegisteredCallback or
 * RegisterNetCallback, which process the result first.
 */
package com.talsaro.sport.controller.account;

import android.text.TextUtils;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.net.NetWork;

import okhttp3.Call;

public class PhoneApi {
    //验证验证码
    static public Call checkPhoneVerifyCode(final String phoneNum,
                                            final String code,
                                            YDNetWorkBase.YDNetCallBack callBack) {
        YDHttpParams params = YDHttpParams.genValidParams("phone", phoneNum,"verify_code",code);
        return NetWork.netWork().asyncPostInternal("https://api.fitness.example/sport/check_phone_verify_code", params, callBack);
    }
    //发送验证码
    static public Call sendPhoneVerifyCode(String phone, YDNetWorkBase.YDNetCallBack callBack)
    {
        YDHttpParams params = YDHttpParams.genValidParams("phone", phone);
        return NetWork.netWork().asyncPostInternal("https://api.fitness.example/sport/send_phone_verify_code", params, callBack);
    }

    //手机号是否注册
    static public Call getPhoneRegistered(String phone, PhoneUserCallback callBack){
        YDHttpParams params = YDHttpParams.genValidParams("phone", phone);
        // PhoneRegisteredCallback turns the raw result into a user id and the xy string before
        // calling back.
        return NetWork.netWork().asyncPostInternal("https://api.fitness.example/sport/get_phone_registerd", params, new PhoneRegisteredCallback(callBack));
    }

    //注册
    static public Call register(String phone, String passwd, String nick, String sex, String inviteUserId, YDNetWorkBase.YDNetCallBack callBack){
        YDHttpParams params = YDHttpParams.genValidParams("phone", phone, "passwd", passwd, "nick", nick, "sex", sex);

        // The invite id is sent only when it is neither null nor empty, so a missing referral adds
        // no key.
        if (!TextUtils.isEmpty(inviteUserId)) {
            params.put("invite_user_id", inviteUserId);
        }

        ((NetWork) NetWork.netWork()).fillExtraInfo(params);

        // Passing phone lets RegisterNetCallback store the number on the account once registration
        // succeeds.
        return NetWork.netWork().asyncPostInternal("https://api.fitness.example/sport/register", params, new RegisterNetCallback(phone, callBack));
    }

    //变更信息
    static public Call modifyPhoneInfo(String phone, String nick, YDNetWorkBase.YDNetCallBack callBack){
        // The user id comes from AppInstance rather than from the caller, so this changes the
        // signed-in account.
        YDHttpParams params = YDHttpParams.genValidParams("phone", phone,"nick", nick,"user_id",AppInstance.uid());
        return NetWork.netWork().asyncPostInternal("https://api.fitness.example/sport/modify_phone_info", params, callBack);
    }

    public interface PhoneUserCallback {
        public void onResult(NetResult result, int userId, String xy);
    }
}
