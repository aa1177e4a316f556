package com.qualadex.android.model;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.provider.DatabaseContract;

/**
 * Hands out the product's settings: the record of the apps table (the server sends the one app
 * this build is for), read once and kept until destroy(). Before the first content sync there is
 * no record, and an empty AppAsset is handed out.
 */
public final class App {

    private static AppAsset sAppAsset;

    private App() {
    }

    @NonNull
    public static synchronized AppAsset getInstance(@NonNull Context context) {
        if (sAppAsset == null) {
            try (Cursor cursor = context.getContentResolver().query(DatabaseContract.Apps.CONTENT_URI, null, null, null, "id")) {
                if (cursor != null && cursor.moveToFirst()) {
                    sAppAsset = new AppAsset(cursor);
                }
            }
            Debug.v("appAsset: %s", sAppAsset);
        }
        return sAppAsset == null ? new AppAsset() : sAppAsset;
    }

    /**
     * Drops the kept settings, so the next getInstance reads them again (e.g. after a sync).
     */
    public static synchronized void destroy() {
        sAppAsset = null;
    }

    /**
     * @return Whether the user pays through Stripe rather than Google Play: the product sells
     * through Stripe (product var stripe_enabled) or the user's paid plan was bought on the web.
     */
    public static boolean isStripeEnabled(@NonNull Context context, @NonNull UserAsset userAsset) {
        return AssetHelper.loadProductVar(context, "stripe_enabled", false) || "web_app".equalsIgnoreCase(userAsset.getPaidPlatform());
    }
}
