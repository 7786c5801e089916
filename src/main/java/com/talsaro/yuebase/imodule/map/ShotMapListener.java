/*
 * Callback that receives the finished map screenshot as a Bitmap.
 */
package com.talsaro.yuebase.imodule.map;

import android.graphics.Bitmap;

public interface ShotMapListener
{
	/**
	 * 要地图截图完毕后的Bitmap对象
	 */
	public void onShotMapFinished(Bitmap bitmap);
}
