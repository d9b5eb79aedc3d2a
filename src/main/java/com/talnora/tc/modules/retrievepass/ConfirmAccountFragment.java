/*
 * First step of password retrieval: takes the account, lets the user choose phone or email, and
 * asks the presenter for the account's binding state. If the chosen channel is bound, it opens
 * RetrieveFragment, passing the account, channel type and bound address as arguments. Next is made
 * unclickable whenever the account field is blank, which is checked by the text watcher, the clear
 * button and onResume. The two contract callbacks that belong to the later step are left empty
 * here.
 */
package com.talnora.tc.modules.retrievepass;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.R;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.network.been.UserAuthMsgResponse;
import com.talnora.tc.widget.ConfirmButton;

public class ConfirmAccountFragment extends BaseFragment implements RetrieveContract.View {

    /**
     * Holds the same value as RetrieveFragment.FLAG and is returned from getFlag.
     */
    public static final String FLAG = "Flag_RetrievePassword";

    /**
     * Created in the field initializer with this fragment as its view, before any layout has been
     * inflated.
     */
    private RetrieveContract.Presenter mPresenter = new RetrievePassPresenter(this);

    private EditText account;
    private RadioButton phone, email;
    private ConfirmButton next;


    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_confirm_account;
    }

    @Override
    protected void initViews() {
        RelativeLayout rlTitle = (RelativeLayout) mLayout.findViewById(R.id.retrieve_title);
        rlTitle.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        TextView title = (TextView) rlTitle.findViewById(R.id.title);
        title.setText(getString(R.string.e_twui4_forget_password));

        LinearLayout llAccount = (LinearLayout) mLayout.findViewById(R.id.retrieve_account_layout);
        TextView tvHint = (TextView) llAccount.findViewById(R.id.hint);
        tvHint.setText(getString(R.string.e_twui4_efun_account));
        account = (EditText) llAccount.findViewById(R.id.account);
        // The account is prefilled from the arguments if present, otherwise from the account saved
        // by DataHelper, otherwise it is left empty.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(RetrieveFragment.BUNDLE_KEY_ACCOUNT))) {
            account.setText(getArguments().getString(RetrieveFragment.BUNDLE_KEY_ACCOUNT));
        } else if (!TextUtils.isEmpty(DataHelper.getAccount(getContext()))) {
            account.setText(DataHelper.getAccount(getContext()));
        }
        llAccount.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires the watcher added in initListener, which disables Next as
                // well.
                account.setText("");
                next.setClickable(false);
            }
        });

        phone = (RadioButton) mLayout.findViewById(R.id.retrieve_phone);
        // Phone is the default channel.
        phone.setChecked(true);
        email = (RadioButton) mLayout.findViewById(R.id.retrieve_email);

        next = (ConfirmButton) mLayout.findViewById(R.id.retrieve_next_step);

    }

    @Override
    public void onResume() {
        super.onResume();
        // initViews may have prefilled the account, so Next is disabled here only if the field is
        // still blank; this method never enables it.
        if (TextUtils.isEmpty(account.getText().toString().trim())) {
            next.setClickable(false);
        }
    }

    @Override
    protected void initListener() {
        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of trim, a field holding only spaces counts as empty.
                if (TextUtils.isEmpty(account.getText().toString().trim())) {
                    next.setClickable(false);
                } else {
                    next.setClickable(true);
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter answers by calling handleBindState on this view.
                mPresenter.checkBindState(account.getText().toString().trim());
            }
        });
    }

    @Override
    public void toastVerificationCode() {

    }

    @Override
    public void changeSucceed(LoginParameters loginParameters) {

    }

    /**
     * Uses the radio selection at the moment the reply arrives; if neither button is checked,
     * nothing happens.
     */
    @Override
    public void handleBindState(UserAuthMsgResponse response) {
        Bundle bundle = new Bundle();
        // The account is read from the field again at reply time, so an edit made while waiting is
        // what gets passed on.
        bundle.putString(RetrieveFragment.BUNDLE_KEY_ACCOUNT, account.getText().toString().trim());
        if (phone.isChecked()) {
            if (!TextUtils.isEmpty(response.getPhone())) {
                bundle.putString(RetrieveFragment.BUNDLE_KEY_TYPE, RetrieveFragment.BUNDLE_VALUE_PHONE);
                // The bound phone number or email is passed on as content; RetrieveFragment masks
                // it when it confirms that a code was sent.
                bundle.putString(RetrieveFragment.BUNDLE_KEY_CONTENT, response.getPhone());
                nextStep(bundle);
            } else {
                toast(getString(R.string.e_twui4_t_phone_not_band));
            }
        } else if (email.isChecked()) {
            if (!TextUtils.isEmpty(response.getEmail())) {
                bundle.putString(RetrieveFragment.BUNDLE_KEY_TYPE, RetrieveFragment.BUNDLE_VALUE_EMAIL);
                bundle.putString(RetrieveFragment.BUNDLE_KEY_CONTENT, response.getEmail());
                nextStep(bundle);
            } else {
                toast(getString(R.string.e_twui4_t_email_not_band));
            }
        }
    }

    /**
     * Opens a new RetrieveFragment with the bundle as its arguments, using
     * BaseFragment.replaceFragment.
     */
    private void nextStep(Bundle bundle) {
        RetrieveFragment retrievePasswordFragment = new RetrieveFragment();
        retrievePasswordFragment.setArguments(bundle);
        replaceFragment(retrievePasswordFragment);
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
