/*
 * Holds one navigation entry, filled by Gson through its @Expose fields, from a database cursor,
 * from a Parcel or as a copy of another entry. getContentValues and the cursor constructor map the
 * exposed fields onto columns of the same names, except order, which uses the column sort_order.
 * The two asset counts are read from the cursor but never written by getContentValues. The extra
 * source, extra bundle and asset list are never stored in the database; they survive only through
 * the copy constructor and the Parcel.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;

/**
 * An entry of the app's navigation: the screen it opens (the navigation destination, see
 * NavigationDestination) and the record that screen shows (resourceId, e.g. a category type or a
 * dashboard). The extra bundle carries whatever the opening code adds for the screen; assets holds
 * the records a search tab lists. The two counts come from a loader's projection.
 */
@Api(path = "navigation_items")
public class NavigationItemAsset extends BaseAsset {

    @Expose
    private String name;

    @Expose
    @SerializedName("active_name")
    private String activeName;

    @Expose
    @SerializedName("navigation_destination")
    private String navigationDestination;

    @Expose
    @SerializedName("resource_id")
    private int resourceId;

    @Expose
    @SerializedName("navigation_group_id")
    private int navigationGroupId;

    /**
     * Kept in the column sort_order; the cursor constructor and getContentValues must both use
     * that name.
     */
    @Expose
    private int order;

    @Expose
    @SerializedName("navigation_icon_id")
    private int navigationIconId;

    @Expose
    @SerializedName("active_navigation_icon_id")
    private int activeNavigationIconId;

    /**
     * Not exposed to Gson, so API data never sets it. It is filled from the cursor column
     * purchased_assets_count or by setAssetsCounts.
     */
    private int purchasedAssetsCount;

    private int totalAssetsCount;

    /**
     * Not exposed and not stored in the database; null unless setExtraSource is called.
     */
    private String extraSource;

    /**
     * Never stored in the database and not read from a cursor, so an item read from the database
     * starts with an empty bundle.
     */
    private Bundle extraBundle = new Bundle();

    /**
     * Same as extraBundle: an item read from the database starts with an empty list, and only the
     * Parcel and the copy constructor carry assets.
     */
    private ArrayList<BaseAsset> assets = new ArrayList<>();

    public NavigationItemAsset() {
    }

    /**
     * Builds an entry in code that exists only in memory, with every other field left at its
     * default.
     */
    public NavigationItemAsset(int resourceId, String navigationDestination) {
        this.resourceId = resourceId;
        this.navigationDestination = navigationDestination;
    }

    /**
     * A copy with its own extra bundle and asset list, so changing them leaves the original as it
     * was. The bundle copy is shallow: values inside it are shared.
     */
    public NavigationItemAsset(@NonNull NavigationItemAsset navigationItemAsset) {
        super(navigationItemAsset);
        name = navigationItemAsset.name;
        activeName = navigationItemAsset.activeName;
        navigationDestination = navigationItemAsset.navigationDestination;
        resourceId = navigationItemAsset.resourceId;
        navigationGroupId = navigationItemAsset.navigationGroupId;
        order = navigationItemAsset.order;
        navigationIconId = navigationItemAsset.navigationIconId;
        activeNavigationIconId = navigationItemAsset.activeNavigationIconId;
        purchasedAssetsCount = navigationItemAsset.purchasedAssetsCount;
        totalAssetsCount = navigationItemAsset.totalAssetsCount;
        extraSource = navigationItemAsset.extraSource;
        extraBundle = new Bundle(navigationItemAsset.extraBundle);
        // The new list holds the same asset objects, so changing an asset through the copy also
        // changes it in the original.
        assets = new ArrayList<>(navigationItemAsset.assets);
    }

    public NavigationItemAsset(Cursor cursor) {
        super(cursor);
        name = getString(cursor, "name");
        activeName = getString(cursor, "active_name");
        navigationDestination = getString(cursor, "navigation_destination");
        resourceId = getInt(cursor, "resource_id");
        navigationGroupId = getInt(cursor, "navigation_group_id");
        // The field order is read from the column sort_order, matching getContentValues.
        order = getInt(cursor, "sort_order");
        navigationIconId = getInt(cursor, "navigation_icon_id");
        activeNavigationIconId = getInt(cursor, "active_navigation_icon_id");
        // getContentValues does not write these two columns, so they have values only when the
        // query that made the cursor supplies them.
        purchasedAssetsCount = getInt(cursor, "purchased_assets_count");
        totalAssetsCount = getInt(cursor, "total_assets_count");
    }

    /**
     * The read order must match writeToParcel.
     */
    public NavigationItemAsset(Parcel in) {
        super(in);
        name = in.readString();
        activeName = in.readString();
        navigationDestination = in.readString();
        resourceId = in.readInt();
        navigationGroupId = in.readInt();
        order = in.readInt();
        navigationIconId = in.readInt();
        activeNavigationIconId = in.readInt();
        purchasedAssetsCount = in.readInt();
        totalAssetsCount = in.readInt();
        extraSource = in.readString();
        // Passing this class's loader lets Parcelable values inside the bundle be rebuilt.
        extraBundle = in.readBundle(getClass().getClassLoader());
        // Reads into the list made by the field initializer, which has already run by this point.
        // Each element must have been written by writeList as a value Parcel can rebuild, such as
        // a Parcelable with a CREATOR.
        in.readList(assets, getClass().getClassLoader());
    }

    public String getActiveName() {
        return activeName;
    }

    public int getActiveNavigationIconId() {
        return activeNavigationIconId;
    }

    @NonNull
    public ArrayList<BaseAsset> getAssets() {
        return assets;
    }

    @Override
    public ContentValues getContentValues() {
        // Only the exposed fields are written. The counts, extra source, bundle and asset list are
        // lost when an item is saved and read back.
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("active_name", activeName);
        values.put("navigation_destination", navigationDestination);
        values.put("resource_id", resourceId);
        values.put("navigation_group_id", navigationGroupId);
        values.put("sort_order", order);
        values.put("navigation_icon_id", navigationIconId);
        values.put("active_navigation_icon_id", activeNavigationIconId);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.NavigationItems.CONTENT_URI;
    }

    @NonNull
    public Bundle getExtraBundle() {
        // Returns the live bundle, so values a caller puts in it stay with this item and are
        // carried by writeToParcel.
        return extraBundle;
    }

    public String getExtraSource() {
        return extraSource;
    }

    public String getName() {
        return name;
    }

    public String getNavigationDestination() {
        return navigationDestination;
    }

    public int getNavigationGroupId() {
        return navigationGroupId;
    }

    public int getNavigationIconId() {
        return navigationIconId;
    }

    public int getOrder() {
        return order;
    }

    public int getPurchasedAssetsCount() {
        return purchasedAssetsCount;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getTotalAssetsCount() {
        return totalAssetsCount;
    }

    public void setExtraSource(String extraSource) {
        this.extraSource = extraSource;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigationDestination(String navigationDestination) {
        this.navigationDestination = navigationDestination;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setAssetsCounts(int purchasedAssetsCount, int totalAssetsCount) {
        this.purchasedAssetsCount = purchasedAssetsCount;
        this.totalAssetsCount = totalAssetsCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes is the contract with the Parcel constructor; inserting a field
        // in only one of them shifts every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(activeName);
        dest.writeString(navigationDestination);
        dest.writeInt(resourceId);
        dest.writeInt(navigationGroupId);
        dest.writeInt(order);
        dest.writeInt(navigationIconId);
        dest.writeInt(activeNavigationIconId);
        dest.writeInt(purchasedAssetsCount);
        dest.writeInt(totalAssetsCount);
        dest.writeString(extraSource);
        // The bundle is written after extraSource and before the asset list, matching the reads in
        // the Parcel constructor.
        dest.writeBundle(extraBundle);
        dest.writeList(assets);
    }

    public static final Parcelable.Creator<NavigationItemAsset> CREATOR = new Parcelable.Creator<NavigationItemAsset>() {
        @Override
        public NavigationItemAsset createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads fields in the order writeToParcel
            // wrote them.
            return new NavigationItemAsset(source);
        }

        @Override
        public NavigationItemAsset[] newArray(int size) {
            return new NavigationItemAsset[size];
        }
    };
}
