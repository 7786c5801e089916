/*
 * Handles the guide-check response: on success the listener gets a dialog type only when
 * guide_flag is 1, with a missing guide_kind read as 1, kLargeReward. On failure the server's
 * message is shown as a short toast.
 */
package com.talsaro.sport.controller.guider;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;

import org.json.JSONObject;

class PraiseNetCallback implements YDNetWorkBase.YDNetCallBack {
    final PraiseGuider guider;
    final PraiseGuider.PraiseDialogListener listener;
    PraiseNetCallback(PraiseGuider guider, PraiseGuider.PraiseDialogListener listener) {
        this.guider = guider;
        this.listener = listener;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if(result.ok()) {
            JSONObject data = result.data();
            boolean guideFlag = data.optInt("guide_flag", 0) == 1;
            // Anything thrown while mapping the type or inside the listener is swallowed, so a
            // listener error never reaches the network layer.
            try {
                PraiseGuider.PraiseDialogType type = PraiseGuider.PraiseDialogType.ofInt(data.optInt("guide_kind", 1));
                if (guideFlag && listener != null)
                    listener.onDialogType(type);
            } catch (Throwable e) {}
        } else {
            Toast.makeText(ShadowApp.context(), result.msg(), Toast.LENGTH_SHORT).show();
        }
    }
}
