/*
 * Holds the string parameters of a floating request in private fields that, within this class, are
 * only set by the constructor; there are no setters, so the values are fixed once the object is
 * built.
 */
package com.sydelin.platform.http.request;

import android.content.Context;

public class FloatingRequest extends BaseRequest{

    /**
     * Each argument is stored exactly as passed, with no null or empty check, so the caller must
     * supply the sign and timestamp already computed.
     */
    public FloatingRequest(Context context,String gameCode,String flag,String versionCode,
                           String plateFormOnline,String payFrom,String roleLevel,String netFlag,String isNew,
                           String userId,String packageVersion,String language,String sign,String timestamp,
                           String osVersion) {
        this. gameCode =  gameCode;
        this. flag  = flag;
        this. versionCode= versionCode;
        this. plateFormOnline= plateFormOnline;
        this. payFrom= payFrom;
        this. roleLevel= roleLevel;
        this. netFlag= netFlag;
        this. isNew= isNew;
        this. userId= userId;
        this. packageVersion= packageVersion;
        this. language= language;
        this. sign= sign;
        this. timestamp= timestamp;
        this. osVersion= osVersion;
    }

    private String gameVersion;
    private String gameCode;
    private String flag;
    private String versionCode;
    private String plateFormOnline;
    private String payFrom;
    private String roleLevel;
    private String netFlag;
    private String isNew;
    private String userId;
    private String packageVersion;
    private String language;
    private String sign;
    private String timestamp;
    private String osVersion;
}
