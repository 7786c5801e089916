/*
 * Shows the first item of a RollBanner as one image whose shape follows the banner's whRatio, and
 * opens that item's action when the image is tapped. setRollBanner must run before a click, since
 * onClick reads the item it stores.
 */
package com.talsaro.sport.ui.widget.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talsaro.common.widget.FixWHImageView;
import com.talsaro.common.widget.ViewWrap;
import com.talsaro.sport.controller.model.RollBanner;
import com.talsaro.sport.controller.model.RollBanner.BannerItem;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;

public class WrapCellOneBanner extends ViewWrap implements View.OnClickListener {
    private FrameLayout baseContainer;
    private FixWHImageView imageView;

    private BannerItem item;

    @Override
    protected View buildView(Context ctx) {
        baseContainer = new FrameLayout(ctx);
        imageView = new FixWHImageView(ctx);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height left to the image.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        baseContainer.addView(imageView, params);
        return baseContainer;
    }

    public void setRollBanner(RollBanner banners) {
        imageView.setWHRatio(banners.whRatio);
        // Only index 0 is used, so the list must be non-empty.
        this.item = banners.banners.get(0);
        imageView.setNetImage(item.getImage());
    }

    public void setMarginLeftRight(int margin) {
        // Edits the image's existing FrameLayout params in place to give equal side margins.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
    }

    public WrapCellOneBanner(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected void afterBuildView() {
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        JumpControl.jumpAction(getContext(), item.getAction());
    }
}
