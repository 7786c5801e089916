/*
 * Backs a list widget with user rows. Callers push data through replaceUsers, and getView binds
 * each row's nick, numeric id and portrait. Each row's button sends a friend request through
 * AddFriendClickListener, which shares this adapter's Context for its toasts. openUserProfile
 * opens a profile screen for any user except the signed-in account.
 */
package com.talsaro.sport.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.person.PersonInfoDisplayActivity;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter{

	/**
	 * The adapter owns this list; replaceUsers refills it in place and never keeps the caller's
	 * list.
	 */
	private List<UserObject> users = new ArrayList<UserObject>();
	Context context;
	public UserListAdapter(Context context) {
		this.context = context;
	}
	
	public void replaceUsers(List<UserObject> users) {
		this.users.clear();
		// A null argument leaves the list empty, which clears the display.
		if (users != null)
			this.users.addAll(users);
		
		this.notifyDataSetChanged();
	}
	
	public void openUserProfile(int position) {
        UserObject user = users.get(position);
        Intent intent = new Intent();
        intent.setClass(context, PersonInfoDisplayActivity.class);
        intent.putExtra(PersonInfoDisplayActivity.EXTRA_USER_ID,
                user.getUserId());

        // The Intent is built first but is started only for other users. Choosing your own row
        // shows a toast instead.
        if (user.getUserId() == AppInstance.uid()) {
            Toast.makeText(context, R.string.user_adapter_cant_check_home_page,
                    Toast.LENGTH_SHORT).show();
        } else {
            context.startActivity(intent);
        }
    }
	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are user ids, so two entries for the same user share an id.
		return users.get(position).getUserId();
	}
	
	@Override
	public int getItemViewType(int position) {
		return 1;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A row is inflated only when no recycled view is offered. Otherwise the holder stored in
		// the view's tag saves the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.friend_list_item, null);
			holder = new ViewHolder();
			holder.userNameView = (TextView)convertView.findViewById(R.id.user_name);
			holder.userIdView = (TextView)convertView.findViewById(R.id.user_id);
			holder.headView   = (SimpleDraweeView)convertView.findViewById(R.id.user_head);
			holder.opButton   = (Button)convertView.findViewById(R.id.op_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		final UserObject user = users.get(position);
		holder.userNameView.setText(user.getNick());
		holder.userIdView.setText(String.valueOf(user.getUserId()));
		holder.headView.setImageURI(Uri.parse(CommFuncs.getPortraitUrl(user.getUserId())));
		holder.opButton.setText(R.string.user_adapter_add);
		// A new listener is attached on every bind, so a recycled row's button always targets the
		// user now shown in it.
		holder.opButton.setOnClickListener(new AddFriendClickListener(this, user));
		return convertView;
	}
	
	static class ViewHolder {
		TextView userNameView;
		TextView userIdView;
		Button opButton;
		SimpleDraweeView headView;
	}
}
