/*
 * Relays the answer of a body-guide query. On success it stores the response data as a string
 * under the guide type in BodyGuide's preferences, applied asynchronously, and otherwise it logs
 * the message. Either way it then passes the result on to the caller's callback, if one was given.
 */
package com.talsaro.sport.run.data;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.YDLog;

class GuideCallback implements YDNetWorkBase.YDNetCallBack{
    final YDNetWorkBase.YDNetCallBack callback;
    final String guideType;
    final BodyGuide guide;
    GuideCallback(BodyGuide guide, String guideType, YDNetWorkBase.YDNetCallBack callback){
        this.guide = guide;
        this.guideType = guideType;
        this.callback = callback;
    }
    @Override
    public void onNetFinished(NetResult res) {
        if (res.ok())
        {
            guide.editor.putString(guideType, res.data().toString());
            guide.editor.apply();
        }else {
            YDLog.e("get_body_guide", res.msg());
        }
        if (callback != null){
            callback.onNetFinished(res);
        }
    }
}
