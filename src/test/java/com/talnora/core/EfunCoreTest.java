/*
 * Checks core rules against a local com.sun HttpServer bound to a free port. A command that throws
 * still calls back on the main thread. A login request is signed, falls over to the spare URL when
 * the preferred one fails, and its answer is kept. A dynamic URL fetch falls back first to the
 * spare URL and then to the stored copy. The server records each request's query and form
 * parameters in lastParams. It answers user_login.shtml with a fixed login result and any other
 * path with a URL configuration that points back at itself.
 */
package com.talnora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talnora.core.beans.UrlBean;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.task.command.impl.EfunDynamicUrlCmd;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Rules of the shared core: command threading, request signing, domain fallback. */
@RunWith(RobolectricTestRunner.class)
public class EfunCoreTest {

    /**
     * The tests expect a connection to this local port to fail, which forces the spare URL or the
     * stored copy to be used.
     */
    private static final String DEAD = "http://127.0.0.1:1/";
    private HttpServer server;
    /**
     * The map holds only the latest request's parameters. It is filled on the server's thread and
     * read by the tests, so both sides lock on it.
     */
    private final Map<String, String> lastParams = new HashMap<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = ex.getRequestURI().getRawQuery();
            synchronized (lastParams) {
                // The map is cleared on every request, so assertions always see the most recent
                // call only.
                lastParams.clear();
                // The query and body are joined with "&" so that both kinds of parameter are
                // parsed in one pass. A null query adds an empty, ignored leading pair.
                for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
                    int eq = pair.indexOf('=');
                    // Pairs with no "=" or with an empty name are skipped.
                    if (eq > 0) {
                        lastParams.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            String path = ex.getRequestURI().getPath();
            String answer = path.endsWith("user_login.shtml")
                    ? "{\"code\":\"1000\",\"userid\":4711,\"sign\":\"s\",\"timestamp\":\"123\"}"
                    : "{\"efunLoginPreferredUrl\":\"" + url() + "\",\"qxdlSwitch\":\"1\"}";
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static <T> T run(EfunCommand cmd) {
        AtomicReference<Object> seen = new AtomicReference<>();
        // The callback records the command only when it runs on the main looper. Otherwise it
        // records a marker string, which makes assertSame fail.
        cmd.setCallback(c -> seen.set(Looper.myLooper() == Looper.getMainLooper() ? c : "off main thread"));
        EfunCommandExecute.getInstance().asynExecute(null, cmd);
        // The loop waits up to 1000 rounds of idle plus a 10 ms sleep, roughly ten seconds,
        // because the command runs on a worker thread and posts its callback to the main looper.
        for (int i = 0; i < 1000 && seen.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertSame(cmd, seen.get());
        // The unchecked cast lets a caller chain the concrete command's getter, as in getResult on
        // EfunDynamicUrlCmd.
        @SuppressWarnings("unchecked") T t = (T) cmd;
        return t;
    }

    @Test
    public void failingCommandStillCallsBackOnMainThread() {
        run(new EfunCommand() {
            @Override
            public void execute() throws Exception {
                // The thrown IOException must not stop the callback, and run still requires it on
                // the main thread.
                throw new java.io.IOException("no network");
            }
        });
    }

    @Test
    public void loginIsSignedSentToSpareWhenPreferredFailsAndKept() {
        // Fixes toMd5's output form, lowercase hex of 32 characters for "abc", before it is used
        // to rebuild the signature.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EfunStringUtil.toMd5("abc", false));
        EfunUserLoginCmd cmd = new EfunUserLoginCmd(context, "player1", "secret1", "", "");
        cmd.setPreferredUrl(DEAD);
        cmd.setSparedUrl(url());
        // The preferred URL fails, so the recorded parameters can only come from the spare URL,
        // which is this server.
        run(cmd);

        String appKey = EfunResConfiguration.getAppKey(context);
        String gameCode = EfunResConfiguration.getGameCode(context);
        assertTrue(appKey.length() > 0 && gameCode.length() > 0);
        synchronized (lastParams) {
            assertEquals("player1", lastParams.get("loginName"));
            assertEquals(gameCode, lastParams.get("gameCode"));
            // The signature is expected to be the MD5 of appKey, timestamp, login name, password
            // and gameCode concatenated in that order, with the timestamp taken from the request
            // itself.
            assertEquals(EfunStringUtil.toMd5(appKey + lastParams.get("timestamp") + "player1" + "secret1" + gameCode, false),
                    lastParams.get("signature"));
        }
        // The login answer is read back from storage, not from the command, which shows the userid
        // 4711 from the server's answer was kept.
        LoginParameters kept = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(context));
        assertEquals(Long.valueOf(4711), kept.getUserId());
    }

    @Test
    public void dynamicUrlFallsBackToSpareThenToKeptFile() {
        // Before any fetch there is no stored bean, and a lookup of key "k" with a null default
        // yields null.
        assertNull(EfunDynamicUrl.getUrlBean(context));
        assertNull(EfunDynamicUrl.getPlatformDynamicUrls(context, new String[]{"k"}, new String[]{null})[0]);

        // The preferred URL fails, so the bean comes from the spare URL. Its login URL is this
        // server's address, and the switch is on because the server sent "1".
        UrlBean fetched = this.<EfunDynamicUrlCmd>run(new EfunDynamicUrlCmd(context, "g1", DEAD, url())).getResult();
        assertEquals(url(), fetched.getEfunLoginPreferredUrl());
        assertTrue(fetched.isQxdlSwitch());
        synchronized (lastParams) {
            assertEquals("g1", lastParams.get("gameCode"));
        }

        // Both URLs fail here, so the non-null result can only come from the copy kept by the
        // previous fetch.
        UrlBean kept = this.<EfunDynamicUrlCmd>run(new EfunDynamicUrlCmd(context, "g1", DEAD, DEAD)).getResult();
        assertNotNull(kept);
        assertEquals(url(), kept.getEfunLoginPreferredUrl());
    }
}
