/*
 * Holds the permission name string used for push messages.
 */
package com.zalderel.watchtrade;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jalsalio.watchtrade.permission.JPUSH_MESSAGE";
    }
}
