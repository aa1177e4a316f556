package com.qualadex.android;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Counts down to the end of a trial or offer, once a second, handing the time left as hours,
 * minutes and seconds to {@link #updateTimerView(TimeHolder)}.
 */
public abstract class TrialCountDownTimer extends CountDownTimer {

    public TrialCountDownTimer(long millisInFuture) {
        super(millisInFuture, TimeUnit.SECONDS.toMillis(1));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        updateTimerView(new TimeHolder(millisUntilFinished));
    }

    public abstract void updateTimerView(@NonNull TimeHolder holder);

    /**
     * The time left; hours are not capped at a day (50 hours stay 50).
     */
    public static class TimeHolder {

        public final long hours;

        public final long minutes;

        public final long seconds;

        TimeHolder(long millis) {
            hours = TimeUnit.MILLISECONDS.toHours(millis);
            minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
            seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        }

        /**
         * @return e.g. "02:05:09".
         */
        @NonNull
        @Override
        public String toString() {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
    }
}
