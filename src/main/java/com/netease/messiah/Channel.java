package com.netease.messiah;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.netease.ntunisdk.base.SdkMgr;
import com.talnora.hktx.R;

/**
 * The engine's channel module: starts UniSDK (SdkMgr with the channel SDK) and hands the host
 * activity's lifecycle to it. Also holds the permission dialogs' texts.
 */
public class Channel {
	private final static String TAG = "Messiah Channel";
	private Activity m_activity;

	public String STORAGE_DESC;
	public String RECORD_AUDIO_DESC;
	public String CAMERA_DESC;
	public String PERMISSION_OK;
	public String PERMISSION_CANCEL;

	public Channel(Activity activity) {
		m_activity = activity;
	}

	/** Reads the texts; must come before initialize. */
	public void preinitialize() {
		STORAGE_DESC = m_activity.getString(R.string.messiah_storage_desc);
		RECORD_AUDIO_DESC = m_activity.getString(R.string.messiah_record_audio_desc);
		CAMERA_DESC = m_activity.getString(R.string.messiah_camera_desc);
		PERMISSION_OK = m_activity.getString(R.string.messiah_permission_ok);
		PERMISSION_CANCEL = m_activity.getString(R.string.messiah_permission_cancel);
	}

	/** Starts UniSDK, so SdkMgr.getInst() answers for the modules built after this one. */
	public void initialize() {
		Log.d(TAG, "initialize UniSDK");
		SdkMgr.init(m_activity);
	}

	public void OnPause() {
		SdkMgr.getInst().handleOnPause();
	}

	public void onStart() {
		SdkMgr.getInst().handleOnStart();
	}

	public void onRestart() {
		SdkMgr.getInst().handleOnRestart();
	}

	public void onStop() {
		SdkMgr.getInst().handleOnStop();
	}

	public void onResume() {
		SdkMgr.getInst().handleOnResume();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SdkMgr.getInst().handleOnActivityResult(requestCode, resultCode, data);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		SdkMgr.getInst().handleOnWindowFocusChanged(hasFocus);
	}

	public void onConfigurationChanged(Configuration config) {
		SdkMgr.getInst().handleOnConfigurationChanged(config);
	}

	public void onNewIntent(Intent intent) {
		SdkMgr.getInst().handleOnNewIntent(intent);
	}

	public void onSaveInstanceState(Bundle outState) {
		SdkMgr.getInst().handleOnSaveInstanceState(outState);
	}

	public void onBackPressed() {
		SdkMgr.getInst().handleOnBackPressed();
	}
}
