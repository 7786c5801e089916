/*
 * Shows a bracelet's heart rate for one selected day: a live reading with a ring and a pointer
 * while that day is today, and a history chart plus a list of measurement records. onCreate binds
 * the views, starts a heart-rate sync with this activity as the listener, and registers a
 * HeartRateCallback with BraceletManager. Both the listener and the callback only post message
 * codes to handler, so every screen change happens in HeartRateHandler. currentDate is the shared
 * selected day: refreshData rebuilds the chart lists and the record list from the database for it,
 * and the back and forward buttons move it by one day.
 */
package com.talsaro.sport.bracelet.heartrate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.common.utils.TimeUtil;
import com.talsaro.common.widget.recycleview.SectionAdapter;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.bracelet.BraceletManager;
import com.talsaro.sport.bracelet.device.BraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControlManager;
import com.talsaro.sport.bracelet.domain.HeartRateMeasureRecord;
import com.talsaro.sport.bracelet.heartrate.listener.HeartRateListener;
import com.talsaro.sport.bracelet.heartrate.linechart.charts.LineChart;
import com.talsaro.sport.bracelet.heartrate.linechart.components.YAxis;
import com.talsaro.sport.bracelet.heartrate.linechart.data.Entry;
import com.talsaro.sport.bracelet.heartrate.linechart.data.LineDataSet;
import com.talsaro.sport.bracelet.heartrate.linechart.data.j;
import com.talsaro.sport.bracelet.heartrate.ui.RingView;
import com.talsaro.sport.bracelet.heartrate.ui.ViewRatePointer;
import com.talsaro.sport.bracelet.storage.BraceletDbHelper;
import com.talsaro.sport.common.utils.Utils;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.widget.NavigationBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ActivityHeartRate extends ActivitySportBase implements View.OnClickListener, HeartRateListener {

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the activity; callbacks reach the views only through it.
     */
    Handler handler = new HeartRateHandler(this);
    /**
     * The day whose data is shown; it is mutated in place rather than replaced, and the database
     * queries and same-day checks all read it.
     */
    Date currentDate = new Date();

    /**
     * Message codes handled by HeartRateHandler; MSG_RATE_UPDATE carries the rate in arg1, and the
     * others carry no data.
     */
    public static final int MSG_RATE_UPDATE = 1;
    public static final int MSG_SYNC_FINISH = 2;
    public static final int MSG_SYNC_ERROR = 3;
    public static final int MSG_RELOAD = 4;
    public static final int MSG_DISMISS_PROGRESS = 5;

    private TextView dateText;
    TextView rateText;
    RingView ringView;
    ViewRatePointer ratePointer;
    HeartRateAdapter adapter;

    private RecyclerView recyclerView;
    private ImageView goBackButton, goForwardButton;
    private LinearLayout realTimeLayout;
    private FrameLayout historyLayout;

    /**
     * timeLabels and entries are the same list objects handed to dataSet and chartData here;
     * buildChartData clears and refills them in place instead of replacing them.
     */
    private List<String> timeLabels = new ArrayList<>();
    private List<Entry> entries = new ArrayList<>();
    private LineDataSet dataSet = new LineDataSet(entries, "心率值");
    private j chartData = new j(timeLabels, dataSet);
    /**
     * Records of the selected day, refilled by loadRecords and read by the adapter for its item
     * count and rows.
     */
    private List<HeartRateMeasureRecord> records = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityHeartRate.class);
        context.startActivity(intent);
    }

    /**
     * Puts the live display back to a rate of 0 and forces the ring and pointer to redraw; it runs
     * when a past day is shown or a sync finishes or is cancelled.
     */
    final void resetViews() {
        rateText.setText(Integer.toString(0));
        ringView.setRingColorByRate(0);
        ratePointer.setTrianglePositionByRate(0);
        ringView.invalidate();
        ratePointer.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate);
        findViews();
        initViews();

        // The sync must start after findViews and initViews; its outcome comes back through this
        // activity's onComplete or onFailure.
        startSync();

        // Live rate, finish and cancel events from the bracelet go to HeartRateCallback, which
        // forwards them to handler.
        BraceletManager.getInstance().setCallback(new HeartRateCallback(this));
    }

    /**
     * Called from setupChart, so the data set is styled again each time the chart header is bound.
     */
    private void configureDataSet() {
        dataSet.d(getResources().getColor(R.color.rate_green));
        dataSet.o(getResources().getColor(R.color.rate_green));
        dataSet.e(1f);
        dataSet.c(2f);
        dataSet.g(false);
        dataSet.a(9f);
        dataSet.b(false);
    }

    @Override
    protected void initNavBar(NavigationBar bar) {
        bar.setRightBnContent(NavigationBar.textBn(this, R.string.right_btn_text_sync));
    }

    @Override
    public void onNavRightBnClicked() {
        // Runs the same steps as startSync, except that currentDate is left unchanged.
        showProgress("正在同步数据");
        BraceletControl control = (BraceletControl) BraceletControlManager.getInstance().getControl();
        control.setListener(this);
        control.setHeartRateMode(0);
    }

    private String formatDay(Date date) {
        // A new formatter is built per call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void initViews() {
        setTitle("心率");

        // Starts in real-time mode because currentDate begins as the current moment.
        realTimeLayout.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);

        dateText.setText(formatDay(new Date(System.currentTimeMillis())));
        rateText.setText("0");
        ringView.setRingColor(R.color.rate_yellow);
        ringView.setRingWidth(Utils.dip2px(this, 12f));
        ratePointer.setRatePercentage(0.5f);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HeartRateAdapter();
        recyclerView.setAdapter(adapter);
        adapter.reloadData();
        goForwardButton.setOnClickListener(this);
        goBackButton.setOnClickListener(this);
    }

    private void findViews() {
        dateText = (TextView) findViewById(R.id.tv_heart_date);
        rateText = (TextView) findViewById(R.id.tv_heart_rate_data);
        ringView = (RingView) findViewById(R.id.ringview_heart_rate_ring);
        ratePointer = (ViewRatePointer) findViewById(R.id.view_rate_pointer);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

        goBackButton = (ImageView) findViewById(R.id.heart_rate_go_back);
        goForwardButton = (ImageView) findViewById(R.id.heart_rate_go_forward);
        realTimeLayout = (LinearLayout) findViewById(R.id.heart_rate_real_time);
        historyLayout = (FrameLayout) findViewById(R.id.heart_rate_his);
    }

    private void startSync() {
        // Resets the selected day to now, so the reload that follows a completed sync reads
        // today's data.
        currentDate.setTime(System.currentTimeMillis());
        showProgress("正在同步数据");
        BraceletControl control = (BraceletControl) BraceletControlManager.getInstance().getControl();
        control.setListener(this);
        // Mode 0 is passed on both sync paths; this activity, set as the listener just above, then
        // receives onComplete or onFailure.
        control.setHeartRateMode(0);
    }

    private void loadRecords() {
        records.clear();
        List<HeartRateMeasureRecord> recordList = BraceletDbHelper.getInstance().getHeartRateMeasureRecords(currentDate);
        records.addAll(recordList);
    }

    /**
     * Rebuilds chart data and then the records for currentDate; both database reads are
     * synchronous, so the progress indicator is dismissed right after. The adapter is not notified
     * here, so callers follow this with adapter.reloadData.
     */
    final void refreshData() {
        buildChartData();
        loadRecords();
        dismissProgress();
    }

    /**
     * A single-section list: the section header hosts the line chart, and each item is one
     * measurement record.
     */
    class HeartRateAdapter extends SectionAdapter {
        private TextView startTimeText, endTimeText, dateText;

        private LineChart chart;

        private HeartRateAdapter() {
        }

        @Override
        protected int getSectionCount() {
            return 1;
        }

        @Override
        protected int getItemCountForSection(int section) {
            return records.size();
        }

        @Override
        protected boolean hasSectionHeader() {
            return true;
        }

        @Override
        protected View headerView(ViewGroup parent) {
            View view = LayoutInflater.from(ActivityHeartRate.this).inflate(R.layout.headview_heart_rate, parent, false);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        protected void updateHeaderView(int section, View headerView) {
            // The chart is looked up and set up again on every header bind, reusing the shared
            // chartData.
            chart = (LineChart) headerView.findViewById(R.id.line_chart);
            setupChart();
        }

        @Override
        protected View itemView(ViewGroup parent) {
            return LayoutInflater.from(ActivityHeartRate.this).inflate(R.layout.item_view_heartrate_record, parent, false);
        }

        @Override
        protected void updateItemView(int section, int position, View itemView) {
            // bindViews must run first because bindRecord writes into the views it stores in the
            // adapter's fields.
            bindViews(itemView);
            bindRecord(position);
        }

        private void bindViews(View view) {
            startTimeText = (TextView) view.findViewById(R.id.tv_heartrate_start_time);
            endTimeText = (TextView) view.findViewById(R.id.tv_heartrate_end_time);
            dateText = (TextView) view.findViewById(R.id.tv_heartrate_date);
        }

        private void bindRecord(int position) {
            // Rows run in reverse of the stored order: with 3 records, position 0 shows
            // records.get(2) and position 2 shows records.get(0).
            HeartRateMeasureRecord record = records.get(records.size() - 1 - position);

            // Record times are in seconds and are scaled to milliseconds when formatted.
            long startTime = record.getStartTimeSc();
            long endTime = record.getEndTimeSc();

            startTimeText.setText(formatTime(startTime));
            endTimeText.setText(formatTime(endTime));
            dateText.setText(formatDate(startTime));
        }

        private String formatTime(long time) {
            Date date = new Date(time * 1000);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            return format.format(date);
        }

        private String formatDate(long time) {
            Date date = new Date(time * 1000);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            return format.format(date);
        }

        @Override
        protected void onItemClicked(int section, int position) {

        }

        private void setupChart() {
            configureDataSet();
            chart.setDescription("");
            chart.setNoDataText("没有心率数据");
            chart.setNoDataTextDescription("请连接手环并同步手环心率数据");
            chart.setTouchEnabled(true);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(true);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.e(false);

            YAxis leftYAxis = chart.getAxisLeft();
            leftYAxis.d(220f);
            leftYAxis.c(0f);

            chart.setData(chartData);
        }
    }

    @Override
    public void onComplete() {
        // The listener only posts a code, so the database reload for MSG_RELOAD runs on the
        // handler's looper.
        Message message = Message.obtain();
        message.what = MSG_RELOAD;
        handler.sendMessage(message);
    }

    @Override
    public void onFailure() {
        // A failed sync only hides the progress indicator; the shown data stays as it was.
        Message message = Message.obtain();
        message.what = MSG_DISMISS_PROGRESS;
        handler.sendMessage(message);
    }

    /**
     * Fills entries with one point per stored reading and timeLabels with 720 slot labels, two
     * minutes apart.
     */
    private void buildChartData() {
        timeLabels.clear();
        entries.clear();
        long dayBeginning = TimeUtil.dayBeginningOf(currentDate.getTime());
        Map<Long, Integer> timeRateMap = BraceletDbHelper.getInstance().getHeartRates(currentDate);
        // With no readings, both lists stay empty, so no labels are added either.
        if (timeRateMap.size() == 0) return;
        // TreeMap orders readings by ascending timestamp, so points are added in time order.
        Map<Long, Integer> sortedMap = new TreeMap<>();
        sortedMap.putAll(timeRateMap);
        for (Map.Entry<Long, Integer> entry : sortedMap.entrySet()) {
            // one point every two minutes since the start of the day (keys are in seconds)
            int index = (int) ((entry.getKey() - dayBeginning / 1000) / 120);
            int rate = entry.getValue();
            // Example: a reading 3600 s after midnight gives index 3600 / 120 = 30, matching
            // timeLabels[30], "01:00"; integer division puts readings from the same two-minute
            // slot on the same index.
            entries.add(new Entry(rate, index));
        }
        // 30 labels per hour, each zero-padded to HH:mm: index 0 is "00:00", index 29 is "00:58"
        // and index 719 is "23:58".
        for (int hour = 0; hour < 24; hour++) {
            for (int minute = 0; minute < 60; minute += 2) {
                if (hour < 10) {
                    if (minute < 10) {
                        timeLabels.add("0" + hour + ":0" + minute);
                    } else {
                        timeLabels.add("0" + hour + ":" + minute);
                    }
                } else {
                    if (minute < 10) {
                        timeLabels.add(hour + ":0" + minute);
                    } else {
                        timeLabels.add(hour + ":" + minute);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        long newTime;
        switch (v.getId()) {
            case R.id.heart_rate_go_back:
                // 86400 * 1000 is 86,400,000 and fits in an int; the day moves by exactly 24 hours
                // of milliseconds.
                newTime = currentDate.getTime() - 86400 * 1000;
                currentDate.setTime(newTime);
                showProgress();
                refreshData();
                adapter.reloadData();
                dateText.setText(formatDay(currentDate));
                // Going back always lands on a past day, so the live panel is hidden and its
                // values are zeroed.
                realTimeLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                resetViews();
                break;
            case R.id.heart_rate_go_forward:
                // The full date is compared, so moving forward stops only when the shown day is
                // today.
                if (TimeUtil.isSameDay(currentDate.getTime(), System.currentTimeMillis())) {
                    Toast.makeText(this, "已经是今天的数据了！", Toast.LENGTH_SHORT).show();
                } else {
                    newTime = currentDate.getTime() + 86400 * 1000;
                    currentDate.setTime(newTime);
                    showProgress();
                    refreshData();
                    adapter.reloadData();
                    dateText.setText(formatDay(currentDate));
                    // Returning to today restores the live panel; other forward steps keep the
                    // history panel.
                    if (TimeUtil.isSameDay(currentDate.getTime(), System.currentTimeMillis())) {
                        realTimeLayout.setVisibility(View.VISIBLE);
                        historyLayout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }
}
