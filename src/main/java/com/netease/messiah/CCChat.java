/*
 * Bridges native game code to a voice engine. initialize() publishes this object as the shared
 * instance and registers the native methods. StartCCMini and CloseCCMini track whether the engine
 * is running in isCCStarted, and ControlMini only reaches the engine while it runs. Any JSON the
 * engine hands back, from ControlMini or from draining GetJsonData, is pushed at once to native
 * code through OnGetJsonDataCallback with its context value.
 */
package com.netease.messiah;

import android.app.Activity;
import android.util.Log;

import com.netease.cc.voice.CCVoiceEngine;
import com.netease.cc.voice.JNIRetObject;

public class CCChat {
	
	private static Activity m_activity = null;
	public static CCChat instance = null;
	private boolean isCCStarted = false;
	
	public static native void OnGetJsonDataCallback(String data, int context);
	public static native void NativeRegisterClass();
	
    static {
        System.loadLibrary("Game");
    }
	
	public CCChat(Activity activity) {
		m_activity = activity;
	}
	
	public static CCChat getInstance(){
        Log.d("Messiah CCChat", "getInstance");
		if (instance == null) {
	        Log.d("Messiah CCChat", "instance is null");
		}
		return instance;
    }
	
	/**
	 * Until this runs, getInstance() returns null.
	 */
	public void initialize() {
		// init jni
		instance = this;
		NativeRegisterClass();
	}
	
	public void onDestroy() {
		if(isCCStarted)
			CloseCCMini();
	}

	public int StartCCMini(boolean isRelease) {
		int result = -1;
		try{
			result  = CCVoiceEngine.StartCCMini(m_activity.getApplicationContext(),isRelease);
			// Any result other than -1 counts as started, which lets ControlMini through and makes
			// onDestroy close the engine.
			if(result != -1)
			{
				if(!isCCStarted){
					isCCStarted = true;
				}
			}
			Log.d("StartCCMini", String.format("Result: %d", result));
		} catch(Exception e){
			result = -1;
		}	
		return result;
	}
	public int CloseCCMini() {
		int result = -1;
		try{
			result  = CCVoiceEngine.CloseCCMini();
			if(result != -1)
			{
				if(isCCStarted){
					isCCStarted = false;
				}
			}
			Log.d("CloseCCMini", String.format("Result: %d", result));
		} catch(Exception e){
			result = -1;
		}	
		return result;
	}
	public int ControlMini(String json,int context) {
		int result = -1;
		// Before a successful StartCCMini, or after CloseCCMini, this returns -1 without touching
		// the engine.
		if(isCCStarted){
			try{
				JNIRetObject rt = CCVoiceEngine.ControlMini(json, context);
				// 有回调数据即马上回传给C++层
				if (null != rt.result && rt.result.length() > 0) 
				{
					OnGetJsonDataCallback(rt.result, rt.context);
				}
				result = rt.retVal;
			} catch(Exception e){}
		}				
		return result;
	}
	
	public void GetJsonData() 
	{
		try 
		{
			JNIRetObject rt = CCVoiceEngine.GetJsonData();
			// Drains pending data: fetches and forwards until the engine returns null or an empty
			// result; a link error or exception ends the drain silently.
			while (null != rt && null != rt.result && rt.result.length() > 0) 
			{
				// 有回调数据即马上回传给C++层
				OnGetJsonDataCallback(rt.result, rt.context);
				rt = CCVoiceEngine.GetJsonData();
			}
		} catch (UnsatisfiedLinkError e) {

		} catch (Exception e) {

		}
	}
}
