package com.talnora.google.base;

/**
 * Values kept in the push modules' SharedPreferences.
 */
public enum EfunSharespaceValueEnum {
    /** Marks an entry that holds no value (nothing stored, or logged out). */
    TYPE_DEFAULT("efun_sharespace_default");

    private final String currentType;

    EfunSharespaceValueEnum(String currentType) {
        this.currentType = currentType;
    }

    public String getCurrentType() {
        return currentType;
    }
}
