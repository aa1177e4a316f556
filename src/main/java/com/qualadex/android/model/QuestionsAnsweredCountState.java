/*
 * Builds yyyy-MM-dd day keys from a time. The millisecond form formats in the device's default
 * time zone, and the Calendar form formats in the calendar's own zone, so one instant can give
 * different days.
 */
package com.qualadex.android.model;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The day keys of the questions-answered counts (AssetHelper.loadQuestionsAnsweredCounts): the
 * local date as yyyy-MM-dd.
 */
public final class QuestionsAnsweredCountState {

    private static final String FORMAT = "yyyy-MM-dd";

    private QuestionsAnsweredCountState() {
    }

    @NonNull
    public static String getFormattedDate(long timeInMillis) {
        // A new formatter on each call shares no SimpleDateFormat state between threads, and the
        // fixed US locale keeps the key's form apart from the device language.
        return new SimpleDateFormat(FORMAT, Locale.US).format(timeInMillis);
    }

    @NonNull
    public static String getFormattedDate(@NonNull Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
