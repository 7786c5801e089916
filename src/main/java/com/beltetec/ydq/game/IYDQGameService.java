/*
 * Declares the remote game service calls: initialise with a key and user id, register an event
 * listener, send custom data, and stop.
 */
package com.beltetec.ydq.game;

import android.os.IInterface;
import android.os.RemoteException;

public interface IYDQGameService extends IInterface {
	/*
	 * 停止服务
	 */
	public void stop() throws RemoteException;

	public void registerListener(IGameCenterListener listener) throws RemoteException;

	/*
	 * 参数：消息内容(可选)
	 */
	public void setCustomData(String message) throws RemoteException;

	public void init(String marketAppKey, String userId) throws RemoteException;

}
