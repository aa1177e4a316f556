/*
 * Holds one questionnaire as it moves between the server and the screens. Gson fills the @Expose
 * fields from the server's reply, and the app reads the texts, the current question and the
 * classification through the getters. Between Android components the object travels as a
 * Parcelable. The two constructors start with an empty Question, and getResponses turns a null
 * answer array into an empty one, so callers and the parcel always get an array. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, with the answers carried as
 * their JSON text.
 */
package com.qualadex.android.model.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;

/**
 * A questionnaire being answered (onboarding, catalog add-on or transition): its texts, the
 * question at hand and the answers given so far, each as {"next_question":"12","response":..}.
 * The server decides from the answers which question follows, the summary and, for onboarding, the
 * user's classification.
 */
@Api(path = "questionnaires")
public class Questionnaire implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("welcome_html")
    private String welcome_html;

    @Expose
    @SerializedName("summary")
    private String summary;

    @Expose
    @SerializedName("summary_html")
    private String summary_html;

    @Expose
    @SerializedName("user_first_name")
    private String user_first_name;

    @Expose
    @SerializedName("classification")
    private String classification;

    @Expose
    @SerializedName("question")
    private Question question;

    /**
     * The answers start as an empty array, so a new questionnaire can be answered before the
     * server has sent any. getResponses still guards against Gson setting the field to null.
     */
    @Expose
    @SerializedName("responses")
    private JsonArray responses = new JsonArray();

    /**
     * Also Gson's: a reply without a question or answers gets an empty one.
     */
    private Questionnaire() {
        question = new Question();
    }

    public Questionnaire(int id, @Nullable String userFirstName) {
        // Runs the private constructor first, so a questionnaire made in the app also starts with
        // an empty Question.
        this();
        this.id = id;
        this.user_first_name = userFirstName;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field added to one must
     * be added at the same place in the other, or every later field is read wrong.
     */
    protected Questionnaire(Parcel in) {
        id = in.readInt();
        welcome_html = in.readString();
        summary = in.readString();
        summary_html = in.readString();
        user_first_name = in.readString();
        classification = in.readString();
        question = in.readTypedObject(Question.CREATOR);
        // The answers arrive as JSON text, e.g. "[]" or
        // "[{\"next_question\":\"12\",\"response\":..}]", and are parsed back into a JsonArray.
        // The text can't be null because writeToParcel writes it through getResponses.
        responses = JsonParser.parseString(in.readString()).getAsJsonArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(welcome_html);
        dest.writeString(summary);
        dest.writeString(summary_html);
        dest.writeString(user_first_name);
        dest.writeString(classification);
        dest.writeTypedObject(question, flags);
        // Goes through getResponses rather than the field, so a null array is written as "[]",
        // which the Parcel constructor can parse.
        dest.writeString(getResponses().toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public String getWelcomeHtml() {
        return welcome_html;
    }

    @Nullable
    public String getSummary() {
        return summary;
    }

    @Nullable
    public String getSummaryHtml() {
        return summary_html;
    }

    @Nullable
    public String getUserFirstName() {
        return user_first_name;
    }

    public void setUserFirstName(@Nullable String userFirstName) {
        user_first_name = userFirstName;
    }

    /**
     * @return The classification the answers give (onboarding), once the server has decided it.
     */
    @Nullable
    public String getClassification() {
        return classification;
    }

    @Nullable
    public Question getQuestion() {
        return question;
    }

    /**
     * @return The answers given so far, oldest first.
     */
    @NonNull
    public JsonArray getResponses() {
        // Replaces a null array with an empty one on first access and keeps it, so later answers
        // added to the returned array stay on this questionnaire.
        if (responses == null) {
            responses = new JsonArray();
        }
        return responses;
    }

    @Override
    public String toString() {
        // Leaves out the HTML texts, the summary and the first name, which keeps log lines short.
        return "Questionnaire{id=" + id + ", question=" + question + ", responses=" + responses + ", classification=" + classification + "}";
    }

    public static final Creator<Questionnaire> CREATOR = new Creator<Questionnaire>() {
        @Override
        public Questionnaire createFromParcel(Parcel in) {
            return new Questionnaire(in);
        }

        @Override
        public Questionnaire[] newArray(int size) {
            return new Questionnaire[size];
        }
    };
}
