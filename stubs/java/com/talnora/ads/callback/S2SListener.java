// Stand-in for the ads library's S2S callback interface: the hooks its S2S service calls in the
// game's listener (com.talnora.tc.ads.S2SAdvert).
package com.talnora.ads.callback;

import android.content.Context;
import android.content.Intent;

public interface S2SListener {

    void s2sonStopServic(Context context, Intent intent);

    void s2sonDestroy(Context context);

    void s2sRunEvery(Context context, Intent intent, int startId);

    void s2sResultRunOnlyOne(Context context);

    void onlyOnceForADS(Context context, Intent intent, int startId);
}
