/*
 * Watches the SMS inbox and, when a message containing the app name arrives, fills an EditText
 * with the first run of two or more digits in it. Only messages dated after this observer was
 * created are read, newest first, and scanning stops at the first match. The observer must be
 * registered on the inbox URI elsewhere for onChange to fire.
 */
package com.talsaro.sport.common;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import com.talsaro.yuebase.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsVerifyObserver extends ContentObserver {
    public static final String SMS_INBOX_URI = "content://sms/inbox";
    private static final String TAG = "SmsContent";
    private Activity activity = null;
    private String verifyCode = "";
    private EditText editText = null;
    /**
     * Construction time in milliseconds, used as the lower bound of the query. Older messages,
     * including old codes, are never read.
     */
    private long startTime = 0;

    public SmsVerifyObserver(Activity activity, Handler handler, EditText editText) {
        super(handler);
        this.activity = activity;
        this.editText = editText;
        startTime = System.currentTimeMillis();
        YDLog.i(TAG, "SmsContent");
    }

    @Override
    public void onChange(boolean selfChange) {
        try {
            // Selects messages newer than startTime and sorts them by date descending, so the
            // newest code wins. Any failure, such as missing SMS read permission, is printed and
            // ignored.
            Cursor cursor = activity.managedQuery(Uri.parse(SMS_INBOX_URI), new String[] { "_id", "date", "address",
                    "body", "read" }, "date>?", new String[] { "" + startTime }, "date desc");

            if (null != cursor) {
                boolean hasVerifyMsg = false;
                // The first row is tested separately because moveToNext would otherwise skip it.
                if (cursor.moveToFirst()) {
                    hasVerifyMsg = readSmsCode(cursor);
                }
                // 逐条循环,一般只会有一条
                while (!hasVerifyMsg && cursor.moveToNext()) {
                    hasVerifyMsg = readSmsCode(cursor);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Notifying the superclass after scanning keeps ContentObserver's default handling.
        super.onChange(selfChange);
    }

    /**
     * Returns true only when the body names the app and contains a code. The EditText is written
     * from the thread onChange is dispatched on, which is the constructor's Handler when that
     * handler is non-null.
     */
    private boolean readSmsCode(Cursor cursor) {
        boolean hasVerifyCode = false;
        String number = cursor.getString(cursor.getColumnIndex("address"));// 手机号
        System.out.println(TAG + "sms address:" + number);
        String smsbody = cursor.getString(cursor.getColumnIndex("body"));

        // Messages from other senders are skipped unless their body contains the
        // sms_parter_text_app_name string.
        if (smsbody.indexOf(activity.getString(R.string.sms_parter_text_app_name)) >= 0) {
            Pattern pattern = Pattern.compile("[0-9]{2,}");
            Matcher matcher = pattern.matcher(smsbody.toString());
            // Takes the first run of two or more digits, e.g. "code 1234, valid 5 min" gives "1234".
            verifyCode = matcher.find() ? matcher.group() : "";
            // A successful find always yields two or more digits, so this test only separates a
            // match from the empty-string case.
            if(verifyCode.length() >= 2) {
                editText.setText(verifyCode);
                hasVerifyCode = true;
            }
        }
        return hasVerifyCode;
    }
}
