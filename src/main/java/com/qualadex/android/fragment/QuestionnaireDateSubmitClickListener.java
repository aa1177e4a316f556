/*
 * Passes a click, with the Calendar captured at construction, to the static
 * QuestionnaireDatePickerFragment.submitDateAnswer; the Calendar is held by reference, so edits
 * made to it before the click are what the method receives.
 */
package com.qualadex.android.fragment;

import android.view.View;

import java.util.Calendar;

public final class QuestionnaireDateSubmitClickListener implements View.OnClickListener {
    public final Calendar calendar;
    public final QuestionnaireDatePickerFragment fragment;

    @Override
	public final void onClick(View view) {
        QuestionnaireDatePickerFragment.submitDateAnswer(this.fragment, this.calendar, view);
    }

    public QuestionnaireDateSubmitClickListener(QuestionnaireDatePickerFragment fragment, Calendar calendar) {
        this.fragment = fragment;
        this.calendar = calendar;
    }
}
