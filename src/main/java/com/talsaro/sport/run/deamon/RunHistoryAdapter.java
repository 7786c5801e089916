/*
 * Lists past runs as rows showing a date, the distance in kilometres, an estimated step count and
 * calories. setRuns copies the given list into the adapter's own LinkedList and refreshes. getView
 * binds each RunObject, deriving steps and calories from its distance through the shared
 * StepMeterConfig.
 */
package com.talsaro.sport.run.deamon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.common.StepMeterConfig;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.yuebase.AppResources;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class RunHistoryAdapter extends BaseAdapter {

    private Context context = null;
    private List<RunObject> runs = new LinkedList<RunObject>();
    /**
     * The date pattern is read from resources when the adapter is built, so ShadowApp.context()
     * must already be available.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat(ShadowApp.context().getResources()
            .getString(AppResources.StringRes.adapter_simple_simple_date_format), Locale.CHINA);
    private DecimalFormat distanceFormat = new DecimalFormat("#0.0");

    public RunHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setRuns(List<RunObject> runs) {
        this.runs.clear();
        if (null != runs) {
            this.runs.addAll(runs);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.runs.size();
    }

    @Override
    public Object getItem(int position) {
        return this.runs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RunViewHolder holder = null;
        if (convertView == null) {
            holder = new RunViewHolder();
            convertView = LayoutInflater
                    .from(this.context).inflate(AppResources.LayoutIds.deamon_list_item, parent, false);
            holder.timeView = (TextView) convertView.findViewById(AppResources.ViewIds.deamon_time);
            holder.stepView = (TextView) convertView.findViewById(AppResources.ViewIds.deamon_step);
            // The typeface is set once at inflation, and recycled rows keep it.
            RunUtils.setRoboLight(context,holder.stepView);
            holder.durationView = (TextView) convertView.findViewById(AppResources.ViewIds.deamon_long);
            holder.caloriesView = (TextView) convertView.findViewById(AppResources.ViewIds.deamon_calories);
            convertView.setTag(holder);
        } else {
            holder = (RunViewHolder) convertView.getTag();
        }
        final RunObject run = this.runs.get(position);
        // getTime is in seconds, hence the 1000L, which also keeps the multiplication in long.
        holder.timeView.setText(this.timeFormat.format(new Date(run.getTime() * 1000L)));
        // The view held as durationView shows the distance: 1500 becomes 1.5, written as "1.5"
        // followed by the kilometre unit string.
        holder.durationView.setText(distanceFormat.format(run.getDistance() / 1000.0) + context.getString(AppResources.StringRes.view_item_mileage_kilimeter));
        // Steps are estimated from the distance and the configured step length
        int steps = (int) (run.getDistance() / StepMeterConfig.getInstance().getPerStepMeter());
        // The step count was truncated by the int cast, so with a step length of 0.75, a distance
        // of 1000 gives 1333 steps.
        holder.stepView.setText("" + steps);
        // steps × step length is the distance rounded down to whole steps (1333 × 0.75 = 999.75 in
        // the example above), and that is what getWalkCalories receives.
        int cal = StepMeterConfig.getInstance().getWalkCalories(steps * StepMeterConfig.getInstance().getPerStepMeter());
        holder.caloriesView.setText(cal + context.getString(AppResources.StringRes.adapter_list_deamon_much_cal));
        return convertView;
    }

    /**
     * Caches the four text views of deamon_list_item so getView skips findViewById on recycled
     * rows.
     */
    static class RunViewHolder {
        TextView timeView;
        TextView stepView;
        TextView durationView;
        TextView caloriesView;// 消耗能量
    }

}
