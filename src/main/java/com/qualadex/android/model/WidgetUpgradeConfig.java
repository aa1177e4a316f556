package com.qualadex.android.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;

/**
 * The settings of the upgrade widget: its texts, the purchase order it offers (0 or less: none)
 * and the attachment of its icon (0 or less: none).
 */
public class WidgetUpgradeConfig extends Asset {

    @Expose
    public String title;

    @Expose
    public String description;

    @Expose
    public String button_text;

    @Expose
    public int purchase_order_id;

    @Expose
    public int icon_attachment_id;

    public WidgetUpgradeConfig() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected WidgetUpgradeConfig(Parcel in) {
        title = in.readString();
        description = in.readString();
        button_text = in.readString();
        purchase_order_id = in.readInt();
        icon_attachment_id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(button_text);
        dest.writeInt(purchase_order_id);
        dest.writeInt(icon_attachment_id);
    }

    public static final Creator<WidgetUpgradeConfig> CREATOR = new Creator<WidgetUpgradeConfig>() {
        @Override
        public WidgetUpgradeConfig createFromParcel(Parcel in) {
            return new WidgetUpgradeConfig(in);
        }

        @Override
        public WidgetUpgradeConfig[] newArray(int size) {
            return new WidgetUpgradeConfig[size];
        }
    };
}
