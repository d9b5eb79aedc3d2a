/*
 * Hosts PersonFragment in a FrameLayout added to the base activity's bodyLayout. When started with
 * the isSingleBindPhone extra set to true, it runs the session's page-close callback as it is
 * destroyed, if a callback is registered.
 */
package com.sydelin.platform.support.person;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.person.fragment.PersonFragment;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

/** The member centre: the player's info, points and gifts. Opened as a single page, it reports its closing. */
public class personFragmentActivity extends EBaseActivity {
    private boolean isSingleBindPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSingleBindPhone = getIntent().getBooleanExtra("isSingleBindPhone", false);
        FrameLayout container = new FrameLayout(this);
        // The container takes a resource id looked up by name, so the fragment transaction below
        // can find it by that id.
        container.setId(EfunResourceUtil.findViewIdByName(this, "child_fragment"));
        bodyLayout.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The fragment is added only on a fresh start. After recreation, the fragment manager
        // restores the existing fragment into the container that has the same id, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(container.getId(), new PersonFragment(), "stack").commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isSingleBindPhone && GameToPlatformParamsSaveUtil.getInstanse().getmPageCloseCallback() != null) {
            GameToPlatformParamsSaveUtil.getInstanse().getmPageCloseCallback().callBack();
        }
    }
}
