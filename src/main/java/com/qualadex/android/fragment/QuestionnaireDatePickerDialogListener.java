/*
 * Keeps a Calendar and a text string captured when the dialog is built. On a dialog button click
 * it hands them, with the dialog and the button index, to the static
 * QuestionnaireDatePickerFragment.onDateSubmitted; the Calendar is kept by reference, so changes
 * made to it after construction are seen.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

import java.util.Calendar;

public final class QuestionnaireDatePickerDialogListener implements DialogInterface.OnClickListener {
    public final Calendar calendar;
    public final String dateText;
    public final QuestionnaireDatePickerFragment fragment;

    @Override
	public final void onClick(DialogInterface dialogInterface, int i) {
        QuestionnaireDatePickerFragment.onDateSubmitted(this.fragment, this.calendar, this.dateText, dialogInterface, i);
    }

    public QuestionnaireDatePickerDialogListener(QuestionnaireDatePickerFragment fragment, Calendar calendar, String str) {
        this.fragment = fragment;
        this.calendar = calendar;
        this.dateText = str;
    }
}
