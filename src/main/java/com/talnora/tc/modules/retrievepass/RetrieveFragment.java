/*
 * Second step of password retrieval: reads the account, channel type and bound address from its
 * arguments. It lets the user request a verification code, enter a new password twice, and submit
 * everything to the presenter. The time a code was requested is stored with SPUtil, so the
 * button's countdown is restored when the fragment is rebuilt. The presenter reports back through
 * toastVerificationCode, which shows the masked address in red, and through changeSucceed, which
 * toasts, reports the login and closes the activity.
 */
package com.talnora.tc.modules.retrievepass;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.network.been.UserAuthMsgResponse;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.SPUtil;
import com.talnora.tc.widget.VerificationCodeButton;

public class RetrieveFragment extends BaseFragment implements RetrieveContract.View {

    public static final String FLAG = "Flag_RetrievePassword";

    public static final String BUNDLE_KEY_ACCOUNT = "Bundle_Key_Account";
    public static final String BUNDLE_KEY_CONTENT = "Bundle_Key_Content";
    public static final String BUNDLE_KEY_TYPE = "Bundle_Key_Type";

    /**
     * ConfirmAccountFragment writes these values under BUNDLE_KEY_TYPE, and they reach the
     * presenter unchanged as type.
     */
    public static final String BUNDLE_VALUE_PHONE = "1";
    public static final String BUNDLE_VALUE_EMAIL = "0";

    /**
     * SPUtil key for the millisecond time of the last code request.
     */
    private static final String VERIFICATION_CODE_TIME = "Verification_Code_Time_Retrieve";

    private static final String EMAIL_SYMBOL = "@";

    private RetrieveContract.Presenter mPresenter = new RetrievePassPresenter(this);

    private String account, type, content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If there are no arguments, the exception is caught and all three fields stay null; they
        // are passed to the presenter as null.
        try {
            account = getArguments().getString(BUNDLE_KEY_ACCOUNT);
            type = getArguments().getString(BUNDLE_KEY_TYPE);
            content = getArguments().getString(BUNDLE_KEY_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.i("account  -->  " + account);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_retrieve;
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

        LinearLayout retrieveVerification = (LinearLayout) mLayout.findViewById(R.id.retrieve_verification);
        final EditText verifiTextView = (EditText) retrieveVerification.findViewById(R.id.verification_code);
        final VerificationCodeButton verifiBtn = (VerificationCodeButton) retrieveVerification.findViewById(R.id.verification_btn);
        verifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is stored first and then read back, so the button counts from exactly
                // the value that will be restored later.
                SPUtil.saveLong(getContext(), VERIFICATION_CODE_TIME, System.currentTimeMillis());
                verifiBtn.setClickedTime(SPUtil.getLong(getContext(), VERIFICATION_CODE_TIME));
                mPresenter.getVerificationCode(account, type);
            }
        });
        // Restores the countdown from the stored send time, after setOnClickListener (which
        // makes the button clickable again).
        verifiBtn.setClickedTime(SPUtil.getLong(getContext(), VERIFICATION_CODE_TIME));

        LinearLayout retrievePassword = (LinearLayout) mLayout.findViewById(R.id.retrieve_password);
        ((TextView) retrievePassword.findViewById(R.id.hint)).setText(R.string.e_twui4_new_pass);
        final EditText pass = (EditText) retrievePassword.findViewById(R.id.password);
        CheckBox passBox = (CheckBox) retrievePassword.findViewById(R.id.eye);
        passBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked switches back to password
                // input.
                if (isChecked) {
                    pass.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        LinearLayout retrievePasswordAgain = (LinearLayout) mLayout.findViewById(R.id.retrieve_password_again);
        ((TextView) retrievePasswordAgain.findViewById(R.id.hint)).setText(R.string.e_twui4_confirm_new_pass);
        final EditText passAgain = (EditText) retrievePasswordAgain.findViewById(R.id.password);
        // Both password rows reuse the same layout ids, so this hint is cleared only on the second
        // field.
        passAgain.setHint("");
        CheckBox passAgainBox = (CheckBox) retrievePasswordAgain.findViewById(R.id.eye);
        passAgainBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passAgain.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    passAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        mLayout.findViewById(R.id.retrieve_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries are passed trimmed; this fragment does not compare them itself.
                mPresenter.changePassword(account, pass.getText().toString().trim(), passAgain.getText().toString().trim(), type, verifiTextView.getText().toString().trim());
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void toastVerificationCode() {
        // Only the two known type values produce a message; any other type shows nothing.
        if (BUNDLE_VALUE_PHONE.equals(type)) {
            String phone = content;
            // Only the last four characters are shown, so "13812345678" becomes "5678"; content of
            // four or fewer characters is shown whole.
            if (content.length() > 4) {
                phone = content.substring(content.length() - 4, content.length());
            }
            LogUtil.i("phone", phone);
            String prefix = getString(R.string.e_twui4_t_verify_phone_pre);
            String suffix = getString(R.string.e_twui4_t_verify_phone_suf);
            SpannableString msg = new SpannableString(prefix + phone + suffix);
            // The red span covers exactly the inserted number, from the end of the prefix to the
            // start of the suffix.
            msg.setSpan(new ForegroundColorSpan(Color.RED), prefix.length(), prefix.length() + phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            toast(msg);
        } else if (BUNDLE_VALUE_EMAIL.equals(type)) {
            String email = content;
            if (content.contains(EMAIL_SYMBOL)) {
                // Splits at the first "@" only; the limit of 2 keeps any later "@" in the domain
                // part.
                String[] strings = content.split(EMAIL_SYMBOL, 2);
                if (!TextUtils.isEmpty(strings[0]) && strings[0].length() > 2 && !TextUtils.isEmpty(strings[1])) {
                    StringBuilder temp = new StringBuilder();
                    temp.append(strings[0].substring(0, 2));
                    for (int i = 2; i < strings[0].length(); i++) {
                        temp.append("*");
                    }
                    temp.append(EMAIL_SYMBOL);
                    temp.append(strings[1]);
                    email = temp.toString();
                }
            }
            String prefix = getString(R.string.e_twui4_t_verify_email_pre);
            String suffix = getString(R.string.e_twui4_t_verify_email_suf);
            SpannableString msg = new SpannableString(prefix + email + suffix);
            msg.setSpan(new ForegroundColorSpan(Color.RED), prefix.length(), prefix.length() + email.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            toast(msg);
        }
    }

    @Override
    public void changeSucceed(final LoginParameters loginParameters) {
        // The login is reported and the activity finished from the toast callback, so both happen
        // after the toast.
        toast(getString(R.string.e_twui4_t_reset_success), new TaostCallback() {
            @Override
            public void callback() {
                EfunTwuiEntrance.loginSucceed(getContext(), loginParameters);
                getActivity().finish();
            }
        });
    }

    /**
     * Left empty because binding is checked in ConfirmAccountFragment before this screen opens.
     */
    @Override
    public void handleBindState(UserAuthMsgResponse response) {

    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
