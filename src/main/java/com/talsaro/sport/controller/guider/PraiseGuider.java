/*
 * Singleton that asks the server whether to show a guidance dialog after a reward, and reports
 * which option the user chose. checkGoodGuide sends user id, reward type and version, and
 * PraiseNetCallback decides whether to call the listener with a dialog type. operateGuide is
 * static and sends the dialog type and chosen option with the caller's own callback. Each enum's
 * integer value is what goes into the request.
 */
package com.talsaro.sport.controller.guider;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;

/**
 * 大额打赏应用引导
 */

public class PraiseGuider {
    //获取应用引导的地址
    public static final String CHECK_GOOD_GUIDE_URL = "http://api.sport-app.example/ydguide/check_good_guide";
    //上传点击信息地址
    public static final String OPERATE_GUIDE_URL = "http://api.sport-app.example/ydguide/operate_guide";
    //打赏类型
    public enum RewardType {
        kCommon(0),
        kLarge(1);
        int value;
        RewardType(int val) {
            value = val;
        }
        public int toInt() {
            return value;
        }
    }
    //引导弹出对话框类型：大额打赏，新版本
    public enum PraiseDialogType {
        kLargeReward(1),
        kNewVersion(2);

        private int value;

        PraiseDialogType(int val) {
            value = val;
        }

        /**
         * Any unknown value falls back to kLargeReward, so 5 or 0 both give kLargeReward.
         */
        public static PraiseDialogType ofInt(int actionKind) {
            for (PraiseDialogType type : values()) {
                if (type.value == actionKind)
                    return type;
            }
            return kLargeReward;
        }

        public int toInt() {
            return value;
        }
    }
    //引导弹出对话框选项：喜欢应用，差评，取消
    public enum PraiseDialogOption {
        kPraise(1),
        kPoor(2),
        kCancle(3);

        private int value;
        PraiseDialogOption(int val) {
            value = val;
        }
        public int toInt() {
            return value;
        }
    }

    private static PraiseGuider instance;

    private PraiseGuider() {} // 防止直接实例化

    /**
     * Created on the first call and reused afterwards.
     */
    public static PraiseGuider getInstance() {
        if (instance == null) {
            instance = new PraiseGuider();
        }
        return instance;
    }

    //检查大额打赏之后，显示引导
    public void checkGoodGuide(RewardType type, PraiseDialogListener dialogListener) {
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid()); //用户id
        params.put("reward_tag", type.toInt()); //打赏类型tag
        params.put("version", NetWork.versionCode); //版本号
        NetWork.netWork().asyncPostInternal(CHECK_GOOD_GUIDE_URL, params, new PraiseNetCallback(this, dialogListener));
    }

    //需要显示引导对话框时回调
    public interface PraiseDialogListener {
        void onDialogType(PraiseDialogType type);
    }

    //标记点击信息
    public static void operateGuide(PraiseDialogType type, PraiseDialogOption option, YDNetWorkBase.YDNetCallBack callback) {
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid()); //用户id
        params.put("version", NetWork.versionCode); //版本号
        params.put("tag", type.toInt()); //对话框类型
        params.put("kind", option.toInt()); //对话框选择选项
        NetWork.netWork().asyncPostInternal(OPERATE_GUIDE_URL, params, callback);
    }
}
