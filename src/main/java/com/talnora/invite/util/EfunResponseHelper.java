/*
 * Turns server JSON strings into bean objects, with one parser per response type. Most parsers
 * share one pattern: empty or null input returns null, and otherwise a fresh bean is filled with
 * optString values, so missing keys become empty strings rather than errors. Nested arrays are
 * walked item by item into child beans that are added to the parent's list. A JSONException is
 * printed, and the bean is still returned with whatever fields were set before the failure.
 */
package com.talnora.invite.util;

import android.text.TextUtils;

import com.talnora.invite.controller.SelectBarSwitchEntity;
import com.talnora.invite.controller.ShareSwitchBean;
import com.talnora.invite.controller.ShareSwitchEntity;
import com.talnora.invite.task.bean.BaseInviteBean;
import com.talnora.invite.task.bean.FrFriendHelpBean;
import com.talnora.invite.task.bean.FrQueryPromotionSurveyBean;
import com.talnora.invite.task.bean.InviteBandingBean;
import com.talnora.invite.task.bean.InviteFindAllGiftsAndfriendsBean;
import com.talnora.invite.task.bean.InviteGiftBean;
import com.talnora.invite.task.bean.InviteWriteFbFriendsBean;
import com.talnora.invite.task.bean.PresentFriendBean;
import com.talnora.invite.task.bean.RankBillboardBean;
import com.talnora.invite.task.bean.StoredGiftBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EfunResponseHelper {

    public static BaseInviteBean getBaseInviteBean(String serverJsonData){
        BaseInviteBean bean = null;
        // Only code and message are read. A malformed string still yields a bean, with both fields
        // unset.
        if(!TextUtils.isEmpty(serverJsonData)){
            bean = new BaseInviteBean();
            try {
                // A string that is not a JSON object makes this constructor throw, so no field is
                // read.
                JSONObject jsonObject = new JSONObject(serverJsonData);
                bean.setCode(jsonObject.optString("code"));
                bean.setMessage(jsonObject.optString("message"));
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }


    //绑定
    public static InviteBandingBean getInviteBandingBean(String serverJsonData){
        // Besides code and message, this reads the bound fbid. A missing fbid becomes an empty
        // string.
        InviteBandingBean bandingBean = null;
        if(!TextUtils.isEmpty(serverJsonData)){
            bandingBean = new InviteBandingBean();
            try {

                JSONObject result = new JSONObject(serverJsonData);
                bandingBean.setCode(result.optString("code"));
                bandingBean.setMessage(result.optString("message"));
                bandingBean.setFbid(result.optString("fbid"));
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bandingBean;
    }


    //查找邀请过的好友和邀请礼包列表接口
    public static InviteFindAllGiftsAndfriendsBean getInviteFindAllGiftsAndfriendsBean(String serverJsonData){
        InviteFindAllGiftsAndfriendsBean allGiftsAndfriendsBean = null;
        if(!TextUtils.isEmpty(serverJsonData)){
            allGiftsAndfriendsBean = new InviteFindAllGiftsAndfriendsBean();
            try {
                JSONObject result = new JSONObject(serverJsonData);
                allGiftsAndfriendsBean.setCode(result.optString("code"));
                allGiftsAndfriendsBean.setMessage(result.optString("message"));
                // invitedCount, cycleTimes and invitedFbids are kept as raw strings; nothing here
                // converts them or splits them.
                allGiftsAndfriendsBean.setInvitedCount(result.optString("invitedCount"));
                allGiftsAndfriendsBean.setCycleTimes(result.optString("cycleTimes"));
                allGiftsAndfriendsBean.setInvitedFbids(result.optString("invitedFbids"));
                // optJSONArray gives null when gifts is absent or is not an array, and in that
                // case the list is left untouched.
                JSONArray giftsjsonArray = result.optJSONArray("gifts");
                if (giftsjsonArray != null) {
                    for (int i = 0; i < giftsjsonArray.length(); i++) {
                        // getJSONObject throws if an element is not an object. The catch below
                        // then ends the loop, and the gifts already added are kept.
                        JSONObject jsgift = giftsjsonArray.getJSONObject(i);
                        InviteGiftBean giftBean = new InviteGiftBean();
                        giftBean.setIsDefault(jsgift.optString("isDefault"));
                        // Each gift's fields, from isDefault through rewardConCount, are copied as
                        // strings; a missing field becomes empty.
                        giftBean.setLotteryType(jsgift.optString("lotteryType"));
                        giftBean.setReceived(jsgift.optString("received"));
                        giftBean.setRewardCode(jsgift.optString("rewardCode"));
                        giftBean.setRewardContent(jsgift.optString("rewardContent"));
                        giftBean.setRewardCondition(jsgift.optString("rewardCondition"));
                        giftBean.setRewardName(jsgift.optString("rewardName"));
                        giftBean.setSerial(jsgift.optString("serial"));
                        giftBean.setRewardConCount(jsgift.optString("rewardConCount"));
                        // Beans are added in the array's order.
                        allGiftsAndfriendsBean.getGiftBeans().add(giftBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return allGiftsAndfriendsBean;
    }


    //查询邀请好友榜单  serverJsonData代表榜单的字符串
    public static RankBillboardBean getRankBillboardBean(String serverJsonData){
        RankBillboardBean bean = null;
        if(!TextUtils.isEmpty(serverJsonData)){
            bean = new RankBillboardBean();
            try {
                JSONObject result = new JSONObject(serverJsonData);
                bean.setCode(result.optString("code"));
                bean.setMessage(result.optString("message"));
                bean.setContext(result.optString("context"));
                // The two-argument optString returns "0" when awardsSize is absent, so a response
                // without it reads as zero awards rather than an empty string.
                bean.setAwardsSize(result.optString("awardsSize","0"));
                bean.setJointMessAge(result.optString("jointMessAge"));
                bean.setLimit(result.optString("limit"));
                bean.setRemark(result.optString("remark"));
                // Image URLs are stored as given; no check is made on their form.
                bean.setImagerUrl(result.optString("imagerUrl"));
                bean.setNotClickImgUrl(result.optString("notClickImgUrl"));
                bean.setReward(result.optString("reward"));

                // Each allData entry becomes a PresentFriendBean with identity, role, server and
                // status fields plus five score fields, all stored as strings. A response without
                // allData adds nothing to the list.
                JSONArray allDataSet = result.optJSONArray("allData");
                if (allDataSet != null) {
                    for (int i = 0; i < allDataSet.length(); i++) {
                        JSONObject jfriend = allDataSet.getJSONObject(i);
                        PresentFriendBean friendBean = new PresentFriendBean();
                        friendBean.setSerial(jfriend.optString("serial"));
                        friendBean.setDrawStatus(jfriend.optString("drawStatus"));
                        friendBean.setFbid(jfriend.optString("fbid"));
                        friendBean.setUserid(jfriend.optString("userid"));
                        friendBean.setGameCode(jfriend.optString("gameCode"));
                        friendBean.setPresenterStatus(jfriend.optString("presenterStatus"));
                        friendBean.setRebateStatus(jfriend.optString("rebateStatus"));
                        friendBean.setRoleid(jfriend.optString("roleid"));
                        friendBean.setRoleName(jfriend.optString("roleName"));
                        friendBean.setServerCode(jfriend.optString("serverCode"));
                        friendBean.setServerName(jfriend.optString("serverName"));
                        friendBean.setScore(jfriend.optString("score"));
                        friendBean.setScore1(jfriend.optString("score1"));
                        friendBean.setScore2(jfriend.optString("score2"));
                        friendBean.setScore3(jfriend.optString("score3"));
                        friendBean.setScore4(jfriend.optString("score4"));
                        bean.getPresentFriendBeens().add(friendBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    //加载好友领礼接口，结果追加到传入的bean中
    public static FrFriendHelpBean getFrFriendHelpBean(String serverJsonData, FrFriendHelpBean bean){
        if(!TextUtils.isEmpty(serverJsonData)){
            // A null bean is replaced with a new one, but empty input skips this step, so the
            // caller's argument comes back unchanged, null included.
            if(bean == null ){
                bean = new FrFriendHelpBean();
            }
            try {
                // Scalar fields such as next and isDisplay are overwritten by each call, while
                // data rows keep piling onto the same list. Passing in the bean from a first
                // response and then parsing a second gives the rows of both, but only the second
                // response's next.
                JSONObject result = new JSONObject(serverJsonData);
                bean.setCode(result.optString("code"));
                bean.setMessage(result.optString("message"));
                bean.setFriendHelp(result.optString("friendHelp"));
                bean.setNext(result.optString("next"));
                bean.setIsDisplay(result.optString("isDisplay"));
                // Rows here carry only fbid, userid, roleName and the three status fields; the
                // other PresentFriendBean fields are not set.
                JSONArray accessArry = result.optJSONArray("data");
                if (accessArry != null) {
                    for (int i = 0; i < accessArry.length(); i++) {
                        // An element that is not an object throws here and ends the loop; rows
                        // already added stay in the bean.
                        JSONObject jsobject = accessArry.getJSONObject(i);
                        PresentFriendBean friendBean = new PresentFriendBean();
                        friendBean.setFbid(jsobject.optString("fbid"));
                        friendBean.setUserid(jsobject.optString("userid"));
                        friendBean.setRoleName(jsobject.optString("roleName"));
                        friendBean.setDrawStatus(jsobject.optString("drawStatus"));
                        friendBean.setRebateStatus(jsobject.optString("rebateStatus"));
                        friendBean.setPresenterStatus(jsobject.optString("presenterStatus"));
                        bean.getPresentFriendBeen().add(friendBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    //查询活动
    public static FrQueryPromotionSurveyBean getFrQueryPromotionSurveyBean(String context){
        FrQueryPromotionSurveyBean bean = null;
        // Empty input returns null. The parameter named context is the response JSON, not an
        // Android Context.
        if (!TextUtils.isEmpty(context)) {
            bean = new FrQueryPromotionSurveyBean();
            try {
                JSONObject result = new JSONObject(context);
                bean.setCode(result.optString("code"));
                bean.setMessage(result.optString("message"));
                // Countdown, start time and end time are taken as strings with no parsing, and
                // awardsSize again defaults to "0".
                bean.setCountDown(result.optString("countDown"));
                bean.setCountDownDay(result.optString("countDownDay"));
                bean.setEndTime(result.optString("endTime"));
                bean.setStartTime(result.optString("startTime"));
                bean.setIsPreviousCycle(result.optString("isPreviousCycle"));
                bean.setPromotionSurvey(result.optString("promotionSurvey"));
                bean.setAwardsSize(result.optString("awardsSize","0"));
                // Each rewardSets entry becomes a StoredGiftBean. If the key is absent, no gift
                // beans are added.
                JSONArray gitfsjsonArray = result.optJSONArray("rewardSets");
                if (gitfsjsonArray != null) {
                    for (int i = 0; i < gitfsjsonArray.length(); i++) {
                        JSONObject jsreward = gitfsjsonArray.getJSONObject(i);
                        StoredGiftBean storedGiftBean = new StoredGiftBean();
                        storedGiftBean.setDefaultReward(jsreward.optString("defaultReward"));
                        storedGiftBean.setQuantity(jsreward.optString("quantity"));
                        storedGiftBean.setRemark(jsreward.optString("remark"));
                        storedGiftBean.setReward(jsreward.optString("reward"));
                        storedGiftBean.setRewardCode(jsreward.optString("rewardCode"));
                        storedGiftBean.setStatus(jsreward.optString("status"));
                        bean.getStoredGiftBeens().add(storedGiftBean);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }


    /**
     * 写入邀请接口
     */
    public static InviteWriteFbFriendsBean getInviteWriteFbFriendsBean(String json) {
        InviteWriteFbFriendsBean bean = null;
        if (!TextUtils.isEmpty(json)) {
            // Code, message and the counts invitedCount, todayCount and weekCount are kept as
            // strings; only cycleTimes is converted.
            bean = new InviteWriteFbFriendsBean();
            try {
                JSONObject result = new JSONObject(json);
                bean.setCode(result.optString("code"));
                bean.setMessage(result.optString("message"));
                bean.setInvitedCount(result.optString("invitedCount"));
                // cycleTimes is read as an int. A number, or a numeric string such as "3", gives
                // 3; a missing or non-numeric value gives 0.
                bean.setCycleTimes(result.optInt("cycleTimes", 0));
                bean.setTodayCount(result.optString("todayCount"));
                bean.setWeekCount(result.optString("weekCount"));
                // repeatFbids is stored as one raw string and is not split into ids.
                bean.setRepeatFbids(result.optString("repeatFbids"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * code为1000时读取分享开关（fbshare，lineshare，whatsshare）
     */
    public static ShareSwitchEntity getShareSwitchEntity(String json) {
        ShareSwitchEntity shareSwitchEntity = null;
        if (!TextUtils.isEmpty(json)) {
            // The entity is created before the code check, so a reply whose code is not "1000"
            // still returns a non-null entity with no share beans set.
            shareSwitchEntity = new ShareSwitchEntity();
            try {
                JSONObject result = new JSONObject(json);
                // The code must equal the exact string "1000". A numeric 1000 also matches,
                // because optString turns it into "1000".
                if ("1000".equals(result.optString("code"))) {
                    // Each platform's switch value is passed raw to ShareSwitchBean, and a missing
                    // key passes an empty string.
                    shareSwitchEntity.setFbShareBean(new ShareSwitchBean(result.optString("fbshare")));
                    shareSwitchEntity.setLineShareBean(new ShareSwitchBean(result.optString("lineshare")));
                    shareSwitchEntity.setWhatsappShareBean(new ShareSwitchBean(result.optString("whatsshare")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return shareSwitchEntity;
    }

    /**
     * code为1000时读取榜单选择开关（friendspay，fbrank）
     */
    public static SelectBarSwitchEntity getSelectBarSwitchEntity(String json) {
        SelectBarSwitchEntity selectBarSwitchEntity = null;
        if (!TextUtils.isEmpty(json)) {
            selectBarSwitchEntity = new SelectBarSwitchEntity();
            try {
                JSONObject result = new JSONObject(json);
                if ("1000".equals(result.optString("code"))) {
                    // friendspay and fbrank are read as strings and parsed again, so each must be
                    // a JSON object or a string holding one. A missing key gives "", new
                    // JSONObject("") throws, and the rest is skipped.
                    JSONObject friendspay = new JSONObject(result.optString("friendspay"));
                    selectBarSwitchEntity.setFriendspay(friendspay.optString("code"));
                    // If friendspay parses but fbrank does not, the entity is returned with only
                    // friendspay set.
                    JSONObject fbrank = new JSONObject(result.optString("fbrank"));
                    selectBarSwitchEntity.setFbrank(fbrank.optString("code"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return selectBarSwitchEntity;
    }
}
