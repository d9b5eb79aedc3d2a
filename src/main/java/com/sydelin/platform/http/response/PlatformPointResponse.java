/*
 * Copies code and sumPoint from the points answer into a new PlatformPointBean, both as strings
 * and "" when missing; getData returns null before setValues has been called.
 */
package com.sydelin.platform.http.response;

import com.sydelin.platform.support.person.bean.PlatformPointBean;

import org.json.JSONObject;

/** The player's points: code "0000" and sumPoint. */
public class PlatformPointResponse extends BaseResponse<PlatformPointBean> {
    private PlatformPointBean bean;

    @Override
    public PlatformPointBean getData() {
        return bean;
    }

    @Override
    public void setValues(Object values) {
        JSONObject json = (JSONObject) values;
        bean = new PlatformPointBean();
        bean.setCode(json.optString("code"));
        bean.setSumPoint(json.optString("sumPoint"));
    }
}
