package com.talnora.interfaces.common;

import android.app.Activity;
import android.content.Intent;

/**
 * The activity lifecycle calls a feature takes from the game's activity.
 */
public interface ILifeCircle {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy(Activity activity);
}
