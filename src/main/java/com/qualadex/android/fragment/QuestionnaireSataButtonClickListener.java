/*
 * Forwards a View click to QuestionnaireQuestionSATAFragment.onAnswerClick with the fragment and a
 * Button captured at construction.
 */
package com.qualadex.android.fragment;

import android.view.View;
import android.widget.Button;

public final class QuestionnaireSataButtonClickListener implements View.OnClickListener {
    public final QuestionnaireQuestionSATAFragment fragment;

    /**
     * Passed as its own argument, apart from the clicked view, and both reach the handler.
     */
    public final Button button;

    public QuestionnaireSataButtonClickListener(QuestionnaireQuestionSATAFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        QuestionnaireQuestionSATAFragment.onAnswerClick(fragment, button, view);
    }
}
