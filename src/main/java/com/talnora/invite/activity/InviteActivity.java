/*
 * Hosts a Facebook friend-invite screen. On creation it copies the launch extras into static
 * EntryParams and SwitchEntity objects. It then logs in to Facebook and sends a binding command
 * that pairs the game uid with the Facebook user id. The response code decides whether the tabbed
 * UI is built, a wrong-binding dialog is offered, or the activity closes with a toast. Tabs are
 * fragments created lazily in one container and switched by show/hide, and every exit goes through
 * finish(), which notifies an external close callback.
 */
package com.talnora.invite.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.invite.controller.EntryParams;
import com.talnora.invite.controller.FacebookPlayingFriend;
import com.talnora.invite.controller.FragmentState;
import com.talnora.invite.controller.SwitchEntity;
import com.talnora.invite.facebook.EfunFacebookSDKApi;
import com.talnora.invite.fragment.BaseFragment;
import com.talnora.invite.fragment.FriendsPresentFragment;
import com.talnora.invite.fragment.InviteFriendsFragment;
import com.talnora.invite.fragment.RemoveBindingFragment;
import com.talnora.invite.fragment.StoredRewardFragment;
import com.talnora.invite.listener.FbInviteFeedCallback;
import com.talnora.invite.task.bean.BaseInviteBean;
import com.talnora.invite.task.bean.InviteBandingBean;
import com.talnora.invite.task.cmd.InviteBandingCmd;
import com.talnora.invite.task.cmd.RankUpdateTbingCmd;
import com.talnora.invite.ui.view.InviteActivityView;
import com.talnora.invite.ui.widget.WrongBindingDialogView;
import com.talnora.invite.util.EfunInviteAnalyticsUtil;
import com.talnora.invite.util.EfunLog;
import com.talnora.invite.util.EfunResponseHelper;
import com.facebook.efun.EfunFacebookProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The view and fragment fields stay null until the binding response succeeds, so initViews must
 * run before setCurrentFragment or any listener touches them.
 */
public class InviteActivity extends FragmentActivity {

    /**
     * Rebuilt from the intent on every onCreate, so a later launch overwrites the values seen
     * through getEntryParams(); it is null before the first onCreate.
     */
    public static EntryParams entryParams;

    /**
     * Holds feature flags from the launch intent; the value "1000" in fbrank or friendspay reveals
     * the matching tab button in initViews.
     */
    public static SwitchEntity switchEntity;

    /**
     * Keyed by FragmentState strings and holding only the fragments created so far, which lets the
     * show/hide loop in setCurrentFragment touch just those.
     */
    private HashMap<String, BaseFragment> fragments;

    /**
     * Id of the container view inside inviteActivityView that all tab fragments are added to.
     */
    private int fragmentContainer;

    private InviteActivityView inviteActivityView;

    /**
     * Each of the four fragment fields stays null until its tab is first selected; non-null means
     * it has already been added to the container.
     */
    private InviteFriendsFragment inviteFriendsFragment;

    private FriendsPresentFragment friendsPresentFragment;

    private StoredRewardFragment storedRewardFragment;

    private RemoveBindingFragment removeBindingFragment;

    /**
     * Set only on Facebook login success; the wrong-binding dialog's confirm button reads its user
     * id.
     */
    public static EfunFacebookProxy.User mFbUser;

    /**
     * Reset to an empty list each time initViews runs.
     */
    public static ArrayList<FacebookPlayingFriend> playingFriends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EfunLog.i("InviteActivity onCreate");
        // The SDK is initialised and the intent read before login because the success callback
        // reads getEntryParams().getUid().
        EfunFacebookSDKApi.getInstance().init(this);
        receiverIntentData();
        EfunFacebookSDKApi.getInstance().login(InviteActivity.this, new EfunFacebookProxy.EfunFbLoginCallBack() {
            @Override
            public void onSuccess(EfunFacebookProxy.User user) {
                mFbUser = user;
                // Pairs the game uid from the launch extras with the Facebook user id just
                // returned by login.
                InviteBandingCmd inviteBandingCmd = new InviteBandingCmd(InviteActivity.this, getEntryParams().getUid(), user.getUserId());
                inviteBandingCmd.setCommandMsg("Loading");
                inviteBandingCmd.setCallback(new EfunCommandCallBack() {
                    @Override
                    public void cmdCallBack(EfunCommand efunCommand) {
                        InviteBandingBean inviteBandingBean = EfunResponseHelper.getInviteBandingBean(efunCommand.getResponse());
                        // Codes 1000 and 1006 are both treated as a usable binding; the content
                        // view is set only here, so the screen stays empty until the server
                        // answers.
                        if ("1000".equals(inviteBandingBean.getCode()) || "1006".equals(inviteBandingBean.getCode())) {
                            initViews();
                            initListener();
                        } else if ("1014".equals(inviteBandingBean.getCode())) {
                            showWrongBindingDialog(inviteBandingBean.getMessage(), inviteBandingBean.getFbid());
                        } else {
                            // Any other code closes the activity; the toast is skipped when the
                            // message is empty.
                            toastMessage(inviteBandingBean.getMessage());
                            InviteActivity.this.finish();
                        }
                    }
                });
                // Runs asynchronously, so cmdCallBack fires later, after onCreate has returned.
                EfunCommandExecute.getInstance().asynExecute(InviteActivity.this, inviteBandingCmd);
            }

            @Override
            public void onError(String msg) {
                // Login error and cancel both close the screen; finish() then reports the close to
                // the external listener.
                EfunLog.e("InviteActivity fblogin onError: " + msg);
                toastResString("com_talnora_invite_fblogin_error_toast");
                InviteActivity.this.finish();
            }

            @Override
            public void onCancel() {
                toastResString("com_talnora_invite_fblogin_cancel_toast");
                InviteActivity.this.finish();
            }
        });
    }

    private void initViews() {
        inviteActivityView = new InviteActivityView(this);
        // Only an exact "1000" changes visibility; null or any other value leaves the button as
        // InviteActivityView created it.
        if ("1000".equals(getSwitchEntity().getFbrank())) {
            inviteActivityView.getSelectBar().getFriendsPresentBtn().setVisibility(View.VISIBLE);
        }
        if ("1000".equals(getSwitchEntity().getFriendspay())) {
            inviteActivityView.getSelectBar().getStoredRewardBtn().setVisibility(View.VISIBLE);
        }
        setContentView(inviteActivityView);
        fragmentContainer = inviteActivityView.getFragmentContainer_id();
        // The map must exist before setCurrentFragment, whose loop iterates it.
        fragments = new HashMap<>();
        playingFriends = new ArrayList<>();
        // The invite tab is the default one shown first.
        setCurrentFragment(FragmentState.Fragment_State_InviteFriends);
    }

    private void initListener() {

        // Closing goes through finish(), so the external close callback fires.
        inviteActivityView.getTitleView().getClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteActivity.this.finish();
            }
        });

        inviteActivityView.getSelectBar().getInviteFriendsBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentFragment(FragmentState.Fragment_State_InviteFriends);
            }
        });

        inviteActivityView.getSelectBar().getFriendsPresentBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentFragment(FragmentState.Fragment_State_FriendsPresent);
            }
        });

        inviteActivityView.getSelectBar().getStoredRewardBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentFragment(FragmentState.Fragment_State_StoredReward);
            }
        });

        inviteActivityView.getSelectBar().getRemoveBindingBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentFragment(FragmentState.Fragment_State_RemoveBinding);
            }
        });

    }

    /**
     * Highlights the tab and title, lazily adds the chosen fragment, then shows it and hides the
     * rest in one transaction. For example, choosing invite then stored reward adds two fragments
     * and shows only the second; choosing invite again adds nothing, shows invite and hides stored
     * reward. The analytics event fires on every selection, even a repeat one.
     */
    private void setCurrentFragment(String fragmentState) {
        inviteActivityView.getSelectBar().selectHighLigntBtn(fragmentState);
        inviteActivityView.getTitleView().setTitleBackgrund(fragmentState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // These four checks are independent; an unknown state adds nothing and the loop below
        // hides every existing fragment.
        if (fragmentState.equals(FragmentState.Fragment_State_InviteFriends)) {
            if (inviteFriendsFragment == null) {
                inviteFriendsFragment = new InviteFriendsFragment();
                fragments.put(FragmentState.Fragment_State_InviteFriends, inviteFriendsFragment);
                fragmentTransaction.add(fragmentContainer, inviteFriendsFragment, FragmentState.Fragment_State_InviteFriends);
            }
            trackGAEvent("invite_friend");
        }

        if (fragmentState.equals(FragmentState.Fragment_State_FriendsPresent)) {
            if (friendsPresentFragment == null) {
                friendsPresentFragment = new FriendsPresentFragment();
                fragments.put(FragmentState.Fragment_State_FriendsPresent, friendsPresentFragment);
                fragmentTransaction.add(fragmentContainer, friendsPresentFragment, FragmentState.Fragment_State_FriendsPresent);
            }
            trackGAEvent("friend_presented");
        }

        if (fragmentState.equals(FragmentState.Fragment_State_StoredReward)) {
            if (storedRewardFragment == null) {
                storedRewardFragment = new StoredRewardFragment();
                fragments.put(FragmentState.Fragment_State_StoredReward, storedRewardFragment);
                fragmentTransaction.add(fragmentContainer, storedRewardFragment, FragmentState.Fragment_State_StoredReward);
            }
            trackGAEvent("store_award");
        }

        if (fragmentState.equals(FragmentState.Fragment_State_RemoveBinding)) {
            if (removeBindingFragment == null) {
                removeBindingFragment = new RemoveBindingFragment();
                fragments.put(FragmentState.Fragment_State_RemoveBinding, removeBindingFragment);
                fragmentTransaction.add(fragmentContainer, removeBindingFragment, FragmentState.Fragment_State_RemoveBinding);
            }
            trackGAEvent("unbind");
        }

        // Show/hide instead of replace keeps each fragment instance and its state alive across tab
        // switches.
        for(Map.Entry<String, BaseFragment> entry : fragments.entrySet()){
            if (fragmentState.equals(entry.getKey())) {
                fragmentTransaction.show(entry.getValue());
            } else {
                fragmentTransaction.hide(entry.getValue());
            }
        }

        // One commit applies the add, the show and every hide together.
        fragmentTransaction.commit();
    }

    /**
     * Missing extras come back from getStringExtra as null and are stored as null.
     */
    private void receiverIntentData() {
        Intent intent = getIntent();
        entryParams = new EntryParams();
        entryParams.setUid(intent.getStringExtra("uid"));
        entryParams.setServercode(intent.getStringExtra("servercode"));
        entryParams.setLanguage(intent.getStringExtra("language"));
        entryParams.setRoleid(intent.getStringExtra("roleid"));
        entryParams.setRolename(intent.getStringExtra("rolename"));

        switchEntity = new SwitchEntity();
        switchEntity.setExplainUrl(intent.getStringExtra(SwitchEntity.EXPLAINURL));
        switchEntity.setInviteContent(intent.getStringExtra(SwitchEntity.INVITECONTENT));
        switchEntity.setLikeUrl(intent.getStringExtra(SwitchEntity.LIKEURL));
        switchEntity.setActivityNoticeType(intent.getStringExtra(SwitchEntity.ACTIVITYNOTICETYPE));
        switchEntity.setFriendspay(intent.getStringExtra(SwitchEntity.FRIENDSPAY));
        switchEntity.setFbrank(intent.getStringExtra(SwitchEntity.FBRANK));
    }

    /**
     * Looks up a string resource by its name; nothing is shown if the name or the resolved text is
     * empty.
     */
    public void toastResString(String rStringName) {
        if (!TextUtils.isEmpty(rStringName)) {
            String toastTip = EfunResourceUtil.findStringByName(this, rStringName);
            if (!TextUtils.isEmpty(toastTip)) {
                Toast.makeText(InviteActivity.this, toastTip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Null or empty messages are ignored silently.
     */
    public void toastMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(InviteActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a title-less transparent dialog that cannot be dismissed by touching outside; each
     * way out either finishes the activity or rebinds.
     */
    private void showWrongBindingDialog(String message, String fbid) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting on ACTION_UP finishes once per back press; returning false still lets the
                // dialog handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    InviteActivity.this.finish();
                }
                return false;
            }
        });
        WrongBindingDialogView dialogView = new WrongBindingDialogView(this, message, fbid);
        dialogView.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining the rebind closes both the dialog and the activity.
                dialog.dismiss();
                InviteActivity.this.finish();
            }
        });
        dialogView.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mFbUser is set by the login success callback, which is the only path that opens
                // this dialog.
                RankUpdateTbingCmd updateTbingCmd = new RankUpdateTbingCmd(InviteActivity.this, InviteActivity.getEntryParams().getUid(), mFbUser.getUserId());
                updateTbingCmd.setCallback(new EfunCommandCallBack() {
                    @Override
                    public void cmdCallBack(EfunCommand efunCommand) {
                        BaseInviteBean bean = EfunResponseHelper.getBaseInviteBean(efunCommand.getResponse());
                        if (bean != null) {
                            // The server message is toasted whatever the code; only 1000 closes
                            // the dialog and activity, while other codes leave the dialog open so
                            // the user can retry or cancel.
                            if (!TextUtils.isEmpty(bean.getMessage())) {
                                Toast.makeText(InviteActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            if ("1000".equals(bean.getCode())) {
                                dialog.dismiss();
                                InviteActivity.this.finish();
                            }
                        }
                    }
                });
                // Sent without a loading message, unlike the binding command.
                EfunCommandExecute.getInstance().asynExecute(InviteActivity.this, updateTbingCmd);
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        EfunLog.i("InviteActivity onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode);
        // The Facebook SDK sees the result first so its login and share flows complete; after that
        // it goes only to the invite fragment, if created.
        EfunFacebookSDKApi.getInstance().onActivityResult(this, requestCode, resultCode, data);
        if (inviteFriendsFragment != null) {
            inviteFriendsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EfunLog.i("InviteActivity onDestroy");
        // Lets the SDK wrapper release what it holds for this activity.
        EfunFacebookSDKApi.getInstance().onDestroy(this);
    }

    /**
     * The pause, resume, start and stop overrides only log lifecycle transitions.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EfunLog.i("InviteActivity onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        EfunLog.i("InviteActivity onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        EfunLog.i("InviteActivity onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        EfunLog.i("InviteActivity onStop");
    }

    @Override
    public void finish() {
        // Every exit path calls this method, so the external closeFbInvite hook runs on each
        // close; it is skipped when no callback is registered.
        super.finish();
        if (FbInviteFeedCallback.getInstance().getEfunFBCallBack() != null) {
            FbInviteFeedCallback.getInstance().getEfunFBCallBack().closeFbInvite();
        }
    }

    /**
     * The back key finishes the activity, and finish() notifies the external listener.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns null until an InviteActivity has run onCreate.
     */
    public static SwitchEntity getSwitchEntity() {
        return switchEntity;
    }

    /**
     * Returns the params from the most recent launch, or null before any onCreate.
     */
    public static EntryParams getEntryParams() {
        return entryParams;
    }

    public void trackGAEvent(String eventName) {
        // Sends the event by name with no extra parameters.
        EfunInviteAnalyticsUtil.trackFirebaseEvent(this, eventName, null);
    }
}
