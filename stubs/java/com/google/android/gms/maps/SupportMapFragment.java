/*
 * Stand-in for the Google Maps Android API class of the same name. No support-library-era maps
 * build is served here (the only one available is androidx-based), so this plain version keeps
 * what the app sets (markers, camera) for the code and tests to read back; its view lists the
 * markers (see GoogleMap). Only the members the app calls, plus read-back getters.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SupportMapFragment extends Fragment {

    // one map per fragment: every getMapAsync hands out the same one
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView view = new ScrollView(inflater.getContext());
        view.setBackgroundColor(0xFFE8E4D8);
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(0, 120, 0, 0);
        view.addView(list);
        map.markerList = list;
        map.showMarkers();
        return view;
    }

    // Like the real one, the callback comes later on the main thread, not inside this call.
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
