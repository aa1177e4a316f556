/*
 * Forwards a dialog button click to handleExitClick on the captured questionnaire activity. It
 * passes the dialog and the clicked button value, so the activity decides what the button means.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;

public final class QuestionnaireClickListener implements DialogInterface.OnClickListener {
    public QuestionnaireClickListener(BaseQuestionnaireActivity baseQuestionnaireActivity) {
        activity = baseQuestionnaireActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int result) {
        BaseQuestionnaireActivity.handleExitClick(activity, dialogInterface, result);
    }

    public final BaseQuestionnaireActivity activity;
}
