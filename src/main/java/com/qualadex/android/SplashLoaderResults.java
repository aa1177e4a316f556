package com.qualadex.android;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.qualadex.android.model.NavigationItemAsset;

/**
 * Data class holding the splash loader results.
 */
public class SplashLoaderResults implements Parcelable {

    /**
     * Whether or not to show account upgrade.
     */
    public boolean showUpgrade;

    /**
     * The load user account result code.
     */
    public int userAccountResultCode;

    /**
     * The optionally opened questionnaire navigation item, if applicable.
     */
    @Nullable
    public NavigationItemAsset questionnaireNavigationItem;

    /**
     * Default Ctor
     */
    public SplashLoaderResults() {
        // Intentionally blank
    }

    /**
     * Ctor reading from parcel
     *
     * @param in The parcel read from.
     */
    private SplashLoaderResults(Parcel in) {
        // Fields must be read in the same order writeToParcel writes them.
        showUpgrade = in.readByte() != 0;
        userAccountResultCode = in.readInt();
        // Uses NavigationItemAsset's class loader so the nested parcelable can be recreated. A
        // null item written by writeParcelable reads back as null.
        questionnaireNavigationItem = in.readParcelable(NavigationItemAsset.class.getClassLoader());
    }

    /**
     * Describes the parcel contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Handles parceling the fields.
     *
     * @param dest  The parcel to write to.
     * @param flags The parcel flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt((byte) (showUpgrade ? 1 : 0));
        dest.writeInt(userAccountResultCode);
        // writeParcelable accepts null, which matches the nullable questionnaire item.
        dest.writeParcelable(questionnaireNavigationItem, flags);
    }

    /**
     * Parceling {@link #CREATOR}.
     */
    public static final Parcelable.Creator<SplashLoaderResults> CREATOR = new Parcelable.Creator<SplashLoaderResults>() {

        @Override
        public SplashLoaderResults createFromParcel(Parcel in) {
            return new SplashLoaderResults(in);
        }

        @Override
        public SplashLoaderResults[] newArray(int size) {
            return new SplashLoaderResults[size];
        }
    };

    /**
     * Debugging representation.
     *
     * @return JSON representation.
     */
    @Override
    @NonNull
    public String toString() {
        // Gson serializes the public fields, including the nested navigation item, for debug
        // output.
        return new Gson().toJson(this);
    }
}
