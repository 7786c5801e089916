package com.talsaro.sport.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.talsaro.common.net.NetResult;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.message.domain.PhoneUser;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Started by AutoFriendActivity once the account is registered: uploads the phone numbers of the
 * address book (get_batch_phone_registerd, in batches of 100 through UserNetImp) so the server can
 * match them to users, then stops. The "contact uploaded" flag saved before the start is cleared
 * again when the upload fails.
 */
public class ContactService extends Service {

    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.NUMBER
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Set<String> numbers = readNumbers();
        if (numbers.isEmpty()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        UserNetImp.getPhonesUser(numbers.iterator(), new UserNetImp.PhoneUsersCallback() {
            @Override
            public void onPhoneUsers(List<PhoneUser> users, NetResult res) {
                if (!res.ok()) {
                    Configs.getInstance().saveContact(false);
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * Numbers with spaces removed, as AddressBook keys them; an unreadable provider (no permission)
     * gives an empty set.
     */
    private Set<String> readNumbers() {
        Set<String> numbers = new LinkedHashSet<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    PROJECTION, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (!TextUtils.isEmpty(number)) {
                    numbers.add(number.replace(" ", ""));
                }
            }
        } catch (Exception e) {
            // no contacts permission: nothing to upload
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return numbers;
    }
}
