/*
 * Runnable whose run calls StudyGoalFragment.refreshReminderSwitch for the fragment captured at
 * construction.
 */
package com.qualadex.android.fragment;

public final class StudyGoalRefreshTask implements Runnable {
    public final StudyGoalFragment fragment;

    public StudyGoalRefreshTask(StudyGoalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        StudyGoalFragment.refreshReminderSwitch(fragment);
    }
}
