/*
 * Register answer, carrying exactly the fields of a login answer.
 */
package com.talnora.tc.network.been;

public class RegisterResponse extends LoginResponse {
}
