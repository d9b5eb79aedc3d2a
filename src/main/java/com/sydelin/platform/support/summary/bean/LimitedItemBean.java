/*
 * One limited-time activity entry: a name, a URL to open, and an int isSelect flag that is 0 until
 * set. The string fields stay null until their setters run.
 */
package com.sydelin.platform.support.summary.bean;

/** A limited-time activity. */
public class LimitedItemBean {
    private String activityName;
    private String activityUrl;
    private int isSelect;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
