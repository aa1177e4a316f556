package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * How a flashcard with several correct answers is scored: Default and PlusMinus count +1 for each
 * correct and -1 for each wrong selection, ZeroOne counts the correct selections only.
 */
public enum ScoreRule implements Parcelable {

    @SerializedName("default")
    Default,

    @SerializedName("plus_minus")
    PlusMinus,

    @SerializedName("zero_one")
    ZeroOne;

    public static final Parcelable.Creator<ScoreRule> CREATOR = new Parcelable.Creator<ScoreRule>() {
        public ScoreRule createFromParcel(Parcel in) {
            return values()[in.readInt()];
        }

        public ScoreRule[] newArray(int size) {
            return new ScoreRule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
