/*
 * Exposes a fixed array of four storage folder names as a shared public constant.
 */
package com.beltetec.config;

public class StorageFolders {
	/*
	 * Singleton pattern.
	 */
	private static volatile StorageFolders instance = new StorageFolders();
	
	//用来存储文件的容器类型
	public static final String[] FOLDER_NAMES = {
		"GameIMG",
		"GameDB",
		"Download",
		"GameScreenImg"
	};
	
}
