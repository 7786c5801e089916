/*
 * Feeds a ListView of phone contacts. For each row it looks up the contact's number in the
 * number-to-user-id map, then reads a cached user object under that id. A found user gets
 * portrait, nick and id, plus a followed or add-follow button chosen by the contact's status. A
 * contact with no cached user gets an invite button. The row position is stored as the button's
 * tag, and the click listener classes read it to report back through ContactActionListener.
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
import com.talsaro.sport.cache.SpCahce;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.message.domain.ContactInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactAdapter extends BaseAdapter {
    Context context;
    /**
     * This list is package-visible so the click listeners can read and update entries by position;
     * replaceContacts swaps its whole contents.
     */
    List<ContactInfo> contacts = new ArrayList<>();
    private SpCahce<UserObject> userCache = null;
    ContactActionListener listener = null;
    /**
     * Maps a contact number to a user id. It is supplied by the caller and consulted on every
     * getView.
     */
    private final Map<String, Integer> userIdByNumber;

    public ContactAdapter(Context context, Map<String, Integer> userIdByNumber) {
        this.context = context;
        this.userIdByNumber = userIdByNumber;
        userCache = new SpCahce<>(context);
    }

    /**
     * Clearing before adding makes the list match infos exactly; notifyDataSetChanged then redraws
     * every row.
     */
    public void replaceContacts(List<ContactInfo> infos) {
        contacts.clear();
        contacts.addAll(infos);
        notifyDataSetChanged();
    }

    public void setListener(ContactActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they do not follow a contact when the list is replaced.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        View view = convertView;
        // The four child views are looked up only when a row is first inflated; a recycled row
        // gets its holder back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.follow_list_item, null);
            holder = new ContactViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.user_name);
            holder.signView = (TextView) view.findViewById(R.id.user_sign);
            holder.headView = (SimpleDraweeView) view.findViewById(R.id.user_head);
            holder.relationView = (TextView) view.findViewById(R.id.relation_flag);
            view.setTag(holder);
        } else {
            holder = (ContactViewHolder) view.getTag();
        }
        ContactInfo info = contacts.get(position);
        // A number missing from the map falls back to id 0, so the cache is then read under the
        // key "0".
        int userId = 0;
        if (userIdByNumber.containsKey(info.getNumber())) {
            userId = userIdByNumber.get(info.getNumber());
        }
        // The cache key is the id as a string, e.g. id 1024 reads key "1024". A null result
        // selects the invite button below.
        UserObject user = userCache.getSpObject(new UserObject(), "" + userId);
        holder.nameView.setText(info.getUserName());
        // The tag lets the click listeners recover which contact was tapped.
        holder.relationView.setTag(position);

        if (user != null) {
            // The bare id shown here is overwritten by either status branch below with nick and
            // id, e.g. nick Ann with id 7 shows Ann(7).
            holder.signView.setText(String.valueOf(user.getUserId()));
            holder.headView.setImageURI(CommFuncs.getPortraitUrl(user.getUserId()));
            String status = info.getStatus();
            if (status.equals("STATUS_IS_ATTENTION")) {
                showAttentionButton(holder.relationView);
                holder.signView.setText(user.getNick() + "(" + user.getUserId() + ")");
            } else if (status.equals("STATUS_NOT_ATTENTION")) {
                showAddAttentionButton(holder.relationView);
                holder.signView.setText(user.getNick() + "(" + user.getUserId() + ")");
            }
        } else {
            showInviteButton(holder.relationView);
            holder.signView.setText("");
        }
        return view;
    }

    public void showAttentionButton(TextView button) {
        button.setBackgroundColor(context.getResources().getColor(R.color.msg_bg));
        button.setTextColor(context.getResources().getColor(R.color.person_text_color));
        button.setText(R.string.address_book_adapter_have_attention);
        // The followed state gets a listener that ignores taps, which replaces any listener left
        // on a recycled button.
        button.setOnClickListener(new EmptyClickListener(this));
    }

    public void showAddAttentionButton(TextView button) {
        button.setBackgroundResource(R.drawable.but_relation_single);
        button.setTextColor(context.getResources().getColor(R.color.white));
        button.setText(R.string.address_book_adapter_add_attention);
        // Tapping this button follows the contact and flips this same button to the followed
        // style.
        button.setOnClickListener(new AttentionClickListener(this));
    }

    /**
     * This style also clears compound drawables, which the other two button styles leave
     * untouched.
     */
    public void showInviteButton(TextView button) {
        button.setBackgroundResource(R.drawable.but_relation_single);
        button.setTextColor(context.getResources().getColor(R.color.white));
        button.setText(R.string.address_book_adapter_invite);
        button.setCompoundDrawables(null, null, null, null);
        button.setOnClickListener(new InviteClickListener(this));
    }

    /**
     * The holder is kept in the row's tag, so findViewById runs once per inflated row.
     */
    static class ContactViewHolder {
        TextView nameView;
        TextView signView;
        SimpleDraweeView headView;
        TextView relationView;
    }

    /**
     * Implemented by the screen that hosts the list. It is called with the row position for follow
     * taps and with the contact number for invite taps.
     */
    public interface ContactActionListener {
        void onAttentionClicked(int pos);

        void onInviteClicked(String phone);
    }
}
