/*
 * The operationType strings sent to the push server; getValue returns the string the server
 * receives.
 */
package com.talnora.google.base;

/**
 * The operationType parameter of a push server request.
 */
public enum EfunHttpOperationEnum {
    DEVICE_JION("join"),
    DEVICE_REMOVE("remove"),
    LANGUAGE_CHANGE("language"),
    SWITCH_CHANGE("switch"),
    GUILD_CHANGE("guild"),
    GROUP_JOIN("group");

    private final String value;

    EfunHttpOperationEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
