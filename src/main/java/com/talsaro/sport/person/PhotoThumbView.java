/*
 * Shows a strip of up to three rounded, center-cropped photo thumbnails. The constructor sizes the
 * thumbs from the screen width and inflates the layout that holds the container. setPhotos stores
 * the list and the owner flag and rebuilds the strip. Clicking any thumb opens the full photo list
 * through ThumbClickListener.
 */
package com.talsaro.sport.person;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.utils.UiUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.domain.PhotoObject;

import java.util.List;

public class PhotoThumbView extends LinearLayout {

  protected LinearLayout thumbContainer = null;
  List<PhotoObject> photos;
  /**
   * These dp-based defaults last only until the constructor replaces both values from the screen
   * width.
   */
  private float thumbMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
      .getDisplayMetrics());;
  private float thumbSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources()
      .getDisplayMetrics());
  private Context context = null;
  boolean fromSelf = false;

  public void inflateView(Context context) {
    View.inflate(context, R.layout.photo_thum_view, this);
    getViews();
  }

  protected WindowManager windowManager;

  private void getViews() {

    thumbContainer = (LinearLayout) findViewById(R.id.thum_photo_container);
  }

  public PhotoThumbView(Context context) {
    super(context);
    this.context = context;
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    // Five thumb widths span the screen, and the margin is a fifth of a thumb. On a 1080 px wide
    // display, thumbSize is 216 and thumbMargin is 43.2, which becomes 43 px when cast in
    // setPhotoThum.
    thumbSize = windowManager.getDefaultDisplay().getWidth() / 5.0f;
    thumbMargin = thumbSize / 5.0f;
    // Inflation runs last, so thumbContainer is set before the constructor returns and before any
    // setPhotos call.
    inflateView(context);
  }

  public float getImageWidth() {
    return thumbSize;
  }

  public void setPhotos(List<PhotoObject> photos, boolean fromSelf) {
    this.photos = photos;
    this.fromSelf = fromSelf;
    refreshThumbs();
  }
  public List<PhotoObject> getAllInfo() {
    return photos;
  }


  // shows at most the first three photos
  public void refreshThumbs() {
    // subList is a view, so the first three entries of the caller's list are shown without
    // copying. photos must be set before this runs.
    if (photos.size() > 3) setPhotoThum(photos.subList(0, 3));
    else setPhotoThum(photos);
  }

  public void setPhotoThum(List<PhotoObject> pics) {
    // Clearing first keeps repeated refreshes from stacking thumbs.
    thumbContainer.removeAllViews();
    int i = 0;
    for (PhotoObject pic : pics) {
      LayoutParams params = new LayoutParams((int) thumbSize, (int) thumbSize);
      params.leftMargin = (int) thumbMargin;
      SimpleDraweeView iv = new SimpleDraweeView(context);
      // Each thumb is tagged with its position in pics, starting at 0.
      iv.setTag(i++);
      iv.setOnClickListener(new ThumbClickListener(this));
      iv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
      iv.getHierarchy().setRoundingParams(new RoundingParams().setCornersRadius(UiUtil.dpToPx(getContext(), 10)));
      iv.setImageURI(pic.getThumbUrl());
      iv.setLayoutParams(params);
      thumbContainer.addView(iv);
    }
  }

}
