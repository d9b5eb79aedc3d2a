/*
 * Lets the user pick a third-party login type (baha, fb, google or mac), type an account and
 * password, and hand them to a ThirdBindContract presenter to bind. initViews shows each type's
 * radio button when the home login-icon list or character list names it, and checks the type
 * stored by DataHelper. The mac type first needs READ_EXTERNAL_STORAGE: checkPermission,
 * onRequestPermissionsResult and showDenyDialog pass the request between them, and bind with "mac"
 * runs only after the permission is granted. When binding works, bindSucceed lets the user either
 * finish login or go on to BindFragment. The account and password fields are set in initViews, and
 * the confirm button and both permission paths read them, so initViews must run before any of
 * these.
 */
package com.talnora.tc.modules.third;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.R;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.bind.BindFragment;
import com.talnora.tc.modules.home.HomeViewManager;
import com.talnora.tc.util.BahaUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.TrackUtil;
import com.talnora.tc.widget.MessageDialog;
import com.talnora.tc.widget.PrePermissionDialog;

public class ThirdFragment extends BaseFragment implements ThirdBindContract.View {

    public final static String FLAG = "Flag_Third_Bind";

    /**
     * Built in the constructor with this fragment as its view, so the presenter can report back
     * through View methods such as bindSucceed.
     */
    private ThirdBindContract.Presenter mPresenter;

    public ThirdFragment() {
        this.mPresenter = new ThirdBindPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_third;
    }

    @Override
    protected void initViews() {
        RelativeLayout titleLayout = (RelativeLayout) mLayout.findViewById(R.id.third_title);
        titleLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this screen by popping the fragment back stack and returning to whatever
                // fragment sat below it.
                getFragmentManager().popBackStack();
            }
        });
        TextView title = (TextView) titleLayout.findViewById(R.id.title);
        title.setText(getString(R.string.e_twui4_third_bind));

        LinearLayout accountLayout = (LinearLayout) mLayout.findViewById(R.id.third_account_layout);
        TextView hint = (TextView) accountLayout.findViewById(R.id.hint);
        hint.setText(getString(R.string.e_twui4_efun_account));
        account = (EditText) accountLayout.findViewById(R.id.account);

        password = (EditText) mLayout.findViewById(R.id.third_password_layout).findViewById(R.id.password);
        CheckBox eye = (CheckBox) mLayout.findViewById(R.id.third_password_layout).findViewById(R.id.eye);
        // A checked eye shows the password as plain text. Unchecked puts back the password
        // variation, which masks the characters again.
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    password.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // Clears both fields and moves focus to the account, so a new account never starts with
        // the old password still filled in.
        accountLayout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account.setText("");
                password.setText("");
                account.requestFocus();
            }
        });

        final RadioButton baha = (RadioButton) mLayout.findViewById(R.id.third_baha);
        final RadioButton facebook = (RadioButton) mLayout.findViewById(R.id.third_facebook);
        final RadioButton google = (RadioButton) mLayout.findViewById(R.id.third_google);
        final RadioButton mac = (RadioButton) mLayout.findViewById(R.id.third_mac);

        // The login-icon list and the character list are merged: a name in either list makes its
        // button visible. Nothing here hides a button, and unknown names are ignored. For example,
        // icons ["fb"] with characters ["google","baha"] while BahaUtil says baha is not visible
        // gives visible facebook and google, and baha keeps the visibility it has in the layout.
        String[] loginButtons = HomeViewManager.getIconButtons(getContext());
        if (loginButtons != null && loginButtons.length > 0) {
            for (String name : loginButtons) {
                if ("mac".equals(name)) {
                    mac.setVisibility(View.VISIBLE);
                } else if ("fb".equals(name)) {
                    facebook.setVisibility(View.VISIBLE);
                } else if ("google".equals(name)) {
                    google.setVisibility(View.VISIBLE);
                } else if ("baha".equals(name)) {
                    if (BahaUtil.isBahaVisibility(getContext())) {
                        baha.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Same name-to-button mapping as the icon list above, applied to the second list.
        String[] characterButtons = HomeViewManager.getCharacterButtons(getContext());
        if(characterButtons!=null && characterButtons.length > 0) {
            for (String name : characterButtons) {
                if ("mac".equals(name)) {
                    mac.setVisibility(View.VISIBLE);
                } else if ("fb".equals(name)) {
                    facebook.setVisibility(View.VISIBLE);
                } else if ("google".equals(name)) {
                    google.setVisibility(View.VISIBLE);
                } else if ("baha".equals(name)) {
                    if (BahaUtil.isBahaVisibility(getContext())) {
                        baha.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Preselects the stored type. The literal-first equals makes a null type select nothing,
        // and confirm then shows the choose-a-type toast. Baha is checked only when BahaUtil
        // allows it, so a baha button left hidden is never checked.
        String thirdLoginType = DataHelper.getThirdLoginType(getContext());
        LogUtil.i("thirdLoginType : " + thirdLoginType);
        if ("baha".equals(thirdLoginType)) {
            if (BahaUtil.isBahaVisibility(getContext())) {
                baha.setChecked(true);
            }
        } else if ("fb".equals(thirdLoginType)) {
            facebook.setChecked(true);
        } else if ("google".equals(thirdLoginType)) {
            google.setChecked(true);
        } else if ("mac".equals(thirdLoginType)) {
            mac.setChecked(true);
        }

        mLayout.findViewById(R.id.third_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed. The buttons are tested in the order baha, fb, google, mac,
                // and the first checked one decides the type sent to bind.
                String acc = account.getText().toString().trim();
                String pass = password.getText().toString().trim();
                if (baha.isChecked()) {
                    mPresenter.bind(getActivity(), "baha", acc, pass);
                } else if (facebook.isChecked()) {
                    mPresenter.bind(getActivity(), "fb", acc, pass);
                } else if (google.isChecked()) {
                    mPresenter.bind(getActivity(), "google", acc, pass);
                } else if (mac.isChecked()) {
                    // Mac does not bind here; it goes through the storage-permission flow, which
                    // calls bind itself once access is granted.
                    checkPermission();
                } else {
                    toast(getString(R.string.e_twui4_t_tbind_type));
                }
            }
        });

    }

    @Override
    protected void initListener() {

    }

    /**
     * Key in the "Efun.db" store recording that the explanation dialog has been shown once for
     * this bind flow.
     */
    private static final String PERMISSION_PREDIALOG_SHOWED_BIND = "permission_predialog_showed_bind";
    /**
     * Request code that onRequestPermissionsResult matches to tell this flow's permission results
     * apart.
     */
    private static final int PERMISSION_REQUEST_CODE_BIND = 22;

    /**
     * With the permission already granted, it reads the fields and binds as mac straight away.
     * Otherwise the first attempt shows PrePermissionDialog and requests the permission only when
     * that dialog is cancelled. Later attempts skip the dialog and request at once.
     */
    private void checkPermission() {
        boolean permission = false;
        int state = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (state == PackageManager.PERMISSION_GRANTED) {
            permission = true;
        } else {
            permission = false;
        }
        if (permission) {
            String acc = account.getText().toString().trim();
            String pass = password.getText().toString().trim();
            mPresenter.bind(getActivity(), "mac", acc, pass);
        } else {
            if (EfunDatabase.getSimpleBoolean(getContext(), "Efun.db", PERMISSION_PREDIALOG_SHOWED_BIND)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE_BIND);
            } else {
                final PrePermissionDialog dialog = new PrePermissionDialog(getContext());
                // The system prompt is tied to the cancel event, so it appears only after the user
                // dismisses the explanation dialog.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                PERMISSION_REQUEST_CODE_BIND);
                    }
                });
                dialog.show();
                // Stored as soon as the dialog is shown, not when it is dismissed, so the
                // explanation appears at most once even if the user leaves the dialog some other
                // way.
                EfunDatabase.saveSimpleInfo(getContext(), "Efun.db", PERMISSION_PREDIALOG_SHOWED_BIND, true);
            }
        }
    }

    /**
     * Only this flow's request code is handled. An empty or null result array does nothing. A
     * grant binds as mac with the current field contents and logs "androidAgree". A denial opens
     * the deny dialog, logs "androidReject" and marks the denial in TrackUtil.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i("HomeFragment onRequestPermissionsResult");
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_BIND:
                if (null != grantResults && grantResults.length >= 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        String acc = account.getText().toString().trim();
                        String pass = password.getText().toString().trim();
                        mPresenter.bind(getActivity(), "mac", acc, pass);
                        TrackUtil.eventLog(getContext(), "androidAgree");
                    } else {
                        // The rationale flag chooses what the deny dialog offers: true asks again,
                        // false sends the user to the system settings page.
                        showDenyDialog(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                Manifest.permission.READ_EXTERNAL_STORAGE));
                        TrackUtil.eventLog(getContext(), "androidReject");
                        TrackUtil.setPermissionDeny(true);
                    }
                }
                break;
        }
    }

    /**
     * With a rationale, the right button requests the permission again, which leads back into
     * onRequestPermissionsResult. Without one, it opens this app's details page in system
     * settings, where the user must grant the permission by hand. The left button only closes the
     * dialog and leaves the user on this screen.
     */
    private void showDenyDialog(boolean shouldShowRequestPermissionRationale) {
        final MessageDialog dialog = new MessageDialog(getContext());
        if (shouldShowRequestPermissionRationale) {
            dialog.setMessage(getString(R.string.e_twui4_pd_deny_content_bind));
            dialog.setRightButton(getString(R.string.e_twui4_pd_goon), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSION_REQUEST_CODE_BIND);
                }
            });
        } else {
            dialog.setMessage(getString(R.string.e_twui4_pd_set_content_bind));
            dialog.setRightButton(getString(R.string.e_twui4_pd_set_goon), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A "package" URI carrying this app's package name makes the settings page
                    // open for this app, not for the settings list as a whole.
                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    getActivity().startActivity(intent);
                }
            });
        }
        dialog.setLeftButton(getString(R.string.e_twui4_other_login), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Offers two choices after a successful bind. The login-game button passes params to
     * EfunTwuiEntrance.loginSucceed and finishes the host activity. The other button replaces this
     * fragment with BindFragment. params is final so both anonymous listeners can capture it.
     */
    @Override
    public void bindSucceed(final LoginParameters params) {
        View messageView = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_bind, null);

        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessageView(messageView);

        dialog.setLeftButton(getString(R.string.e_twui4_d_login_game), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                EfunTwuiEntrance.loginSucceed(getContext(), params);
                getActivity().finish();
            }
        });
        dialog.setRightButton(getString(R.string.e_twui4_d_bind_immediately), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                replaceFragment(new BindFragment());
            }
        });
        dialog.show();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    /**
     * Both fields are null until initViews assigns them.
     */
    private EditText account;
    private EditText password;

}
