/*
 * Connects a native game library to the SDK's sharing. The constructor registers the class with
 * native code, and initialize() records once whether one app package is installed and sets this
 * object as the share listener. shareToFriend() fills a ShareInfo and hands it to SdkMgr on the UI
 * thread, and onShareFinished() reports the result back through NativeOnShareEnd. getInstance()
 * returns null until initialize() has run.
 */
package com.netease.messiah;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.netease.ntunisdk.base.OnShareListener;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;

public class Social implements OnShareListener{ 
	private final static String TAG = "Messiah Social";
	public static final int SOCIAL_YIXIN = 1;
	public static final int SOCIAL_SINA_WEIBO = 2;
	public static final int SOCIAL_WEIXIN = 3;
	public static final int SOCAIL_FACEBOOK = 10000;
	public static Social instance = null;
	public static Social getInstance(){
		Log.d("Social", "getSocial");
		if (instance == null ){
			Log.d("Social", "instance is null");
		}
		return instance;
	}
	public Social(Activity context){
		m_context = context;
		NativeRegisterClass();
	}
	private boolean m_is_init = false;
	private Activity m_context;
	private boolean m_has_yixin = false;
	private boolean m_has_weibo = false;
	private boolean m_has_weixin = false;
	
	private static final int THUMB_SIZE = 150;
	private static final int MAX_SHARE_SIZE = 1280;
	static {
		System.loadLibrary("Game");
	}
	public void initialize() {
		// The m_is_init guard turns repeat calls into no-ops, so the listener is set and instance
		// published only once.
		if (!m_is_init)	{
			m_has_yixin = appInstalledOrNot("im.yixin");
			SdkMgr.getInst().setShareListener(this, 1);
			m_is_init = true;
			instance = this;
		}
	}
	/**
	 * Reports installed when getPackageInfo succeeds and not installed when it throws
	 * NameNotFoundException.
	 */
	private boolean appInstalledOrNot(String packagename) { 
		boolean installed =true;
		PackageManager pm = m_context.getPackageManager();	
		try{ 
			pm.getPackageInfo(packagename,PackageManager.GET_ACTIVITIES); 
		} catch(PackageManager.NameNotFoundException e) { 
			installed = false; 
		} 
		return installed; 
	} 
	/**
	 * Only SOCIAL_YIXIN returns a stored flag, taken at initialize(); every other type returns
	 * false.
	 */
	public boolean hasShareApp(int app_type) {
		boolean ret = false;
		switch(app_type) {
		case SOCIAL_YIXIN:
			ret = m_has_yixin;
			break;
		default: break;
		}
		return ret;
	} 
	/**
	 * Shrinks the bitmap so its longer side is at most THUMB_SIZE, keeping the aspect ratio; e.g.
	 * 600x300 gives scale 0.25 and a 150x75 result. Null and smaller images are returned as given.
	 */
	private Bitmap getThumbBitmap(Bitmap thumb) {
		if (thumb == null) {
			Log.d(TAG, "thumb empty");
			return thumb;
		}
		Bitmap retval = thumb;
		int width = retval.getWidth();
		int height = retval.getHeight();
		float scale = THUMB_SIZE / (float) Math.max(width, height);
		if (scale < 1) {
			int newWidth = (int) (width * scale);
			int newHeight = (int) (height * scale);
			retval = Bitmap.createScaledBitmap(retval, newWidth, newHeight, true);
		}
		return retval;
	}

	/**
	 * Caps the longer side at MAX_SHARE_SIZE; e.g. 2560x1440 gives scale 0.5 and a 1280x720
	 * result. When it scales, it recycles the input, so callers must use only the returned bitmap.
	 */
	private Bitmap checkShareBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			Bitmap retval = bitmap;
			int width = retval.getWidth();
			int height = retval.getHeight();
			float scale = MAX_SHARE_SIZE / (float) Math.max(width, height);
			if (scale < 1) {
				int newWidth = (int) (width * scale);
				int newHeight = (int) (height * scale);
				retval = Bitmap.createScaledBitmap(retval, newWidth, newHeight, false);
				bitmap.recycle();
			}
			return retval;
		}
		return bitmap;
	}
	
	public void shareToFriend(int type, String title,
							  String text, String image_local, String image_web,
							  String link, boolean cycle){
		Log.d(TAG,"app_type:"+String.valueOf(type));
		Log.d(TAG,"title:"+title);
		Log.d(TAG,"message:"+text);
		Log.d(TAG,"image_path:"+image_local);
		Log.d(TAG,"image_url:"+image_web);
		Log.d(TAG,"link:"+link);
		Log.d(TAG,"cycle:"+String.valueOf(cycle));
		ShareInfo info = new ShareInfo();

		// On the appota_sdk channel the share is sent as an image, and type 5 also sets share
		// channel 115.
		if(SdkMgr.getInst().getChannel().equals("appota_sdk")) {
			info.setType("TYPE_IMAGE");
			if(type == 5)
				info.setShareChannel(115);
		}

		info.setLink(link);

		info.setImage(image_local);

		info.setTitle(title);
		info.setText(text);
		info.setDesc(text);
		
		// ntShare runs on the activity's UI thread; the Runnable captures info, so info must stay
		// effectively final.
		m_context.runOnUiThread(new Runnable() {

		    @Override
		    public void run() {

				Log.d(TAG, "deal with share share");
				SdkMgr.getInst().ntShare(info);
		    }

		});
	}
	public static native void NativeRegisterClass();

	public static native void NativeOnShareEnd(int type, int result,
			String app_key); 
	@Override
	public void onShareFinished(boolean is_success) {
		Log.d(TAG,"onShareFinished");
		// Every completion is reported with the SOCAIL_FACEBOOK type, whatever type was requested.
		// The result is 0 for success and 1 for failure, and the key is empty.
		Social.NativeOnShareEnd(SOCAIL_FACEBOOK, is_success ? 0 : 1, "");
	}
}
