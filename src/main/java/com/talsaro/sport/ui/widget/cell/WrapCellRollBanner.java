/*
 * Wraps a ViewRollBanner in a FixedWHRatioFrameLayout with a row of page dots, showing each item
 * of a RollBanner as a network image. setRollBanner stores the banner, attaches BannerAdapter,
 * which reads the stored banner on every call, rebuilds the dots and turns auto-turn on only for
 * more than one item. Page selection moves the selected dot, and a click opens the item's action
 * and reports its ad. onDisplayHint pauses auto-turn away from position 0 and resumes it on
 * return.
 */
package com.talsaro.sport.ui.widget.cell;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.widget.FixedWHRatioFrameLayout;
import com.talsaro.common.widget.NetImageView;
import com.talsaro.common.widget.ViewRollBanner;
import com.talsaro.common.widget.ViewWrap;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.utils.Utils;
import com.talsaro.sport.controller.model.RollBanner;
import com.talsaro.sport.controller.model.RollBanner.BannerItem;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.ui.main.tabchallenge.JumpControl;

public class WrapCellRollBanner extends ViewWrap implements ViewRollBanner.OnItemClickedListener, ViewRollBanner.OnPageSelectedListener {
    // 滚动图片间隙时间
    private static final long kBannerTuringDuration = 5000;

    // ui
    private FrameLayout baseContainer;
    private ViewRollBanner viewRollBanner;
    private FixedWHRatioFrameLayout bannerContainer;

    private ImageView imageView;
    private LinearLayout pointLayout;
    private ImageView[] imageViews;

    private NEBitmap placeHolder;

    // data
    private BannerAdapter adapter;
    private RollBanner rollBanner;

    /**
     * Set once auto-turn has been paused by onDisplayHint; only then does a hint for position 0
     * turn it back on.
     */
    private boolean waitAutoSwitch = false;

    public WrapCellRollBanner(ViewGroup parent) {
        super(parent);
    }

    /**
     * The flag goes straight to setAutoTurn, so true turns auto-turn on.
     */
    public void setRollBannerTurn(boolean isStopHelper) {
        viewRollBanner.setAutoTurn(isStopHelper);
    }

    public void onDisplayHint(int position) {
        if (position == 0) {
            if (waitAutoSwitch)
                viewRollBanner.setAutoTurn(true);
        } else {
            waitAutoSwitch = true;
            viewRollBanner.setAutoTurn(false);
        }

    }

    @Override
    protected View buildView(Context ctx) {
        return baseContainer;
    }

    /**
     * Dots appear only for two or more banners; each gets a 6 dp left margin, and the first starts
     * selected.
     */
    private void addIndexImageView(int bannerCount) {
        pointLayout.removeAllViews();

        if (bannerCount > 1) {
            imageViews = new ImageView[bannerCount];
            for (int i = 0; i < imageViews.length; i++) {
                imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = Utils.dip2px(getContext(), 6);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(layoutParams);
                imageViews[i] = imageView;
                if (i == 0) {
                    imageViews[i].setBackgroundResource(R.drawable.point_roll_banner_selected_page);
                } else {
                    imageViews[i].setBackgroundResource(R.drawable.point_roll_banner_unselected_page);
                }
                pointLayout.addView(imageViews[i]);
            }
        }
    }

    @Override
    protected int layoutRes() {
        return R.layout.cell_roll_banner;
    }

    @Override
    protected void afterBuildView() {
        placeHolder = new NEBitmap(BitmapFactory.decodeResource(view.getResources(), R.mipmap.place_holder_banner));

        baseContainer = (FrameLayout) view.findViewById(R.id.cell_roll_banner_base_container);
        pointLayout = (LinearLayout) view.findViewById(R.id.cell_roll_banner_point_layout);

        // The roll banner fills bannerContainer, which spans the width with wrap-content height;
        // its ratio is set later in setRollBanner.
        bannerContainer = new FixedWHRatioFrameLayout(getContext());
        viewRollBanner = new ViewRollBanner(getContext());
        viewRollBanner.setOnPageSelectedListener(this);
        viewRollBanner.setTurnInterval(kBannerTuringDuration);
        viewRollBanner.setOnItemClickedListener(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        bannerContainer.addView(viewRollBanner, params);

        FrameLayout.LayoutParams rollParams = new FrameLayout.LayoutParams(-1, -2);
        baseContainer.addView(bannerContainer, rollParams);
    }

    private class BannerAdapter implements ViewRollBanner.RollBannerAdapter {

        @Override
        public int itemSize() {
            // Returns 0 before any banner is set, so the roll banner has nothing to show.
            return rollBanner == null ? 0 : rollBanner.banners.size();
        }

        @Override
        public View itemView(Context ctx) {
            // Built from the wrapper's context rather than ctx.
            NetImageView view = new NetImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return view;
        }

        @Override
        public void bindView(View view, int item) {
            // Out-of-range indexes are ignored, leaving the view's earlier image.
            if (item >= 0 && item < itemSize()) {
                NetImageView imageView = (NetImageView) view;
                imageView.setNetImage(rollBanner.banners.get(item).getImage());
            }
        }
    }

    public void setRollBanner(RollBanner banners) {
        // The same instance, including null before any banner was set, returns at once without
        // rebinding.
        if (rollBanner == banners)
            return;

        if (adapter == null) {
            adapter = new BannerAdapter();
        }

        bannerContainer.setWHRatio(banners.whRatio);

        // Assigned before setAdapter so the adapter, which reads this field, sees the new banner
        // when it is attached.
        rollBanner = banners;
        viewRollBanner.setAdapter(adapter);
        addIndexImageView(banners.banners.size());

        if (banners.banners.size() > 1) {
            viewRollBanner.setAutoTurn(true);
        } else {
            viewRollBanner.setAutoTurn(false);
        }

        reloadBanner();
    }

    public void setMarginLeftRight(int margin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerContainer.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
    }

    public void reloadBanner() {

    }

    @Override
    public void onItemClicked(int item) {
        // item indexes banners directly, so it must be a real list index; the jump runs before the
        // ad report.
        BannerItem mItem = rollBanner.banners.get(item);
        JumpControl.jumpAction(getContext(), mItem.getAction());
        Report.reportAd(mItem.adIdentify);
    }

    @Override
    public void onPageSelected(int position) {
        if (imageViews != null) {
            // position is used as the dot index with no modulo, so it must lie between 0 and the
            // dot count minus one.
            imageViews[position].setBackgroundResource(R.drawable.point_roll_banner_selected_page);

            for (int i = 0; i < imageViews.length; i++) {
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.drawable.point_roll_banner_unselected_page);
                }
            }
        }
    }
}
