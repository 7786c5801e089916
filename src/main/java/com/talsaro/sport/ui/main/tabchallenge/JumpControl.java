/*
 * Routes an action string either to an in-app handler or to a web page. A null action only shows
 * an error toast. Otherwise its query parameters go to LocalActionRouter; if that handles them, an
 * analytics event is sent for local actions listed in kReportMap, and unhandled actions open
 * WebActivityDetail_ with the full action.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.content.Context;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.ui.LocalActionRouter;

import java.util.HashMap;
import java.util.Map;

public class JumpControl {

    public interface OnJumpListener{
        void onJump(String action);
    }

    /**
     * Maps lowercase local_action names to analytics event ids.
     */
    static HashMap<String, String> kReportMap = new HashMap<String, String>();
    static {
        kReportMap.put("wechat_mission", "wechat_jump_to");
    }

    public static void jumpAction(Context context, String action){
        // Reports with a null label.
        jumpAction(context, action, null);
    }

    public static void jumpAction(Context context, String action, String reportLabel){
        if(action == null){
            Toast.makeText(context, R.string.control_jump_an_error_occurred, Toast.LENGTH_SHORT).show();
        }else {
            Map<String, String> map = RunUtils.getQueryParams(action);
            if (LocalActionRouter.handleLocalAction(ShadowApp.context(), map)) {
                // Lowercased so the lookup matches the lowercase keys of kReportMap.
                String localAction = map.get("local_action").toLowerCase();
                if(kReportMap.containsKey(localAction)){
                    MobclickAgent.onEvent(ShadowApp.context(), kReportMap.get(localAction), reportLabel);
                }
            } else {
                WebActivityDetail_.launch(context, action);
            }
        }
    }


}
