/*
 * PagerAdapter that builds each notification page in code as an image with rounded top corners
 * above a text label. Both are sized to 74.67% of the screen width and stacked with an 8:1 height
 * weight. Pages removed by the ViewPager are kept in a recycle list and rebound with the new
 * position's data instead of being rebuilt. Both child views carry their NotifyInfo as a tag and
 * share one click listener, which opens the target by link_type and then finishes the host
 * activity with RESULT_OK. release drops the activity reference, after which taps no longer finish
 * it.
 */
package com.talsaro.sport.main.activities.run_dialog;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.ui.NotifyRouter;
import com.talsaro.yuebase.controller.tools.DensityUtil;

import java.util.ArrayList;
import java.util.LinkedList;

public class NotifyPagerAdapter extends PagerAdapter implements View.OnClickListener, ReleaseAble {
    private FragmentActivity activity;
    private ArrayList<RunNotifyInfo.NotifyInfo> items;
    /**
     * Holds pages detached in destroyItem for reuse by instantiateItem. Each page has the image at
     * child index 0 and the label at index 1, an order the reuse branch relies on.
     */
    private LinkedList<View> recycledViews;
    private int pageWidth;

    public NotifyPagerAdapter(FragmentActivity activity, ArrayList<RunNotifyInfo.NotifyInfo> items) {
        this.activity = activity;
        this.items = items;
        recycledViews = new LinkedList<View>();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080 px screen gives 1080 * 0.7467 = 806.4, so pages are 806 px wide.
        pageWidth = (int) (dm.widthPixels * 0.7467f);
    }

    @Override
    public int getCount() {
        // items must not be null; ActivityTabRunNotify passes the list it read from its intent.
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is its own root LinearLayout, so an identity comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout linearLayout;
        if (recycledViews.isEmpty()) {
            linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            RunNotifyInfo.NotifyInfo info = items.get(position);
            SimpleDraweeView pageImage = new SimpleDraweeView(activity);
            GenericDraweeHierarchy hierarchy = pageImage.getHierarchy();
            hierarchy.setPlaceholderImage(R.mipmap.ic_notify_default_bitmap);
            RoundingParams params = new RoundingParams();
            // The 5 dp radius is applied only to the two top corners; the bottom corners stay
            // square where the image meets the label.
            float round = DensityUtil.dip2px(activity, 5);
            params.setCornersRadii(round, round, 0, 0);
            hierarchy.setRoundingParams(params);

            pageImage.setImageURI(info.icon_url);
            pageImage.setTag(info);
            pageImage.setOnClickListener(this);
            // A height of 0 plus a weight splits the page height 8:1 between image and label. For
            // example, a 900 px tall page gives the image 800 px and the label 100 px.
            LinearLayout.LayoutParams draweeParams = new LinearLayout.LayoutParams(pageWidth, 0);
            draweeParams.weight = 8;
            linearLayout.addView(pageImage, draweeParams);

            TextView linkName = new TextView(activity);
            linkName.setGravity(Gravity.CENTER);
            linkName.setTextSize(16);
            linkName.setBackgroundResource(R.drawable.y_selector_white_bottom_round);
            linkName.setTextColor(activity.getResources().getColor(R.color.selector_btn_text_black));
            linkName.setText(info.link_name);
            linkName.setTag(info);
            linkName.setOnClickListener(this);

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(pageWidth, 0);
            textParams.weight = 1;
            linearLayout.addView(linkName, textParams);
        } else {
            // Takes the oldest recycled page. Its click listeners are still attached from
            // creation, so only the image, text and tags are reset.
            linearLayout = (LinearLayout) recycledViews.remove(0);
            // 复用的页面需按当前位置重新绑定数据
            RunNotifyInfo.NotifyInfo info = items.get(position);
            SimpleDraweeView pageImage = (SimpleDraweeView) linearLayout.getChildAt(0);
            pageImage.setImageURI(info.icon_url);
            pageImage.setTag(info);
            TextView linkName = (TextView) linearLayout.getChildAt(1);
            linkName.setText(info.link_name);
            linkName.setTag(info);
        }
        // The ViewPager expects the page to be added to the container here and the same object
        // returned as its key, which isViewFromObject compares against.
        container.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LinearLayout linearLayout = (LinearLayout) object;
        container.removeView(linearLayout);
        // The detached page is kept for reuse rather than discarded.
        recycledViews.add(linearLayout);
    }

    @Override
    public void release() {
        // Only the activity reference is dropped; recycled pages stay in the list.
        activity = null;
    }

    @Override
    public void onClick(View view) {
        RunNotifyInfo.NotifyInfo info = (RunNotifyInfo.NotifyInfo) view.getTag();
        int type = info.link_type;//类型: 0 应用内网页, 1 默认浏览器打开, 2 原生页面
        int nativeType = info.native_type;//native内部类型,link_type=2有效
        String linkUrl = info.link_url;//url或者native内部key
        // An empty link_url skips the web and browser branches, and an unknown type matches no
        // branch; in both cases the dialog is still finished below.
        if (type == 0) {
            if (!TextUtils.isEmpty(linkUrl)) {
                WebActivityDetail_.launch(activity, linkUrl);
            }
        } else if (1 == type) {
            if (!TextUtils.isEmpty(linkUrl)) {
                AndroidUtils.openDefault(activity, linkUrl);
            }
        } else if (2 == type) {
            // Native routing passes link_url as the key alongside native_type.
            NotifyRouter.routeNativeAction(activity, nativeType, linkUrl);
        }
        // Runs after whichever branch matched, so every tap closes the dialog.
        finishWithResult();
    }

    private void finishWithResult() {
        // After release the activity is null, and nothing is finished.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
