/*
 * Parses a paged gift-serial JSON reply into a GiftSerialListResult. setValues reads the paging
 * counters and, when a result key exists, converts each array entry into a GiftSerialItemBean with
 * string, int, long and double fields. getData returns the object built by the last setValues
 * call.
 */
package com.sydelin.platform.http.response;

import com.sydelin.platform.support.person.bean.GiftSerialItemBean;
import com.sydelin.platform.support.person.bean.GiftSerialListResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftSerialListResponse extends BaseResponse<GiftSerialListResult> {
    private GiftSerialListResult mResponse;

    @Override
    public GiftSerialListResult getData() {
        return mResponse;
    }

    @Override
    public void setValues(Object values) {
//        activityName	string	礼包名称
//        awardDesc	string	礼包描述
//        gameCode	string	游戏code
//        gameName	string	游戏名称
//        platform	string	平台
//        createdTime	Long	创建时间
//        modifiedTime	Long	修改时间
//        rewardTime	Long	领取时间
//        category	string	礼包分类
//        total	int	礼包总量
//        useAmount	int	已使用的礼包量
//        usePercent	double	使用占比
//        uid	string	用户id
//        goodsId	string	礼包id
//        secretCode	string	验证码
//        serial	string	序列号

        JSONObject jsonObject = (JSONObject)values;
        // Each call creates a new result, so getData reflects only the latest reply.
        mResponse = new GiftSerialListResult();
        mResponse.setPageIndex(jsonObject.optInt("pageIndex"));
        mResponse.setPageSize(jsonObject.optInt("pageSize"));
        mResponse.setTotal(jsonObject.optInt("total"));
        mResponse.setTotalPage(jsonObject.optInt("totalPage"));
        if(jsonObject.has("result")){
            JSONArray jsonArray = jsonObject.optJSONArray("result");
            ArrayList<GiftSerialItemBean> giftItemBeans = new ArrayList<>();
            for(int i = 0;i<jsonArray.length();i++){
                JSONObject item = jsonArray.optJSONObject(i);
                GiftSerialItemBean itemBean = new GiftSerialItemBean();
                itemBean.setActivityName(item.optString("activityName"));
                itemBean.setAwardDesc(item.optString("awardDesc"));
                itemBean.setCategory(item.optString("category"));
                // createdTime, modifiedTime and rewardTime are read with optLong, which yields 0
                // when the key is missing or not a number.
                itemBean.setCreatedTime(item.optLong("createdTime"));
                itemBean.setGameCode(item.optString("gameCode"));
                itemBean.setGameName(item.optString("gameName"));
                itemBean.setGoodsId(item.optString("goodsId"));
                // goodsName, goodsType, hasUse, icon, id and isNew are read as well, though the
                // field list above omits them; a missing key gives an empty string.
                itemBean.setGoodsName(item.optString("goodsName"));
                itemBean.setGoodsType(item.optString("goodsType"));
                // hasUse is kept as a string here, whereas GiftListResponse reads the same key
                // with optInt.
                itemBean.setHasUse(item.optString("hasUse"));
                itemBean.setIcon(item.optString("icon"));
                itemBean.setId(item.optString("id"));
                itemBean.setIsNew(item.optString("isNew"));
                itemBean.setModifiedTime(item.optLong("modifiedTime"));
                itemBean.setPlatform(item.optString("platform"));
                itemBean.setRewardTime(item.optLong("rewardTime"));
                itemBean.setSecretCode(item.optString("secretCode"));
                itemBean.setSerial(item.optString("serial"));
                // total and useAmount default to 0 when absent, so a usage count can read as 0 of
                // 0.
                itemBean.setTotal(item.optInt("total"));
                itemBean.setUid(item.optString("uid"));
                itemBean.setUseAmount(item.optInt("useAmount"));
                // optDouble returns NaN, not 0, when usePercent is missing or not numeric, so code
                // that formats this value must handle NaN.
                itemBean.setUsePercent(item.optDouble("usePercent"));
                giftItemBeans.add(itemBean);
            }
            mResponse.setGiftSerialItemBeans(giftItemBeans);
        }

    }
}
