package utilities.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Current position from Android's LocationManager, read once at construction: the newest
 * last-known fix of the enabled providers. latitude/longitude stay 0.0 when there is no fix or no
 * location permission (callers do not catch). With no fix yet, a single update is asked for, which
 * fills this object's fields when it arrives.
 */
public class GPSTracker implements LocationListener {

    public double latitude;
    public double longitude;

    private Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            if (location != null) {
                onLocationChanged(location);
            } else if (Looper.myLooper() != null) {
                for (String provider : locationManager.getProviders(true)) {
                    if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                        locationManager.requestSingleUpdate(provider, this, Looper.myLooper());
                    }
                }
            }
        } catch (SecurityException e) {
            // No location permission granted: the position stays 0.0, 0.0.
            e.printStackTrace();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
