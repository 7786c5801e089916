/*
 * Wraps a friend-list response, a code plus UserFriend entries, and offers a lookup by friend user
 * id.
 */
package com.talsaro.sport.message.domain;

import com.talsaro.sport.person.domain.UserFriend;
import com.talsaro.yuebase.account.AccountEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class FriendList implements Serializable{
	private static final long serialVersionUID = 1L;

    private int code;

	private List<UserFriend> friends;

	public int getCode() {
        // Reading the code while it equals 4004 posts a new AccountEvent every time.
        if (code == 4004)
            EventBus.getDefault().post(new AccountEvent());
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "FriendList [code=" + code + ", friends=" + friends + "]";
	}

	public List<UserFriend> getFriends() {
		return friends;
	}

	public void setFriends(List<UserFriend> friends) {
		this.friends = friends;
	}

	public UserFriend getFriendById(int userId) {
		// Does a linear scan and returns the first entry whose friend user id matches. Returns
		// null when the list is null or nothing matches.
		if (friends != null) {
			for (UserFriend f : friends) {
				if (f.getFriend_user_id() == userId) {
					return f;
				}
			}
		}


		return null;
	}

}
