package com.qualadex.android;

import androidx.annotation.NonNull;

import com.qualadex.android.model.NavigationItemAsset;

/**
 * Implemented by an activity that wants to hear which navigation item the user picked, before the
 * item's screen opens.
 */
public interface NavigationItemsCallback {

    void onNavigationItemSelected(@NonNull NavigationItemAsset navigationItemAsset);
}
