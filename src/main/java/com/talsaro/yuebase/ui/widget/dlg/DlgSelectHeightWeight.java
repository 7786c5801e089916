/*
 * Shows a dialog for height in centimetres and for weight, split over a whole-kilogram wheel and a
 * tenths wheel. It slides in from the bottom and cannot be cancelled. show seeds the fields from
 * centimetres and grams and positions the wheels; the wheel listeners then overwrite height,
 * weightWhole and weightTenth as the user scrolls. Submit recombines the weight into grams and
 * hands both values to the listener, while cancel only reports the cancel.
 */
package com.talsaro.yuebase.ui.widget.dlg;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.talsaro.sport.controller.tools.YDAssert;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.widget.dlg.ManDlg;
import com.talsaro.yuebase.AppResources;
import com.talsaro.yuebase.ui.widget.WheelNumPicker;

public class DlgSelectHeightWeight {

    /**
     * Wheel bounds are 80 to 240 cm for height and 30 to 200 kg for whole weight; the listeners
     * add these minimums back to wheel positions.
     */
    private static final int MIN_HEIGHT = 80;
    private static final int MAX_HEIGHT = 240;
    private static final int MIN_WEIGHT = 30;
    private static final int MAX_WEIGHT = 200;

    public interface SelectHeightWeightListener {
        void onCancelSelect();
        /**
         * Weight arrives in grams with a resolution of 100 g, as the tenths wheel allows.
         */
        void onSelectHeightWeight(int heightCM, int weightG);
    }

    private ManDlg dialog;

    private SelectHeightWeightListener listener;

    public DlgSelectHeightWeight(ActivitySportBase baseActivity, SelectHeightWeightListener listener) {

        this.listener = listener;
        dialog = new ManDlg(baseActivity);
        dialog.setAnimation(AppResources.AnimRes.dlg_slide_in_bottom, AppResources.AnimRes.dlg_slide_out_bottom);
        dialog.setCancelable(false);
        View view = View.inflate(baseActivity, AppResources.LayoutIds.dlg_select_height_weight, null);
        bindViews(view);
        dialog.setContentView(view, Gravity.BOTTOM);

        titleLabel.setText(baseActivity.getString(AppResources.StringRes.person_modify_select_height_weight));
        // Ranges must start at the MIN_ constants, since the listeners turn positions into values
        // by adding them.
        heightPicker.setRange(MIN_HEIGHT, MAX_HEIGHT);
        weightPicker1.setRange(MIN_WEIGHT, MAX_WEIGHT);
        // Tenths of a kilogram, one digit each.
        weightPicker2.setRange(0, 9);
    }

    TextView titleLabel;
    WheelNumPicker heightPicker;
    WheelNumPicker weightPicker1;
    WheelNumPicker weightPicker2;
    /**
     * Current selection, seeded by show and kept up to date by the wheel listeners; submit reads
     * only these fields.
     */
    int height;
    int weightWhole;
    int weightTenth;


    private void bindViews(View view)
    {
        titleLabel = (TextView)view.findViewById(AppResources.ViewIds.label_title);
        heightPicker = (WheelNumPicker)view.findViewById(AppResources.ViewIds.wheel_height);
        weightPicker1 = (WheelNumPicker)view.findViewById(AppResources.ViewIds.wheel_weight1);
        weightPicker2 = (WheelNumPicker)view.findViewById(AppResources.ViewIds.wheel_weight2);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if ( id == AppResources.ViewIds.bn_cancel ) {
                    cancel();
                } else if ( id == AppResources.ViewIds.bn_submit ) {
                    submit();
                } else {
                    // Only the cancel and submit buttons share this listener, so any other id
                    // fails the assertion.
                    YDAssert.assertTrue(false);
                }
            }
        };

        view.findViewById(AppResources.ViewIds.bn_cancel).setOnClickListener(clickListener);
        view.findViewById(AppResources.ViewIds.bn_submit).setOnClickListener(clickListener);

        heightPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float scrollOffsetX, float scrollOffsetY) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                // Position 0 is MIN_HEIGHT, so position 90 means 170 cm.
                height = position + MIN_HEIGHT;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        weightPicker1.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float scrollOffsetX, float scrollOffsetY) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                // Whole-kilogram part; the tenths wheel is tracked by its own listener.
                weightWhole = MIN_WEIGHT + position;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        weightPicker2.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float scrollOffsetX, float scrollOffsetY) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                // The range starts at 0, so the position is the tenths digit itself.
                weightTenth = position;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });

        WheelTools.initDlgWheelView(heightPicker);
        WheelTools.initDlgWheelView(weightPicker1);
        WheelTools.initDlgWheelView(weightPicker2);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    void cancel() {
        // Dismisses the dialog, then reports only the cancel; the chosen values are left unused.
        dialog.dismiss();
        listener.onCancelSelect();
    }
    void submit() {
        dialog.dismiss();
        // Kilograms times 1000 plus tenths times 100 gives grams, e.g. 65 and 4 become 65400.
        listener.onSelectHeightWeight(height, weightWhole * 1000 + weightTenth * 100);
    }

    public void show(int heightCM, int weightG) {

        // Set directly so that submitting without touching a wheel returns the shown values.
        height = heightCM;
        heightPicker.setCurrentNumber(heightCM);
        // Integer division splits the grams: 72350 gives 72 kg, and (72350 % 1000) / 100 gives 3
        // tenths. The 50 g below 100 is dropped, so a later submit reports 72300.
        weightWhole = weightG /1000;
        int weightFractional = (weightG % 1000) / 100;
        weightTenth = weightFractional;

        weightPicker1.setCurrentNumber(weightWhole);
        weightPicker2.setCurrentNumber(weightFractional);

        dialog.show();
    }
}
