/*
 * Backs a list of alarms with one row each, showing the time, an on/off box, seven repeat boxes
 * and a delete icon. getView binds every row and attaches listeners for the state box, the repeat
 * boxes and the delete icon, each made for that row's position. These listeners edit the shared
 * items list directly. The time label uses one shared listener that reads the position from the
 * label's tag. Listeners change Alarm objects in place, and only deletion reaches the database
 * here; setAlarms and addAlarm redraw after each change.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.person.domain.Alarm;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AlarmListAdapter extends BaseAdapter {
    /**
     * Read and changed directly by the listener classes; getCount, getItem and every row listener
     * index into it by position.
     */
    List<Alarm> items = new ArrayList<>();
    View.OnClickListener itemClickListener = new AlarmItemClickListener(this);
    Context context;
    /**
     * Pads to at least two digits, so hour 7 and minute 5 are shown as 07:05.
     */
    DecimalFormat timeFormat = new DecimalFormat("#00");
    View.OnClickListener emptyClickListener = new EmptyClickListener(this);

    static class AlarmItemViewHolder {
        ImageView deleteIcon;
        LinearLayout repeatContainer;
        CheckBox stateCheckBox;
        TextView timeText;

        AlarmItemViewHolder() {
        }
    }

    public AlarmListAdapter(Context context) {
        this.context = context;
    }

    public void setAlarms(List<Alarm> alarms) {
        this.items.clear();
        if (alarms != null) {
            this.items.addAll(alarms);
        }
        notifyDataSetChanged();
    }

    public void addAlarm(Alarm alarm) {
        this.items.add(alarm);
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The id is just the position, so it shifts for later rows when an earlier alarm is removed.
     */
    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View contentView, ViewGroup parent) {
        AlarmItemViewHolder holder;
        // Only a new row is inflated and has its child views looked up; a recycled row reuses the
        // holder cached in its tag.
        if (contentView == null) {
            holder = new AlarmItemViewHolder();
            contentView = LayoutInflater.from(this.context).inflate(R.layout.alarm_list_item, parent, false);
            holder.timeText = (TextView) contentView.findViewById(R.id.alarm_item_time);
            holder.deleteIcon = (ImageView) contentView.findViewById(R.id.alarm_item_delete);
            holder.stateCheckBox = (CheckBox) contentView.findViewById(R.id.alarm_item_checkbox);
            holder.repeatContainer = (LinearLayout) contentView.findViewById(R.id.alarm_llt_container);
            contentView.setTag(holder);
        } else {
            holder = (AlarmItemViewHolder) contentView.getTag();
        }
        holder.timeText.setText(this.timeFormat.format(this.items.get(position).getHour()) + ":" + this.timeFormat.format(this.items.get(position).getMinute()));
        // Lets the shared itemClickListener find which alarm was tapped, because it has no
        // position of its own.
        holder.timeText.setTag(Integer.valueOf(position));
        holder.timeText.setOnClickListener(this.itemClickListener);
        // State 0 is shown as checked, and any other state as unchecked.
        if (this.items.get(position).getState() == 0) {
            holder.stateCheckBox.setChecked(true);
        } else {
            holder.stateCheckBox.setChecked(false);
        }
        // Bit i of the repeat mask drives child box i of the container. For example, mask 5
        // (binary 101) checks boxes 0 and 2 and clears the others.
        int repeatMode = this.items.get(position).getRepeateMode();
        for (int index = 0; index < 7; index++) {
            if (((1 << index) & repeatMode) >> index == 1) {
                ((CheckBox) holder.repeatContainer.getChildAt(index)).setChecked(true);
            } else {
                ((CheckBox) holder.repeatContainer.getChildAt(index)).setChecked(false);
            }
        }
        holder.stateCheckBox.setTag(this.items.get(position));
        // New listeners are made on every bind, so a recycled row points at its current position
        // and not at the one it was first built for.
        holder.stateCheckBox.setOnClickListener(new AlarmStateToggleListener(this, position));
        // Each repeat box gets its own bit value (1, 2, 4 and so on) as its tag, which
        // AlarmRepeatCheckListener sets or clears in the mask.
        for (int index2 = 0; index2 < holder.repeatContainer.getChildCount(); index2++) {
            holder.repeatContainer.getChildAt(index2).setTag(Integer.valueOf(1 << index2));
            holder.repeatContainer.getChildAt(index2).setOnClickListener(new AlarmRepeatCheckListener(this, position));
        }
        holder.deleteIcon.setOnClickListener(new AlarmDeleteListener(this, position));
        return contentView;
    }
}
