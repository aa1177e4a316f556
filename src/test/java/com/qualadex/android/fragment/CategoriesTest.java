/*
 * Seeds a user, two purchase orders and one category type with two categories and five flashcards
 * through the content provider. It then opens the categories, progress and quiz-review screens as
 * FragmentFactory would and reads their RecyclerView rows. Purchase order 10 lists category 101
 * (Anatomy, flashcards 1001 to 1003) and order 11 lists 102 (Billing, 1004 and 1005). The stored
 * answers leave Anatomy with one unanswered card (1003) and one of its two answered cards right,
 * and Billing with one unanswered card (1005) and its one answered card right. Lists may fill in
 * after the activity is set up, so waitUntil polls while idling the main looper.
 */
package com.qualadex.android.fragment;

import static com.qualadex.android.TestContent.add;
import static com.qualadex.android.TestContent.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.FragmentFactory;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.activity.UpgradeActivity;
import com.qualadex.android.activity.ViewPagerActivity;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Browsing the categories of a question type and the progress per category: a category type with
 * "Anatomy" (in the free plan the user owns, three questions) and "Billing" (only in the premium
 * plan the user has not bought, two questions), with the user's answers stored as flashcard
 * states. The screens are opened as FragmentFactory opens them for their navigation items.
 */
// A screen tall enough to show the filter header and both categories.
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // commit writes the active user id 7 synchronously; the flashcard and category states
        // below belong to the same user.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        add(mContext, UserAsset.class, "{\"id\":7,\"first_name\":\"Ann\",\"authentication_token\":\"tok\"}");
        // The app row's purchase_order_type_name is Subscription, the name of purchase order type
        // 2, which is inserted next.
        insert(mContext, DatabaseContract.Apps.CONTENT_URI, "id", 1, "product_name", "Qualadex", "purchase_order_type_name", "Subscription");
        insert(mContext, DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 1, "name", "Free");
        insert(mContext, DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 2, "name", "Subscription");
        // Free (type 1) lists only category 101, and Premium (type 2, with a google_product_id)
        // lists only 102; the tests expect Anatomy open and Billing locked.
        add(mContext, PurchaseOrderAsset.class, "{\"id\":10,\"name\":\"Free\",\"purchase_order_type_id\":1,\"category_ids\":[101]}");
        add(mContext, PurchaseOrderAsset.class, "{\"id\":11,\"name\":\"Premium\",\"purchase_order_type_id\":2,\"google_product_id\":\"premium\","
                + "\"category_ids\":[102]}");
        // Category type 3 supplies the singular and plural nouns used in row texts, as in "1
        // Question" and "0 of 1 Question".
        insert(mContext, DatabaseContract.CategoryTypes.CONTENT_URI, "id", 3, "name", "Practice", "display_name_singular", "Question",
                "display_name_plural", "Questions");
        // Stored out of name order: the list sorts by name.
        insert(mContext, DatabaseContract.Categories.CONTENT_URI, "id", 102, "name", "Billing", "number", 1, "parent_category_id", 0, "category_type_id", 3);
        // Both categories are top level (parent 0) and of type 3, the id that open passes as the
        // resource id.
        insert(mContext, DatabaseContract.Categories.CONTENT_URI, "id", 101, "name", "Anatomy", "number", 2, "parent_category_id", 0, "category_type_id", 3);
        // Association ids count up from 500, one per flashcard. Flashcards 1001 to 1003 go to
        // Anatomy and 1004 and 1005 to Billing, which gives the three and two questions the tests
        // count.
        int associationId = 500;
        for (int flashcardId = 1001; flashcardId <= 1005; flashcardId++) {
            insert(mContext, DatabaseContract.Flashcards.CONTENT_URI, "id", flashcardId, "question", "Question " + flashcardId, "question_type", "multiple_choice");
            insert(mContext, DatabaseContract.ProductAssociations.CONTENT_URI, "id", associationId++, "category_id", flashcardId <= 1003 ? 101 : 102,
                    "asset_id", flashcardId, "asset_type", "V3Flashcard");
        }
        // Anatomy: one answered wrong (red), one right (green), one left unanswered.
        answer(1001, 101, false, 2);
        answer(1002, 101, true, 4);
        // Billing, answered while the user still had a trial: one right (green).
        answer(1004, 102, true, 4);
        // Called only after every purchase order, category and flashcard row above is inserted.
        PurchaseOrderHelper.getInstance(mContext).recreateNow();
    }

    /**
     * The state's id is the flashcard id, so each flashcard has at most one state here. Every
     * answer is stored with 20 seconds and the given status id.
     */
    private void answer(int flashcardId, int categoryId, boolean correct, int statusId) {
        insert(mContext, DatabaseContract.FlashcardStates.CONTENT_URI, "id", flashcardId, "user_id", 7, "flashcard_id", flashcardId, "category_id", categoryId,
                "correct", correct ? 1 : 0, "time_in_seconds", 20, "flashcard_status_id", statusId, "mobile_created_at", 1);
    }

    /**
     * Up to 200 rounds of 50 ms, about 10 seconds, with no failure on timeout. The final idle runs
     * work posted after the condition turned true.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the navigation item's screen as FragmentFactory.setFragment does: the activity
     * getNewActivityClass picks, with the bundle buildIntentBundle makes.
     */
    private Activity open(String destination, String name) {
        // The resource id 3 is the category type inserted in setUp. The caller is built but never
        // set up; it only lets getNewActivityClass choose the screen class, and the screen is then
        // created with the intent and set up in full.
        NavigationItemAsset item = new NavigationItemAsset();
        item.setName(name);
        item.setNavigationDestination(destination);
        item.setResourceId(3);
        Activity caller = Robolectric.buildActivity(AppCompatActivity.class).get();
        Class<?> screen = FragmentFactory.getNewActivityClass(caller, item, null);
        Intent intent = new Intent(mContext, screen).putExtra(FragmentFactory.KEY_INTENT_EXTRA, FragmentFactory.buildIntentBundle(item, null));
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Waits for at least the given number of rows, then asserts exactly that number, so an extra
     * row fails.
     */
    private static RecyclerView shownList(Activity activity, int listId, int rows) throws InterruptedException {
        waitUntil(() -> {
            RecyclerView list = activity.findViewById(listId);
            return list != null && list.getChildCount() >= rows;
        });
        RecyclerView list = activity.findViewById(listId);
        assertNotNull(list);
        assertEquals(rows, list.getChildCount());
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Bundle screenBundle(Intent intent) {
        return intent.getBundleExtra(FragmentFactory.KEY_INTENT_EXTRA);
    }

    @Test
    public void questionCategoriesShowTheirCountsAndLockTheUnboughtOne() throws Exception {
        Activity activity = open("flashcard_categories", "Practice questions");
        // The screen under test is the fragment in the activity's container.
        Fragment screen = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(screen instanceof CategoriesFragment);
        // The filter header, then the categories.
        RecyclerView list = shownList(activity, R.id.category_list, 3);

        // Row 0 is the filter header, so the categories start at index 1, in name order.
        View anatomy = list.getChildAt(1);
        assertEquals("Anatomy", text(anatomy, R.id.category));
        // One of its three questions is still unanswered, and it is the user's.
        assertEquals("1 Question", text(anatomy, R.id.status));
        assertEquals(View.GONE, anatomy.findViewById(R.id.btn_lock).getVisibility());

        View billing = list.getChildAt(2);
        assertEquals("Billing", text(billing, R.id.category));
        // Its one unanswered question is in the plan the user has not bought: 0 of it is available.
        assertEquals("0 of 1 Question", text(billing, R.id.status));
        assertEquals(View.VISIBLE, billing.findViewById(R.id.btn_lock).getVisibility());
    }

    @Test
    public void ownedCategoryOpensItsQuestionsWhileTheLockedOneOffersTheUpgrade() throws Exception {
        Activity activity = open("flashcard_categories", "Practice questions");
        RecyclerView list = shownList(activity, R.id.category_list, 3);

        // Tapping the owned category starts ViewPagerActivity with its questions as parcelable
        // assets in the screen bundle.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ViewPagerActivity.class.getName(), started.getComponent().getClassName());
        List<Integer> flashcardIds = new ArrayList<>();
        for (BaseAsset flashcard : screenBundle(started).<BaseAsset>getParcelableArrayList(FragmentFactory.KEY_ASSETS)) {
            flashcardIds.add(flashcard.getId());
        }
        // Under the default filter (unanswered) the owned category starts its one unanswered question.
        assertEquals(List.of(1003), flashcardIds);

        // The looper is idled before the started intent is read, so work posted by the locked
        // row's click has run.
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent upgrade = shadowOf(activity).getNextStartedActivity();
        assertNotNull(upgrade);
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        NavigationItemAsset upgradeItem = screenBundle(upgrade).getParcelable(FragmentFactory.KEY_NAVIGATION_ITEM_ASSET);
        // The upgrade item's extra bundle names the locked category.
        assertEquals("Billing", upgradeItem.getExtraBundle().getString("key_extra_preferred_po_config_category_name"));
    }

    @Test
    public void filterHeaderChoosesUnansweredAndQuickStartStartsThoseQuestions() throws Exception {
        Activity activity = open("flashcard_categories", "Practice questions");
        RecyclerView list = shownList(activity, R.id.category_list, 3);
        // The header counts the owned category only: Anatomy's one unanswered question.
        assertEquals("1", text(list.getChildAt(0), R.id.tag_text_unanswered));

        // Each filter tap is followed by an idle, and the header is fetched again afterwards
        // because the list may have rebound it.
        list.getChildAt(0).findViewById(R.id.btn_filter_know).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Showing: Know", text(list.getChildAt(0), R.id.tags_description));
        list.getChildAt(0).findViewById(R.id.btn_filter_unanswered).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View header = list.getChildAt(0);
        assertEquals("Showing: Unanswered", text(header, R.id.tags_description));
        assertTrue(header.findViewById(R.id.btn_filter_unanswered).isSelected());
        assertEquals(View.VISIBLE, header.findViewById(R.id.btn_quick_start).getVisibility());
        // The count matches the header's unanswered count of 1, with the singular noun from type
        // 3.
        assertEquals("Quick start: 1 Question", text(header, R.id.btn_quick_start));

        // Quick start launches the same single unanswered question, 1003, that tapping Anatomy
        // does.
        header.findViewById(R.id.btn_quick_start).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ViewPagerActivity.class.getName(), started.getComponent().getClassName());
        List<Integer> flashcardIds = new ArrayList<>();
        for (BaseAsset flashcard : screenBundle(started).<BaseAsset>getParcelableArrayList(FragmentFactory.KEY_ASSETS)) {
            flashcardIds.add(flashcard.getId());
        }
        assertEquals(List.of(1003), flashcardIds);
    }

    @Test
    public void progressRanksTheCategoriesByShareAnsweredRight() throws Exception {
        Activity activity = open("progress", "My progress");
        Fragment screen = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(screen instanceof ProgressFragment);
        // Two rows, one for each category, with no header row.
        RecyclerView list = shownList(activity, R.id.recycler_view, 2);

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.category) + " " + text(row, R.id.lbl_percent_complete) + " " + text(row, R.id.strength));
        }
        // Billing has 1 right of 1 answered, which is 100%. Anatomy has 1 right (1002) of 2
        // answered (1001 and 1002), which is 50%. So Billing ranks first as Strongest and Anatomy
        // last as Weakest.
        assertEquals(List.of("Billing 100% Strongest", "Anatomy 50% Weakest"), rows);
    }

    /** A quiz review shows the category's longest streak as the highest over it and its subcategories. */
    @Test
    public void quizReviewShowsTheLongestStreakOfTheSubcategories() throws Exception {
        // Bones (103) is a child of Anatomy (101). The two category states give Anatomy a longest
        // streak of 3 and Bones 7, so the expected 7 is the larger of the two.
        insert(mContext, DatabaseContract.Categories.CONTENT_URI, "id", 103, "name", "Bones", "number", 3, "parent_category_id", 101, "category_type_id", 3);
        insert(mContext, DatabaseContract.CategoryStates.CONTENT_URI, "id", 1, "user_id", 7, "category_id", 101, "longest_streak", 3, "mobile_created_at", 1);
        insert(mContext, DatabaseContract.CategoryStates.CONTENT_URI, "id", 2, "user_id", 7, "category_id", 103, "longest_streak", 7, "mobile_created_at", 1);
        // As the quiz's review button does (QuizUtils.reviewQuizSession).
        NavigationItemAsset item = new NavigationItemAsset();
        item.setName("Anatomy");
        item.setNavigationDestination("internal_quiz_review");
        item.setResourceId(101);
        // The host is never set up; setFragment only has to start the review activity, whose class
        // is read back from the started intent.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).get();
        FragmentFactory.setFragment(host, item);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("the review opened nothing", started);
        Activity review = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();

        // Waits for the title, then advances the main looper clock by 5 seconds so delayed work
        // scheduled on it runs before the streak is read.
        waitUntil(() -> "Anatomy".equals(((TextView) review.findViewById(R.id.lbl_quiz_title)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TextView streak = review.findViewById(R.id.longest_streak);
        assertTrue(streak.isShown());
        assertEquals("7", streak.getText().toString());
    }
}
