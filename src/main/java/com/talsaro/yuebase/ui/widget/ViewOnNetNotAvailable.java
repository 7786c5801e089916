/*
 * A FrameLayout showing a network-error picture with a title and description; the picture
 * alternates between two images from one instance to the next. Each constructor inflates the inner
 * layout and adds it at bottom center, decodes the chosen image into a Bitmap the view owns, and
 * looks up the two text views. Callers set the texts through setShowReason, hook retry clicks on
 * the image, and call release to free the bitmap.
 */
package com.talsaro.yuebase.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.common.base.ReleaseAble;
import com.talsaro.yuebase.AppResources;

/**
 * <h1>
 * 网络超时或者加载失败视图
 * </h1>
 *
 * 依次循环展示两张图片
 */

public class ViewOnNetNotAvailable extends FrameLayout implements ReleaseAble {
  private static final int[] imageResIds = new int[] {
      AppResources.ImageIds.image_net_not_available_1,
      AppResources.ImageIds.image_net_not_available_2
  };

  /**
   * Static, so the rotation spans all instances: the first shows image 1, the second image 2, the
   * third image 1 again.
   */
  private static int imageIndex = 0;

  private ImageView netImage;
  private TextView titleView;
  private TextView descView;
  private Bitmap netBitmap;

  public ViewOnNetNotAvailable(Context context) {
    super(context);
    initViews(context);
  }

  public ViewOnNetNotAvailable(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public ViewOnNetNotAvailable(Context context, AttributeSet attrs,
                               int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  public ViewOnNetNotAvailable(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  private void initViews(Context context) {
    View view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.view_on_net_not_available,
        this, false);
    LayoutParams params = new FrameLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT
    );
    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    addView(view, params);

    netImage = (ImageView) view.findViewById(AppResources.ViewIds.image_net_not_available);
    int imageId = getShowImageResId();
    netBitmap = BitmapFactory.decodeResource(getResources(), imageId);
    netImage.setImageBitmap(netBitmap);
    // These lookups search from this view down, which now includes the inflated child.
    titleView = (TextView) findViewById(AppResources.ViewIds.label_error_title);
    descView = (TextView) findViewById(AppResources.ViewIds.label_error_desc);
  }

  private int getShowImageResId() {
    // Wraps back to 0 before reading once the index passes the end, so the array access stays in
    // range.
    if (imageIndex >= imageResIds.length) {
      imageIndex = 0;
    }
    int imageId = imageResIds[imageIndex];
    imageIndex ++;
    return imageId;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // 底部留出测量高度三分之一的内边距
    int height = getMeasuredHeight() / 3;
    setPadding(0, 0, 0, height);
  }

  @Override
  public void release() {
    if (netBitmap != null) {
      // The image view drops its reference before the recycle so it never draws a recycled bitmap;
      // nulling netBitmap makes a second release do nothing.
      netImage.setImageBitmap(null);
      netBitmap.recycle();
      netBitmap = null;
    }
  }

  public void setOnRetryClickListener(OnClickListener clickListener) {
    // Clicks are caught only on the image, not on the whole view.
    netImage.setOnClickListener(clickListener);
  }

  /**
   * String resource ids; the String overload sets literal text.
   */
  public void setShowReason(int title, int desc) {
    titleView.setText(title);
    descView.setText(desc);
  }

  public void setShowReason(String title, String desc) {
    titleView.setText(title);
    descView.setText(desc);
  }
}
