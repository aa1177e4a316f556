package com.qualadex.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

/**
 * Picks a date with the platform's date picker. Months are zero-based, as in Calendar. The submit
 * listener runs on OK and reads the date through getYear, getMonth and getDayOfMonth.
 */
public class DatePickerDialog extends AlertDialog {

    private final DatePicker mDatePicker;

    public DatePickerDialog(@NonNull Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
        mDatePicker = view.findViewById(R.id.date_picker);

        setView(view);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public int getDayOfMonth() {
        return mDatePicker.getDayOfMonth();
    }

    public int getMonth() {
        return mDatePicker.getMonth();
    }

    public int getYear() {
        return mDatePicker.getYear();
    }

    /**
     * Hides one field of the spinner-mode picker: "year", "month" or "day" (the platform's own view
     * ids). The calendar-mode picker has no such fields and stays as it is.
     */
    public void hideSpinnerField(@NonNull String field) {
        int id = Resources.getSystem().getIdentifier(field, "id", "android");
        View view = id != 0 ? mDatePicker.findViewById(id) : null;
        Debug.v("field: %s, found: %b", field, view != null);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void setOnSubmitListener(@Nullable DialogInterface.OnClickListener onSubmitListener) {
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), onSubmitListener);
    }

    public void updateDate(int year, int month, int dayOfMonth) {
        mDatePicker.updateDate(year, month, dayOfMonth);
    }
}
