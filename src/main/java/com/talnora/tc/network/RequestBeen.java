/*
 * Holds one request, filled through the Builder and read by HttpRequestClient, which tries
 * preferredDomain and then spareDomain, appends interfaceAddr to each, sends params and reports to
 * callback. build copies the builder's current fields, so one Builder can produce several
 * requests. The params map is shared by reference.
 */
package com.talnora.tc.network;

import java.util.Map;

/** One request: the two domains to try, the interface address, its parameters and callback. */
public class RequestBeen {

    /**
     * Either domain may be null or empty. HttpRequestClient skips those and tries the other.
     */
    private final String preferredDomain;
    private final String spareDomain;
    private final String interfaceAddr;
    private final Map<String, String> params;
    /**
     * May be null. HttpRequestClient then fetches but delivers the result to no one.
     */
    private final RequestCallback callback;

    private RequestBeen(Builder builder) {
        preferredDomain = builder.preferredDomain;
        spareDomain = builder.spareDomain;
        interfaceAddr = builder.interfaceAddr;
        params = builder.params;
        callback = builder.callback;
    }

    public String getPreferredDomain() {
        return preferredDomain;
    }

    public String getSpareDomain() {
        return spareDomain;
    }

    public String getInterfaceAddr() {
        return interfaceAddr;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private String preferredDomain;
        private String spareDomain;
        private String interfaceAddr;
        private Map<String, String> params;
        private RequestCallback callback;

        public Builder preferredDomain(String preferredDomain) {
            this.preferredDomain = preferredDomain;
            return this;
        }

        public Builder spareDomain(String spareDomain) {
            this.spareDomain = spareDomain;
            return this;
        }

        public Builder interfaceAddr(String interfaceAddr) {
            this.interfaceAddr = interfaceAddr;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder callback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public RequestBeen build() {
            return new RequestBeen(this);
        }
    }
}
