/*
 * Adds Home once without a back-stack entry and pushes each later screen with show, which replaces
 * the frame content and records an entry. The management button opens ManageFragment the same way.
 * The first-screen choice runs only on a fresh start, because after recreation the fragment
 * manager restores the screens. showManager and hideManager toggle that button.
 */
package com.talnora.tc.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talnora.tc.R;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.ActivationHelper;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.activation.ActivationFragment;
import com.talnora.tc.modules.autologin.AutoLoginFragment;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.home.HomeFragment;
import com.talnora.tc.modules.manage.ManageFragment;

/**
 * The login window: holds the account screens in R.id.frame_layout, starting on Home, with the
 * activation screen on top while activation is needed, else the auto-login screen when the last
 * login is remembered. Leaving it by "back" (from Home or from the activation screen) reports a
 * login cancel.
 */
public class PageContainer extends FragmentActivity {

    private View manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_twui4_activity_page_container);
        manager = findViewById(R.id.account_management);
        manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new ManageFragment());
            }
        });
        if (savedInstanceState == null) {
            HomeFragment home = new HomeFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout, home, home.getFlag()).commitNow();
            // Activation takes priority over auto-login. Auto-login needs both a remembered login
            // and the popup setting.
            if (ActivationHelper.isNeedActivation(this)) {
                show(new ActivationFragment());
            } else if (DataHelper.isAutoLogin(this) && DataHelper.isAutoLoginPopup(this)) {
                show(new AutoLoginFragment());
            }
        }
    }

    private void show(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, fragment, fragment.getFlag())
                .addToBackStack(null).commitAllowingStateLoss();
    }

    public void showManager() {
        manager.setVisibility(View.VISIBLE);
    }

    public void hideManager() {
        manager.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // A count of 0 means Home is on top. The activation screen is treated the same way, so
        // back cannot pop past it to Home. In any other case back pops one screen.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 || top instanceof ActivationFragment) {
            EfunTwuiEntrance.loginCancel(this);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
