/*
 * Implements the binding screen. The user enters an account and password, picks phone or email,
 * requests a verification code and then binds the contact through BindPresenter. The presenter
 * reports results back through the View callbacks: code sent, bind done, contact already bound, or
 * login done. The selected calling-area entry is held in mPhoneBean, which both the code button
 * and the confirm button read to validate and prefix the phone number. The area list comes from
 * the presenter, and two built-in entries are used when it returns nothing. After a successful
 * bind, or when the contact is already bound, a dialog offers to log in with the typed
 * credentials; a successful login then closes the hosting activity.
 */
package com.talnora.tc.modules.bind;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.R;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.network.been.PhoneAreaResponse;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.SPUtil;
import com.talnora.tc.widget.MessageDialog;
import com.talnora.tc.widget.VerificationCodeButton;

import java.util.ArrayList;
import java.util.List;

public class BindFragment extends BaseFragment implements BindContract.View{

    public static final String FLAG = "Flag_Bind";
    /**
     * Preferences key that stores the time of the last successful code request, so the value
     * survives this fragment being recreated.
     */
    private static final String VERIFICATION_CODE_TIME = "Verification_Code_Time_Bind";
    /**
     * Type codes sent to the presenter with a code request and compared against the type passed to
     * hasBind.
     */
    public static final String TYPE_EMAIL = "0";
    public static final String TYPE_PHONE = "1";
    private static final String EMAIL_SYMBOL = "@";
    /**
     * Created as a field with this fragment as its view, so it exists before any lifecycle hook
     * runs.
     */
    private BindContract.Presenter mPresenter = new BindPresenter(this);
    private EditText mAccount;
    private EditText mPassword;
    private VerificationCodeButton mVerificationBtn;
    /**
     * Selected area entry. Both click handlers call getPattern and getKey on it without a null
     * check. It is first set when setPhoneArea(null) installs the defaults, and after that only by
     * a tap in the area picker.
     */
    private PhoneAreaResponse.ResultBean mPhoneBean;
    private TextView mCountry;
    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_bind;
    }

    @Override
    protected void initViews() {
        RelativeLayout titleLayout = (RelativeLayout) mLayout.findViewById(R.id.bind_title);
        View backButton = titleLayout.findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        TextView title = (TextView) titleLayout.findViewById(R.id.title);
        title.setText(getString(R.string.e_twui4_phone_email_bind));

        LinearLayout accountLayout = (LinearLayout) mLayout.findViewById(R.id.bind_account);
        mAccount = (EditText) accountLayout.findViewById(R.id.account);
        mAccount.setHint("");
        mAccount.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        LinearLayout passwordLayout = (LinearLayout) mLayout.findViewById(R.id.bind_password);
        mPassword = (EditText) passwordLayout.findViewById(R.id.password);
        mPassword.setHint("");
        mPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // Pre-fills the account from stored data only when a non-empty value exists; otherwise the
        // field keeps whatever it had.
        if (!TextUtils.isEmpty(DataHelper.getAccount(getContext()))) {
            mAccount.setText(DataHelper.getAccount(getContext()));
        }

        View clearButton = accountLayout.findViewById(R.id.clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both fields and moves focus back to the account, so the password is never
                // left paired with a different account.
                mAccount.setText("");
                mPassword.setText("");
                mAccount.requestFocus();
            }
        });

        CheckBox showPassword = (CheckBox) passwordLayout.findViewById(R.id.eye);
        showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text. Unchecked restores the password
                // variation, which masks the input again.
                if (isChecked) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        final RadioButton phoneRadio = (RadioButton) mLayout.findViewById(R.id.bind_radio_phone);
        final RadioButton emailRadio = (RadioButton) mLayout.findViewById(R.id.bind_radio_email);
        // Phone mode is the default, so the email layout starts hidden to match the checked radio.
        phoneRadio.setChecked(true);
        final LinearLayout phoneLayout = (LinearLayout) mLayout.findViewById(R.id.bind_phone_layout);
        final LinearLayout emailLayout = (LinearLayout) mLayout.findViewById(R.id.bind_email_layout);
        emailLayout.setVisibility(View.GONE);
        phoneRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the radio that became checked acts. Its partner's unchecked event does
                // nothing, so each switch is applied once.
                if (isChecked) {
                    phoneLayout.setVisibility(View.VISIBLE);
                    emailLayout.setVisibility(View.GONE);
                }
            }
        });
        emailRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    phoneLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mCountry = (TextView) mLayout.findViewById(R.id.bind_country);
        final EditText phone = (EditText) mLayout.findViewById(R.id.bind_phone);

        final EditText email = (EditText) mLayout.findViewById(R.id.bind_email);

        LinearLayout verificationLayout = (LinearLayout) mLayout.findViewById(R.id.bind_verification);
        final EditText verificationCode = (EditText) verificationLayout.findViewById(R.id.verification_code);
        verificationCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mVerificationBtn = (VerificationCodeButton) verificationLayout.findViewById(R.id.verification_btn);
        mVerificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneRadio.isChecked()) {
                    String number = phone.getText().toString().trim();
                    // The number must be non-empty and fully match the area's pattern, because
                    // String.matches tests the whole string. The contact sent is the key, a dash,
                    // then the number. For example, key "886" with number "912345678" gives
                    // "886-912345678".
                    if (!TextUtils.isEmpty(number) && number.matches(mPhoneBean.getPattern())) {
                        mPresenter.getVerificationCode(mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), TYPE_PHONE, mPhoneBean.getKey() + "-" + number);
                    } else {
                        toast(getString(R.string.e_twui4_t_phone_format));
                    }
                } else if (emailRadio.isChecked()) {
                    // The email is sent as typed, trimmed, with no format check here.
                    mPresenter.getVerificationCode(mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), TYPE_EMAIL, email.getText().toString().trim());
                }
            }
        });

        View nextButton = mLayout.findViewById(R.id.bind_confirm);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneRadio.isChecked()) {
                    String number = phone.getText().toString().trim();
                    if (!TextUtils.isEmpty(number) && number.matches(mPhoneBean.getPattern())) {
                        // Phone binding sends an empty mail argument. The email branch below does
                        // the reverse and sends an empty phone argument.
                        mPresenter.bind(mAccount.getText().toString().trim(), verificationCode.getText().toString().trim(), "", mPhoneBean.getKey() + "-" + number);
                    } else {
                        toast(getString(R.string.e_twui4_t_phone_format));
                    }
                } else if (emailRadio.isChecked()) {
                    mPresenter.bind(mAccount.getText().toString().trim(), verificationCode.getText().toString().trim(), email.getText().toString().trim(), "");
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // Installs the built-in area list and selects its first entry before the presenter is
        // asked. A later non-empty response only replaces the list shown in the picker, and the
        // current selection stays. Because setmPhoneBean writes to mCountry, initViews must
        // already have run.
        setPhoneArea(null);
        mPresenter.checkPhoneArea();
    }

    @Override
    public void bindSucceed(String code) {
        // Shows the bind-success dialog. The left button logs in with the current account and
        // password fields, and the right button only closes the dialog.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_phone_bind, null);
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setLeftButton(getString(R.string.e_twui4_d_login_immediately), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.login(mAccount.getText().toString().trim(),mPassword.getText().toString().trim());
                dialog.cancel();
            }
        });
        dialog.setRightButton(getString(R.string.e_twui4_d_bind_other), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setMessageView(view);
        dialog.show();

    }

    @Override
    public void getVerificationCodeSucceed() {
        // Records the current time in preferences and hands the stored value to the button, so a
        // later screen can read the same timestamp back.
        SPUtil.saveLong(getContext(), VERIFICATION_CODE_TIME, System.currentTimeMillis());
        mVerificationBtn.setClickedTime(SPUtil.getLong(getContext(), VERIFICATION_CODE_TIME));
    }

    @Override
    public void hasBind(String type, String contact) {
        if (TYPE_PHONE.equals(type)) {
            // Phone contacts show only their last four characters, and shorter contacts are shown
            // whole. For example, "886-912345678" is shown as "5678".
            String last = contact;
            if (contact.length() > 4) {
                last = contact.substring(contact.length() - 4, contact.length());
            }
            LogUtil.i("phone", last);
            String pre = getString(R.string.e_twui4_d_phone_pre);
            String end = getString(R.string.e_twui4_d_phone_suf);
            SpannableString msg = new SpannableString(pre+last+end);
            // The red span starts at pre.length() and runs for the length of the inserted contact,
            // so only the contact is highlighted and the surrounding text is not.
            msg.setSpan(new ForegroundColorSpan(Color.RED),pre.length(),pre.length()+last.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasBindDialog(msg);

        } else if (TYPE_EMAIL.equals(type)) {
            String email = contact;
            if (contact.contains(EMAIL_SYMBOL)) {
                String[] split = contact.split(EMAIL_SYMBOL, 2);
                if (!TextUtils.isEmpty(split[0]) && split[0].length() > 2 && !TextUtils.isEmpty(split[1])) {
                    StringBuilder masked = new StringBuilder();
                    masked.append(split[0].substring(0, 2));
                    for (int i = 2; i < split[0].length(); i++) {
                        masked.append("*");
                    }
                    masked.append(EMAIL_SYMBOL);
                    masked.append(split[1]);
                    email = masked.toString();
                }
            }
            String pre = getString(R.string.e_twui4_d_email_pre);
            String end = getString(R.string.e_twui4_d_email_suf);
            SpannableString msg = new SpannableString(pre+email+end);
            msg.setSpan(new ForegroundColorSpan(Color.RED),pre.length(),pre.length()+email.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasBindDialog(msg);
        }
    }


    /**
     * Builds the same two-button dialog as bindSucceed, but with the highlighted message as a
     * centred TextView instead of an inflated layout.
     */
    private void hasBindDialog(CharSequence msg) {
        TextView message = new TextView(getContext());
        // BufferType.SPANNABLE keeps the colour span when the text is set.
        message.setText(msg, TextView.BufferType.SPANNABLE);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(Color.parseColor("#4c4c4c"));
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setLeftButton(getString(R.string.e_twui4_d_login_immediately), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.login(mAccount.getText().toString().trim(), mPassword.getText().toString().trim());
                dialog.cancel();
            }
        });
        dialog.setRightButton(getString(R.string.e_twui4_d_bind_other), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setMessageView(message);
        dialog.show();
    }

    @Override
    public void loginSucceed(LoginParameters loginParameters) {
        // Passes the login result to the entrance first and then finishes the hosting activity,
        // which removes this fragment with it.
        EfunTwuiEntrance.loginSucceed(getContext(), loginParameters);
        getActivity().finish();
    }
    @Override
    public void setPhoneArea(PhoneAreaResponse responce) {
        // A null response, a null list or an empty list is replaced by two built-in entries. The
        // first built-in entry is also made the current selection through setmPhoneBean, which
        // updates the country label.
        if (responce == null || responce.getResult() == null || responce.getResult().size() < 1) {
            responce = new PhoneAreaResponse();
            responce.setResult(new ArrayList<PhoneAreaResponse.ResultBean>());
            PhoneAreaResponse.ResultBean tw = new PhoneAreaResponse.ResultBean();
            tw.setKey("886");
            tw.setPattern("^0{0,1}[679](?:\\d{7}|\\d{8}|\\d{10})$");
            tw.setValue(getString(R.string.e_twui4_bind_tw_code));
            setmPhoneBean(tw);
            responce.getResult().add(tw);

            PhoneAreaResponse.ResultBean hk = new PhoneAreaResponse.ResultBean();
            hk.setKey("852");
            hk.setPattern("^0{0,1}[1569](?:\\d{7}|\\d{8}|\\d{12})$");
            hk.setValue(getString(R.string.e_twui4_bind_hk_code));
            responce.getResult().add(hk);
        }
        // Before initViews has run, mCountry is null and no picker is attached. Each later call
        // replaces the listener, so the picker shows the list from the latest call.
        if (mCountry != null) {
            final List<PhoneAreaResponse.ResultBean> list = responce.getResult();


            mCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog;
                    // API 18 and above use a full-screen Holo theme without an action bar. Older
                    // versions fall back to the default dialog style.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        dialog = new Dialog(getContext(), android.R.style.Theme_Holo_NoActionBar_Overscan);
                    } else {
                        dialog = new Dialog(getContext());
                    }
                    // The window background is a semi-transparent colour, so the screen behind the
                    // picker stays visible but dimmed.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
                    // requestFeature must come before setContentView, because Android throws if a
                    // window feature is requested after content is added.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                    RelativeLayout container = new RelativeLayout(getContext());
                    container.setBackgroundColor(Color.TRANSPARENT);
                    dialog.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


                    LinearLayout layout = new LinearLayout(getContext());
                    layout.setBackgroundColor(Color.GRAY);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                    // getDimension returns pixels as a float, and the cast truncates them to whole
                    // pixels.
                    int margin = (int) getResources().getDimension(R.dimen.e_twui4_bind_dialog_margin);
                    int padding = (int) getResources().getDimension(R.dimen.e_twui4_bind_dialog_padding);
                    layoutParams.topMargin = margin;
                    layoutParams.bottomMargin = margin;

                    // Adds one centred row per area entry, in list order. Each row shows the
                    // entry's value and shares the same margin parameters.
                    for (final PhoneAreaResponse.ResultBean bean : list) {
                        TextView areaView = new TextView(getContext());
                        areaView.setText(bean.getValue());
                        areaView.setTextColor(Color.BLACK);
                        areaView.setPadding(padding,padding,padding,padding);
                        areaView.setBackgroundColor(Color.WHITE);
                        areaView.setGravity(Gravity.CENTER);
                        areaView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap makes this entry the selection, updates the country label
                                // and closes the picker. Later phone checks then use this entry's
                                // pattern and key.
                                setmPhoneBean(bean);
                                dialog.cancel();
                            }
                        });
                        layout.addView(areaView, layoutParams);
                    }

                    int width = (int) getResources().getDimension(R.dimen.e_twui4_dialog_width);
                    ScrollView scrollView = new ScrollView(getContext());
                    scrollView.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The list sits in a square of dialog width on each side, centred on the
                    // screen. A list taller than the square scrolls inside it.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    container.addView(scrollView, params);
                    dialog.show();
                }
            });
        }

    }

    /**
     * Updates both the selection and the visible label. It dereferences mCountry and the bean, so
     * both must be non-null.
     */
    public void setmPhoneBean(PhoneAreaResponse.ResultBean mPhoneBean) {
        this.mPhoneBean = mPhoneBean;
        mCountry.setText(mPhoneBean.getValue());
    }


    @Override
    public String getFlag() {
        return FLAG;
    }
}
