/*
 * Shows followed users with avatar, nickname, signature and a relation button whose look and click
 * action depend on each entry's status. getView picks one of three button styles by status. Each
 * style installs a click listener that reads the row position stored in the button layout's tag
 * and reports it to the FollowActionListener set on this adapter. Entries are only ever appended,
 * through addFollows, which also refreshes the list.
 */
package com.talsaro.sport.person.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.person.domain.UserFollowInfos;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends BaseAdapter {
	private Context context;
	private List<UserFollowInfos> follows = new ArrayList<UserFollowInfos>();
	/**
	 * Package-visible so the click listener classes can reach it. It stays null until setListener
	 * is called, and until then clicks do nothing.
	 */
	FollowActionListener listener = null;

	static class FollowViewHolder {
		SimpleDraweeView userHead;
		TextView userName;
		TextView userSign;
		TextView relationFlag;
		SimpleDraweeView relationFlagImage;
		FrameLayout statusLayout;
	}

	public FollowAdapter(Context context) {
		this.context = context;
	}

	public List<UserFollowInfos> getFollows() {
		return follows;
	}

	public interface FollowActionListener {
		public void onAddClick(int position);

		public void onCancelClick(int position);
	}

	public void setListener(FollowActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Appends to the current entries instead of replacing them; duplicates are not filtered.
	 */
	public void addFollows(List<UserFollowInfos> follows) {
		this.follows.addAll(follows);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return follows.size();
	}

	@Override
	public Object getItem(int position) {
		return follows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FollowViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.follow_list_item, null);
			holder = new FollowViewHolder();

			holder.userHead = (SimpleDraweeView) convertView
					.findViewById(R.id.user_head);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.userSign = (TextView) convertView.findViewById(R.id.user_sign);
			holder.relationFlag = (TextView) convertView.findViewById(R.id.relation_flag);
			holder.relationFlagImage = (SimpleDraweeView) convertView
					.findViewById(R.id.relation_flag_image);
			holder.statusLayout = (FrameLayout) convertView
					.findViewById(R.id.follow_list_item_status_layout);

			convertView.setTag(holder);
		} else {
			holder = (FollowViewHolder) convertView.getTag();
		}

		UserFollowInfos follow = follows.get(position);
		// The relation image is never given a URI, so this placeholder is the picture it shows.
		holder.relationFlagImage.getHierarchy().setPlaceholderImage(R.mipmap.icon_relation);
		holder.userHead.setImageURI(CommFuncs.getPortraitUrl(follow.getUser_id()));
		holder.userName.setText(follow.getNick());
		holder.userSign.setText(follow.getSign());

		// The position is stored on the button layout so the shared click listeners know which
		// entry was tapped. It is set on every bind because rows are recycled.
		holder.statusLayout.setTag(position);

		// No relation button is shown for the user's own entry or when nobody is logged in.
		// Clearing the background and the listener removes any button left over from a recycled
		// row.
		if (follow.getUser_id() == AppInstance.uid()
				|| !AppInstance.account().hasLogin()) {
			holder.relationFlag.setVisibility(View.GONE);
			holder.relationFlagImage.setVisibility(View.GONE);
			holder.statusLayout.setBackgroundDrawable(null);
			holder.statusLayout.setOnClickListener(null);
		} else {
			// Statuses 0 and 2 show the add button, 1 the followed button and 3 the friend icon.
			// Any other value leaves whatever the recycled row showed before.
			switch (follow.getStatus()) {
			case 0:
			case 2:
				showAddButton(holder.relationFlag, holder.relationFlagImage, holder.statusLayout);
				break;
			case 1:
				showAddedButton(holder.relationFlag, holder.relationFlagImage, holder.statusLayout);
				break;
			case 3:
				showFriendButton(holder.relationFlag, holder.relationFlagImage, holder.statusLayout);
				break;
			}

		}

		return convertView;
	}

	/**
	 * Filled background with white "add attention" text; a click is reported through onAddClick.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showAddButton(TextView relationText,
			SimpleDraweeView relationImage, FrameLayout cancelLayout) {

		cancelLayout.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.bg_solid_relation_status_friend_list));
		relationImage.setVisibility(View.GONE);
		relationText.setVisibility(View.VISIBLE);
		relationText.setTextColor(context.getResources()
				.getColor(R.color.white));
		relationText.setText(context
				.getString(R.string.person_adapter_add_attention));
		cancelLayout
				.setOnClickListener(new FollowAddClickListener(this));
	}

	/**
	 * Outlined background with green "has added attention" text; a click is reported through
	 * onCancelClick.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showAddedButton(TextView relationText,
			SimpleDraweeView relationImage, FrameLayout cancelLayout) {

		cancelLayout.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.bg_stroken_relation_status_friend_list));
		relationImage.setVisibility(View.GONE);
		relationText.setVisibility(View.VISIBLE);
		relationText.setTextColor(context.getResources().getColor(
				R.color.color_1cc019));
		relationText.setText(context
				.getString(R.string.person_adapter_has_add_attention));
		cancelLayout
				.setOnClickListener(new FollowCancelClickListener(this));
	}

	/**
	 * Hides the text and shows the relation image on a filled background. A click is also reported
	 * through onCancelClick, so the listener treats it like the followed state.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showFriendButton(TextView relationText,
			SimpleDraweeView relationImage, FrameLayout cancelLayout) {
		// Any error while applying the style is printed and swallowed.
		try {
			cancelLayout.setBackgroundDrawable(context.getResources()
					.getDrawable(
							R.drawable.bg_solid_relation_status_friend_list));
			relationText.setVisibility(View.GONE);

			relationImage.setVisibility(View.VISIBLE);

			cancelLayout
					.setOnClickListener(new FollowFriendClickListener(this));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
