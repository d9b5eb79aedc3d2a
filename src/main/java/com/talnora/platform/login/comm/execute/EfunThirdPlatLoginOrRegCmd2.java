package com.talnora.platform.login.comm.execute;

import android.content.Context;

import java.util.Map;

/**
 * Third-party or device login, registering the id on first use: user_thirdPlatLogin.shtml with
 * thirdPlateId, thirdPlate (fb, google, baha, mac, eapp), bussessIds (Facebook business ids),
 * advertisersName, partnerName, platform and the device ids; signed thirdPlateId + thirdPlate.
 * Answer: code, message, userid, sign, timestamp, status.
 */
public class EfunThirdPlatLoginOrRegCmd2 extends EfunBaseLoginCmd {

    private final String thirdPlateId;
    private final String advertisersName;
    private final String partnerName;
    private final String platform;
    private final String thirdPlate;
    private final String bussessIds;

    public EfunThirdPlatLoginOrRegCmd2(Context context, String thirdPlateId, String advertisersName, String partnerName,
                                       String platform, String thirdPlate, String bussessIds) {
        super(context);
        this.thirdPlateId = nonNull(thirdPlateId);
        this.advertisersName = nonNull(advertisersName);
        this.partnerName = nonNull(partnerName);
        this.platform = nonNull(platform);
        this.thirdPlate = nonNull(thirdPlate);
        this.bussessIds = nonNull(bussessIds);
    }

    @Override
    protected String endpoint() {
        return "user_thirdPlatLogin.shtml";
    }

    @Override
    protected void putFields(Map<String, String> params) {
        params.put("thirdPlateId", thirdPlateId);
        params.put("thirdPlate", thirdPlate);
        params.put("bussessIds", bussessIds);
        params.put("advertisersName", advertisersName);
        params.put("partnerName", partnerName);
        params.put("platform", platform);
        EfunUserLoginCmd.putDevice(context, params);
    }

    @Override
    protected String signedFields() {
        return thirdPlateId + thirdPlate;
    }
}
