/*
 * setValues reads code and count from the answered object into a new Status on each call. A
 * missing key gives an empty code or a count of 0, because optString and optInt fall back to those
 * values.
 */
package com.sydelin.platform.http.response;

import org.json.JSONObject;

/** How many questions have new replies: code "1000" and count. */
public class CsReplyStatusResponse extends BaseResponse<CsReplyStatusResponse.Status> {
    /**
     * Null until setValues runs, and replaced on every later call.
     */
    private Status status;

    @Override
    public Status getData() {
        return status;
    }

    @Override
    public void setValues(Object values) {
        JSONObject json = (JSONObject) values;
        status = new Status();
        status.code = json.optString("code");
        status.count = json.optInt("count");
    }

    public static class Status {
        private String code;
        private int count;

        public String getCode() {
            return code;
        }

        public int getCount() {
            return count;
        }
    }
}
