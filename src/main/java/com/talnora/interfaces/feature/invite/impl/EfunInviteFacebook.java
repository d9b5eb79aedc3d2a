/*
 * Carries out invite operations through the Facebook wrappers. invite opens the
 * EfunFaceBookInviteEntry screen, while authorization, both friend lists and game requests go to
 * the EfunFacebookSDKApi singleton. Each SDK callback becomes a Bundle whose TYPE_STATE is
 * STATE_SUCCESS, STATE_FAILED or STATE_CANCEL, with payloads such as TYPE_AUTHORIZE_INFO,
 * TYPE_FRIEND_LIST, TYPE_REQUESTID or TYPE_ACTUAL_ID_LIST, handed to the entity's
 * EfunInviteCallBack. Friend lists are paged: the caller passes a next or previous cursor back as
 * the entity's page URL. onActivityResult and onDestroy are forwarded so the SDK can finish
 * screens it started.
 */
package com.talnora.interfaces.feature.invite.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.invite.IEfunInvite;
import com.talnora.interfaces.feature.invite.util.EfunSocialHelper;
import com.talnora.invite.entry.EfunFaceBookInviteEntry;
import com.talnora.invite.facebook.EfunFacebookSDK;
import com.talnora.invite.facebook.EfunFacebookSDKApi;
import com.talnora.invite.facebook.UserMessage;
import com.talnora.invite.listener.FbInviteFeedCallback;
import com.talnora.invite.listener.shareCallback.OnEfunInviteShareCallBack;
import com.talnora.kr.adsutil.EfunKrAdsUtils;
import com.talnora.sdk.callback.EfunInviteCallBack;
import com.talnora.sdk.entrance.entity.EfunInvitationEntity;
import com.talnora.sdk.entrance.entity.EfunSocialUserInfo;
import com.facebook.efun.InviteFriend;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EfunInviteFacebook extends EfunBaseProduct implements IEfunInvite {

    /**
     * Log tag used when an operation is started without a callback.
     */
    private static String TAG = EfunInviteFacebook.class.getSimpleName();

    @Override
    public void invite(final Activity activity, EfunInvitationEntity entity) {
        // Here a null callback is tolerated: the invite screen still opens and only the close
        // notification is skipped.
        final EfunInviteCallBack efunInviteCallBack = entity.getEfunInviteCallBack();
        EfunFaceBookInviteEntry.startFbInvite(activity,
                entity.getUserId(),
                EfunResConfiguration.getSDKLanguage(activity),
                entity.getRoleId(), entity.getRoleName(),
                entity.getServerCode(),
                null,
                new FbInviteFeedCallback.EfunFBCallBack() {
                    // Closing the invite screen is reported as success; this path never sends a
                    // failure state.
                    @Override
                    public void closeFbInvite() {
                        if (efunInviteCallBack != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TYPE_STATE", "STATE_SUCCESS");
                            efunInviteCallBack.onResult(bundle);
                        }
                    }
                },
                new OnEfunInviteShareCallBack() {
                    // Share results are not passed to the game. Only when the SDK language is
                    // Korean is a fb_share event tracked through the Korean ads helper, and the
                    // result string is ignored.
                    @Override
                    public void shareCallBack(String result) {
                        // KR分享统计
                        if ("ko_KR".equals(EfunResConfiguration.getSDKLanguage(activity))) {
                            EfunKrAdsUtils.getInstance().trackEvent(activity, "fb_share", "fb_share", "", "", "", "", "", null);
                        }
                    }
                });
    }

    @Override
    public void authorizeLogin(final Activity activity, final EfunInvitationEntity entity) {
        final EfunInviteCallBack inviteCallBack = entity.getEfunInviteCallBack();

        // The remaining operations refuse to start without a callback, because their only output
        // is the Bundle it receives.
        if (inviteCallBack == null) {
            EfunLogUtil.logE(TAG, "EfunInviteCallBack回调为空 ");
            return;
        }

        // The requested icon size is passed to the profile lookup and echoed back in the returned
        // user info.
        int width = entity.getIconWidth();
        int height = entity.getIconHeight();
        EfunFacebookSDKApi.getInstance().getUserProfile(activity, width, height, true, new EfunFacebookSDK.GetUserProfileCallback() {
            @Override
            public void onSuccess(UserMessage userMessage) {
                // Copies the Facebook profile into the SDK's own Parcelable user type, so the
                // Bundle carries only that type.
                EfunSocialUserInfo userInfo = new EfunSocialUserInfo();
                userInfo.setLoginType(userMessage.getLoginType());
                userInfo.setDisplayUserName(userMessage.getFBUserName());
                userInfo.setThirdId(userMessage.getFBuid());
                userInfo.setGender(userMessage.getGender());
                userInfo.setIconUrl(userMessage.getFBiconUri().toString());
                // Height and width here come from the request entity, not from the image Facebook
                // returned.
                userInfo.setIconHeight(entity.getIconHeight());
                userInfo.setIconWidth(entity.getIconWidth());

                Bundle bundle = new Bundle();
                bundle.putString("TYPE_STATE", "STATE_SUCCESS");
                bundle.putParcelable("TYPE_AUTHORIZE_INFO", userInfo);
                inviteCallBack.onResult(bundle);
            }

            @Override
            public void onError() {
                // An error carries no detail, only STATE_FAILED.
                Bundle bundle = new Bundle();
                bundle.putString("TYPE_STATE", "STATE_FAILED");
                inviteCallBack.onResult(bundle);
            }
        });

    }

    @Override
    public void fetchPlayingFriends(final Activity activity, final EfunInvitationEntity entity) {
        final EfunInviteCallBack efunInviteCallBack = entity.getEfunInviteCallBack();

        if (efunInviteCallBack == null) {
            EfunLogUtil.logE(TAG, "EfunInviteCallBack回调为空 ");
            return;
        }

        // One callback object serves both the limit-based and the cursor-based request below.
        EfunFacebookSDK.GetPlayingFriendsCallback fetchPlayingFriendsCallback = new EfunFacebookSDK.GetPlayingFriendsCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray, JSONObject jsonObject, String next, String previous) {

                // A null parse result counts as failure; any non-null list, even an empty one, is
                // reported as success.
                ArrayList<EfunSocialUserInfo> friendsList = EfunSocialHelper.parseFriendList(activity, jsonArray);

                if (friendsList != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE_STATE", "STATE_SUCCESS");
                    bundle.putParcelableArrayList("TYPE_FRIEND_LIST", friendsList);
                    // The cursors go back unchanged, so the caller can set one as the entity's
                    // page URL to fetch the neighbouring page.
                    bundle.putString("TYPE_PAGE_NEXT", next);
                    bundle.putString("TYPE_PAGE_PREVIOUS", previous);
                    efunInviteCallBack.onResult(bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE_STATE", "STATE_FAILED");
                    efunInviteCallBack.onResult(bundle);
                }
            }

            @Override
            public void onError() {
                Bundle bundle = new Bundle();
                bundle.putString("TYPE_STATE", "STATE_FAILED");
                efunInviteCallBack.onResult(bundle);
            }
        };

        // An empty page URL starts from the first page, sized by the entity's limit; otherwise the
        // URL is followed as is. For example, a first call with limit 20 and no URL asks for up to
        // 20 friends plus a next cursor. A second call with that cursor as the page URL then gets
        // the following page.
        String url = entity.getPageUrl();
        if (TextUtils.isEmpty(url)) {
            int limit = entity.getLimit();
            EfunFacebookSDKApi.getInstance().fetchPlayingFriends(activity, limit, fetchPlayingFriendsCallback);
        } else {
            EfunFacebookSDKApi.getInstance().fetchPlayingFriends(activity, url, fetchPlayingFriendsCallback);
        }
    }

    @Override
    public void fetchInvitableFriends(final Activity activity, final EfunInvitationEntity entity) {
        final EfunInviteCallBack efunInviteCallBack = entity.getEfunInviteCallBack();

        if (efunInviteCallBack == null) {
            EfunLogUtil.logE(TAG, "EfunInviteCallBack回调为空 ");
            return;
        }

        // The callback is built before the request so the paging branch below can hand it to
        // either overload.
        EfunFacebookSDK.GetInvitableFriendsCallback getInvitableFriendsCallback = new EfunFacebookSDK.GetInvitableFriendsCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, List<InviteFriend> friendsList, String next, String previous) {

                // The SDK's own InviteFriend list is ignored. The raw data array is parsed with
                // the same helper as playing friends, so both lists share one element type.
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                ArrayList<EfunSocialUserInfo> userList = EfunSocialHelper.parseFriendList(activity, jsonArray);

                if (userList != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE_STATE", "STATE_SUCCESS");
                    bundle.putParcelableArrayList("TYPE_FRIEND_LIST", userList);
                    bundle.putString("TYPE_PAGE_NEXT", next);
                    bundle.putString("TYPE_PAGE_PREVIOUS", previous);
                    efunInviteCallBack.onResult(bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE_STATE", "STATE_FAILED");
                    efunInviteCallBack.onResult(bundle);
                }

            }

            @Override
            public void onError() {
                Bundle bundle = new Bundle();
                bundle.putString("TYPE_STATE", "STATE_FAILED");
                efunInviteCallBack.onResult(bundle);
            }
        };

        // Same paging rule as fetchPlayingFriends: empty URL means first page by limit, otherwise
        // follow the cursor.
        String url = entity.getPageUrl();
        if (TextUtils.isEmpty(url)) {
            int limit = entity.getLimit();
            EfunFacebookSDKApi.getInstance().fetchInvitableFriends(activity, limit, getInvitableFriendsCallback);
        } else {
            EfunFacebookSDKApi.getInstance().fetchInvitableFriends(activity, url, getInvitableFriendsCallback);
        }
    }

    @Override
    public void inviteFriends(Activity activity, EfunInvitationEntity entity) {

        List<String> friendsIds = entity.getFriendsIds();
        String title = entity.getInviteTitle();
        String message = entity.getInviteMessage();
        // Title and message pass unchanged to the Facebook game request; only the callback is
        // checked.
        final EfunInviteCallBack efunInviteCallBack = entity.getEfunInviteCallBack();

        if (efunInviteCallBack == null) {
            EfunLogUtil.logE(TAG, "EfunInviteCallBack回调为空 ");
            return;
        }

        EfunFacebookSDK.SendInviteIdCallback sendInviteIdCallback = new EfunFacebookSDK.SendInviteIdCallback() {
            @Override
            public void onSuccess(String requestId, List<String> actualId) {
                Bundle bundle = new Bundle();
                bundle.putString("TYPE_STATE", "STATE_SUCCESS");
                bundle.putString("TYPE_REQUESTID", requestId);
                // putStringArrayList needs an ArrayList, so an existing ArrayList is reused and
                // any other List, such as an Arrays.asList view, is copied.
                ArrayList<String> realList = null;
                if (actualId instanceof ArrayList) {
                    realList = (ArrayList<String>) actualId;
                } else {
                    realList = new ArrayList<String>();
                    realList.addAll(actualId);
                }
                bundle.putStringArrayList("TYPE_ACTUAL_ID_LIST", realList);
                efunInviteCallBack.onResult(bundle);
            }

            @Override
            public void onCancel() {
                // Cancellation gets its own STATE_CANCEL, so callers can tell it apart from
                // STATE_FAILED.
                Bundle bundle = new Bundle();
                bundle.putString("TYPE_STATE", "STATE_CANCEL");
                efunInviteCallBack.onResult(bundle);
            }

            @Override
            public void onError(String msg) {
                // The error message is dropped; only STATE_FAILED reaches the caller.
                Bundle bundle = new Bundle();
                bundle.putString("TYPE_STATE", "STATE_FAILED");
                efunInviteCallBack.onResult(bundle);
            }
        };

        // Null and empty id lists are handled alike.
        if (friendsIds != null && !friendsIds.isEmpty()) {
            EfunFacebookSDKApi.getInstance().inviteFriends(activity, friendsIds, title, message, sendInviteIdCallback);
        } else {
            // 未指定好友时邀请未安装应用的好友
            EfunFacebookSDKApi.getInstance().inviteFriends(activity, GameRequestContent.Filters.APP_NON_USERS, title, message, sendInviteIdCallback);
        }

    }

    @Override
    public void onDestroy(Activity activity) {
        // Base-class teardown runs before the Facebook SDK wrapper's.
        super.onDestroy(activity);
        EfunFacebookSDKApi.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Without this forwarding, results of Facebook screens started here would not reach the
        // SDK wrapper.
        EfunFacebookSDKApi.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
