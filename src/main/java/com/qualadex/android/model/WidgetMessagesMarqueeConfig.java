package com.qualadex.android.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;

/**
 * The settings of the messages marquee widget: how many days after the user's start it stays on
 * the dashboard (0 or less: always).
 */
public class WidgetMessagesMarqueeConfig extends Asset {

    @Expose
    public int days_until_disappear;

    public WidgetMessagesMarqueeConfig() {
    }

    protected WidgetMessagesMarqueeConfig(Parcel in) {
        days_until_disappear = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(days_until_disappear);
    }

    public static final Creator<WidgetMessagesMarqueeConfig> CREATOR = new Creator<WidgetMessagesMarqueeConfig>() {
        @Override
        public WidgetMessagesMarqueeConfig createFromParcel(Parcel in) {
            return new WidgetMessagesMarqueeConfig(in);
        }

        @Override
        public WidgetMessagesMarqueeConfig[] newArray(int size) {
            return new WidgetMessagesMarqueeConfig[size];
        }
    };
}
