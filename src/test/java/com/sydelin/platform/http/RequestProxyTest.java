/*
 * Checks that RequestProxy.urlOf joins a base URL from SaveInstance's URL map to the page of each
 * request type. Types 9 and 2 use the platform key, 95 uses the activity key, and REQ_EVENT uses
 * the log key. It also checks that a request's toParams sends its set fields and leaves out the
 * unset ones.
 */
package com.sydelin.platform.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.sydelin.platform.http.request.FloatingRequest;
import com.sydelin.platform.http.request.MemberInfoRequest;
import com.sydelin.platform.utils.SaveInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The request type picks the base URL of its key and its method; a request's fields are its parameters. */
@RunWith(RobolectricTestRunner.class)
public class RequestProxyTest {

    @Test
    public void urlOfEachTypeJoinsItsKeysBaseAndItsMethod() {
        Context ctx = RuntimeEnvironment.getApplication();
        HashMap<String, String> urls = new HashMap<>();
        // Only the platform base lacks a trailing slash, yet every expected URL has exactly one
        // slash before the page, so urlOf must join both forms correctly.
        urls.put("efunPlatformPreferredUrl", "http://p.example/api");
        urls.put("efunActivityPreferredUrl", "http://a.example/");
        urls.put("efunLogPreferredUrl", "http://l.example/");
        SaveInstance.get().setPlatUrlMaps(urls);
        assertEquals("http://p.example/api/pf_floatButtons.shtml", RequestProxy.urlOf(ctx, 9));
        assertEquals("http://p.example/api/pf_memberInfo.shtml", RequestProxy.urlOf(ctx, 2));
        assertEquals("http://a.example/pf_limitedActivity.shtml", RequestProxy.urlOf(ctx, 95));
        assertEquals("http://l.example/pf_statLogInfo.shtml", RequestProxy.urlOf(ctx, RequestProxy.REQ_EVENT));
    }

    @Test
    public void declaredFieldsAreSentAndUnsetOnesLeftOut() {
        // None of crossdomain, fromType or reqType is among these arguments. The first two must
        // still appear, with values "false" and "sdk", while reqType must not be sent.
        Map<String, String> member = new MemberInfoRequest(RuntimeEnvironment.getApplication(), "u1", "s", "1", "g", "s1", "r1",
            "efun", "app", "H", "efun").toParams();
        assertEquals("false", member.get("crossdomain"));
        assertEquals("sdk", member.get("fromType"));
        assertFalse(member.containsKey("reqType"));
        // The null argument and the fields not taken from any argument must be missing from the
        // map, so gameVersion and netFlag are absent. flag carries the second argument.
        Map<String, String> floating = new FloatingRequest(RuntimeEnvironment.getApplication(), "g", "platformButton", "1.0", "u_0_0-u",
            "p", "3", null, "1", "u", "3.2.3.1", "zh_HK", "s", "1", "14").toParams();
        assertFalse(floating.containsKey("gameVersion"));
        assertFalse(floating.containsKey("netFlag"));
        assertEquals("platformButton", floating.get("flag"));
    }
}
