/*
 * Shows a standalone password-change dialog that checks the four fields itself, sends the change
 * request in the background and, on success, stores the new credentials and closes. init builds
 * and wires the form once, from the constructor. The confirm button trims the inputs and passes
 * them to change, which shows the progress dialog before running the command and hides it first
 * thing in the callback. Unlike the fragment flow, no login follows the change here.
 */
package com.talnora.tc.modules.change;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.platform.login.comm.execute.EfunChangePasswordCmd;
import com.talnora.tc.R;
import com.talnora.tc.managers.Constants;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.managers.DomainHelper;
import com.talnora.tc.network.been.BaseResponse;
import com.talnora.tc.util.GsonUtil;
import com.talnora.tc.util.LogUtil;

public class ChangeDialog extends Dialog {
    private Context mContext;
    private View mLayout;
    /**
     * Account to prefill; when it is non-empty, the account field is locked to this value.
     */
    private String mAccount;
    /**
     * Created on first use by showLoading and then reused, so repeated submits show one progress
     * dialog rather than stacking new ones.
     */
    private ProgressDialog mProgressDialog;

    public ChangeDialog(Context context, String account) {
        super(context);
        this.mContext = context;
        this.mAccount = account;

        init();
    }

    /**
     * Each section is found by its container id first because the hint, password and eye ids
     * repeat across sections, and a lookup on mLayout alone would return only the first match.
     */
    private void init() {
        // A touch outside the window does not cancel the dialog, so a stray tap does not lose the
        // typed form.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature has to run before setContentView below; Android throws once content has
        // been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Dimension resources resolve to float pixels, and the cast truncates them, e.g. 300.6
        // becomes 300.
        int height = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_height);
        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_fragment_width);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        // The layout is inflated with a null parent, so the explicit size params passed to
        // setContentView decide the dialog's size.
        mLayout = getLayoutInflater().inflate(R.layout.e_twui4_fragment_change, null);
        setContentView(mLayout, params);

        //change_title
        RelativeLayout title = mLayout.findViewById(R.id.change_title);
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) title.findViewById(R.id.title)).setText(mContext.getString(R.string.e_twui4_change_password));

        //change_account
        LinearLayout accountLayout = mLayout.findViewById(R.id.change_account);
        final EditText account = accountLayout.findViewById(R.id.account);
        // A supplied account is shown in grey and made unfocusable, so only that account's
        // password can be changed; with a null or empty account the field stays editable.
        if (!TextUtils.isEmpty(mAccount)) {
            account.setText(mAccount);
            account.setTextColor(Color.parseColor("#949494"));
            account.setFocusable(false);
            account.setFocusableInTouchMode(false);
        }
        // The clear button is hidden in every case, whether or not an account was supplied.
        accountLayout.findViewById(R.id.clear).setVisibility(View.GONE);

        //change_password_old
        LinearLayout oldPasswordLayout = mLayout.findViewById(R.id.change_password_old);
        ((TextView) oldPasswordLayout.findViewById(R.id.hint)).setText(R.string.e_twui4_change_old_pass);
        final EditText oldPassword = oldPasswordLayout.findViewById(R.id.password);
        // The label sits in the separate hint TextView, so the EditText's own hint is blanked.
        oldPassword.setHint("");
        // NEXT moves keyboard focus on to the next field instead of closing the keyboard.
        oldPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountLayout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account.setText("");
                oldPassword.setText("");
                account.requestFocus();
            }
        });
        ((CheckBox) oldPasswordLayout.findViewById(R.id.eye)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the old password shows as plain text; when unchecked, the password
                // variation is restored and masks it again.
                if (isChecked) {
                    oldPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        //change_password_new
        LinearLayout newPasswordLayout = mLayout.findViewById(R.id.change_password_new);
        ((TextView) newPasswordLayout.findViewById(R.id.hint)).setText(R.string.e_twui4_new_pass);
        final EditText newPassword = newPasswordLayout.findViewById(R.id.password);
        newPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        ((CheckBox) newPasswordLayout.findViewById(R.id.eye)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        //change_password_again
        LinearLayout againPasswordLayout = mLayout.findViewById(R.id.change_password_again);
        ((TextView) againPasswordLayout.findViewById(R.id.hint)).setText(R.string.e_twui4_confirm_new_pass);
        final EditText againPassword = againPasswordLayout.findViewById(R.id.password);
        againPassword.setHint("");
        // DONE on the last field closes the keyboard; submitting still needs the confirm button.
        againPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        ((CheckBox) againPasswordLayout.findViewById(R.id.eye)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    againPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    againPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        //change_confirm
        mLayout.findViewById(R.id.change_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four values are trimmed, so " abc123 " is checked and sent as "abc123", and
                // a field holding only spaces counts as empty.
                change(account.getText().toString().trim(), oldPassword.getText().toString().trim(),
                        newPassword.getText().toString().trim(), againPassword.getText().toString().trim());
            }
        });
    }

    /**
     * Builds a custom centred toast: white text on black at alpha 150 of 255 (about 59% opaque),
     * with a corner radius equal to the padding and its width capped at the toast width dimension.
     */
    private void toast(String msg) {
        int padding = (int) getContext().getResources().getDimension(R.dimen.e_twui4_toast_padding);
        int width = (int) getContext().getResources().getDimension(R.dimen.e_twui4_toast_width);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.BLACK);
        gradientDrawable.setAlpha(150);
        gradientDrawable.setCornerRadius(padding);
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setMaxWidth(width);
        textView.setTextColor(Color.WHITE);
        // setBackground exists only from API 16, so older devices get the same drawable through
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(gradientDrawable);
        } else {
            textView.setBackgroundDrawable(gradientDrawable);
        }
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(msg);

        Toast toast = new Toast(getContext());
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(mContext.getString(R.string.e_twui4_progress_msg));
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.show();
    }

    /**
     * Does nothing if showLoading never ran; cancel also dismisses the progress dialog.
     */
    public void hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: account and old
     * password present, both new fields present, new password length, then the two new entries
     * equal. Only when all of them pass is the network call made. Example: a new password of
     * "12345" fails on length (5) before equality is checked, even if the second entry differs.
     */
    public void change(final String account, final String oldPass, final String newPass, final String newPass2) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(oldPass)) {
            toast(getResourceString(R.string.e_twui4_t_account_oldpass_empty));
            return;
        }

        if (TextUtils.isEmpty(newPass) || TextUtils.isEmpty(newPass2)) {
            toast(getResourceString(R.string.e_twui4_t_newpass_empty));
            return;
        }

        // Both bounds are inclusive: 6 and 18 characters pass, 5 and 19 fail. Only newPass is
        // measured, and newPass2 then has to match it exactly.
        if (newPass.length() < 6 || newPass.length() > 18) {
            toast(getResourceString(R.string.e_twui4_t_password_format2));
            return;
        }

        if (!newPass.equals(newPass2)) {
            toast(getResourceString(R.string.e_twui4_t_password_equal));
            return;
        }

        showLoading();
        EfunChangePasswordCmd changePasswordCmd = new EfunChangePasswordCmd(mContext, account, oldPass, newPass);
        // The command gets both a preferred and a spare login domain from DomainHelper.
        changePasswordCmd.setPreferredUrl(DomainHelper.getLoginPreferredUrl(getContext()));
        changePasswordCmd.setSparedUrl(DomainHelper.getLoginSpareUrl(getContext()));
        changePasswordCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                // Loading is hidden before parsing, so it is already closed whatever the reply
                // holds.
                hideLoading();
                LogUtil.logJson("change", command.getResponse());
                BaseResponse response = GsonUtil.getGson().fromJson(command.getResponse(), BaseResponse.class);
                // A null response or a missing code is reported as a timeout; for example, an
                // empty body makes Gson return null.
                if (response == null || TextUtils.isEmpty(response.getCode())) {
                    toast(getContext().getString(R.string.e_twui4_t_time_out));
                } else {
                    if (Constants.Result.RETURN_SUCCESS.equals(response.getCode())) {
                        // The account is stored with the new password before the dialog closes, so
                        // later reads through DataHelper see the updated credentials.
                        DataHelper.saveAccountInfo(getContext(), account, newPass);
                        toast(response.getMessage());
                        // cancel rather than dismiss, so any cancel listener the caller set also
                        // runs.
                        cancel();
                    } else {
                        // A failure with no message is only logged, so the user sees no toast and
                        // the dialog stays open for another try.
                        if (TextUtils.isEmpty(response.getMessage())) {
                            LogUtil.e("change password fail without message!");
                        } else {
                            LogUtil.e("change password fail : " + response.getMessage());
                            toast(response.getMessage());
                        }
                    }
                }
            }
        });
        // The command runs in the background, so change returns at once and the callback above
        // delivers the result.
        EfunCommandExecute.getInstance().asynExecute(mContext, changePasswordCmd);
    }

    private String getResourceString(int id) {
        return getContext().getResources().getString(id);
    }

}
