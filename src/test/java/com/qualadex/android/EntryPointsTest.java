/*
 * Reaches each external entry point the way the system would, through what the manifest declares.
 * The reminder alarm's PendingIntent is resolved to its receiver and fired. The resume widget is
 * created, inspected and clicked through Robolectric's AppWidgetManager shadow. A content sync
 * against a local ApiServer must publish launcher shortcuts, and a deep link must resolve. The
 * update job is read back from JobScheduler. setUp resets the PurchaseOrderHelper singleton and
 * stores user 7, with a token, as the active user; every test relies on that user.
 */
package com.qualadex.android;

import static com.qualadex.android.TestContent.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.qualadex.android.activity.SplashActivity;
import com.qualadex.android.appwidget.AppWidgetResumeProvider;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;
import com.qualadex.android.sync.SyncUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.ApiServer;

/**
 * The ways into the app from outside it, as the system delivers them through the manifest: the
 * study reminder alarm, the "resume" home-screen widget, the launcher shortcuts and deep links
 * after a content sync, and the daily app-update job scheduled at the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

    /**
     * Only the sync test uses this folder: it writes the JSON files there that ApiServer.start is
     * given as its content directory.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Declared as Application rather than Context because shadowOf on an Application offers
     * grantPermissions and getNextStartedActivity, which the tests use.
     */
    private final Application mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The purchase helper and its data are kept for the process, with the Application they were
        // built on; each test has its own Application, so start them afresh.
        ReflectionHelpers.setStaticField(PurchaseOrderHelper.class, "sInstance", null);
        // After sInstance is cleared, getInstance builds a new helper on this test's Application,
        // and recreate rebuilds its data.
        PurchaseOrderHelper.getInstance(mContext).recreate();
        // commit writes the preference synchronously, so user 7 is the active user before any test
        // reads it. The state rows and the study goal below also use id 7.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The user row is written with the asset's own insert operations, so it is stored as a
        // sync would store it, with a non-empty authentication token.
        operations.addAll(((BaseAsset) AssetFactory.createAssetFromResponse(UserAsset.class,
                "{\"id\":7,\"first_name\":\"Ann\",\"authentication_token\":\"tok\"}")).createInsertDatabaseOperations());
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
    }

    /**
     * Resolves the intent against the manifest's activities with no flags; the result is null when
     * nothing matches.
     */
    private ResolveInfo resolveActivity(Intent intent) {
        return mContext.getPackageManager().resolveActivity(intent, 0);
    }

    @Test
    public void theReminderAlarmReachesTheReceiverWhichPostsTheReminder() throws Exception {
        // The notification permission is granted before the goal is set, so that the receiver may
        // post its reminder when the alarm fires.
        shadowOf(mContext).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Setting a study goal for user 7 is what schedules the alarm. The test reads it back as
        // the next scheduled alarm instead of building the intent itself.
        StudyGoalHelper.setUserStudyGoal(mContext, 7, true);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) mContext.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Exactly one receiver in the manifest must accept the intent the alarm carries, and it
        // must be ReminderReceiver.
        List<ResolveInfo> receivers = mContext.getPackageManager().queryBroadcastReceivers(fired, 0);
        assertEquals(1, receivers.size());
        assertEquals(StudyGoalHelper.ReminderReceiver.class.getName(), receivers.get(0).activityInfo.name);

        // send fires the PendingIntent, and idling the main looper delivers the broadcast, so the
        // notification is posted before it is read.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification reminder = shadowOf(mContext.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Answer 7 questions today to reach your goal.", shadowOf(reminder).getContentText().toString());
    }

    @Test
    public void theResumeWidgetShowsTheStudiedCategoryAndOpensTheApp() {
        // Rows are written with the sync-adapter URI marker: one app, category 3, and cards 101
        // and 102 linked to category 3 by product associations.
        insert(mContext, DatabaseContract.Apps.CONTENT_URI, "id", 1, "product_name", "Qualadex", "purchase_order_type_name", "Subscription");
        insert(mContext, DatabaseContract.Categories.CONTENT_URI, "id", 3, "name", "Contracts", "category_type_id", 1);
        for (int id = 101; id <= 102; id++) {
            insert(mContext, DatabaseContract.Flashcards.CONTENT_URI, "id", id, "question", "Q" + id, "question_type", "Multiple Choice");
            insert(mContext, DatabaseContract.ProductAssociations.CONTENT_URI, "id", id, "category_id", 3, "asset_id", id, "asset_type", "V3Flashcard");
        }
        // Only this test creates a category state and a flashcard state; the empty-state test
        // below has neither.
        AssetHelper.createCategoryState(mContext, 3, true);
        // Card 101 is answered correctly by user 7 and card 102 is not answered, which the widget
        // shows as "1/2".
        insert(mContext, DatabaseContract.FlashcardStates.CONTENT_URI, "user_id", 7, "flashcard_id", 101, "category_id", 3, "correct", 1);

        // The launcher finds the provider through the manifest and places it.
        List<ResolveInfo> providers = mContext.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(mContext.getPackageName()), 0);
        // The update broadcast is limited to this package, and its first receiver must be the
        // resume provider.
        assertEquals(AppWidgetResumeProvider.class.getName(), providers.get(0).activityInfo.name);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
        // createWidget runs the provider for this layout, and getViewFor returns the resulting
        // views as a tree that can be inspected and clicked.
        int widgetId = shadowOf(appWidgetManager).createWidget(AppWidgetResumeProvider.class, R.layout.appwidget_resume);
        View widget = shadowOf(appWidgetManager).getViewFor(widgetId);

        assertEquals("Contracts", ((TextView) widget.findViewById(R.id.title)).getText().toString());
        assertEquals("1/2", ((TextView) widget.findViewById(R.id.progress_text)).getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.lock_icon).getVisibility());
        assertNotNull(((ImageView) widget.findViewById(R.id.lock_icon)).getDrawable());
        assertEquals(View.GONE, widget.findViewById(R.id.empty_state).getVisibility());

        // The click fires the widget's PendingIntent. The shadow records the started activity
        // instead of launching it.
        widget.performClick();
        Intent started = shadowOf(mContext).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // The analytics data travels as a Serializable HashMap extra, and its category_name must
        // match the category the widget shows.
        HashMap<?, ?> analytics = (HashMap<?, ?>) started.getSerializableExtra("bundle_extras_analytics_resume_app_widget_click");
        assertEquals("Contracts", analytics.get("category_name"));
    }

    @Test
    public void theResumeWidgetWithNothingStudiedShowsOnlyItsEmptyState() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
        View widget = shadowOf(appWidgetManager).getViewFor(shadowOf(appWidgetManager).createWidget(AppWidgetResumeProvider.class, R.layout.appwidget_resume));

        assertTrue(shownIn(widget, R.id.empty_state));
        // Each of these views must be hidden, either itself or through a hidden ancestor. The
        // failure message names the resource entry, so a failure shows which view was shown.
        for (int id : new int[]{R.id.header, R.id.lock_icon, R.id.progress_holder_horizontal, R.id.progress_holder_vertical, R.id.title_holder}) {
            assertFalse(mContext.getResources().getResourceEntryName(id) + " is shown", shownIn(widget, id));
        }
    }

    /**
     * Whether the view with that id and each of its parents up to the widget's root are visible.
     */
    private static boolean shownIn(View widget, int id) {
        // Walks from the view up its parents and stops at the widget root, so the root's own
        // visibility is never checked. For example, a VISIBLE lock_icon inside a GONE header gives
        // false when the walk reaches the header.
        for (View view = widget.findViewById(id); view != widget; view = (View) view.getParent()) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void aContentSyncPublishesTheShortcutsAndLinksOpenTheSplash() throws Exception {
        Path content = mFolder.getRoot().toPath();
        // One navigation group with id 5 and one item with id 31 in that group, named "Search"
        // with destination "search".
        Files.writeString(content.resolve("navigation_groups.json"), "[{\"id\":5,\"name\":\"shortcuts\"}]");
        Files.writeString(content.resolve("navigation_items.json"), "[{\"id\":31,\"name\":\"Search\",\"navigation_group_id\":5,"
                + "\"navigation_destination\":\"search\",\"order\":1}]");
        // Port 0 lets the system choose a free port, and url() reports the address the server
        // actually got.
        ApiServer server = ApiServer.start(0, content);
        // Points the app's requests at this server while the sync runs. The finally block clears
        // the setting and stops the server even when the sync throws.
        System.setProperty("qualadex.api.host", server.url());
        try {
            // The sync account is set up before syncContent. awaitContentSync then waits up to 30
            // s for the download, so the server is still running for as long as the download needs
            // it.
            SyncUtils.setupSyncAccount(mContext);
            SyncUtils.syncContent();
            TestContent.awaitContentSync();
        } finally {
            System.clearProperty("qualadex.api.host");
            server.stop();
        }

        // After the sync there must be exactly one dynamic shortcut, labelled with the item's
        // name.
        List<ShortcutInfo> shortcuts = mContext.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(1, shortcuts.size());
        assertEquals("Search", shortcuts.get(0).getShortLabel().toString());
        // Both the shortcut's intent and the deep link must resolve, through the manifest, to
        // SplashActivity.
        assertEquals(SplashActivity.class.getName(), resolveActivity(shortcuts.get(0).getIntent()).activityInfo.name);
        assertEquals(SplashActivity.class.getName(),
                resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("qualadex://realestate/search"))).activityInfo.name);
    }

    @Test
    public void theAppsStartSchedulesTheUpdateCheck() {
        // The test schedules nothing itself, so this job must already be pending by the time setUp
        // ends. It must be periodic and run AppUpdateService.
        JobInfo job = mContext.getSystemService(JobScheduler.class).getPendingJob(AppUpdateService.JOB_ID);
        assertNotNull(job);
        assertEquals(AppUpdateService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
    }
}
