/*
 * Lists playing Facebook friends who have stored value in the game and lets the player claim a
 * tiered stored-value reward, give presents to those friends and collect rewards from them.
 * initDatas makes sure the shared InviteActivity.playingFriends list is filled, then pages through
 * FrFriendHelpCmd results 30 rows at a time, matching server Facebook ids against that list to
 * build storedFriends. Separately it queries the promotion survey that draws the progress bar and
 * reward count. The send and receive buttons send batch commands built from storedFriends, and on
 * success a flag is set that initAdapter folds into every friend's status before rebuilding the
 * list.
 */
package com.talnora.invite.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.invite.activity.InviteActivity;
import com.talnora.invite.controller.FacebookPlayingFriend;
import com.talnora.invite.controller.FragmentState;
import com.talnora.invite.facebook.EfunFacebookSDK;
import com.talnora.invite.facebook.EfunFacebookSDKApi;
import com.talnora.invite.task.bean.BaseInviteBean;
import com.talnora.invite.task.bean.FrFriendHelpBean;
import com.talnora.invite.task.bean.FrQueryPromotionSurveyBean;
import com.talnora.invite.task.bean.PresentFriendBean;
import com.talnora.invite.task.bean.StoredGiftBean;
import com.talnora.invite.task.cmd.FrBatchGivingPresentsCmd;
import com.talnora.invite.task.cmd.FrBatchReceiveFriendsRewardCmd;
import com.talnora.invite.task.cmd.FrFriendHelpCmd;
import com.talnora.invite.task.cmd.FrQueryPromotionSurveyCmd;
import com.talnora.invite.task.cmd.FrReceiveRewardCmd;
import com.talnora.invite.ui.adapter.StoredFriendsAdapter;
import com.talnora.invite.ui.view.StoredRewardFragmentView;
import com.talnora.invite.ui.widget.EfunProgressBar;
import com.talnora.invite.util.EfunInviteAnalyticsUtil;
import com.talnora.invite.util.EfunLog;
import com.talnora.invite.util.EfunResponseHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友储值奖励界面
 *
 */

public class StoredRewardFragment extends BaseFragment {

    private StoredRewardFragmentView storedRewardFragmentView;
    private ListView listView;
    private Button friendsStoredAward;
    private EfunProgressBar progressBar;
    private Button receiveButton;
    private Button sendButton;
    /**
     * Friends matched against server results. Filled page by page in getStoredFriendsServerside
     * and read by the send and receive buttons and by initAdapter.
     */
    private ArrayList<FacebookPlayingFriend> storedFriends;
    /**
     * Same list object as InviteActivity.playingFriends, so friends fetched here are added to the
     * activity's shared list.
     */
    private ArrayList<FacebookPlayingFriend> playingFriends;
    /**
     * Set only after a successful batch give (code "1000"); from then on every initAdapter call
     * marks each friend's presenter status as "2".
     */
    private boolean isAllSent = false;
    /**
     * Set only after a successful batch receive (code "1000"); from then on every initAdapter call
     * marks each friend's draw status as "2".
     */
    private boolean isAllReceive = false;
    /**
     * Taken from the server's isDisplay value. It chooses which response shape is read for
     * friends, whether the one-key buttons are visible, and how the adapter renders rows.
     */
    private boolean isDisplay = false;
    private FrFriendHelpBean frFriendHelpBean;
    /**
     * Code returned by initProgressBar for the reward the claim button would request; when it is
     * empty, the claim button only shows an "uncompleted" toast.
     */
    private String friendsStoredRewardCode;
    /**
     * Null until the survey query returns; while it is null, the claim button does nothing.
     */
    private FrQueryPromotionSurveyBean frQueryPromotionSurveyBean;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        stateFlag = FragmentState.Fragment_State_StoredReward;
    }

    @Override
    protected View getContentView() {
        storedRewardFragmentView = new StoredRewardFragmentView(mActivity);
        return storedRewardFragmentView;
    }

    @Override
    protected void initViews() {
        listView = storedRewardFragmentView.getListView();
        friendsStoredAward = storedRewardFragmentView.getFriendsStoredAward();
        progressBar = storedRewardFragmentView.getProgressBar();
        receiveButton = storedRewardFragmentView.getReceiveButton();
        sendButton = storedRewardFragmentView.getSendButton();

        // Shares the activity's list rather than copying it, so the emptiness check in initDatas
        // sees friends loaded earlier.
        playingFriends = InviteActivity.playingFriends;
        storedFriends = new ArrayList<>();
    }

    @Override
    protected void initDatas() {

        // With no friends cached they are fetched first, and paging starts only in the success
        // callback; otherwise paging starts at once.
        if (playingFriends.isEmpty()) {
            EfunFacebookSDKApi.getInstance().fetchPlayingFriends(mActivity, 1000, new EfunFacebookSDK.GetPlayingFriendsCallback() {
                @Override
                public void onError() {
                }

                @Override
                public void onSuccess(JSONArray jsonArray, JSONObject jsonObject, String next, String previous) {
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                // optString turns missing fields into empty strings, and a
                                // JSONException skips only that entry, so one bad record does not
                                // stop the rest.
                                JSONObject friendjo = jsonArray.getJSONObject(i);
                                FacebookPlayingFriend friend = new FacebookPlayingFriend();
                                friend.setGender(friendjo.optString("gender"));
                                friend.setName(friendjo.optString("name"));
                                friend.setId(friendjo.optString("id"));
                                playingFriends.add(friend);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // If no friend could be loaded, the stored-friends query is never sent and the
                    // list is never built.
                    if (!playingFriends.isEmpty())
                        getStoredFriendsServerside(0, 29, true);

                }
            });
        } else {
            // Rows 0 to 29 form the first page of 30; refresh=true makes the list appear as soon
            // as this page arrives.
            getStoredFriendsServerside(0, 29, true);
        }

        // Sent independently of the friend loading above, so the progress bar can appear before or
        // after the list.
        FrQueryPromotionSurveyCmd frQueryPromotionSurveyCmd = new FrQueryPromotionSurveyCmd(
                mActivity,
                InviteActivity.getEntryParams().getUid(),
                InviteActivity.getSwitchEntity().getActivityCodePay(mActivity));

        frQueryPromotionSurveyCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand cmd) {
                EfunLog.i("FrQueryPromotionSurveyCmd " + cmd.getResponse());
                frQueryPromotionSurveyBean = EfunResponseHelper.getFrQueryPromotionSurveyBean(cmd.getResponse());

                if (frQueryPromotionSurveyBean != null) {

                    // initProgressBar draws the tiers from the survey and returns the reward code
                    // that is kept for the claim button.
                    friendsStoredRewardCode = storedRewardFragmentView.initProgressBar(frQueryPromotionSurveyBean);
                    storedRewardFragmentView.setReceiveRewardCount(frQueryPromotionSurveyBean.getAwardsSize());
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mActivity, frQueryPromotionSurveyCmd);
    }

    /**
     * Fetches one page of stored friends for rows start..end, passed as strings. Each response
     * that reports next="true" requests the following window, so the calls run 0-29, 30-59, 60-89
     * and so on, one after another. refresh is true only for the first call.
     */
    private void getStoredFriendsServerside(final int start, final int end, final boolean refresh) {

        FrFriendHelpCmd frFriendHelpCmd = new FrFriendHelpCmd(mActivity,
                InviteActivity.getEntryParams().getUid(),
                InviteActivity.getSwitchEntity().getActivityCodePay(mActivity), ""+start, ""+end);

        frFriendHelpCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand cmd) {
                EfunLog.i(cmd.getResponse());
                // An unparseable response ends the chain: no more pages are requested and the
                // adapter is not rebuilt.
                frFriendHelpBean = EfunResponseHelper.getFrFriendHelpBean(cmd.getResponse(), null);
                if (frFriendHelpBean != null) {
                    // Compared case-insensitively, so "TRUE" and "true" both select the detailed
                    // branch.
                    isDisplay = "true".equalsIgnoreCase(frFriendHelpBean.getIsDisplay());
                    if (isDisplay) {
                        // Detailed mode builds a new friend object that joins the Facebook name,
                        // id and gender with the server's presenter, draw and rebate statuses,
                        // user id and role name. The break stops at the first playing friend with
                        // a matching id, so each server record adds at most one row.
                        for (PresentFriendBean presentFriendBeen : frFriendHelpBean.getPresentFriendBeen()) {
                            for (FacebookPlayingFriend friend : playingFriends) {
                                if (friend.getId().equals(presentFriendBeen.getFbid())) {
                                    FacebookPlayingFriend storedfriend = new FacebookPlayingFriend();
                                    storedfriend.setId(friend.getId());
                                    storedfriend.setName(friend.getName());
                                    storedfriend.setGender(friend.getGender());

                                    storedfriend.setPresenterStatus(presentFriendBeen.getPresenterStatus());
                                    storedfriend.setDrawStatus(presentFriendBeen.getDrawStatus());
                                    storedfriend.setRebateStatus(presentFriendBeen.getRebateStatus());
                                    storedfriend.setUserid(presentFriendBeen.getUserid());
                                    storedfriend.setRoleName(presentFriendBeen.getRoleName());

                                    storedFriends.add(storedfriend);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Simple mode reads a comma-separated id list; for example "11,22" gives
                        // ["11","22"], and ids with no matching playing friend are skipped. The
                        // matched objects are the very ones in playingFriends, so status changes
                        // made later in initAdapter also appear in the shared list.
                        String[] fbids = frFriendHelpBean.getFriendHelp().split(",");
                        for (String fbid : fbids) {
                            for (FacebookPlayingFriend friend : playingFriends) {
                                if (friend.getId().equals(fbid)) {
                                    storedFriends.add(friend);
                                    break;
                                }
                            }
                        }
                        EfunLog.i("storedFriends : " + storedFriends.size());
                    }

                    // The first page is shown right away so the list does not stay blank while
                    // later pages load.
                    if(refresh) initAdapter();

                    // 读取下一页数据
                    if ("true".equals(frFriendHelpBean.getNext())) {
                        // Pages are requested one at a time from inside the callback, so each page
                        // is appended to storedFriends in request order.
                        getStoredFriendsServerside(start+30,end+30,false);
                    }else{
                        // After the last page the adapter is rebuilt with every page. When the
                        // first page is also the last, initAdapter runs twice in a row.
                        initAdapter();
                    }


                }

            }
        });

        EfunCommandExecute.getInstance().asynExecute(mActivity, frFriendHelpCmd);
    }

    @Override
    protected void initListeners() {

        // Claims the stored-value reward tier currently offered by the progress bar.
        friendsStoredAward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EfunInviteAnalyticsUtil.trackFirebaseEvent(mActivity,"sa_receive_award",null);
                if (frQueryPromotionSurveyBean != null) {

                    // An empty code means no tier is claimable, so only a toast is shown and no
                    // request is sent.
                    if (TextUtils.isEmpty(friendsStoredRewardCode)) {
                        Toast.makeText(mActivity, findString("com_talnora_invite_invitefriends_uncompleted_toast"), Toast.LENGTH_SHORT).show();
                    } else {

                        FrReceiveRewardCmd frReceiveCmd = new FrReceiveRewardCmd(mActivity,
                                InviteActivity.getEntryParams().getUid(),
                                InviteActivity.getEntryParams().getServercode(),
                                InviteActivity.getEntryParams().getRoleid(),
                                InviteActivity.getSwitchEntity().getActivityCodePay(mActivity));

                        frReceiveCmd.setCallback(new EfunCommandCallBack() {
                            @Override
                            public void cmdCallBack(EfunCommand cmd) {

                                BaseInviteBean baseInviteBean = EfunResponseHelper.getBaseInviteBean(cmd.getResponse());
                                if (baseInviteBean != null) {
                                    if (!TextUtils.isEmpty(baseInviteBean.getMessage()))
                                        Toast.makeText(mActivity, baseInviteBean.getMessage(), Toast.LENGTH_SHORT).show();

                                    // Codes "1000" and "1006" are both treated as claimed: the
                                    // matching gift is marked with status "1", and the progress
                                    // bar is redrawn, which yields the code for the next tier.
                                    if ("1000".equals(baseInviteBean.getCode()) || "1006".equals(baseInviteBean.getCode())) {

                                        // Only the first gift whose reward code matches is
                                        // updated.
                                        for (StoredGiftBean storedGiftBean : frQueryPromotionSurveyBean.getStoredGiftBeens()) {
                                            if (friendsStoredRewardCode.equals(storedGiftBean.getRewardCode())) {
                                                storedGiftBean.setStatus("1");
                                                friendsStoredRewardCode = storedRewardFragmentView.initProgressBar(frQueryPromotionSurveyBean);
                                                break;
                                            }
                                        }
                                    }
                                }

                            }
                        });
                        EfunCommandExecute.getInstance().asynExecute(mActivity, frReceiveCmd);
                    }
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EfunInviteAnalyticsUtil.trackFirebaseEvent(mActivity,"sa_give",null);
                // With no stored friends only a toast is shown and no command is sent.
                if (storedFriends.isEmpty()) {

                    Toast.makeText(mActivity, findString("com_talnora_invite_friendspresent_nonefriends_toast"), Toast.LENGTH_SHORT).show();
                } else {
                    // Comma lists are built in storedFriends order, so positions in friendsUids
                    // and friendsIds refer to the same friend.
                    String friendsUids = "";
                    String friendsIds = "";
                    for (FacebookPlayingFriend friend : storedFriends) {
                        friendsUids += friend.getUserid() + ",";
                        friendsIds += friend.getId() + ",";
                    }

                    // Removes the trailing comma; for example user ids u1 and u2 give "u1,u2," and
                    // then "u1,u2".
                    if (!TextUtils.isEmpty(friendsUids))
                        friendsUids = friendsUids.substring(0, friendsUids.length() - 1);
                    if (!TextUtils.isEmpty(friendsIds))
                        friendsIds = friendsIds.substring(0, friendsIds.length() - 1);

                    FrBatchGivingPresentsCmd batchCmd = new FrBatchGivingPresentsCmd(mActivity,
                            InviteActivity.getEntryParams().getUid(),
                            InviteActivity.getSwitchEntity().getActivityCodePay(mActivity),
                            InviteActivity.mFbUser.getUserId(), friendsUids, friendsIds);
                    batchCmd.setCallback(new EfunCommandCallBack() {
                        @Override
                        public void cmdCallBack(EfunCommand cmd) {
                            BaseInviteBean baseInviteBean = EfunResponseHelper.getBaseInviteBean(cmd.getResponse());
                            if (baseInviteBean != null) {
                                if (!TextUtils.isEmpty(baseInviteBean.getMessage()))
                                    Toast.makeText(mActivity, baseInviteBean.getMessage(), Toast.LENGTH_SHORT).show();

                                // Only "1000" sets isAllSent. Any other code shows just the server
                                // message, if there is one.
                                if ("1000".equals(baseInviteBean.getCode())) {
                                    isAllSent = true;
                                    initAdapter();
                                }
                            }
                        }
                    });

                    EfunCommandExecute.getInstance().asynExecute(mActivity, batchCmd);

                }
            }
        });

        receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EfunInviteAnalyticsUtil.trackFirebaseEvent(mActivity,"sa_pick_up",null);
                if (storedFriends.isEmpty()) {
                    Toast.makeText(mActivity,
                            findString("com_talnora_invite_storedreward_storedempty_toast"), Toast.LENGTH_SHORT).show();
                } else {

                    // Receiving sends only the friends' game user ids, not their Facebook ids.
                    String  friendsUids = "";
                    for (FacebookPlayingFriend friend : storedFriends) {
                        friendsUids += friend.getUserid() + ",";
                    }

                    if (!TextUtils.isEmpty(friendsUids))
                        friendsUids = friendsUids.substring(0, friendsUids.length() - 1);

                    FrBatchReceiveFriendsRewardCmd batchCmd = new FrBatchReceiveFriendsRewardCmd(mActivity,
                            InviteActivity.getEntryParams().getUid(),
                            InviteActivity.getEntryParams().getServercode(),
                            InviteActivity.getEntryParams().getRoleid(),
                            InviteActivity.getSwitchEntity().getActivityCodePay(mActivity), friendsUids);
                    batchCmd.setCallback(new EfunCommandCallBack() {
                        @Override
                        public void cmdCallBack(EfunCommand cmd) {
                            BaseInviteBean baseInviteBean = EfunResponseHelper.getBaseInviteBean(cmd.getResponse());
                            if (baseInviteBean != null) {
                                if (!TextUtils.isEmpty(baseInviteBean.getMessage()))
                                    Toast.makeText(mActivity, baseInviteBean.getMessage(), Toast.LENGTH_SHORT).show();

                                // Only "1000" sets isAllReceive and refreshes the rows so they
                                // show as collected.
                                if ("1000".equals(baseInviteBean.getCode())) {
                                    isAllReceive = true;
                                    initAdapter();
                                }
                            }
                        }
                    });

                    EfunCommandExecute.getInstance().asynExecute(mActivity, batchCmd);
                }
            }
        });

    }

    /**
     * Rebuilds the list from the current storedFriends. The success flags are applied on every
     * call, so friends added after a batch success also get status "2".
     */
    private void initAdapter() {
        // One-key send and receive buttons are shown only in detailed mode.
        storedRewardFragmentView.setOneKeyButtonVisibility(isDisplay);
        if (isAllSent)
            for (FacebookPlayingFriend friend : storedFriends) {
                friend.setPresenterStatus("2");
            }

        if (isAllReceive)
            for (FacebookPlayingFriend friend : storedFriends) {
                friend.setDrawStatus("2");
            }

        // A new adapter is set on each call, and isDisplay tells it which mode the rows are in.
        listView.setAdapter(new StoredFriendsAdapter(mActivity, storedFriends, isDisplay));

    }

}
