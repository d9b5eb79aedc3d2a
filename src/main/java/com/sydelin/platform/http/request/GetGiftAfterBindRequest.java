package com.sydelin.platform.http.request;

public class GetGiftAfterBindRequest extends BaseRequest{


    /**
     * crossdomain and language are fixed here whatever the caller wants. Only the other six values
     * come from the arguments, and they are stored unchanged.
     */
    public GetGiftAfterBindRequest(String token,String gameCode,String category,String goodsType,
                            String roleId,String serverCode) {
        this.token = token;
        this.crossdomain = false;
        this.language = "zh_HK";
        this.category = category;
        this.goodsType =  goodsType;
        this.gameCode = gameCode;
        this.roleId = roleId;
        this.serverCode = serverCode;
    }
//    token	string	token
//    crossdomain	text	跨域请求  固定参数为 false
//    language
//    category	string	礼包种类
//    goodsType	string	礼包类型
//    gameCode	string (非必传)
//    roleId	string 非必传
//    serverCode	string 非必传,服务器

    private String token;
    private boolean crossdomain;
    private String language;
    private String category;
    private String goodsType;
    private String gameCode;
    private String roleId;
    private String  serverCode;




}
