/*
 * Main bracelet screen. It inflates its layout, hosts one AutoRunInfoView in the run-type
 * container, and shows either a guide panel or a status banner depending on the bind state in
 * Configs. It also runs a sync progress panel: updateProgress turns device reports into a
 * percentage and starts a SyncTimer that watches for a stalled percentage, and the shared syncing
 * flag marks a sync that is under way. Calls meant for other threads, such as showing or hiding
 * loading, errors, the countdown and the not-connected text, post small Runnable tasks through
 * HandlerUtil. release stops the timer.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.common.utils.HandlerUtil;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.ui.YDTimer;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.device.DeviceScanActivity;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("NewApi")
public class BraceletMainView extends RelativeLayout implements ReleaseAble {
    /**
     * Told of each finished data block during a type-3 sync, as blocks done and total blocks, and
     * told of errors through notifySyncError.
     */
    public interface DistributionListener {
        void onError();

        void onProgress(int finishedBlocks, int totalBlocks);
    }

    /**
     * Looked up by getViews; the sync widgets declared further down are looked up later, in
     * setupViews.
     */
    protected TextView runTypeSpinner;
    protected RelativeLayout loadDeviceLayout;
    protected RelativeLayout bandGuideLayout;
    protected LinearLayout topBannerLayout;
    protected TextView topBannerText;
    protected RelativeLayout titleLayout;
    protected Button topBannerSyncButton;
    protected ProgressBar syncProgressBar;
    protected ProgressBar processingProgressBar;
    protected TextView syncStatusText;
    protected TextView extraStatusText;
    /**
     * The single content view shown in runTypeContainer. It is created lazily by setupViews, by
     * showFootprintContent or by the run-type menu, and the notify methods check it for null.
     */
    AutoRunInfoView contentView;
    DistributionListener distributionListener;
    Context context;
    protected LinearLayout runTypeContainer;
    private YDTimer syncTimer;
    /**
     * Blocks finished so far in a type-3 sync; set back to 0 once it reaches the total.
     */
    private int processedCount;
    /**
     * Latest percentage, read by SyncTimer on each tick. lastSyncPercent and unchangedTicks hold
     * the last value the timer saw and how many ticks in a row it has stayed the same.
     */
    int syncPercent;
    int lastSyncPercent;
    int unchangedTicks;
    private final int maxUnchangedTicks;
    /**
     * Set by startSyncTimer, and cleared when progress reaches 99, on a stall, on an error, or
     * when loading is hidden.
     */
    AtomicBoolean syncing;
    /**
     * Chooses how updateProgress reads its arguments. 1 means current/total is a direct ratio, 3
     * means block-based counts, and any other value makes updateProgress do nothing.
     */
    private int deviceType;
    private boolean syncFlag;

    /**
     * The order matters: views must be found before listeners are bound to them, and before
     * setupViews uses them.
     */
    public void inflateLayout(Context context) {
        View.inflate(context, R.layout.bracelet_main, this);
        getViews();
        bindClickListeners();
        setupViews();
    }

    private void getViews() {
        this.runTypeSpinner = (TextView) findViewById(R.id.spinner_run_type);
        this.runTypeContainer = (LinearLayout) findViewById(R.id.run_type_container);
        this.loadDeviceLayout = (RelativeLayout) findViewById(R.id.load_device_rlt_layout);
        this.bandGuideLayout = (RelativeLayout) findViewById(R.id.bacelet_guide_view);
        this.topBannerLayout = (LinearLayout) findViewById(R.id.top_banner_tips);
        this.topBannerText = (TextView) findViewById(R.id.top_banner_tips_text);
        this.titleLayout = (RelativeLayout) findViewById(R.id.title_rl);
        this.topBannerSyncButton = (Button) findViewById(R.id.top_banner_tips_sync);
    }

    private void bindClickListeners() {
        BraceletClickListener clickListener = new BraceletClickListener(this);
        findViewById(R.id.bracelet_guide_add).setOnClickListener(clickListener);
        findViewById(R.id.bracelet_guide_view_mall).setOnClickListener(clickListener);
        findViewById(R.id.spinner_run_type).setOnClickListener(clickListener);
        findViewById(R.id.top_banner_tips_sync).setOnClickListener(clickListener);
    }

    public BraceletMainView(Context context) {
        super(context);
        // context is assigned before inflateLayout, because setupViews builds the content view and
        // reads strings with it.
        this.context = null;
        this.runTypeContainer = null;
        this.syncTimer = null;
        this.processedCount = 0;
        this.syncPercent = 0;
        this.lastSyncPercent = 0;
        this.unchangedTicks = 0;
        this.maxUnchangedTicks = 7;
        this.syncing = new AtomicBoolean(false);
        this.deviceType = 0;
        this.syncFlag = false;
        this.context = context;
        inflateLayout(context);
    }

    /**
     * Cancels and drops the timer, so a later startSyncTimer builds a fresh one.
     */
    @Override // com.talsaro.common.base.ReleaseAble
    public void release() {
        if (this.syncTimer != null) {
            this.syncTimer.cancel();
            this.syncTimer = null;
        }
    }

    public void setNextDistributionListener(DistributionListener listener) {
        this.distributionListener = listener;
    }

    /**
     * Panel is VISIBLE (0) while syncing is set and GONE (8) otherwise.
     */
    public void updateLoadingVisibility() {
        if (this.syncing.get()) {
            this.loadDeviceLayout.setVisibility(0);
        } else {
            this.loadDeviceLayout.setVisibility(8);
        }
    }

    /**
     * The syncing flag allows only one timer per sync. The timer ticks every 1000 ms.
     */
    public void startSyncTimer() {
        if (!this.syncing.get()) {
            this.syncing.set(true);
            this.syncTimer = new SyncTimer(this, 1000L, true);
            this.syncTimer.start();
        }
    }

    /**
     * Clearing syncing at 99% lets the next report start a new timer.
     */
    public void updateProgress(int current, int total) {
        if (this.deviceType == 1) {
            updateLoadingVisibility();
            if (!this.syncing.get()) {
                startSyncTimer();
            }
            // The float cast prevents integer division from giving 0. For example, 30 of 120 gives
            // 0.25, then 25%.
            this.syncPercent = (int) ((float) current / total * 100.0f);
            this.syncProgressBar.setProgress(this.syncPercent);
            if (this.syncPercent >= 99) {
                this.syncStatusText.setText(R.string.jd_sync_data_processing);
                this.processingProgressBar.setVisibility(0);
                this.syncing.set(false);
            } else {
                this.syncStatusText.setText(String.format(this.context.getString(R.string.jd_sync_data_progress), Integer.valueOf(this.syncPercent)) + "%...");
                this.processingProgressBar.setVisibility(8);
            }
        } else if (this.deviceType == 3 && total > 0) {
            updateLoadingVisibility();
            if (!this.syncing.get()) {
                startSyncTimer();
            }
            // data arrives in blocks of 96 units; total is the number of blocks
            this.syncPercent = (int) ((float) ((this.processedCount * 96) + current) / (total * 96) * 100.0f);
            this.syncProgressBar.setProgress(this.syncPercent);
            // A count of 96 marks the block as complete, and the listener is told how many blocks
            // are done.
            if (current == 96) {
                this.processedCount++;
                if (this.distributionListener != null) {
                    this.distributionListener.onProgress(this.processedCount, total);
                }
            }
            // Wrapping to 0 after the last block prepares the count for the next sync.
            if (this.processedCount == total) {
                this.processedCount = 0;
            }
            if (this.syncPercent >= 99) {
                this.syncStatusText.setText(R.string.jd_sync_data_processing);
                this.processingProgressBar.setVisibility(0);
                this.syncing.set(false);
                return;
            }
            this.syncStatusText.setText(String.format(this.context.getString(R.string.jd_sync_data_progress), Integer.valueOf(this.syncPercent)) + "%...");
            this.processingProgressBar.setVisibility(8);
        }
    }

    public void hideLoading() {
        HandlerUtil.runOnUiThread(new HideLoadingTask(this));
    }

    public void showLoading() {
        HandlerUtil.runOnUiThread(new ShowLoadingTask(this));
    }

    /**
     * Shows the error text and hides the processing spinner. A failure while doing so is printed
     * and ignored, so syncing is still cleared.
     */
    public void showSyncError() {
        try {
            ((TextView) this.loadDeviceLayout.findViewById(R.id.textView1)).setText(String.format(this.context.getString(R.string.jd_sync_data_error)));
            this.loadDeviceLayout.findViewById(R.id.progressBar2).setVisibility(8);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        this.syncing.set(false);
    }

    /**
     * When Bluetooth is off, it only requests enabling and refreshes the guide, so scanning needs
     * another tap. When it is on, DeviceScanActivity starts with extra type 3.
     */
    public void openDeviceScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            adapter.enable();
            updateBandGuideVisibility();
            return;
        }
        Intent scanIntent = new Intent();
        scanIntent.putExtra("type", 3);
        scanIntent.setClass(this.context, DeviceScanActivity.class);
        this.context.startActivity(scanIntent);
    }

    /**
     * Opens the web detail screen on the shop page, with the address passed in the open_url extra.
     */
    public void openMall() {
        Intent mallIntent = new Intent();
        mallIntent.setClass(this.context, WebActivityDetail_.class);
        mallIntent.putExtra("open_url", "https://mall.example/exchange/index");
        this.context.startActivity(mallIntent);
    }

    public void hideBandGuide() {
        this.bandGuideLayout.setVisibility(8);
        this.topBannerLayout.setVisibility(8);
    }

    public void updateBandGuideVisibility() {
        if (!Configs.getInstance().isDeviceConnect()) {
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
        }
        // A bound band hides the guide and shows the top banner; an unbound one shows the guide
        // and hides the banner.
        if (Configs.getInstance().isBinded()) {
            this.bandGuideLayout.setVisibility(8);
            this.topBannerLayout.setVisibility(0);
        } else {
            this.bandGuideLayout.setVisibility(0);
            this.topBannerLayout.setVisibility(8);
        }
    }

    public void onShow() {
    }

    public void onResume() {
        notifyResume();
    }

    /**
     * Forwards resume to the content view, if one exists.
     */
    public void notifyResume() {
        if (this.contentView != null) {
            this.contentView.onResumeView();
        }
    }

    /**
     * On pause the current item is refreshed; on stop the day list is refreshed. Both are skipped
     * when there is no content view.
     */
    public void notifyPause() {
        if (this.contentView != null) {
            this.contentView.refreshCurrentItem();
        }
    }

    public void notifyStop() {
        if (this.contentView != null) {
            this.contentView.refreshDayList();
        }
    }

    /**
     * When Configs asks for the new pager, the content view is always rebuilt and the old one
     * discarded. Otherwise the existing view, if any, receives the intent.
     */
    public void showFootprintContent(Intent intent) {
        if (Configs.getInstance().getNewViewPager()) {
            this.runTypeContainer.removeAllViews();
            this.contentView = new AutoRunInfoView(this.context);
            this.contentView.setFootprintView(this);
            this.contentView.refreshDayList();
            this.runTypeContainer.addView(this.contentView);
        } else if (this.contentView != null) {
            this.contentView.dispatchIntent(intent);
        }
    }

    public void showRunTypeMenu() {
        PopupMenu popup = new PopupMenu(this.context, this.runTypeSpinner);
        popup.getMenuInflater().inflate(R.menu.jd_dostyle_run_type, popup.getMenu());
        popup.show();
        // The listener is set after show and handles selections made later.
        popup.setOnMenuItemClickListener(new RunTypeMenuListener(this));
    }

    /**
     * Can be called again: it empties the container and re-adds the existing content view instead
     * of building another.
     */
    public void setupViews() {
        this.runTypeContainer.removeAllViewsInLayout();
        if (this.contentView == null) {
            this.contentView = new AutoRunInfoView(this.context);
            this.contentView.setFootprintView(this);
            this.contentView.refreshDayList();
        }
        this.runTypeContainer.addView(this.contentView);
        this.runTypeSpinner.setText(this.context.getString(R.string.jd_dostyle_device_info));
        // The progress widgets live inside the loading panel, and updateProgress depends on these
        // lookups having run.
        this.syncProgressBar = (ProgressBar) this.loadDeviceLayout.findViewById(R.id.progressBar1);
        this.processingProgressBar = (ProgressBar) this.loadDeviceLayout.findViewById(R.id.progressBar2);
        this.syncStatusText = (TextView) this.loadDeviceLayout.findViewById(R.id.textView1);
        // Larger label text when the language setting matches the China locale string (zh_CN).
        if (Locale.CHINA.toString().equalsIgnoreCase(Configs.getInstance().getLanguageConfig())) {
            this.runTypeSpinner.setTextSize(18.0f);
        } else {
            this.runTypeSpinner.setTextSize(14.0f);
        }
        // When connected, both the guide and the banner are hidden.
        if (Configs.getInstance().isDeviceConnect()) {
            hideBandGuide();
        } else {
            updateBandGuideVisibility();
        }
    }

    /**
     * Relies on contentView, which setupViews creates during construction.
     */
    public void refreshData() {
        this.contentView.startSync();
    }

    /**
     * Posts to the UI thread; the listener, if set, hears of the error there.
     */
    public void notifySyncError() {
        HandlerUtil.runOnUiThread(new NotifySyncErrorTask(this));
    }

    /**
     * Set and cleared only by callers through markSyncFlag and clearSyncFlag.
     */
    public boolean getSyncFlag() {
        return this.syncFlag;
    }

    public void clearSyncFlag() {
        this.syncFlag = false;
    }

    public void markSyncFlag() {
        this.syncFlag = true;
    }

    public void showSyncFailToast() {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(getContext(), R.string.foot_print_view_synchronize_fail, 1).show();
    }

    /**
     * Uses the application context for the toast, then broadcasts action_reconnect_device for
     * whatever handles reconnection.
     */
    public void showReconnectToast() {
        Toast.makeText(getContext().getApplicationContext(), R.string.foot_print_view_try_to_connect, 1).show();
        getContext().sendBroadcast(new Intent("action_reconnect_device"));
    }

    public void sendDisconnectBroadcast() {
        this.context.sendBroadcast(new Intent("action_device_disconnect"));
    }

    public void sendBindedBroadcast() {
        Intent bindedIntent = new Intent();
        bindedIntent.setAction("ACTION_ADDRESS_BINDED");
        this.context.sendBroadcast(bindedIntent);
    }

    /**
     * Each text update is posted through HandlerUtil, so callers can be on any thread.
     */
    public void showConnectingCountdown(int countdown) {
        HandlerUtil.runOnUiThread(new ConnectingCountdownTask(this, countdown));
    }

    public void showNotConnected() {
        HandlerUtil.runOnUiThread(new NotConnectedTextTask(this));
    }

    /**
     * Must be 1 or 3 before progress reports show anything.
     */
    public void setDeviceType(int type) {
        this.deviceType = type;
    }
}
