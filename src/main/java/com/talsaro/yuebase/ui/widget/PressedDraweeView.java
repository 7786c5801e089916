/*
 * An ImageView subclass whose overrides of visibility, alpha, pressed state and the image setters
 * each pass straight to ImageView. The one added behavior is setImageRes, which keeps loaded
 * Drawables in a map shared by all instances and keyed by resource id.
 */
package com.talsaro.yuebase.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * <h1>
 * 状态视图
 * </h1>
 */

public class PressedDraweeView extends ImageView{
  private int pressedResId = -1;
  private int normalResId = -1;
  private Uri imageUri = null;
  private Uri pressedImageUri = null;

  /**
   * Static, so every instance shares it and entries stay for as long as the class is loaded; the
   * same Drawable object is given to every view that shows that id.
   */
  private static HashMap<Integer, Drawable> drawableCache = new HashMap<>();

  public PressedDraweeView(Context context) {
    super(context);
  }

  public PressedDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PressedDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public PressedDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
  }

  @Override
  public void setAlpha(float alpha) {
    super.setAlpha(alpha);
  }

  /**
   * 设置图片资源，并缓存对应的Drawable
   */
  public void setImageRes(int imageResId) {
    // The resource is set first and then replaced by the cached Drawable below, so the view ends
    // up showing the cached object.
    setImageResource(imageResId);
    Drawable drawable = drawableCache.get(imageResId);
    if (drawable == null) {
      // On a miss the Drawable is loaded through this view's resources and stored, so later calls
      // with the same id, from any instance, skip the load.
      drawable = getResources().getDrawable(imageResId);
      drawableCache.put(imageResId, drawable);
    }
    setImageDrawable(drawable);
  }

  @Override
  public void setImageResource(int i) {
    super.setImageResource(i);
  }

  @Override
  public void setImageAlpha(int alpha) {
    super.setImageAlpha(alpha);
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
  }

  /**
   * Sets a drawable as the content of this ImageView.
   *
   * @param drawable The drawable to set
   */
  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
  }

  @Override
  public void setPressed(boolean pressed) {
    super.setPressed(pressed);
  }
}
