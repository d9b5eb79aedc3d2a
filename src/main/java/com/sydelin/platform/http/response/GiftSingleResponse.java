/*
 * Parses a single-gift JSON reply into a SingleGiftItemBean: code and message come from the top
 * level, and awardDesc and isSerail come from a nested result object.
 */
package com.sydelin.platform.http.response;

import com.sydelin.platform.support.person.bean.SingleGiftItemBean;

import org.json.JSONObject;

public class GiftSingleResponse extends BaseResponse<SingleGiftItemBean> {
    private SingleGiftItemBean mResponse;

    @Override
    public SingleGiftItemBean getData() {
        return mResponse;
    }

    @Override
    public void setValues(Object values) {
        JSONObject jsonObject = (JSONObject)values;
        mResponse = new SingleGiftItemBean();
        // code is kept as a string, and both code and message become empty strings when absent.
        mResponse.setCode(jsonObject.optString("code"));
        mResponse.setMessage(jsonObject.optString("message"));
        // The award fields are filled only when result exists; otherwise only code and message are
        // set.
        if(jsonObject.has("result")){
            JSONObject result = jsonObject.optJSONObject("result");
            mResponse.setAwardDesc(result.optString("awardDesc"));
            mResponse.setIsSerail(result.optString("isSerail"));
        }


    }
}
