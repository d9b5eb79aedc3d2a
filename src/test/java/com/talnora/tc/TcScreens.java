/*
 * Helpers that act out the account screens as a user would under Robolectric: they run the main
 * looper, find views by nested id paths or by their shown text, type and click, and poll a
 * condition until server answers have arrived. Each helper that acts idles the looper afterwards,
 * so follow-up tasks such as fragment commits run before the next check. waitFor alternates
 * real-time sleeps with idling, because the answers come from worker threads and are handled only
 * when the looper runs. The static block starts the stub server when the class is first used.
 */
package com.talnora.tc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.stubserver.StubServer;
import com.talnora.tc.ui.PageContainer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/** Test helper: drives the account screens as the user does and waits for the server answers. */
final class TcScreens {
    /**
     * Each LoginParameters the listener receives, in order of arrival; the listener is a method
     * reference that appends to this list.
     */
    final List<LoginParameters> results = new ArrayList<>();
    final OnEfunLoginListener listener = results::add;

    static {
        StubServer.start();
    }

    static void idle() {
        // Runs only tasks already due; delayed tasks need the clock moved, as idleMainLooper in
        // the test does.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server answers arrive on worker threads). */
    static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is real time, fifteen seconds from the call. A condition that already holds
        // after the first idle returns at once, and fail ends the loop by throwing AssertionError.
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // A real 20 ms sleep gives worker threads time to finish before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    /** The PageContainer the host activity started last. */
    static PageContainer openedContainer(Activity host) {
        // getNextStartedActivity consumes the intent, so each call sees the next started activity,
        // and calling twice for one launch fails.
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        if (intent == null || !PageContainer.class.getName().equals(intent.getComponent().getClassName())) {
            fail("no PageContainer started: " + intent);
        }
        // Robolectric does not launch started activities itself, so the container is built and set
        // up from the captured intent.
        return Robolectric.buildActivity(PageContainer.class, intent).setup().get();
    }

    static Fragment top(PageContainer page) {
        idle();
        // Idling first lets pending fragment transactions commit, so the fragment returned is the
        // one now in frame_layout.
        return page.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /**
     * Each id is searched under the view found for the one before it, so (register_account,
     * account) finds the account field inside the register layout. A missing id gives null, and
     * the next step throws NullPointerException.
     */
    static View view(PageContainer page, int... path) {
        View v = top(page).getView();
        for (int id : path) {
            v = v.findViewById(id);
        }
        return v;
    }

    static void type(PageContainer page, String text, int... path) {
        ((EditText) view(page, path)).setText(text);
    }

    /** Runs the main looper for a while, so that answers still on the way arrive. */
    static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition only holds once millis have passed, so millis must stay under waitFor's
        // fifteen-second deadline; runFor(20000) fails with "timed out waiting for time to pass".
        waitFor("time to pass", () -> System.currentTimeMillis() > end);
    }

    static void click(PageContainer page, int... path) {
        view(page, path).performClick();
        idle();
    }

    /** Whether a visible TextView on the top screen shows the text (the screens' own toast). */
    static boolean shows(PageContainer page, String text) {
        // Each top call idles the looper again; a missing fragment or view gives false, not an
        // exception.
        return top(page) != null && top(page).getView() != null && contains(top(page).getView(), text);
    }

    static boolean contains(View v, String text) {
        // An invisible view hides its whole subtree, so the search never looks below it.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The whole text must match; a null text compares as "null".
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a TextView under v shows text that contains the part. */
    static boolean containsPart(View v, String part) {
        // Unlike contains, this checks no visibility, so hidden views also match.
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(part)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (containsPart(((ViewGroup) v).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    static Dialog dialog() {
        idle();
        // Null when no dialog has been created.
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the dialog's button that shows the text. */
    static void clickIn(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            fail("no button " + text);
        }
        v.performClick();
        idle();
    }

    static View find(View v, String text) {
        // Only the matching TextView must be visible; the search does descend into invisible
        // groups, unlike contains. Buttons are TextViews, so button labels match too.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText())) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Clicks the control labelled with the text: the label itself or the nearest parent that takes clicks. */
    static void clickLabelled(View root, String label) {
        View v = find(root, label);
        // Climbs to the nearest ancestor with a click listener. Above the root, getParent is not a
        // View, so the walk ends with null and the test fails.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            fail("nothing labelled " + label);
        }
        v.performClick();
        idle();
    }

    static void clickHome(PageContainer page, String label) {
        // Limits the label search to the home screen's character area.
        clickLabelled(view(page, R.id.home_character_layout), label);
    }
}
