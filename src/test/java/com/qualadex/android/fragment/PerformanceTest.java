/*
 * Robolectric tests of dashboard widgets and the daily streak, built only on local provider data.
 * setUp makes user 7 active and inserts an app and a free purchase order that grants navigation
 * item 21 and category 101. It also adds a Home item that points to dashboard 1 with a "today"
 * widget, then rebuilds the purchase order data so those grants take effect. Tests insert
 * flashcard states dated with daysAgo through answer, or insert them directly. They then either
 * open the dashboard with openDashboard and compare the widget texts once waitUntil sees them
 * loaded, or compute the streak with streak.
 */
package com.qualadex.android.fragment;

import static com.qualadex.android.TestContent.add;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.DailyStreakHelper;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.StudyGoalHelper;
import com.qualadex.android.activity.ViewActivity;
import com.qualadex.android.loader.BottomNavigationLoader;
import com.qualadex.android.model.AppDashboardAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationGroupAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.QuestionsAnsweredCountState;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Questions answered per day (flashcard states by mobile_created_at) as the "today" activity
 * tracker widget shows them on a dashboard, the daily streak DailyStreakHelper counts from them, and the
 * overall performance widget's counts of all flashcards by status.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Each answer takes the next id and uses flashcard 1000 + id; JUnit makes a new instance per
     * test, so numbering restarts at 1.
     */
    private int mNextStateId = 1;

    @Before
    public void setUp() throws Exception {
        // commit writes synchronously, so user 7 is active before any insert or query; every state
        // row below uses user_id 7.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        add(operations, UserAsset.class, "{\"id\":7,\"first_name\":\"Ann\",\"authentication_token\":\"tok\"}");
        // Apps and PurchaseOrderTypes are inserted as raw values through the sync-adapter URI,
        // while the other rows go through TestContent.add from JSON.
        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.Apps.CONTENT_URI))
                .withValue("id", 1).withValue("product_name", "Qualadex").withValue("purchase_order_type_name", "Subscription").build());
        operations.add(ContentProviderOperation.newInsert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.PurchaseOrderTypes.CONTENT_URI))
                .withValue("id", 1).withValue("name", "Free").build());
        // The order grants navigation item 21 and category 101; every flashcard state in these
        // tests uses category 101.
        add(operations, PurchaseOrderAsset.class, "{\"id\":10,\"name\":\"Free\",\"purchase_order_type_id\":1,\"navigation_item_ids\":[21],\"category_ids\":[101]}");
        add(operations, NavigationGroupAsset.class, "{\"id\":3,\"name\":\"dashboard_nav\"}");
        // resource_id 1 points the Home item at AppDashboardAsset 1, which owns widget 51.
        add(operations, NavigationItemAsset.class, "{\"id\":21,\"name\":\"Home\",\"navigation_group_id\":3,\"order\":1,"
                + "\"navigation_destination\":\"dashboard\",\"resource_id\":1}");
        add(operations, AppDashboardAsset.class, "{\"id\":1,\"name\":\"Main\"}");
        add(operations, DashboardWidgetAsset.class, "{\"id\":51,\"name\":\"Today\",\"widget_type\":\"today\",\"app_dashboard_id\":1,\"order\":1}");
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        // Rebuilt after the batch, so the order and grants inserted above are taken into account.
        PurchaseOrderHelper.getInstance(mContext).recreateNow();
    }

    /**
     * Noon, local time, the given number of days before today.
     */
    private static long daysAgo(int days) {
        // Noon keeps each timestamp well inside its local day, so "days ago" is not shifted by
        // midnight or daylight-saving edges. For example, daysAgo(1) gives 12:00:00.000 yesterday.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Calendar carries the change across month boundaries: one day before the 1st gives noon
        // on the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }

    /**
     * A flashcard state of the active user answered (or only seen, when correct is null) at the time.
     */
    private void answer(long time, Boolean correct, boolean deleted) {
        int id = mNextStateId++;
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("user_id", 7);
        values.put("flashcard_id", 1000 + id);
        values.put("category_id", 101);
        // When correct is null the column is left unset, which marks a card that was only seen.
        if (correct != null) {
            values.put("correct", correct ? 1 : 0);
        }
        values.put("time_in_seconds", 20);
        values.put("deleted", deleted ? 1 : 0);
        // Milliseconds from daysAgo; this is the column that answers are counted by day on.
        values.put("mobile_created_at", time);
        mContext.getContentResolver().insert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.FlashcardStates.CONTENT_URI), values);
    }

    /**
     * Polls up to 200 times at 50 ms intervals without asserting; the extra idle afterwards
     * flushes any last work, and the caller's assertions decide the result.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the home tab's dashboard the way FragmentFactory starts a screen for its navigation item.
     */
    private ViewActivity openDashboard() throws InterruptedException {
        // The loader runs synchronously here; Home is the only navigation item inserted, so the
        // first value is that tab.
        NavigationItemAsset tab = new ArrayList<>(new BottomNavigationLoader(mContext, null).loadInBackground().values()).get(0);
        Intent intent = new Intent(mContext, ViewActivity.class)
                .putExtra(FragmentFactory.KEY_INTENT_EXTRA, FragmentFactory.buildIntentBundle(tab, null));
        ViewActivity activity = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
        // The wait ends once the dashboard layout's widget holder exists; the check below confirms
        // the container holds a DashboardWidgetFragment.
        waitUntil(() -> activity.findViewById(R.id.dashboard_widgets_holder) != null);
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(screen instanceof DashboardWidgetFragment);
        return activity;
    }

    private int streak() {
        // Counts per day are loaded from the resolver and passed straight to DailyStreakHelper.
        return DailyStreakHelper.getDailyStreak(mContext, AssetHelper.loadQuestionsAnsweredCounts(mContext.getContentResolver(), null));
    }

    @Test
    public void todayWidgetShowsTodaysAnswersAgainstTheGoal() throws Exception {
        // A goal of 5 answers per day.
        StudyGoalHelper.setUserStudyGoal(mContext, 5, false);
        // Of today's five states, three are answered and not deleted (two correct, one wrong); the
        // seen-only and deleted states are excluded, and yesterday's two belong to another day,
        // giving 3.
        answer(daysAgo(0), true, false);
        answer(daysAgo(0), false, false);
        answer(daysAgo(0), true, false);
        answer(daysAgo(0), null, false); // seen, not answered
        answer(daysAgo(0), true, true); // deleted
        answer(daysAgo(1), true, false);
        answer(daysAgo(1), true, false);

        ViewActivity activity = openDashboard();
        // progress_number is filled after the counts load, so empty text means the widget has not
        // updated yet.
        waitUntil(() -> activity.findViewById(R.id.progress_number) != null
                && ((TextView) activity.findViewById(R.id.progress_number)).getText().length() > 0);

        assertEquals("3", ((TextView) activity.findViewById(R.id.count)).getText().toString());
        // Today's 3 answers over the goal of 5.
        assertEquals("3/5", ((TextView) activity.findViewById(R.id.progress_number)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.detail_description)).getText().toString());
    }

    @Test
    public void streakRunsBackToItsStartSkippingAnAllowedMiss() {
        // The streak starts at noon five days ago.
        DailyStreakHelper.setStreakStartTime(mContext, daysAgo(5));
        // Answered on the start day and every day since but one; none yet today.
        for (int days : new int[]{5, 4, 2, 1}) {
            // Four answered days since the start. Three days ago is the single miss, which is
            // allowed, and today, not yet answered, does not break the run, so the expected streak
            // is 4.
            answer(daysAgo(days), true, false);
        }
        // This answer comes before the streak start, so it does not raise the count to 5.
        answer(daysAgo(6), true, false); // before the streak started

        int streak = streak();

        assertEquals(4, streak);
        assertEquals("4 day streak", DailyStreakHelper.getDailyStreakText(mContext, streak));
    }

    @Test
    public void gapBeyondTheAllowanceBreaksTheStreakAndStartsANewOne() {
        // Answers six days ago, then nothing for five, four and three days ago, a run of three
        // missed days, so the streak is expected to be 0.
        DailyStreakHelper.setStreakStartTime(mContext, daysAgo(6));
        answer(daysAgo(6), true, false);
        // Three days missed, one more than allowed.
        answer(daysAgo(2), true, false);
        answer(daysAgo(1), true, false);

        int streak = streak();

        assertEquals(0, streak);
        assertEquals("Start your streak", DailyStreakHelper.getDailyStreakText(mContext, streak));
        // The new streak starts today: answering today counts one day.
        answer(daysAgo(0), true, false);
        // A new answer today is expected to give a streak of 1.
        assertEquals(1, streak());
    }

    @Test
    public void overallWidgetCountsAllFlashcardsByStatus() throws Exception {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // A second widget at order 2 on the same dashboard 1.
        add(operations, DashboardWidgetAsset.class, "{\"id\":52,\"name\":\"Performance\",\"widget_type\":\"performance_overall\","
                + "\"app_dashboard_id\":1,\"order\":2}");
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        ContentValues category = new ContentValues();
        // Category 101 is the one the purchase order grants and the flashcard states use.
        category.put("id", 101);
        category.put("name", "Anatomy");
        category.put("parent_category_id", 0);
        category.put("category_type_id", 3);
        mContext.getContentResolver().insert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.Categories.CONTENT_URI), category);
        // Rebuilt again so the new category is included in the granted data.
        PurchaseOrderHelper.getInstance(mContext).recreateNow();
        int[] statusIds = {4, 4, 3, 2, 0}; // green, green, yellow, red, never answered
        // Cards 1001 to 1005 are each linked to category 101; only those with a status above 0 get
        // a state row.
        for (int i = 0; i < statusIds.length; i++) {
            int flashcardId = 1001 + i;
            ContentValues flashcard = new ContentValues();
            flashcard.put("id", flashcardId);
            flashcard.put("question", "Question " + flashcardId);
            flashcard.put("question_type", "multiple_choice");
            mContext.getContentResolver().insert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.Flashcards.CONTENT_URI), flashcard);
            ContentValues association = new ContentValues();
            association.put("id", 500 + i);
            association.put("category_id", 101);
            association.put("asset_id", flashcardId);
            association.put("asset_type", "V3Flashcard");
            mContext.getContentResolver().insert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.ProductAssociations.CONTENT_URI), association);
            if (statusIds[i] > 0) {
                ContentValues state = new ContentValues();
                state.put("id", 900 + i);
                state.put("user_id", 7);
                state.put("flashcard_id", flashcardId);
                state.put("category_id", 101);
                // Only status 4 is stored as correct; states 3 and 2 are stored as wrong answers.
                state.put("correct", statusIds[i] == 4 ? 1 : 0);
                state.put("flashcard_status_id", statusIds[i]);
                state.put("mobile_created_at", daysAgo(1));
                mContext.getContentResolver().insert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(DatabaseContract.FlashcardStates.CONTENT_URI), state);
            }
        }

        ViewActivity activity = openDashboard();
        // Four rows are expected, one for each status bucket.
        waitUntil(() -> activity.findViewById(R.id.item_holder) != null && ((ViewGroup) activity.findViewById(R.id.item_holder)).getChildCount() == 4);

        ViewGroup items = activity.findViewById(R.id.item_holder);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            shown.add(((TextView) items.getChildAt(i).findViewById(R.id.card_title)).getText() + "="
                    + ((TextView) items.getChildAt(i).findViewById(R.id.card_value)).getText());
        }
        // Statuses {4, 4, 3, 2, 0} give two, one, one and one; the card with no state row counts
        // as unanswered.
        assertEquals(List.of("Know=2", "Somewhat know=1", "Don't know=1", "Unanswered=1"), shown);
    }
}
