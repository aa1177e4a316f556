/*
 * Forwards a View click to QuestionnaireSummaryFragment.onBeginClick, passing the fragment stored
 * at construction and the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class QuestionnaireSummaryClickListener implements View.OnClickListener {
    public final QuestionnaireSummaryFragment fragment;

    public QuestionnaireSummaryClickListener(QuestionnaireSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        QuestionnaireSummaryFragment.onBeginClick(fragment, view);
    }
}
