package com.netease.messiah;

import android.app.Activity;
import android.util.Log;

/**
 * The engine's platform module: the engine's callbacks for unpacking, the patcher screens and
 * permissions, and the ambient light that the host's sensor reads.
 */
public class Platform {
	private final static String TAG = "Messiah Platform";
	public static Platform instance = null;

	public static native void NativeRegisterClass();
	public static native void OnFileUnzipped(String path, boolean success);
	public static native void OnPatcherRepair();
	public static native void OnRequestPermissionsResult(String permission, int requestCode);
	public static native void OnPatcherAlert(int button);
	public static native void OnIlluminanceChanged(float lux);

	static {
		System.loadLibrary("Game");
	}

	public Platform(Activity activity) {
	}

	public void initialize() {
		instance = this;
		NativeRegisterClass();
	}

	/** The light sensor's reading in lux, handed to the engine. */
	public void setIlluminance(float lux) {
		Log.d(TAG, "setIlluminance " + lux);
		OnIlluminanceChanged(lux);
	}
}
