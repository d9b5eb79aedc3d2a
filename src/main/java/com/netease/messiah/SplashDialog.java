/*
 * Shows a full-screen splash image as a dialog. In its non-logo layout it also shows text views
 * for patch hints, progress and repair status, which static methods update. All state is static:
 * one current dialog, the text views it owns, the last resource and texts shown, and the size the
 * image was scaled to. showSplash scales the resource to the screen and builds the dialog through
 * Builder. onConfigurationChanged rebuilds the dialog when that size no longer matches and
 * reapplies the stored texts, and removeSpalsh dismisses it and drops the view references.
 */
package com.netease.messiah;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.hktx.R;

public class SplashDialog extends Dialog {

	/**
	 * Null when no splash is shown; onConfigurationChanged and removeSpalsh then do nothing.
	 */
	private static SplashDialog instance;

	/**
	 * Set only by the non-logo layout and cleared by removeSpalsh; the update methods do nothing
	 * while these are null.
	 */
	private static TextView mPatchtip = null;
	private static TextView mPatchprogress = null;
	private static TextView mPatchrepair = null;

	/**
	 * Kept so the splash can be rebuilt with the same resource, layout and texts; the texts
	 * survive removeSpalsh for that reason.
	 */
	private static int mSplashRes = 0;
	private static boolean mIsLogo = false;
	private static String mHint = null;
	private static String mProgress = null;
	private static String mRepairTip = null;
	/**
	 * The size the image was actually drawn at, compared with the screen's real size to decide
	 * whether a rebuild is needed.
	 */
	private static int mImageHeight = 0;
	private static int mImageWidth = 0;

	public SplashDialog(Context context) {
		super(context);
	}

	public SplashDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Overridden with an empty body, so the Back key does not dismiss the splash.
	 */
	@Override
	public void onBackPressed() {
	}

	public static void onConfigurationChanged(Activity activity) {

		if (instance != null) {
			Display mDisplay = activity.getWindowManager().getDefaultDisplay();
			Point point = new Point();
			mDisplay.getRealSize(point);
			int w_screen = point.x;
			int h_screen = point.y;
			// A rotation swaps width and height, so a 1920x1080 screen against a stored 1080x1920
			// image triggers a rebuild; an unchanged real size does nothing.
			if (w_screen != mImageWidth || h_screen != mImageHeight) {
				removeSpalsh();
				showSplash(activity, mSplashRes, mIsLogo);
				// Texts are reapplied only after the rebuild, because the new text views exist
				// only then, and the hint only when both strings were stored.
				if(mProgress != null && mHint != null) {
					showPatcherHint(mHint, mProgress);
				}
				if(mRepairTip != null) {
					showPatcherRepair(mRepairTip);
				}
			}
		}
	}

	/**
	 * Scales the decoded resource to the display's real size, stretching it when the aspect ratios
	 * differ; if scaling throws, the unscaled bitmap is used.
	 */
	static public void showSplash(Activity activity, int splashres,
                                  boolean logo) {
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(),
				splashres);
		Bitmap new_bmp = null;
		try {
            Display mDisplay = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            mDisplay.getRealSize(point);
			int w_screen = point.x;
			int h_screen = point.y;

			new_bmp = Bitmap.createScaledBitmap(bmp, w_screen, h_screen, true);

		} catch (Exception e) {
			new_bmp = bmp;

		}

		// Records the size actually used, which is the unscaled size when scaling failed.
		mImageHeight = new_bmp.getHeight();
		mImageWidth = new_bmp.getWidth();

		mSplashRes = splashres;
		mIsLogo = logo;

		SplashDialog.init(activity, new_bmp, logo);
	}

	/**
	 * Always builds the translucent, non-dark variant, blocks dismissal by outside touches and
	 * keeps the screen on while the dialog is shown.
	 */
	public static void init(Activity activity, Bitmap image, boolean logo) {

		SplashDialog.Builder builder = new SplashDialog.Builder(activity);

		builder.setImage(image);

		// Any dialog already shown is not dismissed here; onConfigurationChanged calls
		// removeSpalsh before it rebuilds.
		instance = builder.create(false, logo);

		instance.setCanceledOnTouchOutside(false);
		instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		instance.show();
	}


	public static void removeSpalsh() {
		if (instance != null) {
			instance.dismiss();
			instance = null;

			mPatchrepair = null;
			mPatchprogress = null;
			mPatchtip = null;
		}
	}

	/**
	 * Text is shown and stored only while the non-logo views exist, so calls made before the
	 * dialog is built, or while the logo layout is shown, are dropped and not replayed on rebuild.
	 */
	public static void showPatcherHint(String tip, String progress) {
		if(mPatchprogress != null && mPatchtip != null) {
			mPatchprogress.setText(progress);
			mPatchtip.setText(tip);
			mHint = tip;
			mProgress = progress;
		}

	}

	/**
	 * Like showPatcherHint, the tip is stored for rebuilds only when the repair view exists.
	 */
	public static void showPatcherRepair(String tip) {
		if(mPatchrepair != null) {
			mPatchrepair.setText(tip);
			mRepairTip = tip;
		}

	}

	public static class Builder {
		private Context context;
		private Bitmap image;

		public Builder(Context context) {
			this.context = context;
		}

		public Bitmap getImage() {
			return this.image;
		}

		public void setImage(Bitmap image) {
			this.image = image;
		}

		/**
		 * dark selects the opaque black full-screen theme instead of the translucent one. logo
		 * selects the image-only layout, which leaves the static text view references as they
		 * were.
		 */
		public SplashDialog create(boolean dark, boolean logo) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			SplashDialog dialog = null;
			if (dark) {
				dialog = new SplashDialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			} else {
				dialog = new SplashDialog(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			}

			Window window = dialog.getWindow();
			// Hides the status and navigation bars. IMMERSIVE_STICKY exists only from KitKat, so
			// it is added only there.
			int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			} 
			window.getDecorView().setSystemUiVisibility(flags);
			View layout;

			if (logo) {
				layout = inflater.inflate(R.layout.splashlogo, null);
				dialog.addContentView(layout, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				// set the dialog image
				((ImageView) layout.findViewById(R.id.img_splash))
						.setImageBitmap(this.getImage());

			} else {

				layout = inflater.inflate(R.layout.splashdialog, null);
				dialog.addContentView(layout, new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				// set the dialog image
				((ImageView) layout.findViewById(R.id.img_splash))
						.setImageBitmap(this.getImage());
				// The tip sits 65% and the progress 70% down the image, so a height of 1080 gives
				// 702 and 756 pixels.
				int height = image.getHeight();

				// 提示语
				TextView patcher_tip = (TextView) layout
						.findViewById(R.id.patchtip);
				RelativeLayout.LayoutParams tipParam = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tipParam.setMargins(0, (int) (height * 0.65), 0, 0);
				tipParam.alignWithParent = true;
				// Centres the tip horizontally; only the top margin depends on the image height.
				tipParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

				patcher_tip.setLayoutParams(tipParam);

				// Kept statically so showPatcherHint can change the text after create returns.
				mPatchtip = patcher_tip;

				// 进度
				TextView patcher_progress = (TextView) layout
						.findViewById(R.id.patchprogress);
				RelativeLayout.LayoutParams proParam = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				proParam.setMargins(0, (int) (height * 0.70), 0, 0);
				proParam.alignWithParent = true;
				proParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

				patcher_progress.setLayoutParams(proParam);

				// Kept statically for showPatcherHint, like the tip view.
				mPatchprogress = patcher_progress;

				// 补丁修复中
				mPatchrepair = (TextView) layout.findViewById(R.id.patchrepair);
			}
			// The dialog is returned unshown; init sets its flags and shows it.
			return dialog;
		}

	}

}
