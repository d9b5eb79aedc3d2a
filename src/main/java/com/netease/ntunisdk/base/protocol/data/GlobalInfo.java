package com.netease.ntunisdk.base.protocol.data;

/** The latest user agreement as the protocol server announces it. */
public class GlobalInfo {
    private int version;
    private String title = "";

    /** 0 while no agreement is known. */
    public int getVersion() {
        return version;
    }

    void setVersion(int version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }
}
