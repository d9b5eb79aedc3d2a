/*
 * Shows the login form and wires its controls. The account and password fields are prefilled from
 * DataHelper, and a checkbox toggles password masking. The back, forgot-password and register
 * controls move between fragments. Confirm passes the trimmed input to a LoginPresenter built in
 * initViews. The presenter reports back through loginSucceed, which logs a tracking event, hands
 * the parameters to EfunTwuiEntrance and finishes the hosting activity. Resume and stop tell the
 * hosting PageContainer to show or hide its manager.
 */
package com.talnora.tc.modules.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.R;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.register.RegisterFragment;
import com.talnora.tc.modules.retrievepass.ConfirmAccountFragment;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.TrackUtil;

public class LoginFragment extends BaseFragment implements LoginContract.View {

    public static final String FLAG = "Flag_Login";

    private EditText account;

    private EditText password;

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_login;
    }

    @Override
    protected void initViews() {
        // Created on each initViews call and kept only by the confirm listener below, which
        // captures it; no field holds it.
        final LoginContract.Presenter presenter = new LoginPresenter(this);

        RelativeLayout title = (RelativeLayout) mLayout.findViewById(R.id.login_title);
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        LinearLayout accountLayout = (LinearLayout) mLayout.findViewById(R.id.login_account);
        account = (EditText) accountLayout.findViewById(R.id.account);
        account.setHint("");
        LinearLayout passwordLayout = (LinearLayout) mLayout.findViewById(R.id.login_password);
        password = (EditText) passwordLayout.findViewById(R.id.password);
        password.setHint("");
        // Final so that both the checkbox listener and the text watcher below can reach it.
        final CheckBox eye = (CheckBox) passwordLayout.findViewById(R.id.eye);
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked adds
                // TYPE_TEXT_VARIATION_PASSWORD to mask it again.
                if (isChecked) {
                    password.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        // The password is prefilled only when a saved account exists too; a saved password with no
        // saved account leaves both fields empty.
        if (!TextUtils.isEmpty(DataHelper.getAccount(getContext()))) {
            account.setText(DataHelper.getAccount(getContext()));
            if (!TextUtils.isEmpty(DataHelper.getPassword(getContext()))) {
                password.setText(DataHelper.getPassword(getContext()));
                // The eye toggle stays hidden while the saved password is shown; the watcher below
                // is what brings it back.
                eye.setVisibility(View.GONE);
            }
        }
        // Attached after the prefill, so setting the saved password above does not trigger it.
        // Afterwards the eye reappears only when the field becomes empty, and typing never hides
        // it again. For example, deleting all characters of the prefilled password makes s empty
        // and shows the eye.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e("onTextChanged");
                if (TextUtils.isEmpty(s)) {
                    eye.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clears both fields, not just the account, and returns focus to the account field.
        accountLayout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account.setText("");
                password.setText("");
                account.requestFocus();
            }
        });

        mLayout.findViewById(R.id.login_retrieve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.eventLog(getContext(), "forgetPwd");
                ConfirmAccountFragment confirmAccountFragment = new ConfirmAccountFragment();
                // The trimmed account is forwarded under "Bundle_Key_Account" only when it is
                // non-empty; otherwise the fragment gets no arguments at all.
                if (!TextUtils.isEmpty(account.getText().toString().trim())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Bundle_Key_Account", account.getText().toString().trim());
                    confirmAccountFragment.setArguments(bundle);
                }
                replaceFragment(confirmAccountFragment);
            }
        });

        TextView register = (TextView) mLayout.findViewById(R.id.login_register);
        // setFlags replaces the paint's flags with the underline flag alone.
        register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.eventLog(getContext(), "loginPageReg");
                replaceFragment(new RegisterFragment());
            }
        });

        mLayout.findViewById(R.id.login_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed here, so whitespace-only input reaches the presenter as
                // empty and fails its check.
                presenter.login(account.getText().toString().trim(), password.getText().toString().trim());
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void loginSucceed(final LoginParameters parameters) {
        // A null result is ignored, and the login page stays open.
        if (parameters == null) {
            return;
        }
        // Tracking and EfunTwuiEntrance.loginSucceed both run before the hosting activity is
        // finished.
        TrackUtil.eventLog(getContext(), "sdkLogin", String.valueOf(parameters.getUserId()), parameters.getSign());
        EfunTwuiEntrance.loginSucceed(getContext(), parameters);
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view is logged on every resume. The cast requires the host activity to be a
        // PageContainer; any other host throws ClassCastException here and in onStop.
        TrackUtil.eventLog(getContext(), "sdkLoginPage");
        ((PageContainer) getActivity()).showManager();
    }

    @Override
    public void onStop() {
        // Pairs with showManager in onResume.
        super.onStop();
        ((PageContainer) getActivity()).hideManager();
    }
}
