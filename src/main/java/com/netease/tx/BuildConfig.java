package com.netease.tx;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
