package com.sydelin.platform.http.request;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A platform request. The fields a subclass declares are the parameters sent, under their own
 * names; null fields are left out. The request type picks the URL and the response (RequestProxy).
 */
public class BaseRequest {
    private int reqType;

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public Map<String, String> toParams() {
        Map<String, String> params = new LinkedHashMap<>();
        for (Class<?> c = getClass(); c != BaseRequest.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(this);
                    if (value != null) {
                        params.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    // made accessible above
                }
            }
        }
        return params;
    }
}
