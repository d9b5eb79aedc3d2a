/*
 * Builds the parameters for a limited-activity request: the caller supplies five values and the
 * constructor fills the other five with fixed constants.
 */
package com.sydelin.platform.http.request;

public class LimitedActivityRequest extends BaseRequest{

    public LimitedActivityRequest(String serverCode,String isPayactivity, String gameCode,String gameVersion,String platform) {
        this.serverCode = serverCode;
        this.isPayactivity = isPayactivity;
        this.gameCode = gameCode;
        this.gameVersion = gameVersion;
        this.platform = platform;

        // None of these five values depends on any argument, so every instance carries the same
        // language, source, device, package version and sdk strings.
        this.language = "zh_HK";
        this.fromType = "sdk";
        this.version = "android";
        this.packageVersion = "3.2.3.1";
        this.sdk = "sdk";
    }

    private String serverCode;
    private String isPayactivity;
    private String gameCode;
    private String gameVersion;
    private String platform;
    private String language;
    private String fromType;
    private String version;
    private String packageVersion;
    private String sdk;

}
