/*
 * Feeds a pinned-section list with two kinds of rows. Items of type 1 are section titles that stay
 * pinned, and all other items show one run record. setItems copies the given list and refreshes.
 * getView inflates the layout for the item's type, caches its views in a ViewHolder, and fills
 * them from the item's RunObject. Item type is used directly as the view type, so with
 * getViewTypeCount returning 2, types must be 0 or 1.
 */
package com.talsaro.sport.run.outer.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.common.widget.PinnedSectionListView;
import com.talsaro.sport.run.outer.domain.Item;
import com.talsaro.sport.run.outer.domain.RunObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RunListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
	private List<Item> items = new LinkedList<Item>();
	private Context context = null;
	/**
	 * When true, the grey layer of record rows is made invisible.
	 */
	private boolean greyHidden = false;
	DecimalFormat distanceFormat = new DecimalFormat("#0.00");
	/**
	 * The date pattern is read once from a string resource through the app context when the
	 * adapter is built.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat(ShadowApp.context().getResources().getString(R.string.adapter_simple_simple_date_format));


	public RunListAdapter(Context context){
		this.context = context;
	}
	
	public void setItems(List<Item> items){
		this.items.clear();
		// Passing null leaves the list empty.
		if(items!=null){
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void setGreyHidden(boolean hidden){
		this.greyHidden = hidden;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Item item = getItemAt(position);
		int type = this.getItemViewType(position);
		
		ViewHolder holder = null;

		// 类型1为分组标题, 其余为跑步记录
		if(convertView==null){
			holder = new ViewHolder();
			if(item.type==1){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.run_list_textview, parent, false);
				holder.title = (TextView) convertView.findViewById(R.id.text1);
			}else{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.run_list_view_item, parent, false);
				holder.num = (TextView) convertView.findViewById(R.id.run_list_item_num);
				holder.pace = (TextView)convertView.findViewById(R.id.run_list_item_ave);
				holder.timeLong = (TextView)convertView.findViewById(R.id.run_list_item_time_long);
				holder.type = (TextView)convertView.findViewById(R.id.run_list_item_type);
				holder.time = (TextView)convertView.findViewById(R.id.run_list_item_time);
				holder.hintIcon = (ImageView)convertView.findViewById(R.id.run_list_item_hint_trick);
				RunUtils.setRoboThin(context, holder.num);
			}
			convertView.setTag(holder);

		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(item.type==1){
			holder.title.setText(items.get(position).text);
		}else{
			RunObject list = item.object;
			if(list!=null){
				// Distance is divided by 1000 and shown with two decimals, so 5234 shows as
				// "5.23".
				holder.num.setText(distanceFormat.format(list.getDistance()/1000.0));
				// getTime is in seconds and is multiplied by 1000 for Date. The date part is
				// followed by a time part whose format RunUtils picks for that time.
				holder.time.setText(dateFormat.format(new Date(list.getTime()*1000L)) + RunUtils.getDetailFormatTime(list.getTime()*1000L).format(new Date(list.getTime() * 1000L)));
				// Cost time in seconds is shown as minutes:seconds, so 3725 shows as "62:05".
				// Minutes are not capped at 60.
				holder.timeLong.setText(String.format("%1$02d:%2$02d", list.getCost_time()/60, list.getCost_time()%60));
				holder.pace.setText(RunUtils.calPace((int)list.getDistance(), list.getCost_time()) + context.getString(R.string.item_month_record_tab_sprit_kilimeter));
				// Kind 0 shows as outdoor; any other kind shows as indoor.
				if(list.getKind_id()==0){
					holder.type.setText(R.string.adapter_simple_run_outdoor);
				}else{
					holder.type.setText(R.string.adapter_simple_run_indoor);
				}
				// The hint icon is hidden only when status is 0.
				if(list.getStatus() == 0){
					holder.hintIcon.setVisibility(View.GONE);
				}else {
					holder.hintIcon.setVisibility(View.VISIBLE);
				}
				
			}
			// 灰色layout的处理
            if (greyHidden) {
            	convertView.findViewById(R.id.run_list_item_grey).setVisibility(View.INVISIBLE);
            }
		}
		
		
		return convertView;
	}


	@Override
	public int getViewTypeCount() {
		return 2;
	}


	@Override
	public int getItemViewType(int position) {
		Item item = getItemAt(position);
		return item.type;
	}


	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}


	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	
	public Item getItemAt(int pos){
		return items.get(pos);
	}


	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setItems calls.
		return position;
	}
	
	static class ViewHolder{
		TextView num;
		TextView pace;
		TextView title;
		TextView timeLong;
		TextView type;
		TextView time;
		ImageView hintIcon;
	}

}
