/*
 * Drives the platform's floating button under Robolectric against StubServer, from its start
 * through its removal. One test shows the bar after a real login, checks the configuration and
 * item list, then follows the cs and fb items to the pages they open. The other tests cover pause,
 * resume and destroy, the hide item's confirm dialog, and destroy after the button's window is
 * already gone. Windows are found by their root's simple class name: "EEEBaseRelativeLayout" for
 * the button and "LinearLayout" for the dropdown. Every test starts the platform through
 * PlatformTestSupport, which waits until the configuration and the button window are present.
 */
package com.sydelin.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.netease.ntunisdk.base.SdkMgr;
import com.sydelin.platform.entrance.PlatformManager;
import com.sydelin.platform.floate.window.bean.FloatItemBean;
import com.sydelin.platform.support.cs.csFragmentActivity;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.sydelin.platform.utils.SaveInstance;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.invite.activity.InviteActivity;
import com.talnora.stubserver.PlatformEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The floating button from the start to its removal. */
@RunWith(RobolectricTestRunner.class)
public class PlatformStartTest {

    @Test
    public void floatBarAfterLoginShowsTheServersItemsAndEachItemOpensItsPage() {
        // startAndLogin registers a fresh account on the login screen, then sets role "role1" on
        // server "s1" and returns the game activity.
        Activity activity = PlatformTestSupport.startAndLogin("role1");
        PlatformTestSupport.showFloatBar(activity);
        // The UniSDK login id is used below to match the platform user, the token and the reported
        // events.
        String uid = SdkMgr.getInst().getPropStr("UIN");

        // URL files from the CDN stand-in, then buttons and member info from the platform domain
        assertTrue(SaveInstance.get().getPlatUrlMaps().get("efunPlatformPreferredUrl")
            .endsWith("/platform/" + EfunResConfiguration.getGameCode(activity) + "/"));
        // showFloatBar has already waited for the configuration, so the list holds the server's
        // answer and not the cleared value.
        ArrayList<FloatItemBean> items = GameToPlatformParamsSaveUtil.getInstanse().getFloatItemBeanArrayList();
        assertEquals(6, items.size());
        // The token is expected to be built from the uid and server code "s1", so a uid of 42
        // gives "tk_42_s1".
        assertEquals("tk_" + uid + "_s1", GameToPlatformParamsSaveUtil.getInstanse().getUser().getToken());

        // a tap on the button opens the dropdown with one icon per item
        View button = ((ViewGroup) PlatformTestSupport.windowOf("EEEBaseRelativeLayout")).getChildAt(0);
        // Child 0 of the button's window root is the button itself. Clicking it adds the dropdown
        // as a separate window.
        button.performClick();
        ViewGroup dropdown = (ViewGroup) PlatformTestSupport.windowOf("LinearLayout");
        assertNotNull(dropdown);
        assertEquals(View.VISIBLE, dropdown.getVisibility());
        // getNextStartedActivity consumes the intent, so the fb check below sees only the activity
        // that fb starts.
        icons().getChildAt(indexOf(items, "cs")).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(csFragmentActivity.class.getName(), started.getComponent().getClassName());

        // fb opens the SDK's Facebook invite screen for the role and is reported as an event
        button.performClick();
        icons().getChildAt(indexOf(items, "fb")).performClick();
        // The invite screen starts only after asynchronous work. peekNextStartedActivity polls
        // without consuming, and the intent is taken on the next line.
        PlatformTestSupport.await("invite screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        // The extras carry the login uid, the role id and the server code set in startAndLogin.
        assertEquals(List.of(uid, "role1", "s1"), List.of(invite.getStringExtra("uid"),
            invite.getStringExtra("roleid"), invite.getStringExtra("servercode")));
        // The report reaches the server from a worker thread, so it is awaited. lastEvent skips
        // events left by other tests' users.
        PlatformTestSupport.await("event report", () -> lastEvent(uid) != null);
        assertEquals("fb", lastEvent(uid).get("actionType"));

        // the game hides the float bar
        SdkMgr.getInst().setFloatBtnVisible(false);
        // Hiding removes the button window entirely rather than only making it invisible, so no
        // root of that class remains.
        assertNull(PlatformTestSupport.windowOf("EEEBaseRelativeLayout"));
    }

    @Test
    public void pauseHidesResumeRestoresAndDestroyRemovesTheButtonWhileOnlineTimeIsCounted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Uid "1002" is used, with no fb callback passed.
        PlatformTestSupport.start(activity, "1002", null);
        View layout = PlatformTestSupport.windowOf("EEEBaseRelativeLayout");

        // The 30 ms sleep sets the lower bound that the online time counted at pause must reach.
        Thread.sleep(30);
        PlatformManager.getInstance().pauseAndStop(activity);
        // Pause keeps the window attached and only sets it GONE, so the same layout object can be
        // checked again after resume.
        assertEquals(View.GONE, layout.getVisibility());
        // The counted time is read back from the "platform.db" store under the key TOTAL_TIME.
        long online = EfunDatabase.getSimpleLong(activity, "platform.db", "TOTAL_TIME");
        assertTrue("online time " + online, online >= 30);

        PlatformManager.getInstance().resume(activity);
        assertEquals(View.VISIBLE, layout.getVisibility());

        // The destroy method is named destory, and it detaches the button's window.
        PlatformManager.getInstance().destory(activity);
        assertNull(PlatformTestSupport.windowOf("EEEBaseRelativeLayout"));
    }

    @Test
    public void hideItemAsksThenClosesTheButtonUntilTheNextStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformTestSupport.start(activity, "1005", null);
        PlatformServicesTest.item("fhide").performClick();
        // The fhide item asks before closing, and the dialog it shows is the latest one tracked by
        // ShadowDialog.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that work posted by the positive button can run before the
        // window check.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(PlatformTestSupport.windowOf("EEEBaseRelativeLayout"));
        // closed, not broken: the next start shows the button again
        PlatformTestSupport.start(activity, "1006", null);
        // Destroy is called so that no button window from this test stays attached.
        PlatformManager.getInstance().destory(activity);
    }

    @Test
    public void destroyRemovesTheDropdownWhenTheButtonWindowIsAlreadyGone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformTestSupport.start(activity, "1009", null);
        ViewGroup layout = (ViewGroup) PlatformTestSupport.windowOf("EEEBaseRelativeLayout");
        layout.getChildAt(0).performClick();
        View dropdown = PlatformTestSupport.windowOf("LinearLayout");
        assertNotNull(dropdown);
        // the system already removed the button's window (as it does with its activity's windows)
        activity.getWindowManager().removeViewImmediate(layout);
        PlatformManager.getInstance().destory(activity);
        // Destroy must still detach the dropdown even though the button window it belongs with is
        // already gone.
        assertTrue(!android.view.WindowManagerGlobal.getInstance().getWindowViews().contains(dropdown));
    }

    private static ViewGroup icons() {
        // Child 0 of the dropdown window's root holds one icon per item.
        return (ViewGroup) ((ViewGroup) PlatformTestSupport.windowOf("LinearLayout")).getChildAt(0);
    }

    private static int indexOf(List<FloatItemBean> items, String type) {
        // the dropdown lists the items in server order (reversed when the button is on the right)
        for (int i = 0; i < items.size(); i++) {
            // The first item with a matching type wins. For example, a list with cs at position 2
            // returns 2.
            if (items.get(i).getItemType().equals(type)) {
                return i;
            }
        }
        // A type the server did not send fails the test and names the missing type.
        throw new AssertionError(type);
    }

    private static Map<String, String> lastEvent(String uid) {
        Map<String, String> last = null;
        // The whole event list is scanned, so a later report for the uid replaces an earlier one.
        // The result is null when none match.
        for (Map<String, String> e : PlatformEndpoints.events()) {
            if (uid.equals(e.get("userId"))) {
                last = e;
            }
        }
        return last;
    }
}
