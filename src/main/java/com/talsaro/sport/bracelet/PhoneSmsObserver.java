/*
 * Tells the band about new inbox messages. The constructor records the highest inbox row id. Each
 * change notification queries that id again and alerts only when it has grown, so notifications
 * for reads, edits or deletions that add no message are ignored.
 */
package com.talsaro.sport.bracelet;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.talsaro.sport.bracelet.device.BraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControlManager;
import com.talsaro.sport.common.Configs;

/**
 * Watches content://sms/ and, when a new message lands in the inbox and "SMS remind" is on, tells
 * the band (24 01).
 */
public class PhoneSmsObserver extends ContentObserver {

    private static final Uri INBOX = Uri.parse("content://sms/inbox");

    private final Context context;
    private long lastId = -1;

    public PhoneSmsObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        lastId = newestInboxId();
    }

    /**
     * Sorts the inbox by _id descending and reads the first row. It returns -1 when the inbox is
     * empty, the query yields null or the query throws, and it always closes the cursor.
     */
    private long newestInboxId() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(INBOX, new String[]{"_id"}, null, null, "_id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception ignored) {
            // no SMS provider or no permission
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    @Override
    public void onChange(boolean selfChange) {
        long newest = newestInboxId();
        if (newest <= lastId) {
            return;
        }
        // The id is recorded before the setting and connection checks, so a message that arrives
        // while reminders are off or the band is disconnected is never alerted later.
        lastId = newest;
        if (Configs.getInstance().isBleNotifyReceiveSms() && Configs.getInstance().isDeviceConnect()
                && BraceletControlManager.getInstance().getControl() instanceof BraceletControl) {
            ((BraceletControl) BraceletControlManager.getInstance().getControl()).alertMessage();
        }
    }
}
