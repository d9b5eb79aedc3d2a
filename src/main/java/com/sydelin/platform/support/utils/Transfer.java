/*
 * Applies the enter and exit animations to an activity's next transition. It takes effect only
 * when called right after startActivity or finish.
 */
package com.sydelin.platform.support.utils;

import android.app.Activity;

import com.talnora.core.tools.EfunResourceUtil;

/** The page-change animation. */
public class Transfer {
    public static void replaceFragment(Activity activity) {
        activity.overridePendingTransition(EfunResourceUtil.findAnimIdByName(activity, "efun_pd_enter_go"),
            EfunResourceUtil.findAnimIdByName(activity, "efun_pd_exit_go"));
    }
}
