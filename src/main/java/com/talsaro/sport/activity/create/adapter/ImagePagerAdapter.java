/*
 * Supplies ViewPager pages for a list of photos. Each page is a zoomable Fresco view that loads
 * the photo's original URL behind a loading indicator. The list is held by reference, so
 * ImageViewPager's removals appear after notifyDataSetChanged, and the POSITION_NONE policy
 * rebuilds every page. Each page's key object is its inflated root view, which isViewFromObject
 * compares by identity and destroyItem removes.
 */
package com.talsaro.sport.activity.create.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.domain.PhotoObject;
import com.talsaro.yuebase.ui.widget.imageview.zoomable.ZoomableDraweeView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context = null;
    private List<PhotoObject> photos = null;

    public ImagePagerAdapter(Context context, List<PhotoObject> photos) {
        this.context = context;
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of an exception.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object outsideView) {
        return view == (View) outsideView;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int pos) {
        // Inflated without a parent; it is attached to the container further down.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_pager_image, null);
        final ZoomableDraweeView imageView = (ZoomableDraweeView) contentView.findViewById(R.id.image_pager_image);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setUri(photos.get(pos).getOrigUrl());
        // Passing the view's existing controller lets Fresco reuse it, not build a fresh one.
        builder.setOldController(imageView.getController());
        final View progressView = contentView.findViewById(R.id.loading);
        // Shown until ImageLoadListener hides it, on success or on failure.
        progressView.setVisibility(View.VISIBLE);
        builder.setControllerListener(new ImageLoadListener(ImagePagerAdapter.this, imageView, progressView));
        GenericDraweeHierarchyBuilder hbuilder = new GenericDraweeHierarchyBuilder(container.getResources());
        // FIT_CENTER scales the whole image to fit inside the page without cropping.
        hbuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        GenericDraweeHierarchy hierarchy = hbuilder.build();
        imageView.setHierarchy(hierarchy);
        imageView.setController(builder.build());
        container.addView(contentView, 0);
        // The returned view is the object that isViewFromObject and destroyItem receive later.
        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int pos, Object object) {
        container.removeView((View) object);
    }

    // Forces all pages to be recreated when the photo list changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
