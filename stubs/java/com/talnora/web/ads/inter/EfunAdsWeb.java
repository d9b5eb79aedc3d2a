// Stand-in for the ads wall web module: only its close callback type is named by the SDK.
package com.talnora.web.ads.inter;

public class EfunAdsWeb {

    public interface CloseCallBack {
    }
}
