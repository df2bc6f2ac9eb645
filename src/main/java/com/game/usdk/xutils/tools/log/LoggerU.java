/*
 * Wraps android.util.Log with one fixed tag and two static switches. A message is printed only
 * when DEBUG is on and its level is at or above LOG_LEVEL.
 */
package com.game.usdk.xutils.tools.log;

import android.util.Log;

/**log打印*/
public class LoggerU {

	/**加上前缀，方便搜索*/
	public static final String TAG = "GameUSDK";

	/**是否是测试版*/
	private static boolean DEBUG = true;
	/**日志打印级别*/
	private static int LOG_LEVEL = Log.INFO;

	public static  void setDebug(boolean isDebug){
		LoggerU.DEBUG = isDebug;
	}

	/**
	 * 设置日志打印级别
	 *
	 * @param logLevel
	 *            LOG.INFO
	 */
	public static void setDebugLevel(int logLevel){
		LOG_LEVEL = logLevel;
	}

	/**
	 * With the default INFO level, v and d print nothing until setDebugLevel lowers it, for
	 * example to Log.VERBOSE.
	 */
	public static void v(String msg){
		 if(DEBUG && LOG_LEVEL <= Log.VERBOSE)
		Log.v(TAG, msg);
	}
	
	public static void d(String msg){
		if(DEBUG && LOG_LEVEL <= Log.DEBUG)
		Log.d(TAG, msg);
	}
	
	public static void i(String msg){
		if(DEBUG && LOG_LEVEL <= Log.INFO)
		Log.i(TAG, msg);
	}
	
	public static void w(String msg){
		if(DEBUG && LOG_LEVEL <= Log.WARN)
		Log.w(TAG, msg);
	}
	
	public static void e(String msg){
		if(DEBUG && LOG_LEVEL <= Log.ERROR)
		Log.e(TAG, msg);
	}

}
