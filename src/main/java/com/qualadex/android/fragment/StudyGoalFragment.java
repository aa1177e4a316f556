/*
 * Builds the daily study goal screen from two ProfileSection groups added in onViewCreated. The
 * goal row opens a NumberPickerDialog. The reminders section has an on/off switch and a time row
 * that opens a MaterialTimePicker. Each change is saved through StudyGoalHelper, shown in the row,
 * and logged as an analytics event with one custom dimension. The switch and the time row share
 * mEnableReminders: picking a time either schedules a notification, when reminders are on, or
 * turns the switch on. onResume reloads the stored setting into the switch, so it relies on
 * onViewCreated having created that item.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.qualadex.android.NotificationHelper;
import com.qualadex.android.R;
import com.qualadex.android.StudyGoalHelper;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.NumberPickerDialog;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.ProfileSection;
import com.qualadex.android.ui.ProfileSectionItem;

import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.lang3.time.DateFormatUtils;

public class StudyGoalFragment extends BaseFragment {

    /**
     * Created in createRemindersSection. The switch callback, the time picker callback and the
     * onResume refresh all use it.
     */
    private ProfileSectionItem mEnableReminders;

    private View createGoalSection() {
        // Read once when the section is built. The picker reads the stored goal each time it
        // opens, so it shows a newly saved goal.
        final int userStudyGoal = StudyGoalHelper.getUserStudyGoal(mContext);

        ProfileSection goalSection = new ProfileSection(mContext);
        goalSection.setTitle(getString(R.string.goal));

        ProfileSectionItem numberOfQuestions = new ProfileSectionItem(mContext);
        numberOfQuestions.setText(getString(R.string.number_of_questions));
        numberOfQuestions.setDescription(String.valueOf(userStudyGoal));
        numberOfQuestions.setNotification(new ProfileSectionItem.ItemNotification() {
            @Override
            public void onInfoSelected() {
            }

            @Override
            public void onItemSelected(@NonNull final ProfileSectionItem item) {
                // The positive callback casts the dialog back to NumberPickerDialog to read the
                // picked value. It then updates the row, saves the value and logs the event before
                // dismissing.
                new NumberPickerDialog(
                        mContext,
                        StudyGoalHelper.getUserStudyGoal(mContext),
                        R.string.save_my_goal,
                        (dialog, which) -> {
                            // Update UI first.
                            int value = ((NumberPickerDialog) dialog).getValue();
                            item.setDescription(String.valueOf(value));

                            // Save our new study goal value.
                            StudyGoalHelper.setUserStudyGoal(mContext, value, true);

                            // Track our event.
                            HashMap<String, String> customDimensions = new HashMap<>();
                            // The dimension value is the plain number, for example "20" when 20
                            // questions are picked.
                            customDimensions.put(getString(R.string.property_number_of_questions), String.valueOf(value));
                            Analytics.getInstance().trackEvent(R.string.event_set_study_goal, customDimensions);

                            // Finally, dismiss.
                            dialog.dismiss();
                        }
                ).show();
            }

            @Override
            public void onSwitchSelected(boolean checked) {
            }
        }, true, false, false);
        goalSection.addItem(numberOfQuestions);

        return goalSection;
    }

    private View createRemindersSection() {
        ProfileSection reminderSection = new ProfileSection(mContext);
        reminderSection.setTitle(getString(R.string.study_goal_reminder));

        mEnableReminders = new ProfileSectionItem(mContext);
        mEnableReminders.setText(getString(R.string.enable_reminders));
        mEnableReminders.setSwitchState(StudyGoalHelper.isNotificationEnabled(mContext));
        mEnableReminders.setNotification(new ProfileSectionItem.ItemNotification() {
            @Override
            public void onItemSelected(@NonNull ProfileSectionItem item) {
            }

            @Override
            public void onInfoSelected() {
            }

            @Override
            public void onSwitchSelected(boolean checked) {
                // Turning the switch on while the study goal notification channel is disabled
                // resets the switch to off and prompts the user, and logs no analytics event. The
                // setNotificationEnabled call below runs on both paths with the checked value as
                // received.
                if (checked && !NotificationHelper.isStudyGoalChannelEnabled(mContext)) {
                    mEnableReminders.setSwitchState(false);
                    StudyGoalHelper.promptUserToEnableNotifications((Activity) mContext);
                } else {
                    // Track our event.
                    HashMap<String, String> customDimensions = new HashMap<>();
                    customDimensions.put(getString(R.string.property_enabled), String.valueOf(checked));
                    Analytics.getInstance().trackEvent(R.string.event_toggled_study_goal_reminders, customDimensions);
                }
                StudyGoalHelper.setNotificationEnabled(mContext, checked);
            }
        }, false, false, false, true);
        reminderSection.addItem(mEnableReminders);

        final ProfileSectionItem reminderTime = new ProfileSectionItem(mContext);
        reminderTime.setText(getString(R.string.reminder_time));
        // The row shows the stored time in 12-hour form; a stored 19:30 is shown as "7:30 PM".
        reminderTime.setDescription(getFormattedReminderTime(StudyGoalHelper.getNotificationTime(mContext), false));
        reminderTime.setNotification(new ProfileSectionItem.ItemNotification() {
            @Override
            public void onInfoSelected() {
            }

            @Override
            public void onItemSelected(@NonNull final ProfileSectionItem item) {
                // The picker is seeded from the stored time each time it opens, so it shows the
                // last saved choice.
                Calendar calendar = StudyGoalHelper.getNotificationTime(mContext);

                final MaterialTimePicker picker = new MaterialTimePicker.Builder()
                        .setTheme(R.style.TimePicker)
                        .setTitleText(R.string.study_goal_reminder_time)
                        .setHour(calendar.get(Calendar.HOUR_OF_DAY))
                        .setMinute(calendar.get(Calendar.MINUTE))
                        .build();

                picker.addOnPositiveButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Update UI first.
                        StudyGoalHelper.setNotificationTime(mContext, picker.getHour(), picker.getMinute());
                        // The time is read back from storage after saving, so the row and the
                        // analytics value show what StudyGoalHelper stored.
                        Calendar calendar = StudyGoalHelper.getNotificationTime(mContext);
                        reminderTime.setDescription(getFormattedReminderTime(calendar, false));

                        // Schedule our time.
                        if (mEnableReminders.isSwitchChecked()) {
                            // When reminders are already on, the new time is scheduled right away.
                            StudyGoalHelper.schedulePushNotification(mContext);
                        } else {
                            // Enable reminders automatically every time reminder time is changed.
                            mEnableReminders.setSwitchState(true);
                        }

                        // Track our event.
                        HashMap<String, String> customDimensions = new HashMap<>();
                        // Analytics gets the 24-hour form, for example "19:30", while the row
                        // shows "7:30 PM".
                        customDimensions.put(getString(R.string.property_time), getFormattedReminderTime(calendar, true));
                        Analytics.getInstance().trackEvent(R.string.event_set_study_goal_reminder_time, customDimensions);
                    }
                });
                picker.show(mFragmentManager, null);
            }

            @Override
            public void onSwitchSelected(boolean checked) {
            }
        }, true, false, false);
        reminderSection.addItem(reminderTime);

        return reminderSection;
    }

    /**
     * Formats with commons-lang DateFormatUtils. For 7:05 in the morning, the 12-hour pattern
     * gives "7:05 AM" and the 24-hour pattern gives "07:05". The AM/PM marker follows the default
     * locale.
     */
    private String getFormattedReminderTime(Calendar calendar, boolean uses24HourFormat) {
        return DateFormatUtils.format(calendar, uses24HourFormat ? "HH:mm" : "h:mm a");
    }

    /**
     * Sets the switch from the stored enabled flag. This undoes any switch change that was not
     * saved.
     */
    private void updateReminderSwitchState() {
        mEnableReminders.setSwitchState(StudyGoalHelper.isNotificationEnabled(mContext));
    }

    public static StudyGoalFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        // Save our navigation asset.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_navigation_item_asset", navigationItemAsset);

        // Create fragment and return it.
        StudyGoalFragment fragment = new StudyGoalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.daily_study_goal));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return (mView = inflater.inflate(R.layout.fragment_study_goal, container, false));
    }

    /**
     * Runs each time the screen comes back to the foreground, for example after the prompt from
     * the switch callback. The refresh is posted to the switch's message queue, not run inline.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Refresh the reminder switch from the stored notification setting.
        mEnableReminders.post(this::updateReminderSwitchState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters here: the goal section is added above the reminders section.
        ViewGroup sections = view.findViewById(R.id.sections);
        sections.addView(createGoalSection());
        sections.addView(createRemindersSection());
    }

    @Override
    public void updateView(int id) {
    }

}
