/*
 * All five buttons share one GradeShareClickListener that holds this activity. Each share method
 * builds the same title and summary from string resources. WeChat and QQ report through a
 * ShareResultCallback and Weibo through a SinaShareListener, each given this activity.
 */
package com.talsaro.sport.ui.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talsaro.open.tencent.TencentShare;
import com.talsaro.open.wechat.WechatAuth;
import com.talsaro.openutils.ShareUrlResBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.SocialShare;

/**
 * Share sheet opened from the level-up popup: WeChat timeline or chat, QQ, Weibo, or close.
 */
public class ActivityGradeShareSelect extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityGradeShareSelect.class);
        // From a non-Activity context the new-task flag is needed to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_share_select);
        GradeShareClickListener listener = new GradeShareClickListener(this);
        findViewById(R.id.grade_popshare_wechat_timeline).setOnClickListener(listener);
        findViewById(R.id.grade_popshare_wechat).setOnClickListener(listener);
        findViewById(R.id.grade_popshare_qq).setOnClickListener(listener);
        findViewById(R.id.grade_popshare_sina_weibo).setOnClickListener(listener);
        findViewById(R.id.grade_close_share_ib).setOnClickListener(listener);
    }

    /**
     * A fresh object for each share, so one share never changes another's content.
     */
    private ShareUrlResBase shareContent() {
        ShareUrlResBase res = new ShareUrlResBase();
        res.title = getString(R.string.rank_share_title);
        res.summary = getString(R.string.rank_share_summary);
        return res;
    }

    void shareToWechat(boolean timeline) {
        // The timeline flag is how one method serves both WeChat buttons.
        WechatAuth.instance().share(shareContent(), timeline, new ShareResultCallback(this));
    }

    void shareQq() {
        TencentShare.shareToQQSession(this, shareContent(), new ShareResultCallback(this));
    }

    void shareToWeibo() {
        // init is called with this activity before every Weibo share, right before shareSocial.
        SocialShare.getInstance().init(this);
        SocialShare.getInstance().shareSocial(this, getString(R.string.rank_share_title),
                getString(R.string.rank_share_summary), null, 1, new SinaShareListener(this));
    }
}
