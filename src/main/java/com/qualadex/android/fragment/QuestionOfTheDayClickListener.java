/*
 * Click listener that forwards each click and the clicked view, with the captured fragment, to
 * WidgetQuestionOfTheDayFragment.onQuestionOfTheDayClick.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class QuestionOfTheDayClickListener implements View.OnClickListener {
    public final WidgetQuestionOfTheDayFragment fragment;

    public QuestionOfTheDayClickListener(WidgetQuestionOfTheDayFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WidgetQuestionOfTheDayFragment.onQuestionOfTheDayClick(fragment, view);
    }
}
