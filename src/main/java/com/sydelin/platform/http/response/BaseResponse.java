package com.sydelin.platform.http.response;

/** A platform response, filled from the JSON object the server answered. */
public abstract class BaseResponse<T> {
    public abstract T getData();

    public abstract void setValues(Object values);
}
