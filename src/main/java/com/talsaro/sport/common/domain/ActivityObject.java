/*
 * Holds one sports activity as a serializable bean: its place, times, cost, people limits, members
 * and status, plus a distance value. Each field is read and written directly, with no checks
 * between related values, so the object is only a container. getId exposes activity_id as text,
 * which is how IdentifiableObject callers tell activities apart. toString dumps the stored fields
 * in one line for logging.
 */
package com.talsaro.sport.common.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and stops older serialized instances from loading.
 */
@SuppressWarnings("serial")
public class ActivityObject extends IdentifiableObject implements Serializable {

	public float getLatitude() {
			return latitude;
	}
    	/**
    	 * Like every boolean setter in this class, it stores the value and returns true without
    	 * checking it, so the result carries no information.
    	 */
    	public boolean setLatitude(float latitude) {
    			this.latitude = latitude;
    			return true;
	}
			
	
	private float latitude;
			
	/**
	 * The time fields are plain longs; nothing here fixes their unit or relates begin, end,
	 * remind, deadline and update, so any order between them must come from whoever fills them.
	 */
	public long getEndTime() {
			return end_time;
	}
    	public boolean setEndTime(long end_time) {
    			this.end_time = end_time;
    			return true;
	}
			
	private long end_time;
    private String source;
    
	public String getSource() {
			return source;
	}
    
    	public boolean setSource(String source) {
    			this.source = source;
    			return true;
	}
			
	
    public String getName() {
			return name;
	}
    	public boolean setName(String name) {
    			this.name = name;
    			return true;
	}
			
	
	private String name;

	public float getLongitude() {
			return longitude;
	}
    	public boolean setLongitude(float longitude) {
    			this.longitude = longitude;
    			return true;
	}
			
	
	private float longitude;

	public int getKindId() {
			return kind_id;
	}
    	public boolean setKindId(int kind_id) {
    			this.kind_id = kind_id;
    			return true;
	}
			
	
	private int kind_id;

	public String getArea() {
			return area;
	}
    	public boolean setArea(String area) {
    			this.area = area;
    			return true;
	}
			
	
	private String area;

	public long getRemindTime() {
			return remind_time;
	}
    	public boolean setRemindTime(long remind_time) {
    			this.remind_time = remind_time;
    			return true;
	}
			
	
	private long remind_time;

	public long getDeadlineTime() {
			return deadline_time;
	}
    	public boolean setDeadlineTime(long deadline_time) {
    			this.deadline_time = deadline_time;
    			return true;
	}
			
	
	private long deadline_time;

	public int getUserId() {
			return user_id;
	}
    	public boolean setUserId(int user_id) {
    			this.user_id = user_id;
    			return true;
	}
			
	
	private int user_id;

	public float getAvgCost() {
			return avg_cost;
	}
    	public boolean setAvgCost(float avg_cost) {
    			this.avg_cost = avg_cost;
    			return true;
	}
			
	
	private float avg_cost;

	public int getActivityId() {
			return activity_id;
	}
    	public boolean setActivityId(int activity_id) {
    			this.activity_id = activity_id;
    			return true;
	}
			
	
	private int activity_id;

	public long getBeginTime() {
			return begin_time;
	}
    	public boolean setBeginTime(long begin_time) {
    			this.begin_time = begin_time;
    			return true;
	}
			
	
	private long begin_time;

	/**
	 * Returns the stored list itself, so a caller that adds or removes ids changes this object's
	 * members.
	 */
	public ArrayList<Integer> getMemberUserIds() {
			return member_user_ids;
	}
    	/**
    	 * Stores the given reference as is; passing null replaces the initial empty list, and
    	 * later getMemberUserIds calls then return null.
    	 */
    	public boolean setMemberUserIds(ArrayList<Integer> member_user_ids) {
    			this.member_user_ids = member_user_ids;
    			return true;
	}
			
	
	
	/**
	 * Starts as an empty list so a fresh object never returns null here unless a caller sets null.
	 */
	private ArrayList<Integer> member_user_ids=new ArrayList<Integer>();
	
	public String getSiteName() {
			return site_name;
	}
    	public boolean setSiteName(String site_name) {
    			this.site_name = site_name;
    			return true;
	}
			
	
	private String site_name;

	public long getUpdateTime() {
			return update_time;
	}
    	public boolean setUpdateTime(long update_time) {
    			this.update_time = update_time;
    			return true;
	}
			
	
	private long update_time;

	public int getStatus() {
			return status;
	}
    	public boolean setStatus(int status) {
    			this.status = status;
    			return true;
	}
			
	
	private int status;

	public String getProvince() {
			return province;
	}
    	public boolean setProvince(String province) {
    			this.province = province;
    			return true;
	}
			
	
	private String province;

	public String getPhone() {
			return phone;
	}
    	public boolean setPhone(String phone) {
    			this.phone = phone;
    			return true;
	}
			
	
	private String phone;

	public String getIntro() {
			return intro;
	}
    	public boolean setIntro(String intro) {
    			this.intro = intro;
    			return true;
	}
			
	
	private String intro;

	/**
	 * min_user_num and max_user_num are set independently, so nothing here keeps min at or below
	 * max.
	 */
	public int getMaxUserNum() {
			return max_user_num;
	}
    	public boolean setMaxUserNum(int max_user_num) {
    			this.max_user_num = max_user_num;
    			return true;
	}
			
	
	private int max_user_num;

	public String getAddress() {
			return address;
	}
    	public boolean setAddress(String address) {
    			this.address = address;
    			return true;
	}
			
	
	private String address;

	public long getNowTime() {
			return now_time;
	}
    	public boolean setNowTime(long now_time) {
    			this.now_time = now_time;
    			return true;
	}
			
	
	private long now_time;

	public int getMinUserNum() {
			return min_user_num;
	}
    	public boolean setMinUserNum(int min_user_num) {
    			this.min_user_num = min_user_num;
    			return true;
	}
			
	
	private int min_user_num;

	public String getCity() {
			return city;
	}
    	public boolean setCity(String city) {
    			this.city = city;
    			return true;
	}
			
	
	private String city;

	/**
	 * member_cnt is stored on its own and is not derived from member_user_ids, so the two can
	 * disagree unless callers update both.
	 */
	public int getMemberCnt() {
			return member_cnt;
	}
    	public boolean setMemberCnt(int member_cnt) {
    			this.member_cnt = member_cnt;
    			return true;
	}
			
	
	private int member_cnt;

	
	@Override
	public String toString() {
		// Lists the fields in declaration order; distance is left out, null strings print as
		// "null" and the member list prints through ArrayList.toString, for example [3, 7].
		return "toString: latitude:" + this.latitude+  " end_time:" + this.end_time+  " source:" + this.source+  " name:" + this.name+  " longitude:" + this.longitude+  " kind_id:" + this.kind_id+  " area:" + this.area+  " remind_time:" + this.remind_time+  " deadline_time:" + this.deadline_time+  " user_id:" + this.user_id+  " avg_cost:" + this.avg_cost+  " activity_id:" + this.activity_id+  " begin_time:" + this.begin_time+  " member_user_ids:" + this.member_user_ids+  " site_name:" + this.site_name+  " update_time:" + this.update_time+  " status:" + this.status+  " province:" + this.province+  " phone:" + this.phone+  " intro:" + this.intro+  " max_user_num:" + this.max_user_num+  " address:" + this.address+  " now_time:" + this.now_time+  " min_user_num:" + this.min_user_num+  " city:" + this.city+  " member_cnt:" + this.member_cnt;
	}
	
	@Override
    public String getId() {
    	// The identifier is just activity_id in decimal, for example 915 gives "915"; an object
    	// whose activity_id was never set reports "0".
    	return String.valueOf(this.activity_id);
    }

	/**
	 * Kept outside the other fields: its setter returns nothing, and it appears in neither
	 * toString nor getId.
	 */
	private float distance;

	public float getDistance() {
		return distance;
	}
	
	public void setDistance(float distance) {
		this.distance=distance;
	}
	
}
