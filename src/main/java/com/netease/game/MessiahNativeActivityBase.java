package com.netease.game;

import android.app.Activity;

/**
 * Base of the host activity. On a device the engine's native activity would run here; under the
 * host runner it is a plain Activity and the engine is the stand-in library that
 * MessiahNativeActivity loads.
 */
public class MessiahNativeActivityBase extends Activity {
}
