/*
 * Opens the news screen in landscape after starting the platform for uid 1004, and follows it from
 * the first news URL to a limited activity page and then to a JavaScript callback. The web view's
 * last loaded URL is polled as the sign that each page was requested. The nav list is measured and
 * laid out by hand so its view holders exist before one is clicked. The sign-in request together
 * with the bridge call raises the stored points.
 */
package com.sydelin.platform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.sydelin.platform.entrance.PlatformManager;
import com.sydelin.platform.support.summary.summaryFragmentActivity;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;
import com.talnora.core.tools.EfunResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;

import android.support.v7.widget.RecyclerView;

/** News and limited activities, their web pages, and the points a page's JS call updates. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPagesTest {

    @Test
    public void newsListsTheLimitedActivitiesAndAPageCallUpdatesThePoints() throws Exception {
        // The +land qualifier puts the device in landscape before any activity is built.
        RuntimeEnvironment.setQualifiers("+land");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformTestSupport.start(game, "1004", null);
        summaryFragmentActivity page = Robolectric.buildActivity(summaryFragmentActivity.class).setup().get();

        // the first news page, with the session added
        PlatformTestSupport.await("news page", () -> loadedUrl(page) != null);
        // The first URL names the news page and carries the uid as the session.
        assertTrue(loadedUrl(page), loadedUrl(page).contains("name=news") && loadedUrl(page).contains("uid=1004"));

        // the local news entry and the server's two activities of server s1
        RecyclerView nav = (RecyclerView) page.navLayout.findViewById(EfunResourceUtil.findViewIdByName(page, "eee_nav_recycler_view_id"));
        PlatformTestSupport.await("limited activities", () -> nav.getAdapter().getItemCount() == 3);
        // Robolectric does no layout here, so without this the view holder looked up below would
        // be null.
        nav.measure(0, 0);
        nav.layout(0, 0, 400, 800);
        // Position 1 is the first of the server's activities, after the local news entry.
        nav.findViewHolderForAdapterPosition(1).itemView.performClick();
        PlatformTestSupport.await("activity page", () -> loadedUrl(page) != null && loadedUrl(page).contains("Top-up_bonus_s1"));

        // the page signs the player in, then calls window.platform.callBack
        try (InputStream in = new URL("http://127.0.0.1:18080/platform/web/pf_webSignIn.shtml?uid=1004").openStream()) {
            // Reading one byte is enough to send the sign-in request before the callback runs.
            in.read();
        }
        // The bridge is the object registered under the name platform. callBack is looked up on
        // its class and made accessible so it can be called whatever its access.
        Object bridge = shadowOf(webView(page)).getJavascriptInterface("platform");
        Method callBack = bridge.getClass().getDeclaredMethod("callBack", String.class);
        callBack.setAccessible(true);
        callBack.invoke(bridge, "signin");
        // After signin, the points kept in GameToPlatformParamsSaveUtil become 10.
        PlatformTestSupport.await("points", () -> "10".equals(GameToPlatformParamsSaveUtil.getInstanse().getSumPoint()));
        PlatformManager.getInstance().destory(game);
    }

    private static WebView webView(Activity page) {
        View v = page.findViewById(EfunResourceUtil.findViewIdByName(page, "js_web"));
        return (WebView) v;
    }

    private static String loadedUrl(Activity page) {
        WebView web = webView(page);
        // Returns null until the web view has been inflated, so await can poll before the page
        // exists.
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }
}
