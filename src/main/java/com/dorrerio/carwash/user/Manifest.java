/*
 * Holds the custom permission name string for push messages.
 */
package com.dorrerio.carwash.user;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dorrerio.carwash.user.permission.JPUSH_MESSAGE";
    }
}
