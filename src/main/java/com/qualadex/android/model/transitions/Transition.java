/*
 * Gson fills the public fields from the server's reply, and the Parcelable methods carry a
 * transition between components, on its own or inside a Banner. The two int ids point to the
 * questionnaire to run and the dashboard to show afterwards.
 */
package com.qualadex.android.model.transitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A move of the user from one classification to the next (e.g. from student to licensee): the
 * message that offers it, the questionnaire that makes it and the dashboard it leads to.
 */
public class Transition implements Parcelable {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("button_text")
    public String button_text;

    /**
     * The id of the questionnaire to open for this transition. It is a primitive, so it stays 0
     * when the reply leaves it out.
     */
    @Expose
    @SerializedName("questionnaire_id")
    public int questionnaire_id;

    /**
     * Likewise 0 when missing from the reply.
     */
    @Expose
    @SerializedName("dashboard_mobile_id")
    public int dashboard_mobile_id;

    public Transition() {
    }

    /**
     * Ints and strings are read in the order writeToParcel writes them: id, three texts, then the
     * two target ids.
     */
    protected Transition(Parcel in) {
        id = in.readInt();
        title = in.readString();
        message = in.readString();
        button_text = in.readString();
        questionnaire_id = in.readInt();
        dashboard_mobile_id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(button_text);
        dest.writeInt(questionnaire_id);
        dest.writeInt(dashboard_mobile_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Leaves out the title, message and button text, which keeps log lines short.
        return "Transition{id=" + id + ", questionnaire_id=" + questionnaire_id + ", dashboard_mobile_id=" + dashboard_mobile_id + "}";
    }

    public static final Creator<Transition> CREATOR = new Creator<Transition>() {
        @Override
        public Transition createFromParcel(Parcel in) {
            return new Transition(in);
        }

        @Override
        public Transition[] newArray(int size) {
            return new Transition[size];
        }
    };
}
