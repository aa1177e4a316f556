/*
 * Holds a rating, a title, a text, an author, a date and a segment string, which Gson decodes from
 * the fields marked @Expose. The values travel between components as a Parcelable. The Parcel
 * constructor and writeToParcel move all six fields in one fixed order. The nested Segment type
 * groups the two string constants that the segment field can be compared against.
 */
package com.qualadex.android.model;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;

public class SplashScreenTextAsset extends Asset {

    /**
     * Fields declared in an annotation type are implicitly public static final, so Segment.FREE
     * and Segment.PAID work as plain string constants.
     */
    public @interface Segment {
        String FREE = "free";
        String PAID = "paid";
    }

    /**
     * Stored as a float, so it is parcelled with writeFloat and readFloat, and a JSON value such
     * as 4.5 keeps its fraction.
     */
    @Expose
    public float rating;

    @Expose
    public String title;

    @Expose
    public String text;

    @Expose
    public String author;

    /**
     * Kept as the raw string from JSON. Nothing in this class parses it.
     */
    @Expose
    public String date;

    @Expose
    public String segment;

    /**
     * Must read in the same order that writeToParcel writes: the float first, then title, text,
     * author, date and segment.
     */
    protected SplashScreenTextAsset(Parcel in) {
        rating = in.readFloat();
        title = in.readString();
        text = in.readString();
        author = in.readString();
        date = in.readString();
        segment = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "SplashScreenReviewAsset{" +
                "rating=" + rating +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", author='" + author + '\'' +
                ", date='" + date + '\'' +
                ", segment='" + segment + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(rating);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(author);
        dest.writeString(date);
        dest.writeString(segment);
    }

    public static final Creator<SplashScreenTextAsset> CREATOR = new Creator<SplashScreenTextAsset>() {
        @Override
        public SplashScreenTextAsset createFromParcel(Parcel in) {
            return new SplashScreenTextAsset(in);
        }

        @Override
        public SplashScreenTextAsset[] newArray(int size) {
            return new SplashScreenTextAsset[size];
        }
    };

}
