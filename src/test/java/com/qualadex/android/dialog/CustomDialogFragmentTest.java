/*
 * Shows the study-goal notification prompt in a bare FragmentActivity and checks the
 * CustomDialogFragment it adds. setUp idles the main looper so the show transaction runs, then
 * takes the dialog as the activity's first fragment. Each test clicks a button through click,
 * which idles again so the dismissal completes before the assertions.
 */
package com.qualadex.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.NotificationHelper;
import com.qualadex.android.R;
import com.qualadex.android.StudyGoalHelper;
import com.qualadex.android.ui.ContentSmartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's alert dialog as the study goal's notification prompt uses it: its texts, and its
 * buttons' listeners, after which the dialog goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogFragmentTest {

    private FragmentActivity mActivity;

    private CustomDialogFragment mDialog;

    @Before
    public void setUp() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set on the activity before setup creates it, so its views are built under
        // AppTheme.
        controller.get().setTheme(R.style.AppTheme);
        mActivity = controller.setup().get();

        StudyGoalHelper.promptUserToEnableNotifications(mActivity);
        shadowOf(Looper.getMainLooper()).idle();
        mDialog = (CustomDialogFragment) mActivity.getSupportFragmentManager().getFragments().get(0);
    }

    private void click(int buttonId) {
        mDialog.getDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsItsTextsAndNotNowDismissesIt() {
        assertTrue(mDialog.getDialog().isShowing());
        ContentSmartView title = mDialog.getDialog().findViewById(R.id.title);
        // The title view is a ContentSmartView, and its rendered view is the TextView that holds
        // the text.
        assertEquals(mActivity.getString(R.string.turn_on_notifications), ((TextView) title.getRenderedView()).getText().toString());
        assertEquals(mActivity.getString(R.string.not_now), mDialog.getNegativeButtonText());

        click(R.id.button_neutral);

        // Dismissal leaves the fragment manager empty and the dialog detached.
        assertTrue(mActivity.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(mDialog.isAdded());
    }

    @Test
    public void turnOnOpensTheStudyGoalChannelsSettings() {
        click(R.id.button_positive);

        // The positive button opens the system notification settings for the study-goal channel
        // and also dismisses the dialog.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(NotificationHelper.CHANNEL_STUDY_GOAL, intent.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        assertTrue(mActivity.getSupportFragmentManager().getFragments().isEmpty());
    }
}
