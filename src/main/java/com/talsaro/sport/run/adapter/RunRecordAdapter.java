/*
 * Lists run records as run_list_view_item rows. setRecords copies the given list into the
 * adapter's own list and notifies observers. getView reuses recycled rows through a ViewHolder
 * kept in each row's tag, so child lookups and font setup happen only when a row is first
 * inflated, while the text values are refreshed on every call.
 */
package com.talsaro.sport.run.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.run.outer.domain.RunObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RunRecordAdapter extends BaseAdapter {

	/**
	 * Built once in the constructor from a resource pattern with the default locale, then shared
	 * by every row.
	 */
	private SimpleDateFormat timeFormat;
	private DecimalFormat distanceFormat;
	private Context context;
	/**
	 * Owned by the adapter and never reassigned; setRecords replaces its contents, so later
	 * changes to the caller's list are not seen.
	 */
	private List<RunObject> records = new ArrayList<>();

	public RunRecordAdapter(Context context) {
		super();
		this.context = context;
		distanceFormat = new DecimalFormat("#0.00");
		timeFormat = new SimpleDateFormat(
				context.getString(R.string.adapter_simple_simple_date_format));
	}

	public void setRecords(List<RunObject> records) {
		this.records.clear();
		this.records.addAll(records);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a record when the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated without attaching it to the parent, its children are cached in a
		// holder, and the holder is stored in the tag that the reuse branch casts back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.run_list_view_item, parent,
					false);
			viewHolder.numView = (TextView) convertView.findViewById(R.id.run_list_item_num);
			viewHolder.paceView = (TextView) convertView.findViewById(R.id.run_list_item_ave);
			viewHolder.timeLongView = (TextView) convertView
					.findViewById(R.id.run_list_item_time_long);
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.run_list_item_type);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.run_list_item_time);
			viewHolder.hintImage = (ImageView) convertView
					.findViewById(R.id.run_list_item_hint_trick);
			// The thin font is applied only on creation because a recycled row keeps it.
			RunUtils.setRoboThin(context, viewHolder.numView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RunObject runObject = records.get(position);
		if (runObject != null) {
			viewHolder.numView.setText(distanceFormat.format(runObject.getDistance() / 1000.0));
			viewHolder.timeView.setText(timeFormat.format(new Date(runObject.getTime() * 1000))
					+ RunUtils.getDetailFormatTime(runObject.getTime() * 1000).format(
							new Date(runObject.getTime() * 1000)));
			// Unlike MonthRecordView this shows only minutes and seconds, so 3725 seconds becomes
			// "62:05".
			viewHolder.timeLongView.setText(String.format("%1$02d:%2$02d",
					runObject.getCost_time() / 60, runObject.getCost_time() % 60));
			viewHolder.paceView.setText(RunUtils.calPace((int) runObject.getDistance(),
					runObject.getCost_time())
					+ context.getString(R.string.item_month_record_tab_sprit_kilimeter));// 距离保存的是米
			// Kind 0 is labelled outdoor, and every other kind, riding included, is labelled
			// indoor.
			if (runObject.getKind_id() == 0) {
				viewHolder.typeView.setText(context.getString(R.string.adapter_simple_run_outdoor));
			} else {
				viewHolder.typeView.setText(context.getString(R.string.adapter_simple_run_indoor));
			}
			if (runObject.getStatus() == 0) {
				viewHolder.hintImage.setVisibility(View.GONE);
			} else {
				viewHolder.hintImage.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Caches one row's child views so getView can skip findViewById on recycled rows.
	 */
	static class ViewHolder {
		TextView numView;
		TextView paceView;
		TextView timeLongView;
		TextView typeView;
		TextView timeView;
		ImageView hintImage;
	}
}
