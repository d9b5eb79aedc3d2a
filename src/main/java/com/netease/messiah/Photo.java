/*
 * Lets native code get a photo from the camera or the gallery, cropped and saved as a JPEG. The
 * constructor publishes the instance, and initPath must then create the working folders and set
 * the capture and crop files, or picking stays disabled. selectPhoto shows a chooser dialog. The
 * camera writes to m_captureFile under REQUEST_CAPTURE, and the gallery answers under
 * Crop.REQUEST_PICK. The hosting activity must pass results to onActivityResult, which starts a
 * crop into m_cropFile. The REQUEST_CROP result is downsampled, scaled within m_maxWidth by
 * m_maxHeight, saved as photo.jpg under m_pick_root and reported through OnGetPhotoPathCallback
 * with its path and size.
 */
package com.netease.messiah;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.talnora.hktx.R;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Photo {
	
	// to get result to c++ layer
	public static native void OnGetPhotoPathCallback(String path, int width, int height);
	public static native void NativeRegisterClass();
	
	/**
	 * Static so that the static initPath can reach it; each new Photo replaces it.
	 */
	private static Activity m_activity = null;
	public static Photo instance = null;
	
	/**
	 * Folder for the camera file and the final photo.jpg; set by initPath.
	 */
	private String m_pick_root = null;
	private File m_captureFile = null;
	/**
	 * Crop output in the activity's cache dir; like m_captureFile it is set only when initPath
	 * succeeds.
	 */
	private File m_cropFile = null;
	
	/**
	 * Stays false until initPath has both folders; while false, selectPhoto reports an empty
	 * result.
	 */
	private boolean m_enable = false;
	/**
	 * Chosen per call by selectPhoto: square crop, or crop at the source image's own aspect ratio.
	 */
	private boolean m_asSquare = true;
	/**
	 * Limits for the saved photo; setMaxClipSize changes them only with positive sizes.
	 */
	private int m_maxWidth = 1024;
	private int m_maxHeight = 1024;
	
    static {
        System.loadLibrary("Game");
    }
    
	private int REQUEST_CAPTURE = 1;
	
	public Photo(Activity activity) {
		m_activity = activity;
		instance = this;
		
		// onActivityResult matches the camera result against this value.
		REQUEST_CAPTURE = Math.abs(hashCode());
		Log.d("Messiah Photo", String.format("Photo REQUEST_CAPTURE: %d", REQUEST_CAPTURE));
	}
	
	public static Photo getInstance(){
        Log.d("Messiah Photo", "getInstance");
		if (instance == null) {
	        Log.d("Messiah Photo", "instance is null");
		}
		return instance;
    }
	
	public void initialize() {
		// init jni
		NativeRegisterClass();
	}
	
	/**
	 * Works on the static instance, so a Photo must have been constructed first; failing to create
	 * either folder disables picking.
	 */
	public static void initPath(String appPath) {
		instance.m_enable = true;
		// init picture root dir, "/LocalData/capture_img"
		instance.m_pick_root = appPath + "/LocalData/capture_img";
		Log.d("Messiah Photo", String.format("Photo m_pick_root: %s", instance.m_pick_root));
		File pickrootdir = new File(instance.m_pick_root);
		if (!pickrootdir.exists()) {
			pickrootdir.mkdirs();
			if (!pickrootdir.exists()) {
				instance.m_enable = false;
				Log.d("Messiah Photo", String.format("Fail to mkdirs: %s", pickrootdir.getPath()));
			}
		}
		if (!m_activity.getCacheDir().exists()) {
			m_activity.getCacheDir().mkdirs();		
			if (!m_activity.getCacheDir().exists()) {
				instance.m_enable = false;
				Log.d("Messiah Photo", String.format("Fail to mkdirs: %s", m_activity.getCacheDir().getPath()));
			}
		}
		// The files are left unset when disabled, and selectPhoto returns before using them.
		if (instance.m_enable) {
			instance.m_captureFile = new File(pickrootdir, "messiah_capture.jpg");
			instance.m_cropFile = new File(m_activity.getCacheDir(), "cropped");
		}
	}
	
	public void setMaxClipSize(int width, int height) {
		// A zero or negative width or height leaves both limits unchanged.
		if (width > 0 && height > 0) {
			m_maxWidth = width;
			m_maxHeight = height;
		}
	}

	// to pick photo from camera or library
	public void selectPhoto(boolean asSquare) {
		Log.d("Messiah Photo", String.format("Photo selectPhoto"));
		// Disabled: native code gets an empty path with size 0 x 0 at once, and no dialog is
		// shown.
		if (!m_enable) {
			OnGetPhotoPathCallback("", 0, 0);
			return;
		}
		m_asSquare = asSquare;
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(m_activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
				.setTitle(R.string.messiah_pick_image)
				.setIcon(R.drawable.ic_launcher)
				.setCancelable(false)
				.setPositiveButton(R.string.messiah_pick_from_camera, 
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!m_captureFile.exists()) {
							File dirFile = m_captureFile.getParentFile();
							dirFile.mkdirs();
						}

						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						Log.d("Messiah Photo", String.format("Photo FilePath: " + m_captureFile.getAbsolutePath() + "; " + m_cropFile.getAbsolutePath()));
						// Below Android N the camera gets a file URI; from N on it gets a
						// FileProvider URI under the package name plus ".cameraprovider", with
						// read permission granted.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
							Uri uri = Uri.fromFile(m_captureFile);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						} else {
							Uri uri = FileProvider.getUriForFile(m_activity, m_activity.getPackageName() + ".cameraprovider", m_captureFile);
							Log.d("Messiah Photo", String.format("FileProvider uri: " + uri.toString()));
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						}
						Log.d("Messiah Photo", String.format("Photo messiah_pick_from_camera: %d", REQUEST_CAPTURE));
						m_activity.startActivityForResult(intent, REQUEST_CAPTURE);
					}
				})
				.setNeutralButton(R.string.messiah_pick_from_library, 
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d("Messiah Photo", String.format("Photo messiah_pick_from_library"));
						// The picked image comes back to onActivityResult under Crop.REQUEST_PICK.
						Crop.pickImage(m_activity);
					}
				})
				.setNegativeButton(R.string.messiah_cancel, 
						new DialogInterface.OnClickListener() {
					// Cancel only closes the dialog; native code gets no callback.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				// Files left from an earlier pick are deleted on the UI thread before the dialog
				// shows, so the exists() checks in onActivityResult only see this pick's files.
				m_activity.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		    			if (m_cropFile.exists())
		    				m_cropFile.delete();
		    			if (m_captureFile.exists())
		    				m_captureFile.delete();
		    			builder.create().show();
		            }
		        });
	}

	/**
	 * Returns the largest power of two that keeps both halved sides at or above the request, and
	 * only when both sides exceed it. E.g. 4000x3000 with 1024x1024: halves are 2000 and 1500; 1
	 * passes, so 2; then 1500/2 = 750 < 1024 stops, giving 2.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight && width > reqWidth) {

	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;

	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        // height and width larger than the requested height and width.
	        while ((halfHeight / inSampleSize) >= reqHeight
	                && (halfWidth / inSampleSize) >= reqWidth) {
	            inSampleSize *= 2;
	        }
	    }
	    Log.d("Messiah Photo", String.format("inSampleSize: %d", inSampleSize));
	    return inSampleSize;
	}

	/**
	 * Decodes only the bounds, with no pixels, and asks the crop for the image's own width:height
	 * ratio.
	 */
	public static Crop cropWithAspect(Context context, Uri imageUri, Crop crop) throws IOException {
	    BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream iStream = context.getContentResolver().openInputStream(imageUri);
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeStream(iStream, null, options);
	    iStream.close();
	    
		return crop.withAspect(options.outWidth, options.outHeight);	    
	}
	
	/**
	 * Two passes: the first reads only the bounds to pick a sample size. The stream is opened
	 * again because that pass has consumed it.
	 */
	public static Bitmap decodeSampledBitmapFromUri(Context context, Uri imageUri, int reqWidth, int reqHeight) throws IOException {
	    // First decode with inJustDecodeBounds=true to check dimensions
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    InputStream iStream = context.getContentResolver().openInputStream(imageUri);
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeStream(iStream, null, options);
	    iStream.close();

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    iStream = context.getContentResolver().openInputStream(imageUri);
	    Bitmap bmp = BitmapFactory.decodeStream(iStream, null, options);
        iStream.close();
	    return bmp;
	}
	
    /**
     * Returns true for the three request codes handled here, whatever the result code, and false
     * for others so the caller can pass them on.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    	boolean result = false;
    	if (requestCode == REQUEST_CAPTURE) {
    		Log.d("Messiah Photo", String.format("Photo onActivityResult %d %d", requestCode, resultCode));
    		result = true;
	        if (resultCode == Activity.RESULT_OK) {
	    		Log.d("Messiah Photo", String.format("Photo CAPTURE: " + m_captureFile.getAbsolutePath() + "; " + m_cropFile.getAbsolutePath()));

		    	try {
	    	        // Cropping starts only if the camera really wrote the capture file.
	    	        if (m_captureFile.exists() && m_cropFile != null) {
		        		Uri src = Uri.fromFile(m_captureFile);
		        		Uri dst = Uri.fromFile(m_cropFile);
		        		if (src == null || dst == null)
		        			return result;
	
		    	        Crop cp = new Crop(src);
		    	        if (cp != null)
		    	        	cp = cp.output(dst);
		    	        if (cp != null) {
		    	        	if (m_asSquare)
		    	        		cp = cp.asSquare();
		    	        	else 
		    	        		cp = Photo.cropWithAspect(m_activity, src, cp);
		    	        }
		    	        if (cp != null)
		    	        	cp.start(m_activity);
	    	        }
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}	            
	        }
    	} else if (requestCode == Crop.REQUEST_PICK) {
    		Log.d("Messiah Photo", String.format("Photo onActivityResult %d %d", requestCode, resultCode));
    		result = true;
	        if (resultCode == Activity.RESULT_OK) {
	    		Log.d("Messiah Photo", String.format("Photo PICK: " + m_cropFile.getAbsolutePath()));
		    	try {
	    	        if (m_cropFile != null && data != null) {
		        		// The source is the gallery's content URI; the crop goes to the same
		        		// m_cropFile as for the camera.
		        		Uri src = data.getData();
		        		Uri dst = Uri.fromFile(m_cropFile);
		        		if (src == null || dst == null)
		        			return result;
	
		    	        Crop cp = new Crop(src);
		    	        if (cp != null)
		    	        	cp = cp.output(dst);
		    	        if (cp != null) {
		    	        	if (m_asSquare)
		    	        		cp = cp.asSquare();
		    	        	else {
		    	        		cp = Photo.cropWithAspect(m_activity, src, cp);
		    	        	}
		    	        }
		    	        if (cp != null)
		    	        	cp.start(m_activity);
	    	        }
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}	            
	        }
    	} else if (requestCode == Crop.REQUEST_CROP) {
    		Log.d("Messiah Photo", String.format("Photo onActivityResult %d %d", requestCode, resultCode));
    		result = true;
	        if (resultCode == Activity.RESULT_OK) {
	        	try {
					Uri output = Crop.getOutput(data);
    	            // Downsampling keeps both sides at least at the limits, so the exact scale
    	            // below does the final fit.
    	            Bitmap bitmap = decodeSampledBitmapFromUri(m_activity, output, m_maxWidth, m_maxHeight);
	                if (bitmap == null)
	        			return result;
	                // Each result overwrites photo.jpg in m_pick_root.
	                File outputFile = new File(m_pick_root, "photo.jpg");
	                if (outputFile.exists())
	                	outputFile.delete();
	        	    String outputPath = outputFile.getAbsolutePath();
	        	    int w = bitmap.getWidth();
	        	    int h = bitmap.getHeight();
	        	    Log.d("Messiah Photo", String.format("Origin: %d %d %d", w, h, Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1 ? bitmap.getRowBytes() * bitmap.getHeight() : bitmap.getByteCount()));
	        	    // A side over its limit is clamped and the other side scaled with it, so the
	        	    // image keeps its aspect ratio and neither side exceeds its limit.
	        	    if (w > m_maxWidth) {
	        	    	// E.g. 2000x1000 with limits 1024x1024: h = 1000*1024/2000 = 512 and w =
	        	    	// 1024, so the second check passes; integer division drops fractions.
	        	    	h = h * m_maxWidth / w;
	        	    	w = m_maxWidth;
	        	    }
	        	    if (h > m_maxHeight) {
	        	    	w = w * m_maxHeight / h;
	        	    	h = m_maxHeight;
	        	    }
	        	    int quality = 100;
	            	// With limits of 1024x1024 the divisor is 983040. A 512x512 picture gives 1 +
	            	// 0.3*(65536-262144)/983040 = 0.94, so quality 94. A full 1024x1024 gives 0.7,
	            	// so 70. Areas up to 65536 stay at 100.
	            	if (m_maxWidth > 256 && m_maxHeight > 256) {
	            		// lower JPEG quality (down to 70) as the picture area grows towards the max clip size
	            		quality = (int) (100 * Math.min(1.0, Math.max(0.7, 1 + 0.3 / (m_maxWidth * m_maxHeight - 65536.0) * (65536 - w * h))));
	            	}
	                Bitmap bitmapCropped = Bitmap.createScaledBitmap(bitmap, w, h, true);
	                // If the size is unchanged, createScaledBitmap can return the same bitmap,
	                // which must survive until compress, so the source is recycled only when a new
	                // one was made.
	                if (bitmap != null && bitmap.equals(bitmapCropped) == false && bitmap.isRecycled() == false) {
	                    bitmap.recycle();
	                }

	                FileOutputStream outStream = new FileOutputStream(outputFile);
	                bitmapCropped.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
	                if (bitmapCropped != null && bitmapCropped.isRecycled() == false) {
	                    bitmapCropped.recycle();
	                }
	                Log.d("Messiah Photo", String.format("OnGetPhotoPathCallback: %s %d %d %d %d", outputPath, w, h, quality, outStream.getChannel().size()));
	                outStream.close();
	                // Reached only after the file is written and closed; any exception above skips
	                // the callback and leaves the temp files.
	                OnGetPhotoPathCallback(outputPath, w, h);
	    			if (m_captureFile.exists())
	    				m_captureFile.delete();
	    			if (m_cropFile.exists())
	    				m_cropFile.delete();
	            } catch (Exception e) {
	            	e.printStackTrace();
	            } 
	        } else if (resultCode == Crop.RESULT_ERROR) {
	    		// A crop error is only logged; native code gets no callback.
	    		Log.d("Messiah Photo", String.format("Photo Crop Error: " + Crop.getError(data).getMessage()));
	        }
    	} 
    	return result;
    }

}
