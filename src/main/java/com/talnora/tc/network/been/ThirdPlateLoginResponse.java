/*
 * Third-party login answer, with the login fields plus an integer status.
 */
package com.talnora.tc.network.been;

public class ThirdPlateLoginResponse extends LoginResponse {

    private int status;

    public int getStatus() {
        return status;
    }
}
