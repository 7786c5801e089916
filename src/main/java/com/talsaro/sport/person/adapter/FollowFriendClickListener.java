/*
 * Reports a click on the friend icon to the adapter's listener through onCancelClick, using the
 * tagged position. Unlike the other two listeners, it prints any failure, such as a missing tag.
 */
package com.talsaro.sport.person.adapter;

import android.view.View;

class FollowFriendClickListener implements View.OnClickListener {
	final FollowAdapter adapter;

	FollowFriendClickListener(FollowAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		try {
			int pos = (Integer) v.getTag();
			if (adapter.listener != null) {
				adapter.listener.onCancelClick(pos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
