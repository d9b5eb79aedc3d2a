/*
 * Each execute builds a Commend from the current request, runs it on a shared cached thread pool
 * and posts the callback to the main looper. Callbacks therefore run on the UI thread in the order
 * requests finish, not the order they were sent. REQUESTS maps each reqType to a key name, a
 * method name and a response class; urlOf and newResponse find the row by a linear scan and throw
 * for unknown types. setRequestBean must be called before execute.
 */
package com.sydelin.platform.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.tools.EfunResourceUtil;
import com.sydelin.platform.http.request.BaseRequest;
import com.sydelin.platform.http.request.CsRequest;
import com.sydelin.platform.http.request.GiftRequest;
import com.sydelin.platform.http.response.BaseResponse;
import com.sydelin.platform.http.response.CodeResponse;
import com.sydelin.platform.http.response.CsReplyListResponse;
import com.sydelin.platform.http.response.CsReplyStatusResponse;
import com.sydelin.platform.http.response.FloatingResponse;
import com.sydelin.platform.http.response.GiftListResponse;
import com.sydelin.platform.http.response.GiftSerialListResponse;
import com.sydelin.platform.http.response.GiftSingleResponse;
import com.sydelin.platform.http.response.LimitedActivityResponse;
import com.sydelin.platform.http.response.MemberInfoResponse;
import com.sydelin.platform.http.response.PhoneAreaCodeResponse;
import com.sydelin.platform.http.response.PlatformConfigInfosResponse;
import com.sydelin.platform.http.response.PlatformPointResponse;
import com.sydelin.platform.http.task.Commend;
import com.sydelin.platform.http.task.CommendCallBack;
import com.sydelin.platform.utils.SaveInstance;
import com.sydelin.platform.utils.UrlUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a platform request in the background and calls back on the main thread. The request type
 * picks the base URL (a key of the URL map, named by an efun_pd_key_* string, or the log key), the
 * method (an efun_pd_method_* string) and the response class.
 */
public class RequestProxy {
    /** The event report (EventRequestAsyncTask). */
    public static final int REQ_EVENT = 99;
    /** The gift for binding a phone (GetGiftAfterBindRequest). */
    public static final int REQ_BIND_GIFT = 73;

    /**
     * Row layout: {reqType, base-URL key name, method string name, response class or null}. Key
     * names starting with efun_pd_ are string resource names whose value is the map key; any other
     * name (efunLogPreferredUrl) is used as the key itself. Types must be unique, because entry
     * returns the first match.
     */
    private static final Object[][] REQUESTS = {
        {9, "efun_pd_key_platform", "efun_pd_method_btn_control_url", FloatingResponse.class},
        {2, "efun_pd_key_platform", "efun_pd_method_user_info", MemberInfoResponse.class},
        {92, "efun_pd_key_platform", "efun_pd_method_text_platform_config_infos", PlatformConfigInfosResponse.class},
        {93, "efun_pd_key_platform", "efun_pd_method_text_phone_area_code", PhoneAreaCodeResponse.class},
        {62, "efun_pd_key_platform", "efun_pd_method_new_reply_status", CsReplyStatusResponse.class},
        {95, "efun_pd_key_activity", "efun_pd_method_limited_activity", LimitedActivityResponse.class},
        {21, "efun_pd_key_platform", "efun_pd_method_person_point", PlatformPointResponse.class},
        {CsRequest.ASK, "efun_pd_key_platform", "efun_pd_method_cs_ask", CodeResponse.class},
        {CsRequest.UPLOAD_PIC, "efun_pd_key_img_upload", "efun_pd_method_upload_pic_to_server", CodeResponse.class},
        {CsRequest.LIST, "efun_pd_key_platform", "efun_pd_method_cs_new_or_old_reply_qs_list", CsReplyListResponse.class},
        {CsRequest.DETAIL, "efun_pd_key_platform", "efun_pd_method_cs_question_detail", CodeResponse.class},
        {CsRequest.SCORE, "efun_pd_key_platform", "efun_pd_method_player_score_cs_reply", CodeResponse.class},
        {CsRequest.REASK, "efun_pd_key_platform", "efun_pd_method_cs_reply_reask", CodeResponse.class},
        {GiftRequest.LIST, "efun_pd_key_platform", "efun_pd_method_gift_list", GiftListResponse.class},
        {GiftRequest.CLAIM, "efun_pd_key_platform", "efun_pd_mothod_single_gift", GiftSingleResponse.class},
        {GiftRequest.SERIALS, "efun_pd_key_platform", "efun_pd_method_gift_self_list", GiftSerialListResponse.class},
        {REQ_BIND_GIFT, "efun_pd_key_platform", "efun_pd_method_get_bind_gift", GiftSingleResponse.class},
        {REQ_EVENT, "efunLogPreferredUrl", "efun_pd_method_stat_loginfo", null},
    };
    /**
     * An unbounded cached pool: idle threads are reused, and a new thread is created when none is
     * free.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private final Context context;
    private BaseRequest request;

    public RequestProxy(Context context) {
        // Holds the application context, so a request that outlives an activity keeps no reference
        // to that activity.
        this.context = context.getApplicationContext();
    }

    public void setRequestBean(BaseRequest request) {
        this.request = request;
    }

    public void execute(final CommendCallBack callBack) {
        // Built on the calling thread from the request set at this moment; a later setRequestBean
        // does not affect this call.
        final Commend commend = new Commend(context, request);
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                commend.run();
                // A new Handler bound to the main looper is created for each result, so
                // cmdCallBack runs on the UI thread whichever thread called execute.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback still sends the request; only the result is dropped.
                        if (callBack != null) {
                            callBack.cmdCallBack(commend);
                        }
                    }
                });
            }
        });
    }

    private static Object[] entry(int reqType) {
        for (Object[] e : REQUESTS) {
            // Unboxes the Integer stored in column 0; for example, the CsRequest.LIST row holds
            // 65.
            if ((Integer) e[0] == reqType) {
                return e;
            }
        }
        // An unknown type fails here instead of being sent to an unrelated URL.
        throw new IllegalArgumentException("unknown reqType " + reqType);
    }

    /** The URL of a request type: the base URL of its key, ending with "/", then its method. */
    public static String urlOf(Context context, int reqType) {
        Object[] e = entry(reqType);
        String name = (String) e[1];
        // Example: for type 9, efun_pd_key_platform is looked up as a string resource and its
        // value is the map key; for REQ_EVENT, efunLogPreferredUrl is used directly as the key.
        String key = name.startsWith("efun_pd_") ? EfunResourceUtil.findStringByName(context, name) : name;
        HashMap<String, String> maps = SaveInstance.get().getPlatUrlMaps();
        // If the map is null, checkUrl receives null as the stored URL together with the key.
        String base = UrlUtils.checkUrl(context, key, maps == null ? null : maps.get(key));
        // The method part is a string resource appended directly after the base URL.
        return UrlUtils.checkUrl(base) + EfunResourceUtil.findStringByName(context, (String) e[2]);
    }

    public static BaseResponse<?> newResponse(int reqType) throws Exception {
        Class<?> c = (Class<?>) entry(reqType)[3];
        // newInstance needs a public no-argument constructor in each response class. REQ_EVENT has
        // no class, so this returns null and callers must accept null.
        return c == null ? null : (BaseResponse<?>) c.newInstance();
    }
}
