/*
 * Counts consecutive days on which the active user answered questions. It walks back one day at a
 * time from today through a map keyed by `QuestionsAnsweredCountState.getFormattedDate`, forgiving
 * up to two empty past days, and stops at a per-user stored start date. Whenever the count comes
 * out as 0, the start date is reset to now, so later counts begin from that day.
 */
package com.qualadex.android;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.preference.PreferenceManager;

import com.qualadex.android.model.QuestionsAnsweredCountState;

import java.util.Calendar;
import java.util.HashMap;

public class DailyStreakHelper {

    /**
     * The active user is formatted into the key, so each user keeps a separate start time.
     */
    private static final String PREFS_STREAK_START_TIME_X_USER = "prefs_streak_start_time_%s";

    /**
     * Number of empty past days skipped before the streak is lost; today being empty never uses
     * one.
     */
    private static final int sMissedDaysAllowed = 2;

    /**
     * A stored start time of 0 means there is no start date, and the walk then ends at the first
     * empty past day.
     */
    public static int getDailyStreak(@NonNull Context context, @NonNull HashMap<String, Integer> questionsAnsweredCountMap) {
        String key = String.format(PREFS_STREAK_START_TIME_X_USER, UserHelper.getActiveUser(context));
        long startTime = PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
        String startDate = null;
        if (startTime > 0) {
            startDate = QuestionsAnsweredCountState.getFormattedDate(startTime);
        }
        int streak = getDailyStreak(questionsAnsweredCountMap, System.currentTimeMillis(), 0, startDate, sMissedDaysAllowed);
        if (streak == 0) {
            setStreakStartTime(context);
        }
        return streak;
    }

    /**
     * Recurses once per day going backwards. For example: today answered (1), yesterday empty
     * (allowance 2 to 1), two days ago answered (2), then the start date three days ago answered
     * gives 3. Running out of allowance returns 0 and discards days already counted.
     */
    private static int getDailyStreak(@NonNull HashMap<String, Integer> questionsAnsweredCountMap, long checkTime, int streak, String startDate, int missedDays) {
        String formattedDate = QuestionsAnsweredCountState.getFormattedDate(checkTime);
        Integer questionsAnswered = questionsAnsweredCountMap.get(formattedDate);
        // Any positive count counts as one day; a missing or zero entry counts as none.
        int answeredQuestions = questionsAnswered != null && questionsAnswered > 0 ? 1 : 0;
        // The start date always ends the walk, counted only if that day had answers.
        if (formattedDate.equals(startDate)) {
            if (answeredQuestions != 0) {
                // count the start date toward the streak
                streak += 1;
            }
            // the start date is the last day checked
            return streak;
        } else {
            if (answeredQuestions != 0) {
                // increment streak
                streak += 1;
            } else if (DateUtils.isToday(checkTime)) {
                // today has no streak response yet, continue checking the day before
            } else {
                // if no start date then return the current streak count
                if (startDate == null) {
                    return streak;
                }
                // user missed a day
                if (missedDays > 0) {
                    // user has not surpassed missed number of allowed days
                    missedDays -= 1;
                } else {
                    // user has missed the max number of days allowed
                    streak = 0;
                    return streak;
                }
            }
        }
        // check the previous day
        Calendar previousDay = Calendar.getInstance();
        previousDay.setTimeInMillis(checkTime);
        previousDay.add(Calendar.DATE, -1);
        streak = getDailyStreak(questionsAnsweredCountMap, previousDay.getTimeInMillis(), streak, startDate, missedDays);
        return streak;
    }

    /**
     * A streak of 0 gets the prompt text; any other value is formatted into the "x day streak"
     * text.
     */
    public static String getDailyStreakText(@NonNull Context context, int dailyStreak) {
        String streakText;
        if (dailyStreak == 0) {
            streakText = context.getString(R.string.start_your_streak);
        } else {
            streakText = context.getString(R.string.x_day_streak, dailyStreak);
        }
        return streakText;
    }

    private static void setStreakStartTime(@NonNull Context context) {
        setStreakStartTime(context, System.currentTimeMillis());
    }

    /**
     * Uses `apply()`, so the write is asynchronous; an in-process read right after it still sees
     * the new value.
     */
    @VisibleForTesting
    public static void setStreakStartTime(@NonNull Context context, long startTime) {
        String key = String.format(PREFS_STREAK_START_TIME_X_USER, UserHelper.getActiveUser(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(key, startTime)
                .apply();
    }
}
