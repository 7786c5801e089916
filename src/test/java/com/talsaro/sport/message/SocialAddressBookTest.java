package com.talsaro.sport.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.message.domain.ContactInfo;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** The address book matches phone and SIM contacts to users, follows one and texts an invite to another. */
public class SocialAddressBookTest extends AppTestBase {

    /** The phone's contacts (display_name, data1 number, photo_id, contact_id), as a phone's provider answers. */
    public static class PhoneContacts extends ContentProvider {
        static Object[][] rows = new Object[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return cursor(projection, rows);
        }

        /** The rows' columns the projection asks for. */
        static Cursor cursor(String[] projection, Object[][] rows) {
            List<String> columns = Arrays.asList("display_name", "data1", "photo_id", "contact_id");
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row[columns.indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The SIM card's contacts (content://icc/adn). */
    public static class SimContacts extends PhoneContacts {
        static Object[][] simRows = new Object[0][];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return cursor(projection, simRows);
        }
    }

    private static View row(ListView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.contentEquals(((TextView) child.findViewById(R.id.user_name)).getText())) {
                return child;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void contactsAreMatchedToUsersFollowedAndInvitedBySms() throws Exception {
        ProfileSteps.signIn("13800003001", "我");
        final int jia = ProfileSteps.register("13800003002", "secret2", "跑友甲");
        ProfileSteps.until(() -> AppInstance.account().getRelativeNumInfo() != null);
        PhoneContacts.rows = new Object[][]{
                {"甲", "138 0000 3002", 0, 1},
                {"老王", "13900000000", 0, 2},
        };
        SimContacts.simRows = new Object[][]{{"李雷", "13700000000", 0, 3}};
        Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
        Robolectric.setupContentProvider(SimContacts.class, "icc");

        Intent intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), AddressBook.class);
        AddressBook book = Robolectric.buildActivity(AddressBook.class, intent).setup().get();
        final ListView list = (ListView) book.findViewById(R.id.contact_list);
        ProfileSteps.until(() -> ("跑友甲(" + jia + ")").equals(text(row(list, "甲"), R.id.user_sign))
                && book.findViewById(R.id.group_run_net_control).getVisibility() == View.GONE);
        assertEquals(new TreeSet<>(Arrays.asList("13700000000", "13800003002", "13900000000")), new TreeSet<>(
                Arrays.asList(server.lastRequest("/sport/get_batch_phone_registerd").param("phones").split(","))));
        assertEquals("关注", text(row(list, "甲"), R.id.relation_flag));
        assertEquals("邀请", text(row(list, "老王"), R.id.relation_flag));
        assertEquals("", text(row(list, "老王"), R.id.user_sign));
        assertEquals("邀请", text(row(list, "李雷"), R.id.relation_flag));
        assertEquals("li", ((ContactInfo) list.getAdapter().getItem(2)).getNamePingyin());

        // a follow that fails (the server is away) leaves the row unfollowed and says why
        ShadowToast.reset();
        server.stop();
        row(list, "甲").findViewById(R.id.relation_flag).performClick();
        ProfileSteps.until(() -> ShadowToast.getTextOfLatestToast() != null
                && "关注".equals(text(row(list, "甲"), R.id.relation_flag)));
        System.setProperty("rejoice.server", server.start(0));

        row(list, "甲").findViewById(R.id.relation_flag).performClick();
        assertEquals("已关注", text(row(list, "甲"), R.id.relation_flag));
        ProfileSteps.until(() -> server.lastRequest("/sport/user_follow") != null
                && "add_follow".equals(server.lastRequest("/sport/user_follow").param("oper_type")));
        assertEquals(String.valueOf(jia), server.lastRequest("/sport/user_follow").param("follow_user_id"));
        assertEquals(1, ProfileSteps.post("/sport/user_follow", "oper_type", "get_followed", "user_id", jia)
                .getInt("cnt"));

        row(list, "老王").findViewById(R.id.relation_flag).performClick();
        ProfileSteps.until(() -> shadowOf(book).peekNextStartedActivity() != null);
        Intent sms = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000000", sms.getDataString());
        String shortUrl = server.lastRequest("/invite/invite_sms") == null ? null
                : ProfileSteps.post("/invite/invite_sms", "user_id", AppInstance.uid(), "invited_phone", "13900000000")
                .getString("short_url");
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("点击" + shortUrl + " 接受邀请"));
    }
}
