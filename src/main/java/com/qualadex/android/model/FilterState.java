package com.qualadex.android.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.qualadex.android.R;

/**
 * The filter of a categories screen: which cards the rows count and start (unanswered, one of the
 * three grades, or the bookmarked ones) and the filter's name as the header shows it. It starts on
 * the unanswered cards.
 */
public class FilterState implements Parcelable {

    public enum State {
        ALL, RED, YELLOW, GREEN, SAVED
    }

    public State state = State.ALL;

    public String selectedText;

    public FilterState(@NonNull Context context) {
        selectedText = context.getString(R.string.filter_unanswered);
    }

    private FilterState(Parcel in) {
        state = State.values()[in.readInt()];
        selectedText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state.ordinal());
        dest.writeString(selectedText);
    }

    public static final Parcelable.Creator<FilterState> CREATOR = new Parcelable.Creator<FilterState>() {
        public FilterState createFromParcel(Parcel in) {
            return new FilterState(in);
        }

        public FilterState[] newArray(int size) {
            return new FilterState[size];
        }
    };
}
