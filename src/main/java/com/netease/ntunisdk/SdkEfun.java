/*
 * Connects the UniSDK base class to the Efun SDK. Each entry point, such as init, login, payment,
 * sharing, friend queries, the member center, phone binding and lifecycle events, builds an Efun
 * entity from the order or from string props set elsewhere. It passes that entity to
 * EfunSDK.getInstance(), with myCtx cast to Activity, and reports the asynchronous result through
 * base callbacks such as loginDone, checkOrderDone, shareFinished and verifyDone. A successful
 * login stores the UIN and SESSION props, which payment, manager, float-bar and tracking calls
 * read later. The floatShowed flag records whether the platform float bar is currently shown, and
 * verifyMobile refuses to run while it is false.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.feature.share.util.EfunFacebookShare;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunInviteCallBack;
import com.talnora.sdk.callback.EfunMemberCenterCallback;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunInvitationType;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunBindEntity;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunInvitationEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.talnora.sdk.entrance.entity.EfunSocialUserInfo;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.netease.ntunisdk.base.AccountInfo;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.StartupDialog;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkEfun extends SdkBase {
    private static final String TAG = "UniSDK efun";
    /**
     * Returned by getChannel and used as the key into order.getSdkPids(), so it picks this
     * channel's product id during payment.
     */
    private static final String CHANNEL = "efun_sdk_g55hmt";
    private static final String SDK_VERSION = "1.0";

    /**
     * Set true only after setFloatBtnVisible has shown the platform bar and false after it
     * destroyed it; verifyMobile checks it.
     */
    private boolean floatShowed = false;

    public SdkEfun(Context ctx) {
        super(ctx);
    }

    public void init(final OnFinishInitListener initListner) {
        UniSdkUtils.i(TAG, "init ");

        // Declares share, manager, friend and mobile-verify support to the base class; these match
        // the share, openManager, queryFriendList and verifyMobile overrides below.
        setFeature("FEATURE_HAS_SHARE", true);
        setFeature("FEATURE_HAS_MANAGER", true);
        setFeature("FEATURE_HAS_FRIEND", true);
        setFeature("FEATURE_HAS_VERIFYMOBILE", true);

        // A DEBUG_MODE prop of exactly 1 turns on both debug and info logging in the Efun log
        // util; any other value, including the default 0, turns both off.
        boolean isDebug = (1 == getPropInt("DEBUG_MODE", 0));
        EfunLogUtil.enableDebug(isDebug);
        EfunLogUtil.enableInfo(isDebug);

        // The Efun singleton is initialised and then given a create event with a null saved state;
        // if myCtx is not an Activity, the cast throws ClassCastException here and in every later
        // SDK call.
        EfunSDK.getInstance().initial((Activity) myCtx);
        EfunSDK.getInstance().onCreate((Activity) myCtx, null);

        // finishInit(0) waits until the startup dialog reports it has finished, so init returns
        // before the listener fires; a null listener is skipped.
        StartupDialog.popStartup(myCtx, new StartupDialog.StartupFinishListener() {
            public void finishListener() {
                if (initListner != null) {
                    initListner.finishInit(0);
                }
            }
        });
    }

    public void login() {
        UniSdkUtils.i(TAG, "login ");
        // The listener maps the Efun result: null params or any unlisted code fail, "1000" or
        // "1006" succeed, and "1101" counts as a cancel.
        EfunLoginEntity loginEntity = new EfunLoginEntity(new OnEfunLoginListener() {
            @Override
            public void onFinishLoginProcess(LoginParameters params) {
                if (params == null) {
                    handleLoginFail();
                    return;
                } else if ("1000".equals(params.getCode()) || "1006".equals(params.getCode())) {
                    // The sign becomes the SESSION token and the numeric user id and timestamp
                    // become strings through String.valueOf before they reach handleLoginSuccess.
                    String sign = params.getSign();
                    String userid = String.valueOf(params.getUserId());
                    String timps = String.valueOf(params.getTimestamp());

                    UniSdkUtils.i(TAG, String.format("login return >> userid=%s, timps=%s", userid, timps));

                    UniSdkUtils.i(TAG, "vervify sign success");
                    handleLoginSuccess(userid, sign, timps);
                } else if ("1101".equals(params.getCode())) {
                    UniSdkUtils.i(TAG, "login back");
                    handleLoginCancel();
                } else {
                    handleLoginFail();
                }
            }
        });

        // Opens the login flow; the outcome arrives later through the listener, not as a return
        // value.
        EfunSDK.getInstance().efunLogin((Activity) myCtx, loginEntity);
    }

    public String getLoginSession() {
        // Returns the SESSION written by handleLoginSuccess while hasLogin() holds, and otherwise
        // the literal "not_login".
        return hasLogin() ? getPropStr("SESSION") : "not_login";
    }

    public String getLoginUid() {
        // Returns an empty string before login; after login it returns the UIN stored by
        // handleLoginSuccess.
        return !hasLogin() ? "" : getPropStr("UIN");
    }

    /**
     * Builds an Efun payment from the order and the role props, then finishes the order
     * asynchronously: status 2 on the success callback and 3 on failure, each followed by
     * checkOrderDone.
     */
    public void checkOrder(final OrderInfo order) {
        UniSdkUtils.i(TAG, "pay, " + OrderInfo.obj2Json(order).toString());

        // A null order returns without calling checkOrderDone.
        if (order == null) {
            return;
        }

        // A product id mapped for this channel in getSdkPids wins; a missing or empty one falls
        // back to the order's generic product id.
        String pid = order.getSdkPids().get(getChannel());
        if (TextUtils.isEmpty(pid)) {
            pid = order.getProductId();
        }

        String userId = getPropStr("UIN");
        String creditId = getPropStr("USERINFO_UID");
        // Payment prefers USERINFO_HOSTID and falls back to SERVER_ID, which is the reverse of the
        // order used by openManager and setFloatBtnVisible.
        String serverCode = getPropStr("USERINFO_HOSTID");
        if (TextUtils.isEmpty(serverCode)) {
            serverCode = getPropStr("SERVER_ID");
        }
        String roleName = getPropStr("USERINFO_NAME");
        String roleLevel = getPropStr("USERINFO_GRADE");
        String remark = order.getOrderId();
        String roleId = getPropStr("USERINFO_UID");
        // Whole totals drop their decimal part: count 2 at price 3.0 gives 6.0, which passes the
        // int comparison and is sent as "6", while count 1 at 4.99 stays "4.99".
        float totalMoney = order.getCount() * order.getProductCurrentPrice();
        String payMoney = String.valueOf(totalMoney);
        if ((int)totalMoney == totalMoney) {
            payMoney = String.valueOf((int)totalMoney);
        }
        // PAY_STONE is sent as "0" when the prop is unset.
        String payStone = getPropStr("PAY_STONE", "0");
        UniSdkUtils.i(TAG, String.format("pay params >> {%s,%s,%s,%s,%s,%s,%s,%s,%s}", userId, creditId, serverCode, roleName, roleLevel, remark, roleId, payMoney, payStone));

        // The pay type comes from the CPID prop through getTypeByCpid; the game order id travels
        // as the remark argument.
        EfunPayEntity payEntity = new EfunPayEntity(getTypeByCpid(), userId, serverCode, roleId, roleName, roleLevel, remark, pid, payStone, payMoney, new EfunPayCallBack() {

            @Override
            public void onPaySuccess(Bundle bundle) {
                UniSdkUtils.i(TAG, "onPaySuccess");
                order.setOrderStatus(2);
                checkOrderDone(order);
            }

            @Override
            public void onPayFailure(Bundle bundle) {
                order.setOrderStatus(3);
                checkOrderDone(order);
            }
        });
        // Starts the payment; the order is completed only inside the two callbacks above.
        EfunSDK.getInstance().efunPay((Activity) myCtx, payEntity);
    }

    public void logout() {

    }

    public void openManager() {
        // MANAGER_TYPE 0, the default, opens the member center, whose callback handles logout; any
        // other value opens customer service, which gets no callback.
        int type = getPropInt("MANAGER_TYPE", 0);
        UniSdkUtils.i(TAG, "open manager: " + type);

        String uid = getPropStr("UIN");
        String serverCode = getPropStr("SERVER_ID");
        if (TextUtils.isEmpty(serverCode)) {
            serverCode = getPropStr("USERINFO_HOSTID");
        }
        // When unset, the server name is sent as the literal string "null" and the VIP level as
        // "0".
        String serverName = getPropStr("USERINFO_HOSTNAME", "null");
        String roleId = getPropStr("USERINFO_UID");
        String roleLevel = getPropStr("USERINFO_GRADE");
        String roleName = getPropStr("USERINFO_NAME");
        String vipLevel = getPropStr("USERINFO_VIP", "0");
        UniSdkUtils.i(TAG, "openManager, uid=" + uid + ", servCode=" + serverCode + ", roleId=" + roleId + ", roleLevel=" + roleLevel + ", roleName=" + roleName + ", vipLevel=" + vipLevel);

        if (type == 0) {
            EfunMemberCenterEntity entity = new EfunMemberCenterEntity(uid, serverCode, serverName, roleId, roleName, roleLevel, vipLevel, null, new EfunMemberCenterCallback() {
                @Override
                public void onProcessFinished(int type, Object object) {
                    // 2: 用户在会员中心登出
                    if (2 == type) {

                        // For result type 2 the logout order is: clear the common props, destroy
                        // the float bar, then report logoutDone(0). handleLoginFail runs the same
                        // clear-and-hide steps. Other result types are ignored.
                        resetCommonProp();
                        setFloatBtnVisible(false);
                        logoutDone(0);
                    }
                }
            });
            EfunSDK.getInstance().efunMemberCenter((Activity) myCtx, entity);
        }else {
            // Customer service receives roleId twice, as the role id and as the last argument, the
            // same pairing EfunPlatformEntity receives in setFloatBtnVisible.
            EfunCustomerServiceEntity entity = new EfunCustomerServiceEntity(uid, serverCode, serverName, roleId, roleName, roleLevel, vipLevel, roleId);
            EfunSDK.getInstance().efunCustomerService((Activity) myCtx, entity);
        }
    }

    public void getAnnouncementInfo() {
        UniSdkUtils.i(TAG, "getAnnouncementInfo");
    }

    public String getChannel() {
        return CHANNEL;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    protected String getUniSDKVersion() {
        // Appends a fixed build tag in parentheses to the SDK version string.
        return getSDKVersion() + "(20180502)";
    }

    public void upLoadUserInfo() {

    }

    /**
     * Sends a custom event to the Efun tracker. Each top-level JSON field becomes a string extra,
     * and the event also carries the user id and the role and server props. An empty event name
     * sends nothing, and invalid JSON is caught and only printed.
     */
    protected void trackCustomEvent(String eventName, String json){
        UniSdkUtils.i(TAG, "trackCustomEvent: eventName="+eventName+", json="+json);
        try {
            if (!TextUtils.isEmpty(eventName)) {
                EfunTrackingEventEntity efunTrackingEventEntity;
                //将 JSON 字段写入 Bundle
                Bundle bundle = new Bundle();
                JSONObject object = new JSONObject(json);
                for(Iterator<String> iter = object.keys(); iter.hasNext();){
                    String key = iter.next();
                    // getString turns non-string values into text, so {"lv":5} stores "5" in the
                    // bundle.
                    String value = object.getString(key);
                    bundle.putString(key,value);
                }
                // Unset role and server props go out as "0"; before login the user id is empty
                // because getLoginUid returns "".
                efunTrackingEventEntity = (new EfunTrackingEventEntity.TrackingEventBuilder(eventName))
                        .setUserId(getLoginUid())
                        .setRoleInfo(getPropStr("USERINFO_UID", "0"), getPropStr("USERINFO_NAME", "0"), getPropStr("USERINFO_GRADE", "0"))
                        .setServerInfo(getPropStr("USERINFO_HOSTID", "0"), getPropStr("USERINFO_HOSTNAME", "0"))
                        .setExtraData(bundle)
                        .build();
                EfunSDK.getInstance().efunTrackEvent((Activity) myCtx, efunTrackingEventEntity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void share(ShareInfo shareInfo) {
        //分享
        UniSdkUtils.i(TAG, "share: " + ShareInfo.obj2JsonStr(shareInfo));
        // A null context or share info reports failure at once, without calling the SDK.
        if (myCtx == null || shareInfo == null) {
            shareFinished(false);
            return;
        }

        String type = shareInfo.getType();
        //邀请
        if ("TYPE_INVITE".equalsIgnoreCase(type)) {
            EfunInviteCallBack callBack = new EfunInviteCallBack() {
                @Override
                public void onResult(Bundle bundle) {
                    UniSdkUtils.i(TAG, "onResult");
                    // Only "STATE_SUCCESS" counts as success; any other state, or a missing one,
                    // reports false.
                    String state = bundle.getString("TYPE_STATE");
                    shareFinished("STATE_SUCCESS".equals(state));
                }
            };

            // A nonzero USE_SDK_INVITE sends an SDK-built invitation from the role props, with the
            // share text as caption. The default 0 instead invites the explicit recipient list.
            if (0 != getPropInt("USE_SDK_INVITE", 0)) {
                //SDK邀请
                String caption = shareInfo.getText();
                EfunInvitationEntity invitationEntity = EfunInvitationEntity.getSdkInviteEntity(
                        EfunInvitationType.EFUN_INVITE_FACEBOOK,
                        getLoginUid(), getPropStr("USERINFO_HOSTID"), getPropStr("USERINFO_UID"), getPropStr("USERINFO_NAME"), getPropStr("USERINFO_GRADE"), caption, callBack);
                EfunSDK.getInstance().efunInvitation((Activity) myCtx, invitationEntity);
            } else {
                // A null or empty recipient list fails immediately without opening the SDK.
                if (shareInfo.getToUserList() == null || shareInfo.getToUserList().isEmpty()) {
                    // 提示好友数据为空
                    UniSdkUtils.e(TAG, "friend list empty");
                    shareFinished(false);
                } else {
                    //fb邀请
                    try {
                        String caption = shareInfo.getText();
                        String title = shareInfo.getTitle();
                        EfunInvitationEntity entity = EfunInvitationEntity.getInviteFriendsEntity(
                                EfunInvitationType.EFUN_INVITE_FACEBOOK,
                                shareInfo.getToUserList(),
                                title, caption, callBack);
                        EfunSDK.getInstance().inviteFriends((Activity) myCtx, entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            String link = shareInfo.getLink();
            String picture = shareInfo.getImage();
            String caption = shareInfo.getText();
            String description = shareInfo.getDesc();
            // Any non-empty image value is treated as a local file path and decoded. Link, caption
            // and description are used only by the online share, which runs when the image is
            // empty.
            boolean isLocalPic= !TextUtils.isEmpty(picture);
            EfunShareEntity shareEntity;

            EfunShareCallback callback = new EfunShareCallback() {
                @Override
                public void onShareSuccess(Bundle bundle) {
                    UniSdkUtils.i(TAG, "onShareSuccess");
                    shareFinished(true);
                }

                @Override
                public void onShareFail(Bundle bundle) {
                    UniSdkUtils.i(TAG, "onShareFail");
                    shareFinished(false);
                }
            };
            if (isLocalPic) {
                Bitmap[] bitmaps = {BitmapFactory.decodeFile(picture)};
                shareEntity = EfunFacebookShare.getFBLocalPicShareEntity(bitmaps, callback);
            } else {
                shareEntity = EfunFacebookShare.getFBOnlineShareEntity(link, picture, caption, description, callback);
            }
            EfunSDK.getInstance().efunShare((Activity) myCtx, shareEntity);
        }
    }

    public void setFloatBtnVisible(boolean v) {
        // Showing needs both v and hasLogin(). A show request while logged out matches neither
        // branch and changes nothing, while a hide request always destroys the platform and clears
        // floatShowed.
        if(hasLogin() && v) {
            String uid = getPropStr("UIN");
            // Here SERVER_ID is preferred and USERINFO_HOSTID is the fallback, as in openManager.
            String serverCode = getPropStr("SERVER_ID");
            if (TextUtils.isEmpty(serverCode)) {
                serverCode = getPropStr("USERINFO_HOSTID");
            }
            String roleId = getPropStr("USERINFO_UID");
            String roleLevel = getPropStr("USERINFO_GRADE");
            String roleName = getPropStr("USERINFO_NAME");
            UniSdkUtils.i(TAG, "show platform, uid=" + uid + ", servCode=" + serverCode + ", roleId=" + roleId + ", roleLevel=" + roleLevel + ", roleName=" + roleName);

            EfunPlatformEntity platformEntity = new EfunPlatformEntity(uid, serverCode, roleId, roleName, roleLevel, roleId);
            EfunSDK.getInstance().efunShowPlatform((Activity) myCtx, platformEntity);
            floatShowed = true;
        } else if(!v) {
            EfunSDK.getInstance().efunDestoryPlatform((Activity) myCtx);
            floatShowed = false;
        }
    }

    public void exit() {
        UniSdkUtils.i(TAG, "exit ");
        // The float bar is destroyed before the Efun destroy event is forwarded.
        setFloatBtnVisible(false);

        EfunSDK.getInstance().onDestroy((Activity) myCtx);
    }

    /**
     * This and each lifecycle hook below forward the matching event to the Efun singleton with
     * myCtx as the Activity; some also log the event name.
     */
    @Override
    public void sdkOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EfunSDK.getInstance().efunRequestPermissionResult((Activity) myCtx, requestCode, permissions, grantResults);
    }

    @Override
    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        EfunSDK.getInstance().onActivityResult((Activity) myCtx, requestCode, resultCode, data);
    }

    @Override
    public void sdkOnResume() {
        UniSdkUtils.i(TAG, "sdkOnResume");

        EfunSDK.getInstance().onResume((Activity) myCtx);
    }

    @Override
    public void sdkOnPause() {
        UniSdkUtils.i(TAG, "sdkOnPause");

        EfunSDK.getInstance().onPause((Activity) myCtx);
    }

    public void sdkOnStop() {
        UniSdkUtils.i(TAG, "sdkOnStop");

        EfunSDK.getInstance().onStop((Activity) myCtx);
    }

    public void sdkOnStart() {
        UniSdkUtils.i(TAG, "sdkOnStart");

        EfunSDK.getInstance().onStart((Activity) myCtx);
    }

    public void sdkOnRestart() {
        UniSdkUtils.i(TAG, "sdkOnRestart");

        EfunSDK.getInstance().onRestart((Activity) myCtx);
    }

    /**
     * UIN, SESSION, app_data and DEVICE_ID are stored before setLoginStat(1) and loginDone(0), so
     * the props are filled by the time the game is notified.
     */
    private void handleLoginSuccess(String uid, String token, String timps) {
        setPropStr("UIN", uid);
        setPropStr("SESSION", token);
        setPropStr("app_data", timps);
        setPropStr("DEVICE_ID", getDeviceId());

        setJFSauth("timestamp", timps, false);

        setLoginStat(1);
        // The float bar is hidden after login; showing it takes a separate
        // setFloatBtnVisible(true) call.
        setFloatBtnVisible(false);
        loginDone(0);
    }

    /**
     * Failure clears the common props, hides the bar and reports loginDone(10). Cancel only
     * reports loginDone(1) and leaves the props and the bar as they were.
     */
    private void handleLoginFail() {
        resetCommonProp();
        setFloatBtnVisible(false);
        loginDone(10);
    }

    private void handleLoginCancel() {
        loginDone(1);
    }

    private EfunPayType getTypeByCpid() {
        EfunPayType type;
        // A CPID of 1 selects PAY_THIRD_PLATFORM; any other value, including the unset default 0,
        // selects PAY_GOOGLE.
        int cpid = getPropInt("CPID", 0);
        switch (cpid) {
            case 1:
                type = EfunPayType.PAY_THIRD_PLATFORM;
                break;

            default:
                type = EfunPayType.PAY_GOOGLE;
                break;
        }

        return type;
    }

    public void queryFriendList() {
        // Both friend queries go through the same in-game fetch of playing friends.
        queryFriendListInGame();
    }

    public void queryFriendListInGame() {
        // Asks the SDK for playing friends of the EFUN_INVITE_FACEBOOK type and converts each one
        // to an AccountInfo. The gender goes into remark and the third-party id into the account
        // id.
        EfunInvitationEntity entity = EfunInvitationEntity.getFriendsEntity(EfunInvitationType.EFUN_INVITE_FACEBOOK, 1000, "", new EfunInviteCallBack() {
            @Override
            public void onResult(Bundle bundle) {
                String state = bundle.getString("TYPE_STATE");
                // results stays null on failure, on cancel, for any unknown state and for a
                // success without a list, so the game gets null in those cases. A success with an
                // empty list gives an empty list.
                List<AccountInfo> results = null;
                if ("STATE_SUCCESS".equals(state)) {
                    ArrayList<EfunSocialUserInfo> list = bundle.getParcelableArrayList("TYPE_FRIEND_LIST");
                    if (list != null) {
                        results = new ArrayList<>(list.size());
                        for (EfunSocialUserInfo userInfo : list) {
                            AccountInfo info = new AccountInfo();
                            info.setNickname(userInfo.getDisplayUserName());
                            info.setRemark(userInfo.getGender());
                            info.setIcon(userInfo.getIconUrl());
                            info.setAccountId(userInfo.getThirdId());

                            results.add(info);
                        }
                    }
                } else if ("STATE_FAILED".equals(state)) {
                    UniSdkUtils.e(TAG, "邀请功能失败");

                } else if ("STATE_CANCEL".equals(state)) {
                    UniSdkUtils.w(TAG, "邀请功能取消");

                }
                queryFriendListInGameFinished(results);
            }
        });
        EfunSDK.getInstance().fetchPlayingFriends((Activity) myCtx, entity);
    }

    public void queryMyAccount() {
        // The requested icon size defaults to 300 by 300 when the props are unset.
        int width = getPropInt("ICON_WIDTH", 300);
        int height = getPropInt("ICON_HEIGHT", 300);
        EfunInvitationEntity entity = EfunInvitationEntity.getAuthorizeLoginEntity(EfunInvitationType.EFUN_INVITE_FACEBOOK, width, height, new EfunInviteCallBack() {
            @Override
            public void onResult(Bundle bundle) {
                String state = bundle.getString("TYPE_STATE");
                // info stays null unless the state is success and the authorize-info parcel is
                // present; queryMyAccountFinished is called for every state.
                AccountInfo info = null;
                if ("STATE_SUCCESS".equals(state)) {
                    EfunSocialUserInfo userInfo = (EfunSocialUserInfo) bundle.getParcelable("TYPE_AUTHORIZE_INFO");
                    if (userInfo != null) {
                        info = new AccountInfo();
                        info.setNickname(userInfo.getDisplayUserName());
                        info.setRemark(userInfo.getGender());
                        info.setIcon(userInfo.getIconUrl());
                        info.setAccountId(userInfo.getThirdId());
                    } else {
                        UniSdkUtils.e(TAG, "userInfo 为空 ");
                    }

                } else if ("STATE_FAILED".equals(state)) {
                    UniSdkUtils.e(TAG, "邀请功能失败");

                } else if ("STATE_CANCEL".equals(state)) {
                    UniSdkUtils.w(TAG, "邀请功能取消");

                }

                queryMyAccountFinished(info);
            }
        });
        EfunSDK.getInstance().authorizeLogin((Activity) myCtx, entity);
    }

    @Override
    public void verifyMobile(final int requestCode) {
        UniSdkUtils.i(TAG, "verifyMobile, code=" + requestCode);
        // Needs both a login and a shown float bar; otherwise it returns after a warning and never
        // calls verifyDone.
        if(!hasLogin() || !floatShowed) {
            UniSdkUtils.w(TAG, "not login or float bar not shown yet.");
            return;
        }

        final EfunBindEntity bindPhoneEntity;
        EfunBindCallback callback = new EfunBindCallback() {
            @Override
            public void onBindResult(int result, String msg) {
                // The bind result code reaches the game only as its string form in the third
                // argument (0 becomes "0"); the first argument is true for every result.
                verifyDone(true, requestCode, String.valueOf(result));
            }
        };

        EfunBindEntity.EfunBindingType type;
        // requestCode 0 binds a phone; any other code only checks the phone binding state.
        if(requestCode == 0) {
            type = EfunBindEntity.EfunBindingType.BIND_PHONE;
        } else {
            type = EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE;
        }

        // A missing role id or host id prop is sent as "0".
        bindPhoneEntity = new EfunBindEntity.Builder().bindType(type)
                .roleInfo(getPropStr("USERINFO_UID", "0"), getPropStr("USERINFO_HOSTID", "0"))
                .callback(callback).build();

        EfunSDK.getInstance().efunBind((Activity) myCtx, bindPhoneEntity);
    }

    private void setLanguage() {
        EfunLanguageEnum eLan;
        // LANGUAGE_CODE is matched ignoring case. "ZH_HK" and "ZH_TW" share zh_HK, and "PT_EUR"
        // and "ES_EUR" map like "PT" and "ES". Any unmatched code, including the default "AUTO",
        // falls back to en_US.
        String language = getPropStr("LANGUAGE_CODE", "AUTO");

        if(language.equalsIgnoreCase("ZH_CN")) {
            eLan = EfunLanguageEnum.zh_CH;
        } else if(language.equalsIgnoreCase("ZH_HK") || language.equalsIgnoreCase("ZH_TW")) {
            eLan = EfunLanguageEnum.zh_HK;
        } else if(language.equalsIgnoreCase("EN")) {
            eLan = EfunLanguageEnum.en_US;
        } else if(language.equalsIgnoreCase("KO")) {
            eLan = EfunLanguageEnum.ko_KR;
        } else if(language.equalsIgnoreCase("JA")) {
            eLan = EfunLanguageEnum.ja_JP;
        } else if(language.equalsIgnoreCase("IN")) {
            eLan = EfunLanguageEnum.en_ID;
        } else if(language.equalsIgnoreCase("TH")) {
            eLan = EfunLanguageEnum.th_TH;
        } else if(language.equalsIgnoreCase("VI")) {
            eLan = EfunLanguageEnum.vi_VN;
        } else if(language.equalsIgnoreCase("AR")) {
            eLan = EfunLanguageEnum.ar_AE;
        } else if(language.equalsIgnoreCase("RU")) {
            eLan = EfunLanguageEnum.ru_RU;
        } else if(language.equalsIgnoreCase("DE")) {
            eLan = EfunLanguageEnum.de_DE;
        } else if(language.equalsIgnoreCase("PT") || language.equalsIgnoreCase("PT_EUR")) {
            eLan = EfunLanguageEnum.pt_PT;
        } else if(language.equalsIgnoreCase("FR")) {
            eLan = EfunLanguageEnum.fr_FR;
        } else if(language.equalsIgnoreCase("TR")) {
            eLan = EfunLanguageEnum.tr_TR;
        } else if(language.equalsIgnoreCase("ES") || language.equalsIgnoreCase("ES_EUR")) {
            eLan = EfunLanguageEnum.es_ES;
        } else {
            eLan = EfunLanguageEnum.en_US;
        }

        EfunSDK.getInstance().efunSetLanguage((Activity) myCtx, eLan);
    }

    /**
     * The only methodId that extendFunc acts on.
     */
    private static final String EXTEND_SET_LANGUAGE = "setLanguage";

    /**
     * Only methodId "setLanguage", in any case, does anything, and it reads LANGUAGE_CODE from
     * props rather than from this JSON. Other ids do nothing, and malformed JSON is caught and
     * ignored.
     */
    public void extendFunc(String json) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(json);
            String method = jsonObj.optString("methodId", "");
            if (EXTEND_SET_LANGUAGE.equalsIgnoreCase(method)) {
                setLanguage();
            }
        } catch (JSONException e) {
        }
    }
}
