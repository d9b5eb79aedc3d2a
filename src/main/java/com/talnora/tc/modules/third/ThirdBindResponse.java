package com.talnora.tc.modules.third;

import com.talnora.tc.network.been.LoginResponse;

/** The answer of a third-party bind: the same fields as a login. */
public class ThirdBindResponse extends LoginResponse {
}
