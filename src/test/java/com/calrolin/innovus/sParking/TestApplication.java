package com.calrolin.innovus.sParking;

import android.app.Application;

import org.robolectric.shadows.ShadowChoreographer;

/**
 * The application of every test: frames wait for the clock to move (Backend.await moves it), since
 * the wait dialog's endless animation would otherwise keep the main looper from ever resting.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ShadowChoreographer.setPaused(true);
    }
}
