package com.talnora.tc;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
