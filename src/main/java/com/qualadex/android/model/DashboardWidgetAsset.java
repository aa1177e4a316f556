/*
 * Maps one dashboard widget between a database row, the API's JSON and a Parcel. It carries the
 * widget's name, type, config text, navigation group, dashboard and position. config stays the
 * same string at every step and is never parsed here, so the row, the JSON and the Parcel all hold
 * identical text. The Cursor constructor and getContentValues share column names, and the Parcel
 * constructor and writeToParcel share an order.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

/**
 * One widget of a dashboard. widgetType picks the widget (e.g. "start", "lesson"); config is the
 * widget's settings as JSON text, which the widget parses with AssetFactory into its config model.
 */
@Api(path = "dashboard_widgets")
public class DashboardWidgetAsset extends BaseAsset {

    @Expose
    private String name;

    @Expose
    @SerializedName("widget_type")
    private String widgetType;

    @Expose
    private String config;

    @Expose
    @SerializedName("navigation_group_id")
    private int navigationGroupId;

    @Expose
    @SerializedName("app_dashboard_id")
    private int appDashboardId;

    @Expose
    private int order;

    public DashboardWidgetAsset() {
    }

    public DashboardWidgetAsset(Cursor cursor) {
        super(cursor);
        name = getString(cursor, "name");
        widgetType = getString(cursor, "widget_type");
        config = getString(cursor, "config");
        navigationGroupId = getInt(cursor, "navigation_group_id");
        appDashboardId = getInt(cursor, "app_dashboard_id");
        order = getInt(cursor, "sort_order");
    }

    /**
     * The read order must match writeToParcel.
     */
    public DashboardWidgetAsset(Parcel in) {
        super(in);
        name = in.readString();
        widgetType = in.readString();
        config = in.readString();
        navigationGroupId = in.readInt();
        appDashboardId = in.readInt();
        order = in.readInt();
    }

    public String getConfig() {
        return config;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("name", name);
        values.put("widget_type", widgetType);
        values.put("config", config);
        values.put("navigation_group_id", navigationGroupId);
        values.put("app_dashboard_id", appDashboardId);
        values.put("sort_order", order);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.DashboardWidgets.CONTENT_URI;
    }

    public String getName() {
        return name;
    }

    public int getNavigationGroupId() {
        return navigationGroupId;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(String widgetType) {
        // The only setter, so the widget type is the one field a caller can change after loading.
        // Saving afterwards writes the new type to the widget_type column.
        this.widgetType = widgetType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(widgetType);
        dest.writeString(config);
        dest.writeInt(navigationGroupId);
        dest.writeInt(appDashboardId);
        // Written last, which is where the Parcel constructor reads it.
        dest.writeInt(order);
    }

    /**
     * Android finds this field by name to rebuild a widget from a Parcel. createFromParcel uses
     * the public Parcel constructor.
     */
    public static final Parcelable.Creator<DashboardWidgetAsset> CREATOR = new Parcelable.Creator<DashboardWidgetAsset>() {
        @Override
        public DashboardWidgetAsset createFromParcel(Parcel source) {
            return new DashboardWidgetAsset(source);
        }

        @Override
        public DashboardWidgetAsset[] newArray(int size) {
            return new DashboardWidgetAsset[size];
        }
    };
}
