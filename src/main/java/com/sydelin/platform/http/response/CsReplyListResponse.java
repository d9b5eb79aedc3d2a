/*
 * Parses a paged JSON reply into a CsReplyListResult. setValues reads the four paging counters
 * and, when a result key exists, maps each array entry to a CsReplyItemBean. getData returns
 * whatever the last setValues call built, so it must be called after setValues.
 */
package com.sydelin.platform.http.response;

import com.sydelin.platform.support.cs.bean.CsReplyItemBean;
import com.sydelin.platform.support.cs.bean.CsReplyListResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CsReplyListResponse extends BaseResponse<CsReplyListResult> {
    private CsReplyListResult mResponse;

    @Override
    public CsReplyListResult getData() {
        return mResponse;
    }

    @Override
    public void setValues(Object values) {
        // The cast throws ClassCastException if the caller passes anything other than a
        // JSONObject.
        JSONObject resultJson = (JSONObject) values;
        mResponse = new CsReplyListResult();
        // optInt yields 0 when a key is missing or not numeric, so an empty reply gives all
        // counters as 0.
        mResponse.setPageIndex(resultJson.optInt("pageIndex"));
        mResponse.setPageSize(resultJson.optInt("pageSize"));
        mResponse.setTotal(resultJson.optInt("total"));
        mResponse.setTotalPage(resultJson.optInt("totalPage"));
        if(resultJson.has("result")){
            JSONArray jsonArray = resultJson.optJSONArray("result");
            ArrayList<CsReplyItemBean> csReplyItemBeans = new ArrayList<>();
            for(int i = 0;i<jsonArray.length();i++){
                JSONObject item = jsonArray.optJSONObject(i);
                CsReplyItemBean itemBean = new CsReplyItemBean();
                // optString returns an empty string for a missing key, so every bean field holds a
                // non-null string, including hasNew and score.
                itemBean.setCreateTime(item.optString("createTime"));
                itemBean.setGameCode(item.optString("gameCode"));
                itemBean.setGameName(item.optString("gameName"));
                itemBean.setHasNew(item.optString("hasNew"));
                itemBean.setModifiedTime(item.optString("modifiedTime"));
                itemBean.setQuestionsTitle(item.optString("questionsTitle"));
                itemBean.setReplyStatus(item.optString("replyStatus"));
                itemBean.setScore(item.optString("score"));
                itemBean.setTgppid(item.optString("tgppid"));
                itemBean.setTheQuestions(item.optString("theQuestions"));
                csReplyItemBeans.add(itemBean);
            }
            // This list is set only when result is present; otherwise the setter is never called
            // for this result object.
            mResponse.setCsReplyItemBeans(csReplyItemBeans);
        }

    }
}
