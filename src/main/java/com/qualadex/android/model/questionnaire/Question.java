package com.qualadex.android.model.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.model.FlashcardAsset;

/**
 * One step of a {@link Questionnaire} as the server answers it: the id of the question to ask next
 * (0 before the first and after the last), that question as a flashcard, and whether the answers
 * so far qualify (a catalog questionnaire's result). The user's answer to the question goes back in
 * response.
 */
public class Question implements Parcelable {

    @Expose
    @SerializedName("next_question")
    private int next_question;

    @Expose
    @SerializedName("flashcard")
    private FlashcardAsset flashcard;

    @Expose
    @SerializedName("successful")
    private boolean successful;

    @Expose
    @SerializedName("response")
    private JsonElement response;

    public Question() {
    }

    protected Question(Parcel in) {
        next_question = in.readInt();
        flashcard = in.readTypedObject(FlashcardAsset.CREATOR);
        successful = in.readByte() != 0;
        String json = in.readString();
        response = json == null ? null : JsonParser.parseString(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(next_question);
        dest.writeTypedObject(flashcard, flags);
        dest.writeByte((byte) (successful ? 1 : 0));
        dest.writeString(response == null ? null : response.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getNextQuestion() {
        return next_question;
    }

    @Nullable
    public FlashcardAsset getFlashcardAsset() {
        return flashcard;
    }

    public void setFlashcardAsset(@Nullable FlashcardAsset flashcardAsset) {
        flashcard = flashcardAsset;
    }

    public boolean getSuccessful() {
        return successful;
    }

    @Nullable
    public JsonElement getResponse() {
        return response;
    }

    public void setResponse(@Nullable JsonElement response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "Question{next_question=" + next_question + ", flashcard=" + (flashcard == null ? null : flashcard.getId())
                + ", successful=" + successful + ", response=" + response + "}";
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
