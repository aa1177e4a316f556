package com.qualadex.android;

import android.app.Application;

/**
 * The application class, which the manifest names; Debug uses its name as the log tag.
 */
public class App extends Application {
}
