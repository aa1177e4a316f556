/*
 * Carries one answer of a flashcard: the fields Gson fills from the flashcard's JSON, plus the
 * user's choices, which live only in memory and in Parcels. Views read the raw HTML or one of its
 * derived forms: getText strips a single wrapping paragraph, getAnswerAsDateFormat turns the HTML
 * into plain text, and getAnswerAsNumericEntry builds on that plain text. The Parcel constructor
 * and writeToParcel list the fields in the same order, including the selection state, so a card
 * restored from a bundle keeps the user's ticks.
 */
package com.qualadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One answer of a flashcard, as the flashcard's JSON lists it. content is HTML; for numeric
 * questions it holds the correct entry as AnswerNumericEntry JSON (or a bare number), for date
 * pickers the date format. selected, hidden and matrixGridSelected are the user's choices on the
 * card and are not stored.
 */
public class AnswerAsset extends Asset {

    @Expose
    private int id;

    @Expose
    private String content;

    @Expose
    private String rationale;

    @Expose
    private boolean correct;

    @Expose
    @SerializedName("sort_order")
    private int sortOrder;

    @Expose
    @SerializedName("correct_order")
    private int correctOrder;

    @Expose
    @SerializedName("drop_down_identifier")
    private String dropDownIdentifier;

    @Expose
    @SerializedName("left_column_selection_number")
    private Integer leftColumnSelectionNumber;

    @Expose
    @SerializedName("right_column_selection_number")
    private Integer rightColumnSelectionNumber;

    @Expose
    @SerializedName("right_column_ordered_response_selection_number")
    private Integer rightColumnOrderedResponseSelectionNumber;

    @Expose
    @SerializedName("matrix_grid_correct")
    private ArrayList<Boolean> matrixGridCorrect;

    @Expose
    @SerializedName("navigation_item_id")
    private int navigationItemId;

    private boolean selected;

    private boolean hidden;

    private ArrayList<Boolean> matrixGridSelected;

    public AnswerAsset() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them;
     * rightColumnOrderedResponseSelectionNumber comes after hidden on both sides, so moving a line
     * on one side only would shift every later value.
     */
    private AnswerAsset(Parcel in) {
        id = in.readInt();
        content = in.readString();
        rationale = in.readString();
        correct = in.readInt() == 1;
        sortOrder = in.readInt();
        correctOrder = in.readInt();
        dropDownIdentifier = in.readString();
        // readValue gives back the null that writeValue stored, so an absent column number stays
        // null instead of becoming 0.
        leftColumnSelectionNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        rightColumnSelectionNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        matrixGridCorrect = readBooleans(in);
        navigationItemId = in.readInt();
        selected = in.readInt() == 1;
        hidden = in.readInt() == 1;
        rightColumnOrderedResponseSelectionNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        matrixGridSelected = readBooleans(in);
    }

    /**
     * The list was written with writeValue, so readValue returns it as a list of Booleans or as
     * null; the cast only restores the generic type.
     */
    @SuppressWarnings("unchecked")
    private static ArrayList<Boolean> readBooleans(Parcel in) {
        return (ArrayList<Boolean>) in.readValue(ArrayList.class.getClassLoader());
    }

    /**
     * @return The date format the answer's content gives, as plain text.
     */
    public String getAnswerAsDateFormat() {
        // fromHtml drops the tags and decodes entities, and trim removes the line breaks it may
        // add for paragraphs, so "<p>MM/DD/YYYY</p>" becomes "MM/DD/YYYY".
        return content == null ? null : Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /**
     * @return The correct entry of a numeric question, never null: an empty entry when the content
     * holds none.
     */
    @NonNull
    public AnswerNumericEntry getAnswerAsNumericEntry() {
        String text = getAnswerAsDateFormat();
        AnswerNumericEntry entry = null;
        // Only text that begins with a brace is tried as JSON: "{"numeric":"12","unit":"cm"}"
        // parses into an entry, while a bare "3.5" skips parsing.
        if (text != null && text.startsWith("{")) {
            try {
                entry = new Gson().fromJson(text, AnswerNumericEntry.class);
            } catch (JsonParseException ignored) {
            }
        }
        // Reached for bare numbers, null content, and JSON that failed to parse or parsed to null.
        // The whole plain text becomes the numeric value, so "3.5" gives numeric "3.5", and null
        // content gives an entry whose getNumeric is empty.
        if (entry == null) {
            entry = new AnswerNumericEntry();
            entry.setNumeric(text);
        }
        return entry;
    }

    public boolean getCorrect() {
        return correct;
    }

    public int getCorrectOrder() {
        return correctOrder;
    }

    public String getDropDownIdentifier() {
        return dropDownIdentifier;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public Integer getLeftColumnSelectionNumber() {
        return leftColumnSelectionNumber;
    }

    @Nullable
    public ArrayList<Boolean> getMatrixGridCorrect() {
        return matrixGridCorrect;
    }

    /**
     * @return The user's ticks, one per column of the row; all unticked until the user ticks one.
     */
    @Nullable
    public ArrayList<Boolean> getMatrixGridSelected() {
        // Built lazily with one false per entry of matrixGridCorrect, so [true, false, false]
        // gives [false, false, false]. When there is no matrixGridCorrect and no list was set,
        // null is returned.
        if (matrixGridSelected == null && matrixGridCorrect != null) {
            matrixGridSelected = new ArrayList<>();
            for (int i = 0; i < matrixGridCorrect.size(); i++) {
                matrixGridSelected.add(false);
            }
        }
        return matrixGridSelected;
    }

    public int getNavigationItemId() {
        return navigationItemId;
    }

    public String getRawContent() {
        return content;
    }

    public String getRawRationale() {
        return rationale;
    }

    @Nullable
    public Integer getRightColumnOrderedResponseSelectionNumber() {
        return rightColumnOrderedResponseSelectionNumber;
    }

    @Nullable
    public Integer getRightColumnSelectionNumber() {
        return rightColumnSelectionNumber;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * @return The content without the paragraph that wraps it, to be shown inline.
     */
    public String getText() {
        if (content == null) {
            return null;
        }
        String text = content.trim();
        // Strips the wrapper only when the trimmed text is a single paragraph. "<p>Paris</p>"
        // gives "Paris", cutting 3 characters at the start and 4 at the end. "<p>a</p><p>b</p>"
        // has a second "<p>" at or after index 3, so it is returned whole.
        return text.startsWith("<p>") && text.endsWith("</p>") && text.indexOf("<p>", 3) == -1 ? text.substring(3, text.length() - 4) : text;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setMatrixGridSelected(@Nullable ArrayList<Boolean> matrixGridSelected) {
        this.matrixGridSelected = matrixGridSelected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeString(rationale);
        dest.writeInt(correct ? 1 : 0);
        dest.writeInt(sortOrder);
        dest.writeInt(correctOrder);
        dest.writeString(dropDownIdentifier);
        dest.writeValue(leftColumnSelectionNumber);
        dest.writeValue(rightColumnSelectionNumber);
        // writeValue handles a null list as well as a filled one, matching what readBooleans
        // expects.
        dest.writeValue(matrixGridCorrect);
        dest.writeInt(navigationItemId);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeValue(rightColumnOrderedResponseSelectionNumber);
        dest.writeValue(matrixGridSelected);
    }

    public static final Parcelable.Creator<AnswerAsset> CREATOR = new Parcelable.Creator<AnswerAsset>() {
        public AnswerAsset createFromParcel(Parcel in) {
            return new AnswerAsset(in);
        }

        public AnswerAsset[] newArray(int size) {
            return new AnswerAsset[size];
        }
    };
}
