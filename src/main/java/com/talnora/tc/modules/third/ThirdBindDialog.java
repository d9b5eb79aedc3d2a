/*
 * Shows a fixed-size, untitled dialog where the user enters an account and password to bind an
 * already known third-party id to that account. The confirm button checks the input locally, then
 * sends a bind command asynchronously. Its callback parses the JSON reply and, on success, saves
 * the credentials, logs a tracking event for the platform and closes the dialog. The type and
 * thirdId given to the constructor are kept in fields and read only when confirm is pressed. Every
 * message shown to the user goes through a custom centered toast built in code.
 */
package com.talnora.tc.modules.third;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.platform.login.comm.execute.EfunBindCmd;
import com.talnora.tc.R;
import com.talnora.tc.managers.Constants;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.TrackUtil;

public class ThirdBindDialog extends Dialog {

    /**
     * Platform key such as "fb", "google", "baha" or "mac"; it is sent as the bind platform and
     * picks the tracking event name on success.
     */
    private String type;
    /**
     * Id of the user on that platform, sent as the id to be bound.
     */
    private String thirdId;

    /**
     * All setup runs in the constructor, so the fields are assigned before init wires the
     * listeners that read them.
     */
    public ThirdBindDialog(Context context, String type, String thirdId) {
        super(context);
        this.type = type;
        this.thirdId = thirdId;
        init();
    }

    private void init() {
        // Taps outside do not dismiss the dialog; the tb_back button and a successful bind both
        // call cancel.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature must run before any content is set or the platform throws, so it comes
        // ahead of inflation and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Size comes from dimension resources and is passed as layout params, so the dialog does
        // not just wrap its content.
        int height = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_height);
        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_width);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        // Inflated with a null parent because setContentView supplies the params built just above.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.e_twui4_dialog_third_bind, null);
        setContentView(view, params);
        view.findViewById(R.id.tb_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        //account
        LinearLayout accountLayout = (LinearLayout) view.findViewById(R.id.tb_account_layout);
        // The account row's hint label is set in code to the account caption.
        TextView hint = (TextView) accountLayout.findViewById(R.id.hint);
        hint.setText(R.string.e_twui4_efun_account);
        final EditText account = (EditText) accountLayout.findViewById(R.id.account);
        //password
        final EditText password = (EditText) view.findViewById(R.id.tb_password_layout).findViewById(R.id.password);
        CheckBox eye = (CheckBox) view.findViewById(R.id.tb_password_layout).findViewById(R.id.eye);
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows the password as plain text; unchecked restores the masked password
                // variation.
                if (isChecked)
                    password.setInputType(InputType.TYPE_CLASS_TEXT);
                else
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        //clear
        accountLayout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both fields, not only the account, and returns focus to the account box.
                account.setText("");
                password.setText("");
                account.requestFocus();
            }
        });
        //confirm bind
        view.findViewById(R.id.tb_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both inputs are trimmed, so spaces around them neither count toward length nor
                // reach the server.
                String acc = account.getText().toString().trim();
                String pass = password.getText().toString().trim();
                if (TextUtils.isEmpty(acc) || TextUtils.isEmpty(pass)) {
                    toast(getContext().getString(R.string.e_twui4_t_account_pass_empty));
                } else if (acc.matches("^[a-zA-Z]\\w{5,17}$")) {
                    // Case-insensitive check for a reserved prefix: "Efun01" lowercases to
                    // "efun01", which is efun plus two characters, so it is refused.
                    if (acc.toLowerCase().matches("^(efun|yh)[\\w\\W]{1,46}$")) {
                        toast(getContext().getString(R.string.e_twui4_t_account_format2));
                    } else if (pass.length() >= 6 && pass.length() <= 18) {
                        bindThirdIdWithEfunAccount(thirdId, type, acc, pass);
                    } else {
                        toast(getContext().getString(R.string.e_twui4_t_password_format));
                    }
                } else {
                    toast(getContext().getString(R.string.e_twui4_t_account_format));
                }
            }
        });
    }

    /**
     * Sends the bind request and handles its reply; the empty string and "android" are fixed
     * command arguments, and the advertiser and partner names come from stored data.
     */
    private void bindThirdIdWithEfunAccount(String thirdPlateId, final String thirdPlate, final String account, final String password) {
        String advertisersName = DataHelper.getAdvertisersName(getContext());
        String partnerName = DataHelper.getPartnerName(getContext());
        EfunBindCmd bindCmd = new EfunBindCmd(getContext(), thirdPlateId, account, password, "", thirdPlate, "android", advertisersName, partnerName);
        // Both a preferred and a spare login URL are set on the command.
        bindCmd.setPreferredUrl(DomainHelper.getLoginPreferredUrl(getContext()));
        bindCmd.setSparedUrl(DomainHelper.getLoginSpareUrl(getContext()));
        bindCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                LogUtil.logJson( command.getResponse());
                // A reply that parses to null or carries no code is reported as a timeout.
                ThirdBindResponse response = GsonUtil.getGson().fromJson(command.getResponse(), ThirdBindResponse.class);
                if (response == null || TextUtils.isEmpty(response.getCode())) {
                    toast(getContext().getString(R.string.e_twui4_t_time_out));
                } else {
                    if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                        // On success, stored auto-login data is cleared before the new account and
                        // password are saved.
                        DataHelper.clearAutoLoginInfo(getContext());
                        DataHelper.saveAccountInfo(getContext(), account, password);
                        // Only these four platforms log a tracking event; any other type still
                        // succeeds without one.
                        switch (thirdPlate) {
                            case "fb":
                                TrackUtil.eventLog(getContext(), "fbBind", String.valueOf(response.getUserid()), response.getSign());
                                break;
                            case "google":
                                TrackUtil.eventLog(getContext(), "gooBind", String.valueOf(response.getUserid()), response.getSign());
                                break;
                            case "baha":
                                TrackUtil.eventLog(getContext(), "bahaBind", String.valueOf(response.getUserid()), response.getSign());
                                break;
                            case "mac":
                                TrackUtil.eventLog(getContext(), "deviceBind", String.valueOf(response.getUserid()), response.getSign());
                                break;
                        }
                        toast(getContext().getString(R.string.e_twui4_bind_success));
                        // cancel closes the dialog once the success toast is shown.
                        cancel();
                    } else if (TextUtils.isEmpty(response.getMessage())) {
                        LogUtil.e("bindThirdIdWithEfunAccount fail without message!");
                    } else {
                        LogUtil.e("bindThirdIdWithEfunAccount fail : " + response.getMessage());
                        toast(response.getMessage());
                    }
                }
            }
        });
        // Runs asynchronously with the context held by EfunResConfiguration rather than the
        // dialog's own context.
        EfunCommandExecute.getInstance().asynExecute(EfunResConfiguration.mContext, bindCmd);
    }


    /**
     * Builds a custom Toast view in code: white centered text on a black rounded background, with
     * the padding also used as the corner radius and the width capped by a resource.
     */
    private void toast(String message) {
        int padding = (int) getContext().getResources().getDimension(R.dimen.e_twui4_toast_padding);
        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_toast_width);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.BLACK);
        // Alpha 150 of 255 leaves the background partly see-through.
        bg.setAlpha(150);
        bg.setCornerRadius(padding);
        TextView toast = new TextView(getContext());
        toast.setGravity(Gravity.CENTER);
        toast.setMaxWidth(width);
        toast.setTextColor(Color.WHITE);
        // setBackground exists from API 16; older versions fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            toast.setBackground(bg);
        } else {
            toast.setBackgroundDrawable(bg);
        }
        toast.setPadding(padding, padding, padding, padding);
        toast.setText(message);
        Toast t = new Toast(getContext());
        t.setView(toast);
        // Shown in the middle of the screen with no offset.
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }
}
