/*
 * Carries four long counters, two overall totals and two with _1h and _24h suffixes, which Gson
 * decodes from the fields marked @Expose. The counters travel between components as a Parcelable.
 * The Parcel constructor and writeToParcel move the four values in the same fixed order. equals
 * and hashCode compare exactly these four values. The @Api path "social_proof" gives
 * ResponseAssetDeserializer the alternate key it checks for a record array.
 */
package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.qualadex.android.annotation.Api;

import java.util.Objects;

@Api(path = "social_proof")
public class SocialProofAsset extends Asset {

    @Expose
    public long total_active_users;

    @Expose
    public long total_active_users_1h;

    @Expose
    public long total_questions_answered;

    @Expose
    public long total_questions_answered_24h;

    public SocialProofAsset() {}

    /**
     * Reads the longs in the order writeToParcel writes them. No superclass parcel constructor is
     * called, and writeToParcel does not call super either, so the parcel holds only these four
     * values.
     */
    public SocialProofAsset(Parcel in) {
        total_active_users = in.readLong();
        total_active_users_1h = in.readLong();
        total_questions_answered = in.readLong();
        total_questions_answered_24h = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // Compares with getClass rather than instanceof, so an instance of a subclass never equals
        // a SocialProofAsset, even when the counters match.
        if (object == null || getClass() != object.getClass()) return false;
        SocialProofAsset that = (SocialProofAsset) object;
        return total_active_users == that.total_active_users &&
                total_active_users_1h == that.total_active_users_1h &&
                total_questions_answered == that.total_questions_answered &&
                total_questions_answered_24h == that.total_questions_answered_24h;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects always produce equal
        // hashes.
        return Objects.hash(
                total_active_users,
                total_active_users_1h,
                total_questions_answered,
                total_questions_answered_24h
        );
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(total_active_users);
        dest.writeLong(total_active_users_1h);
        dest.writeLong(total_questions_answered);
        dest.writeLong(total_questions_answered_24h);
    }

    public static final Parcelable.Creator<SocialProofAsset> CREATOR = new Parcelable.Creator<SocialProofAsset>() {

        @Override
        public SocialProofAsset createFromParcel(Parcel source) {
            return new SocialProofAsset(source);
        }

        @Override
        public SocialProofAsset[] newArray(int size) {
            return new SocialProofAsset[size];
        }

    };

}
