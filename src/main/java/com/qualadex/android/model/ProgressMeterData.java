package com.qualadex.android.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * What the progress meter of a run of cards starts with: how many cards the run holds, how many
 * of them the user knew (green), somewhat knew (yellow) or did not know (red), whether the run
 * also holds unanswered cards, the flashcard status the run is filtered on and the card to start
 * at. A status id of 0 means unanswered.
 */
public class ProgressMeterData implements Parcelable {

    public final int total;

    public final int green;

    public final int yellow;

    public final int red;

    public final boolean includesUnanswered;

    public final int flashcardStatusId;

    private int index;

    public ProgressMeterData(@NonNull Context context, int total, int green, int yellow, int red, boolean includesUnanswered, int flashcardStatusId) {
        this.total = total;
        this.green = green;
        this.yellow = yellow;
        this.red = red;
        this.includesUnanswered = includesUnanswered;
        this.flashcardStatusId = flashcardStatusId != 0 ? flashcardStatusId : FlashcardStatus.getInstance(context).unanswered;
    }

    private ProgressMeterData(Parcel in) {
        total = in.readInt();
        green = in.readInt();
        yellow = in.readInt();
        red = in.readInt();
        includesUnanswered = in.readInt() == 1;
        flashcardStatusId = in.readInt();
        index = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @NonNull
    @Override
    public String toString() {
        return "ProgressMeterData(total: " + total + ", green: " + green + ", yellow: " + yellow + ", red: " + red + ", index: " + index + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(green);
        dest.writeInt(yellow);
        dest.writeInt(red);
        dest.writeInt(includesUnanswered ? 1 : 0);
        dest.writeInt(flashcardStatusId);
        dest.writeInt(index);
    }

    public static final Parcelable.Creator<ProgressMeterData> CREATOR = new Parcelable.Creator<ProgressMeterData>() {
        public ProgressMeterData createFromParcel(Parcel in) {
            return new ProgressMeterData(in);
        }

        public ProgressMeterData[] newArray(int size) {
            return new ProgressMeterData[size];
        }
    };
}
