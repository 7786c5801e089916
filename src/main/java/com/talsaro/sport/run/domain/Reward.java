/*
 * Models a reward notice decoded from JSON, plus share details attached afterwards. The JSON
 * constructor reads the scalar fields and turns the re_news and re_news_type arrays into lists.
 * setShareTo turns a share-target enum into one of the kShareTo strings in the public shareTo
 * field. shareSource and shareFrom, also public, are assigned directly.
 */
package com.talsaro.sport.run.domain;

import com.talsaro.yuebase.imodule.review.share.IRecordShareDataPrepareImp;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reward implements Serializable{

	/**
	 * String values for the share source, origin and destination fields; inside this class only
	 * the kShareTo values are used, by setShareTo.
	 */
	public static final String kShareSourceRunOutdoor = "run_outdoor";
	public static final String kShareSourceRunIndoor = "run_indoor";
	public static final String kShareSourceRunRiding = "riding";
	public static final String kShareSourceRunStep = "step";
	public static final String kShareSourceRunMedal = "medal";
	public static final String kShareSourceRunWeekSummary = "week_summary";
	public static final String kShareSourceRunFitnessVideo = "fitness_video";

	public static final String kShareFromWaterMask = "water_mask";
	public static final String kShareFromJigsaw = "jigsaw";

	public static final String kShareToWechatSession = "wechat_session";
	public static final String kShareToWechatTimeline = "wechat_timeline";
	public static final String kShareToQQSession = "qq_session";
	public static final String kShareToQZone = "qzone";
	public static final String kShareToWeibo = "weibo";
	public static final String kShareToFacebook = "facebook";
	public static final String kShareToTwitter = "twitter";




	/**
	 * The default of 2 survives only with the no-argument constructor. The JSON constructor
	 * overwrites it with optInt, giving 0 when re_kind_id is absent.
	 */
	private int re_kind_id = 2;
	public String shareTo = null;
	public String shareSource = null;
	public String shareFrom = null;
	private int re_after;
	private String re_after_title;
	private String re_button;
	private int re_group_run_id;
	private List<String> re_news;
	private String re_title;
	private int re_type;
	private int new_rewards_alert;
	private List<Integer> re_news_type;

	/**
	 * Leaves re_news and re_news_type null, unlike the JSON constructor, which always creates both
	 * lists.
	 */
	public Reward() {
		super();
	}

	public Reward(JSONObject jsonObject) {
		super();
		this.re_after = jsonObject.optInt("re_after");
		this.re_after_title = jsonObject.optString("re_after_title");
		this.new_rewards_alert = jsonObject.optInt("new_rewards_alert");
		this.re_button = jsonObject.optString("re_button");
		this.re_title = jsonObject.optString("re_title");
		this.re_type =jsonObject.optInt("re_type");
		this.re_kind_id = jsonObject.optInt("re_kind_id");
		this.re_group_run_id =jsonObject.optInt("re_group_run_id");
		JSONArray jsonArray = jsonObject.optJSONArray("re_news");
		// The list is created even when the array is missing or empty, so after this constructor
		// getRe_news never returns null. Each element is taken with optString, so a number is
		// stored as its text.
		re_news = new LinkedList<String>();
		if (jsonArray   != null && jsonArray.length() != 0) {
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				String temp = jsonArray.optString(i);
				re_news.add(temp);
			}
		}

		JSONArray jsonType = jsonObject.optJSONArray("re_news_type");
		re_news_type = new LinkedList<Integer>();
		if (jsonType   != null && jsonType.length() != 0) {
			for (int i = 0, len = jsonType.length(); i < len; i++) {
				try {
					// Each entry is read as text and then parsed, so both 3 and "3" become 3; an
					// entry that fails to parse is printed and skipped. For ["3", "x", 5] the list
					// is [3, 5], shorter than the JSON array, so after a skip its positions no
					// longer match the array's.
					int temp = Integer.parseInt(jsonType.optString(i));
					re_news_type.add(temp);
				}catch (Throwable e){
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Maps each listed enum constant to its string, with kShareToQQ becoming qq_session and
	 * kShareToWechat becoming wechat_session. A constant not listed leaves shareTo unchanged, and
	 * a null argument throws NullPointerException at the switch.
	 */
	public void setShareTo(IRecordShareDataPrepareImp.ShareTo shareTo) {
		switch(shareTo){
			case kShareToFacebook:
				this.shareTo = Reward.kShareToFacebook;
				break;
			case kShareToQQ:
				this.shareTo = Reward.kShareToQQSession;
				break;
			case kShareToQZone:
				this.shareTo = Reward.kShareToQZone;
				break;
			case kShareToTwitter:
				this.shareTo = Reward.kShareToTwitter;
				break;
			case kShareToWechat:
				this.shareTo = Reward.kShareToWechatSession;
				break;
			case kShareToWechatTimeline:
				this.shareTo = Reward.kShareToWechatTimeline;
				break;
			case kShareToWeibo:
				this.shareTo = Reward.kShareToWeibo;
				break;
		}
	}

	public int getRe_after() {
		return re_after;
	}

	public void setRe_after(int re_after) {
		this.re_after = re_after;
	}

	public String getRe_after_title() {
		return re_after_title;
	}

	public void setRe_after_title(String re_after_title) {
		this.re_after_title = re_after_title;
	}

	public String getRe_button() {
		return re_button;
	}

	public void setRe_button(String re_button) {
		this.re_button = re_button;
	}

	public int getRe_group_run_id() {
		return re_group_run_id;
	}

	public void setRe_group_run_id(int re_group_run_id) {
		this.re_group_run_id = re_group_run_id;
	}

	public List<String> getRe_news() {
		return re_news;
	}

	public void setRe_news(List<String> re_news) {
		this.re_news = re_news;
	}

	public String getRe_title() {
		return re_title;
	}

	public void setRe_title(String re_title) {
		this.re_title = re_title;
	}

	public int getRe_type() {
		return re_type;
	}

	public void setRe_type(int re_type) {
		this.re_type = re_type;
	}

	/**
	 * Leaves out the kind id, the alert flag, the news types and the share fields.
	 */
	@Override
	public String toString() {
		return "Reward{" +
				"re_after=" + re_after +
				", re_after_title='" + re_after_title + '\'' +
				", re_button='" + re_button + '\'' +
				", re_group_run_id=" + re_group_run_id +
				", re_news=" + re_news +
				", re_title='" + re_title + '\'' +
				", re_type=" + re_type +
				'}';
	}

	public int getNew_rewards_alert() {
		return new_rewards_alert;
	}

	public void setNew_rewards_alert(int new_rewards_alert) {
		this.new_rewards_alert = new_rewards_alert;
	}

	public List<Integer> getRe_news_type() {
		return re_news_type;
	}

	public void setRe_news_type(List<Integer> re_type) {
		this.re_news_type = re_type;
	}

	public void setRe_kind_id(int re_kind_id) {
		this.re_kind_id = re_kind_id;
	}

	public int getRe_kind_id() {
		return re_kind_id;
	}
}
