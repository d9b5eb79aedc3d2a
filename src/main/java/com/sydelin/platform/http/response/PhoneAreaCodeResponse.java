/*
 * Reads the answer's result array into a list of strings, one per entry, in order; getData returns
 * null until setValues has run, and an absent array gives an empty list.
 */
package com.sydelin.platform.http.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The phone area codes offered for binding, such as "852". */
public class PhoneAreaCodeResponse extends BaseResponse<ArrayList<String>> {
    private ArrayList<String> areas;

    @Override
    public ArrayList<String> getData() {
        return areas;
    }

    @Override
    public void setValues(Object values) {
        JSONArray array = ((JSONObject) values).optJSONArray("result");
        areas = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            areas.add(array.optString(i));
        }
    }
}
