/*
 * Exposes the app's custom permission name as a compile-time constant.
 */
package com.android.supplychain;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.android.supplychain.permission.JPUSH_MESSAGE";
    }
}
