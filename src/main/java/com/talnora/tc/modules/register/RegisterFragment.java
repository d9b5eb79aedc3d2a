/*
 * Runs the registration screen: it collects an account and password, requires the terms checkbox
 * before registering, and on success passes the login result on and finishes the host activity.
 * initViews binds the fields, the password visibility toggle, the clear button and the terms link.
 * initListener, which needs mCheckBox from initViews, wires the terms checkbox and the confirm
 * button. Confirm either registers at once or first shows a terms dialog whose every exit
 * re-checks the box, and registration goes through a new RegisterPresenter with this fragment as
 * the View receiving registerSucceed.
 */
package com.talnora.tc.modules.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.InputType;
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
import com.talnora.tc.util.TrackUtil;
import com.talnora.tc.widget.MessageDialog;

/**
 * 注册
 */

public class RegisterFragment extends BaseFragment implements RegisterContract.View {

    public static final String FLAG = "Flag_Register";

    private EditText mAccount;
    private EditText mPassword;

    /**
     * Terms-agreement checkbox; it must be assigned in initViews before initListener attaches its
     * listener, or that call would throw NullPointerException.
     */
    private CheckBox mCheckBox;

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_register;
    }

    @Override
    protected void initViews() {
        RelativeLayout title = (RelativeLayout) mLayout.findViewById(R.id.register_title);
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        TextView titleText = (TextView) title.findViewById(R.id.title);
        titleText.setText(getString(R.string.e_twui4_register_title));

        LinearLayout accountLayout = (LinearLayout) mLayout.findViewById(R.id.register_account);
        mAccount = (EditText) accountLayout.findViewById(R.id.account);


        LinearLayout passwordlayout = (LinearLayout) mLayout.findViewById(R.id.register_password);
        mPassword = (EditText) passwordlayout.findViewById(R.id.password);
        CheckBox checkBox = (CheckBox) passwordlayout.findViewById(R.id.eye);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows the password as plain text; unchecked restores the password
                // variation so the input is masked again.
                if (isChecked) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

                }
            }
        });


        mCheckBox = (CheckBox) mLayout.findViewById(R.id.register_check_box);


        accountLayout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear empties both fields, not just the account, and returns focus to the
                // account field.
                mAccount.setText("");
                mPassword.setText("");
                mAccount.requestFocus();
            }
        });

        TextView protocol = (TextView) mLayout.findViewById(R.id.register_protocol);
        // The underline flag makes the terms text look like a link; tapping it opens a fixed terms
        // page through a VIEW intent and logs an event.
        protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocol.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent= new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://m.publisher.example/aggrement.html"));
                getActivity().startActivity(intent);
                TrackUtil.eventLog(getContext(), "serviceItem");
            }
        });
    }

    @Override
    protected void initListener() {
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only unchecking is tracked; checking the box logs nothing.
                if (!isChecked) {
                    TrackUtil.eventLog(getContext(), "regPageCancelItem");
                }
            }
        });
        mLayout.findViewById(R.id.register_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm event is logged on every tap, whether or not registration proceeds.
                TrackUtil.eventLog(getContext(), "efunPeReg");
                if (!mCheckBox.isChecked()) {
                    showProtocolDialog();
                } else {
                    register();
                }
            }
        });
    }


    private void register() {
        // Both inputs are trimmed, so leading or trailing spaces are never passed on; this method
        // makes no empty or length check before calling the presenter.
        String acc = mAccount.getText().toString().trim();
        String pass = mPassword.getText().toString().trim();
        // A new presenter is built on each call, bound to this fragment as its View.
        RegisterContract.Presenter presenter = new RegisterPresenter(this);
        presenter.register(acc, pass);
    }

    private void showProtocolDialog() {
        // Both buttons and the cancel listener set the box to checked, so after this dialog closes
        // in any way the next confirm tap registers directly. The left button only closes; the
        // right one registers immediately. dialog.cancel also fires the cancel listener, which
        // re-checks the already checked box.
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(getString(R.string.e_twui4_d_protocol_register));
        dialog.setLeftButton(getString(R.string.e_twui4_d_protocol_left), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox.setChecked(true);
                TrackUtil.eventLog(getContext(), "registerCancelRead");
                dialog.cancel();
            }
        });
        dialog.setRightButton(getString(R.string.e_twui4_enter_game), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox.setChecked(true);
                register();
                TrackUtil.eventLog(getContext(), "registerCancelEnter");
                dialog.cancel();

            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mCheckBox.setChecked(true);
            }
        });
        dialog.show();
    }


    @Override
    public void registerSucceed(LoginParameters result) {
        // A null result is ignored and the screen stays open; otherwise the event carries the user
        // id and sign, the entrance is told of the login, and the host activity is finished.
        if (result != null) {
            TrackUtil.eventLog(getContext(), "efunReg", String.valueOf(result.getUserId()), result.getSign());
            EfunTwuiEntrance.loginSucceed(getContext(), result);
            getActivity().finish();
        }
    }
}
