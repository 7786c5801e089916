/*
 * Sends tagged messages to a single named java.util.logging logger, which the static block sets up
 * once so that it writes only to rotating files under external storage. Each log_ method joins tag
 * and text with " , " and logs at its own level. The methods are synchronized on the class.
 */
package com.talsaro.common.utils;

import android.os.Environment;

import com.talsaro.common.utils.log.FileStreamHandler;
import com.talsaro.common.utils.log.WLogFormatter;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Log2File {
	private static Logger logger;
	
	static{
		logger = Logger.getLogger("talsaro.sport");
		// FINEST lets every level through, including the verbose records from log_v.
		logger.setLevel(Level.FINEST);
		
		Handler[] handlers = logger.getHandlers();
        for (Handler handle : handlers) {
        	// Clears any handlers already on the shared named logger, so only the file handler
        	// added below receives records.
        	handle.close();
        	logger.removeHandler(handle);
        }
        
         
        try {     
        	String LOG_PATH = Environment.getExternalStorageDirectory() + "/.talsaro/log/";
         
            
        	// 设置日志文件大小为10M，有5个文件循环使用，保存追加
	        FileStreamHandler fh = new FileStreamHandler(LOG_PATH,10*1024*1024,5,true);
			fh.setEncoding("UTF-8");
			fh.setFormatter(new WLogFormatter());
	         
			// Without this, records would also reach parent handlers such as the console. If
			// creating the handler throws, the catch leaves the logger with no handlers.
			logger.setUseParentHandlers(false);
	        logger.addHandler(fh);
        } catch (Throwable e) {
        	e.printStackTrace();
        }
	}
	/**
	 * 写info级日志
	 * @param tag
	 * @param info
	 */
	public static synchronized void log_i(String tag, String info){
		logger.log(Level.INFO, tag + " , "+info);
	}
	/**
	 * 写verbose级日志
	 * @param tag
	 * @param info
	 */
	public static synchronized void log_v(String tag, String info){
		logger.log(Level.FINEST, tag + " , "+info);
	}
	/**
	 * 写warning级日志
	 * @param tag
	 * @param info
	 */
	public static synchronized void log_w(String tag, String info){
		logger.log(Level.WARNING, tag + " , "+info);
	}
	/**
	 * 写debug级日志
	 * @param tag
	 * @param info
	 */
	public static synchronized void log_d(String tag, String info){
		logger.log(Level.FINE, tag + " , "+info);
	}
	/**
	 * 写error级日志
	 * @param tag
	 * @param info
	 */
	public static synchronized void log_e(String tag, String info){
		logger.log(Level.SEVERE, tag + " , "+info);
	}
}
