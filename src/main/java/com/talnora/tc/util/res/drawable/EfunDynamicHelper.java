/*
 * Does nothing once a bean is kept. Otherwise it starts the fetch with the game code and the
 * preferred and spare dynamic URLs from the string resources.
 */
package com.talnora.tc.util.res.drawable;

import android.content.Context;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;

/** Fetches the dynamic-domain file again while none is kept. */
public class EfunDynamicHelper {

    public static void checkDynamicUrl(Context context) {
        if (EfunDynamicUrl.getUrlBean(context) == null) {
            EfunDynamicUrl.initDynamicUrl(context, EfunResConfiguration.getGameCode(context),
                    EfunResourceUtil.findStringByName(context, "efunDynamicPreUrl"),
                    EfunResourceUtil.findStringByName(context, "efunDynamicSpaUrl"), null);
        }
    }
}
