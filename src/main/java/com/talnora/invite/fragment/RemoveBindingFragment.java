/*
 * Shows the Facebook account bound to the invite feature and lets the player unbind it. initViews
 * reads its widgets from the view built in getContentView, so it needs that view to exist first.
 * initDatas fills the avatar and name from the shared InviteActivity.mFbUser, and fetches the
 * profile only when no name is cached. The remove button logs an analytics event and opens a
 * confirmation dialog. Confirming sends RankUpdateTbingCmd asynchronously with the game uid and
 * the bound Facebook id, and the response code decides whether only the dialog or the whole
 * activity closes.
 */
package com.talnora.invite.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.invite.activity.InviteActivity;
import com.talnora.invite.controller.FragmentState;
import com.talnora.invite.facebook.EfunFacebookSDK;
import com.talnora.invite.facebook.EfunFacebookSDKApi;
import com.talnora.invite.facebook.UserMessage;
import com.talnora.invite.task.bean.BaseInviteBean;
import com.talnora.invite.task.cmd.RankUpdateTbingCmd;
import com.talnora.invite.ui.view.RemoveBindingFragmentView;
import com.talnora.invite.ui.widget.CircleImageView;
import com.talnora.invite.ui.widget.RemovoBindingDialogView;
import com.talnora.invite.util.EfunInviteAnalyticsUtil;
import com.talnora.invite.util.EfunLog;
import com.talnora.invite.util.EfunResourceHelper;
import com.talnora.invite.util.EfunResponseHelper;
import com.facebook.internal.ImageRequest;

/**
 * 解除绑定界面
 *
 */

public class RemoveBindingFragment extends BaseFragment {

    /**
     * Root view created in getContentView; initViews pulls the avatar, name and button out of it,
     * so it must be set before initViews runs.
     */
    RemoveBindingFragmentView removeBindingFragmentView;
    private CircleImageView userIcon;
    private TextView userName;
    private ImageButton removeButton;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Marks this fragment as the RemoveBinding state as soon as it is attached.
        stateFlag = FragmentState.Fragment_State_RemoveBinding;
    }

    @Override
    protected View getContentView() {
        removeBindingFragmentView = new RemoveBindingFragmentView(mActivity);
        return removeBindingFragmentView;
    }

    @Override
    protected void initViews() {
        userIcon = removeBindingFragmentView.getUserIcon();
        userName = removeBindingFragmentView.getUserName();
        removeButton = removeBindingFragmentView.getRemoveButton();
    }

    @Override
    protected void initDatas() {

        // Loads the bound user's 96x96 profile picture into the circular avatar; if loading fails,
        // Glide shows the default icon drawable found by resource name.
        Glide.with(mActivity).
                load(ImageRequest.getProfilePictureUri(InviteActivity.mFbUser.getUserId(), 96, 96)).
                error(EfunResourceHelper.findDrawableIdByName(mActivity,"efun_social_facebook_user_default_icon")).
                into(userIcon);
        //name
        if (TextUtils.isEmpty(InviteActivity.mFbUser.getName())) {
            // No cached name, so the profile is fetched; on success the name is written back to
            // mFbUser, so a later initDatas takes the else branch instead of fetching again.
            EfunFacebookSDKApi.getInstance().getUserProfile(getActivity(),
                    96, 96, false, new EfunFacebookSDK.GetUserProfileCallback() {
                        @Override
                        public void onSuccess(UserMessage userMessage) {
                            InviteActivity.mFbUser.setName(userMessage.getFBUserName());
                            userName.setText(userMessage.getFBUserName());
                        }

                        @Override
                        public void onError() {
                            // On failure the name field is left empty and the error is only
                            // logged.
                            EfunLog.e("RemoveBindingFragment getUserProfile onError !");
                        }
                    });
        } else {
            userName.setText(InviteActivity.mFbUser.getName());
        }

    }

    @Override
    protected void initListeners() {
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the dialog opens, so it is counted even if the player
                // cancels.
                EfunInviteAnalyticsUtil.trackFirebaseEvent(mActivity,"unbind_button",null);
                showDialog();
            }
        });
    }

    private void showDialog() {
        // Declared final so the cancel and confirm listeners, and the command callback, can
        // dismiss this same dialog.
        final Dialog dialog = new Dialog(mActivity);
        // Removing the title and making the window background transparent leaves only the custom
        // dialog view visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RemovoBindingDialogView removovbindingDialogView = new RemovoBindingDialogView(mActivity);

        removovbindingDialogView.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        removovbindingDialogView.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new command is built on each confirm click from the player's uid in the entry
                // params and the Facebook id of the bound user.
                RankUpdateTbingCmd rankUpdateTbingCmd=new RankUpdateTbingCmd(
                        mActivity, InviteActivity.getEntryParams().getUid(),
                        InviteActivity.mFbUser.getUserId());
                rankUpdateTbingCmd.setCallback(new EfunCommandCallBack() {
                    @Override
                    public void cmdCallBack(EfunCommand cmd) {
                        BaseInviteBean baseInviteBean= EfunResponseHelper.getBaseInviteBean(cmd.getResponse());
                        // If the response cannot be parsed into a bean, nothing happens: no toast,
                        // and the dialog stays open.
                        if(baseInviteBean!=null){

                            if(!TextUtils.isEmpty(baseInviteBean.getMessage()))
                                Toast.makeText(mActivity,baseInviteBean.getMessage(),Toast.LENGTH_SHORT).show();
                            // Code "1000" closes the dialog and the whole activity; any other
                            // code closes only the dialog and keeps this screen.
                            if("1000".equals(baseInviteBean.getCode())){
                                dialog.dismiss();
                                mActivity.finish();
                            }else{
                                dialog.dismiss();
                            }
                        }

                    }
                });
                // Runs asynchronously; the dialog stays open until the callback dismisses it.
                EfunCommandExecute.getInstance().asynExecute(mActivity,rankUpdateTbingCmd);
            }
        });


        // The custom view is attached before show() so the dialog opens with its final content.
        dialog.setContentView(removovbindingDialogView);
        dialog.show();
    }
}
