/*
 * Holds one parsed response. The reference is set once in the constructor and never changes.
 */
package com.sydelin.platform.http;

import com.sydelin.platform.http.response.BaseResponse;

/** Wraps the parsed response of one request. */
public class ResponseProxy {
    private final BaseResponse<?> baseResponseBean;

    public ResponseProxy(BaseResponse<?> baseResponseBean) {
        this.baseResponseBean = baseResponseBean;
    }

    public BaseResponse<?> getBaseResponseBean() {
        return baseResponseBean;
    }
}
