/*
 * Click listener that forwards each click and the clicked view, with the captured fragment, to
 * QuestionnaireQuestionSATAFragment.onNextClick.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class QuestionnaireSATAClickListener implements View.OnClickListener {
    public final QuestionnaireQuestionSATAFragment fragment;

    public QuestionnaireSATAClickListener(QuestionnaireQuestionSATAFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        QuestionnaireQuestionSATAFragment.onNextClick(fragment, view);
    }
}
