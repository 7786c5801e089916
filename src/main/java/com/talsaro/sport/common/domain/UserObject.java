/*
 * Data object filled from server user entries; because the field names double as JSON keys,
 * renaming any field, even a private one, breaks reading it, and the camelCase accessors are the
 * names code should use. For IdentifiableObject, its id is the numeric user id as a string.
 */
package com.talsaro.sport.common.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A user as the server sends it (get_user_info "info" entries); field names are the JSON keys.
 */
@SuppressWarnings("serial")
public class UserObject extends IdentifiableObject implements Serializable {

	private int user_id;
	private String nick;
	/**
	 * 0 male, anything else female.
	 */
	private int sex;
	private int rank;
	private String signature;
	private String province;
	private String city;
	/**
	 * kg; 0 when unknown.
	 */
	private int weight;
	/**
	 * cm; 0 when unknown.
	 */
	private int height;
	/**
	 * Distance from the viewer, in nearby lists.
	 */
	private double distance;
	private String love_sports;
	private int hx_flag;
	private int yd_office_noresp;
	/**
	 * Null when never set; the getter returns this same list object, not a copy.
	 */
	private List<Integer> friend_user_ids;
	private String phone;
	/**
	 * Follow relation to the viewer, in contact lists: 0 not followed, 1 and 3 followed.
	 */
	private int status;

	/**
	 * Public fields, read and written directly without accessors.
	 */
	public String head_url;
	/**
	 * Seconds since the epoch.
	 */
	public long birthday;
	/**
	 * GPS accuracy radius configured for this user.
	 */
	public int gps_g;

	/**
	 * An object with no user id set gives "0".
	 */
	@Override
	public String getId() {
		return String.valueOf(this.user_id);
	}

	public int getUserId() {
		return user_id;
	}

	/**
	 * Changing the user id also changes what getId returns.
	 */
	public void setUserId(int user_id) {
		this.user_id = user_id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getSex() {
		// Returns the raw number; only 0 means male, so 1, 2 or any other value reads as female.
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public double getDistance() {
		return distance;
	}

	public String getLoveSports() {
		return love_sports;
	}

	public int getHx_flag() {
		return hx_flag;
	}

	public int getYd_office_noresp() {
		return yd_office_noresp;
	}

	public List<Integer> getFriendUserIds() {
		return friend_user_ids;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public String toString() {
		// Lists only the id, nick, sex and rank, leaving the phone number and other details out of
		// logs.
		return "UserObject [user_id=" + user_id + ", nick=" + nick + ", sex=" + sex + ", rank=" + rank + "]";
	}
}
