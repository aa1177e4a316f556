/*
 * Wraps a NumberPicker in an AlertDialog whose positive button runs the caller's listener, which
 * then reads the pick through getValue; the negative button gets no listener.
 */
package com.qualadex.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.qualadex.android.R;

/**
 * Picks a whole number from 1 to {@link #MAX_VALUE}, opening at the given value. The listener runs
 * on the positive button and reads the pick through {@link #getValue()}.
 */
public class NumberPickerDialog extends AlertDialog {

    private static final int MAX_VALUE = 500;

    private final NumberPicker mNumberPicker;

    public NumberPickerDialog(@NonNull Context context, int value, @StringRes int positiveText, @NonNull DialogInterface.OnClickListener onClickListener) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_number, null);
        mNumberPicker = view.findViewById(R.id.number);
        mNumberPicker.setMinValue(1);
        // The upper bound grows to fit a larger start value, so 750 gives a range of 1 to 750
        // rather than being cut to 500.
        mNumberPicker.setMaxValue(Math.max(MAX_VALUE, value));
        // A start value below the minimum, such as 0 or -3, opens at 1.
        mNumberPicker.setValue(Math.max(1, value));
        // The wheel stops at 1 and at the maximum instead of wrapping around.
        mNumberPicker.setWrapSelectorWheel(false);

        setView(view);
        setButton(BUTTON_POSITIVE, context.getString(positiveText), onClickListener);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public int getValue() {
        return mNumberPicker.getValue();
    }
}
