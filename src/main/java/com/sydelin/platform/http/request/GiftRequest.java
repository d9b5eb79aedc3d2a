/*
 * The identity fields and language are read at construction. page fills pageIndex for a list or
 * serials request, gift fills id for a claim, and unset fields are left out of the parameters.
 */
package com.sydelin.platform.http.request;

import com.sydelin.platform.utils.GameToPlatformParamsSaveUtil;

/** The gift centre of the logged-in player: a page of gifts, a claim, or the claimed serials. */
public class GiftRequest extends BaseRequest {
    public static final int LIST = 70;
    public static final int CLAIM = 71;
    public static final int SERIALS = 72;

    private String token = GameToPlatformParamsSaveUtil.getInstanse().getUser().getToken();
    private String gameCode = GameToPlatformParamsSaveUtil.getInstanse().getGameCode();
    private String serverCode = GameToPlatformParamsSaveUtil.getInstanse().getServerCode();
    private String roleId = GameToPlatformParamsSaveUtil.getInstanse().getRoleId();
    /**
     * A fixed language sent with every gift request.
     */
    private String language = "zh_HK";
    private String pageIndex;
    private String id;

    public GiftRequest(int reqType) {
        setReqType(reqType);
    }

    public GiftRequest page(int pageIndex) {
        // The int becomes a string; for example, 1 becomes "1".
        this.pageIndex = String.valueOf(pageIndex);
        return this;
    }

    public GiftRequest gift(String id) {
        this.id = id;
        return this;
    }
}
