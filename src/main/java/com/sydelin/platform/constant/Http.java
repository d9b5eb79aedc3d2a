/*
 * Holds shared constants for the HTTP layer: numeric request outcome codes, names of request
 * parameters grouped in Params, and server result codes grouped in Result.
 */
package com.sydelin.platform.constant;

/**
 * The outcome codes give timeout 0, success 1, no network 2 and error -1, so callers compare
 * against these names rather than raw numbers.
 */
public class Http {

    /* ==================== 请求常用参数定义 ========================== */
    public static final int TIMEOUNT = 0;                                 //请求超时
    public static final int SUCCESS = 1;                                  //请求成功
    public static final int NETWORK_UNCONNECTED = 2;                      //网络未连接
    public static final int ERROR = -1;                                    //请求错误

    /**
     * 请求参数变量名
     */
    public static class Params {


        public static final String GAMETYPE = "gameType";                            //获取游戏的类型
        public static final String APP = "app";                                      //软件名称
        public static final String SDK = "sdk";                                      //软件版本号
        public static final String PLAYER = "player";                                //游戏账号
        public static final String COMPINFO = "compInfo";
        public static final String CHECK = "check";
        /**
         * Unlike its neighbours, this holds the value "1" rather than a parameter name.
         */
        public static final String ISNEW = "1";                                       //是否是新用户
        public static final String ANDROID = "android";                               //安卓手机标识
        public static final String FLOATANDRO = "floatAndro";                         //安卓浮动窗图标标识
        public static final String AREA = "area";                                    //区分结构类型
        public static final String LARGE = "large";
        public static final String SMALL = "small";
        public static final String PLATFORMBUTTON = "platformButton";
        public static final String SYSTEMNOTICE = "systemnotice";//系统公告
        public static final String PLATFORMNOTICE = "Platform";  //平台公告
        public static final String PROFESSION = "profession";
        public static final String PHONE = "phone";              //每日手机验证码奖励标识
        public static final String REWARD_GIFT = "reward_gift";  //签名奖励
        public static final String NOTICE = "notice";            //平台公告
    }

    /**
     * 请求结果状态码定义
     */
    public static class Result {
        /**
         * The same value that PlatformControlApi compares against when checking the member info
         * response.
         */
        public static final String RESULT_1000 = "1000"; //请求成功码

    }
}
