/*
 * Answer holding a phone and an email, alongside the code and message.
 */
package com.talnora.tc.network.been;

public class UserAuthMsgResponse extends BaseResponse {

    private String phone;

    public String getPhone() {
        return phone;
    }

    private String email;

    public String getEmail() {
        return email;
    }
}
