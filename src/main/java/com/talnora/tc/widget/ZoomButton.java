/*
 * Image-only variant of the home buttons. The type key picks a drawable, a touch shrinks the view
 * to 80% until release or cancel, and a click reports the view and key to the listener set at that
 * moment.
 */
package com.talnora.tc.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talnora.tc.R;
import com.talnora.tc.modules.home.HomeOnClickListener;

/**
 * 按下时缩小的按钮
 */

public class ZoomButton extends ImageView{
    private HomeOnClickListener listener;

    public ZoomButton(Context context, String type) {
        super(context);
        init(type);
    }

    private void init(final String type){
        setBackgroundColor(Color.TRANSPARENT);
        setImageResource(getIconId(type));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onClick(v,type);
                }
            }
        });
    }

    /**
     * Unlisted keys get the default drawable; a null key throws in the switch.
     */
    private int getIconId(String type) {
        int id;
        switch (type) {
            case "google":id = R.drawable.e_twui4_home_google_btn;break;
            case "fb":id = R.drawable.e_twui4_home_fb_btn;break;
            case "baha":id = R.drawable.e_twui4_home_baha_btn;break;
            case "mac":id = R.drawable.e_twui4_home_mac_btn;break;
            case "efun_register":id = R.drawable.e_twui4_home_register_btn;break;
            default:id=R.drawable.e_twui4_home_efun_btn;break;
        }
        return id;
    }

    public void setHomeOnClickListener(HomeOnClickListener listener){
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scaling uses the default pivot at the view center; other actions, such as moves, leave
        // the scale unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setScaleX(0.8f);
                setScaleY(0.8f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1f);
                setScaleY(1f);
                break;
        }
        // Returning the superclass result keeps normal click handling, so the click listener still
        // fires after the shrink.
        return super.onTouchEvent(event);
    }

}
