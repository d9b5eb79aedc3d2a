/*
 * Exposes this package's C2D_MESSAGE permission name as a constant.
 */
package com.talnora.hktx;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.talnora.hktx.permission.C2D_MESSAGE";
    }
}
