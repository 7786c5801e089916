/*
 * Adapter that always shows four fixed rows (distance from steps, calories, sleep, heart rate),
 * filled from four counters rather than from its item list. updateValues stores new counters and
 * triggers a redraw. getView then inflates one shared layout per row, caches its child views in a
 * ViewHolder, and picks what to show and hide by the row's view type, which equals the position
 * modulo four. Rows 0 and 1 print a counter divided by 100 with two decimals. Rows 2 and 3 show an
 * arrow and a hint text instead of numbers.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DostyleListAdapter extends BaseAdapter {
    /**
     * Shared formatter that always prints two decimals, e.g. 1234 / 100d formats as "12.34".
     */
    private static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00");
    /**
     * Serves as both the row count and the number of view types, so the adapter has exactly four
     * rows, one of each type.
     */
    public static final int VIEW_TYPE_COUNT = 4;
    /**
     * The counters start at 0, so before updateValues is called rows 0 and 1 show "0.00".
     */
    private int steps = 0;
    private int calories = 0;
    private int sleepMinutes = 0;
    private int heartRate = 0;
    private Context context = null;
    private List<String> items = new ArrayList<>();

    public DostyleListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all four counters at once and calls notifyDataSetChanged so the visible rows are
     * rebound with the new values.
     */
    public void updateValues(int step,int  calorie,int sleepTimes,int heartRate){
        this.steps =step;
        this.calories = calorie;
        this.sleepMinutes = sleepTimes;
        this.heartRate = heartRate;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Fixed at four regardless of the items list, so positions 0 to 3 always exist.
        return VIEW_TYPE_COUNT;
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
    public int getItemViewType(int position) {
        // With four rows this equals the position itself; the modulo keeps the type within 0..3,
        // the range getViewTypeCount allows.
        return position % VIEW_TYPE_COUNT;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row carries its ViewHolder in the tag, so findViewById runs only when a row
        // is first inflated; the list reuses views only within the same view type, so visibility
        // changes made for one row type do not carry into another.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.jd_dostyle_walk, parent, false);
            holder.textOne = (TextView)convertView.findViewById(R.id.jd_dostyle_text_one);
            holder.textTwo = (TextView)convertView.findViewById(R.id.jd_dostyle_text_two);
            holder.textThree = (TextView)convertView.findViewById(R.id.jd_dostyle_text_there);
            holder.textFour = (TextView)convertView.findViewById(R.id.jd_dostyle_text_four);
            holder.hintText = (TextView)convertView.findViewById(R.id.jd_dostyle_text_hint);
            holder.runText = (TextView) convertView.findViewById(R.id.jd_dostyle_tx_run);
            holder.iconView = (ImageView)convertView.findViewById(R.id.jd_dostyle_image);
            holder.lineView = convertView.findViewById(R.id.do_style_view_line);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.jd_dostyle_image_arrow);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Distance comes straight from the step counter, and case 0 divides it by 100: 2500 steps
        // shows "25.00" with the kilometre unit.
        double distance = steps;
        switch (getItemViewType(position)){
            case 0:
                 holder.iconView.setImageResource(R.drawable.icon_steps);
                 holder.lineView.setVisibility(View.GONE);
                 holder.runText.setVisibility((View.GONE));
                 holder.arrowView.setVisibility(View.GONE);
                 holder.textOne.setText(DECIMAL_FORMAT.format(distance/100d));
                 holder.textTwo.setText(context.getString(R.string.run_distance_kilometer_unit));
                 holder.textThree.setVisibility(View.GONE);
                 holder.textFour.setVisibility(View.GONE);
                 holder.hintText.setVisibility(View.GONE);
                 break;
            case 1:
                holder.iconView.setImageResource(R.drawable.icon_calories);
                holder.lineView.setVisibility(View.GONE);
                holder.runText.setVisibility((View.GONE));
                holder.arrowView.setVisibility(View.GONE);
                // Calories use the same scaling, so a counter of 35000 is shown as "350.00" with
                // the kcal unit.
                holder.textOne.setText(DECIMAL_FORMAT.format(calories/100d));
                holder.textTwo.setText(context.getString(R.string.common_unit_kcalories));
                holder.textThree.setVisibility(View.GONE);
                holder.textFour.setVisibility(View.GONE);
                holder.hintText.setVisibility(View.GONE);
                break;
            case 2:
                holder.iconView.setImageResource(R.drawable.icon_sleep);
                holder.lineView.setVisibility(View.GONE);
                holder.runText.setVisibility((View.GONE));
                // The sleep and heart-rate rows hide every value text and show the arrow and a
                // hint string instead.
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.textOne.setVisibility(View.GONE);
                holder.textTwo.setVisibility(View.GONE);
                holder.textThree.setVisibility(View.GONE);
                holder.textFour.setVisibility(View.GONE);
                holder.hintText.setText(context.getString(R.string.jd_sprot_info_sleep_detail));
                break;
            case 3:
                holder.iconView.setImageResource(R.mipmap.heart_rate_icon_2x);
                holder.lineView.setVisibility(View.GONE);
                holder.runText.setVisibility((View.GONE));
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.textOne.setVisibility(View.GONE);
                holder.textTwo.setVisibility(View.GONE);
                holder.textThree.setVisibility(View.GONE);
                holder.textFour.setVisibility(View.GONE);
                holder.hintText.setText("心率");
                break;
            // Not reached, because getItemViewType only returns 0 to 3.
            default:
                break;
        }
        return convertView;
    }
    /**
     * Cache of a row's child views, stored as the row view's tag.
     */
    static class ViewHolder{
        TextView textOne;
        TextView textTwo;
        TextView textThree;
        TextView textFour;
        TextView hintText;
        TextView runText;
        ImageView iconView;
        View lineView;
        ImageView arrowView;
        View  extraView;
    }
}
