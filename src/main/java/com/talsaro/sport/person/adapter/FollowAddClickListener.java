/*
 * Reports a click on the add button to the adapter's listener through onAddClick, using the
 * position from the clicked view's tag. A bad tag is silently ignored.
 */
package com.talsaro.sport.person.adapter;

import android.view.View;

class FollowAddClickListener implements View.OnClickListener {

	final FollowAdapter adapter;

	FollowAddClickListener(FollowAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		try {
			int pos = (Integer) v.getTag();
			if (adapter.listener != null) {
				adapter.listener.onAddClick(pos);
			}
		} catch (Exception e) {
		}
	}

}
