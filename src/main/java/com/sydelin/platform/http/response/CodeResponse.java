package com.sydelin.platform.http.response;

import org.json.JSONObject;

/** An answer read field by field: code, message and whatever else the request returns. */
public class CodeResponse extends BaseResponse<JSONObject> {
    private JSONObject json;

    @Override
    public JSONObject getData() {
        return json;
    }

    @Override
    public void setValues(Object values) {
        json = (JSONObject) values;
    }
}
