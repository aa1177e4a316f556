/*
 * Stores a navigation group, which has only a name besides its base fields. The cursor constructor
 * and getContentValues use the same name column, so a saved group reads back unchanged.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

/**
 * A named group of navigation items, e.g. "dashboard_nav", whose items become the bottom tabs.
 */
@Api(path = "navigation_groups")
public class NavigationGroupAsset extends BaseAsset {

    @Expose
    private String name;

    public NavigationGroupAsset() {
    }

    public NavigationGroupAsset(Cursor cursor) {
        super(cursor);
        name = getString(cursor, "name");
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        // The key must match the column the cursor constructor reads.
        values.put("name", name);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.NavigationGroups.CONTENT_URI;
    }

    public String getName() {
        return name;
    }
}
