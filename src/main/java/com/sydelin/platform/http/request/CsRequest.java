/*
 * The constructor sets the action through reqType. Each chained setter fills only that action's
 * fields and returns this, and null fields are not sent, so only the fields that were set go out
 * alongside the four identity fields. The identity fields are read from
 * GameToPlatformParamsSaveUtil when the object is created, so they carry the values current at
 * that moment.
 */
package com.sydelin.platform.http.request;

import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

/**
 * A customer-service request of the logged-in player (token, game, server, role) with the
 * parameters of one action: ask, upload a picture, list, detail, re-ask or score.
 */
public class CsRequest extends BaseRequest {
    /**
     * Request types 63 to 68, each matched to its own row in RequestProxy's table.
     */
    public static final int ASK = 63;
    public static final int UPLOAD_PIC = 64;
    public static final int LIST = 65;
    public static final int DETAIL = 66;
    public static final int SCORE = 67;
    public static final int REASK = 68;

    /**
     * Field initializers run at construction, so later changes to the saved parameters do not
     * reach an existing request.
     */
    private String token = GameToPlatformParamsSaveUtil.getInstanse().getUser().getToken();
    private String gameCode = GameToPlatformParamsSaveUtil.getInstanse().getGameCode();
    private String serverCode = GameToPlatformParamsSaveUtil.getInstanse().getServerCode();
    private String roleId = GameToPlatformParamsSaveUtil.getInstanse().getRoleId();
    private String questionType;
    private String content;
    private String email;
    private String phone;
    private String picUrl;
    private String pic;
    private String tgppid;
    private String score;
    private String type;
    private String pageIndex;

    public CsRequest(int reqType) {
        setReqType(reqType);
    }

    public CsRequest ask(String questionType, String content, String email, String phone, String picUrl) {
        this.questionType = questionType;
        this.content = content;
        this.email = email;
        this.phone = phone;
        this.picUrl = picUrl;
        return this;
    }

    /** pic: the picture's bytes in Base64. */
    public CsRequest pic(String pic) {
        this.pic = pic;
        return this;
    }

    /** type "new" or "old". */
    public CsRequest list(String type, int pageIndex) {
        this.type = type;
        // Sent as a string; for example, page 2 becomes "2".
        this.pageIndex = String.valueOf(pageIndex);
        return this;
    }

    public CsRequest question(String tgppid) {
        this.tgppid = tgppid;
        return this;
    }

    public CsRequest score(String score) {
        this.score = score;
        return this;
    }

    /**
     * Uses the same content field as ask, so a later call overwrites the earlier text.
     */
    public CsRequest content(String content) {
        this.content = content;
        return this;
    }
}
