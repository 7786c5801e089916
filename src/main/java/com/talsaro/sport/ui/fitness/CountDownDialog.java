/*
 * Full-screen countdown shown before a workout. show starts a CountDownTick, which decrements
 * remainingSeconds from 5 on each tick, updates countText and queues voice clips describing the
 * plan. Once the count passes zero, the tick reports through the finish listener and dismisses the
 * dialog. The dialog is a static singleton: getInstance reuses the live dialog, with its old
 * arguments, until dismiss clears it. Both listeners must be set before show, since the tick and
 * back-press paths call them without a null check.
 */
package com.talsaro.sport.ui.fitness;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talsaro.common.ui.YDTimer;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

public class CountDownDialog extends Dialog {

    /**
     * Boxed flags that stay null until the countdown finishes or back is pressed.
     */
    public Boolean finished, cancelled;
    FinishListener finishListener;
    private CancelListener cancelListener;

    int totalSeconds;
    String planText;
    Context context;
    int fitnessType;
    float speed;

    protected TextView countText;

    /**
     * The tick decrements before displaying, so the visible count runs 4, 3, 2, 1, 0.
     */
    int remainingSeconds = 5;       //倒计时秒数
    List<String> voiceQueue;
    private YDTimer timer = null;

    private static CountDownDialog instance;
    int mode;

    /**
     * Stores the plan data that CountDownTick reads; voiceQueue starts empty and is refilled by
     * the tick that announces the plan.
     */
    public CountDownDialog(Context context, int styleFullscreen, int type, int totalSeconds, float speed, String planText, int mode) {
        super(context, R.style.Dialog_Fullscreen);

        this.context = context;
        this.fitnessType = type;
        this.totalSeconds = totalSeconds;
        this.speed = speed;
        this.planText = planText;
        this.mode = mode;
        voiceQueue = new ArrayList<>();

        this.setContentView(R.layout.activity_ready_to_start);
        countText = (TextView) findViewById(R.id.count_down_tx_number);
    }

    public void setCancelListener(CancelListener listener) {
        cancelListener = listener;
    }

    public void setFinishListener(FinishListener listener) {
        finishListener = listener;
    }


    /**
     * Get the singleton.
     */
    public static CountDownDialog getInstance(Context context, int type, int totalTime, float speed, String planText, int mode) {
        // Arguments only take effect when no dialog exists; a second call before dismiss returns
        // the first dialog unchanged.
        if (instance == null) {
            instance = new CountDownDialog(context, R.style.Dialog_Fullscreen, type, totalTime, speed, planText, mode);
            instance.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams wl;
            Window window = instance.getWindow();
            // Zero padding plus MATCH_PARENT width and height let the window fill the screen.
            window.getDecorView().setPadding(0, 0, 0, 0);
            wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl); /*修改对话框大小*/
        }
        return instance;
    }

    /**
     * Start the timer
     */
    private void startTimer() {
        // The timer is reused across shows until dismiss drops it.
        if (timer == null) {
            timer = new CountDownTick(this, 1000, true);
        }
        timer.start();
    }

    /**
     * Trims, then drops one leading '0': " 05" gives "5" and "10" stays "10". An empty or blank
     * string throws StringIndexOutOfBoundsException.
     */
    String stripLeadingZero(String number) {
        String str = number.trim();
        return str.substring(0, 1).equals("0") ? str.substring(1, str.length()) : str;
    }

    /**
     * Splitting on the empty group "()" yields one character per element, so indexes match string
     * positions. p1 is the full-width opening parenthesis, or three characters before it when
     * nextSegment is false. p2 is the full-width closing parenthesis, which substring excludes.
     * Later occurrences overwrite earlier ones. For "abcd（x）" with false, p1 = 4 - 3 = 1 and p2 =
     * 6, giving "bcd（x". With neither parenthesis, the result is empty.
     */
    final String extractSegment(String string, Boolean nextSegment) {
        String[] strings = string.split("()");
        int p1 = 0, p2 = 0;
        for (int i = 0; i < strings.length; i++) {
            if ("（".equals(strings[i])) {
                if (nextSegment)
                    p1 = i;
                else
                    p1 = i - 3 >= 0 ? i - 3 : p1;
            }
            if ("）".equals(strings[i])) {
                if (i <= strings.length) {
                    p2 = i;
                }
            }
        }
        return string.substring(p1, p2);
    }

    /**
     * Creates a new VoicePlayer for each announcement.
     */
    void speakPlan(List<String> voiceQueue) {
        new VoicePlayer(context).speakFitnessPlan(voiceQueue);   //语音调用
    }

    /**
     * Maps a fitness type code from 0 to 7 to its voice clip path; any other code returns null.
     */
    public static String voicePathFor(int type) {
        String fit = null;
        switch (type) {
            case 0://步行
                fit = "fitness/buxing";
                break;
            case 1://跑步
                fit = "fitness/paobu";
                break;
            case 2://休息
                fit = "fitness/xiuxi";
                break;
            case 3://快跑
                fit = "fitness/kuaipao";
                break;
            case 4://缓和运动
                fit = "fitness/huanheyundong";
                break;
            case 5://热身运动
                fit = "fitness/reshenyundong";
                break;
            case 6://慢跑
                fit = "fitness/manpao";
                break;
            case 7://乳酸门槛跑
                fit = "fitness/rusuanmenkanpao";
                break;
        }
        return fit;
    }

    @Override
    public void dismiss() {
        // Cancelling here and clearing instance lets the next getInstance build a fresh dialog
        // with the count back at 5.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        instance = null;
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The listener receives true; cancelListener must have been set, or this throws
        // NullPointerException.
        dismiss();
        cancelled = true;
        cancelListener.onCancelled(cancelled);
    }

    @Override
    public void show() {
        // The timer starts before the window shows. If super.show throws, the error is only
        // printed and the countdown keeps running.
        startTimer();
        try {
            super.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    public interface CancelListener {
        void onCancelled(Boolean cancelled);
    }

    public interface FinishListener {
        void onFinished(Boolean finished);
    }
}
