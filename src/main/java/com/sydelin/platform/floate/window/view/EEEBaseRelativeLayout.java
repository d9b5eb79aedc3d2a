/*
 * A RelativeLayout that passes onConfigurationChanged to one optional listener after the
 * framework's own handling. Calling setChangedListener again replaces the earlier listener, and
 * passing null turns the forwarding off.
 */
package com.sydelin.platform.floate.window.view;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

/** The floating button's window root; passes configuration changes (rotation) on. */
public class EEEBaseRelativeLayout extends RelativeLayout {
    private ConfigurationChangedListener changedListener;

    public EEEBaseRelativeLayout(Context context) {
        super(context);
    }

    public void setChangedListener(ConfigurationChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With no listener set, the change is handled by the super call alone.
        if (changedListener != null) {
            changedListener.onConfigurationChanged(newConfig);
        }
    }

    public interface ConfigurationChangedListener {
        void onConfigurationChanged(Configuration newConfig);
    }
}
