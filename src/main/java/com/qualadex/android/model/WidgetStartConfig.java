package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * The settings of the start widget: the curated first flashcards (start_flashcards, in order),
 * the category and grouping the widget falls back to, whether adaptive item delivery picks the
 * questions, and the button's label (empty: the default label).
 */
public class WidgetStartConfig extends Asset {

    @Expose
    public String start_button_text;

    @Expose
    public int start_category_id;

    @Expose
    public int grouping_id;

    @Expose
    public boolean item_delivery;

    @Expose
    public Flashcard[] start_flashcards;

    /**
     * One curated flashcard, in the category it is answered in.
     */
    public static class Flashcard implements Parcelable {

        @Expose
        public int flashcard_id;

        @Expose
        public int category_id;

        public Flashcard() {
        }

        protected Flashcard(Parcel in) {
            flashcard_id = in.readInt();
            category_id = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(flashcard_id);
            dest.writeInt(category_id);
        }

        public static final Creator<Flashcard> CREATOR = new Creator<Flashcard>() {
            @Override
            public Flashcard createFromParcel(Parcel in) {
                return new Flashcard(in);
            }

            @Override
            public Flashcard[] newArray(int size) {
                return new Flashcard[size];
            }
        };
    }

    public WidgetStartConfig() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a null flashcard array stays null.
     */
    protected WidgetStartConfig(Parcel in) {
        start_button_text = in.readString();
        start_category_id = in.readInt();
        grouping_id = in.readInt();
        item_delivery = in.readInt() == 1;
        start_flashcards = in.createTypedArray(Flashcard.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(start_button_text);
        dest.writeInt(start_category_id);
        dest.writeInt(grouping_id);
        dest.writeInt(item_delivery ? 1 : 0);
        dest.writeTypedArray(start_flashcards, flags);
    }

    public static final Creator<WidgetStartConfig> CREATOR = new Creator<WidgetStartConfig>() {
        @Override
        public WidgetStartConfig createFromParcel(Parcel in) {
            return new WidgetStartConfig(in);
        }

        @Override
        public WidgetStartConfig[] newArray(int size) {
            return new WidgetStartConfig[size];
        }
    };
}
