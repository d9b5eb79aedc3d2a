/*
 * Rate-limits a fetch button: given the time of the last click, it stays disabled and shows a
 * seconds countdown until 30 s have passed, then re-enables. setClickable is overridden so that
 * every enable or disable also swaps the label and the green or gray rounded background.
 */
package com.talnora.tc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.talnora.tc.R;

/**
 * 验证码按钮 30秒内只能点击一次
 */

public class VerificationCodeButton extends Button {
    private static final Long MIN_INTERVAL= 30*1000L;


    public VerificationCodeButton(Context context) {
        super(context);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * time is the last click in epoch milliseconds. Clicked 12 s ago, interval is 12000, so an
     * 18000 ms timer runs and ticks each second. Exactly 30000 ms takes the else path with a zero
     * timer, which finishes at once and re-enables.
     */
    public void setClickedTime(Long time){
        long interval = System.currentTimeMillis() - time;
        if(interval>MIN_INTERVAL){
            setClickable(true);
        }else{
            setClickable(false);
            new CountDownTimer(MIN_INTERVAL-interval,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 17400 ms left shows "17 s".
                    setText(millisUntilFinished/1000+" s");
                }

                @Override
                public void onFinish() {
                    setClickable(true);
                }
            }.start();
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        float radius = getResources().getDimension(R.dimen.e_twui4_radius_m);
        if(clickable){
            setText(R.string.e_twui4_verify_fetch);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#01d1c1"));
            drawable.setCornerRadius(radius);
            setBackground(drawable);
        }else{
            // Placeholder label shown until the first tick replaces it.
            setText(" s");
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#bfbfbf"));
            drawable.setCornerRadius(radius);
            setBackground(drawable);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(background);
        } else {
            setBackgroundDrawable(background);
        }
    }
}
