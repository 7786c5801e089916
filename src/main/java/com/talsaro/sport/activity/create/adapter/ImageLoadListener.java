/*
 * Hides a page's loading indicator once Fresco finishes that page's image request, whether it ends
 * with a final image or with a failure. ImagePagerAdapter creates one of these for each page,
 * bound to that page's image view and indicator.
 */
package com.talsaro.sport.activity.create.adapter;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.talsaro.yuebase.ui.widget.imageview.zoomable.ZoomableDraweeView;

class ImageLoadListener extends BaseControllerListener {
    final ImagePagerAdapter adapter;
    final ZoomableDraweeView imageView;
    final View loadingView;

    ImageLoadListener(ImagePagerAdapter adapter, ZoomableDraweeView imageView, View loadingView) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.loadingView = loadingView;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // The untyped image info is cast to ImageInfo, as delivered by the pipeline controller
        // builder that ImagePagerAdapter uses.
        onImageSet(id, (ImageInfo) imageInfo, animatable);
    }

    public void onImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // On success the indicator is hidden only when image info arrived.
        if (imageInfo != null && imageView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        // On failure the indicator is always hidden, so it does not spin forever over an empty
        // page.
        loadingView.setVisibility(View.GONE);
    }
}
