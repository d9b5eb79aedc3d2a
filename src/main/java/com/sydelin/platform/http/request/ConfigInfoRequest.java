package com.sydelin.platform.http.request;

import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

/** The platform configuration lists (type 92) or the phone area codes (type 93) of the game. */
public class ConfigInfoRequest extends BaseRequest {
    private String gameCode = GameToPlatformParamsSaveUtil.getInstanse().getGameCode();
    private String language = "zh_HK";
}
