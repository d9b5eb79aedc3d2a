/*
 * Parsed answer whose result list holds one ResultBean per area code. Unlike the other answers it
 * has setters, so the list and its entries can be built or changed after parsing.
 */
package com.talnora.tc.network.been;

import java.util.List;

/** The area codes of utils_getSelectData: key (dialling code), value (label), pattern (number rule). */
public class PhoneAreaResponse extends BaseResponse {

    /**
     * Gson leaves this null when the answer has no result field, so check it before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String key;
        private String value;
        private String pattern;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getPattern() {
            return pattern;
        }

        public void setPattern(String pattern) {
            this.pattern = pattern;
        }
    }
}
