/*
 * Holds the custom permission name string used for cloud-to-device messages.
 */
package com.talnora.tc;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.talnora.hktx.permission" + ".C2D_MESSAGE";
    }
}
