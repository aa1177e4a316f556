/*
 * Drives StudyGoalFragment through its UI and checks what StudyGoalHelper stores and what lands in
 * Robolectric's alarm manager. setUp makes user 7 the active user and inserts that user's row
 * before each test, since the goal is kept per user. open() asks FragmentFactory which activity
 * the destination needs, starts it with FragmentFactory's bundle and checks the fragment it shows;
 * row() finds a ProfileSectionItem by its label. The tests click through the goal picker dialog
 * and the reminders switch, then read the stored goal, the reminder flag and the next scheduled
 * alarm.
 */
package com.qualadex.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.qualadex.android.AssetFactory;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.StudyGoalHelper;
import com.qualadex.android.activity.ViewActivity;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;
import com.qualadex.android.ui.ProfileSectionItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The daily study goal screen (`internal_study_goal`, from the profile), opened the way
 * FragmentFactory opens a destination: the user picks a goal, which is stored for the signed-in
 * user and reschedules the daily reminder alarm; turning reminders on while the app may not post
 * notifications flips the switch back and asks the user to turn them on, keeping the choice;
 * turning them off cancels the alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyGoalTest {

    /**
     * Typed as Application so that shadowOf returns ShadowApplication, whose grantPermissions is
     * used in the reminders test.
     */
    private final Application mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // A minimal user whose id matches the active user id just stored.
        Asset user = AssetFactory.createAssetFromResponse(UserAsset.class, "{\"id\":7,\"first_name\":\"Ann\",\"authentication_token\":\"tok\"}");
        operations.addAll(((BaseAsset) user).createInsertDatabaseOperations());
        // All the user's insert operations are applied in one batch under the provider's
        // authority.
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
    }

    private ShadowAlarmManager alarms() {
        // Alarms the app sets through the system AlarmManager can be read from this shadow.
        return shadowOf((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Opens the study goal destination in the activity FragmentFactory picks for it, with the
     * bundle it builds.
     */
    private ActivityController<ViewActivity> open() {
        NavigationItemAsset item = new NavigationItemAsset();
        item.setName("Daily study goal");
        // The destination string is the only routing input set on the item; no resource id is
        // given.
        item.setNavigationDestination("internal_study_goal");
        // A plain, set-up Activity that serves only as the caller FragmentFactory needs.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Class<?> target = FragmentFactory.getNewActivityClass(caller, item, null);
        // Asserting the routing makes an unexpected screen fail here, with a clear message.
        assertEquals(ViewActivity.class, target);
        Intent intent = new Intent(mContext, target)
                .putExtra(FragmentFactory.KEY_INTENT_EXTRA, FragmentFactory.buildIntentBundle(item, null));
        // The bundle sits under FragmentFactory's extra key, as the app's own launches store it.
        ActivityController<ViewActivity> controller = Robolectric.buildActivity(ViewActivity.class, intent).setup();
        ViewActivity activity = controller.get();
        // Runs the queued fragment transaction, so the screen is in the container before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(screen instanceof StudyGoalFragment);
        return controller;
    }

    /**
     * The settings row showing the text, searched in the screen's sections.
     */
    private static ProfileSectionItem row(View view, String text) {
        // A depth-first search that returns the first matching row in child order, or null.
        // contentEquals compares characters, so a styled CharSequence from getText still matches
        // the plain String.
        if (view instanceof ProfileSectionItem) {
            TextView tv = view.findViewById(R.id.section_item_text);
            if (text.contentEquals(tv.getText())) {
                return (ProfileSectionItem) view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ProfileSectionItem found = row(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String description(ProfileSectionItem row) {
        // Reads the row's description line, which shows the current value, for example the goal as
        // digits.
        return ((TextView) row.findViewById(R.id.section_item_description)).getText().toString();
    }

    @Test
    public void pickingAGoalStoresItAndSchedulesTheDailyReminder() {
        ViewActivity activity = open().get();
        // The label comes from the string resource, so the search follows whatever text the screen
        // shows.
        ProfileSectionItem goalRow = row(activity.findViewById(R.id.sections), activity.getString(R.string.number_of_questions));
        assertNotNull(goalRow);
        // "0" means no goal is stored yet for user 7.
        assertEquals("0", description(goalRow));

        // The user taps the row, turns the picker to 30 and saves.
        goalRow.performClick();
        // The click posts the dialog; idling the looper shows it.
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog must be the goal picker, an AlertDialog that is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        NumberPicker picker = dialog.findViewById(R.id.number);
        // The picker starts at 1 even though the stored goal is 0.
        assertEquals(1, picker.getValue());
        // NumberPicker.setValue does not call the change listener, so this passes only if saving
        // reads the picker's value when the button is clicked.
        picker.setValue(30);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Saving closes the dialog, and the row's description then shows the new goal.
        assertFalse(dialog.isShowing());
        assertEquals("30", description(goalRow));
        // Read back for the active user, 7.
        assertEquals(30, StudyGoalHelper.getUserStudyGoal(mContext));
        // The reminder: a daily alarm at the default time, 7 pm, within the next day.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        // RTC_WAKEUP means the trigger time is wall-clock milliseconds.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm's PendingIntent has to target the reminder receiver.
        assertEquals(StudyGoalHelper.ReminderReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Calendar uses the default time zone, so the hour checked is local time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // For example, at 20:30 the next 19:00 is 22.5 hours away, and at 18:00 it is 1 hour away;
        // both fall in (0, one day]. A trigger time that is now or already past fails.
        long inMs = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(inMs > 0 && inMs <= AlarmManager.INTERVAL_DAY);

        // The goal is the signed-in user's own: another user has none.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 8).commit();
        // The same preferences now name user 8, whose goal reads as 0, so goals are stored per
        // user.
        assertEquals(0, StudyGoalHelper.getUserStudyGoal(mContext));
    }

    @Test
    public void turningRemindersOnWithoutNotificationsAsksTheUserAndKeepsTheWish() {
        // Reminders start off, and the null alarm that follows confirms nothing is scheduled yet.
        StudyGoalHelper.setNotificationEnabled(mContext, false);
        assertNull(alarms().getNextScheduledAlarm());
        ActivityController<ViewActivity> controller = open();
        ViewActivity activity = controller.get();
        ProfileSectionItem reminders = row(activity.findViewById(R.id.sections), activity.getString(R.string.enable_reminders));
        assertNotNull(reminders);
        // The switch starts unchecked, matching the stored flag.
        assertFalse(reminders.isSwitchChecked());

        // Android 13+: the app has not been granted POST_NOTIFICATIONS. The tap sets the switch
        // back off and prompts, but the user's choice is stored and the alarm set (the receiver
        // posts only once notifications are allowed).
        reminders.findViewById(R.id.section_item_switch).performClick();
        // Runs the work the tap posted, including showing the prompt.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(reminders.isSwitchChecked());
        // Counts the CustomDialogFragment instances among the activity's fragments; exactly one
        // means a single tap shows a single prompt.
        int prompts = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            prompts += f instanceof CustomDialogFragment ? 1 : 0;
        }
        assertEquals("the turn-on-notifications prompt shows", 1, prompts);
        // The choice stays stored as on even though the switch shows off.
        assertTrue(StudyGoalHelper.isNotificationEnabled(mContext));
        assertNotNull(alarms().getNextScheduledAlarm());

        // The user allows notifications and comes back: the switch shows the stored choice.
        shadowOf(mContext).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Pausing and resuming without recreating the activity keeps the same row view, which now
        // has to show the stored choice.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reminders.isSwitchChecked());
        assertTrue(StudyGoalHelper.isNotificationEnabled(mContext));
    }

    @Test
    public void turningRemindersOffCancelsTheAlarm() {
        // With the third argument true, this call leaves a reminder scheduled, as the next assert
        // shows.
        StudyGoalHelper.setUserStudyGoal(mContext, 20, true);
        assertNotNull(alarms().getNextScheduledAlarm());
        ViewActivity activity = open().get();
        ProfileSectionItem reminders = row(activity.findViewById(R.id.sections), activity.getString(R.string.enable_reminders));
        // The switch starts checked from the stored flag.
        assertTrue(reminders.isSwitchChecked());

        reminders.findViewById(R.id.section_item_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(reminders.isSwitchChecked());
        assertFalse(StudyGoalHelper.isNotificationEnabled(mContext));
        assertNull(alarms().getNextScheduledAlarm());
        // Turning reminders off leaves the goal itself at 20.
        assertEquals(20, StudyGoalHelper.getUserStudyGoal(mContext));
    }
}
