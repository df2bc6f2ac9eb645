/*
 * Converts between Unix seconds, milliseconds and formatted strings, and reads the device clock
 * and local hour. Every method is static and stateless, so calls need no order.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Factor between seconds and milliseconds: multiplying turns Unix seconds into milliseconds,
     * and dividing truncates back, so 1999 ms gives 1 second.
     */
    private static final long MILLISECOND = 1000;
    
    /**
     * 根据Unix时间戳获取毫秒级时间
     * @param unixTime unix时间戳
     */
    public static long getTime(long unixTime){
        return MILLISECOND * unixTime;
    }
    
    /**
     * 获取开机以来经过的时间（毫秒）
     */
    public static long getElapsedRealTime(){
    	return SystemClock.elapsedRealtime();
    }
     
    /**
     * 获取Unix时间戳
     */
    public static long getUnixTime(){
        return System.currentTimeMillis() / MILLISECOND;
    }

    /**
     * 把Unix时间戳时间变为 “HH：mm ”格式
     * @param unixTime
     */
    public static String getTimeFromUnixTime(long unixTime){
        // A new formatter is built on each call and uses the default time zone, so an input of 0
        // shows the local hour at the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(MILLISECOND * unixTime));
    }
    /**
     * to yyyy-MM-dd 格式的日期字符串
     * @param ms 时间
     */
    public static String toDateString(long ms){
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    	// The long is boxed and formatted as epoch milliseconds, not as seconds like the methods
    	// above.
    	return formatter.format(ms);
    }

    /**
     * 获取当前时间的小时数（0-23）
     */
    public static int hourOfDay(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
    /**
     * 根据当前本地时间判断 是否是白天
     */
    public static boolean isDay(){
        int hour = DateUtil.hourOfDay();
        // Daytime is the half-open range from 6 up to but not including 18, so 18:00 already
        // counts as night.
        return 6<=hour && hour<18;
    }

    /**
     * 按指定格式得到当前date
     * @param formatStr
     */
    public static String getCurrentDateByFormat(String formatStr){
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(dt);
    }

    public static long getSecond(long millisSecond) {
        return millisSecond / MILLISECOND;
    }

    public static boolean isNight(){
        return !isDay();
    }
}
