package com.talnora.interfaces.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.talnora.hktx.R;

/**
 * Base of a feature's entry point (the delegate the SDK calls, which hands on to an
 * implementation).
 */
public abstract class EfunBaseDelegate implements ILifeCircle {

    public abstract void init(Activity activity);

    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Tells the user that the call has to come from the main thread. */
    protected void showMsg(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, R.string.efun_main_thread_only, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
