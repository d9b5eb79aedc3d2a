/*
 * create inflates the player layout, puts a VideoView in its frame and adds the whole view as a
 * sub-panel window of the activity; destroy stops playback and removes that window. The destroy
 * flag guards this pair: it starts true, create clears it, and destroy acts only once after each
 * create, so a close-button tap and a later outside call do not both try to remove the view.
 */
package com.sydelin.platform.support.Video;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunScreenUtil;

/**
 * The floating player a played video opens over the game: a small window in the corner that plays
 * the video's URL, shows a loading indicator until it starts, and closes with its close button.
 */
public class FloatVideoPlayer {
    private View playerView;
    private VideoView videoView;
    /**
     * True while no window is showing, including before the first create.
     */
    private boolean destroy = true;

    public FloatVideoPlayer() {
    }

    public void create(final Activity activity, String url) {
        playerView = LayoutInflater.from(activity).inflate(EfunResourceUtil.findLayoutIdByName(activity, "eee_player_video_layout"), null);
        FrameLayout frame = (FrameLayout) playerView.findViewById(EfunResourceUtil.findViewIdByName(activity, "eee_web_video_frame_layout_id"));
        final View loading = playerView.findViewById(EfunResourceUtil.findViewIdByName(activity, "progress_indicator"));
        // Inserted at index 0 so that the layout's own children, such as the loading indicator,
        // stay drawn above the video.
        videoView = new VideoView(activity);
        frame.addView(videoView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Playback starts only once the media is prepared; until then the loading indicator stays
        // visible.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loading.setVisibility(View.GONE);
                videoView.start();
            }
        });
        playerView.findViewById(EfunResourceUtil.findViewIdByName(activity, "video_close_id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy(activity);
            }
        });
        videoView.setVideoURI(Uri.parse(url));

        // The size comes from the shorter screen side, so it fits either orientation. On a
        // 1080×1920 px screen the width is 1080*4/5 = 864 and the height 864*9/16 = 486, a 16:9
        // box pinned to the top-right.
        int shorter = Math.min(EfunScreenUtil.getInStance(activity).getPxWidth(), EfunScreenUtil.getInStance(activity).getPxHeight());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = shorter * 4 / 5;
        params.height = params.width * 9 / 16;
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.format = PixelFormat.RGBA_8888;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        // The window is not focusable and not touch-modal, so key input and touches outside the
        // box still reach the game beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        activity.getWindowManager().addView(playerView, params);
        destroy = false;
    }

    public void destroy(Activity activity) {
        if (destroy) {
            return;
        }
        destroy = true;
        videoView.stopPlayback();
        try {
            // removeViewImmediate throws IllegalArgumentException when the view is no longer
            // attached; that exception is swallowed because playback has already stopped and the
            // flag is already set.
            activity.getWindowManager().removeViewImmediate(playerView);
        } catch (IllegalArgumentException e) {
            // the window went with its activity
        }
    }

    public boolean isDestroy() {
        return destroy;
    }
}
