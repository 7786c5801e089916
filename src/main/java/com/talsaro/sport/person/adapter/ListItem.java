/*
 * Row model for a sectioned list: each row is either a title row or a row holding a user, and the
 * type field tells them apart.
 */
package com.talsaro.sport.person.adapter;

import com.talsaro.sport.common.domain.UserObject;

public class ListItem {
	public final static int TYPE_HEADER = 0;
	public final static int TYPE_ITEM = 1;
	public int rank;
	public UserObject user;
	public int type;
	public String title;
	public int sortOrder;

	public ListItem(int t, String s) {
		type = t;
		title = s;
	}

	public ListItem(int t, UserObject u) {
		user = u;
		type = t;
	}

	@Override
	public String toString() {
		// Returns null for rows built from a user, since only the title constructor sets the
		// title.
		return title;
	}
}
