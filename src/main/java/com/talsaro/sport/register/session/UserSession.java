/*
 * Process-wide holder for the signed-in user's state. A lazily created single instance carries the
 * user object, the token, the notify and sync switches, and a list of interest kinds. Kind
 * membership is checked two ways: by equals in addKind and removeKind, and by kind id in hasKind
 * and removeKindById.
 */
package com.talsaro.sport.register.session;

import com.talsaro.sport.common.domain.KindObject;
import com.talsaro.sport.common.domain.UserObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserSession {

	private static UserSession instance = null;
	private UserObject user;
	private String token;
	private static Object lock = new Object();
	private boolean notifyEnabled = true;
	private boolean syncEnabled = true;
	private List<KindObject> kinds;

	public List<KindObject> getKinds() {
		return kinds;
	}

	public void setKinds(List<KindObject> kinds) {
		this.kinds = kinds;
	}

	/**
	 * Skips the add when an equal kind is already present, so the list holds no duplicates under
	 * equals. The kinds list must be non-null, as it is after construction.
	 */
	public void addKind(KindObject kind) {
		if (!this.kinds.contains(kind)) {
			this.kinds.add(kind);
		}
	}

	public void removeKind(KindObject kind) {
		if (this.kinds.contains(kind)) {
			this.kinds.remove(kind);
		}
	}

	public boolean hasKind(KindObject kind) {
		for (KindObject o : kinds) {
			if (kind.getKindId() == o.getKindId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes only the first kind with a matching id. The break right after remove stops the loop
	 * from moving on over a list that has just changed.
	 */
	public void removeKindById(KindObject kind) {
		for (KindObject o : kinds) {
			if (kind.getKindId() == o.getKindId()) {
				kinds.remove(o);
				break;
			}
		}
	}

	// 获取兴趣的介绍串
	public String getKindIntros() {
		Iterator<KindObject> iterator = kinds.iterator();
		StringBuffer sb = new StringBuffer();
		while (iterator.hasNext()) {
			KindObject item = iterator.next();
			sb.append(item.getIntro());
			// The separator goes only between items, so intros A, B and C give "A、B、C", and an
			// empty list gives an empty string.
			if (iterator.hasNext()) {
				sb.append("、");
			}
		}

		return sb.toString();
	}

	public static UserSession getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new UserSession();
				}
			}
		}
		return instance;
	}

	private UserSession() {
		user = new UserObject();
		kinds = new ArrayList<KindObject>();
	}

	public UserObject getUser() {
		return user;
	}

	public void resetUser() {
		this.user = new UserObject();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isNotifyEnabled() {
		return notifyEnabled;
	}

	public void setNotifyEnabled(boolean notifyEnabled) {
		this.notifyEnabled = notifyEnabled;
	}

	public boolean isSyncEnabled() {
		return syncEnabled;
	}

	public void setSyncEnabled(boolean syncEnabled) {
		this.syncEnabled = syncEnabled;
	}
}
