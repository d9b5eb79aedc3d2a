/*
 * Presents the password-change form as a fragment that serves as the presenter's view: it wires
 * the fields, hands the trimmed inputs to ChangePasswordPresenter and reacts when the presenter
 * reports success. Checking, loading and error toasts all come from the presenter through the View
 * methods inherited from BaseView. On success, the login parameters produced after the change go
 * to the entrance's loginSucceed, and the hosting activity is finished.
 */
package com.talnora.tc.modules.change;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.tc.R;
import com.talnora.tc.entrance.EfunTwuiEntrance;
import com.talnora.tc.managers.DataHelper;
import com.talnora.tc.modules.base.BaseFragment;

public class ChangeFragment extends BaseFragment implements ChangeContract.View {
    /**
     * Value returned by getFlag for this fragment.
     */
    public static final String FLAG = "Flag_Change";

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_change;
    }

    @Override
    protected void initViews() {
        //change_title
        RelativeLayout title = mLayout.findViewById(R.id.change_title);
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the previous entry on the fragment back stack instead of closing
                // the activity.
                getFragmentManager().popBackStack();
            }
        });
        ((TextView) title.findViewById(R.id.title)).setText(getString(R.string.e_twui4_change_password));

        //change_account
        LinearLayout accountLayout = mLayout.findViewById(R.id.change_account);
        final EditText account = accountLayout.findViewById(R.id.account);
        // Unlike the dialog version, the account field stays editable, and NEXT moves focus on to
        // the next field.
        account.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountLayout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account.setText("");
            }
        });

        //change_password_old
        LinearLayout oldPasswordLayout = mLayout.findViewById(R.id.change_password_old);
        ((TextView) oldPasswordLayout.findViewById(R.id.hint)).setText(R.string.e_twui4_change_old_pass);
        final EditText oldPassword = oldPasswordLayout.findViewById(R.id.password);
        oldPassword.setHint("");
        oldPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Prefills the account that DataHelper holds, if there is one, and the user may still
        // overwrite it; getAccount is read twice, once for the check and once for the value.
        if (!TextUtils.isEmpty(DataHelper.getAccount(getContext()))) {
            account.setText(DataHelper.getAccount(getContext()));
        }
        // This listener replaces the one set above, since a view keeps a single click listener, so
        // clearing also wipes the old password and moves focus back to the account field.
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
                // Same eye toggle as the other password fields: checked shows plain text,
                // unchecked masks it.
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

        // A new presenter is built each time initViews runs, with this fragment as its view; only
        // the confirm listener holds it.
        final ChangeContract.Presenter presenter = new ChangePasswordPresenter(this);

        //change_confirm
        mLayout.findViewById(R.id.change_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inputs are trimmed before the presenter checks them, so fields holding only
                // whitespace fail its emptiness checks.
                presenter.change(account.getText().toString().trim(), oldPassword.getText().toString().trim(), newPassword.getText().toString().trim(), againPassword.getText().toString().trim());
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void changeSucceed(final LoginParameters loginParameters) {
        toast(getResources().getString(R.string.e_twui4_t_change_success), new TaostCallback() {
            @Override
            public void callback() {
                EfunTwuiEntrance.loginSucceed(getContext(), loginParameters);
                getActivity().finish();
            }
        });
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

}
