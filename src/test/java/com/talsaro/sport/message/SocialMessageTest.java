/*
 * Tests the private chat reached from a user's profile: the profile's message button must start
 * MessageActivity, which loads the conversation, marks it read and sends typed text through the
 * server's message endpoints. The partner is created directly in the server state under its lock,
 * with hx_flag set in the first test. The partner's first message is posted before the chat opens,
 * so the first load shows it. The second test checks that whitespace-only text is refused on the
 * device with a toast and sends no request.
 */
package com.talsaro.sport.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;
import com.talsaro.sport.person.PersonInfoDisplayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

/**
 * Chatting with a user on the app's own message endpoints, from the user's profile (through the IM
 * module when the user has hx_flag 1, straight otherwise).
 */
public class SocialMessageTest extends AppTestBase {

    /**
     * Builds the row view from the adapter instead of the laid-out list, so the text can be read
     * even if the ListView has not drawn that position; a null convertView forces a new view.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_chatcontent))
                .getText().toString();
    }

    /** Opens the user's profile and taps its message button, as a user reaches the chat. */
    private MessageActivity openChatWith(int userId, final String nick) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfoDisplayActivity.class);
        intent.putExtra(PersonInfoDisplayActivity.EXTRA_USER_ID, userId);
        final PersonInfoDisplayActivity profile =
                Robolectric.buildActivity(PersonInfoDisplayActivity.class, intent).setup().get();
        // Waits until the profile shows the nick, so the user has loaded before the button is
        // tapped.
        ProfileSteps.until(() -> nick.contentEquals(((TextView) profile.findViewById(R.id.person_name)).getText()));
        // Clears any activities the profile already queued, so getNextStartedActivity returns the
        // one the button starts.
        shadowOf(profile).clearNextStartedActivities();
        profile.findViewById(R.id.person_info_send_msg).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        return Robolectric.buildActivity(MessageActivity.class, chat).setup().get();
    }

    @Test
    public void chatShowsThePartnersMessageAndSendsMine() throws Exception {
        final int me = ProfileSteps.signIn("13800001001", "我");
        final int lin;
        // Server state is changed while holding its lock, since requests may be served on another
        // thread at the same time.
        synchronized (server.state()) {
            ServerState.User user = server.state().createUser("小林");
            user.info.put("hx_flag", 1);
            lin = user.id;
        }
        // Posted before the chat opens, so the first load finds exactly one message.
        ProfileSteps.post("/sport/send_message", "from_user_id", lin, "to_user_id", me, "content", "明早跑步吗");

        final MessageActivity chat = openChatWith(lin, "小林");
        final ListView list = (ListView) chat.findViewById(R.id.message_list_view);
        ProfileSteps.until(() -> list.getAdapter().getCount() == 1);
        assertNotNull(ProfileSteps.findText(chat.getWindow().getDecorView(), "与小林的私信"));
        assertEquals("明早跑步吗", row(list, 0));
        // Opening the chat must also mark the partner's messages as read, with the partner as
        // from_user_id.
        ProfileSteps.until(() -> server.lastRequest("/sport/read_message") != null);
        assertEquals(String.valueOf(lin), server.lastRequest("/sport/read_message").param("from_user_id"));

        ((EditText) chat.findViewById(R.id.person_msg_edit)).setText("好的，六点见");
        chat.findViewById(R.id.message_send_but).performClick();
        // After a send the screen fetches the conversation again and clears the input; all four
        // conditions are polled together because they complete at different times.
        ProfileSteps.until(() -> server.lastRequest("/sport/send_message") != null
                && server.lastRequest("/sport/get_message") != null && list.getAdapter().getCount() == 2
                && ((EditText) chat.findViewById(R.id.person_msg_edit)).getText().length() == 0);
        assertEquals(String.valueOf(lin), server.lastRequest("/sport/send_message").param("to_user_id"));
        assertEquals(String.valueOf(me), server.lastRequest("/sport/send_message").param("from_user_id"));
        assertEquals("明早跑步吗", row(list, 0));
        assertEquals("好的，六点见", row(list, 1));
        // The sent message at position 1 must use view type 1.
        assertEquals(1, list.getAdapter().getItemViewType(1));
        // Confirms on the server that the conversation, seen from the partner's side, holds both
        // messages.
        ProfileSteps.until(() -> ProfileSteps.post("/sport/get_message", "user_id", lin, "strange_user_id", me)
                .getJSONArray("messages").length() == 2);
    }

    @Test
    public void aBlankMessageIsNotSent() throws Exception {
        ProfileSteps.signIn("13800001002", "我");
        final int lin;
        synchronized (server.state()) {
            lin = server.state().createUser("小林").id;
        }
        MessageActivity chat = openChatWith(lin, "小林");
        // Counts send requests before the tap, so the later check compares counts and does not
        // need an empty server log.
        int sent = ProfileSteps.count(server, "/sport/send_message");
        ((EditText) chat.findViewById(R.id.person_msg_edit)).setText("   ");
        chat.findViewById(R.id.message_send_but).performClick();
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
        // Lets pending work finish, so a request sent late would still be counted.
        ProfileSteps.settle();
        assertEquals(sent, ProfileSteps.count(server, "/sport/send_message"));
    }
}
