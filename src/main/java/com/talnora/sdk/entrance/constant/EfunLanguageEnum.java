package com.talnora.sdk.entrance.constant;

/** The SDK's languages; the name is the "ll_CC" code the SDK keeps. */
public enum EfunLanguageEnum {
    zh_CH, zh_HK, en_US, ko_KR, ja_JP, en_ID, th_TH, vi_VN, ar_AE, ru_RU, de_DE, pt_PT, fr_FR, tr_TR, es_ES
}
