/*
 * Adapts ListItem rows to a pinned-section list. Rows of type 1 show a single title line and are
 * the pinned ones; other rows show a user's nickname, distance with a sex icon, signature and
 * avatar. setItems replaces all rows and refreshes the list. getItemViewType returns the type
 * field, so the list only hands back a recycled view of the same type, and the holder taken from
 * that view's tag has the fields this row needs.
 */
package com.talsaro.sport.person.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.CommFuncs;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.common.utils.ActivityUtils;
import com.talsaro.sport.common.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class NearbyAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {
	private Context context;
	/**
	 * setItems copies the given rows into this list, so later changes to the caller's list are not
	 * seen here.
	 */
	private List<ListItem> items = new ArrayList<ListItem>();

	static class NearbyViewHolder {
		TextView title;
		TextView nickName;
		TextView distance;
		TextView signature;
		SimpleDraweeView headImage;
	}

	public NearbyAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public void setItems(List<ListItem> newItems) {
		items.clear();
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItem item = (ListItem) getItem(position);
		NearbyViewHolder holder;
		if (convertView == null) {
			holder = new NearbyViewHolder();
			// Which layout is inflated and which holder fields are filled depend on the row type.
			// The holder fields for the other layout stay null.
			if (item.type == ListItem.TYPE_ITEM) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.run_list_textview, parent, false);
				holder.title = (TextView) convertView.findViewById(R.id.text1);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.nearby_list_item, parent, false);
				holder.nickName = (TextView) convertView
						.findViewById(R.id.nearby_user_name);
				holder.distance = (TextView) convertView
						.findViewById(R.id.nearby_user_distance);
				holder.signature = (TextView) convertView
						.findViewById(R.id.nearby_user_sign);
				holder.headImage = (SimpleDraweeView) convertView
						.findViewById(R.id.nearby_user_headImage);
			}

			convertView.setTag(holder);
		} else {
			holder = (NearbyViewHolder) convertView.getTag();
		}

		if (item.type == ListItem.TYPE_ITEM) {
			holder.title.setText(items.get(position).title);
		} else {
			UserObject user = item.user;
			// A user row without a user keeps whatever its recycled view showed before.
			if (user != null) {
				holder.nickName.setText(user.getNick());
				holder.distance.setText(ActivityUtils.formatDistance((float) user.getDistance()));
				Drawable drawable;
				// Sex 0 gets the male icon; every other value gets the female icon.
				if (user.getSex() == 0)
					drawable = context.getResources().getDrawable(
							R.drawable.male);
				else
					drawable = context.getResources().getDrawable(
							R.drawable.female);
				// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.distance.setCompoundDrawables(drawable, // left
						null, // top
						null, // right
						null // bottom
				);

				holder.signature.setText(user.getSignature());
				holder.headImage.setImageURI(CommFuncs.getPortraitUrl(user
						.getUserId()));
			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the type values 0 and 1, because getItemViewType returns the type field
		// directly and the list needs every type to be below this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return ((ListItem) getItem(position)).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only type 1 rows, the title rows, are pinned.
		return viewType == 1;
	}

}
