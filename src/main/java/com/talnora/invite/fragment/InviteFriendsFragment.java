/*
 * Builds the invite-friends screen: it loads gift progress from the server, share switches for
 * Facebook, LINE and WhatsApp, and up to 1000 invitable Facebook friends shown in a grid.
 * initDatas starts these three requests together and their callbacks may arrive in any order, so
 * the click handlers check for null data before using it. The rewardCode returned by
 * inviteView.initProgressBar is shared state: the award button claims it, and each claim or change
 * in the invited count redraws the progress bar to get the next code. Inviting sends the selected
 * friends through the Facebook SDK, reports the returned ids to the server and removes invited
 * friends from the grid. LINE and WhatsApp shares are recorded in onActivityResult by request
 * code, while the Facebook share is recorded in its own success callback.
 */
package com.talnora.invite.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.ApkUtil;
import com.talnora.invite.activity.InviteActivity;
import com.talnora.invite.controller.FacebookInvitableFriend;
import com.talnora.invite.controller.FragmentState;
import com.talnora.invite.controller.ShareSwitchEntity;
import com.talnora.invite.facebook.EfunFacebookSDK;
import com.talnora.invite.facebook.EfunFacebookSDKApi;
import com.talnora.invite.listener.shareCallback.EfunShareLisetner;
import com.talnora.invite.task.bean.BaseInviteBean;
import com.talnora.invite.task.bean.InviteFindAllGiftsAndfriendsBean;
import com.talnora.invite.task.bean.InviteGiftBean;
import com.talnora.invite.task.bean.InviteWriteFbFriendsBean;
import com.talnora.invite.task.cmd.InviteFindAllGiftsAndfriendsCmd;
import com.talnora.invite.task.cmd.InviteReceivedGiftPackageCmd;
import com.talnora.invite.task.cmd.InviteWriteFbFriendsCmd;
import com.talnora.invite.ui.adapter.InvitableFriendsAdapter;
import com.talnora.invite.ui.view.InviteFriendsFragmentView;
import com.talnora.invite.ui.widget.EfunProgressBar;
import com.talnora.invite.ui.widget.FacebookShareButton;
import com.talnora.invite.ui.widget.LineShareButton;
import com.talnora.invite.ui.widget.WhatsAppShareButton;
import com.talnora.invite.util.EfunInviteAnalyticsUtil;
import com.talnora.invite.util.EfunLog;
import com.talnora.invite.util.EfunResourceHelper;
import com.talnora.invite.util.EfunResponseHelper;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.facebook.efun.EfunFacebookProxy;
import com.facebook.efun.InviteFriend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 邀请好友
 */

public class InviteFriendsFragment extends BaseFragment {

    /**
     * Created in getContentView; initViews reads every widget from it, so it must already be set
     * when initViews runs.
     */
    private InviteFriendsFragmentView inviteView;
    /**
     * Reward code of the gift that can be claimed now, as returned by initProgressBar. An empty
     * value makes the award button show the "uncompleted" toast instead of sending a claim
     * request.
     */
    private String rewardCode = "";

    private EfunProgressBar progressBar;
    private Button invitationAward;

    private FacebookShareButton facebookShareButton;
    private LineShareButton lineShareButton;
    private WhatsAppShareButton whatsAppShareButton;
    private GridView gridView;
    private CheckBox allSelect;
    private Button inviteBotton;

    /**
     * Request codes passed to startActivityForResult; onActivityResult matches them to tell which
     * share app has returned.
     */
    private static final int REQUESTCODE_SHARE_WHATSAPP = 183;
    private static final int REQUESTCODE_SHARE_LINE = 184;

    /**
     * Given a fresh instance in initViews so that share clicks made before the switch response
     * arrives do not dereference null; the switch callback replaces it.
     */
    private ShareSwitchEntity shareEntity;
    /**
     * Data source for the grid. It stays null until the first successful friend fetch, is cleared
     * and refilled on later fetches, and loses entries as they are invited.
     */
    private ArrayList<FacebookInvitableFriend> invitableFriends;
    /**
     * Server snapshot of gifts and invited count, null until the gift request returns. It is
     * changed locally when a gift is claimed or the invited count changes, then passed back to
     * initProgressBar.
     */
    private InviteFindAllGiftsAndfriendsBean findAllGiftsAndfriendsBean;


    @Override
    protected View getContentView() {
        // Kept in a field because initViews and the callbacks reach widgets through it.
        inviteView = new InviteFriendsFragmentView(mActivity);
        return  inviteView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Tags this fragment with the invite-friends state as soon as it is attached.
        stateFlag = FragmentState.Fragment_State_InviteFriends;
    }

    @Override
    protected void initViews() {

        progressBar = inviteView.getProgressBar();
        invitationAward = inviteView.getInvitationAward();

        // Non-null placeholder until the switch callback replaces it.
        shareEntity = new ShareSwitchEntity();

        facebookShareButton = inviteView.getFacebookShareButton();
        lineShareButton = inviteView.getLineShareButton();
        whatsAppShareButton = inviteView.getWhatsAppShareButton();

        gridView = inviteView.getGridView();
        allSelect = inviteView.getAllSelect();
        inviteBotton = inviteView.getInviteBotton();
    }

    /**
     * Starts three independent asynchronous requests: gift progress, share switches and the
     * invitable-friend list. Nothing here waits for another request, so each callback fills only
     * its own fields.
     */
    @Override
    protected void initDatas() {
        //--------------------------------------  Progress start  --------------------------------------

        InviteFindAllGiftsAndfriendsCmd cmd = new InviteFindAllGiftsAndfriendsCmd(mActivity, InviteActivity.getEntryParams().getUid(), InviteActivity.getSwitchEntity().getActivityCode(mActivity),
                InviteActivity.getEntryParams().getServercode(), InviteActivity.getEntryParams().getRoleid(), InviteActivity.mFbUser.getUserId());
        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {

                // Assigned even when the code is not "1000". In that case rewardCode stays empty,
                // so a later award click passes the null check and only shows the uncompleted
                // toast.
                findAllGiftsAndfriendsBean = EfunResponseHelper.getInviteFindAllGiftsAndfriendsBean(command.getResponse());
                if ("1000".equals(findAllGiftsAndfriendsBean.getCode())) {
                    // initProgressBar draws progress from the gifts and invited count and returns
                    // the code to claim next, possibly empty.
                    rewardCode = inviteView.initProgressBar(findAllGiftsAndfriendsBean);
                } else {
                    Toast.makeText(mActivity,findAllGiftsAndfriendsBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Returns at once; the callback above runs when the response arrives.
        EfunCommandExecute.getInstance().asynExecute(mActivity, cmd);

        //--------------------------------------  Progress end  ---------------------------------------

        //--------------------------------------  Content start  --------------------------------------
        //初始化分享
        EfunSwitchHelper.switchInitByTypeNames(mActivity, "fbshare,lineshare,whatsshare", new OnEfunSwitchCallBack() {
            @Override
            public void switchCallBack(SwitchParameters parameters) {
                //执行开关成功后的操作
                shareEntity = EfunResponseHelper.getShareSwitchEntity(parameters.getResponse());
                // initShareButton only makes buttons visible, so a channel whose switch is off
                // keeps the visibility set by the view.
                initShareButton();
            }
        });

        //初始化可邀请好友列表
        // Requests up to 1000 invitable friends.
        EfunFacebookSDKApi.getInstance().fetchInvitableFriends(mActivity,1000,new EfunFacebookSDK.GetInvitableFriendsCallback() {
            @Override
            public void onError() {
                // On failure only a log is written; invitableFriends stays null, so select-all and
                // invite clicks do nothing.
                EfunLog.e("InviteFriendsFragment fetchInvitableFriends onError");
            }

            @Override
            public void onSuccess(JSONObject response, List<InviteFriend> list, final String next, final String previous) {
                if (invitableFriends == null) {
                    invitableFriends = new ArrayList<FacebookInvitableFriend>();
                } else {
                    // Clearing the existing list, rather than appending, lets a repeated callback
                    // replace the friends instead of duplicating them.
                    invitableFriends.clear();
                }
                for (InviteFriend inviteFriend : list
                        ) {
                    FacebookInvitableFriend invitableFriend = new FacebookInvitableFriend();
                    invitableFriend.setInviteFriend(inviteFriend);
                    invitableFriend.setSend(false);//可邀请好友列表，所以邀请状态为false
                    // Every fetched friend starts selected, so pressing invite straight away sends
                    // to the whole list.
                    invitableFriend.setSelected(true);
                    invitableFriends.add(invitableFriend);
                }
                // The adapter wraps this same list, so later changes to selection or membership
                // are shown by rebuilding it in initInviteAdapter.
                gridView.setAdapter(new InvitableFriendsAdapter(mActivity,invitableFriends));
            }});
        //--------------------------------------  Content end  --------------------------------------
    }

    @Override
    protected void initListeners() {
        invitationAward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event fires on every click, even when no claim request is sent.
                EfunInviteAnalyticsUtil.trackFirebaseEvent(mActivity, "if_receive_award", null);
                // Before the gift response arrives, the click does nothing more.
                if (findAllGiftsAndfriendsBean != null) {
                    if (TextUtils.isEmpty(rewardCode)) {
                        Toast.makeText(mActivity, findString("com_talnora_invite_invitefriends_uncompleted_toast"), Toast.LENGTH_SHORT).show();
                    } else {
                        InviteReceivedGiftPackageCmd cmd = new InviteReceivedGiftPackageCmd(mActivity, InviteActivity.getEntryParams().getUid(), InviteActivity.getSwitchEntity().getActivityCode(mActivity),
                                InviteActivity.getEntryParams().getServercode(), InviteActivity.getEntryParams().getRoleid(), rewardCode);
                        cmd.setCallback(new EfunCommandCallBack() {
                            @Override
                            public void cmdCallBack(EfunCommand command) {

                                // The server message is toasted for any code as long as it is
                                // non-empty.
                                BaseInviteBean baseBean = EfunResponseHelper.getBaseInviteBean(command.getResponse());

                                if (baseBean != null) {
                                    if (!TextUtils.isEmpty(baseBean.getMessage())) {
                                        Toast.makeText(mActivity, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                    // Either code "1000" or "1006" marks the gift received
                                    // locally. The loop finds the gift whose reward code equals
                                    // rewardCode, sets it to "T" and redraws, which gives the next
                                    // claimable code; break stops after the first match.
                                    if ("1000".equals(baseBean.getCode())
                                            || "1006".equals(baseBean.getCode())) {

                                        for (InviteGiftBean bean : findAllGiftsAndfriendsBean.getGiftBeans()) {
                                            if (rewardCode.equals(bean.getRewardCode())) {
                                                bean.setReceived("T");
                                                rewardCode = inviteView.initProgressBar(findAllGiftsAndfriendsBean);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        EfunCommandExecute.getInstance().asynExecute(mActivity, cmd);
                    }
                }
            }
        });

        // Copies the checkbox state onto every friend, then rebuilds the adapter so every cell
        // redraws with the new selection.
        allSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EfunLog.i("allSelect.isChecked() : "+allSelect.isChecked());
                if(invitableFriends != null) {
                    if (allSelect.isChecked()) {
                        for (FacebookInvitableFriend friend : invitableFriends) {
                            friend.setSelected(true);
                        }
                    } else {
                        for (FacebookInvitableFriend friend : invitableFriends) {
                            friend.setSelected(false);
                        }
                    }
                    initInviteAdapter();
                }
            }
        });

        inviteBotton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event fires even when no friend is selected.
                EfunInviteAnalyticsUtil.trackFirebaseEvent(mActivity, "if_confirm", null);
                List<InviteFriend> inviteFriendlist = new ArrayList<InviteFriend>();

                // Only selected friends go into the request; when none are selected, or the list
                // never loaded, no invite is sent.
                if(invitableFriends != null){
                    for (FacebookInvitableFriend friend : invitableFriends) {
                        if(friend.isSelected()){
                            inviteFriendlist.add(friend.getInviteFriend());
                        }
                    }
                    if(inviteFriendlist.size() > 0) {
                        // The invite message comes from the activity's switch entity, not from
                        // shareEntity.
                        EfunFacebookSDKApi.getInstance().inviteFriends(mActivity, inviteFriendlist, InviteActivity.getSwitchEntity().getInviteContent(), new EfunFacebookSDK.SendInviteCallback() {
                            @Override
                            public void onSuccess(List<InviteFriend> list, List<String> fbids) {
                                // The two results are handled separately: the id strings are
                                // reported to the server, and the friend objects mark grid rows as
                                // sent.
                                if (fbids != null) {
                                    sendInvitedFriendsServerside(fbids);
                                }
                                if (list != null) {
                                    updateInvitableFriends(list);
                                }
                            }

                            // A failed invite leaves the selection and the grid unchanged.
                            @Override
                            public void onError(String message) {

                            }
                        });
                    }
                }
            }
        });

        facebookShareButton.getShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EfunLog.i("facebookShareButton.setOnClickListener");
                // Each share button works in two modes: while sharable, a click shares; otherwise,
                // if awardable, it claims the share award.
                if (facebookShareButton.isSharable()) {
                    Bundle fbBundle = new Bundle();
                    fbBundle.putString("EfunUserId", InviteActivity.getEntryParams().getUid());
                    fbBundle.putString("ShareType", "Facebook");
                    EfunInviteAnalyticsUtil.trackFirebaseEvent(mActivity, "if_share", fbBundle);
                    // If the Facebook switch bean is missing, the click only records the analytics
                    // event.
                    if (shareEntity.getFbShareBean() != null) {
                        EfunLog.i("facebookShareButton shareEntity.getFbShareBean() != null");
                        EfunFacebookSDKApi.getInstance().getEfp(mActivity).fbShare(mActivity, new EfunFacebookProxy.EfunFbShareCallBack() {
                            @Override
                            public void onCancel() {
                                EfunLog.e("Facebook share Cancel!");
                            }

                            @Override
                            public void onError(String errorMsg) {
                                EfunLog.e("Facebook share onError:" + errorMsg);
                                Toast.makeText(mActivity, "Facebook share onError:" + errorMsg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess() {
                                // Only a successful share records the time and sends the "FBShare"
                                // tag to the share listener; cancel and error do neither.
                                facebookShareButton.saveCurrentTime(true);
                                EfunShareLisetner.executeCallBack("FBShare");
                            }
                        }, shareEntity.getFbShareBean().getShareTitle(), shareEntity.getFbShareBean().getShareContent(), shareEntity.getFbShareBean().getLikeUrl(),shareEntity.getFbShareBean().getShareImgUrl());
                    }
                } else if (facebookShareButton.isAwardable()) {
                    facebookShareButton.receiveShareAward();
                }
            }
        });

        lineShareButton.getShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lineShareButton.isSharable()) {
                    Bundle lineBundle = new Bundle();
                    lineBundle.putString("EfunUserId", InviteActivity.getEntryParams().getUid());
                    lineBundle.putString("ShareType", "Line");
                    EfunInviteAnalyticsUtil.trackFirebaseEvent(mActivity, "if_share", lineBundle);
                    // LINE sharing requires the app to be installed; otherwise the not-installed
                    // string is toasted.
                    if (ApkUtil.isInstallApp(mActivity, "jp.naver.line.android")) {
                        if (shareEntity.getLineShareBean() != null) {
                            // The share content is added directly to the query string of a view
                            // URI, and the intent is limited to the LINE package.
                            Intent sharingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://line.naver.jp/R/msg/text/?" + shareEntity.getLineShareBean().getShareContent()));
                            sharingIntent.setPackage("jp.naver.line.android");
                            // Started through the host activity; completion is handled in
                            // onActivityResult under REQUESTCODE_SHARE_LINE.
                            mActivity.startActivityForResult(sharingIntent, REQUESTCODE_SHARE_LINE);
                        }
                    } else {
                        // The resource is looked up by name, and the toast is skipped when the
                        // lookup yields an empty string.
                        if (!TextUtils.isEmpty(EfunResourceHelper.findStringByName(mActivity, "com_talnora_invite_line_not_install"))) {
                            Toast.makeText(mActivity, EfunResourceHelper.findStringByName(mActivity, "com_talnora_invite_line_not_install"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (lineShareButton.isAwardable()) {
                    lineShareButton.receiveShareAward();
                }
            }
        });

        whatsAppShareButton.getShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (whatsAppShareButton.isSharable()) {
                    Bundle whatsappBundle = new Bundle();
                    whatsappBundle.putString("EfunUserId", InviteActivity.getEntryParams().getUid());
                    whatsappBundle.putString("ShareType", "WhatsApp");
                    EfunInviteAnalyticsUtil.trackFirebaseEvent(mActivity, "if_share", whatsappBundle);
                    // Same install check as LINE, here for the WhatsApp package.
                    if (ApkUtil.isInstallApp(mActivity, "com.whatsapp")) {
                        if (shareEntity.getWhatsappShareBean() != null) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.setPackage("com.whatsapp");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareEntity.getWhatsappShareBean().getShareContent());
                            // ActivityNotFoundException is caught in case no activity in the
                            // package accepts a plain-text send even though the app is installed;
                            // it is only printed.
                            try {
                                mActivity.startActivityForResult(sharingIntent, REQUESTCODE_SHARE_WHATSAPP);
                            } catch (ActivityNotFoundException ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(EfunResourceHelper.findStringByName(mActivity, "com_talnora_invite_whatsapp_not_install"))) {
                            Toast.makeText(mActivity, EfunResourceHelper.findStringByName(mActivity, "com_talnora_invite_whatsapp_not_install"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (whatsAppShareButton.isAwardable()) {
                    whatsAppShareButton.receiveShareAward();
                }
            }
        });
    }

    private void sendInvitedFriendsServerside(List<String> fbids) {
        // An empty id list returns early and sends no request.
        if (fbids.size() == 0) {
            EfunLog.i("已邀请好友为0:fbids.size() == 0");
            return;
        }
        String invitedfriendIds = "";
        for (String fbid : fbids
                ) {
            // Joins the ids with commas, e.g. ["11","22"] becomes "11,22,", and the substring
            // below removes the trailing comma to give "11,22".
            invitedfriendIds = invitedfriendIds + fbid + ",";
        }
        // After at least one id the string always ends with a comma, so this check lets the trim
        // run.
        if (!TextUtils.isEmpty(invitedfriendIds)) {
            invitedfriendIds = invitedfriendIds.substring(0, invitedfriendIds.length() - 1);
        }
        InviteWriteFbFriendsCmd cmd = new InviteWriteFbFriendsCmd(mActivity, InviteActivity.getEntryParams().getUid()
                , InviteActivity.getSwitchEntity().getActivityCode(mActivity), InviteActivity.getEntryParams().getServercode(), InviteActivity.getEntryParams().getRoleid(),
                InviteActivity.mFbUser.getUserId(), invitedfriendIds);
        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {

                InviteWriteFbFriendsBean inviteWriteFbFriendsBean = EfunResponseHelper.getInviteWriteFbFriendsBean(command.getResponse());

                if (inviteWriteFbFriendsBean != null) {
                    // The server message is toasted for every code except "1006".
                    if (!"1006".equals(inviteWriteFbFriendsBean.getCode())) {
                        if (!TextUtils.isEmpty(inviteWriteFbFriendsBean.getMessage())) {
                            Toast.makeText(mActivity, inviteWriteFbFriendsBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Only on code "1000", and only when the returned count differs (by equals)
                    // from the local one, is the count stored and the progress bar redrawn. This
                    // may make a new rewardCode claimable.
                    if ("1000".equals(inviteWriteFbFriendsBean.getCode())) {
                        //API接口调用成功后才设置已邀请好友数
                        if (!inviteWriteFbFriendsBean.getInvitedCount().equals(findAllGiftsAndfriendsBean.getInvitedCount())) {
                            findAllGiftsAndfriendsBean.setInvitedCount(inviteWriteFbFriendsBean.getInvitedCount());
                            rewardCode = inviteView.initProgressBar(findAllGiftsAndfriendsBean);
                        }
                    }
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mActivity, cmd);
    }

    private void updateInvitableFriends(List<InviteFriend> list) {
        // Nothing to mark or remove when the SDK returns no friends.
        if (list.size() == 0) {
            EfunLog.i("已邀请好友为0:list.size() == 0");
            return;
        }
        // First pass: a selected row is marked sent when its InviteFriend equals one in the
        // returned list. Unselected rows are never marked, even if they appear in the list.
        for (FacebookInvitableFriend invitableFriend : invitableFriends) {
            if (invitableFriend.isSelected()) {
                for (InviteFriend friend : list
                        ) {
                    if (invitableFriend.getInviteFriend().equals(friend)) {//相等，已邀请好友列表，所以邀请状态为true
                        invitableFriend.setSend(true);
                        break;
                    }
                }
            }
        }
        //invitableFriends数据源更新后，移除已邀请好友
        for (int i = 0; i < invitableFriends.size(); ) {
            if (invitableFriends.get(i).isSend()) {
                invitableFriends.remove(i);
                continue;
            }
            i++;
        }
        initInviteAdapter();
    }

    private void initInviteAdapter() {
        // Builds a new adapter over the same list instead of notifying the old one, so the grid
        // shows the current selection and membership.
        gridView.setAdapter(new InvitableFriendsAdapter(mActivity, invitableFriends));
    }

    /**
     * 根据开关控制是否显示对应分享button
     *
     */
    private void initShareButton() {
        // A button is shown only when its bean exists and its code is "1000", and its label comes
        // from the bean's describe text. Buttons are never hidden here.
        if (shareEntity.getFbShareBean() != null && "1000".equals(shareEntity.getFbShareBean().getCode())) {
            facebookShareButton.setVisibility(View.VISIBLE);
            facebookShareButton.setLabel(shareEntity.getFbShareBean().getDescribe());
        }
        if (shareEntity.getLineShareBean() != null && "1000".equals(shareEntity.getLineShareBean().getCode())) {
            lineShareButton.setVisibility(View.VISIBLE);
            lineShareButton.setLabel(shareEntity.getLineShareBean().getDescribe());
        }
        if (shareEntity.getWhatsappShareBean() != null && "1000".equals(shareEntity.getWhatsappShareBean().getCode())) {
            whatsAppShareButton.setVisibility(View.VISIBLE);
            whatsAppShareButton.setLabel(shareEntity.getWhatsappShareBean().getDescribe());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not checked, so any return with a matching request code records
        // the share.
        EfunLog.i("InviteFriendsFragment onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode);
        if (requestCode == REQUESTCODE_SHARE_LINE) {
            lineShareButton.saveCurrentTime(true);
            // Records the LINE share time and sends the "LineShare" tag to the share listener.
            EfunShareLisetner.executeCallBack("LineShare");
        }
        if (requestCode == REQUESTCODE_SHARE_WHATSAPP) {
            whatsAppShareButton.saveCurrentTime(true);
            // WhatsApp returns are reported under the "WXsessionShare" tag.
            EfunShareLisetner.executeCallBack("WXsessionShare");
        }
    }

}
