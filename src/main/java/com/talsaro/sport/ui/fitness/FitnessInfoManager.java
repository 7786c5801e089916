/*
 * Keeps one shared, paged list of fitness plans fetched from the server, plus the cursor used to
 * page through it. loadMyFitness resets the cursor and starts a two-step chain: the user's own
 * plans are fetched and parsed, then the general list is fetched from the advanced cursor and
 * appended, and the caller is told once both have arrived. loadFitnessInfo fetches one page on its
 * own and replaces the list. Every list response passes through parseFitnessList, which moves the
 * cursor and fills fitnessItems; callers receive that same list object.
 */
package com.talsaro.sport.ui.fitness;

import android.text.TextUtils;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.file.NetImage;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.ui.common.ImageLoader;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FitnessInfoManager {
    /**
     * The single instance, created on the first getInstance call and reused afterwards.
     */
    private static FitnessInfoManager instance;

    public boolean isEmpty() {
        return empty;
    }

    /**
     * Number of entries the last parsed response reported in cur_count.
     */
    private int curCount;
    private boolean hasMore;
    /**
     * Paging cursor sent as offset in every list request; parseFitnessList adds each response's
     * cur_count, and only loadMyFitness sets it back to zero.
     */
    private int offset = 0;

    /**
     * Shared result list; the callbacks pass this same instance, so anything holding it sees later
     * clears and appends.
     */
    List<FitnessItem> fitnessItems = new LinkedList<>();
    /**
     * Set by MyFitnessInfoCallback: true when the my-plans response reported a cur_count of zero
     * or none at all.
     */
    boolean empty;

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Set by MyFitnessInfoCallback to the length of the first response's fitness array, which
     * matches how many leading entries of fitnessItems are the user's own plans after a
     * loadMyFitness.
     */
    int itemCount;


    private FitnessInfoManager() {
    }

    public static FitnessInfoManager getInstance() {
        if (instance == null) {
            instance = new FitnessInfoManager();
        }

        return instance;
    }

    /**
     * One plan entry from a list response; parseFitnessList writes its fields directly rather than
     * through the setters.
     */
    public static class FitnessItem {
        private String mainTitle;
        private String plan;
        private String count;
        private String iconUrl;
        private String bgIconUrl;
        private NetImage bgImage;

        private int weekCount;
        private int fitnessId;
        private int weekPerCount;
        private String planInfoUrl;
        /**
         * Both times are in milliseconds when filled by parseFitnessList, which multiplies the
         * server values by 1000.
         */
        private long beginTime;
        private long endTime;
        private String btnNormalColor;
        private String btnPressColor;
        private int allCount;


        public FitnessItem(String mainTitle, String plan) {
            this.mainTitle = mainTitle;
            this.plan = plan;
        }

        public FitnessItem() {
        }

        /**
         * Builds the background image only for a non-empty URL, using a cache file path derived
         * from the URL key and ImageLoader.rgb565Loader; for a null or empty URL the image is left
         * unchanged, which is null on a new item.
         */
        public void loadBgImage(String url) {
            if (!TextUtils.isEmpty(url)) {
                this.bgImage = new NetImage(url,
                        PathMgr.cacheMidImageFile(PathMgr.appDir(), PathMgr.urlKey(url)),
                        ImageLoader.rgb565Loader());
            }
        }

        public NetImage getBgImage() {
            return bgImage;
        }

        public int getWeekCount() {
            return weekCount;
        }

        public int getWeekPerCount() {
            return weekPerCount;
        }

        public int getAllCount() {
            return allCount;
        }

        public int getFitnessId() {
            return fitnessId;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public String getPlan() {
            return plan;
        }

        public String getCount() {
            return count;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getBgIconUrl() {
            return bgIconUrl;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getPlanInfoUrl() {
            return planInfoUrl;
        }

        public String getBtnNormalColor() {
            return btnNormalColor;
        }

        public String getBtnPressColor() {
            return btnPressColor;
        }


        public void setFitnessId(int fitnessId) {
            this.fitnessId = fitnessId;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public void setPlan(String plan) {
            this.plan = plan;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setBgIconUrl(String bgIconUrl) {
            this.bgIconUrl = bgIconUrl;
        }

        public void setWeekCount(int weekCount) {
            this.weekCount = weekCount;
        }

        public void setWeekPerCount(int weekPerCount) {
            this.weekPerCount = weekPerCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setPlanInfoUrl(String planInfoUrl) {
            this.planInfoUrl = planInfoUrl;
        }

        public void setBtnNormalColor(String btnNormalColor) {
            this.btnNormalColor = btnNormalColor;
        }

        public void setBtnPressColor(String btnPressColor) {
            this.btnPressColor = btnPressColor;
        }
    }

    /**
     * 获取健身信息
     */
    public void loadFitnessInfo(FitnessListCallback callback) {

        // Requests one page of the general plan list from the current offset; FitnessInfoCallback
        // then replaces fitnessItems with that page.
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        params.put("offset", offset);

        NetWork.netWork().asyncPostInternal("http://api.app.example/fitness/get_fitness_info", params, new FitnessInfoCallback(this, callback));
    }

    /**
     * 退出计划
     */
    public void quitFitness(int fitnessId, long beginTime, long endTime, QuitFitnessCallback callback) {
        // Sends a quit operation for one plan period; QuitCallback reports back only when the
        // request succeeds.
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        params.put("oper_type", "quit");
        params.put("fitness_id", fitnessId);
        params.put("begin_time", beginTime);
        params.put("end_time", endTime);

        NetWork.netWork().asyncPostInternal("http://api.app.example/fitness/operate_fitness", params, new QuitCallback(this, callback));
    }

    public CancelAble loadMyFitness(FitnessListCallback callback) {
        // A full reload: the user's plans and the list after them are asked for from the first row.
        offset = 0;
        // The returned handle can cancel whichever of the two chained requests is in flight.
        return new MyFitnessCall(callback).start();

    }

    void parseFitnessList(JSONObject fitnessJson) {
        // Any has_more value other than 1, including a missing key, means there is no further
        // page.
        hasMore = fitnessJson.optInt("has_more", 0) == 1;
        curCount = fitnessJson.optInt("cur_count", 0);
        // Example: an offset of 0 and a cur_count of 2 give 2, which the follow-up request sends;
        // a next response with 5 moves it to 7.
        offset += curCount;
        // Items are only appended here, never cleared; callers that want a fresh list clear it
        // first.
        JSONArray fitnessArray = fitnessJson.optJSONArray("fitness");

        if (fitnessArray != null) {
            for (int i = 0; i < fitnessArray.length(); i++) {
                FitnessItem fitnessItem = new FitnessItem();
                JSONObject object = fitnessArray.optJSONObject(i);

                //解析json数据
                fitnessItem.fitnessId = object.optInt("fitness_id", 0);
                fitnessItem.weekCount = object.optInt("week_cnt", 0);
                // optString with a null fallback leaves absent text fields null instead of empty.
                fitnessItem.plan = object.optString("plan", null);
                fitnessItem.count = object.optString("count", null);
                fitnessItem.iconUrl = object.optString("icon_url", null);
                fitnessItem.bgIconUrl = object.optString("bg_icon_url", null);
                fitnessItem.allCount = object.optInt("all_cnt", 0);
                fitnessItem.mainTitle = object.optString("main_title", null);
                fitnessItem.weekPerCount = object.optInt("week_per_cnt", 0);
                fitnessItem.planInfoUrl = object.optString("plan_info_url", null);
                // Server values are multiplied by 1000, so 60 becomes 60000; a missing key stays
                // 0.
                fitnessItem.beginTime = object.optLong("begin_time", 0) * 1000L;
                fitnessItem.endTime = object.optLong("end_time", 0) * 1000L;
                fitnessItem.btnNormalColor = object.optString("btn_normal_color", null);
                fitnessItem.btnPressColor = object.optString("btn_press_color", null);

                //加载图片
                fitnessItem.loadBgImage(fitnessItem.bgIconUrl);
                //将对象添加到集合中
                fitnessItems.add(fitnessItem);
            }
        }
    }

    public int getCurCount() {
        return curCount;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<FitnessItem> getFitnessItems() {
        return fitnessItems;
    }


    /**
     * Builds a sample response of three identical entries with ids 0 to 2, cur_count 3 and
     * has_more 1, in the shape parseFitnessList reads; it parses nothing itself.
     */
    public JSONObject createDefaultInfo() {
        JSONObject json = new JSONObject();
        try {
            JSONArray fitnessArray = new JSONArray();
            for (int i = 0; i < 3; i++) {
                JSONObject object = new JSONObject();
                object.put("fitness_id", i);
                object.put("main_title", "减肥");
                object.put("plan", "计划时长:22周／每周5次");
                object.put("count", "锻炼次数:105次");
                object.put("icon_url", "");
                fitnessArray.put(i, object);
            }

            json.put("cur_count", 3);
            json.put("has_more", 1);
            json.put("fitness", fitnessArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Handle for one my-plans load: start posts the first request, MyFitnessInfoCallback then
     * calls refresh for the second, and each step stores its okhttp Call so that cancel reaches
     * whichever request is current.
     */
    class MyFitnessCall implements CancelAble {
        FitnessListCallback callback;

        @Override
        public void cancel() {
            // Cancelling twice, or before any request was posted, does nothing because the
            // reference is null.
            if (call != null) {
                call.cancel();
                call = null;
            }
        }

        Call call;

        MyFitnessCall(FitnessListCallback callback) {
            this.callback = callback;
        }

        MyFitnessCall start() {
            requestMyFitness();
            return this;
        }

        private void requestMyFitness() {
            YDHttpParams params = YDHttpParams.genValidParams();
            params.put("user_id", AppInstance.uid());
            // After loadMyFitness the offset sent here is zero.
            params.put("offset", offset);

            call = NetWork.netWork().asyncPostInternal("http://api.app.example/fitness/get_my_fitness_info", params, new MyFitnessInfoCallback(this));
        }


        final void refresh(JSONObject object) {
            YDHttpParams params = YDHttpParams.genValidParams();
            params.put("user_id", AppInstance.uid());
            params.put("offset", offset);
            // refresh sends the offset already advanced by the first response, so the general list
            // starts after the entries counted there; the first response's JSON rides along to
            // FitnessDetailCallback for the final result.
            call = NetWork.netWork().asyncPostInternal("http://api.app.example/fitness/get_fitness_info", params, new FitnessDetailCallback(this, object));
        }

    }

    interface QuitFitnessCallback {
        void onResult(NetResult ret);
    }

    /**
     * items is the manager's live list; responseObject is null when the first request of a
     * my-plans load fails.
     */
    interface FitnessListCallback {
        void onResult(NetResult ret, List<FitnessItem> items, JSONObject responseObject);
    }
}
