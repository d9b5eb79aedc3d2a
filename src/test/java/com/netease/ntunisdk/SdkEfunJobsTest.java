/*
 * Exercises the SDK object that SdkMgr.getInst() returns once the main activity is set up in
 * @Before. init shows a startup dialog and reports its finish code only after the main looper has
 * run for two seconds. setLanguage is reached through extendFunc JSON with a methodId and maps the
 * LANGUAGE_CODE property to the language the resource configuration reports. The info getters give
 * fixed answers when no one has logged in.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.netease.game.MessiahNativeActivity;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.talnora.core.res.EfunResConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The UniSDK channel's init, setLanguage, exit and info as the game calls them through SdkMgr.getInst(). */
@RunWith(RobolectricTestRunner.class)
public class SdkEfunJobsTest {
    /**
     * Rebuilt for every test by start(), which sets up a new activity and then reads the SDK.
     */
    private Activity activity;
    private SdkBase sdk;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MessiahNativeActivity.class).setup().get();
        sdk = SdkMgr.getInst();
    }

    @Test
    public void initShowsStartupThenReportsFinished() {
        // without DEBUG_MODE the SDK's info lines stay off; a null listener is allowed
        ShadowLog.clear();
        sdk.init(null);
        assertTrue(ShadowLog.getLogsForTag("EfunSDK").isEmpty());
        // The first init's delayed work is run out here so it does not overlap the second init
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<Integer> codes = new ArrayList<>();
        // DEBUG_MODE set to 1 before init is what makes the SDK's log lines appear below.
        sdk.setPropStr("DEBUG_MODE", "1");
        ShadowLog.clear();
        sdk.init(codes::add);

        assertTrue(sdk instanceof SdkEfun);
        assertTrue(sdk.hasFeature("FEATURE_HAS_SHARE") && sdk.hasFeature("FEATURE_HAS_MANAGER")
                && sdk.hasFeature("FEATURE_HAS_FRIEND") && sdk.hasFeature("FEATURE_HAS_VERIFYMOBILE"));
        assertFalse(ShadowLog.getLogsForTag("EfunSDK").isEmpty());
        Dialog startup = ShadowDialog.getLatestDialog();
        assertTrue(startup.isShowing());
        // Nothing is reported while the startup dialog is showing.
        assertTrue(codes.isEmpty());

        // After two more seconds the dialog closes and the single code 0 arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(startup.isShowing());
        assertEquals(List.of(0), codes);
    }

    @Test
    public void setLanguageChangesTheSdkLanguage() {
        sdk.setPropStr("LANGUAGE_CODE", "ko");
        // methodId is matched without regard to case, since both SETLANGUAGE here and setLanguage
        // below take effect. The code ko becomes ko_KR.
        sdk.extendFunc("{\"methodId\":\"SETLANGUAGE\"}");
        assertEquals("ko_KR", EfunResConfiguration.getSDKLanguage(activity));

        sdk.setPropStr("LANGUAGE_CODE", "zh_tw");
        // Other methods and input that is not JSON leave the language as it was, although
        // LANGUAGE_CODE has already changed. The property is only applied when setLanguage runs,
        // and zh_tw then becomes zh_HK.
        sdk.extendFunc("{\"methodId\":\"other\"}");
        sdk.extendFunc("not json");
        assertEquals("ko_KR", EfunResConfiguration.getSDKLanguage(activity));
        sdk.extendFunc("{\"methodId\":\"setLanguage\"}");
        assertEquals("zh_HK", EfunResConfiguration.getSDKLanguage(activity));

        sdk.setPropStr("LANGUAGE_CODE", "xx");
        sdk.extendFunc("{\"methodId\":\"setLanguage\"}");
        // An unknown code such as xx falls back to en_US.
        assertEquals("en_US", EfunResConfiguration.getSDKLanguage(activity));
    }

    @Test
    public void exitAndInfo() {
        assertEquals("efun_sdk_g55hmt", sdk.getChannel());
        assertEquals("1.0", sdk.getSDKVersion());
        // With no login the session is the text not_login and the uid is empty.
        assertEquals("not_login", sdk.getLoginSession());
        assertEquals("", sdk.getLoginUid());
        sdk.exit();
        // After exit() SdkMgr still hands out an instance.
        assertNotNull(SdkMgr.getInst());
    }
}
