/*
 * Holds a permission name string as a constant in a nested permission class.
 */
package com.netease.ntunisdk.base;

public final class Manifest {
  
  public static final class permission {
    public static final String C2D_MESSAGE = "com.talnora.hktx.permission.C2D_MESSAGE";
  }
}
