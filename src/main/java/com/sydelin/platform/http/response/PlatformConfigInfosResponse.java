/*
 * Parses the config answer's result array into ConfigInfoBean objects holding name, url and type,
 * keeping the server's order. getData is null until setValues runs, and an absent array yields an
 * empty list.
 */
package com.sydelin.platform.http.response;

import com.sydelin.platform.bean.ConfigInfoBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The platform's configured pages: name, url and type (summary, video, cs_saq, cs_online, ...). */
public class PlatformConfigInfosResponse extends BaseResponse<ArrayList<ConfigInfoBean>> {
    private ArrayList<ConfigInfoBean> configs;

    @Override
    public ArrayList<ConfigInfoBean> getData() {
        return configs;
    }

    @Override
    public void setValues(Object values) {
        // Each setValues starts a new list, so a caller that kept the old list still sees the
        // previous answer.
        JSONArray array = ((JSONObject) values).optJSONArray("result");
        configs = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            ConfigInfoBean bean = new ConfigInfoBean();
            bean.setName(item.optString("name"));
            bean.setUrl(item.optString("url"));
            bean.setType(item.optString("type"));
            configs.add(bean);
        }
    }
}
