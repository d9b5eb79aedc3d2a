package com.talnora.interfaces.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of a feature's implementation for one platform (Facebook, VK, a tracking region).
 */
public abstract class EfunBaseProduct implements ILifeCircle {

    public void init(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
