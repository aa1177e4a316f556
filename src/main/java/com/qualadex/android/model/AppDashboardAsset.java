/*
 * Stores a dashboard's name and its hidden_show_on_purchase flag on top of the base fields, and
 * moves them between a cursor row, Gson's JSON mapping and the ContentValues written to the
 * dashboards table.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

/**
 * A dashboard of the app, the screen that shows dashboard widgets. A dashboard with
 * hiddenShowOnPurchase is shown only to users who own it.
 */
@Api(path = "app_dashboards")
public class AppDashboardAsset extends BaseAsset {

    @Expose
    private String name;

    @Expose
    @SerializedName("hidden_show_on_purchase")
    private boolean hiddenShowOnPurchase;

    public AppDashboardAsset() {
    }

    public AppDashboardAsset(Cursor cursor) {
        super(cursor);
        name = getString(cursor, "name");
        // getBoolean is true only for a stored 1, and ContentValues stores true as 1, so the flag
        // survives the round trip; a missing column reads as false, the unrestricted case.
        hiddenShowOnPurchase = getBoolean(cursor, "hidden_show_on_purchase");
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("hidden_show_on_purchase", hiddenShowOnPurchase);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.AppDashboards.CONTENT_URI;
    }

    public boolean getHiddenShowOnPurchase() {
        return hiddenShowOnPurchase;
    }

    public String getName() {
        return name;
    }
}
