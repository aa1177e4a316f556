package com.qualadex.android;

import android.app.Application;

import com.qualadex.android.analytics.Analytics;

/**
 * The application class, which the manifest names; Debug uses its name as the log tag. Each run
 * of the app starts an analytics session.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Debug.v();
        Analytics.initialize(this);
    }
}
