/*
 * Builds the home login screen from the button lists that HomeViewManager returns. Each button
 * tap, once the agreement check box is confirmed, goes either to a HomePresenter login call or to
 * another fragment. The presenter reports back through loginSucceed, macNoticeDialog and
 * macWarnDialog, and a successful login is passed to EfunTwuiEntrance before the host activity
 * finishes. The "mac" login first needs READ_EXTERNAL_STORAGE, which is requested after an
 * explain-once dialog and followed by a deny dialog if refused. The "efun" login may go through an
 * external app started with startActivityForResult, whose answer arrives in onActivityResult. The
 * host activity must be a PageContainer.
 */
package com.talnora.tc.modules.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.R;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.login.LoginFragment;
import com.talnora.tc.modules.register.RegisterFragment;
import com.talnora.tc.modules.third.ThirdFragment;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.TrackUtil;
import com.talnora.tc.widget.CharacterButton;
import com.talnora.tc.widget.MessageDialog;
import com.talnora.tc.widget.PrePermissionDialog;
import com.talnora.tc.widget.ZoomButton;

import java.util.List;

public class HomeFragment extends BaseFragment implements HomeOnClickListener, HomeContract.View {

    public static final String FLAG = "Flag_Home";
    private HomeContract.Presenter mPresenter;
    /**
     * Agreement check box that every login tap reads in onClick; each button of the agreement
     * dialog, and its cancel listener, check it again.
     */
    private CheckBox mCheckBox;

    /**
     * Request code for the authorization app started in efunAuthor; onActivityResult matches it
     * together with the two result codes below.
     */
    public static final int AUTH_LOGIN_REQUEST_CODE = 1007;
    // 用户取消登录授权回调标志
    public static final int AUTH_LOGIN_RESULT_FAILED = 62222;
    // 用户允许登录授权回调标志
    public static final int AUTH_LOGIN_RESULT_SUCCESS = 63333;


    public HomeFragment() {
        // The presenter is built here rather than in initViews, so it is ready before any view,
        // permission or activity-result callback reaches it.
        mPresenter = new HomePresenter(this);
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_home;
    }

    @Override
    protected void initViews() {
        // The margin is an eighth of the button height. For example, a height of 48 px gives 6 px
        // on each side of the gap between the two lower buttons, 12 px in all.
        int height = (int) getResources().getDimension(R.dimen.e_twui4_home_btn_height);
        int margin = height / 8;
        mCheckBox = (CheckBox) mLayout.findViewById(R.id.home_check_box);

        RelativeLayout layout = (RelativeLayout) mLayout.findViewById(R.id.home_character_layout);

        /** home_character_layout start */
        String[] character_buttons = HomeViewManager.getCharacterButtons(getContext());

        // Layout depends on the count. One entry gives a full-width top button; two give
        // full-width top and bottom buttons; three or more put entries 1 and 2 side by side at the
        // bottom, and entries past index 2 are not shown. A null or empty list leaves this layout
        // empty, but the icon setup still runs.
        if (character_buttons != null && character_buttons.length >= 1) {
            final CharacterButton topBtn = new CharacterButton(getContext(), character_buttons[0], true);
            topBtn.setHomeOnClickListener(this);
            final RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
            topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layout.addView(topBtn, topParams);

            if (character_buttons.length >= 2) {
                LogUtil.i("characterButtons.length : " + character_buttons.length);
                if (character_buttons.length >= 3) {
                    CharacterButton leftBtn = new CharacterButton(getContext(), character_buttons[1]);
                    leftBtn.setHomeOnClickListener(this);
                    CharacterButton rightBtn = new CharacterButton(getContext(), character_buttons[2]);
                    rightBtn.setHomeOnClickListener(this);
                    LinearLayout buttomlayout = new LinearLayout(getContext());
                    buttomlayout.setOrientation(LinearLayout.HORIZONTAL);
                    buttomlayout.setBackgroundColor(Color.TRANSPARENT);

                    // Both halves use weight 1, so they share the row width equally before
                    // margins.
                    LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height, 1);
                    leftParams.rightMargin = margin;
                    buttomlayout.addView(leftBtn, leftParams);
                    LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height, 1);
                    rightParams.leftMargin = margin;
                    buttomlayout.addView(rightBtn, rightParams);

                    RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height);
                    bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layout.addView(buttomlayout, bottomParams);
                } else {
                    final CharacterButton bottomBtn = new CharacterButton(getContext(), character_buttons[1], true);
                    bottomBtn.setHomeOnClickListener(this);
                    final RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height);
                    bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layout.addView(bottomBtn, bottomParams);
                }
            }
        }
        /**
         * home_character_layout end
         */


        /**
         *  home_icon_layout start
         */
        LinearLayout icon_layout = (LinearLayout) mLayout.findViewById(R.id.home_icon_layout);

        String[] icon_buttons = HomeViewManager.getIconButtons(getContext());

        int icon_height = (int) getResources().getDimension(R.dimen.e_twui4_home_icon_height);
        // With no icon entries the method ends here; nothing follows the icon section, so
        // returning early skips only the loop.
        if (icon_buttons == null || icon_buttons.length < 1) {
            return;
        } else {
            ZoomButton btn;
            for (String loginType : icon_buttons) {
                btn = new ZoomButton(getContext(), loginType);
                btn.setHomeOnClickListener(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        icon_height, icon_height, 1);
                // Half the icon height goes on each side. For example, icons 40 px tall get 20 px
                // on each side and 40 px between neighbours.
                lp.leftMargin = (int) (icon_height * 0.5);
                lp.rightMargin = (int) (icon_height * 0.5);
                icon_layout.addView(btn, lp);
            }
        }
        /**
         * home_icon_layout end
         */
    }

    @Override
    protected void initListener() {
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only unchecking is tracked; checking the box logs nothing.
                if (!isChecked) {
                    TrackUtil.eventLog(getContext(), "cancelItem");
                }
            }
        });

        final TextView protocol = (TextView) mLayout.findViewById(R.id.home_protocol);
        // setFlags replaces every paint flag with the underline flag alone.
        protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page through an ACTION_VIEW intent with a fixed address, so
                // any installed app that handles that intent shows the page.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://m.sdk-portal.example/sdkagreement.html");
                intent.setData(content_url);
                getActivity().startActivity(intent);
                TrackUtil.eventLog(getContext(), "checkItem");
            }
        });
    }

    @Override
    public void onClick(View view, final String type) {
        // A tap goes straight to handleClickEvent only when the box is checked. Otherwise a dialog
        // asks first, and type is final so the dialog's right button can still use it.
        boolean isProtocol = mCheckBox.isChecked();
        LogUtil.d("HomeOnClickListener isProtocol: " + isProtocol);
        if (!isProtocol) {
            final MessageDialog dialog = new MessageDialog(getContext());
            dialog.setMessage(getString(R.string.e_twui4_d_protocol_home));
            // The left button checks the box and closes without logging in, so the user has to tap
            // the login button again.
            dialog.setLeftButton(getString(R.string.e_twui4_d_protocol_left), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckBox.setChecked(true);
                    TrackUtil.eventLog(getContext(), "loginCancelRead");
                    dialog.cancel();
                }
            });
            // The right button checks the box and then runs the login that was tapped.
            dialog.setRightButton(getString(R.string.e_twui4_enter_game), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckBox.setChecked(true);
                    handleClickEvent(type);
                    TrackUtil.eventLog(getContext(), "loginCancelEnter");
                    dialog.cancel();
                }
            });
            // Cancelling the dialog also leaves the box checked.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mCheckBox.setChecked(true);
                }
            });
            dialog.show();
        } else {
            handleClickEvent(type);
        }
    }

    private void handleClickEvent(String type) {
        LogUtil.d("HomeOnClickListener onClick: " + type);
        // Dispatches on the type string of the tapped button. A null type would throw
        // NullPointerException in this String switch, and unknown types are only logged.
        switch (type) {
            case "google":
                TrackUtil.eventLog(getContext(), "gooPeLogin");
                TrackUtil.eventLogWithDeny(getContext(), "rejectGoogleLogin");
                mPresenter.googleLogin();
                break;
            case "fb":
                TrackUtil.eventLog(getContext(), "fbPeLogin");
                TrackUtil.eventLogWithDeny(getContext(), "rejectFBLogin");
                mPresenter.facebookLogin(getActivity());
                break;
            case "baha":
                TrackUtil.eventLog(getContext(), "bahaPeLogin");
                mPresenter.bahaLogin();
                break;
            // This login waits on the storage permission, so checkPermission is called here
            // instead of the presenter.
            case "mac":
                TrackUtil.eventLog(getContext(), "devicePeLogin");
                TrackUtil.eventLogWithDeny(getContext(), "rejectDeviceLogin");
                checkPermission();
                break;
            case "efun":
                TrackUtil.eventLog(getContext(), "efunLogin");
                TrackUtil.eventLogWithDeny(getContext(), "rejectEfunLogin");
                // Uses the external authorization app when one can receive its intent; otherwise
                // falls back to LoginFragment.
                if (isAppIntentAvailable()) {
                    efunAuthor();
                } else {
                    replaceFragment(new LoginFragment());
                }
                break;
            case "efun_register":
                TrackUtil.eventLog(getContext(), "regAggPageReg");
                replaceFragment(new RegisterFragment());
                break;
            default:
                LogUtil.e("handleClickEvent,unexpected type!");
                break;
        }
    }

    /**
     * PERMISSION_REQUEST_CODE is matched in onRequestPermissionsResult. The key below is where
     * EfunDatabase records that the pre-permission dialog was shown.
     */
    private static final int PERMISSION_REQUEST_CODE = 21;
    private static final String PERMISSION_PREDIALOG_SHOWED = "permission_predialog_showed";

    /**
     * There are three paths. If the permission is already granted, it goes straight to macLogin.
     * If the dialog was shown before, the system request comes at once. Otherwise
     * PrePermissionDialog shows first, and the request is made only when that dialog is cancelled.
     */
    private void checkPermission() {
        boolean hasPermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            mPresenter.macLogin();
        } else {
            boolean dialogShowed = EfunDatabase.getSimpleBoolean(getContext(), "Efun.db", PERMISSION_PREDIALOG_SHOWED);
            if (dialogShowed) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
            } else {
                final PrePermissionDialog dialog = new PrePermissionDialog(getContext());
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                PERMISSION_REQUEST_CODE);
                    }
                });
                dialog.show();
                // The flag is saved right after show, not on cancel, so later calls skip the
                // dialog even if this one is never cancelled.
                EfunDatabase.saveSimpleInfo(getContext(), "Efun.db", PERMISSION_PREDIALOG_SHOWED, true);
            }
        }
    }

    @Override
    public void loginSucceed(LoginParameters loginParameters) {
        // A null result does nothing: there is no tracking, no entrance call, and the activity
        // stays open.
        if (loginParameters == null) {
            return;
        }

        // Logs a login event with the user id and sign for each known type; other types get no
        // event but still reach the code below. A null login type would throw in this switch.
        switch (loginParameters.getLoginType()) {
            case "fb":
                TrackUtil.eventLog(getContext(), "fbLogin", String.valueOf(loginParameters.getUserId()), loginParameters.getSign());
                break;
            case "google":
                TrackUtil.eventLog(getContext(), "gooLogin", String.valueOf(loginParameters.getUserId()), loginParameters.getSign());
                break;
            case "baha":
                TrackUtil.eventLog(getContext(), "bahaLogin", String.valueOf(loginParameters.getUserId()), loginParameters.getSign());
                break;
            case "mac":
                TrackUtil.eventLog(getContext(), "deviceLogin", String.valueOf(loginParameters.getUserId()), loginParameters.getSign());
                break;
            case "eapp":
                TrackUtil.eventLog(getContext(), "appLogin", String.valueOf(loginParameters.getUserId()), loginParameters.getSign());
                break;
        }

        // Hands the result to EfunTwuiEntrance and then finishes the host activity; both steps run
        // for every non-null result.
        EfunTwuiEntrance.loginSucceed(getContext(), loginParameters);
        getActivity().finish();
    }

    @Override
    public void macNoticeDialog(final LoginParameters loginParameters) {
        // loginParameters must not be null, since getMessage is called on it. With an empty
        // message, no dialog appears and nothing here calls loginSucceed.
        if (TextUtils.isEmpty(loginParameters.getMessage())) {
            return;
        }
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(loginParameters.getMessage());
        // The left button completes the login with the same parameters; the right button opens
        // ThirdFragment without completing it.
        dialog.setLeftButton(getString(R.string.e_twui4_enter_game), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                loginSucceed(loginParameters);
            }
        });

        dialog.setRightButton(getString(R.string.e_twui4_bind_account), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                replaceFragment(new ThirdFragment());
            }
        });

        dialog.show();
    }

    @Override
    public void macWarnDialog(String exceptionMessage) {
        // TextUtils.isEmpty covers both null and empty, and in either case nothing is shown.
        if (TextUtils.isEmpty(exceptionMessage)) {
            return;
        }

        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(exceptionMessage);
        // The left button only closes the dialog, leaving the home buttons for another login; the
        // right button opens ThirdFragment.
        dialog.setLeftButton(getString(R.string.e_twui4_other_login), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.setRightButton(getString(R.string.e_twui4_bind_account), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                replaceFragment(new ThirdFragment());
            }
        });

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i("HomeFragment onRequestPermissionsResult");
        // Handles only this fragment's request code with at least one result; an empty result
        // array, which Android delivers when a request is interrupted, is ignored.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults != null && grantResults.length >= 1
                ) {
            // Reads only the first result, since a single permission is requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.macLogin();
                TrackUtil.eventLog(getContext(), "androidAgree");
            } else {
                // shouldShowRequestPermissionRationale returns false once the user has chosen not
                // to be asked again, which selects the settings-page variant of the deny dialog.
                showDenyDialog(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE));
                TrackUtil.eventLog(getContext(), "androidReject");
                TrackUtil.setPermissionDeny(true);
            }
        }
    }

    /**
     * askAgain selects between asking again and sending the user to the app's settings page. The
     * left button in both cases only closes the dialog so another login can be chosen.
     */
    private void showDenyDialog(boolean askAgain) {
        final MessageDialog dialog = new MessageDialog(getContext());
        if (askAgain) {
            dialog.setMessage(getString(R.string.e_twui4_pd_deny_content));
            dialog.setRightButton(getString(R.string.e_twui4_pd_goon), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSION_REQUEST_CODE);
                }
            });
        } else {
            dialog.setMessage(getString(R.string.e_twui4_pd_set_content));
            dialog.setRightButton(getString(R.string.e_twui4_pd_set_goon), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // Opens this app's details page in system settings, where the permission can
                    // be granted by hand; after that, checkPermission finds it granted on the next
                    // tap.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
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

    @Override
    public void onResume() {
        super.onResume();
        // The host activity must implement PageContainer, or this cast throws ClassCastException;
        // showManager here pairs with hideManager in onStop.
        PageContainer container = (PageContainer) getActivity();
        container.showManager();
    }

    @Override
    public void onStop() {
        super.onStop();

        PageContainer container = (PageContainer) getActivity();
        container.hideManager();
    }

    /**
     * 检测手机上是否有处理意图intent的应用
     *
     * @return true 有 false 没有
     */

    private boolean isAppIntentAvailable() {
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones the implicit intent in efunAuthor can reach. If no such app is installed, the list
        // is empty and the result is false.
        PackageManager packageManager = getContext().getPackageManager();
        Intent intent = new Intent("com.talnora.game.tw.authorizationgametoplatform");
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfoList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * efun 用户授权对接
     */
    private void efunAuthor() {
        // Uses the same action string as isAppIntentAvailable, which has already returned true by
        // the time this runs.
        Intent eIntent = new Intent("com.talnora.game.tw.authorizationgametoplatform");
        String GAMECODE;
        String GAMENAME = "";

        Bundle bundle = new Bundle();

        // 获取应用名称
        try {
            // If the label lookup fails, GAMENAME stays an empty string and is still sent.
            PackageManager pm = getContext().getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(getContext().getPackageName(), 0);
            GAMENAME = pm.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 获取游戏code码
        GAMECODE = EfunResConfiguration.getGameCode(getContext());

        bundle.putString("GAMECODE", GAMECODE);
        bundle.putString("GAMENAME", GAMENAME);
        // Both values travel in one Bundle under DATA_KEY instead of as separate extras; the
        // answer comes back to onActivityResult with AUTH_LOGIN_REQUEST_CODE.
        eIntent.putExtra("DATA_KEY", bundle);
        startActivityForResult(eIntent, AUTH_LOGIN_REQUEST_CODE);
        TrackUtil.eventLog(getContext(), "appAuth");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("HomeFragment", "onActivityResult,requestCode " + requestCode + " ,resultCode " + resultCode);
        // Success needs both the success result code and non-null data. The four extras are passed
        // to eappLogin without checks, so any of them may be null.
        if (requestCode == AUTH_LOGIN_REQUEST_CODE && AUTH_LOGIN_RESULT_SUCCESS == resultCode && data != null) {
            LogUtil.i("efun 平台登陆", "用户允许授权");
            String USERUID = data.getStringExtra("USERUID");
            String USERSIGN = data.getStringExtra("USERSIGN");
            String USERNAME = data.getStringExtra("USERNAME");
            String LOGINTYPE = data.getStringExtra("LOGINTYPE");
            LogUtil.i("efun", "USERUID:" + USERUID + "\nUSERNAME:" + USERNAME + "\nLOGINTYPE:" + LOGINTYPE);
            mPresenter.eappLogin(USERUID, USERSIGN, USERNAME, LOGINTYPE);
        } else if (requestCode == AUTH_LOGIN_REQUEST_CODE && AUTH_LOGIN_RESULT_FAILED == resultCode) {
            LogUtil.i("efun 平台登陆", "用户取消授权");
            replaceFragment(new LoginFragment());
        }
    }
}
