/*
 * Answer carrying a user icon, alongside the code and message.
 */
package com.talnora.tc.network.been;

public class UserPictureResponse extends BaseResponse {

    private String icon;

    public String getIcon() {
        return icon;
    }
}
