/*
 * Holds one process-wide session, created eagerly with a fresh state and an empty user info. All
 * callers read and change that same user info object.
 */
package com.beltetec.session;

public class SessionManager {
	
	/*
	 * Singleton
	 */
	private static volatile SessionManager instance = new SessionManager();
	
	private SessionManager(){
		init();
	}
	
	public static SessionManager getInstance(){
		return instance;
	}
	
	
	private SessionState state = null;
	private UserInfo userInfo = null;
	
	
	private void init(){
		// init state
		state = new SessionState();
		
		// init user info
		userInfo = new UserInfo();
	}
	
	public UserInfo getUserInfo(){
		return userInfo;
	}

}
