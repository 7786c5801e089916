/*
 * Declares the cross-process listener through which the service reports events, each with a type
 * and a message.
 */
package com.beltetec.ydq.game;

import android.os.IInterface;
import android.os.RemoteException;

/*
 * 类的功能描述: GameCenterListener接口暴露到外部
 */
public interface IGameCenterListener extends IInterface {

	public void onEvent(String type, String message) throws RemoteException;

}
