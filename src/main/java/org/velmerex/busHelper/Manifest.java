package org.velmerex.busHelper;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Permission name constants, generated from the manifest.
     */
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
