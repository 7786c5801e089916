/*
 * Timer callback that drives CountDownDialog. On each fire it decrements the dialog's
 * remainingSeconds and shows the value. It queues one voice announcement at a fixed second. When
 * the count drops below zero, it stops itself and finishes the dialog. It reads and writes the
 * dialog's package-private fields directly.
 */
package com.talsaro.sport.ui.fitness;

import com.talsaro.common.ui.YDTimer;
import com.talsaro.rejoice.huawei.R;

class CountDownTick extends YDTimer {

    final CountDownDialog dialog;

    /**
     * Passes the period and isForever flag to YDTimer; CountDownDialog.startTimer passes 1000 and
     * true.
     */
    CountDownTick(CountDownDialog countDownDialog, long l, boolean isForever) {
        super(l, isForever);
        this.dialog = countDownDialog;
    }

    @Override
    protected void onFire() {
        dialog.remainingSeconds--;
        if (dialog.remainingSeconds >= 0) {
            dialog.countText.setText(dialog.remainingSeconds + "");
            // A mode other than 0, or a speed of 0, announces the type and duration when 3 remain.
            // Mode 0 with a nonzero speed announces distance and pace when 4 remain.
            if (dialog.mode != 0 || dialog.speed == 0) {
                if (dialog.remainingSeconds == 3) {
                    // Each duration part is spoken only when nonzero: 3725 seconds queues 1 hour,
                    // 2 minutes and 5 seconds, while 3600 queues only 1 hour.
                    dialog.voiceQueue.clear();
                    dialog.voiceQueue.add("fitness/duanlianjijiangkaishi");
                    dialog.voiceQueue.add(CountDownDialog.voicePathFor(dialog.fitnessType));//根据运动类型加入课程名称
                    /**
                     * 语音部分翻译训练时长
                     */
                    if (dialog.totalSeconds / 3600 != 0) {
                        dialog.voiceQueue.add(Integer.toString((dialog.totalSeconds / 3600)));
                        dialog.voiceQueue.add("fitness/xiaoshi");
                    }

                    if ((dialog.totalSeconds % 3600) / 60 != 0) {
                        dialog.voiceQueue.add(Integer.toString(((dialog.totalSeconds % 3600) / 60)));
                        dialog.voiceQueue.add("minute");
                    }
                    if (dialog.totalSeconds % 60 != 0) {
                        dialog.voiceQueue.add(Integer.toString((dialog.totalSeconds % 60)));
                        dialog.voiceQueue.add("fitness/miao");
                    }
                    dialog.voiceQueue.add("fitness/GO");
                    dialog.speakPlan(dialog.voiceQueue);   //语音播放
                }
            } else {
                if (dialog.remainingSeconds == 4) {
                    // The cast truncates, so a speed of 5.9 is spoken as 5.
                    int speedGongli = (int) dialog.speed;  //公里数
                    dialog.voiceQueue.clear();
                    dialog.voiceQueue.add("fitness/duanlianjijiangkaishi");
                    dialog.voiceQueue.add("fitness/paobu");                      //加入跑步
                    dialog.voiceQueue.add(Integer.toString(speedGongli));
                    dialog.voiceQueue.add("fitness/gongli");
                    dialog.voiceQueue.add("fitness/GO");

                    // The pace range is appended only when planText contains the training_speed
                    // string.
                    if (dialog.planText.contains(dialog.context.getString(R.string.training_speed))) {
                        String temp = dialog.extractSegment(dialog.planText, false);
                        // Splits on the full-width colon, '.', '-' and '分'. Elements 1 to 4 must
                        // exist, or this throws ArrayIndexOutOfBoundsException. A segment
                        // splitting into X, 05, 30, 06, 00 queues 5, 30, then 6. "00" is reduced
                        // to "0" and skipped.
                        String[] strSpeed = temp.split("[：.\\-.分]");
                        String time1m, time1s, time2m, time2s;
                        time1m = dialog.stripLeadingZero(strSpeed[1]);
                        time1s = dialog.stripLeadingZero(strSpeed[2]);
                        time2m = dialog.stripLeadingZero(strSpeed[3]);
                        time2s = dialog.stripLeadingZero(strSpeed[4]);

                        dialog.voiceQueue.add("fitness/peisubaochizai");            //加入语音：目标配速
                        if (!time1m.equals("0")) {
                            dialog.voiceQueue.add(time1m);
                            dialog.voiceQueue.add("fitness/fen");
                        }
                        if (!time1s.equals("0")) {
                            dialog.voiceQueue.add(time1s);
                            dialog.voiceQueue.add("fitness/miao");
                        }
                        dialog.voiceQueue.add("fitness/zhi");
                        if (!time2m.equals("0")) {
                            dialog.voiceQueue.add(time2m);
                            dialog.voiceQueue.add("fitness/fen");
                        }
                        if (!time2s.equals("0")) {
                            dialog.voiceQueue.add(time2s);
                            dialog.voiceQueue.add("fitness/miao");
                        }
                        dialog.voiceQueue.add("fitness/zhijian");
                    }
                    dialog.speakPlan(dialog.voiceQueue);   //播放
                }
            }
        } else {
            // Reached on the tick after 0 is shown. cancel stops further fires before the listener
            // runs, and finishListener must have been set.
            this.cancel();
            this.dialog.finished = true;
            this.dialog.finishListener.onFinished(dialog.finished);
            dialog.dismiss();
        }
    }

}
