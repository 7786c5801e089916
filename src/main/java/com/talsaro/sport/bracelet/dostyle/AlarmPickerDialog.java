/*
 * Builds and shows a title-less dialog with two wheels for picking an alarm hour and minute.
 * setTime must come before show, because show reads the stored values, and each show call creates
 * a fresh Dialog. The OK button's AlarmOkClickListener reads the wheel, dialog and listener fields
 * directly, which is why they are package-visible.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

import kankan.wheel.widget.WheelView;

public class AlarmPickerDialog {

    public interface OnTimeSetListener {
        public void onTimeSet(int hour, int minute);
    }
    private Context context;
    private TextView okButton;
    Dialog dialog;
    /**
     * Stays null unless setOnTimeSetListener is called, and then OK only dismisses the dialog.
     */
    OnTimeSetListener listener = null;
    private int initialHour = 0;
    private int initialMinute = 0;

    WheelView hourWheel, minuteWheel;

    View.OnClickListener okClickListener = new AlarmOkClickListener(this);

    public AlarmPickerDialog(Context context) {
        this.context = context;
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the values; they reach the wheels when show runs, so a call after show does not
     * change an open dialog.
     */
    public void setTime(int hour, int minute) {
        this.initialHour = hour;
        this.initialMinute = minute;
    }

    public void show() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alarm_dialog_layout);
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // Makes the dialog eight tenths of the screen width, so 1080 px becomes 864 px, while the
        // height fits the content.
        dialog.getWindow().setLayout(windowManager.getDefaultDisplay().getWidth() * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        okButton = (TextView) dialog.findViewById(R.id.alarm_ok);
        hourWheel = (WheelView) dialog.findViewById(R.id.alarm_hour);
        minuteWheel = (WheelView) dialog.findViewById(R.id.alarm_minute);
        hourWheel.setWheelBackground(android.R.color.transparent);
        hourWheel.setWheelForeground(R.drawable.wheel_val_holo);
        hourWheel.a(Color.BLACK, 0x88000000, 0);
        hourWheel.setDrawShadows(false);
        minuteWheel.setWheelBackground(android.R.color.transparent);
        minuteWheel.setWheelForeground(R.drawable.wheel_val_holo);
        minuteWheel.a(Color.WHITE, 0x88FFFFFF, 0x00FFFFFF);
        minuteWheel.setDrawShadows(false);

        kankan.wheel.widget.a.e hourAdapter = new kankan.wheel.widget.a.e(context, 0, 23, "%02d");
        hourAdapter.b(context.getResources().getColor(R.color.black_60));
        hourWheel.setViewAdapter(hourAdapter);
        // The hour goes in as the item index, matching how the OK listener reads getCurrentItem
        // back as the hour.
        hourWheel.setCurrentItem(initialHour);
        kankan.wheel.widget.a.e minuteAdapter = new kankan.wheel.widget.a.e(context, 0, 59, "%02d");
        minuteAdapter.b(context.getResources().getColor(R.color.black_60));
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(initialMinute);
        okButton.setOnClickListener(okClickListener);
        dialog.show();
    }
}
