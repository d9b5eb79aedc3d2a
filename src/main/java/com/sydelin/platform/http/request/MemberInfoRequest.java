package com.sydelin.platform.http.request;

import android.content.Context;

import com.talnora.core.tools.EfunLocalUtil;
import com.sydelin.platform.support.utils.AppUtils;
import com.sydelin.platform.utils.TimeFormatUtil;

public class MemberInfoRequest extends BaseRequest{

    /**
     * context must be usable for reading the app version and the three device identifiers below.
     * Every other value not fixed here comes straight from the arguments.
     */
    public MemberInfoRequest(Context context , String uid,String sign,String timestamp,String gameCode,
                             String serverCode,String roleId,String loginType,String fromType,String screenHV ,String channel) {
        this.uid = uid;
        this.crossdomain = false;
        this.language = "zh_HK";
        this.platform = "tw";
        this.sign = sign;
        this.timestamp = timestamp;
        this.gameCode = gameCode;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.gamePackageVersion =  AppUtils.getAppVersionName(context);
        this.appPackageVersion = "3.2.3.1";
        this.loginType = loginType;
        this.deviceType = "android";
        // the fromType argument is ignored; the value is always "sdk"
        this.fromType = "sdk";
        // Login time comes from the device clock when this object is built, so build it just
        // before sending. It is separate from the timestamp argument.
        this.ltClient = TimeFormatUtil.LongFormatDate3(System.currentTimeMillis());
        this.deviceinfo = EfunLocalUtil.getDeviceType();
        // Identifiers are read once, at construction, so a later change on the device does not
        // reach an object already built.
        this.uniqueid1 = EfunLocalUtil.getLocalMacAddress(context);
        this.uniqueid2 = EfunLocalUtil.getLocalImeiAddress(context);
        this.uniqueid3 = EfunLocalUtil.getLocalAndroidId(context);
        this.screenHV = screenHV;
        this.channel = channel;
    }

//    uid	string	用户id
//    crossdomain	text	跨域请求  固定参数为 false
//    language	string	语言 (非必传)
//    platform	string	大区区分,例如:tw表示台湾
//    sign	string	校验码
//    timestamp	long	时间戳(单位为毫秒)
//    gameCode	string	游戏code，由游戏给出
//    serverCode	string	服务器编号
//    roleId	string	游戏内的角色id
//    gamePackageVersion	string	游戏包版本号
//    appPackageVersion	string	注册sso 平台的游戏版本号
//    loginType	string	登陆类型
//    deviceType	string	登陆的设备
//    fromType	string	接入平台 sdk接入为 固定字符串sdk
//    ltClient	string	登录时间
//    deviceinfo	string	设备类型
//    uniqueid1	string	唯一标识(mac地址)
//    uniqueid2	string	唯一标识(imei)
//    uniqueid3	string	唯一标识(androidID)
//    screenHV	string	手机分辨率宽高
//    channel	string	渠道

    private String uid;
    private boolean crossdomain;
    private String language;
    private String platform;
    private String sign;
    private String timestamp;
    private String gameCode;
    private String serverCode;
    private String roleId;
    private String gamePackageVersion;
    private String appPackageVersion;
    private String loginType;
    private String deviceType;
    private String fromType;
    private String ltClient;
    private String deviceinfo;
    private String uniqueid1;
    private String uniqueid2;
    private String uniqueid3;
    private String screenHV;
    private String channel;


}
