/*
 * Shows a chat screen between the current user and the user whose id arrives in the fromUserId
 * extra. onCreate binds views and the send listener, then initData. When an id is given,
 * loadUserInfo takes both users from SpCahce or requests them by network. showUserInfo sets the
 * title, shows any cached conversation, requests fresh messages and marks them read. cacheAndShow
 * stores a result under the peer's id and shows it. Messages are kept in a list sorted by time and
 * passed to MessageAdapter, and a sent message is added to that list before its request goes out.
 */
package com.talsaro.sport.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.cache.SpCahce;
import com.talsaro.sport.common.domain.MessageObject;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.user.UserNetImp;
import com.talsaro.sport.message.adapter.MessageAdapter;
import com.talsaro.sport.message.domain.MessagesResult;
import com.talsaro.sport.person.BaseActivity;
import com.talsaro.sport.person.domain.UserInfos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息列表界面
 */
public class MessageActivity extends BaseActivity {

    /**
     * Intent extra key; start uses it to pass the peer's user id.
     */
    public static final String EXTRA_FROM_USER_ID = "fromUserId";
    private static String TAG = MessageActivity.class.getSimpleName();
    protected ListView listView;
    protected EditText inputEdit;
    protected Button sendButton;
    private List<MessageObject> messages;
    private MessageAdapter adapter;
    int fromUserId;
    UserInfos userInfos;
    /**
     * Window passed to both the friend and the stranger message requests.
     */
    private int offset = 0;
    private int pageSize = 50;
    /**
     * Cache entries are keyed by user id as a string.
     */
    SpCahce<UserObject> userCache = new SpCahce<>(this);
    private SpCahce<MessagesResult> messagesCache = new SpCahce<MessagesResult>(this);

    public static void start(Context context, int fromUserId)
    {
        Intent intent = new Intent();
        intent.setClass(context, MessageActivity.class);
        intent.putExtra(EXTRA_FROM_USER_ID, fromUserId);
        context.startActivity(intent);
    }

    public  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);

        bindViews();
        bindListeners();
        initData();
    }

    private void bindViews()
    {
        listView = (ListView)findViewById(R.id.message_list_view);
        inputEdit = (EditText)findViewById(R.id.person_msg_edit);
        sendButton = (Button)findViewById(R.id.message_send_but);
    }

    private void bindListeners()
    {
        MessageClickListener clickListener = new MessageClickListener(this);
        findViewById(R.id.message_send_but).setOnClickListener(clickListener);
    }

    protected void initData()
    {
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        fromUserId = getIntent().getIntExtra(EXTRA_FROM_USER_ID, 0);

        messages = new ArrayList<>();
        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);
        // 0 is the extra's default and means no peer was given; then no user or messages are
        // loaded.
        if (fromUserId != 0) {
            setBgContainerBackground(android.R.color.transparent);
            loadUserInfo();
        }
    }

    protected void loadUserInfo()
    {
        UserObject user = userCache.getSpObject(new UserObject(), "" + fromUserId);
        UserObject me = userCache.getSpObject(new UserObject(), "" + AppInstance.uid());
        // Both users must be cached, since loadMessages reads the own user's friend list;
        // otherwise both are requested in one call.
        if (user != null && me != null){
            showUserInfo(user);
        } else {
            // Ids joined by a comma, for example "17,42".
            String userIds = fromUserId + "," + AppInstance.uid();
            UserNetImp.getUsersInfo(userIds, new MessageUserCallback(this));
        }
    }

    void showUserInfo(UserObject user)
    {
        setTitleText2(this.getString(R.string.person_msg_message, user.getNick()));
        // The cached conversation shows at once, and the network reply follows after loadMessages.
        MessagesResult cache = messagesCache.getSpObject(new MessagesResult(), "" + fromUserId);
        if (null != cache)
        {
            showMessages(cache);
        }
        loadMessages();
        markMessagesRead();
    }

    protected void setTitleText2(String title)
    {
        super.setTitle(title);
    }

    protected void markMessagesRead()
    {
        UserNetImp.userReadMsg(fromUserId, AppInstance.uid());
    }

    protected void loadMessages()
    {
        // A missing cached user or a null friend list counts as not a friend. Any other failure is
        // swallowed and no messages are fetched.
        try
        {
            // Uses userInfos when it is set, otherwise the own user from the cache.
            UserObject me = userInfos == null ? (UserObject)userCache.getSpObject(new UserObject(), "" + AppInstance.uid()) : userInfos.getUserObjectById(AppInstance.uid());
            List<Integer> friendUserIds = me == null ? null : me.getFriendUserIds();
            boolean isFriend = friendUserIds != null && friendUserIds.contains(fromUserId);

            if (isFriend){
                // Friends and strangers use different requests and different callback classes.
                UserNetImp.getFriendMsg(fromUserId, offset, pageSize, new MessagesCallback(this));
            } else {
                UserNetImp.getStrangerMessage(fromUserId, offset, pageSize, new MessagesRefreshCallback(this));
            }
        }
        catch (Exception e)
        {

        }
    }

    final void cacheAndShow(MessagesResult messagesResult)
    {
        // Integer.toString gives the same key as the "" + fromUserId lookup in showUserInfo.
        messagesCache.saveObject(messagesResult, Integer.toString(fromUserId));
        showMessages(messagesResult);
    }

    /**
     * 更新整个列表
     * @param messagesResult
     */
    public void showMessages(MessagesResult messagesResult)
    {
        messages.clear();
        // This local list shadows the field; this.messages below is the field.
        List<MessageObject> messages = messagesResult.getMessages();
        if (messages != null)
        {
            // Ascending by time, so the newest message is at the bottom of the list.
            Collections.sort(messages, MessageTimeComparator.getInstance());
            this.messages.addAll(messages);
            refreshList();
        }
    }

    protected void refreshList()
    {
        adapter.replaceMessages(messages);
        // Posted, so the selection follows the relayout that clearing inputEdit below causes.
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Scrolls to the last, newest row.
                listView.setSelection(adapter.getCount() - 1);
            }
        });
        inputEdit.setText("");
    }

    public void friendPage(View view)
    {
    }

    protected void sendMessage(int fromuserId, String message)
    {
        UserNetImp.sendMsg(fromuserId, message, new MessageRefreshCallback(this));
    }

    public void sendMessageFromInput()
    {
        MessageObject msg = new MessageObject();
        msg.setFromUserId(AppInstance.uid());
        // Text with only whitespace is rejected, but accepted text is sent untrimmed.
        if (inputEdit.getText().toString().trim().length() < 1)
        {
            Toast.makeText(this, this.getString(R.string.person_msg_nompty), Toast.LENGTH_SHORT).show();
        }
        else
        {
            msg.setContent(inputEdit.getText().toString());
            // Time in seconds, the same unit the sort compares.
            msg.setTime(System.currentTimeMillis() / 1000);

            // Added to the list before the server answers, so the message shows at once.
            messages.add(msg);
            sendMessage(fromUserId, msg.getContent());
            adapter.notifyDataSetChanged();
            listView.setSelection(messages.size()-1);
        }

    }
    /**
     * One shared comparator, made lazily with a double-checked lock.
     */
    public  static class MessageTimeComparator implements Comparator
    {

        private static MessageTimeComparator instance;
        private static Object lock = new Object();

        public static MessageTimeComparator getInstance()
        {
            if (null == instance)
            {
                synchronized (lock)
                {
                    if (null == instance)
                    {
                        instance = new MessageTimeComparator();
                    }
                }
            }
            return instance;
        }

        @Override
        public int compare(Object o1, Object o2) {
            MessageObject l = (MessageObject)o1;
            MessageObject r = (MessageObject)o2;
            // The difference is turned into -1, 0 or 1 instead of cast to int, because a long
            // difference can overflow int. Times 100 and 40 give 60, so the result is 1.
            long diff = l.getTime() - r.getTime();
            if (diff > 0) return 1;
            if (diff < 0) return -1;
            return 0;
        }
    }

}
