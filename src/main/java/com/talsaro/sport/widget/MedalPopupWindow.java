/*
 * Builds a centered popup that shows one medal's icon, with a share button and a close button. The
 * share button is wired to MedalShareClickListener and the close button to
 * MedalCloseClickListener, and both dismiss the popup. The constructor inflates the layout, binds
 * the views, sizes the window from the screen metrics and makes it focusable with outside-touch
 * dismissal. toggleAtLocation then shows or hides it.
 */
package com.talsaro.sport.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.litesuits.common.utils.DisplayUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.utils.Utils;
import com.talsaro.sport.person.domain.MedalDetail;

public class MedalPopupWindow extends PopupWindow {

    private View contentView;
    private ImageView closeButton;
    private SimpleDraweeView medalIcon;
    private Button shareButton;

    private MedalDetail medal;

    public MedalPopupWindow(Context context, MedalDetail medal) {
        contentView = LayoutInflater.from(context).inflate(R.layout.medal_pop_layout, null);

        this.medal = medal;

        closeButton = (ImageView) contentView.findViewById(R.id.medal_pop_close);
        medalIcon = (SimpleDraweeView) contentView.findViewById(R.id.medal_pop_medal_icon);
        shareButton = (Button) contentView.findViewById(R.id.medal_pop_share);

        // The icon is only set for a non-empty URL; otherwise the drawee keeps whatever the layout
        // gives it.
        if (!TextUtils.isEmpty(medal.getIconUrl())) {
            medalIcon.setImageURI(Uri.parse(medal.getIconUrl()));
        }

        int width = Utils.getScreenWidth(context);

        contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // 设置弹窗的内容视图
        this.setContentView(contentView);
        // The reused width variable is overwritten here, so the popup is 90% of the display width;
        // for example, 1080 px gives 972.
        int w = DisplayUtil.getDisplayMetrics(context).widthPixels;
        width = (int) (w * 0.9);
        this.setWidth(width);

        int screenHeight = Utils.getScreenHeight(context);
        // The int cast truncates, so a 1920 px screen gives 1401 px from 1401.6.
        int height = (int) (screenHeight * 0.73);
        this.setHeight(height);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 透明背景
        ColorDrawable cd = new ColorDrawable(0);
        // A non-null background, here fully transparent, is what lets PopupWindow act on outside
        // touches and the back key on older platform versions.
        this.setBackgroundDrawable(cd);

        shareButton.setOnClickListener(new MedalShareClickListener(this, context, medal));
        closeButton.setOnClickListener(new MedalCloseClickListener(this));
    }

    public void toggleAtLocation(View view) {
        try {
            if (!isShowing()) {
                setAnimationStyle(R.anim.umeng_socialize_slide_in_from_bottom);
                showAtLocation(view, Gravity.CENTER, 0, 0);
            } else {
                dismiss();
            }
        } catch (Exception e) {
        }
    }

}
