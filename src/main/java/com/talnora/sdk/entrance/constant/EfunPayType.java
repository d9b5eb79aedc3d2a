package com.talnora.sdk.entrance.constant;

import java.io.Serializable;

/**
 * 支付方式
 *
 */

public enum EfunPayType implements Serializable {
    //google支付
    PAY_GOOGLE,
    //GOOGLE的web支付
    PAY_GOOGLE_WEB,
    //第三方平台支付
    PAY_THIRD_PLATFORM,
    //韩国Tstore 支付
    PAY_TSTROE,
    //韩国 文化充值卡支付
    PAY_CULTURELAND,
    //韩国 kakao 支付
    PAY_KAKAO,
    //韩国 Naver 支付
    PAY_NAVER,
    //韩国 Olleh 支付
    PAY_OLLEH,
    //韩国 UPLUS 支付
    PAY_UPLUS,
    //韩国 Amazon 支付
    PAY_AMAZON,
    //越南 VNG 支付
    PAY_VNG,
    //新的 mol 支付 (新mol支付必须传递字段 payFrom   0: 点卡支付   1: 电子钱包支付)
    PAY_MOLSTORE,
    //mol 钱包支付
    PAY_MOLSTORE_WALLET,
    //mol pin 支付
    PAY_MOLSTORE_PIN,
    //cypay 支付
    PAY_CYPAY,
    //FTM 支付
    PAY_FTM,

    /**下面是印尼支付的种类**/
    //印尼 MP支付
    PAY_MP,
    //印尼MP支付  通过UPoint
    PAY_MP_UPOINT,
    //印尼MP 支付 BCA ATM
    PAY_MP_ATM_BCA,
    //印尼MP 支付 ATM BERSAMA
    PAY_MP_ATM_BERSAMA,
    //XL 充值支付
    PAY_MP_XL_AIRTIME,
    /**下面是印尼 BM 支付种类**/
    //印尼 BM 支付
    PAY_BM,
    //印尼 BM 支付 SMS
    PAY_BM_SMS,
    //印尼 BM 支付 12Call
    PAY_BM_12CALL,
    //印尼 BM 支付 Truemoney
    PAY_BM_TRUEMONEY,
    //印尼 BM 支付 Happy
    PAY_BM_HAPPY,
    //印尼 BM 支付 XL-SMS
    PAY_BM_SMS_XL,
    //印尼 BM 支付 TelkomselSMS
    PAY_BM_SMS_TELKOMSEL,
    //印尼 BM 支付 Mogplay 点卡
    PAY_BM_CARD_MOGPLAY,
    //印尼 BM 支付 Telkomsel 点卡
    PAY_BM_CARD_TELKOMSEL,
    //印尼 BM 支付 offline atm
    PAY_BM_OFFLINE_ATM,
    //印尼 BM 支付 offline otc
    PAY_BM_OFFLINE_OTC,
    /**下面是越南 BM 支付种类**/
    //越南 BM 支付SMS
    PAY_BM_SMS_VN,
    //越南BM支付HOPE卡
    PAY_BM_CARD_HOPE,
    //越南BM MOBIFONE
    PAY_BM_CARD_MOBIFONE,
    //越南BM VIETTEL
    PAY_BM_CARD_VIETTEL,
    //越南BM VINAFONE
    PAY_BM_CARD_VINAFONE,
    //越南BM VTC
    PAY_BM_CARD_VTC,
    // 越南BM ATM ,网银
    PAY_BM_BANK_VN,
    /**下面是泰国 thplus 支付种类**/
    //泰国THPlus Sms支付
    PAY_THPLUS_SMS,
    //泰国THPlus CARDS
    PAY_THPLUS_CARDS,
    //12Call卡支付
    PAY_THPLUS_CARD_12CALL,
    //Happy卡支付
    PAY_THPLUS_CARD_HAPPY,
    //TrueMoney卡支付
    PAY_THPLUS_CARD_TRUEMONEY,
    //MOLPOINTS
    PAY_THPLUS_CARD_MOLPOINTS,
    /**
     * Java serializes enum constants by name, so renaming any constant breaks deserialization of
     * stored values. Inserting one shifts ordinal() and the values() order of every later
     * constant.
     */
    PAY_SMS /**SMS 支付**/,
    PAY_CASHCARDWEBAPI /**点卡 支付**/,
    PAY_CASHCARDWEBAPI_O2C /**点卡 支付**/,
    PAY_CASHCARDWEBAPI_HAPPY /**点卡 支付**/,
    PAY_CASHCARDWEBAPI_TRUEMONEY /**点卡 支付**/,
    /**
     * The CASHCARDWEBAPI variants share one description, so only the constant name tells them
     * apart.
     */
    PAY_CASHCARDWEBAPI_MOL_POINT /**点卡 支付**/,
    //华为支付
    PAY_HUAWEI,
    //中东 - SMS
    PAY_UP_SMS,
    //中东 - 点卡
    PAY_UP_CARD,
    //中东 - 网银
    PAY_UP_BANK,

    //阿里支付
    PAY_ALI,
    //微信支付
    PAY_WX,
    //samsung 支付
    PAY_SAMS,
}
