/*
 * Each field set here becomes a parameter of the same name through BaseRequest.toParams, and
 * fields left unset stay null and are left out. The class has only setters; the request type is
 * set by EventRequestAsyncTask.
 */
package com.sydelin.platform.http.request;

/** A usage event of a platform page (EventUtil). */
public class EventRequestBean extends BaseRequest {
    private String gameCode;
    /**
     * Taken as given; this class does not compute the signature or the timestamp.
     */
    private String sign;
    private String timestamp;
    private String userId;
    private String roleId;
    private String serverCode;
    private String actionName;
    private String actionType;
    private String startTime;
    private String endTime;
    /**
     * All values are strings, so the caller formats the times and the duration.
     */
    private String duration;

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
