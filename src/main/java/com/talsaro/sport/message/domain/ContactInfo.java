/*
 * Holds one contact: display name, phone number, pinyin name, a relation status string, and a flag
 * recording whether network data was fetched.
 */
package com.talsaro.sport.message.domain;

public class ContactInfo {
	public static final String TAG = "ContactInfo";
	public static final String STATUS_IS_FRIEND = "STATUS_IS_FRIEND";
	public static final String STATUS_IS_ATTENTION = "STATUS_IS_ATTENTION";
	public static final String STATUS_IS_APPLY = "STATUS_IS_APPLY";
	public static final String STATUS_NOT_FRIEND = "STATUS_NOT_FRIEND";
	public static final String STATUS_NOT_ATTENTION = "STATUS_NOT_ATTENTION";
	private String userName;
	private String number;
	/**
	 * New contacts start as STATUS_NOT_ATTENTION. setStatus accepts any string, not only the
	 * constants above.
	 */
	private String status = STATUS_NOT_ATTENTION;
	private String namePingyin;
	private boolean isNetFetched = false;
	public boolean isNetFetched() {
		return isNetFetched;
	}

	public void setNetFetched(boolean isNetFetched) {
		this.isNetFetched = isNetFetched;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNamePingyin() {
		return namePingyin;
	}

	public void setNamePingyin(String namePingyin) {
		this.namePingyin = namePingyin;
	}

	@Override
	public String toString() {
		// Status and isNetFetched are left out, and no separator follows the last two labels. For
		// example, name X, number 1 and pinyin x print as " userName:X, number1, namePingyinx".
		return " " + "userName:" + userName + ", " + "number" + number + ", "
				+ "namePingyin" + namePingyin;
	}
}
