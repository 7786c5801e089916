/*
 * Exposes app navigation and sharing to page script. The @JavascriptInterface methods run on the
 * stored context, which must be an Activity for sharePanel.
 */
package com.talsaro.sport.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.LoginPromptDialog;
import com.talsaro.sport.common.SocialShare;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.person.PersonInfoDisplayActivity;
import com.talsaro.yuebase.imodule.ModuleHub;

public class WebInterface {
    public static final String jscallbackName = "JsCallback";
    Context context;

    public WebInterface(Context c){
        this.context = c;
    }

    @JavascriptInterface
    public void gotoActivityDetail(int actId){

    }

    @JavascriptInterface
    public void gotoUserInfo(int uid){
        // Opening your own user id does nothing.
        if (uid != AppInstance.uid()){
            Intent intent = new Intent();
            intent.setClass(context, PersonInfoDisplayActivity.class);
            intent.putExtra(PersonInfoDisplayActivity.EXTRA_USER_ID, uid);
            context.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void gotoOutRun(){
        context.startActivity(ModuleHub.moduleSport().runActivityIntent(context, null));
    }

    @JavascriptInterface
    public void gotoInnerRun(){
        context.startActivity(ModuleHub.moduleSport().indoorRunActivityIntent(context, null));
    }

    @JavascriptInterface
    public void sharePanel(String title, String url){
        SocialShare.getInstance().init((Activity) context, title);
        SocialShare.getInstance().shareSocial((Activity) context, null, url, null, 1);
    }

    public void gotoLogin(){
        new LoginPromptDialog(context).showLoginPromptWithMessage(context.getString(R.string.web_interface_login_hint));
    }
}
