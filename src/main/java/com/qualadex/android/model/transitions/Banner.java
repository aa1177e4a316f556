/*
 * Gson fills the three fields from a dashboard reply, and the Parcelable methods carry them
 * between components, the nested Transition included. The Parcel constructor reads in the order
 * writeToParcel writes.
 */
package com.qualadex.android.model.transitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The dashboard banner that offers a {@link Transition}: its text, its button's text, and the
 * transition the button opens.
 */
public class Banner implements Parcelable {

    @Expose
    @SerializedName("text")
    public String text;

    @Expose
    @SerializedName("button_text")
    public String button_text;

    @Expose
    @SerializedName("transition")
    public Transition transition;

    public Banner() {
    }

    protected Banner(Parcel in) {
        text = in.readString();
        button_text = in.readString();
        // Uses Transition's class loader to find its CREATOR. A transition written as null by
        // writeParcelable reads back as null.
        transition = in.readParcelable(Transition.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(button_text);
        dest.writeParcelable(transition, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
