/*
 * Header row for the first history section. It shows a day label, a yesterday marker and one of
 * three value displays: text over a coloured circle, a placeholder image, or a plain has-data
 * marker. While hasWaitUploadData is set, it also shows a tappable upload prompt. A tap checks
 * network status, then registers a push callback and starts a record push. isClickUpLoad blocks
 * repeat taps until the push succeeds or fails.
 */
package com.talsaro.yuebase.ui.history;

import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.widget.CircleBgFrameLayout;
import com.talsaro.common.widget.recycleview.RecyclerViewSectionAdapter;
import com.talsaro.sport.common.NetStatusObserver;
import com.talsaro.sport.common.widget.ProgressWheel;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.record.sync.DataPushMgr;
import com.talsaro.yuebase.AppResources;

public class FirstHeaderViewHolder extends RecyclerViewSectionAdapter.SectionViewHolder implements View.OnClickListener {

    private TextView labelDay;
    private TextView labelValue;
    private CircleBgFrameLayout valueBg;
    private SimpleDraweeView imageValue;
    private View flagHasSomeData;

    private View labelYesterday;
    TextView updateFlag;
    ProgressWheel progressWheel;
    /**
     * Start of yesterday in milliseconds, set by the owner before binding. Only a section whose
     * dayBeginMSec equals it exactly gets the yesterday marker.
     */
    public long kYesterdayBegin;
    /**
     * Set by the owner before binding; it only affects the prompt at the next setViewBaseData
     * call.
     */
    public boolean hasWaitUploadData = false;
    /**
     * Guards against a second push while one is running; both callbacks reset it.
     */
    boolean isClickUpLoad = false;
    public FirstHeaderViewHolder(View itemView) {
        super(itemView);
        labelDay = (TextView) itemView.findViewById(AppResources.IdRes.run_calendar_list_item_date);
        labelValue = (TextView) itemView.findViewById(AppResources.IdRes.label_sport_value);
        valueBg = (CircleBgFrameLayout) itemView.findViewById(AppResources.IdRes.vg_value_bg);
        imageValue = (SimpleDraweeView) itemView.findViewById(AppResources.IdRes.image_value);
        labelYesterday = itemView.findViewById(AppResources.IdRes.yesterday_flag);
        updateFlag = (TextView) itemView.findViewById(AppResources.IdRes.update_date_tv);
        updateFlag.setOnClickListener(this);
        // The text goes through Html.fromHtml, so markup in the string resource is rendered.
        updateFlag.setText(Html.fromHtml(updateFlag.getResources().getString(AppResources.StringRes.sport_main_RanCalendar_updateFlag_text)));
        progressWheel = (ProgressWheel) itemView.findViewById(AppResources.IdRes.upload_wheel);
        flagHasSomeData = itemView.findViewById(AppResources.IdRes.flag_day_has_some_data);
    }

    /**
     * Each overload shows its own value view and hides the other two, so a recycled holder keeps
     * no stale display.
     */
    public void setViewData(DayRecords sectionData, String dayStr, String valueStr, int valueBackgroundColor) {
        setViewBaseData(sectionData, dayStr);
        labelValue.setText(valueStr);
        valueBg.setColor(valueBackgroundColor);

        imageValue.setVisibility(View.GONE);
        flagHasSomeData.setVisibility(View.GONE);
        valueBg.setVisibility(View.VISIBLE);
    }

    public void setViewData(DayRecords sectionData, String dayStr, int imageHolderResId) {
        setViewBaseData(sectionData, dayStr);
        imageValue.getHierarchy().setPlaceholderImage(imageHolderResId);

        valueBg.setVisibility(View.GONE);
        flagHasSomeData.setVisibility(View.GONE);
        imageValue.setVisibility(View.VISIBLE);
    }

    public void setViewData(DayRecords sectionData, String dayStr) {
        setViewBaseData(sectionData, dayStr);

        valueBg.setVisibility(View.GONE);
        imageValue.setVisibility(View.GONE);
        flagHasSomeData.setVisibility(View.VISIBLE);
    }


    private void setViewBaseData(DayRecords sectionData, String dayStr) {

        labelDay.setText(dayStr);

        // This is exact equality, so kYesterdayBegin must use the same day-start value as the
        // records.
        if (sectionData.dayBeginMSec == kYesterdayBegin) {
            labelYesterday.setVisibility(View.VISIBLE);
        } else {
            labelYesterday.setVisibility(View.GONE);
        }
        // Prompt visibility is reapplied from the flag on every bind, overriding whatever a click
        // or callback last set.
        updateFlag.setVisibility(hasWaitUploadData ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps during a running upload are ignored.
        if(isClickUpLoad) return;
        Resources mRes= v.getResources();
        // When offline, the holder toasts, hides the spinner and restores the prompt text.
        // isClickUpLoad stays false, so the user can tap again.
        if (!NetStatusObserver.lastStatus().connected) {
            Toast.makeText(v.getContext(), AppResources.StringRes.sport_main_RanCalendar_without_network, Toast.LENGTH_SHORT).show();
            progressWheel.setVisibility(View.GONE);
            updateFlag.setText(Html.fromHtml(mRes.getString(AppResources.StringRes.sport_main_RanCalendar_updateFlag_text)));
            isClickUpLoad=false;
        } else {
            isClickUpLoad=true;
            updateFlag.setText(mRes.getString(AppResources.StringRes.sport_main_RanCalendar_updating));
            updateFlag.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.VISIBLE);
            // The callback is set on the shared push manager before tryPushRecord is called, so
            // the results of this push update this holder's views.
            UserInstance.dataPushMgr().setListener(new DataPushMgr.PushCallback() {
                @Override
                public void onUploadProgressUpdate(int progress, DataPushMgr.UploadType type) {

                }

                @Override
                public void onSuccess(DataPushMgr.UploadType type) {
                    // Success clears the pending flag, so later binds hide the prompt too.
                    hasWaitUploadData = false;
                    isClickUpLoad=false;
                    // View updates are wrapped so that an exception here is printed rather than
                    // thrown back into the push manager.
                    try{
                        updateFlag.setVisibility(View.INVISIBLE);
                        progressWheel.setVisibility(View.INVISIBLE);
                    }catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onFail() {
                    // Failure keeps hasWaitUploadData set, hides the spinner and restores the
                    // prompt so it can be tapped again.
                    isClickUpLoad=false;
                    try{
                        progressWheel.setVisibility(View.GONE);
                        updateFlag.setText(Html.fromHtml(updateFlag.getResources().getString(AppResources.StringRes.sport_main_RanCalendar_updateFlag_text)));
                    }catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });

            UserInstance.dataPushMgr().tryPushRecord();
        }
    }
}
