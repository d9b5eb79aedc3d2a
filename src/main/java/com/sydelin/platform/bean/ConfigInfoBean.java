/*
 * Plain holder for one configured platform page, filled through setters and read through getters,
 * with no checks on the values.
 */
package com.sydelin.platform.bean;

/** A configured platform page: name, url, type, and whether it is the selected tab. */
public class ConfigInfoBean {
    private String name;
    private String url;
    private String type;
    /**
     * An int flag that stays 0 until it is set.
     */
    private int isSelect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
