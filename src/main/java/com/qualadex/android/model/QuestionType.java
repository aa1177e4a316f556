package com.qualadex.android.model;

import androidx.annotation.Nullable;

/**
 * The question types of flashcards. Java callers read the API's name of the type
 * (FlashcardAsset.getQuestionType(), e.g. "Cloze / Dropdown"); Kotlin callers match these entries
 * (the flashcard's questionType field) in `when`.
 */
public enum QuestionType {

    BlankTextCompletion("Blank Text Completion"),
    Bowtie("Bowtie"),
    ClozeDropdown("Cloze / Dropdown"),
    DatePicker("Date Picker"),
    DragAndDrop("Drag and Drop"),
    Flipcard("Flipcard"),
    FractionalNumericEntry("Fractional Numeric Entry"),
    Highlight("Highlight"),
    Hotspot("Hotspot"),
    MatrixGrid("Matrix Grid"),
    MultipleChoice("Multiple Choice"),
    NumericEntry("Numeric Entry"),
    OrderedResponse("Ordered Response"),
    SATA("SATA"),
    SingleCorrectSATA("Single Correct SATA");

    private final String mName;

    QuestionType(String name) {
        mName = name;
    }

    /**
     * @return The type the API names so, or null for an unknown name.
     */
    @Nullable
    static QuestionType fromName(@Nullable String name) {
        for (QuestionType type : values()) {
            if (type.mName.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
