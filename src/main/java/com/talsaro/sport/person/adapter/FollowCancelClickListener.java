/*
 * Reports a click on the followed button to the adapter's listener through onCancelClick, using
 * the position from the view's tag. A bad tag is silently ignored.
 */
package com.talsaro.sport.person.adapter;

import android.view.View;

class FollowCancelClickListener implements View.OnClickListener {
	final FollowAdapter adapter;

	FollowCancelClickListener(FollowAdapter adapter) {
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
		}
	}

}
