/*
 * Holds one review shown on a splash screen (a rating, title, text, author and date) and carries
 * it between Android components through a Parcel. The Parcel constructor and writeToParcel must
 * handle the five fields in the same order, and CREATOR is what the platform uses to rebuild
 * instances.
 */
package com.qualadex.android.model;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;

/**
 * Class that represents splash screen review asset.
 */
public class SplashScreenReviewAsset extends Asset {

    /**
     * Rating expressed as a floating point number.
     */
    @Expose
    public float rating;

    /**
     * Title of the review.
     */
    @Expose
    public String title;

    /**
     * Review.
     */
    @Expose
    public String text;

    /**
     * Author.
     */
    @Expose
    public String author;

    /**
     * Date.
     */
    @Expose
    public String date;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side would
     * shift values into the wrong fields.
     */
    protected SplashScreenReviewAsset(Parcel in) {
        rating = in.readFloat();
        title = in.readString();
        text = in.readString();
        author = in.readString();
        date = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeString accepts null, so an absent string comes back as null after the round trip.
        parcel.writeFloat(rating);
        parcel.writeString(title);
        parcel.writeString(text);
        parcel.writeString(author);
        parcel.writeString(date);
    }

    @Override
    @NonNull
    public String toString() {
        return "SplashScreenReviewAsset{" +
                "rating=" + rating +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", author='" + author + '\'' +
                ", date='" + date + '\'' +
                '}';
    }

    /**
     * Required by the Parcelable contract; createFromParcel hands the parcel to the protected
     * constructor.
     */
    public static final Creator<SplashScreenReviewAsset> CREATOR = new Creator<SplashScreenReviewAsset>() {
        @Override
        public SplashScreenReviewAsset createFromParcel(Parcel in) {
            return new SplashScreenReviewAsset(in);
        }

        @Override
        public SplashScreenReviewAsset[] newArray(int size) {
            return new SplashScreenReviewAsset[size];
        }
    };
}
