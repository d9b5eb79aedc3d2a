/*
 * Shows the last logged-in account and logs into it automatically after a five-second countdown.
 * The user can also log in at once, switch account, or go to password change or binding. initViews
 * loads the saved icon and styles the three buttons. From the saved login type it picks the right
 * button's action and the icon and name shown; the eapp type repeats these choices using a second
 * saved sub-type. initListener starts the countdown, whose finish disables the instant button and
 * asks AutoLoginPresenter to log in. The presenter answers through the AutoLoginContract.View
 * methods, which finish the activity, open a dialog or pop back to the previous screen.
 */
package com.talnora.tc.modules.autologin;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.R;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;
import com.talnora.tc.modules.change.ChangeFragment;
import com.talnora.tc.modules.third.ThirdFragment;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.TrackUtil;
import com.talnora.tc.widget.MessageDialog;
import com.talnora.tc.widget.RoundImageView;

public class AutoLoginFragment extends BaseFragment implements AutoLoginContract.View {

    public static final String FLAG = "Flag_Auto";

    /**
     * The presenter is built with this fragment as its view, so its answers come back to the View
     * methods below.
     */
    AutoLoginContract.Presenter mPresenter = new AutoLoginPresenter(this);

    /**
     * Created and started in initListener, cancelled in onDestroy.
     */
    private CountDownTimer timer;
    /**
     * Assigned in initViews and used by the timer, the click handler and hideLoading, so initViews
     * must run before initListener.
     */
    private Button instantly;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_auto_login;
    }

    @Override
    protected void initViews() {
        TrackUtil.eventLog(getContext(), "autoLoginPage");
        //图标
        String iconUrl = DataHelper.getAutoLoginIcon(getContext());
        // With no saved icon address, the layout's own image stays in place.
        if (!TextUtils.isEmpty(iconUrl)) {
            RoundImageView icon = (RoundImageView) mLayout.findViewById(R.id.auto_icon);
            Glide.with(getContext())
                    .load(iconUrl)
                    .placeholder(R.drawable.e_twui4_default_user_icon)
                    .into(icon);
        }

        //立刻登录按钮
        instantly = (Button) mLayout.findViewById(R.id.auto_instantly);
        // Stroke colour 0 is fully transparent, so this button shows no visible border.
        instantly.setBackgroundDrawable(createStateListDrawable(Color.parseColor("#56a7ed"), Color.parseColor("#3991de"), 0));
        //切换账号按钮
        Button switchAccount = (Button) mLayout.findViewById(R.id.auto_left);
        switchAccount.setBackgroundDrawable(createStateListDrawable(Color.WHITE, Color.parseColor("#C5FDF8"), Color.parseColor("#01d1c1")));
        switchAccount.setText(R.string.e_twui4_auto_switch);
        switchAccount.setTextColor(Color.parseColor("#01d1c1"));
        //切换账号，直接关闭此界面
        switchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.eventLog(getContext(), "autoPageChange");
                // Switching account only pops this screen, returning to whatever lies below it.
                getFragmentManager().popBackStack();
            }
        });

        //修改密码或绑定账号按钮
        Button right = (Button) mLayout.findViewById(R.id.auto_right);
        right.setBackgroundDrawable(createStateListDrawable(Color.WHITE, Color.parseColor("#D2EAFF"), Color.parseColor("#32B4FF")));
        right.setTextColor(Color.parseColor("#32B4FF"));
        String type = DataHelper.getAutoLoginType(getContext());
        // An efun account is offered password change; every other type, unknown ones included, is
        // offered binding, though eapp is reassigned further down.
        if ("efun".equals(type)) {
            right.setText(R.string.e_twui4_change_password);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtil.eventLog(getContext(), "autoPagePwdEdit");
                    // This screen is popped before the password screen is shown.
                    getFragmentManager().popBackStack();
                    replaceFragment(new ChangeFragment());
                }
            });
        } else {
            right.setText(R.string.e_twui4_auto_bind);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtil.eventLog(getContext(), "autoPageBind");
                    getFragmentManager().popBackStack();
                    replaceFragment(new ThirdFragment());
                }
            });
        }

        //账户名称情况
        LinearLayout nameLayout = (LinearLayout) mLayout.findViewById(R.id.auto_user_name);
        // An unrecognised type adds nothing, leaving the name row empty.
        if ("efun".equals(type)) {
            //efun账号登录
            String account = DataHelper.getAccount(getContext());
            // Resource id 0 makes setAccountName add no icon, so an efun account shows its name
            // only.
            setAccountName(nameLayout, 0, account);
        } else if ("fb".equals(type)) {
            //fb账号登录
            String account = DataHelper.getFacebookAccountName(getContext());
            setAccountName(nameLayout, R.drawable.e_twui4_home_fb_btn, account);
        } else if ("google".equals(type)) {
            //GOOGLE账号登录
            String account = DataHelper.getGoogleAccountName(getContext());
            setAccountName(nameLayout, R.drawable.e_twui4_home_google_btn, account);
        } else if ("baha".equals(type)) {
            //BAHA账号登录
            setAccountName(nameLayout, R.drawable.e_twui4_home_baha_btn, getString(R.string.e_twui4_auto_baha));
        } else if ("mac".equals(type)) {
            //MAC账号登录
            setAccountName(nameLayout, R.drawable.e_twui4_home_mac_btn, getString(R.string.e_twui4_auto_mac));
        } else if ("eapp".equals(type)) {
            //EAPP账号登录
            final String eappAccountName = DataHelper.getEappAccountName(getContext());
            final String eappLoginType = DataHelper.getEappLoginType(getContext());
            // For eapp the right button is set again from the sub-type, replacing the bind handler
            // set above.
            if ("efun".equals(eappLoginType)) {
                right.setText(R.string.e_twui4_change_password);
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtil.eventLog(getContext(), "autoPagePwdEdit");
                        //保存账号并擦除密码
                        DataHelper.saveAccountInfo(getContext(), eappAccountName, "");
                        getFragmentManager().popBackStack();
                        replaceFragment(new ChangeFragment());
                    }
                });
            } else {
                right.setText(R.string.e_twui4_auto_bind);
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtil.eventLog(getContext(), "autoPageBind");
                        //保存底层登录类型
                        DataHelper.saveThirdLoginType(getContext(), eappLoginType);
                        getFragmentManager().popBackStack();
                        replaceFragment(new ThirdFragment());
                    }
                });
            }
            // Only the efun sub-type shows the real account name. Facebook, Google and Baha show
            // fixed labels, and any other sub-type shows nothing.
            if ("efun".equals(eappLoginType)) {
                //显示账号名称
                setAccountName(nameLayout, R.drawable.e_twui4_home_efun_btn, eappAccountName);
            } else if ("fb".equals(eappLoginType)) {
                //显示账号名称
                setAccountName(nameLayout, R.drawable.e_twui4_home_fb_btn, getString(R.string.e_twui4_auto_facebook));
            } else if ("google".equals(eappLoginType)) {
                //显示账号名称
                setAccountName(nameLayout, R.drawable.e_twui4_home_google_btn, getString(R.string.e_twui4_auto_google));
            } else if ("baha".equals(eappLoginType)) {
                //显示账号名称
                setAccountName(nameLayout, R.drawable.e_twui4_home_baha_btn, getString(R.string.e_twui4_auto_baha));
            }
        }
    }

    /**
     * Appends an optional icon and then the name to the given row, so calling it twice would add a
     * second pair.
     */
    private void setAccountName(LinearLayout layout, int resId, String name) {
        // The dimension resource is in pixels and is used for both the width and the height of the
        // icon.
        int size = (int) getResources().getDimension(R.dimen.e_twui4_icon_m);
        if (resId != 0) {
            RoundImageView image = new RoundImageView(getContext());
            Glide.with(getContext()).load(resId).into(image);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Gap of 6 pixels between the icon and the name.
            params.rightMargin = 6;
            layout.addView(image, params);
        }
        TextView textView = new TextView(getContext());
        textView.setText(name);
        textView.setTextColor(Color.parseColor("#4c4c4c"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        layout.addView(textView);
    }

    @Override
    protected void initListener() {
        // Five seconds with one-second ticks. onFinish restores the button label and starts the
        // login; the button stays disabled until the login answers (hideLoading), so a tap while
        // it is pending starts no second one.
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, e.g. 3998 ms left shows 3.
                int time = (int) (millisUntilFinished / 1000);
                instantly.setText(getString(R.string.e_twui4_auto_count_down_pre) + time + getString(R.string.e_twui4_auto_count_down_suf));
            }

            @Override
            public void onFinish() {
                instantly.setText(R.string.e_twui4_auto_login);
                instantly.setEnabled(false);
                mPresenter.login();
            }
        };
        timer.start();
        //立刻登陆
        instantly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.eventLog(getContext(), "autoPageLogin");
                // Calling onFinish directly starts the login at once. cancel then stops the
                // scheduled finish from starting a second login.
                timer.onFinish();
                timer.cancel();
            }
        });
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // onFinish disabled the button; once the login has answered, it becomes tappable again
        // here.
        instantly.setEnabled(true);
    }

    @Override
    public void loginSucceed(LoginParameters params) {
        // Null params or a detached fragment only logs a warning and leaves the screen as it is.
        if (params != null && getContext() != null) {
            TrackUtil.eventLog(getContext(), "autoLogin", String.valueOf(params.getUserId()), params.getSign());
            EfunTwuiEntrance.loginSucceed(getContext(), params);
            // The result is passed to EfunTwuiEntrance and then the hosting activity is finished.
            getActivity().finish();
        } else {
            LogUtil.w("loginSucceed but params == null || getContext() == null");
        }
    }

    @Override
    public void macNoticeDialog(final LoginParameters params) {
        // Only a non-empty message opens the dialog. Entering the game from it passes the same
        // params to loginSucceed.
        if (!TextUtils.isEmpty(params.getMessage())) {
            final MessageDialog dialog = new MessageDialog(getContext());
            dialog.setMessage(params.getMessage());
            dialog.setLeftButton(getString(R.string.e_twui4_enter_game), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    loginSucceed(params);
                }
            });
            // Choosing binding pops this screen and opens the bind screen instead of completing
            // the login.
            dialog.setRightButton(getString(R.string.e_twui4_bind_account), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    getFragmentManager().popBackStack();
                    replaceFragment(new ThirdFragment());
                }
            });
            dialog.show();
        }
    }

    @Override
    public void macWarnDialog(String message) {
        // The warning dialog has no way into the game: the left button returns to the previous
        // screen and the right one opens binding.
        if (!TextUtils.isEmpty(message)) {
            final MessageDialog dialog = new MessageDialog(getContext());
            dialog.setMessage(message);
            dialog.setLeftButton(getString(R.string.e_twui4_other_login), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    getFragmentManager().popBackStack();
                }
            });
            dialog.setRightButton(getString(R.string.e_twui4_bind_account), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    getFragmentManager().popBackStack();
                    replaceFragment(new ThirdFragment());
                }
            });
            dialog.show();
        }
    }

    @Override
    public void loginFail() {
        // The fragment manager is null when the fragment is detached, which can happen before the
        // login answers.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    /**
     * Builds a rounded button background whose two states share the corner radius and a stroke one
     * fifth of it, differing only in fill; e.g. a 10 px radius gives a 2 px stroke. Pressed is
     * added first because StateListDrawable uses the first matching entry and the empty state set
     * matches everything, so in reverse order the pressed colour would never show.
     */
    private StateListDrawable createStateListDrawable(int normalColor, int pressedColor, int strokeColor) {
        float radius = getResources().getDimension(R.dimen.e_twui4_radius_m);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(normalColor);
        normal.setCornerRadius(radius);
        normal.setStroke((int) (radius * 0.2), strokeColor);
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(pressedColor);
        pressed.setCornerRadius(radius);
        pressed.setStroke((int) (radius * 0.2), strokeColor);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(new int[]{}, normal);
        return stateListDrawable;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("auto login fragment destroy!");
        // Stops any pending tick or finish so no login starts after the screen is destroyed.
        timer.cancel();
    }
}
