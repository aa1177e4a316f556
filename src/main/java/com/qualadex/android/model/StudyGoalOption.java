/*
 * Pairs an integer goal with a time-estimate string, which Gson fills from the fields marked
 * @Expose. The pair is parcelled by writing the int and then the string, and read back in that
 * same order.
 */
package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.Objects;

public class StudyGoalOption implements Parcelable {

    @Expose
    public int goal;

    @Expose
    public String time_estimate;

    /**
     * Both fields start at their defaults, 0 and null, until they are set.
     */
    public StudyGoalOption() {}

    public StudyGoalOption(Parcel in) {
        goal = in.readInt();
        time_estimate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Hashes the same two fields that are parcelled, so an instance rebuilt from a parcel has the
     * same hash as the original.
     */
    @Override
    public int hashCode() {
        return Objects.hash(goal, time_estimate);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goal);
        dest.writeString(time_estimate);
    }

    public static final Creator<StudyGoalOption> CREATOR = new Creator<StudyGoalOption>() {
        @Override
        public StudyGoalOption createFromParcel(Parcel in) {
            return new StudyGoalOption(in);
        }

        @Override
        public StudyGoalOption[] newArray(int size) {
            return new StudyGoalOption[size];
        }
    };

}
