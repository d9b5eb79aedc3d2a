/*
 * Shows the account-management screen: a title bar whose back button pops the fragment back stack,
 * and four entries that each log a tracking event and then hand a new fragment to replaceFragment.
 * The entries lead to third-party binding, password retrieval through account confirmation,
 * password change, and phone or email binding. Every listener is attached in initViews, so
 * initListener has nothing left to do.
 */
package com.talnora.tc.modules.manage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.tc.R;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.bind.BindFragment;
import com.talnora.tc.modules.change.ChangeFragment;
import com.talnora.tc.modules.retrievepass.ConfirmAccountFragment;
import com.talnora.tc.modules.third.ThirdFragment;
import com.talnora.tc.util.TrackUtil;

/**
 * 账号管理
 */

public class ManageFragment extends BaseFragment {

    /**
     * Identifier returned by getFlag for this screen.
     */
    public static final String FLAG = "Flag_Management";


    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_manage;
    }

    @Override
    protected void initViews() {
        RelativeLayout titleLayout = (RelativeLayout) mLayout.findViewById(R.id.management_title);
        titleLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to whatever fragment lies below this one on the back stack rather
                // than closing the host activity.
                getFragmentManager().popBackStack();
            }
        });
        TextView title = (TextView) titleLayout.findViewById(R.id.title);
        title.setText(getString(R.string.e_twui4_account_manage));

        mLayout.findViewById(R.id.management_third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry logs its own event name before switching fragments, so the event is
                // recorded ahead of navigation.
                TrackUtil.eventLog(getContext(), "loginInAccountBind");
                replaceFragment(new ThirdFragment());
            }
        });
        mLayout.findViewById(R.id.retrieve_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.eventLog(getContext(), "loginInForgetPwd");
                replaceFragment(new ConfirmAccountFragment());
            }
        });

        mLayout.findViewById(R.id.change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.eventLog(getContext(), "loginInPwdEdit");
                replaceFragment(new ChangeFragment());
            }
        });

        mLayout.findViewById(R.id.management_phone_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.eventLog(getContext(), "loginInPhoneBind");
                replaceFragment(new BindFragment());
            }
        });

    }

    /**
     * Empty, because every click handler is already set in initViews.
     */
    @Override
    protected void initListener() {

    }
}
