/*
 * Drives the floating button's drag listener directly through its start, move and end calls,
 * instead of through touch events. A far move is clamped to the screen's left and bottom edges. An
 * end snaps x to the nearer side edge and keeps y inside the screen.
 */
package com.sydelin.platform.floate.window.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sydelin.platform.PlatformTestSupport;
import com.sydelin.platform.entrance.PlatformManager;
import com.talnora.core.tools.EfunScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A drag moves the button within the screen and its end snaps it to the nearer edge. */
@RunWith(RobolectricTestRunner.class)
public class FloatingButtonDragTest {

    @Test
    public void dragStaysOnScreenAndEndSnapsToTheNearerEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformTestSupport.start(activity, "1003", null);
        ViewGroup layout = (ViewGroup) PlatformTestSupport.windowOf("EEEBaseRelativeLayout");
        // Child 0 of the window root is the EfunFloatingBtn, whose listener moves the window's
        // layout params.
        EfunFloatingBtn btn = (EfunFloatingBtn) layout.getChildAt(0);
        int width = EfunScreenUtil.getInStance(activity).getPxWidth();
        int height = EfunScreenUtil.getInStance(activity).getPxHeight();

        btn.listener.start(btn, 0, 0);
        // A move of -5000,5000 goes far past both edges, so x clamps to 0 and y clamps to the
        // screen height minus the window height.
        btn.listener.move(btn, -5000, 5000);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) layout.getLayoutParams();
        assertEquals(0, lp.x);
        assertEquals(height - lp.height, lp.y);

        // Releasing at 3/4 of the width is right of centre, so x snaps to width minus window
        // width, while y at height/3 is already in range and stays.
        btn.listener.end(btn, width * 3 / 4, height / 3);
        lp = (WindowManager.LayoutParams) layout.getLayoutParams();
        assertEquals(width - lp.width, lp.x);
        assertEquals(height / 3, lp.y);

        // Releasing at 1/4 of the width snaps left. The y of -50 is pulled back into the top
        // quarter, not below 0.
        btn.listener.end(btn, width / 4, -50);
        lp = (WindowManager.LayoutParams) layout.getLayoutParams();
        assertEquals(0, lp.x);
        assertTrue("below the status bar: " + lp.y, lp.y >= 0 && lp.y < height / 4);
        PlatformManager.getInstance().destory(activity);
    }
}
