/*
 * Adds a phone message and an email message to the phone and email fields.
 */
package com.talnora.tc.network.been;

public class BindCountResponse extends UserAuthMsgResponse {

    private String message_phone;

    public String getMessage_phone() {
        return message_phone;
    }

    private String message_email;

    public String getMessage_email() {
        return message_email;
    }
}
