/*
 * Click listener that binds one answer button to its fragment and passes both, with the clicked
 * view, to QuestionnaireQuestionMCFragment.onAnswerClick.
 */
package com.qualadex.android.fragment;

import android.view.View;
import android.widget.Button;

public final class QuestionnaireMCClickListener implements View.OnClickListener {
    public final QuestionnaireQuestionMCFragment fragment;
    public final Button button;

    public QuestionnaireMCClickListener(QuestionnaireQuestionMCFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        QuestionnaireQuestionMCFragment.onAnswerClick(fragment, button, view);
    }
}
