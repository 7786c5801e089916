/*
 * Shows fitness plans in a pull-to-refresh RecyclerView built in code. On start it restores the
 * last two JSON responses cached in shared preferences. If neither is cached and a network is
 * connected, it fetches through FitnessInfoManager instead. onResult caches the new responses and
 * the item count, refills the plans list and chooses between a list adapter and a simple adapter,
 * both built over that same list. Tapping an item opens history or the plan's week view, and a
 * long press can open a popup whose button gets a DeletePlanClickListener.
 */
package com.talsaro.sport.ui.fitness;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.base.ActivitySportBase;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFitnessPlanType extends ActivitySportBase implements FitnessInfoManager.FitnessListCallback,
        ItemActionListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    PopupWindow popup;
    private View popupView;
    /**
     * Shared by both adapters; it is only cleared and refilled in place, never reassigned.
     */
    List<FitnessInfoManager.FitnessItem> plans = new LinkedList<>();
    RecyclerView.Adapter adapter;

    /**
     * Count read from the my_plan_length preference or from FitnessInfoManager.getItemCount.
     * Positions below it open the week view with jump_form 1 and may be long-pressed.
     */
    int myPlanLength;

    FitnessPlanListAdapter myPlanAdapter = new FitnessPlanListAdapter(plans);
    FitnessPlanSimpleAdapter planAdapter = new FitnessPlanSimpleAdapter(plans);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run first because setContentView takes the refreshLayout it creates.
        initViews();
        setContentView(refreshLayout);
        setupRecycler();

        SharedPreferences mySharePreferences = getSharedPreferences("fitness_plan_type_share_preferences", Context.MODE_PRIVATE);


        String myFitness = mySharePreferences.getString("my_fitness_plan_type", null);
        String firness = mySharePreferences.getString("fitness_plan_type", null);

        // Either cached response is enough to skip the network, and the cached lists are shown
        // without a request here.
        if (myFitness != null || firness != null) {
            restorePlans(myFitness, firness);


        } else {

            if (isNetworkConnected(this)) {
                showProgress(getResources().getString(R.string.fitness_plan_loading), false, null);
                fetchPlans();
            } else {
                Toast.makeText(this, R.string.activityfitnessplantype_connect_fail, Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void initViews() {
        recyclerView = new RecyclerView(this);
        refreshLayout = new SwipeRefreshLayout(this);
        refreshLayout.addView(recyclerView);

        setTitle(getString(R.string.activityfitnessplantype_fitness_plan));

        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void restorePlans(String myFitness, String fitness) {
        // Both strings are parsed before either is read, so a malformed one throws before any plan
        // is added, and the list stays empty.
        plans.clear();

        try {
            JSONObject jsonObject1 = new JSONObject(myFitness);
            JSONObject jsonObject2 = new JSONObject(fitness);
            // Plans from my_fitness_plan_type come first in the list, ahead of those from
            // fitness_plan_type.
            parsePlans(jsonObject1);
            parsePlans(jsonObject2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void parsePlans(final JSONObject jsonObject) {
        // A response without a fitness array adds nothing.
        JSONArray jsonArray = jsonObject.optJSONArray("fitness");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                FitnessInfoManager.FitnessItem fitnessItem = new FitnessInfoManager.FitnessItem();
                JSONObject data = jsonArray.optJSONObject(i);
                // Missing numbers default to 0 and missing strings to null.
                int fitness_id = data.optInt("fitness_id", 0);
                int week_cnt = data.optInt("week_cnt", 0);
                String plan = data.optString("plan", null);
                String count = data.optString("count", null);
                String icon_url = data.optString("icon_url", null);
                String bg_icon_url = data.optString("bg_icon_url", null);
                int all_cnt = data.optInt("all_cnt", 0);
                String main_title = data.optString("main_title", null);
                int week_per_cnt = data.optInt("week_per_cnt", 0);
                String plan_info_url = data.optString("plan_info_url", null);
                // The item holds 1000 times the JSON value, so 1500000000 is stored as
                // 1500000000000.
                long begin_time = 1000 * data.optLong("begin_time", 0);
                long end_time = 1000 * data.optLong("end_time", 0);
                String btn_normal_color = data.optString("btn_normal_color", null);
                String btn_press_color = data.optString("btn_press_color", null);


                fitnessItem.setFitnessId(fitness_id);
                fitnessItem.setWeekCount(week_cnt);
                fitnessItem.setPlan(plan);
                fitnessItem.setCount(count);
                fitnessItem.setIconUrl(icon_url);
                fitnessItem.setBgIconUrl(bg_icon_url);
                fitnessItem.setAllCount(all_cnt);
                fitnessItem.setMainTitle(main_title);
                fitnessItem.setWeekPerCount(week_per_cnt);
                fitnessItem.setPlanInfoUrl(plan_info_url);
                fitnessItem.setBeginTime(begin_time);
                fitnessItem.setEndTime(end_time);
                fitnessItem.setBtnNormalColor(btn_normal_color);
                fitnessItem.setBtnPressColor(btn_press_color);

                fitnessItem.loadBgImage(bg_icon_url);

                plans.add(fitnessItem);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    final void fetchPlans() {
        FitnessInfoManager manager = FitnessInfoManager.getInstance();

        // The result arrives through onResult, with this activity as the callback.
        manager.loadMyFitness(this);

    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.red),
                getResources().getColor(R.color.yellow),
                getResources().getColor(R.color.blue_50));
        refreshLayout.setOnRefreshListener(new PlanTypeRefreshListener(this));


        // The count saved by the last successful onResult picks the title and adapter before any
        // data loads. A value of 0, or no saved value, selects the simple adapter.
        SharedPreferences preferences1 = getSharedPreferences("my_plan_length", Context
                .MODE_PRIVATE);

        myPlanLength = preferences1.getInt("my_plan_length", 0);
        if (myPlanLength > 0) {
            setTitle(getString(R.string.activityfitnessplantype_my_plan));
            adapter = myPlanAdapter;
            if (adapter instanceof FitnessPlanListAdapter) {
                ((FitnessPlanListAdapter) adapter).setListener(this);
            }
        } else {
            setTitle(getString(R.string.activityfitnessplantype_fitness_plan));
            adapter = planAdapter;
            if (adapter instanceof FitnessPlanSimpleAdapter) {
                ((FitnessPlanSimpleAdapter) adapter).setListener(this);
            }
        }


        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResult(NetResult netResult, final List<FitnessInfoManager.FitnessItem> items, final JSONObject object) {
        // The refresh spinner stops on both success and failure.
        refreshLayout.setRefreshing(false);

        if (netResult.ok()) {

            SharedPreferences.Editor mySharepreferences = getSharedPreferences("fitness_plan_type_share_preferences",
                    Context.MODE_PRIVATE).edit();
            SharedPreferences.Editor shareplan = getSharedPreferences("fitness_plan_type_share_preferences", Context
                    .MODE_PRIVATE).edit();

            SharedPreferences.Editor myPlanLengthEditor = getSharedPreferences("my_plan_length", Context.MODE_PRIVATE).edit();

            // Three caches are written: the object passed to this callback as
            // my_fitness_plan_type, the result data as fitness_plan_type, and the item count as
            // my_plan_length. onCreate reads them on the next start.
            mySharepreferences.putString("my_fitness_plan_type", object.toString()).apply();
            shareplan.putString("fitness_plan_type", netResult.data().toString()).apply();
            myPlanLengthEditor.putInt("my_plan_length", FitnessInfoManager.getInstance().getItemCount()).apply();


            plans.clear();
            plans.addAll(items);

            // The adapter is chosen again on every success because the count can change; for
            // example, going from 0 to 2 switches from the simple adapter to the list adapter.
            myPlanLength = FitnessInfoManager.getInstance().getItemCount();
            if (myPlanLength > 0) {
                setTitle(getString(R.string.activityfitnessplantype_my_fitness_plan));
                adapter = myPlanAdapter;
                ((FitnessPlanListAdapter) adapter).setListener(this);
            } else {
                setTitle(R.string.activityfitnessplantype_fitness_plan);

                adapter = planAdapter;

                ((FitnessPlanSimpleAdapter) adapter).setListener(this);
            }

            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            dismissProgress();

        } else {
            dismissProgress();
            Toast.makeText(this, R.string.activityfitnessplantype_connect_failure, Toast.LENGTH_SHORT).show();

        }

    }

    private void showPopup(final View anchor, final int position) {
        // The popup and its view are inflated once and reused; later calls only reconfigure and
        // show it.
        if (null == popup) {
            popupView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
            popup = new PopupWindow(popupView,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        ColorDrawable dw = new ColorDrawable(0x000000);

        popup.setBackgroundDrawable(dw);

        WindowManager.LayoutParams params = getWindow().getAttributes();

        // Dims the activity window to 40% opacity while the popup is showing.
        params.alpha = 0.4f;   // 后面的窗口变暗
        getWindow().setAttributes(params);

        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        // Shown centred over the anchor's parent view. It is outside-touchable and focusable, and
        // it has a background set, so a tap outside dismisses it.
        popup.showAtLocation((View) anchor.getParent(), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        popup.update();
        popup.setOnDismissListener(new WindowAlphaResetListener(this));
        final TextView btn = (TextView) popupView.findViewById(R.id.tv_btn);
        // The click listener is set again on each show, so it carries the current position.
        btn.setOnClickListener(new DeletePlanClickListener(this, position));
    }

    @Override
    public void onItemClick(final View v, final int position) {
        switch (v.getId()) {
            // The completed-plans item opens history; every other item opens the week view for the
            // plan at that position.
            case R.id.item_fitness_plan_completed: {
                Intent intent1 = new Intent();
                intent1.setClass(this, ActivityFitnessPlanHistory.class);
                startActivity(intent1);
                break;
            }

            default: {
                Intent intent = new Intent(this, ActivityFitnessPlanWeek.class);
                intent.putExtra("fitness_id", plans.get(position).getFitnessId());
                intent.putExtra("fitness_main_titla", plans.get(position).getMainTitle());
                // jump_form is 1 for positions below myPlanLength and 0 otherwise. Both use
                // request code 1, which onActivityResult checks.
                if (position < myPlanLength) {
                    intent.putExtra("jump_form", 1);
                    startActivityForResult(intent, 1);
                } else {
                    intent.putExtra("jump_form", 0);
                    startActivityForResult(intent, 1);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches only when the week view returns result code 2 with make_my_plan true. Data is
        // read only after both codes match.
        if (requestCode == 1 && resultCode == 2 && data.getBooleanExtra("make_my_plan", false)) {
            showProgress(getResources().getString(R.string.fitness_plan_loading), false, null);
            fetchPlans();
        }
    }

    @Override
    public void onItemLongClick(final View v, final int position) {
        // The delete popup is offered only while the list adapter is active, and only for
        // positions below myPlanLength.
        if (adapter instanceof FitnessPlanListAdapter) {
            if (position < myPlanLength) {
                showPopup(v, position);
            }
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. Returns false when the service or the
     * network list is missing, or when none is connected.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo[] networkInfos = mConnectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
