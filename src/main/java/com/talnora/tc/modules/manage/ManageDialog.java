/*
 * Builds an account-management dialog that shows the auto-login user's avatar and display name,
 * then offers up to five action buttons chosen from stored DataHelper values. The constructor
 * calls init, which does all the work once: it styles the window, inflates the layout and fills
 * the header. It then assembles an ordered ManageButton list and places that list into three
 * LinearLayout rows according to its size. Buttons either open another dialog and cancel this one,
 * open a web address through sentIntent, or clear the saved auto-login state and notify the logout
 * listener passed to the constructor.
 */
package com.talnora.tc.modules.manage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.tc.R;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.change.ChangeDialog;
import com.talnora.tc.modules.third.ThirdBindDialog;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.TrackUtil;
import com.talnora.tc.widget.RoundImageView;

import java.util.ArrayList;

/**
 * 账号管理弹框
 */

public class ManageDialog extends Dialog {


    /**
     * Optional callback supplied by the caller; when it is null no logout button is offered, and
     * when set it is invoked after the stored auto-login data has been cleared.
     */
    private EfunLogoutListener logoutListener;

    /**
     * init runs inside the constructor, so the whole content is built before the caller can call
     * show.
     */
    public ManageDialog(Context context, EfunLogoutListener listener) {
        super(context);
        logoutListener = listener;
        init();
    }

    private void init() {
        // Tapping outside does not close the dialog; only the back item or a button action cancels
        // it.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature must run before the setContentView call below, because a window feature
        // cannot be requested once content has been set; the transparent background lets the
        // layout's own shape show through.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        int height = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_height);
        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_width);
        // The layout is inflated without a parent, so these fixed dimension-resource sizes passed
        // to setContentView are what size the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.e_twui4_dialog_manage, null);
        setContentView(view, params);

        String url = DataHelper.getAutoLoginIcon(getContext());
        // The avatar is loaded only when a stored icon address exists; otherwise the layout's own
        // image stays, and while Glide loads, the default user icon is shown as placeholder.
        if (!TextUtils.isEmpty(url)) {
            RoundImageView icon = (RoundImageView) view.findViewById(R.id.manage_user_icon);
            Glide.with(getContext())
                    .load(url)
                    .placeholder(R.drawable.e_twui4_default_user_icon)
                    .into(icon);
        }

        // efunAccount stays empty unless the stored type is "efun", or "eapp" with an inner type
        // of "efun"; a non-empty value later decides whether the change button appears. Other
        // types only set the displayed name, and an unknown type leaves the name view as inflated.
        String efunAccount = "";
        String type = DataHelper.getAutoLoginType(getContext());
        TextView name = (TextView) view.findViewById(R.id.manage_user_name);
        if ("efun".equals(type)) {
            efunAccount = DataHelper.getAccount(getContext());
            name.setText(efunAccount);
        } else if ("fb".equals(type)) {
            name.setText(DataHelper.getFacebookAccountName(getContext()));
        } else if ("google".equals(type)) {
            name.setText(DataHelper.getGoogleAccountName(getContext()));
        } else if ("baha".equals(type)) {
            name.setText(getContext().getResources().getString(R.string.e_twui4_auto_baha));
        } else if ("mac".equals(type)) {
            name.setText(getContext().getResources().getString(R.string.e_twui4_auto_mac));
        } else if ("eapp".equals(type)) {
            // For "eapp" the name depends on a second stored type: fb, google and baha show fixed
            // strings rather than an account name, and any other inner type sets no text.
            String eappLoginType = DataHelper.getEappLoginType(getContext());
            if ("efun".equals(eappLoginType)) {
                efunAccount = DataHelper.getEappAccountName(getContext());
                name.setText(efunAccount);
            } else if ("fb".equals(eappLoginType)) {
                name.setText(getContext().getResources().getString(R.string.e_twui4_auto_facebook));
            } else if ("google".equals(eappLoginType)) {
                name.setText(getContext().getResources().getString(R.string.e_twui4_auto_google));
            } else if ("baha".equals(eappLoginType)) {
                name.setText(getContext().getResources().getString(R.string.e_twui4_auto_baha));
            }
        }


        // The back item only cancels; it performs no logout or other state change.
        view.findViewById(R.id.manage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        // Insertion order is display order. At most five buttons can be added: one of bind or
        // change, up to three website buttons, and logout.
        ArrayList<ManageButton> buttons = new ArrayList<>();

        // Bind visibility uses getLoginType, a separate stored value from the auto-login type used
        // for the header, and needs both a login type of baha, fb, google or mac and a non-empty
        // third-plate id. Example: loginType "fb" with an empty id gives no bind button, and the
        // change button then appears only if efunAccount was filled.
        final String loginType = DataHelper.getLoginType(getContext());
        LogUtil.i("loginType " + loginType);
        boolean isBindVisible = false;
        if ("baha".equals(loginType) || "fb".equals(loginType) || "google".equals(loginType) || "mac".equals(loginType)) {
            isBindVisible = true;
        }
        final String thirdPlateId = DataHelper.getAutoLoginThirdplateid(getContext());
        LogUtil.i("thirdPlateId " + thirdPlateId);
        if (TextUtils.isEmpty(thirdPlateId)) {
            isBindVisible = false;
        }
        if (isBindVisible) {
            ManageButton bind = new ManageButton(getContext(), "type_bind");
            bind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new dialog receives the captured login type and id, and this dialog is
                    // cancelled once it is shown.
                    ThirdBindDialog dialog = new ThirdBindDialog(getContext(), loginType, thirdPlateId);
                    dialog.show();
                    cancel();
                }
            });
            buttons.add(bind);
        } else if (!TextUtils.isEmpty(efunAccount)) {
            ManageButton change = new ManageButton(getContext(), "type_change");
            // efunAccount is reassigned above, so a final copy is needed for the anonymous
            // listener to capture it.
            final String finalEfunAccount = efunAccount;
            change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChangeDialog dialog = new ChangeDialog(getContext(), finalEfunAccount);
                    dialog.show();
                    cancel();
                }
            });
            buttons.add(change);
        }

        // Each website button appears only when its stored address is non-empty; the click handler
        // reads the address again at click time rather than reusing the value checked here.
        if (!TextUtils.isEmpty(DataHelper.getManageOfficialWebsite(getContext()))) {
            ManageButton officialWebsite = new ManageButton(getContext(), "type_official_website");
            officialWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sentIntent(DataHelper.getManageOfficialWebsite(getContext()));
                }
            });
            buttons.add(officialWebsite);
        }

        if (!TextUtils.isEmpty(DataHelper.getManageFacebookWebsite(getContext()))) {
            ManageButton fb = new ManageButton(getContext(), "type_facebook");
            fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sentIntent(DataHelper.getManageFacebookWebsite(getContext()));
                }
            });
            buttons.add(fb);
        }

        if (!TextUtils.isEmpty(DataHelper.getManageBahaWebsite(getContext()))) {
            ManageButton baha = new ManageButton(getContext(), "type_baha");
            baha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sentIntent(DataHelper.getManageBahaWebsite(getContext()));
                }
            });
            buttons.add(baha);
        }

        if (logoutListener != null) {
            ManageButton logout = new ManageButton(getContext(), "type_logout");
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored auto-login info is cleared before the listener runs, so the listener
                    // sees the logged-out state; the event is then logged and the dialog closed.
                    DataHelper.clearAutoLoginInfo(getContext());
                    logoutListener.afterLogout();
                    TrackUtil.eventLog(getContext(), "autoLoginOut");
                    cancel();
                }
            });
            buttons.add(logout);
        }

        // childWidth is used only in the fewer-than-four branch, where buttons get a fixed width
        // instead of sharing a row.
        final int childWidth = (int) getContext().getResources().getDimension(R.dimen.e_twui4_manage_item_width_in);
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.manage_btn_layout_1);
        LinearLayout layout2 = (LinearLayout) findViewById(R.id.manage_btn_layout_2);
        LinearLayout layout3 = (LinearLayout) findViewById(R.id.manage_btn_layout_3);
        // Four or five buttons are laid out two per row with equal weight: buttons 0 and 1 in the
        // first row, 2 and 3 in the second, and a fifth alone in the third row, filling it.
        if (buttons.size() >= 4) {
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            childParams.weight = 1.0f;
            childParams.setMargins(20,0,20,0);

            layout1.addView(buttons.get(0),childParams);
            layout1.addView(buttons.get(1),childParams);
            layout2.addView(buttons.get(2),childParams);
            layout2.addView(buttons.get(3),childParams);
            if (buttons.size() >= 5) {
                layout3.addView(buttons.get(4),childParams);
            }
        } else {
            // With one to three buttons each gets its own row: buttons 0 and 1 are centred at
            // childWidth with side margins, while a third fills the third row with no margins.
            // Example: three buttons occupy all three rows; a single button fills only the first
            // row and leaves the other two empty.
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(childWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            childParams.setMargins(20, 0, 20, 0);
            if (buttons.size() >= 3) {
                layout3.addView(buttons.get(2), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (buttons.size() >= 2) {
                layout2.setGravity(Gravity.CENTER);
                layout2.addView(buttons.get(1), childParams);
            }
            if (buttons.size() >= 1) {
                layout1.setGravity(Gravity.CENTER);
                layout1.addView(buttons.get(0), childParams);
            }
        }
    }

    /**
     * Opens the given address with an ACTION_VIEW intent; any exception, such as no app able to
     * handle it or an unparseable address, is printed and otherwise ignored, and the dialog stays
     * open.
     */
    private void sentIntent(String url) {
        try {
            LogUtil.i("url : " + url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
