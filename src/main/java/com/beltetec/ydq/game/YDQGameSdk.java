/*
 * Process-wide entry point that runs in one of two modes. Local mode, set by init, records the
 * user in the session and keeps a GameContext that receives custom data and the event callback.
 * Remote mode, set by initRemote, routes the same calls to a RemoteGameClient bound to the game
 * service. release tears down whichever mode is active, and logout sends null custom data.
 */
package com.beltetec.ydq.game;

import android.content.Context;

import com.beltetec.session.SessionManager;
import com.beltetec.session.UserInfo;
import com.beltetec.ydq.game.base.GameContext;

public class YDQGameSdk {
	
	private static volatile YDQGameSdk instance = null;
	
	private GameContext baseManager = null;
	
	private boolean remoteMode = false;
	
	private RemoteGameClient remoteManager = null;
	
	
	private YDQGameSdk(){
		// do nothing
	}
	
	/**
	 * Double-checked lazy creation; the volatile field ensures other threads see a fully built
	 * instance.
	 */
	public static YDQGameSdk getInstance(){
		if( instance == null ){
			synchronized (YDQGameSdk.class) { 
				if(instance == null ) { 
					instance = new YDQGameSdk();
				}
			}
		}
		return instance;
	}
	
	
	private void saveUser(String uid, String userName){
		// Rejects a null or empty id. The platform id is always set to the same fixed value.
		if(uid == null || "".equals(uid)){
			throw new IllegalArgumentException("The userid can't be null."); 
		}
		UserInfo userInfo = SessionManager.getInstance().getUserInfo();
		userInfo.setPlatId("1001");
		userInfo.setPlatOpenid(uid);
		userInfo.setPlatName(userName);
	}
	
	
	public void init(Context context, String userid, String name){
		if(context == null){
			throw new IllegalArgumentException("The context can't be null."); 
		}
		
		// Switches to local mode even if a remote client exists. That client is kept, but
		// setListener and setCustomData no longer route to it.
		remoteMode = false;
		saveUser(userid, name);
		
		if(baseManager == null){
			baseManager = GameContext.create(context);
		} else {
			baseManager.setContext(context);
		}
	}
	
	public void setListener(GameCenterCallback callback){
		// In remote mode, remoteManager is non-null because initRemote sets both fields together.
		if(remoteMode){
			//remote
			remoteManager.setListener(callback);
		}else{
			//local
			if(baseManager == null){
				throw new IllegalStateException("You must call init first.");
			}
			baseManager.setCallback(callback);
		}
	}
	
	public void setCustomData(String data){
		if(remoteMode){
			//remote
			remoteManager.setCustomData(data);
		}else{
			//local
			if(baseManager == null){
				throw new IllegalStateException("You must call init first.");
			}
			baseManager.sendMessage(data);
		}
	}
	
	public void release(){
		if(remoteMode){
			//remote
			remoteManager.disconnect();
			remoteManager = null;
			remoteMode = false;
		}else{
			//local
			if(baseManager != null){
				baseManager.destroy();
				baseManager = null;
			}
		}
	}
	
	
	
	public void initRemote(Context context,String marketAppKey,String userId){
		if(context == null){
			throw new IllegalArgumentException("The context can't be null."); 
		}
		// A second call while a client exists is ignored, even if it passes a different key or
		// user.
		if(remoteManager == null){
			remoteMode = true;
			remoteManager = new RemoteGameClient();
			remoteManager.connect(context.getApplicationContext(),marketAppKey,userId);
		}
	}
	
	public void logout(){
		setCustomData(null);
	}

	public GameContext getBaseManager() {
		return baseManager;
	}

}
