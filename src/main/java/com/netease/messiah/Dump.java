/*
 * Configures the crash handler and lets native code file extra reports through it. initialize()
 * reads a project id, app key and engine version from native code, puts the first two on the
 * handler's default post entity, installs a crash callback and starts the handler. Every public
 * report or setter method wraps its arguments in a small Runnable and runs it on the activity's UI
 * thread, so the crash handler is only touched there. Reports are built on a new entity made from
 * the default one, while setEntityParam writes to the default entity itself. initialize() must run
 * first, since it sets instance and the activity is used by every call.
 */
package com.netease.messiah;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import com.netease.androidcrashhandler.AndroidCrashHandler;
import com.netease.androidcrashhandler.DeviceInfo;
import com.netease.androidcrashhandler.MyCrashCallBack;
import com.netease.androidcrashhandler.MyNetworkUtils;
import com.netease.androidcrashhandler.MyPostEntity;
import com.netease.ntunisdk.base.SdkMgr;

import java.util.Map;

public class Dump {
	
	private final String TAG = "Messiah Dump";
	
	private Activity m_activity = null;
	/**
	 * Set by initialize(); getInstance() returns null before that.
	 */
	public static Dump instance = null;
	
	public static native void NativeRegisterClass();
	public static native String NativeGetScriptStack();
	public static native String NativeGetProjectId(AssetManager assetMgr);
	public static native String NativeGetAppKey(AssetManager assetMgr);
	public static native String NativeGetEngineVersion(AssetManager assetMgr);
	
    static {
        System.loadLibrary("Game");
    }
	
	public Dump(Activity activity) {
		m_activity = activity;
	}
	
	public static Dump getInstance(){
        Log.d("Messiah Dump", "getInstance");
		if (instance == null) {
	        Log.d("Messiah Dump", "instance is null");
		}
		return instance;
    }
	
	public void initialize() {
		// init dump
		instance = this;
		
		AssetManager assetMgr = m_activity.getAssets();
		AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
		MyNetworkUtils networkUtils = ach.getNetworkUtils();
        // Default post entity that the params below go on and that every report here is built
        // from.
        MyPostEntity defaultEntity = networkUtils.getDefaultPostEntity();

		// At crash time the native script stack is attached to the default entity as a text file
		// named after the crash identity, e.g. "<crashID>.stack".
		ach.setCallBack(new MyCrashCallBack() {
			public void crashCallBack() {
		        Log.d("Messiah Dump", "on crash callback");
				String crashID = AndroidCrashHandler.getInstance().getCrashIdentity();
				MyPostEntity defaultEntity = AndroidCrashHandler.getInstance().getNetworkUtils().getDefaultPostEntity();
				String stack = NativeGetScriptStack();
				defaultEntity.setFile(stack, crashID + ".stack", "text/plain");
			}
		});

        // All three values come from native code, which is given the asset manager to read them.
        String projectid = NativeGetProjectId(assetMgr);
		String appkey = NativeGetAppKey(assetMgr);
		String engineversion = NativeGetEngineVersion(assetMgr);
	        
        Log.d("Messiah Dump", projectid);
        Log.d("Messiah Dump", engineversion);

        defaultEntity.setParam("project", projectid);
        defaultEntity.setParam("appkey", appkey);
        // For one distribution channel, uploads go to a different URL.
        if (SdkMgr.getInst().getChannel().equals("efun_sdk_g55hmt")) {
            defaultEntity.setURL("https://reports.example/upload");
        }
        ach.setEngineVersion(engineversion);

        // A failure to start is only logged; the params set above stay and NativeRegisterClass
        // still runs.
        try {
        	ach.startCrashHandle(m_activity);
		} catch (Exception e) {
	        Log.d("Messiah Dump", "fail to start crash hunter");
		}
		
		NativeRegisterClass();
	}
	
	/**
	 * Runnables carry the arguments of a public call to the UI thread; each run fetches the
	 * handler again rather than keeping a reference.
	 */
	public class EntityParamRunnable implements Runnable {
		String _key;
		String _param;
		public EntityParamRunnable(String key, String param) {
			_key = key;
			_param = param;
		}
		public void run()
		{
			Log.d("Messiah Dump", "setEntityParam");
			AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
			MyNetworkUtils networkUtils = ach.getNetworkUtils();
	        MyPostEntity defaultEntity = networkUtils.getDefaultPostEntity();
	        defaultEntity.setParam(_key, _param);
		}
	}
	
	/**
	 * Writes to the default entity itself, so the param goes with later reports built from it.
	 */
	public void setEntityParam(String key, String param) {
		m_activity.runOnUiThread(new EntityParamRunnable(key, param));
	}
	
	public class PostScriptErrorRunnable implements Runnable {
		String _filename;
		String _traceback;
		public PostScriptErrorRunnable(String filename, String traceback) {
			_filename = filename;
			_traceback = traceback;
		}
		public void run()
		{
			Log.d("Messiah Dump", "postScriptError");
			AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
			MyNetworkUtils networkUtils = ach.getNetworkUtils();
			// The traceback is attached to an entity built from the default, not to the default
			// itself.
			MyPostEntity entity = new MyPostEntity(networkUtils.getDefaultPostEntity());
			// The file name is the caller's name plus ".script", e.g. "boot" gives "boot.script".
			entity.setFile(_traceback, _filename + ".script", "text/plain");
			networkUtils.postScriptError(entity);
		}
	}
	
	public void postScriptError(String filename, String traceback) {
		m_activity.runOnUiThread(new PostScriptErrorRunnable(filename, traceback));
	}
	
	public class PostScriptErrorWithIdentifierRunnable implements Runnable {
		String _identifier;
		String _traceback;
		public PostScriptErrorWithIdentifierRunnable(String identifier, String traceback) {
			_traceback = traceback;
			_identifier = identifier;
		}
		public void run()
		{
			Log.d("Messiah Dump", "postScriptErrorWithIdentifier");
			AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
			MyNetworkUtils networkUtils = ach.getNetworkUtils();
			MyPostEntity entity = new MyPostEntity(networkUtils.getDefaultPostEntity());
			// The identifier is sent both as the "identify" param and as the attached file's base
			// name.
			entity.setParam("identify", _identifier);
			entity.setFile(_traceback, _identifier + ".script", "text/plain");
			networkUtils.postScriptError(entity);
		}
	}
	public void postScriptErrorWithIdentifier(String identifier, String traceback) {
		m_activity.runOnUiThread(new PostScriptErrorWithIdentifierRunnable(identifier, traceback));
	}
	
	public class PostOtherRunnable implements Runnable {
		String _title;
		String _msg;
		public PostOtherRunnable(String title, String msg) {
			_title = title;
			_msg = msg;
		}
		public void run()
		{
			Log.d("Messiah Dump", "postOther");
			AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
			MyNetworkUtils networkUtils = ach.getNetworkUtils();
			MyPostEntity entity = new MyPostEntity(networkUtils.getDefaultPostEntity());
            // Tagged as error_type OTHER and sent through post() instead of postScriptError().
            entity.setParam("error_type", "OTHER");
			entity.setFile(_msg, _title + ".other", "text/plain");
			networkUtils.post(entity);
		}
	}
	
	public void postOther(String title, String msg) {
		Log.d("Messiah Dump", "postOther");
		m_activity.runOnUiThread(new PostOtherRunnable(title, msg));
	}
	
	public class PostOtherWithIdentifierRunnable implements Runnable {
		String _identifier;
		String _msg;
		public PostOtherWithIdentifierRunnable(String identifier, String msg) {
			_msg = msg;
			_identifier = identifier;
		}
		public void run()
		{
			Log.d("Messiah Dump", "postOtherWithIdentifier");
			AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
			MyNetworkUtils networkUtils = ach.getNetworkUtils();
			MyPostEntity entity = new MyPostEntity(networkUtils.getDefaultPostEntity());
			entity.setParam("identify", _identifier);
            entity.setParam("error_type", "OTHER");
			// Named after the identifier with ".other", e.g. "net" gives "net.other".
			entity.setFile(_msg, _identifier + ".other", "text/plain");
			networkUtils.post(entity);
		}
	}
	
	public void postOtherWithIdentifier(String identifier, String msg) {
		Log.d("Messiah Dump", "postOtherWithIdentifier");
		m_activity.runOnUiThread(new PostOtherWithIdentifierRunnable(identifier, msg));
	}
	
	public class SetResVersionRunnable implements Runnable {
		String _version;
		public SetResVersionRunnable(String version) {
			_version = version;
		}
		public void run() {
			Log.d("Messiah Dump", "setResVersion");
			AndroidCrashHandler ach = AndroidCrashHandler.getInstance();
	        ach.setResVersion(_version);
		}
	}
	/**
	 * The resource version is set on the handler from the UI thread, like the report calls.
	 */
	public void setResVersion(String version) {
		m_activity.runOnUiThread(new SetResVersionRunnable(version));
	}
	
	/**
	 * Never returns null: a null result or any exception gives an empty string.
	 */
	public String getDeviceInfo() {
		String deviceInfoStr;
		try {
			deviceInfoStr = DeviceInfo.getInstance().getDeviceInfoStr(m_activity);
			if (deviceInfoStr == null) {
				deviceInfoStr = "";
			}
		} catch (Exception e) {
			deviceInfoStr = "";
		}
        return deviceInfoStr;
	}
	
	/**
	 * Unlike getDeviceInfo, returns null when the lookup throws.
	 */
	public Map<String, String> getDeviceInfoDict() {
        Map<String, String> deviceinfoDict;
        try {
            deviceinfoDict = DeviceInfo.getInstance().getDeviceInfo();
        } catch (Exception e) {
            deviceinfoDict = null;
        }
        return deviceinfoDict;
    }
}
