/*
 * Shows the player's Facebook friends who also have a server record, and gives presents to them or
 * collects rewards from them in one batch. initViews takes the shared friend list from
 * InviteActivity. initDatas fills that list from Facebook when it is empty, uploads it and
 * requests the billboard. The billboard callback copies server fields onto matching friends by
 * Facebook id, keeps those that now have a user id, and redraws through initInviteAdapter. The two
 * buttons send batch commands; on code "1000" they mark every kept friend as done and redraw,
 * using the status codes "1 not allowed, 2 done, 3 available".
 */
package com.talnora.invite.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.invite.activity.InviteActivity;
import com.talnora.invite.controller.FacebookPlayingFriend;
import com.talnora.invite.controller.FragmentState;
import com.talnora.invite.facebook.EfunFacebookSDK;
import com.talnora.invite.facebook.EfunFacebookSDKApi;
import com.talnora.invite.task.bean.BaseInviteBean;
import com.talnora.invite.task.bean.PresentFriendBean;
import com.talnora.invite.task.bean.RankBillboardBean;
import com.talnora.invite.task.cmd.RankBatchGivingPresentsCmd;
import com.talnora.invite.task.cmd.RankBatchReceiveRewardCmd;
import com.talnora.invite.task.cmd.RankBillboardCmd;
import com.talnora.invite.task.cmd.RankSavaEstablishFriendsCmd;
import com.talnora.invite.ui.adapter.PlayingFriendsAdapter;
import com.talnora.invite.ui.view.FriendsPresentFragmentView;
import com.talnora.invite.util.EfunInviteAnalyticsUtil;
import com.talnora.invite.util.EfunLog;
import com.talnora.invite.util.EfunResourceHelper;
import com.talnora.invite.util.EfunResponseHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsPresentFragment extends BaseFragment {

    /**
     * Custom view that supplies the label, the list and both buttons.
     */
    FriendsPresentFragmentView friendsView;
    private TextView label;
    private ListView listView;
    private Button receiveButton, sendButton;
    /**
     * Holds the same list object as InviteActivity.playingFriends, so friends added here are also
     * seen through that static field.
     */
    private ArrayList<FacebookPlayingFriend> playingFriends;//本地数据的
    /**
     * Filled only by the billboard callback; it drives the adapter, the button states and both
     * batch commands.
     */
    private ArrayList<FacebookPlayingFriend> serversidePlayingFriends;//本地数据的并且数据库中也有的
    private RankBillboardBean rankBillboardBean;
    /**
     * Image URLs from the billboard that are passed to the adapter; they stay null until a
     * billboard response is parsed.
     */
    private String imagerUrl;
    private String notClickImgUrl;
    /**
     * Recomputed in initInviteAdapter; each is true when at least one kept friend has status "3".
     */
    private boolean sendable,receivable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set after super.onAttach, so BaseFragment's attach log does not use it, but every later
        // lifecycle log does.
        stateFlag = FragmentState.Fragment_State_FriendsPresent;
    }

    @Override
    protected View getContentView() {
        friendsView = new FriendsPresentFragmentView(mActivity);
        return friendsView;
    }

    @Override
    protected void initViews() {
        label = friendsView.getLabel();
        listView = friendsView.getListView();
        receiveButton = friendsView.getReceiveButton();
        sendButton = friendsView.getSendButton();

        playingFriends = InviteActivity.playingFriends;
        // Reset on each initViews, which BaseFragment calls from onActivityCreated.
        serversidePlayingFriends = new ArrayList<>();
    }

    @Override
    protected void initDatas() {
        // Facebook is asked only when the shared list is empty; otherwise the existing entries are
        // reused and both server calls start at once.
        if (playingFriends.isEmpty()) {
            EfunFacebookSDKApi.getInstance().fetchPlayingFriends(mActivity, 1000, new EfunFacebookSDK.GetPlayingFriendsCallback() {
                @Override
                public void onSuccess(JSONArray array, JSONObject object, String nextCusor, String previousCusor) {
                    if(array!=null){
                        for(int i=0;i<array.length();i++){
                            // A failure to read one entry is printed and skipped, and the loop
                            // goes on with the next one; missing keys become empty strings through
                            // optString.
                            try {
                                JSONObject friendjo= array.getJSONObject(i);
                                FacebookPlayingFriend friendItem = new FacebookPlayingFriend();
                                friendItem.setGender(friendjo.optString("gender"));
                                friendItem.setName(friendjo.optString("name"));
                                friendItem.setId(friendjo.optString("id"));
                                playingFriends.add(friendItem);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // If Facebook returns a null or empty array, neither server call runs, and
                    // onError does nothing, so the list and buttons stay unfilled.
                    if (!playingFriends.isEmpty()) {
                        sendplayingFriendsServerside();
                        getplayingFriendsServerside();
                    }
                }
                @Override
                public void onError() {}
            });
        } else {
            // Both commands run asynchronously; the billboard request is not made to wait for the
            // upload to finish.
            sendplayingFriendsServerside();
            getplayingFriendsServerside();
        }
    }

    @Override
    protected void initListeners() {
        receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EfunInviteAnalyticsUtil.trackFirebaseEvent(mActivity,"fp_pick_up",null);//FP
                // Claims rewards for the current uid, server code and role id under the rank
                // activity code.
                RankBatchReceiveRewardCmd cmd = new RankBatchReceiveRewardCmd(mActivity, InviteActivity.getEntryParams().getUid(),
                        InviteActivity.getEntryParams().getServercode(),
                        InviteActivity.getEntryParams().getRoleid(),
                        InviteActivity.getSwitchEntity().getActivityCodeRank(mActivity));
                cmd.setCallback(new EfunCommandCallBack() {
                    @Override
                    public void cmdCallBack(EfunCommand efunCommand) {
                        // When the helper returns null, nothing is shown and no status changes.
                        BaseInviteBean baseInviteBean = EfunResponseHelper.getBaseInviteBean(efunCommand.getResponse());
                        if (baseInviteBean != null) {
                            if(!TextUtils.isEmpty(baseInviteBean.getMessage())) {
                                Toast.makeText(mActivity, baseInviteBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // Only code "1000" counts as success; every kept friend is then marked
                            // "2" on the device without refetching, so initInviteAdapter greys out
                            // the receive button.
                            if ("1000".equals(baseInviteBean.getCode())) {
                                for(FacebookPlayingFriend friendItem:serversidePlayingFriends){
                                    friendItem.setDrawStatus("2");//并将状态由"1:不可领取 2:已领取 3:可领取"
                                }
                                initInviteAdapter();
                            }
                        }
                    }
                });
                EfunCommandExecute.getInstance().asynExecute(mActivity, cmd);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EfunInviteAnalyticsUtil.trackFirebaseEvent(mActivity,"fp_give",null);//FP
                // With no kept friends there is no one to send to, so only a toast is shown.
                if (serversidePlayingFriends.isEmpty()){
                    Toast.makeText(mActivity,findString("com_talnora_invite_friendspresent_nonefriends_toast"),Toast.LENGTH_SHORT).show();
                }else{
                    // Joins the user ids of all kept friends, whatever their presenter status; for
                    // ids "11" and "22" this builds "11,22," and the trim below gives "11,22".
                    String userIds="";
                    for(FacebookPlayingFriend friendItem:serversidePlayingFriends){
                         userIds += friendItem.getUserid()+",";
                    }
                    if(!TextUtils.isEmpty(userIds)){
                        userIds = userIds.substring(0, userIds.length() - 1);//去掉最后一个逗号
                    }
                    // The sender is identified by the entry uid and the Facebook user id held in
                    // InviteActivity.mFbUser.
                    RankBatchGivingPresentsCmd cmd = new RankBatchGivingPresentsCmd(mActivity, InviteActivity.getEntryParams().getUid(),
                            InviteActivity.mFbUser.getUserId(),userIds,
                            InviteActivity.getSwitchEntity().getActivityCodeRank(mActivity));
                    cmd.setCallback(new EfunCommandCallBack() {
                        @Override
                        public void cmdCallBack(EfunCommand efunCommand) {
                            BaseInviteBean baseInviteBean = EfunResponseHelper.getBaseInviteBean(efunCommand.getResponse());
                            if (baseInviteBean != null) {
                                if(!TextUtils.isEmpty(baseInviteBean.getMessage())) {
                                    Toast.makeText(mActivity, baseInviteBean.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                // On "1000" each kept friend is marked "2" (already given), which
                                // leaves sendable false on the redraw.
                                if ("1000".equals(baseInviteBean.getCode())) {
                                    for(FacebookPlayingFriend friendItem:serversidePlayingFriends){
                                        friendItem.setPresenterStatus("2");//并将状态由"1:不可赠送 2:已赠送 3:可赠送"
                                    }
                                    initInviteAdapter();
                                }
                            }
                        }
                    });
                    EfunCommandExecute.getInstance().asynExecute(mActivity, cmd);
                }
            }
        });

            }

    /**
     * Uploads the whole playingFriends list for this uid; the response is only logged, so its
     * result does not change the screen.
     */
    private void sendplayingFriendsServerside(){
        RankSavaEstablishFriendsCmd cmd = new RankSavaEstablishFriendsCmd(mActivity, InviteActivity.getEntryParams().getUid(), playingFriends);
        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand efunCommand) {
                EfunLog.i("sendplayingFriendsServerside " +efunCommand.getResponse());
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mActivity, cmd);
    }
    /**
     * Fetches image URLs, each friend's server record and the reward count for the rank activity.
     */
    private void getplayingFriendsServerside(){
        RankBillboardCmd cmd = new RankBillboardCmd(mActivity, InviteActivity.getEntryParams().getUid(),InviteActivity.getSwitchEntity().getActivityCodeRank(mActivity));
        cmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand efunCommand) {
                EfunLog.i("getplayingFriendsServerside "+ efunCommand.getResponse());
                rankBillboardBean = EfunResponseHelper.getRankBillboardBean(efunCommand.getResponse());
                if (rankBillboardBean!=null){
                    imagerUrl = rankBillboardBean.getImagerUrl();
                    notClickImgUrl = rankBillboardBean.getNotClickImgUrl();
                    // For each server record, the first local friend with the same Facebook id
                    // takes its user id, role, server and statuses; records with no local match
                    // are ignored.
                    for(PresentFriendBean bean:rankBillboardBean.getPresentFriendBeens()){

                        for(FacebookPlayingFriend friendItem:playingFriends){
                            if (friendItem.getId().equals(bean.getFbid())){
                                friendItem.setUserid(bean.getUserid());
                                friendItem.setRoleName(bean.getRoleName());
                                friendItem.setRoleid(bean.getRoleid());
                                friendItem.setServerCode(bean.getServerCode());
                                friendItem.setDrawStatus(bean.getDrawStatus());
                                friendItem.setPresenterStatus(bean.getPresenterStatus());
                                friendItem.setRebateStatus(bean.getRebateStatus());
                                break;
                            }
                        }
                    }
                    // Friends that got a non-empty user id from the merge are appended in
                    // playingFriends order; the others stay hidden.
                    for(FacebookPlayingFriend friendItem:playingFriends){
                        if(!TextUtils.isEmpty(friendItem.getUserid())){
                            //去除没在数据库中的数据  只显示在数据库中有的数据
                            serversidePlayingFriends.add(friendItem);
                        }
                    }
                    initInviteAdapter();
                    // The reward count is shown only when the server sends a non-empty value.
                    if(!TextUtils.isEmpty(rankBillboardBean.getAwardsSize())){
                        friendsView.setReceiveRewardCount(rankBillboardBean.getAwardsSize());
                    }
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mActivity, cmd);
    }

    /**
     * Rebuilds the button states and the list from serversidePlayingFriends; it runs after the
     * billboard and after each successful batch.
     */
    private void initInviteAdapter() {
        sendable = false;
        receivable = false;
        // For example, presenter statuses "2" and "3" give sendable true, while statuses "2" and
        // "2" give false.
        for(FacebookPlayingFriend friendItem:serversidePlayingFriends){
            if ("3".equals(friendItem.getPresenterStatus())){//"1:不可赠送 2:已赠送 3:可赠送"
                sendable= true;
            }
            if ("3".equals(friendItem.getDrawStatus())){//"1:不可领取 2:已领取 3:可领取"
                receivable= true;
            }
        }
        // Glide loads the drawable asynchronously, so the background changes once the bitmap is
        // ready, while clickability changes at once; the "nomal" image marks an enabled button and
        // "select" a disabled one.
        if(sendable){
            Glide.with(mActivity)
                    .load(EfunResourceHelper.findDrawableIdByName(mActivity,"efun_social_friendsgift_present_nomal"))
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    sendButton.setBackgroundDrawable(new BitmapDrawable(resource));
                }
            });
            sendButton.setClickable(true);
        }else{
            Glide.with(mActivity)
                    .load(EfunResourceHelper.findDrawableIdByName(mActivity,"efun_social_friendsgift_present_select"))
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    sendButton.setBackgroundDrawable(new BitmapDrawable(resource));}
            });
            sendButton.setClickable(false);
        }

        // Same scheme as the send button, driven by the draw status.
        if(receivable){
            Glide.with(mActivity)
                    .load(EfunResourceHelper.findDrawableIdByName(mActivity,"efun_social_friendsgift_receive_nomal"))
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    receiveButton.setBackgroundDrawable(new BitmapDrawable(resource));
                }
            });
            receiveButton.setClickable(true);
        }else{
            Glide.with(mActivity)
                    .load(EfunResourceHelper.findDrawableIdByName(mActivity,"efun_social_friendsgift_receive_select"))
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    receiveButton.setBackgroundDrawable(new BitmapDrawable(resource));
                }
            });
            receiveButton.setClickable(false);
        }

        // A new adapter is set on each call, showing only the kept friends with the billboard
        // image URLs.
        listView.setAdapter(new PlayingFriendsAdapter(mActivity, imagerUrl, notClickImgUrl, serversidePlayingFriends));
    }


}
