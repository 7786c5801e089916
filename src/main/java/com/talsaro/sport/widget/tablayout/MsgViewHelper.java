/*
 * Sizes and labels a MsgView badge placed in a RelativeLayout, converting dp values to pixels with
 * the screen density.
 */
package com.talsaro.sport.widget.tablayout;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MsgViewHelper {
    /**
     * 设置未读数
     *
     * @param rtv   MsgView
     * @param count 设置未读数
     */
   public static void setUnreadCount(MsgView rtv, int count) {
        if (rtv == null) {
            return;
        }
        // The cast requires a RelativeLayout parent; params from any other parent throw
        // ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)    rtv.getLayoutParams();
        DisplayMetrics dm = rtv.getResources().getDisplayMetrics();

        rtv.setVisibility(View.VISIBLE);

        // Zero and negative counts both take this branch; at density 2 the dot is 10 by 10 pixels.
        if (count <= 0) {
            //小红点
            rtv.setStrokeWidth(0);
            rtv.setText("");
            lp.width = (int) (5 * dm.density);
            lp.height = (int) (5 * dm.density);
            rtv.setLayoutParams(lp);
        } else {
            //设置高度
            lp.height = (int) (18 * dm.density);
            // Counts 1 to 9 get a fixed 18 dp width, 10 to 99 wrap their text with 6 dp side
            // padding, and 100 or more are capped at the text 99+.
            if (count > 0 && count < 10) {//圆
                lp.width = (int) (18 * dm.density);
                rtv.setText(count + "");

            } else if (count > 9 && count < 100) {//椭圆
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                rtv.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                rtv.setText(count + "");
            } else {//99+
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                rtv.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                rtv.setText("99+");
            }
            rtv.setLayoutParams(lp);
        }
    }

    /**
     * 把控件设置成正方形的宽高
     *
     * @param rtv MsgView
     */
    public static void setSquareSize(MsgView rtv, int d) {
        // d is applied as raw pixels, with no density scaling.
        if (rtv == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rtv.getLayoutParams();
        lp.width = d;
        lp.height = d;
        rtv.setLayoutParams(lp);
    }
}
