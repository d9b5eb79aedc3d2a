package com.talnora.hktx;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
