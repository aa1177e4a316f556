package com.qualadex.android;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * What the questionnaire screens ask of their host activity: the answer to the shown question
 * (none for the welcome screen's begin), going back, and finishing.
 */
public interface QuestionnaireCallbacks {

    /**
     * Starts the questionnaire or goes on without an answer.
     */
    void onStartNextQuestion();

    /**
     * Answers the shown question with one answer (e.g. a multiple choice answer or a date).
     */
    void onStartNextQuestion(@NonNull String response);

    /**
     * Answers the shown question with several answers (select all that apply).
     */
    void onStartNextQuestion(@NonNull ArrayList<String> responses);

    void onStartPreviousQuestion(boolean fromSummary);

    /**
     * @param completed Whether the user finished the questionnaire rather than left it.
     */
    void onFinishQuestionnaire(boolean completed);
}
