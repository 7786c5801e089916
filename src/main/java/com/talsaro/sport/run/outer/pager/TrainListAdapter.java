/*
 * List adapter for pace-training rows, each showing one TrainItem's speed and pace. setTrains
 * replaces the contents with a copy of the given list and refreshes. getView reuses a recycled
 * view when one is given and looks up both text views on every call.
 */
package com.talsaro.sport.run.outer.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.run.outer.domain.TrainItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 配速训练详情列表适配器
 */
public class TrainListAdapter extends BaseAdapter {

    private Context context;
    private List<TrainItem> trains = new ArrayList<TrainItem>();

    public TrainListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return trains.size();
    }

    @Override
    public Object getItem(int position) {
        return trains.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setTrains(List<TrainItem> trains) {
        this.trains.clear();
        this.trains.addAll(trains);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.training_list_item, null);
        }
        TextView speed = (TextView) convertView.findViewById(R.id.train_speed);
        TextView pace = (TextView) convertView.findViewById(R.id.train_pace);
        // Concatenation turns the speed into a String, so setText never takes a numeric value as a
        // resource id.
        speed.setText("" + trains.get(position).getSpeed());
        pace.setText(trains.get(position).getPace());

        return convertView;
    }
}
