/*
 * Holds the app's custom maps-receive permission name as a string constant.
 */
package com.calrolin.innovus.sParking;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.calrolin.innovus.sParking.permission.MAPS_RECEIVE";
    }
}
