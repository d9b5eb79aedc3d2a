/*
 * Loads one page of video entries over HTTP on a worker thread and delivers it to the calling
 * activity on the UI thread. requestVideoList starts a named thread that calls fetch, then posts
 * the result and the caller's action string back through runOnUiThread. fetch builds the paged
 * URL, reads the whole response body, and maps each element of the JSON "result" array to a
 * VideoInfoBean. Any exception is logged and becomes null, so the receiver sees null for failure
 * and a possibly empty list for success.
 */
package com.eee.request;

import android.app.Activity;
import android.net.Uri;

import com.talnora.core.tools.EfunLogUtil;
import com.sydelin.platform.support.EBaseActivity;
import com.sydelin.platform.support.Video.bean.VideoInfoBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches one page of a video category from its configured URL (parameters page and pageSize) and
 * hands the videos to the activity's onRequestCallBack on the main thread; null when it failed.
 */
public class EEEReuqestDao {
    /**
     * Fixed page length sent as pageSize with every request; callers choose only the page number.
     */
    public static final int PAGE_SIZE = 6;

    /**
     * The activity must be an EBaseActivity, because the result is cast to it on the UI thread;
     * action is passed back unchanged so the receiver can tell its requests apart.
     */
    public void requestVideoList(final Activity activity, final String url, final int page, final String action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<VideoInfoBean> videos = fetch(url, page);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A finishing activity gets no callback, so a result that arrives after
                        // the screen closes is dropped.
                        if (!activity.isFinishing()) {
                            ((EBaseActivity) activity).onRequestCallBack(action, videos);
                        }
                    }
                });
            }
        }, "video-list").start();
    }

    private static ArrayList<VideoInfoBean> fetch(String url, int page) {
        try {
            // appendQueryParameter keeps any query the configured URL already has and encodes the
            // values, so .../list?cat=3 with page 2 becomes .../list?cat=3&page=2&pageSize=6.
            String pageUrl = Uri.parse(url).buildUpon().appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("pageSize", String.valueOf(PAGE_SIZE)).build().toString();
            HttpURLConnection conn = (HttpURLConnection) new URL(pageUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                // Copies until read reports no more bytes, so the whole body is in the buffer
                // before parsing starts.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            // A body without a "result" array gives null here; the loop then adds nothing and an
            // empty list comes back rather than null.
            JSONArray array = new JSONObject(buf.toString("UTF-8")).optJSONArray("result");
            ArrayList<VideoInfoBean> videos = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                VideoInfoBean bean = new VideoInfoBean();
                // optString yields "" for a missing field, so a bean never gets a null from an
                // absent key.
                bean.setVideoTitle(item.optString("videoTitle"));
                bean.setVideoImagePath(item.optString("videoImagePath"));
                bean.setVideoUrl(item.optString("videoUrl"));
                videos.add(bean);
            }
            return videos;
        } catch (Exception e) {
            EfunLogUtil.logI("platform", "video list " + url + " failed: " + e);
            return null;
        }
    }
}
