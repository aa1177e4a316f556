/*
 * Forwards a View click to QuestionnaireWelcomeFragment.onBeginClick, passing the fragment stored
 * at construction and the clicked view.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class QuestionnaireWelcomeClickListener implements View.OnClickListener {
    public final QuestionnaireWelcomeFragment fragment;

    public QuestionnaireWelcomeClickListener(QuestionnaireWelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        QuestionnaireWelcomeFragment.onBeginClick(fragment, view);
    }
}
