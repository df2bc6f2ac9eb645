/*
 * Gates Android logging for the whole process under one fixed tag. A message is written only when
 * the debug switch is on and its level is at or above the minimum level.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.util.Log;

public class Logger
{
	public static final String TAG = "37SDK";

	private static boolean DEBUG = true;
	
	/**
	 * Android levels rise from VERBOSE 2 to ERROR 6, so this default hides v and d until
	 * setDebugLevel lowers it.
	 */
	private static int LOG_LEVEL = Log.INFO; // 默认高于Info级别输出。

	public static void setDebug(boolean isDebug)
	{
		DEBUG = isDebug;
	}
	
	public static void setDebugLevel(int logLevel)
	{
		LOG_LEVEL = logLevel;
	}

	public static void v(String msg)
	{
		if (DEBUG && LOG_LEVEL <= Log.VERBOSE)
		{
			Log.v(TAG, msg);
		}
	}

	public static void d(String msg)
	{
		if (DEBUG && LOG_LEVEL <= Log.DEBUG)
		{
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg)
	{
		if (DEBUG && LOG_LEVEL <= Log.INFO)
		{
			Log.i(TAG, msg);
		}
	}

	public static void w(String msg)
	{
		if (DEBUG && LOG_LEVEL <= Log.WARN)
		{
			Log.w(TAG, msg);
		}
	}

	public static void e(String msg)
	{
		if (DEBUG && LOG_LEVEL <= Log.ERROR)
		{
			Log.e(TAG, msg);
		}
	}
}
