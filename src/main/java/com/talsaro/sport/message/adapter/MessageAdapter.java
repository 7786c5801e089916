/*
 * Feeds a chat ListView from a list of messages. A message goes on the left when its sender is not
 * the current user and on the right otherwise. Two view types keep recycled rows in the matching
 * layout. Every row shows the sender's portrait, a timestamp and the trimmed text, and tapping the
 * portrait opens the sender's profile.
 */
package com.talsaro.sport.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.domain.MessageObject;
import com.talsaro.sport.common.utils.Utils;
import com.talsaro.sport.controller.account.AppInstance;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private static final String TAG = MessageAdapter.class.getSimpleName();
    Context context;
    private List<MessageObject> messages;
    private LayoutInflater inflater = null;

    public MessageAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears before adding, so the list matches messageObjects exactly, then redraws.
     */
    public void replaceMessages(List<MessageObject> messageObjects) {
        messages.clear();
        messages.addAll(messageObjects);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        MessageObject messageDomain = messages.get(position);
        // Anything not sent by the current user goes left, e.g. sender 42 viewed by user 7 is
        // LEFT, and sender 7 is RIGHT.
        return messageDomain.getFromUserId() != AppInstance.uid() ? MessageType.LEFT : MessageType.RIGHT;
    }

    @Override
    public int getViewTypeCount() {
        // This count matches the two MessageType values, so ListView keeps left and right rows in
        // separate recycling pools.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        View view = convertView;
        MessageObject message = messages.get(position);
        boolean isLeft = (getItemViewType(position) == MessageType.LEFT);
        // With two view types, ListView only hands back a view of this position's type, so a
        // recycled holder already has the right layout.
        if (view == null) {

            if (isLeft) {//left
                view = inflater.inflate(R.layout.message__item_msg_text_left, null);
            } else {//right
                view = inflater.inflate(R.layout.message_item_msg_text_right, null);
            }
            holder = new MessageViewHolder();
            holder.timeView = (TextView) view.findViewById(R.id.tv_sendtime);
            holder.userNameView = (TextView) view.findViewById(R.id.tv_username);
            holder.contentView = (TextView) view.findViewById(R.id.tv_chatcontent);
            holder.headView = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            holder.isLeft = isLeft;
            view.setTag(holder);
        } else {
            holder = (MessageViewHolder) view.getTag();
        }

        holder.headView.setImageURI(CommFuncs.getPortraitUrl(message.getFromUserId()));
        // Message time is in seconds; multiplying by 1000L in long arithmetic gives milliseconds
        // without int overflow.
        Date date = new Date(message.getTime() * 1000L);
        // The format is filled with month, day, hour and minute, each passed through
        // Utils.getTwoNumber. getMonth is 0-based, hence the +1.
        holder.timeView.setText(context.getString(R.string.person_msg_time_message, Utils.getTwoNumber(date.getMonth() + 1),
                Utils.getTwoNumber(date.getDate()),
                Utils.getTwoNumber(date.getHours()), Utils.getTwoNumber(date.getMinutes())));
        // Leading and trailing whitespace is trimmed before display.
        holder.contentView.setText(message.getContent().trim());
        // A new listener is created on every bind and captures this row's message, so a recycled
        // portrait never opens the previous sender.
        holder.headView.setOnClickListener(new OpenProfileClickListener(this, message));
        return view;
    }

    static class MessageViewHolder {
        public TextView timeView;
        public TextView userNameView;
        public TextView contentView;
        public SimpleDraweeView headView;
        public boolean isLeft = true;
    }

    public interface MessageType {
        int LEFT = 0;
        int RIGHT = 1;
    }
}
