/*
 * Gives every dialog wheel the same look from resources: equal top and bottom padding, text size
 * and item spacing in whole pixels, a transparent background, and separate colors for the current
 * item and the rest. Both dialogs call it on each wheel while binding views.
 */
package com.talsaro.yuebase.ui.widget.dlg;

import android.content.res.Resources;

import com.aigestudio.wheelpicker.view.WheelCrossPicker;
import com.talsaro.yuebase.AppResources;

public class WheelTools {


    public static void initDlgWheelView(WheelCrossPicker view)
    {
        Resources resources = view.getResources();
        int paddingTB = resources.getDimensionPixelSize(AppResources.DimenRes.wheel_num_text_padding_top_bottom);
        view.setPadding(0, paddingTB, 0, paddingTB);
        view.setTextSize(resources.getDimensionPixelSize(AppResources.DimenRes.wheel_num_text_size));
        view.setItemSpace(resources.getDimensionPixelSize(AppResources.DimenRes.wheel_num_text_space));
        view.setBackgroundColor(resources.getColor(AppResources.ColorRes.transparent));
        view.setCurrentTextColor(resources.getColor(AppResources.ColorRes.color_333333));
        view.setTextColor(resources.getColor(AppResources.ColorRes.color_999999));
    }
}
