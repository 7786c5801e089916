/*
 * Lists red packet tasks as rows of one section with no header, each row with a title, a subtitle
 * and an action button. The task list is held as given and read by row in updateItemView.
 * handleTaskClick turns a task's notify type and param into navigation: a web page, a main-tab
 * page, an app store or another app, or a native route.
 */
package com.talsaro.sport.ui.rank;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.common.widget.recycleview.SectionAdapter;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.run.domain.RedPacketTask;
import com.talsaro.sport.ui.NotifyRouter;

import java.util.List;

public class RedPacketTaskAdapter extends SectionAdapter {

    /**
     * Held by reference; its size sets the row count.
     */
    List<RedPacketTask> tasks;
    private Activity activity;
    OnRedPacketTaskClickListener listener = null;

    public interface OnRedPacketTaskClickListener {
        void onTaskClick(RedPacketTask task);
    }

    public RedPacketTaskAdapter(Activity activity, List<RedPacketTask> tasks, OnRedPacketTaskClickListener listener) {
        this.activity = activity;
        this.tasks = tasks;
        this.listener = listener;
    }

    @Override
    protected int getSectionCount() {
        return 1;
    }

    @Override
    protected int getItemCountForSection(int section) {
        return tasks.size();
    }

    @Override
    protected boolean hasSectionHeader() {
        return false;
    }

    @Override
    protected View headerView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected void updateHeaderView(int section, View headerView) {

    }

    @Override
    protected View itemView(ViewGroup viewGroup) {
        // The width is set to fill the parent and the height to wrap content, replacing the
        // inflated layout params.
        View layout = LayoutInflater.from(activity).inflate(R.layout.item_reward_helper, viewGroup, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layout.setLayoutParams(params);
        return layout;
    }

    @Override
    protected void updateItemView(int section, int row, View itemView) {
        TextView titleView = (TextView)itemView.findViewById(R.id.tv_helper_reward_title);
        TextView contentView = (TextView)itemView.findViewById(R.id.tv_helper_reward_detail);
        TextView actionButton = (TextView)itemView.findViewById(R.id.tv_helper_reward_btn);

        titleView.setText(tasks.get(row).getR_title());
        contentView.setText(tasks.get(row).getSub_title());
        actionButton.setText(activity.getString(R.string.task_item_hint));
        // A new RedPacketClickListener is made on every bind, built with this adapter and the
        // current row.
        actionButton.setOnClickListener(new RedPacketClickListener(this,row));
    }

    public void handleTaskClick(RedPacketTask task) {
        String url = task.getUrl();
        String notify_type = task.getNotify_type();
        String param = task.getParam();
        int native_int = task.getNative_int();
        String native_url = task.getNative_url();

        // Both type and param must be set for any branch to run, including native_notify, which
        // does not read param.
        if (notify_type == null || param == null) {
            return;
        }

        if (notify_type.equals("system_notify")) {
            Intent intent = new Intent();
            intent.setClass(activity, WebActivityDetail_.class);
            intent.putExtra("open_url", url);
            activity.startActivity(intent);
        } else if (notify_type.equals("openparam_notify")) {
            try {
                String[] numbers = param.split("&");
                String page_tmp = numbers[1].split("=")[1];
                String open_tmp = numbers[2].split("=")[1];
                int page = Integer.parseInt(page_tmp);

                Intent intent = new Intent();
                intent.setClass(activity, TabSlimActivity.class);
                intent.putExtra("curentPage", page);
                intent.putExtra("wallet_open", open_tmp);
                activity.startActivity(intent);
            }catch (Throwable e){
                e.printStackTrace();
            }
        } else if("open_app".equalsIgnoreCase(notify_type)){
            String[] numbers = param.split("&");
            if (numbers != null && numbers.length > 0) {
                String[] action_tmp = numbers[0].split("=");
                if (action_tmp != null && 2 == action_tmp.length) {
                    String mAction = action_tmp[1];
                    if ("market".equalsIgnoreCase(mAction)) {
                        AndroidUtils.goToMarket(ShadowApp.context(), "com.talsaro.rejoice.huawei");
                    } else if ("app".equalsIgnoreCase(mAction) && numbers.length > 1) {
                        String[] packageNames = numbers[1].split("=");
                        if (packageNames != null && 2 == packageNames.length) {
                            String packageName = packageNames[1];
                            AndroidUtils.openApp(ShadowApp.context(), packageName);
                        }
                    }
                }
            }
        }
        else if (notify_type.equals("native_notify")) {
            // Routes by native code and url, in the same way as the rank header's special task.
            NotifyRouter.routeNativeAction(activity, native_int, native_url);
        }

    }

    private void setupItemView(View itemView) {
    }

    @Override
    protected void onItemClicked(int section,int row){

    }
}
