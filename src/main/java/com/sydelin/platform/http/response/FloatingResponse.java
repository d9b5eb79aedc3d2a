/*
 * setValues builds a new Data from the answered object: code, message, and one FloatItemBean per
 * entry of buttons, in array order. getData returns that Data, or null before the first call.
 * Missing keys become empty strings or 0 through the opt readers.
 */
package com.sydelin.platform.http.response;

import com.sydelin.platform.floate.window.bean.FloatItemBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The floating button's items: code "1" with the list of buttons. */
public class FloatingResponse extends BaseResponse<FloatingResponse.Data> {
    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    @Override
    public void setValues(Object values) {
        JSONObject json = (JSONObject) values;
        data = new Data();
        data.code = json.optString("code");
        data.message = json.optString("message");
        JSONArray array = json.optJSONArray("buttons");
        // A missing or non-array buttons value gives an empty list rather than null.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            FloatItemBean bean = new FloatItemBean();
            bean.setItemType(item.optString("itemType"));
            bean.setItemName(item.optString("itemName"));
            bean.setFullHiddenType(item.optInt("fullHiddenType"));
            data.buttons.add(bean);
        }
    }

    public static class Data {
        private String code;
        private String message;
        /**
         * Final and created together with Data, so getButtons never returns null; it returns this
         * same list, not a copy.
         */
        private final ArrayList<FloatItemBean> buttons = new ArrayList<>();

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public ArrayList<FloatItemBean> getButtons() {
            return buttons;
        }
    }
}
