/*
 * Wraps a Facebook proxy object behind one shared instance so game code can log in, read the
 * player's profile, page through friend lists, send game invites and link a game account to a
 * Facebook id. Most entry points lazily create the proxy from the given activity and check their
 * callback. They then hand work to the proxy or to asynchronous backend commands and translate the
 * results into the EfunFacebookSDK callback types. The Facebook user id from the latest login or
 * profile read is cached in a field and reused when invited ids are written to the backend.
 * Invites go out in batches chained through each batch's success callback, and account linking
 * runs login, a bind command and an optional friend sync in that order.
 */
package com.talnora.invite.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.invite.task.bean.InviteBandingBean;
import com.talnora.invite.task.cmd.EfunFetchFacebookFriendsCmd;
import com.talnora.invite.task.cmd.InviteBandingCmd;
import com.talnora.invite.task.cmd.InviteSynFriendsCmd;
import com.talnora.invite.task.cmd.InviteWriteFbFriendsCmd;
import com.talnora.invite.util.EfunLog;
import com.talnora.invite.util.EfunResponseHelper;
import com.talnora.platform.login.comm.bean.SwitchInviteBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.facebook.efun.EfunFacebookProxy;
import com.facebook.efun.InviteFriend;
import com.facebook.efun.JsonUtil;
import com.facebook.internal.ImageRequest;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EfunFacebookSDKApi {
    /**
     * Created on the first getInstance call and then returned to every later caller.
     */
    private static EfunFacebookSDKApi efunFacebookSDKApi;
    /**
     * Proxy that performs the Facebook calls. init always replaces it, while every other entry
     * point creates it only when it is still null, so it stays bound to whichever activity first
     * caused its creation.
     */
    private EfunFacebookProxy efp;
    /**
     * Facebook user id cached by login and by profile reads. inviteFriendsAndWriteFbids uses it to
     * skip a profile request when it is already set. The retry profile read inside getUserProfile
     * does not update it.
     */
    private String mfbid;
    private EfunFacebookSDKApi() {}

    public static EfunFacebookSDKApi getInstance() {
        if (efunFacebookSDKApi == null) {
            efunFacebookSDKApi = new EfunFacebookSDKApi();
        }
        return efunFacebookSDKApi;
    }

    /**
     * Always builds a fresh proxy and discards any earlier one, so calling init again rebinds the
     * proxy to the new activity.
     */
    public void init(Activity activity) {
        EfunLog.i("EfunFacebookSDKApi init.");
        efp = new EfunFacebookProxy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data) {
        EfunLog.i("EfunFacebookSDKApi onActivityResult. requestCode:" + requestCode + " resultCode:" + resultCode);
        // If no proxy exists yet, the activity result is only logged and dropped.
        if (efp != null) {
            efp.onActivityResult(activity, requestCode, resultCode, data);
        } else {
            EfunLog.i("EfunFacebookSDKApi onActivityResult. efp is null");
        }
    }

    public void onDestroy(Activity activity) {
        EfunLog.i("EfunFacebookSDKApi onDestroy.");
        // Does nothing when no proxy was ever created. The field is not cleared afterwards, so
        // later calls keep using the same proxy object.
        if (efp != null) {
            efp.onDestroy(activity);
        }
    }

    public void login(Activity activity, final EfunFacebookProxy.EfunFbLoginCallBack callBack) {
        EfunLog.i("EfunFacebookSDKApi login.");
        if (efp == null) {
            efp = new EfunFacebookProxy(activity);
        }
        // With a null callback the login is never started; only an error is logged.
        if (callBack == null) {
            EfunLog.e("EfunFacebookSDKApi login.callBack is null");
        } else {
            efp.fbLogin(activity, new EfunFacebookProxy.EfunFbLoginCallBack() {
                @Override
                public void onCancel() {
                    EfunLog.i("EfunFacebookSDKApi login onCancel.");
                    callBack.onCancel();
                }

                @Override
                public void onError(String message) {
                    EfunLog.e("EfunFacebookSDKApi login onError : " + message);
                    callBack.onError(message);
                }

                @Override
                public void onSuccess(EfunFacebookProxy.User user) {
                    EfunLog.i("EfunFacebookSDKApi login onSuccess.user: " + user.toString());
                    // The id is cached before the caller is notified, so code running inside the
                    // caller's onSuccess already finds it in mfbid.
                    mfbid = user.getUserId();
                    callBack.onSuccess(user);
                }
            });
        }
    }

    /**
     * 获取fb个人信息
     * @param width 头像宽度
     * @param height 头像高度
     * @param allowLogin 获取失败时是否引导用户登录fb后再获取
     * @param callback
     */
    public void getUserProfile(final Activity activity, final int width, final int height,
                               final boolean allowLogin, final EfunFacebookSDK.GetUserProfileCallback callback) {
        // First asks the proxy for the current profile. On error, and only when allowLogin is
        // true, it runs a login and builds the result from the login user. If that user has an
        // empty name, one more profile request follows. Cancelling the first request always ends
        // in onError, whatever allowLogin says.
        EfunLog.i("EfunFacebookSDKApi getUserProfile. width:" + width + "height:" + height + "allowLogin:" + allowLogin);
        if (efp == null) {
            efp = new EfunFacebookProxy(activity);
        }
        if (callback == null) {
            EfunLog.e("EfunFacebookSDKApi getUserProfile.callBack is null");
        } else {
            efp.getMyProfile(activity, new EfunFacebookProxy.EfunFbLoginCallBack() {
                @Override
                public void onSuccess(EfunFacebookProxy.User user) {
                    EfunLog.i("EfunFacebookSDKApi getUserProfile onSuccess. user:" + user.toString());
                    UserMessage userMessage = new UserMessage();
                    String FBuserId = user.getUserId();
                    mfbid = user.getUserId();
                    userMessage.setFBuid(FBuserId);
                    // The avatar URI is built from the id and the requested width and height by
                    // the Facebook ImageRequest helper.
                    userMessage.setFBiconUri(ImageRequest.getProfilePictureUri(FBuserId, width, height));
                    userMessage.setGender(user.getGender());
                    userMessage.setFBUserName(user.getName());
                    callback.onSuccess(userMessage);
                }

                @Override
                public void onError(String message) {
                    EfunLog.e("EfunFacebookSDKApi getUserProfile onError. message" + message);
                    // Without allowLogin, any profile failure ends here with the no-argument
                    // onError; the error text is only logged.
                    if (!allowLogin) {
                        callback.onError();
                    } else {
                        efp.fbLogin(activity, new EfunFacebookProxy.EfunFbLoginCallBack() {
                            @Override
                            public void onSuccess(EfunFacebookProxy.User user) {
                                EfunLog.i("getUserProfile by login onSuccess. user:" + user.toString());
                                UserMessage userMessage = new UserMessage();
                                String FBuserId = user.getUserId();
                                mfbid = user.getUserId();
                                userMessage.setFBuid(FBuserId);
                                userMessage.setFBiconUri(ImageRequest.getProfilePictureUri(FBuserId,
                                        width, height));
                                userMessage.setGender(user.getGender());
                                userMessage.setFBUserName(user.getName());
                                // A login result that has a name is returned directly. An empty or
                                // null name triggers the second profile read below.
                                if (!TextUtils.isEmpty(userMessage.getFBUserName())) {
                                    callback.onSuccess(userMessage);
                                } else {
                                    // 登录返回的信息没有名字时再查询一次个人信息
                                    efp.getMyProfile(activity, new EfunFacebookProxy.EfunFbLoginCallBack() {
                                        @Override
                                        public void onSuccess(EfunFacebookProxy.User user) {
                                            EfunLog.i("getUserProfile secendtime onSuccess. user2:" + user.toString());
                                            UserMessage userMessage = new UserMessage();
                                            String FBuserId = user.getUserId();
                                            userMessage.setFBuid(FBuserId);
                                            userMessage.setFBiconUri(ImageRequest.getProfilePictureUri(FBuserId, width, height));
                                            userMessage.setGender(user.getGender());
                                            userMessage.setFBUserName(user.getName());
                                            callback.onSuccess(userMessage);
                                        }
                                        @Override
                                        public void onError(String message) {
                                            // If the retry fails or is cancelled, the caller still
                                            // gets onSuccess with the login-derived userMessage.
                                            // That object has id, icon and gender but no name.
                                            callback.onSuccess(userMessage);
                                        }
                                        @Override
                                        public void onCancel() {
                                            callback.onSuccess(userMessage);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(String message) {
                                EfunLog.e("EfunFacebookSDKApi getUserProfile login onError. " + message);
                                callback.onError();
                            }

                            @Override
                            public void onCancel() {
                                EfunLog.e("EfunFacebookSDKApi getUserProfile login onCancel. ");
                                callback.onError();
                            }
                        });
                    }
                }

                @Override
                public void onCancel() {
                    EfunLog.e("EfunFacebookSDKApi getUserProfile onCancel. ");
                    callback.onError();
                }
            });
        }
    }

    /**
     * 获取可以邀请玩游戏的好友信息
     * @param limit
     * @param callback
     *  个人信息字段："name,id,gender,picture.width(96)"
     */
    @Deprecated
    public void fetchInvitableFriends(final Activity activity, final int limit,
                                      final EfunFacebookSDK.GetInvitableFriendsCallback callback) {
        EfunLog.i("EfunFacebookSDKApi fetchInvitableFriends.");
        if (efp == null) {
            efp = new EfunFacebookProxy(activity);
        }
        if (callback == null) {
            EfunLog.e("EfunFacebookSDKApi fetchInvitableFriends.callBack is null");
        } else {
            // A limit below 1, like a null callback, is only logged. The method returns without
            // ever calling the callback, so a caller waiting on it gets no answer.
            if (limit < 1) {
                EfunLog.e("EfunFacebookSDKApi fetchInvitableFriends.limit < 1");
            } else {
                Bundle bundle = new Bundle();
                // Parameters are passed as strings, so a limit of 25 becomes "25". The fields
                // value asks for name, id, gender and a picture 96 pixels wide.
                bundle.putString("limit", String.valueOf(limit));
                bundle.putString("fields", "name,id,gender,picture.width(96)");
                EfunLog.i("EfunFacebookSDKApi fetchInvitableFriends. bundle :" + bundle.toString());
                efp.requestInviteFriends(activity, bundle, new EfunFacebookProxy.EfunFbGetInviteFriendsCallBack() {
                    @Override
                    public void onError() {
                        EfunLog.e("EfunFacebookSDKApi fetchInvitableFriends.onError");
                        callback.onError();
                    }

                    @Override
                    public void onSuccess(JSONObject friendArray, List<InviteFriend> list) {
                        String next = null;
                        String previous = null;
                        if (friendArray != null) {
                            try {
                                // The paging object is read as text and parsed again. If it is
                                // absent, next and previous stay null. A parse failure is only
                                // printed, and the friends are still delivered with both links
                                // null.
                                String paging = friendArray.optString("paging");
                                if (!TextUtils.isEmpty(paging)) {
                                    JSONObject pagjson = new JSONObject(paging);
                                    next = pagjson.optString("next");
                                    previous = pagjson.optString("previous");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // friendArray may be null here; it is passed through unchanged together
                        // with the proxy's parsed list.
                        callback.onSuccess(friendArray, list, next, previous);
                    }
                });
            }
        }
    }

    /**
     * 获取可以邀请玩游戏的好友信息 根据下一页和上一页的链接下载好友数据
     *
     * @param url 本页的链接
     * @param callback
     *  个人信息字段："name,id,gender,picture.width(96)"
     */
    @Deprecated
    public void fetchInvitableFriends(final Activity activity, String url,
                                      final EfunFacebookSDK.GetInvitableFriendsCallback callback) {
        EfunLog.i("EfunFacebookSDKApi fetchInvitableFriends.2");
        EfunLog.i("EfunFacebookSDKApi url : " + url);
        // An empty url is only logged, and the callback is not called.
        if (TextUtils.isEmpty(url)) {
            EfunLog.e("EfunFacebookSDKApi fetchInvitableFriends2 url is empty!");
        } else {
            // The url is a full paging link taken from an earlier next or previous value. It is
            // fetched as-is by an asynchronous command rather than through the proxy.
            EfunFetchFacebookFriendsCmd invitableFriendsCmd = new EfunFetchFacebookFriendsCmd(url);
            invitableFriendsCmd.setCallback(new EfunCommandCallBack() {
                @Override
                public void cmdCallBack(EfunCommand efunCommand) {
                    // Empty response text is treated as a failed request.
                    if (TextUtils.isEmpty(efunCommand.getResponse())) {
                        callback.onError();
                    } else {
                        String next = null;
                        String previous = null;
                        try {
                            JSONObject resjson = new JSONObject(efunCommand.getResponse());
                            String paging = resjson.optString("paging");
                            // optString returns an empty string for a missing key. A page with a
                            // paging block but no next link therefore yields next as "" rather
                            // than null, so test for emptiness, not only null, before requesting
                            // another page.
                            if (!TextUtils.isEmpty(paging)) {
                                JSONObject pagjson = new JSONObject(paging);
                                next = pagjson.optString("next");
                                previous = pagjson.optString("previous");
                            }
                            EfunLogUtil.logI("next : " + next);
                            EfunLogUtil.logI("previous : " + previous);
                            // Friends are parsed from the same JSON object, so the list and the
                            // raw JSON passed to onSuccess describe the same page. A malformed
                            // response goes to onError instead.
                            List<InviteFriend> friends = JsonUtil.parseInviteFriendsJson(resjson);
                            callback.onSuccess(resjson, friends, next, previous);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError();
                        }
                    }
                }
            });
            // Runs in the background; the callback above fires when the command completes.
            EfunCommandExecute.getInstance().asynExecute(activity, invitableFriendsCmd);
        }
    }

    /**
     * @param limit
     * @param callback
     * 个人信息字段："name,gender,picture.width(96)"
     */
    public void fetchPlayingFriends(final Activity activity, final int limit, final EfunFacebookSDK
            .GetPlayingFriendsCallback callback) {
        EfunLog.i("EfunFacebookSDKApi fetchPlayingFriends");
        if (efp == null) {
            efp = new EfunFacebookProxy(activity);
        }
        if (callback == null) {
            EfunLog.e("EfunFacebookSDKApi fetchPlayingFriends.callBack is null");
        } else {
            // As in fetchInvitableFriends, a null callback or a limit below 1 returns with only a
            // log entry and no callback.
            if (limit < 1) {
                EfunLog.e("EfunFacebookSDKApi fetchPlayingFriends.limit < 1");
            } else {
                Bundle bundle = new Bundle();
                // The limit is embedded in a field expansion of the friends edge. For a limit of
                // 50 the value is friends.limit(50){name,gender,picture.width(96)}.
                bundle.putString("fields", String.format("friends.limit(%d){name,gender,picture.width(96)}", limit));
                EfunLog.i("EfunFacebookSDKApi fetchPlayingFriends . bundle:" + bundle.toString());
                efp.requestMyFriends(activity, bundle, new EfunFacebookProxy.EfunFbMyFriendsCallBack() {
                    @Override
                    public void onError() {
                        EfunLog.i("EfunFacebookSDKApi fetchPlayingFriends . onError");
                        callback.onError();
                    }

                    @Override
                    public void onSuccess(JSONArray friendArray, JSONObject jsonObject) {
                        // The proxy's array is kept as a fallback for a response without a friends
                        // object.
                        JSONArray friends = friendArray;
                        String next = null;
                        String previous = null;
                        try {
                            JSONObject object = jsonObject.optJSONObject("friends");
                            if (object != null) {
                                friends = object.optJSONArray("data");
                                // When a friends object exists, its data array replaces the
                                // fallback. If that object has no paging block, the resulting
                                // exception is caught and logged, so the data array is kept and
                                // next and previous stay null.
                                next = object.optJSONObject("paging").optString("next");
                                previous = object.optJSONObject("paging").optString("previous");
                            }
                        } catch (Exception e) {
                            EfunLog.e("EfunFacebookSDKApi fetchPlayingFriends onSuccess but json Exception");
                            e.printStackTrace();
                        }
                        // The callback receives the whole response object as json, alongside the
                        // extracted array and links.
                        callback.onSuccess(friends, jsonObject, next, previous);
                    }
                });
            }
        }
    }

    /**
     * 根据下一页和上一页的链接下载玩游戏的好友数据
     * @param url
     *                 本页链接
     * @param callback
     */
    public void fetchPlayingFriends(final Activity activity, String url, final EfunFacebookSDK
            .GetPlayingFriendsCallback callback) {
        EfunLog.i("EfunFacebookSDKApi fetchPlayingFriends2");
        EfunLog.i("EfunFacebookSDKApi url : " + url);
        // An empty url is logged, and the callback is never called.
        if (TextUtils.isEmpty(url)) {
            EfunLog.i("EfunFacebookSDKApi fetchPlayingFriends2 url is empty!");
        }else {
            EfunFetchFacebookFriendsCmd playingFriendsCmd = new EfunFetchFacebookFriendsCmd(url);
            playingFriendsCmd.setCallback(new EfunCommandCallBack() {
                @Override
                public void cmdCallBack(EfunCommand efunCommand) {
                    // Empty response text counts as a failed request, as in the invitable variant.
                    if (TextUtils.isEmpty(efunCommand.getResponse())) {
                        callback.onError();
                    } else {
                        JSONArray jsonArray = null;
                        JSONObject jsonObject;
                        String next = null;
                        String previous = null;
                        try {
                            jsonObject = new JSONObject(efunCommand.getResponse());
                            // 分页链接返回的json直接包含data和paging
                            if (jsonObject != null) {
                                jsonArray = jsonObject.optJSONArray("data");
                                // A page without a paging block is the last one: next and
                                // previous stay null.
                                JSONObject paging = jsonObject.optJSONObject("paging");
                                if (paging != null) {
                                    next = paging.optString("next");
                                    previous = paging.optString("previous");
                                }
                            } else {
                                callback.onError();
                            }
                            callback.onSuccess(jsonArray, jsonObject, next, previous);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onError();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Asynchronous; the result arrives through the command callback above.
            EfunCommandExecute.getInstance().asynExecute(activity, playingFriendsCmd);
        }
    }

    /**
     * @param inviteFriendlist   邀请好友的列表
     * @param message            邀请消息，为空时从邀请开关获取
     * @param callback
     */
    @Deprecated
    public void inviteFriends(Activity activity, List<InviteFriend> inviteFriendlist,
                              String message, EfunFacebookSDK.SendInviteCallback callback) {
        EfunLog.i("EfunFacebookSDKApi inviteFriends.");
        // Delegates with no backend ids, so the later backend write is skipped and only the invite
        // dialogs run.
        inviteFriends(activity, inviteFriendlist, message, null, null, null, null, callback);
    }

    /**
     * @param inviteFriendlist   邀请好友的列表
     * @param message            邀请消息，为空时从邀请开关获取
     * @param activityCode       活动编号
     * @param callback
     * userId、roleId、serverCode、activityCode都不为空时，邀请成功后把fbids写至我方
     */
    @Deprecated
    public void inviteFriends(Activity activity, List<InviteFriend> inviteFriendlist,
                              String message, String userId, String roleId, String serverCode, String activityCode,
                              EfunFacebookSDK.SendInviteCallback callback) {
        EfunLog.i("EfunFacebookSDKApi inviteFriends.2");
        if (efp == null) {
            efp = new EfunFacebookProxy(activity);
        }
        // A null callback or a null list returns early. An empty list is not rejected here; it
        // reaches the batch step, which calls the proxy once with an empty batch.
        if (callback == null) {
            EfunLog.e("EfunFacebookSDKApi inviteFriends.callBack is null");
            return;
        }
        if (inviteFriendlist == null) {
            EfunLog.e("EfunFacebookSDKApi inviteFriends.inviteFriendlist is null");
            return;
        }
        // The switch lookup is asynchronous, so the invite starts only after it returns.
        if (TextUtils.isEmpty(message)) {
            EfunLog.i("EfunFacebookSDKApi inviteFriends.message or activityCode is null");
            EfunSwitchHelper.switchInitByTypeNames(activity, "invite", new OnEfunSwitchCallBack() {
                @Override
                public void switchCallBack(SwitchParameters switchParameters) {
                    SwitchInviteBean inviteBean = switchParameters.getSwitchInviteBean();
                    // A closed switch ends in onError and no dialog is shown.
                    if (inviteBean.isOpen()) {
                        String fbInviteContent = inviteBean.getFbInviteContent();
                        EfunLog.i("EfunFacebookSDKApi get Fb InviteContent from invite switch :" +
                                fbInviteContent);
                        inviteFriendsAndWriteFbids(activity, inviteFriendlist, fbInviteContent,
                                userId, roleId, serverCode, activityCode, callback);
                    } else {
                        EfunLog.e("EfunFacebookSDKApi inviteFriends.invite switch is not exist");
                        callback.onError("message is null,and invite switch is not exist");
                    }
                }
            });
        } else {
            inviteFriendsAndWriteFbids(activity, inviteFriendlist, message, userId, roleId, serverCode,
                    activityCode, callback);
        }
    }

    private void inviteFriendsAndWriteFbids(final Activity activity, List<InviteFriend>
            inviteFriendlist, String message, final String userId, final String roleId, final String
                                                    serverCode, final String activityCode, final EfunFacebookSDK.SendInviteCallback callback) {
        inviteFriendlist.subList(0, inviteFriendlist.size());
        List<InviteFriend> invitedList = new ArrayList<>();
        List<String> fbids = new ArrayList<>();
        // The backend write needs all four ids. If any of them is empty, the batches run with the
        // caller's callback directly.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(roleId) || TextUtils.isEmpty(serverCode) ||
                TextUtils.isEmpty(activityCode)) {
            inviteFriendinBatches(activity, inviteFriendlist, invitedList, fbids, message, callback, false);
            return;
        } else {// 参数齐全时，邀请成功后把fbids写至我方
            // With all ids present, the caller's callback is wrapped. Once batching ends in
            // success, full or partial, the invited fbids are also written to the backend.
            inviteFriendinBatches(activity, inviteFriendlist, invitedList, fbids, message, new EfunFacebookSDK.SendInviteCallback() {
                @Override
                public void onSuccess(List<InviteFriend> invitedList, final List<String> fbids) {
                    // With no cached Facebook id, the profile is fetched first and the write
                    // happens in its success callback. A profile error or cancel drops the write
                    // without any report.
                    if (TextUtils.isEmpty(mfbid)) {
                        efp.getMyProfile(activity, new EfunFacebookProxy.EfunFbLoginCallBack() {
                            @Override
                            public void onSuccess(EfunFacebookProxy.User user) {
                                mfbid = user.getUserId();
                                inviteWriteFbFriends(activity, userId, activityCode, serverCode,
                                        roleId, mfbid, fbids);
                            }

                            @Override
                            public void onError(String message) {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    } else {
                        inviteWriteFbFriends(activity, userId, activityCode, serverCode,
                                roleId, mfbid, fbids);
                    }
                    // The caller is told about the invite as soon as the write is started. It does
                    // not wait for the profile read or the write command to finish.
                    callback.onSuccess(invitedList, fbids);
                }

                @Override
                public void onError(String message) {
                    callback.onError(message);
                }
            }, false);
        }
    }

    /**
     * 把邀请成功的fbids写至我方
     */
    private void inviteWriteFbFriends(Activity activity, final String userId, final String
            activityCode, final String serverCode, final String roleId, String mfbid, final List<String> fbids) {
        // The id list is sent in its toString form, so a list holding "1" and "2" is sent as "[1,
        // 2]".
        InviteWriteFbFriendsCmd writeFbFriendsCmd = new InviteWriteFbFriendsCmd(activity,
                userId, activityCode, serverCode, roleId, mfbid, fbids.toString());
        writeFbFriendsCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand efunCommand) {
                // The response is only logged; the write's success or failure is not reported to
                // any caller.
                EfunLog.i("inviteWriteFbFriends response: " + efunCommand.getResponse());
            }
        });
        EfunCommandExecute.getInstance().asynExecute(activity, writeFbFriendsCmd);
    }

    /**
     * 分批邀请好友，每批最多40个
     *
     * @param invitingList    待邀请的列表，每批会从该列表中取出
     * @param invitedList    已经邀请成功的好友列表
     * @param fbids          已经邀请成功的fbid
     * @param message        邀请消息
     * @param callback       回调信息
     * @param issucceed      之前是否已有批次邀请成功
     */
    private void inviteFriendinBatches(final Activity activity, final List<InviteFriend>
            invitingList, final List<InviteFriend> invitedList, final List<String> fbids, final String
                                               message, final EfunFacebookSDK.SendInviteCallback callback, final boolean issucceed) {
        // Moves entries from the front of invitingList into this batch, so the caller's list must
        // be mutable. After a fully successful run it is empty. For example, 95 friends give
        // batches of 40, 40 and 15.
        final List<InviteFriend> currentList = new ArrayList<>();
        while (currentList.size() < 40 && invitingList.size() > 0) {
            currentList.add(invitingList.remove(0));
        }
        // Each batch is one proxy invite call. The next batch starts only from this batch's
        // success callback, so batches run strictly one after another.
        efp.inviteFriends(activity, currentList, message, new EfunFacebookProxy.EfunFbInviteFriendsCallBack() {

            @Override
            public void onSuccess(final String requestId, List<String> currentfbids) {
                EfunLog.i("EfunFacebookSDKApi inviteFriendsinBatches onSuccess" + requestId + "currentfbids size " + currentfbids.size());
                // Results accumulate in the same invitedList and fbids objects, which are passed
                // down through every recursive call.
                invitedList.addAll(currentList);
                fbids.addAll(currentfbids);
                // The recursive call passes issucceed as true, marking that at least one batch
                // already went through.
                if (invitingList.size() > 0) {
                    inviteFriendinBatches(activity, invitingList, invitedList, fbids, message,
                            callback, true);
                } else {
                    callback.onSuccess(invitedList, fbids);
                }
            }

            @Override
            public void onError(String message) {
                EfunLog.e("EfunFacebookSDKApi " + message);
                // After an earlier success, an error in a later batch still ends in onSuccess with
                // the partial results. If the second of three batches fails, the caller gets the
                // first 40 friends, and the last 15 stay in invitingList unsent.
                if (issucceed) {
                    callback.onSuccess(invitedList, fbids);
                } else {
                    callback.onError(message);
                }
            }

            @Override
            public void onCancel() {
                // Cancel follows the same rule: onSuccess with partial results if any batch
                // succeeded, otherwise onError with the text "cancel".
                if (issucceed) {
                    callback.onSuccess(invitedList, fbids);
                } else {
                    callback.onError("cancel");
                }
            }

        });
    }

    /**
     * 通过fbid邀请好友
     * @param facebookids 邀请好友的fbid
     * @param callback
     */
    public void inviteFriends(final Activity activity, List<String> facebookids, String title,
                              String message, final EfunFacebookSDK.SendInviteIdCallback callback) {
        // A null or empty id list is logged, and the method returns without calling the callback.
        if (facebookids == null || facebookids.isEmpty()) {
            EfunLog.e("facebookids cannot be null while invite friends");
            return;
        }
        if (efp == null) {
            efp = new EfunFacebookProxy(activity);
        }
        // Null filters are passed, so the dialog is addressed to the given ids. Results and cancel
        // are forwarded unchanged.
        efp.inviteFriends(activity, title, message, null, facebookids, new EfunFacebookProxy.EfunFbInviteFriendsCallBack() {

            @Override
            public void onSuccess(String requestId, List<String> fbids) {
                callback.onSuccess(requestId, fbids);

            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    /**
     * 通过筛选条件邀请好友
     * @param filters 筛选条件
     * @param callback
     */
    public void inviteFriends(final Activity activity, GameRequestContent.Filters filters, String title,
                              String message, final EfunFacebookSDK.SendInviteIdCallback callback) {
        if (efp == null) {
            efp = new EfunFacebookProxy(activity);
        }
        // Null ids are passed, so the filters decide the dialog's recipients.
        efp.inviteFriends(activity, title, message, filters, null, new EfunFacebookProxy.EfunFbInviteFriendsCallBack() {

            @Override
            public void onSuccess(String requestId, List<String> fbids) {
                callback.onSuccess(requestId, fbids);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });

    }

    /**
     * @param efunUid,efun的user
     * @param callback
     * @param isSynPlayingFriend 是否需要同步玩家的好友信息到我方
     */
    public void relateAccount(final Activity activity,final String efunUid,
                              final boolean isSynPlayingFriend,
                              final EfunRelateAccountCallback callback) {
        EfunLog.i("EfunFacebookSDKApi relateAccount.");
        if (efp == null) {
            efp = new EfunFacebookProxy(activity);
        }
        // A null callback or an empty efunUid is only logged, and no login is attempted.
        if (callback == null) {
            EfunLog.e("EfunFacebookSDKApi relateAccount.callBack is null");
        } else {
            if (TextUtils.isEmpty(efunUid)) {
                EfunLog.e("EfunFacebookSDKApi relateAccount.efunUid is null");
            } else {
                relateEfunuidToFbid(activity, efunUid, isSynPlayingFriend, callback);
            }
        }
    }

    /**
     * 绑定efun的uid和fb的uid
     * @param activity
     * @param efunUid
     * @param isSynPlayingFriend 绑定成功后继续同步玩家好友
     * @param callback
     */
    private void relateEfunuidToFbid(final Activity activity, final String efunUid, final boolean isSynPlayingFriend,
                                     final EfunRelateAccountCallback callback) {
        // Always runs a Facebook login, even if one happened earlier. It uses the id from this
        // login rather than mfbid and does not update mfbid.
        efp.fbLogin(activity, new EfunFacebookProxy.EfunFbLoginCallBack() {

            @Override
            public void onSuccess(EfunFacebookProxy.User user) {
                final String fbid = user.getUserId();
                InviteBandingCmd inviteBandingCmd = new InviteBandingCmd(activity, efunUid, fbid);
                inviteBandingCmd.setCallback(new EfunCommandCallBack() {
                    @Override
                    public void cmdCallBack(EfunCommand efunCommand) {
                        // The bind response is parsed into a bean whose code decides the outcome;
                        // only the string "1000" counts as a successful bind.
                        InviteBandingBean inviteBandingBean = EfunResponseHelper
                                .getInviteBandingBean(efunCommand.getResponse());
                        EfunLog.i(efunCommand.getResponse());
                        if ("1000".equals(inviteBandingBean.getCode())) {
                            if (isSynPlayingFriend) {
                                efunSynfriendsInGame(activity, efunUid, fbid, callback);
                            } else {
                                // When sync is not requested, success is still reported with the
                                // status "bind_succes_sync_fail". That is the same status used
                                // when a sync fails.
                                callback.onSuccess("bind_succes_sync_fail", fbid);
                            }
                        } else {
                            // A failed bind reports the status "fblogin_succes_bind_fail" with an
                            // empty message.
                            callback.onError("fblogin_succes_bind_fail", "");
                        }
                    }
                });
                EfunCommandExecute.getInstance().asynExecute(activity, inviteBandingCmd);
            }

            @Override
            public void onError(String message) {
                EfunLog.i("EfunFacebookSDKApi relateAccount. login onError " + message);
                callback.onError("fblogin_fail", message);
            }

            @Override
            public void onCancel() {
                EfunLog.i("EfunFacebookSDKApi relateAccount. login onCancel");
                callback.onCancel();
            }
        });
    }

    /**
     * 绑定后把玩此游戏的fb好友信息同步至我方后台
     * @param efunUid
     * @param fbid
     * @param callback
     */
    private void efunSynfriendsInGame(final Activity activity, final String efunUid, final
                                    String fbid, final EfunRelateAccountCallback callback) {
        // Requests up to 1000 playing friends as a single page through fetchPlayingFriends;
        // further pages are not requested.
        fetchPlayingFriends(activity, 1000, new EfunFacebookSDK.GetPlayingFriendsCallback() {

            @Override
            public void onError() {
                // The bind has already succeeded, so every sync failure is still reported through
                // onSuccess with the status "bind_succes_sync_fail".
                callback.onSuccess("bind_succes_sync_fail", fbid);
            }

            @Override
            public void onSuccess(JSONArray friendArray, JSONObject json, String next, String
                    previous) {
                JSONArray syncFriends = new JSONArray();
                JSONObject toJson = new JSONObject();
                if (friendArray != null) {
                    try {
                        JSONObject friend;
                        for (int i = 0; i < friendArray.length(); i++) {
                            friend = friendArray.optJSONObject(i);
                            if (friend != null) {
                                // Each friend is reduced to fbid, fbname and fbgender, with
                                // missing keys becoming empty strings. The result is stored at the
                                // same index as in the source array.
                                toJson = new JSONObject();
                                toJson.put("fbid", friend.optString("id", ""));
                                toJson.put("fbname", friend.optString("name", ""));
                                toJson.put("fbgender", friend.optString("gender", ""));
                                syncFriends.put(i, toJson);
                            }
                        }
                        EfunLog.i("efunSynfriendsInGame friends:" + syncFriends.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The list is sent as JSON text. If building it threw part way, the entries
                    // added so far are still sent.
                    InviteSynFriendsCmd synFriendsCmd = new InviteSynFriendsCmd(activity, efunUid, syncFriends.toString());
                    synFriendsCmd.setCallback(new EfunCommandCallBack() {
                        @Override
                        public void cmdCallBack(EfunCommand efunCommand) {

                            // A response code of "1000" reports "bind_sync_succes"; any other code
                            // reports "bind_succes_sync_fail".
                            if ("1000".equals(EfunResponseHelper
                                    .getBaseInviteBean(efunCommand.getResponse()).getCode())) {
                                callback.onSuccess("bind_sync_succes", fbid);
                            } else {
                                callback.onSuccess("bind_succes_sync_fail", fbid);
                            }
                        }
                    });
                    EfunCommandExecute.getInstance().asynExecute(activity, synFriendsCmd);
                } else {
                    EfunLog.i("efunSynfriendsInGame friends is null!");
                    callback.onSuccess("bind_succes_sync_fail", fbid);
                }
            }
        });
    }
    /**
     * Returns the shared proxy, creating it from this activity if none exists, for callers that
     * need proxy features not wrapped here.
     */
    public EfunFacebookProxy getEfp(Activity activity){
        if (efp == null) {
            efp = new EfunFacebookProxy(activity);
        }
        return efp;
    }
}
