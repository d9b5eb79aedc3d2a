// Stand-in for the ads SDKs (AppsFlyer, AdWords, Facebook ads) as S2SAdvert starts them: prints
// what would be reported.
package com.talnora.tc.ads;

import android.content.Context;

public class AdvertUtil {

    public static class AdsAppflyer {
        public static void appFlyer(Context context) {
            System.out.println("ads: appsflyer install report " + context.getPackageName());
        }
    }

    public static void adsAdWords(Context context) {
        System.out.println("ads: adwords conversion " + context.getPackageName());
    }

    public static class AdsFacebook {
        public static void facebook(Context context) {
            System.out.println("ads: facebook activate app " + context.getPackageName());
        }
    }
}
