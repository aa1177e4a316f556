/*
 * Holds four display strings (a title, a subtitle and positive and negative button labels) that
 * Gson fills from the fields marked @Expose. It travels between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel handle the four strings in one fixed order,
 * and CREATOR relies on that order to rebuild an instance.
 */
package com.qualadex.android.model;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;

public class RateLimitModalConfig extends Asset {

    @Expose
    public String title;

    @Expose
    public String subtitle;

    @Expose
    public String button_positive;

    @Expose
    public String button_negative;

    /**
     * Creates an empty instance whose four strings all start as null.
     */
    public RateLimitModalConfig() {}

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Reordering one side
     * without the other shifts every value into the wrong field.
     */
    protected RateLimitModalConfig(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        button_positive = in.readString();
        button_negative = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "RateLimitModalConfig{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", button_positive='" + button_positive + '\'' +
                ", button_negative='" + button_negative + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(button_positive);
        dest.writeString(button_negative);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray only allocates an
     * array of the requested size, with every slot null.
     */
    public static final Creator<RateLimitModalConfig> CREATOR = new Creator<RateLimitModalConfig>() {
        @Override
        public RateLimitModalConfig createFromParcel(Parcel in) {
            return new RateLimitModalConfig(in);
        }

        @Override
        public RateLimitModalConfig[] newArray(int size) {
            return new RateLimitModalConfig[size];
        }
    };

}
