/*
 * Wraps Android logging by level. Every public v, d, i, w and e overload passes into one private
 * method with a level number. That method drops the call when the shared static switch is off.
 * Otherwise it writes under one fixed tag and folds the caller's tag into the message. showLog
 * flips that switch for the whole process at any time, and it starts on.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.util.Log;

/**
 * 管理Log打印
 * @ClassName LogHelper
 *
 * -------------- 使用方法 ------------------</br></br>
 * 初始化显示Log：</br>
 * LogHelper.showLog(true);</br></br>
 * 根据不同Level显示Log：</br>
 * LogHelper.v(LOG_TAG, msg);</br>
 * LogHelper.d(LOG_TAG, msg);</br>
 * LogHelper.i(LOG_TAG, msg);</br>
 * LogHelper.e(LOG_TAG, msg);</br>
 * LogHelper.w(LOG_TAG, msg);</br>
 * -------------- END ------------------<br><br>
 *
 */
public final class LogHelper {
	/**
	 * 使用Logcat时过滤使用
	 */
	public static final String LOG_TAG = "37SDK";
	
	/** debug mode on / off */
	private static boolean DEBUG = true;
	
	/**
	 * Level code routed to verbose output. It equals the value of Log.VERBOSE, while the other
	 * levels reuse Log's constants directly.
	 */
	private static final int LOG_VISIBLE = 2;
	private static final int LOG_INVISIBLE = 7;
	
	/******************** Public Methods ********************/
	/**
	 * 显示/屏蔽Log
	 * @param isShowLog
	 */
	public static void showLog(boolean isShowLog) {
		// Takes effect for all later calls from any class, because the flag is static.
		DEBUG = isShowLog;
	}
	
	/**
	 * 根据不同Level显示Log
	 * @param tag
	 * @param msg
	 */
    public static void v(String tag, String msg){
    	v(tag, msg, null);
    }
    
    public static void v(String tag, String msg, Throwable tr){
    	logMsg(tag, msg, LOG_VISIBLE, tr);
    }
 
    public static void d(String tag, String msg){
    	d(tag, msg, null);
    }
    
    public static void d(String tag, String msg, Throwable tr){
    	// Log.DEBUG, INFO, WARN and ERROR are 3 to 6, matching the cases in logMsg.
    	logMsg(tag, msg, Log.DEBUG, tr);
    }
 
    public static void i(String tag, String msg){
    	i(tag, msg, null);
    }
    
    public static void i(String tag, String msg, Throwable tr){
    	logMsg(tag, msg, Log.INFO, tr);
    }
 
    public static void w(String tag, String msg){
    	w(tag, msg, null);
    }
    
    public static void w(String tag, String msg, Throwable tr){
    	logMsg(tag, msg, Log.WARN, tr);
    }
 
    public static void w(String tag, Throwable tr){
    	// The empty message still appears as empty brackets after the throwable's text.
    	w(tag, "", tr);
    }
 
    public static void e(String tag, String msg){
    	e(tag, msg, null);
    }
    
    public static void e(String tag, String msg, Throwable tr){
    	logMsg(tag, msg, Log.ERROR, tr);
    }
    
    public static void e(String tag, Throwable tr){
    	e(tag, "", tr);
    }
    
    /******************** Private Methods ********************/
    
    private static void logMsg(String tag, String msg, int level, Throwable tr){
    	if (DEBUG) {
          switch (level) {
          case LOG_VISIBLE:
              // With a throwable only its toString is logged, as "---tag---Type: text:  [msg]",
              // not its stack trace. Without one, the message follows the tag markers directly.
              if (tr != null) {
                  Log.v(LOG_TAG, "---" + tag + "---"+tr.toString() + ":  [" + msg + "]");
              } else {
                  Log.v(LOG_TAG, "---" + tag + "---"+msg);
              }
              break;
          case Log.DEBUG:
              if (tr != null) {
                  Log.d(LOG_TAG, "---" + tag + "---"+tr.toString() + ":  [" + msg + "]");
              } else {
                  Log.d(LOG_TAG, "---" + tag + "---"+msg);
              }
              break;
          case Log.INFO:
              if (tr != null) {
                  Log.i(LOG_TAG, "---" + tag + "---"+tr.toString() + ":  [" + msg + "]");
              } else {
                  Log.i(LOG_TAG, "---" + tag + "---"+msg);
              }
              break;
          case Log.WARN:
              if (tr != null) {
                  Log.w(LOG_TAG, "---" + tag + "---"+tr.toString() + ":  [" + msg + "]");
              } else {
                  Log.w(LOG_TAG, "---" + tag + "---"+msg);
              }
              break;
          case Log.ERROR:
              if (tr != null) {
                  Log.e(LOG_TAG, "---" + tag + "---"+tr.toString() + ":  [" + msg + "]");
              } else {
                  Log.e(LOG_TAG, "---" + tag + "---"+msg);
              }
              break;
          // Any other level value writes nothing.
          default:
        }
      }
    }
}
