/*
 * Shows toasts two ways. The static showToast keeps one plain Toast in a static field, creating it
 * on the first call and afterwards only changing its text, so repeated calls update a single toast
 * instead of stacking new ones. Builder collects options for a custom toast with an optional left
 * icon, and build() inflates the layout, applies the options and shows a new Toast at once.
 * release drops the static toast so the next showToast creates a fresh one.
 */
package com.talsaro.yuebase.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.yuebase.AppResources;

public class ToastUtil {
  /**
   * Created by the first showToast and kept until release; it holds the context passed on that
   * first call.
   */
  private static Toast toast;

  public static void showToast(final Context context, final String content, final int duration) {
    if (toast == null) {
      // The second null check inside the lock stops two threads that both saw null from each
      // creating a toast.
      synchronized (Toast.class) {
        if (toast == null) {
          toast = Toast.makeText(context, content, duration);
        }
      }
    } else {
      // An existing toast gets only its text replaced; a different duration or context passed
      // later is ignored.
      toast.setText(content);
    }
    toast.show();
  }

  public static void showToast(final Context context, String content) {
    showToast(context, content, Toast.LENGTH_SHORT);
  }

  public static final int kTypeNullIcon = 0;
  public static final int kTypeNetError = 1;
  public static final int kTypeLocationError = 2;

  /**
   * An unknown type falls back to the Wi-Fi icon; kTypeNullIcon returns 0, which createToast
   * treats as no icon.
   */
  private static int toastLeftIconId(int type) {
    int resId = AppResources.ImageIds.ic_toast_wifi_flag;
    switch (type) {
      case kTypeNullIcon:
        resId = 0;
        break;
      case kTypeNetError:
        resId = AppResources.ImageIds.ic_toast_wifi_flag;
        break;
      case kTypeLocationError:
        resId = AppResources.ImageIds.ic_toast_location_flag;
        break;
    }
    return resId;
  }

  public static class Builder {
    public Context context;
    public String content;
    /**
     * Picks the default icon only when iconId is 0.
     */
    public int type; // NullIcon NetError LocationError
    public int layoutId;
    public int backgroundId;
    public int iconId;
    public int width;
    /**
     * Zero means not set: createToast skips background, width and padding while they are 0, but
     * duration and gravity go to Toast unchanged even when 0.
     */
    public int duration;
    public int gravity;
    public int xOffset;
    public int yOffset;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;


    public Builder(Context context, int type, String content) {
      this.context = context;
      this.type = type;
      this.content = content;
    }

    public Builder layout(int layoutId) {
      this.layoutId = layoutId;
      return this;
    }

    public Builder background(int backgroundId) {
      this.backgroundId = backgroundId;
      return this;
    }

    public Builder icon(int iconId) {
      this.iconId = iconId;
      return this;
    }

    public Builder duration(int duration) {
      this.duration = duration;
      return this;
    }

    public Builder width(int width) {
      this.width = width;
      return this;
    }

    public Builder gravity(int gravity, int xOffset, int yOffset) {
      this.gravity = gravity;
      this.xOffset = xOffset;
      this.yOffset = yOffset;
      return this;
    }

    public Builder padding(int left, int top, int right, int bottom) {
      this.paddingLeft = left;
      this.paddingTop = top;
      this.paddingRight = right;
      this.paddingBottom = bottom;
      return this;
    }

    /**
     * The private constructor both builds and shows the toast, so build() displays it immediately.
     */
    public ToastUtil build() {
      return new ToastUtil(this);
    }
  }

  private ToastUtil(Builder builder) {
    createToast(builder);
  }

  private void createToast(Builder builder) {
    // layout and root
    int layoutId = AppResources.LayoutIds.toast_layout_with_left_icon;
    // Inflated without a parent because the Toast window becomes its parent.
    View contentView = LayoutInflater.from(builder.context).inflate(layoutId, null);
    LinearLayout layoutToast = (LinearLayout) contentView.findViewById(AppResources.ViewIds.layout_toast);
    // background
    if (builder.backgroundId != 0) {
      layoutToast.setBackgroundResource(builder.backgroundId);
    }
    // width
    if (builder.width != 0) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutToast.getLayoutParams();
      layoutParams.width = builder.width;
    }
    // padding
    if (builder.paddingLeft != 0
        || builder.paddingTop != 0
        || builder.paddingRight != 0
        || builder.paddingBottom != 0) {
      layoutToast.setPadding(
          builder.paddingLeft,
          builder.paddingTop,
          builder.paddingRight,
          builder.paddingBottom);
    }
    // left icon
    SimpleDraweeView iconView = (SimpleDraweeView) contentView.findViewById(AppResources.ViewIds.toast_icon);
    GenericDraweeHierarchy hierarchy = iconView.getHierarchy();
    // Icon priority: an explicit iconId, then the type's default, and with neither the icon view
    // is set to GONE so it takes no space.
    if (builder.iconId != 0) {
      hierarchy.setPlaceholderImage(builder.iconId);
    } else {
      int defaultIconId = toastLeftIconId(builder.type);
      if (defaultIconId != 0) {
        hierarchy.setPlaceholderImage(defaultIconId);
      } else {
        iconView.setVisibility(View.GONE);
      }
    }

    // content text view
    TextView contentTextView = (TextView) contentView.findViewById(AppResources.ViewIds.toast_content);
    contentTextView.setText(builder.content);

    // toast
    initToast(contentView, builder);
  }

  private void initToast(View contentView, Builder builder) {
    // Each build makes its own Toast, separate from the static one that showToast reuses.
    Toast mToast = new Toast(builder.context);
    mToast.setView(contentView);
    mToast.setDuration(builder.duration);
    mToast.setGravity(builder.gravity, builder.xOffset, builder.yOffset);
    mToast.show();
  }

  public static void release() {
    // Only clears the reference; a toast already on screen keeps showing.
    if (toast != null) {
      toast = null;
    }
  }
}
