/*
 * Stand-in for the Google Maps Android API class of the same name. No support-library-era maps
 * build is served here (the only one available is androidx-based), so this plain version keeps
 * what the app sets (markers, camera) for the code and tests to read back. Only the members the
 * app calls, plus read-back getters.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    // null keeps the map's current zoom
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
