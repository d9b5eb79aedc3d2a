/*
 * Connects a native game library to a push SDK on Android. The constructor registers the class
 * with native code, and initialize() starts the SDK and publishes the object through the static
 * instance field. The static alarm methods pass their arguments straight to NativePushManager.
 * getWeekConstant, getMonthDay and getMonthDayRange produce the int repeat values that
 * setWeekRepeat and setMonthRepeat take.
 */
package com.netease.messiah;

import android.app.Activity;
import android.util.Log;

import com.netease.push.utils.PushConstants;
import com.netease.pushclient.NativePushManager;
import com.netease.pushclient.PushManager;

import java.util.HashMap;
import java.util.Map;

public class Push {
	private final static String TAG = "Messiah Push";
	/**
	 * Assigned only at the end of initialize(), so getInstance() returns null for an object that
	 * has been constructed but not initialised.
	 */
	public static Push instance  = null;
	private Activity m_activity;

	public static Push getInstance(){
		Log.d(TAG, "getSocial");
		if (instance == null ){
			Log.d(TAG, "instance is null");
		}
		return instance;
	}
	
	/**
	 * The static block loads the native library before any constructor runs, so
	 * NativeRegisterClass can bind here; the activity is kept for PushManager.init.
	 */
	public Push(Activity context){
		m_activity = context;
		NativeRegisterClass();
	}


	static {
		System.loadLibrary("Game");
	}
	public void initialize() {
		 // 初始化推送服务
		Log.i(TAG, "NGPUSH initialize");
    	// Initialisation reports back through the callback: the service is started and sound,
    	// vibration and repeat protection are set only on success, while failure is only logged.
    	PushManager.init(m_activity, new PushManager.PushManagerCallback() {

    		@Override
    		public void onInitSuccess() {
    			Log.i(TAG,"onInitSuccess");
    			//启动推送服务
    			PushManager.setNiepushMode(0);
    			PushManager.startService();
    			PushManager.enableSound(false);
    			PushManager.enableVibrate(true);
    			PushManager.enableRepeatProtect(false);
    			String devId = PushManager.getDevId();
    			Log.d(TAG,"devId="+devId);
    		}

    		@Override
    		public void onInitFailed(String errorMsg) {
    			Log.e(TAG,"onInitFailed:"+errorMsg);
    		}
    	});
		// Set as soon as init is requested, not in onInitSuccess, so getInstance() returns this
		// object even while initialisation is pending or after it fails.
		instance = this;
	}
	public static String getPushDevId() {
		Log.d(TAG,"getPushDevId");
		String id = PushManager.getDevId();
		Log.d(TAG,id);
		return PushManager.getDevId();
	}

	/**
	 * Each alarm method returns NativePushManager's boolean unchanged, with the alarm named by the
	 * same alarmID across calls.
	 */
	public static boolean newAlarm(String alarmID, String title, String msg, String ext) {
		return NativePushManager.newAlarm(alarmID, title, msg, ext);
	}
	public static boolean setAlarmTime(String alarmID, int hour, int minuter, int second, String timeZone) {
		return NativePushManager.setAlarmTime(alarmID, hour, minuter, second, timeZone);
	}
	public static boolean setWeekRepeat(String alarmID,	int week) {
		return NativePushManager.setWeekRepeat(alarmID, week);
	}
	public static boolean setMonthRepeat(String alarmID, int month) {
		return NativePushManager.setMonthRepeat(alarmID, month);
	}
	public static boolean setMonthRepeatBackwards(String alarmID, int month) {
		return NativePushManager.setMonthRepeatBackwards(alarmID, month);
	}
	public static boolean setOnce(String alarmID, int year, int month, int day)	 {
		return NativePushManager.setOnce(alarmID, year, month, day);
	}
	public static boolean setOnceLater(String alarmID, int second) {
		// 触发
		return NativePushManager.setOnceLater(alarmID, second);
	}
	public static boolean startAlarm(String alarmID)
	{
		// 开始报警
		return NativePushManager.startAlarm(alarmID);
	}
	public static boolean stopPush(String alarmID)
	{
		// 停止推送
		return NativePushManager.stopPush(alarmID);
	}
	public static boolean removeAlarm(String alarmID)
	{
		// 删除报警
		return NativePushManager.removeAlarm(alarmID);
	}
	public static boolean removeAllAlarms()	 {
		// 删除所有报警
		return NativePushManager.removeAllAlarms();
	}
	
	/**
	 * Returns a weekday bit mask where single days take one bit each, from MONDAY 1 to SUNDAY 64,
	 * and group names are their sums: WEEKEND 96 = 32 + 64, WORKDAY 31 = 1 + 2 + 4 + 8 + 16,
	 * EVERYDAY 127. Matching is case sensitive, an unknown or null name gives 0, and the map is
	 * rebuilt on every call.
	 */
	public static int getWeekConstant(String day){
	    @SuppressWarnings("serial")
		final Map<String, Integer> weekday = new HashMap<String, Integer>() {{  
		        put("MONDAY",    1 ); 
		        put("TUESDAY",   2 ); 
		        put("WEDNESDAY", 4 );
		        put("THURSDAY",  8 );
		        put("FRIDAY",   16 );
		        put("SATURDAY", 32 );
		        put("SUNDAY",   64 );
		        put("WEEKEND",  96 );
		        put("WORKDAY",  31 );
		        put("EVERYDAY", 127 ); 
		    }};
		    if (weekday.containsKey(day))
            {
                return weekday.get(day);
            }
		    else
            {
                return 0;
            }
	}
	/**
	 * Both month helpers return PushConstants' encoded value unchanged.
	 */
	public static int getMonthDay(int day){
		return PushConstants.MONTH_DAY(day);
	}
	public static int getMonthDayRange(int start, int end){
		return PushConstants.MONTH_DAY_RANGE(start, end);
	}

	public static native void NativeRegisterClass();

}
