/*
 * Dialog button listener that passes the stored UserProfileDateRowHandler, DatePickerDialog and
 * UserProfileStateEntry, followed by the clicked dialog and button identifier, to
 * UserProfileDateRowHandler.saveSelectedDate.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

import com.qualadex.android.dialog.DatePickerDialog;
import com.qualadex.android.model.UserProfileStateEntry;

public final class UserProfileDatePickerListener implements DialogInterface.OnClickListener {
    public final UserProfileDateRowHandler handler;

    /**
     * This is the project's own DatePickerDialog type from its dialog package, and the same object
     * is passed on every click.
     */
    public final DatePickerDialog datePickerDialog;

    public final UserProfileStateEntry stateEntry;

    public UserProfileDatePickerListener(UserProfileDateRowHandler handler, DatePickerDialog datePickerDialog, UserProfileStateEntry stateEntry) {
        this.handler = handler;
        this.datePickerDialog = datePickerDialog;
        this.stateEntry = stateEntry;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UserProfileDateRowHandler.saveSelectedDate(handler, datePickerDialog, stateEntry, dialogInterface, i);
    }
}
