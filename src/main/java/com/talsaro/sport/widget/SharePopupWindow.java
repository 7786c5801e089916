/*
 * Shows a full-width strip of five share targets and reports the chosen one to an
 * OnShareSelectedListener. Each target button has its own click listener class that reads the
 * package-visible shareListener field, passes one of the SHARE_TYPE constants and then dismisses
 * this popup. Callers set the listener, and optionally the visibility of the SHARE_TYPE_QQ_ZONE
 * target, before calling toggleAtLocation.
 */
package com.talsaro.sport.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.litesuits.common.utils.DisplayUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.utils.Utils;

public class SharePopupWindow extends PopupWindow {

    public interface OnShareSelectedListener{
        void onShareSelected(int shareType);
    }

    /**
     * These values are passed to onShareSelected, one per target button; listeners must compare
     * against these ints.
     */
    public static final int SHARE_TYPE_WECHAT_TIMELINE = 0;
    public static final int SHARE_TYPE_WECHAT = 1;
    public static final int SHARE_TYPE_QQ = 2;
    public static final int SHARE_TYPE_QQ_ZONE = 3;
    public static final int SHARE_TYPE_WEIBO = 4;

    private View contentView;

    LinearLayout wechatTimelineButton;
    LinearLayout wechatButton;
    LinearLayout qqButton;
    LinearLayout qqZoneButton;
    LinearLayout weiboButton;

    /**
     * The click listener classes read this field directly; while it is null, tapping a target only
     * dismisses the popup.
     */
    OnShareSelectedListener shareListener = null;

    public SharePopupWindow(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.share_pop_layout, null);

        wechatTimelineButton = (LinearLayout)contentView.findViewById(R.id.popshare_wechat_timeline);
        wechatButton = (LinearLayout)contentView.findViewById(R.id.popshare_wechat);
        qqButton = (LinearLayout)contentView.findViewById(R.id.popshare_qq);
        qqZoneButton = (LinearLayout)contentView.findViewById(R.id.popshare_qq_zone);
        weiboButton = (LinearLayout)contentView.findViewById(R.id.popshare_sina_weibo);

        // 设置弹窗的内容视图
        this.setContentView(contentView);
        // 设置弹窗的宽
        this.setWidth(DisplayUtil.getDisplayMetrics(context).widthPixels);
        // 设置弹窗的高
        this.setHeight(Utils.dip2px(context, 100));
        // 设置弹窗可获得焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 透明背景
        ColorDrawable cd = new ColorDrawable(0);

        // Even a transparent background is needed for PopupWindow to act on outside touches and
        // the back key on older platform versions.
        this.setBackgroundDrawable(cd);

        wechatTimelineButton.setOnClickListener(new ShareTimelineClickListener(this));
        wechatButton.setOnClickListener(new ShareWechatClickListener(this));
        qqButton.setOnClickListener(new ShareQqClickListener(this));
        qqZoneButton.setOnClickListener(new ShareQqZoneClickListener(this));
        weiboButton.setOnClickListener(new ShareWeiboClickListener(this));
    }

    public void setShareListener(OnShareSelectedListener shareListener){
        this.shareListener = shareListener;
    }

    public void setQqZoneVisibility(int visibility) {
        // Takes a View visibility constant, for example View.GONE to hide the SHARE_TYPE_QQ_ZONE
        // target.
        qqZoneButton.setVisibility(visibility);
    }

    public void toggleAtLocation(View view) {
        // Any exception thrown while showing or dismissing, for example when the anchor view's
        // window is not attached, is caught and ignored.
        try {
            if (!isShowing()) {
                setAnimationStyle(R.anim.umeng_socialize_slide_in_from_bottom);
                showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            } else {
                dismiss();
            }
        } catch (Exception e) {
        }
    }
}
