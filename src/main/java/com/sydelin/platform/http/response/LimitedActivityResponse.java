/*
 * Turns the activities answer into a Result. setValues reads the top-level code and copies each
 * entry of the results array into a LimitedItemBean, keeping the array's order, and getData hands
 * back that Result.
 */
package com.sydelin.platform.http.response;

import com.sydelin.platform.support.summary.bean.LimitedItemBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The limited-time activities: code "1000" and results (activityName, activityUrl). */
public class LimitedActivityResponse extends BaseResponse<LimitedActivityResponse.Result> {
    private Result result;

    @Override
    public Result getData() {
        return result;
    }

    @Override
    public void setValues(Object values) {
        JSONObject json = (JSONObject) values;
        // A fresh Result is made on each call, so a second setValues replaces the previous answer
        // instead of appending to its list.
        result = new Result();
        result.code = json.optString("code");
        JSONArray array = json.optJSONArray("results");
        // A missing or non-array results key leaves the list empty; optString gives "" for absent
        // fields.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            LimitedItemBean bean = new LimitedItemBean();
            bean.setActivityName(item.optString("activityName"));
            bean.setActivityUrl(item.optString("activityUrl"));
            result.results.add(bean);
        }
    }

    public static class Result {
        private String code;
        private final ArrayList<LimitedItemBean> results = new ArrayList<>();

        public String getCode() {
            return code;
        }

        public ArrayList<LimitedItemBean> getResults() {
            return results;
        }
    }
}
