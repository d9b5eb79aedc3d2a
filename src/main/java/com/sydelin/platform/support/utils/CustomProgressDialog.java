/*
 * Builds a loading view by inflating a layout into itself. It sets an animation resource as the
 * image background and starts it when it is a frame animation, and shows a message below the
 * image. The two-argument constructor, used when the view is inflated from XML, takes its text and
 * animation from resources looked up by name.
 */
package com.sydelin.platform.support.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

/** The loading overlay of a page: an animated image above a message. */
public class CustomProgressDialog extends FrameLayout {
    private TextView loadingTv;

    public CustomProgressDialog(Context context, String content, int animRes) {
        super(context);
        init(content, animRes);
    }

    public CustomProgressDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(EfunResourceUtil.findStringByName(context, "efun_pd_loading"), EfunResourceUtil.findAnimIdByName(context, "frame"));
    }

    private void init(String content, int animRes) {
        LayoutInflater.from(getContext()).inflate(EfunResourceUtil.findLayoutIdByName(getContext(), "efun_pd_common_progress_dialog"), this);
        ImageView loadingIv = (ImageView) findViewById(EfunResourceUtil.findViewIdByName(getContext(), "loadingIv"));
        loadingTv = (TextView) findViewById(EfunResourceUtil.findViewIdByName(getContext(), "loadingTv"));
        loadingIv.setBackgroundResource(animRes);
        // A background that is not an AnimationDrawable is shown as a still image and is not
        // started.
        if (loadingIv.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) loadingIv.getBackground()).start();
        }
        // setContent is called last so that loadingTv is assigned before it is used.
        setContent(content);
    }

    public void setContent(String content) {
        loadingTv.setText(content);
    }
}
