/*
 * Starts two independent asynchronous requests through RequestProxy, with request types 92 and 93,
 * and stores their results in the GameToPlatformParamsSaveUtil singleton. The first result goes to
 * setConfigInfos and the second to setPhoneAreas. The two callbacks can finish in either order and
 * do not depend on each other. Each proxy is kept in a static field that a later call replaces.
 */
package com.sydelin.platform.support.utils;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.sydelin.platform.http.RequestProxy;
import com.sydelin.platform.http.ResponseProxy;
import com.sydelin.platform.http.request.ConfigInfoRequest;
import com.sydelin.platform.http.response.PhoneAreaCodeResponse;
import com.sydelin.platform.http.response.PlatformConfigInfosResponse;
import com.sydelin.platform.http.task.Commend;
import com.sydelin.platform.http.task.CommendCallBack;
import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

/**
 * 加载平台配置信息
 */
public class ConfigInfoUtils {

    /**
     * Replaced on every initPlatformConfigs call.
     */
    private static RequestProxy proxy;
    /**
     * 获取平台配置信息
     */
    public static void initPlatformConfigs(final Context context)
    {
        proxy = new RequestProxy(context);
        ConfigInfoRequest configInfoRequest = new ConfigInfoRequest();
        configInfoRequest.setReqType(92);
        proxy.setRequestBean(configInfoRequest);
        proxy.execute(new CommendCallBack() {
            @Override
            public void cmdCallBack(Commend commend) {
                ResponseProxy responseProxy = commend.getResponse();
                // On a null response nothing is saved, so any config info stored earlier is kept.
                if(responseProxy != null){
                    EfunLogUtil.logI("platform","=======加载配置成功");
                    // The cast assumes that a type-92 request always yields a
                    // PlatformConfigInfosResponse.
                    PlatformConfigInfosResponse resp = (PlatformConfigInfosResponse) responseProxy.getBaseResponseBean();
                    GameToPlatformParamsSaveUtil.getInstanse().setConfigInfos(resp.getData());
                }
            }
        });
        // This request is issued right after the first one, without waiting for its callback.
        phoneAreaProxy = new RequestProxy(context);
        ConfigInfoRequest phoneAreaRequest = new ConfigInfoRequest();
        phoneAreaRequest.setReqType(93);
        phoneAreaProxy.setRequestBean(phoneAreaRequest);
        phoneAreaProxy.execute(new CommendCallBack() {
            @Override
            public void cmdCallBack(Commend commend) {
                ResponseProxy responseProxy = commend.getResponse();
                if(responseProxy != null){
                    EfunLogUtil.logI("platform","=======手机区号加载配置成功");
                    PhoneAreaCodeResponse resp = (PhoneAreaCodeResponse) responseProxy.getBaseResponseBean();
                    GameToPlatformParamsSaveUtil.getInstanse().setPhoneAreas(resp.getData());
                }
            }
        });
    }
    /**
     * Kept static like proxy and replaced on each call.
     */
    private static RequestProxy phoneAreaProxy;
}
