/*
 * Parses a paged gift-list JSON reply into a GiftListResult. setValues builds a new result on each
 * call, reads the paging counters and, if a result key exists, turns each array entry into a
 * GiftItemBean. getData returns the object from the most recent setValues call.
 */
package com.sydelin.platform.http.response;

import com.sydelin.platform.support.person.bean.GiftItemBean;
import com.sydelin.platform.support.person.bean.GiftListResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftListResponse extends BaseResponse<GiftListResult> {
    private GiftListResult mResponse;

    @Override
    public GiftListResult getData() {
        return mResponse;
    }

    @Override
    public void setValues(Object values) {
//    category	string	礼包种类
//    gameCode	string	游戏代码
//    gameName	string	游戏名称
//    goodsName	string	礼包名字
//    goodsType	string	礼包类型描述id
//    goodsTypeName	string	礼包类型描述name
//    hasUse	int	礼包使用数量
//    icon	string	礼包图标地址
//    id	string	礼包id
//    total	int	礼包总量
//    usePercent	string	礼包使用百分比
//    userHasGot	int	礼包是否领取 0为没领取 1为领取
//    activeEndTime	string	礼包结束时间
//    awardDesc	string	礼包描述
//    awardRule	string	礼包领取规则
        JSONObject jsonObject = (JSONObject)values;
        // A fresh result object replaces the previous one, so a second call does not merge with
        // the earlier page.
        mResponse = new GiftListResult();
        mResponse.setPageIndex(jsonObject.optInt("pageIndex"));
        mResponse.setPageSize(jsonObject.optInt("pageSize"));
        mResponse.setTotal(jsonObject.optInt("total"));
        mResponse.setTotalPage(jsonObject.optInt("totalPage"));
        // The item list is built only when the reply has a result key; the paging counters are set
        // either way.
        if(jsonObject.has("result")){
            JSONArray jsonArray = jsonObject.optJSONArray("result");
            ArrayList<GiftItemBean> giftItemBeans = new ArrayList<>();
            // Items keep the array's order, so index i in the list matches entry i of the reply.
            for(int i = 0;i<jsonArray.length();i++){
                JSONObject item = jsonArray.optJSONObject(i);
                GiftItemBean itemBean = new GiftItemBean();
                itemBean.setActiveEndTime(item.optString("activeEndTime"));
                itemBean.setAwardDesc(item.optString("awardDesc"));
                itemBean.setAwardRule(item.optString("awardRule"));
                itemBean.setCategory(item.optString("category"));
                itemBean.setGameCode(item.optString("gameCode"));
                itemBean.setGameName(item.optString("gameName"));
                itemBean.setGoodsName(item.optString("goodsName"));
                itemBean.setGoodsType(item.optString("goodsType"));
                itemBean.setGoodsTypeName(item.optString("goodsTypeName"));
                // hasUse, total and userHasGot are read with optInt, which gives 0 for a missing
                // or non-numeric value; a missing userHasGot therefore reads as 0, the value that
                // the field list above gives for not claimed.
                itemBean.setHasUse(item.optInt("hasUse"));
                itemBean.setIcon(item.optString("icon"));
                itemBean.setId(item.optString("id"));
                itemBean.setTotal(item.optInt("total"));
                // usePercent stays a string here, as sent in the reply, with no numeric parsing.
                itemBean.setUsePercent(item.optString("usePercent"));
                itemBean.setUserHasGot(item.optInt("userHasGot"));
                giftItemBeans.add(itemBean);
            }
            mResponse.setGiftItemBeans(giftItemBeans);
        }

    }
}
