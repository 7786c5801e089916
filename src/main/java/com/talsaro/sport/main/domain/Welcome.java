/*
 * Holds one welcome entry: the sending user id, a welcome type and an optional message, each with
 * a plain getter and setter.
 */
package com.talsaro.sport.main.domain;

public class Welcome {

	private int from_user_id;
	private int welcome_type;
    private String welcome_msg;

	public int getFrom_user_id() {
		return from_user_id;
	}

	public void setFrom_user_id(int from_user_id) {
		this.from_user_id = from_user_id;
	}

	public int getWelcome_type() {
		return welcome_type;
	}

	public void setWelcome_type(int welcome_type) {
		this.welcome_type = welcome_type;
	}

	/**
	 * Prints only the user id and type; welcome_msg is left out.
	 */
	@Override
	public String toString() {
		return "Welcome [from_user_id=" + from_user_id + ", welcome_type="
				+ welcome_type + "]";
	}

    public String getWelcome_msg() {
        return welcome_msg;
    }

    public void setWelcome_msg(String welcome_msg) {
        this.welcome_msg = welcome_msg;
    }
}
