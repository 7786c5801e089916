/*
 * Pairs an address book phone number with the id of the user registered under it; toString prints
 * both fields.
 */
package com.talsaro.sport.message.domain;

/**
 * A phone number from the address book that belongs to a registered user
 * (get_batch_phone_registerd: register_phone[{phone, user_id}]).
 */
public class PhoneUser {
	private String phone;
	private int user_id;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	@Override
	public String toString() {
		return "PhoneUser [phone=" + phone + ", user_id=" + user_id + "]";
	}
}
