package com.sydelin.platform.utils;

import java.util.HashMap;

/** Holds the platform's base URLs by key, as resolved from the dynamic-URL files. */
public class SaveInstance {
    private static final SaveInstance INSTANCE = new SaveInstance();
    private HashMap<String, String> platUrlMaps;

    public static SaveInstance get() {
        return INSTANCE;
    }

    public HashMap<String, String> getPlatUrlMaps() {
        return platUrlMaps;
    }

    public void setPlatUrlMaps(HashMap<String, String> platUrlMaps) {
        this.platUrlMaps = platUrlMaps;
    }
}
