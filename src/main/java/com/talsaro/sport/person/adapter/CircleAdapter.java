/*
 * Feeds a list view with circle entries, each row showing an image loaded from the entry's URL and
 * the entry's title. It can also open a web detail screen for a chosen entry. The list given to
 * the constructor is used as is and is read by getCount and getCircle, so it must not be null.
 */
package com.talsaro.sport.person.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.person.domain.UserCircleInfo;

import java.util.List;

public class CircleAdapter extends BaseAdapter {

	@Override
	public Object getItem(int position) {
		return getCircle(position);
	}

	private List<UserCircleInfo> circles = null;
	private Context context;

	public CircleAdapter(Context ctx, List<UserCircleInfo> c) {
		this.context = ctx;
		this.circles = c;
	}

	/**
	 * Starts the detail screen with the circle's URL under the "open_url" extra; pos must be a
	 * valid index into the list.
	 */
	public void openCircle(int pos)
	{
		Intent it = new Intent();
        it.setClass(context, WebActivityDetail_.class);
        it.putExtra("open_url", getCircle(pos).getCircle_url());
        
        context.startActivity(it);

	}
	@Override
	public int getCount() {
		return circles.size();
	}

	public UserCircleInfo getCircle(int position) {
		return circles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the circle's own id, not its position.
		return circles.get(position).getCircle_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered. Its child views are looked up
		// again on every call because no holder is kept.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.circle_list_item, null);

		}

		SimpleDraweeView view = (SimpleDraweeView) convertView.findViewById(R.id.circle_img);
		TextView tvName = (TextView) convertView.findViewById(R.id.circle_name);

		UserCircleInfo circle = getCircle(position);
		view.setImageURI(circle.getUrl());

		tvName.setText(circle.getTitle());
		return convertView;
	}

}
