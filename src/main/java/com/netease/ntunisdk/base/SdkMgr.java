package com.netease.ntunisdk.base;

import android.content.Context;

/**
 * Holds the one channel SDK of the program. init(activity) builds it from its class name with the
 * activity as its context; getInst() hands it to the game and the host.
 */
public class SdkMgr {
    private static final String TAG = "UniSDK SdkMgr";
    /** The channel SDK of this build (channel efun_sdk_g55hmt). */
    public static final String CHANNEL_SDK = "com.netease.ntunisdk.SdkEfun";

    private static SdkBase inst;

    public static synchronized void init(Context ctx) {
        if (inst != null && inst.myCtx == ctx) {
            return;
        }
        try {
            inst = (SdkBase) Class.forName(CHANNEL_SDK).getConstructor(Context.class).newInstance(ctx);
            UniSdkUtils.i(TAG, "channel " + inst.getChannel());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("channel SDK " + CHANNEL_SDK + " can't be built", e);
        }
    }

    public static SdkBase getInst() {
        return inst;
    }
}
