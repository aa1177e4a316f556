/*
 * Drives the practice screens through real activities under Robolectric. Each test starts a
 * ViewActivity and hands FragmentFactory a NavigationItemAsset. It checks which activity was
 * started and builds that activity from the recorded intent. setUp stores active user 7, a free
 * order 10 that owns category 3, and two multiple-choice cards, 101 and 102. It also starts an
 * ApiServer on an empty folder, and tearDown waits for AsyncTask work before stopping it. The
 * screens load on background threads and post results to the main looper, so each step waits in
 * waitUntil. Assertions read both the views and the FlashcardStates and CategoryStates rows.
 */
package com.qualadex.android.activity;

import static com.qualadex.android.TestContent.add;
import static com.qualadex.android.TestContent.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.qualadex.android.FragmentFactory;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.dialog.CategoryCompletedTransitionFragment;
import com.qualadex.android.fragment.FlashcardBackFragment;
import com.qualadex.android.fragment.FlashcardFrontFragment;
import com.qualadex.android.fragment.QuestionContainerFragment;
import com.qualadex.android.fragment.QuizReviewFragment;
import com.qualadex.android.model.CategoryStatus;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Practising a category's flashcards and taking its quiz, opened as FragmentFactory opens a
 * navigation item: "flashcard_category" opens ViewPagerActivity on the cards of a category a free
 * order owns, where a submitted answer is stored as the card's state and the back of the card shows
 * the result; "quiz" goes through the questions, completes the category and opens its review; a
 * category no order of the user holds opens the upgrade screen instead.
 */
// A screen tall enough to show a whole card and the whole review.
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * The category practised in all but the last test. It is also the resource id handed to
     * FragmentFactory and the only entry in free order 10's category_ids.
     */
    private static final int CATEGORY_ID = 3;

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Context mContext = RuntimeEnvironment.getApplication();

    private ApiServer mServer;

    @Before
    public void setUp() throws Exception {
        // The back of a card asks the server how all users answered; the stand-in has no answer.
        mServer = ApiServer.start(0, mFolder.getRoot().toPath());
        // Set after the server has started, so url() carries the real port. tearDown clears it.
        System.setProperty("qualadex.api.host", mServer.url());
        // commit stores user 7 as the active user synchronously; the stored states below are
        // checked against user 7.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        add(operations, UserAsset.class, "{\"id\":7,\"first_name\":\"Ann\",\"authentication_token\":\"tok\"}");
        insert(operations, DatabaseContract.Apps.CONTENT_URI, "id", 1, "product_name", "Qualadex", "purchase_order_type_name", "Subscription");
        insert(operations, DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 1, "name", "Free");
        // Free order 10 lists category 3 in category_ids. The last test adds category 4 only under
        // an order the user does not hold, and expects the upgrade screen.
        add(operations, PurchaseOrderAsset.class, "{\"id\":10,\"name\":\"Free\",\"purchase_order_type_id\":1,\"category_ids\":[" + CATEGORY_ID + "]}");
        insert(operations, DatabaseContract.Categories.CONTENT_URI, "id", CATEGORY_ID, "name", "Contracts", "category_type_id", 1);
        // Two multiple-choice cards, their answers as the flashcards table keeps them (JSON).
        insert(operations, DatabaseContract.Flashcards.CONTENT_URI, "id", 101, "question", "Which document conveys title?",
                "question_type", "Multiple Choice", "num_selections", 1, "answers", "["
                        + "{\"id\":11,\"content\":\"A lease\",\"rationale\":\"A lease grants possession only.\",\"correct\":false,\"sort_order\":1},"
                        + "{\"id\":12,\"content\":\"A deed\",\"rationale\":\"A deed conveys title.\",\"correct\":true,\"sort_order\":2}]");
        insert(operations, DatabaseContract.Flashcards.CONTENT_URI, "id", 102, "question", "Who signs a deed?",
                "question_type", "Multiple Choice", "num_selections", 1, "answers", "["
                        + "{\"id\":21,\"content\":\"The grantor\",\"rationale\":\"The grantor gives the title.\",\"correct\":true,\"sort_order\":1},"
                        + "{\"id\":22,\"content\":\"The grantee\",\"rationale\":\"The grantee receives it.\",\"correct\":false,\"sort_order\":2}]");
        // These associations link cards 101 and 102 to category 3, with asset_type "V3Flashcard".
        // Both cards have exactly two answers, which open and answer wait for.
        insert(operations, DatabaseContract.ProductAssociations.CONTENT_URI, "id", 1, "category_id", CATEGORY_ID, "asset_id", 101, "asset_type", "V3Flashcard");
        insert(operations, DatabaseContract.ProductAssociations.CONTENT_URI, "id", 2, "category_id", CATEGORY_ID, "asset_id", 102, "asset_type", "V3Flashcard");
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        // Rebuilds the order data after the batch, so it reflects order 10 and its category before
        // any test opens the category.
        PurchaseOrderHelper.getInstance(mContext).recreateNow();
    }

    @After
    public void tearDown() throws InterruptedException {
        // The screens' loaders read the provider in the background: let them end within this test.
        if (AsyncTask.THREAD_POOL_EXECUTOR instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor loads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // Waits until no task is running and none is queued, so no load reads the provider
            // after this test.
            waitUntil(() -> loads.getActiveCount() == 0 && loads.getQueue().isEmpty());
        }
        System.clearProperty("qualadex.api.host");
        mServer.stop();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 200 rounds of 25 ms, that is 5 s. Each round sleeps and then idles the
        // main looper, so background results posted there are applied. The extra idle after the
        // loop runs whatever arrived in the last round. A timeout does not fail here; the caller's
        // next assertion does.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a navigation item on a screen, as the app's menus and widgets do, and opens the screen
     * it starts.
     */
    private ViewPagerActivity open(String destination, int resourceId) throws InterruptedException {
        // Waits until page 0 shows its front with two answer rows, so the card is ready to be
        // tapped.
        ViewPagerActivity pager = start(destination, resourceId);
        waitUntil(() -> side(pager, 0, FlashcardFrontFragment.class) != null && answerRows(side(pager, 0, FlashcardFrontFragment.class)).size() == 2);
        return pager;
    }

    private ViewPagerActivity start(String destination, int resourceId) {
        NavigationItemAsset item = new NavigationItemAsset();
        item.setNavigationDestination(destination);
        item.setResourceId(resourceId);
        // setup() takes the host through create, start and resume, so FragmentFactory can start
        // activities from it.
        ViewActivity host = Robolectric.buildActivity(ViewActivity.class).setup().get();
        FragmentFactory.setFragment(host, item);
        // The shadow records the intent instead of launching it. The pager is built from that same
        // intent, so it gets the extras FragmentFactory put there.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(destination + " opened nothing", started);
        assertEquals(ViewPagerActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ViewPagerActivity.class, started).setup().get();
    }

    /**
     * The side of the card on the page at index, when it is the side asked for.
     */
    private static <T extends Fragment> T side(FragmentActivity activity, int index, Class<T> type) {
        // Pages are matched by their "key_index" argument and must be added, because the pager may
        // hold more than one page at a time. The card's current side is the fragment in the page's
        // container.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof QuestionContainerFragment && page.getArguments().getInt("key_index") == index && page.isAdded()) {
                Fragment side = page.getChildFragmentManager().findFragmentById(R.id.container);
                // Returns null both while the other side is shown and before the view exists, so
                // waitUntil can poll until the wanted side is ready.
                return type.isInstance(side) && side.getView() != null ? type.cast(side) : null;
            }
        }
        return null;
    }

    /**
     * The answer rows shown on a side of a card.
     */
    private static List<View> answerRows(Fragment side) {
        // Only list children that contain an answer_view count, so the question row is skipped.
        // Only rows laid out as children are found, which is why the screen is configured tall
        // enough to show a whole card.
        RecyclerView list = side.getView().findViewById(R.id.recycler_view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.answer_view) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * A TextView gives its text, and a ViewGroup gives its children's text joined in order with
     * nothing between them. Any other view gives an empty string. For example, TextViews "A " and
     * "deed" in one row give "A deed".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static View row(Fragment side, String answer) {
        for (View row : answerRows(side)) {
            // Matches the whole joined text of the row's answer_view. If no row matches, it throws
            // an AssertionError naming the answer.
            if (answer.equals(text(row.findViewById(R.id.answer_view)))) {
                return row;
            }
        }
        throw new AssertionError("no answer " + answer + " shown");
    }

    /**
     * The question on the front of the card at index.
     */
    private static String question(FragmentActivity activity, int index) {
        // The first child of the front's list holds the question view. This only works while the
        // front of that card is shown, since side returns null otherwise.
        return text(((RecyclerView) side(activity, index, FlashcardFrontFragment.class).getView().findViewById(R.id.recycler_view))
                .getChildAt(0).findViewById(R.id.question));
    }

    /**
     * The stored states of a flashcard in the category, oldest first: correct (null while
     * unanswered) and the answers chosen.
     */
    private List<String> states(int flashcardId) {
        // Reads the rows for this card in category 3, ordered by _id, so the last entry is the
        // newest. Each row becomes a string such as "wrong [11] by 7, unsynced". A null correct
        // gives "unanswered", and answer_ids is shown as stored.
        List<String> states = new ArrayList<>();
        try (Cursor cursor = mContext.getContentResolver().query(DatabaseContract.FlashcardStates.CONTENT_URI,
                new String[]{"correct", "answer_ids", "user_id", "synced"}, "flashcard_id=? AND category_id=?",
                new String[]{String.valueOf(flashcardId), String.valueOf(CATEGORY_ID)}, "_id")) {
            while (cursor.moveToNext()) {
                states.add((cursor.isNull(0) ? "unanswered" : cursor.getInt(0) == 1 ? "correct" : "wrong") + " " + cursor.getString(1)
                        + " by " + cursor.getInt(2) + (cursor.getInt(3) == 1 ? ", synced" : ", unsynced"));
            }
        }
        return states;
    }

    /**
     * Taps the answer with this text on the front of the card at index, then submits it.
     */
    private void answer(ViewPagerActivity pager, int index, String answer) throws InterruptedException {
        // Waits for both answer rows before tapping. Each click is followed by an idle, so what it
        // posts runs before the next step: the selection comes first, then lbl_flip submits it.
        waitUntil(() -> side(pager, index, FlashcardFrontFragment.class) != null && answerRows(side(pager, index, FlashcardFrontFragment.class)).size() == 2);
        FlashcardFrontFragment front = side(pager, index, FlashcardFrontFragment.class);
        row(front, answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        front.getView().findViewById(R.id.lbl_flip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wrongAnswerIsStoredAndTheBackShowsTheRightOne() throws Exception {
        ViewPagerActivity pager = open("flashcard_category", CATEGORY_ID);

        // The cards come shuffled: answer the one shown first wrongly.
        boolean deedCard = question(pager, 0).equals("Which document conveys title?");
        // Picks the ids and answers for whichever card came first. For card 101, the wrong answer
        // "A lease" has answer id 11. For card 102, "The grantee" has answer id 22.
        int flashcardId = deedCard ? 101 : 102;
        String wrong = deedCard ? "A lease" : "The grantee";
        String right = deedCard ? "A deed" : "The grantor";
        answer(pager, 0, wrong);
        // Submitting flips the card, and the back is ready once it shows both answer rows.
        waitUntil(() -> side(pager, 0, FlashcardBackFragment.class) != null && answerRows(side(pager, 0, FlashcardBackFragment.class)).size() == 2);

        // Showing the card reset it; the answer is the latest state, kept for upload.
        List<String> states = states(flashcardId);
        // Only the newest state is checked, since showing the card already wrote an earlier one.
        // It records the wrong answer's id for user 7 and is not yet synced.
        assertEquals("wrong [" + (deedCard ? 11 : 22) + "] by 7, unsynced", states.get(states.size() - 1));
        FlashcardBackFragment back = side(pager, 0, FlashcardBackFragment.class);
        assertEquals("Incorrect", text(back.getView().findViewById(R.id.question_status)));
        // The back marks each answer as right or wrong through the content description of its
        // status view, not through visible text.
        assertEquals("Correct", row(back, right).findViewById(R.id.answer_status_view).getContentDescription());
        assertEquals("Incorrect", row(back, wrong).findViewById(R.id.answer_status_view).getContentDescription());
        // A free order owns the category, so the explanations are open and the card is tagged next.
        View rationale = row(back, right).findViewById(R.id.answer_rationale);
        assertEquals(View.VISIBLE, rationale.getVisibility());
        // endsWith accepts the rationale of either card, whichever was shown first, along with any
        // text before it.
        assertTrue(text(rationale).endsWith("conveys title.") || text(rationale).endsWith("gives the title."));
        assertEquals(View.GONE, back.getView().findViewById(R.id.tooltip_strikethrough).getVisibility());
        assertEquals(View.VISIBLE, back.getView().findViewById(R.id.know_buttons).getVisibility());
    }

    @Test
    public void tappedHotspotShowsTheUsersOwnMarkerUntilTheBackShowsTheResult() throws Exception {
        // A hotspot card whose right region is the left half of a 1000 px wide image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The picture is copied from a drawable into the temporary folder, so the question's img
        // tag can point Picasso, registered above, at a file URI.
        File picture = mFolder.newFile("house.png");
        Files.copy(Paths.get("src/main/res/drawable/ic_target.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The hotspot region spans x 0 to 500 of a 1000-wide image, that is the left half. The
        // card has no answer rows.
        insert(operations, DatabaseContract.Flashcards.CONTENT_URI, "id", 103, "question", "<img src=\"" + picture.toURI() + "\">Tap the driveway.",
                "question_type", "Hotspot", "answers", "[]", "hotspot", "{\"width\":1000,\"x1\":0,\"y1\":0,\"x2\":500,\"y2\":1000}");
        insert(operations, DatabaseContract.ProductAssociations.CONTENT_URI, "id", 3, "category_id", CATEGORY_ID, "asset_id", 103, "asset_type", "V3Flashcard");
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        // start is used rather than open, since open waits for two answer rows, which a hotspot
        // card does not have.
        ViewPagerActivity pager = start("flashcard", 103);
        waitUntil(() -> side(pager, 0, FlashcardFrontFragment.class) != null
                && side(pager, 0, FlashcardFrontFragment.class).getView().findViewById(R.id.hotspot_image) != null);
        View front = side(pager, 0, FlashcardFrontFragment.class).getView();
        View image = front.findViewById(R.id.hotspot_image);
        ImageView target = front.findViewById(R.id.hotspot_target);
        // Picasso hands its loaded pictures on in batches, 200 ms apart.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // A height above zero means the picture has been loaded and laid out, so touch
            // positions can be measured against it.
            return image.getHeight() > 0;
        });

        // Tap the right half: the user's marker shows there, not yet telling right from wrong.
        float x = image.getWidth() * 0.75f;
        // A DOWN at 0 ms and an UP at 50 ms at the same point form one tap.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals(View.VISIBLE, target.getVisibility());
        // The marker's centre, its x plus half its width, must sit on the tap to within 1 px.
        assertEquals(x, target.getX() + target.getWidth() / 2f, 1);
        // On the front, the marker uses the neutral ic_target picture, so it does not yet show
        // whether the tap was right.
        assertEquals(R.drawable.ic_target, shadowOf(target.getDrawable()).getCreatedFromResId());

        View submit = front.findViewById(R.id.lbl_flip);
        // After the tap, the submit control must be both shown and enabled before it is clicked.
        assertTrue(submit.isShown() && submit.isEnabled());
        submit.performClick();
        waitUntil(() -> side(pager, 0, FlashcardBackFragment.class) != null);
        View back = side(pager, 0, FlashcardBackFragment.class).getView();
        // Once the back's marker is visible, the tap shows as incorrect, and a second marker shows
        // the correct region.
        waitUntil(() -> ((ImageView) back.findViewById(R.id.hotspot_target)).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_target_incorrect, shadowOf(((ImageView) back.findViewById(R.id.hotspot_target)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_target_correct, shadowOf(((ImageView) back.findViewById(R.id.hotspot_target_correct)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void finishedQuizCompletesTheCategoryAndOpensItsReview() throws Exception {
        ViewPagerActivity pager = open("quiz", CATEGORY_ID);

        // Answer the deed question right and the other wrong, whichever order they come in. A quiz
        // shows no answer: the next question follows at once.
        ViewPager2 pages = pager.findViewById(R.id.view_pager);
        for (int index = 0; index < 2; index++) {
            // The deed card is answered right and the other card wrong, so card 101 ends correct
            // and card 102 wrong whatever order they come in.
            boolean deedCard = question(pager, index).equals("Which document conveys title?");
            answer(pager, index, deedCard ? "A deed" : "The grantee");
            // A quiz never shows the back of a card.
            assertEquals(null, side(pager, index, FlashcardBackFragment.class));
            // After the first answer the pager must stand on page 1. After the second, the
            // category is completed instead.
            if (index == 0) {
                assertEquals(1, pages.getCurrentItem());
            }
        }
        // The newest states must be correct with answer 12 for card 101 and wrong with answer 22
        // for card 102, both by user 7 and unsynced.
        assertEquals("correct [12] by 7, unsynced", states(101).get(states(101).size() - 1));
        assertEquals("wrong [22] by 7, unsynced", states(102).get(states(102).size() - 1));

        // The last answer completes the category and plays its animation, whose end opens the review.
        try (Cursor cursor = mContext.getContentResolver().query(DatabaseContract.CategoryStates.CONTENT_URI,
                new String[]{"category_status_id"}, "category_id=?", new String[]{String.valueOf(CATEGORY_ID)}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(CategoryStatus.getInstance(mContext).completed, cursor.getInt(0));
        }
        CategoryCompletedTransitionFragment animation = null;
        // Searches the pager's fragments for the completion animation; if several match, the last
        // one is kept.
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoryCompletedTransitionFragment) {
                animation = (CategoryCompletedTransitionFragment) fragment;
            }
        }
        assertNotNull("no category-completed animation", animation);
        assertEquals("Contracts", text(animation.getView().findViewById(R.id.category_name)));
        // Advances the main looper by 5 s so the animation can end. The wait below then catches
        // the review it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> shadowOf(pager).peekNextStartedActivity() != null);
        Intent review = shadowOf(pager).getNextStartedActivity();
        assertNotNull("the quiz opened no review", review);
        // The pager must be finishing, since it hands over to the review.
        assertTrue(pager.isFinishing());
        ViewActivity reviewActivity = Robolectric.buildActivity(ViewActivity.class, review).setup().get();
        // The review loads in the background, so the test waits until the title shows the category
        // name.
        waitUntil(() -> reviewActivity.findViewById(R.id.lbl_quiz_title) != null
                && "Contracts".equals(text(reviewActivity.findViewById(R.id.lbl_quiz_title))));
        Fragment screen = reviewActivity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(screen instanceof QuizReviewFragment);
        RecyclerView list = screen.getView().findViewById(R.id.recycler_view);
        // The review must show one row per quizzed card, two in all.
        waitUntil(() -> list.getChildCount() == 2);
        List<String> results = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            results.add(text(list.getChildAt(i).findViewById(R.id.title)) + ": " + text(list.getChildAt(i).findViewById(R.id.description)));
        }
        // The cards come in shuffled order, so the rows are sorted by their natural string order
        // before being compared.
        results.sort(null);
        assertEquals(List.of("Which document conveys title?: Correct", "Who signs a deed?: Incorrect"), results);
    }

    @Test
    public void categoryNoOrderOfTheUserHoldsOpensTheUpgradeScreenInstead() throws Exception {
        // A second category, sold only with the Premium subscription the user did not buy.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Premium order 5, of type 2, holds only category 4, and no order the user has includes
        // it.
        insert(operations, DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 2, "name", "Subscription");
        add(operations, PurchaseOrderAsset.class, "{\"id\":5,\"name\":\"Premium\",\"purchase_order_type_id\":2,\"google_product_id\":\"premium\","
                + "\"category_ids\":[4]}");
        insert(operations, DatabaseContract.Categories.CONTENT_URI, "id", 4, "name", "Closings", "category_type_id", 1);
        // Card 101 is also linked to category 4, so the locked category has content.
        insert(operations, DatabaseContract.ProductAssociations.CONTENT_URI, "id", 3, "category_id", 4, "asset_id", 101, "asset_type", "V3Flashcard");
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        // Rebuilds the order data, so order 5 and category 4 are known before the category is
        // opened.
        PurchaseOrderHelper.getInstance(mContext).recreateNow();

        NavigationItemAsset item = new NavigationItemAsset();
        item.setNavigationDestination("flashcard_category");
        item.setResourceId(4);
        ViewActivity host = Robolectric.buildActivity(ViewActivity.class).setup().get();
        FragmentFactory.setFragment(host, item);
        // Lets anything FragmentFactory posted to the main looper run before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("the locked category opened nothing", started);
        // No practice opens: the upgrade screen does.
        assertEquals(UpgradeActivity.class.getName(), started.getComponent().getClassName());
        // The navigation item arrives inside a bundle extra, and its destination must begin with
        // "internal_upgrade_fragment_".
        NavigationItemAsset upgrade = started.getBundleExtra(FragmentFactory.KEY_INTENT_EXTRA).getParcelable(FragmentFactory.KEY_NAVIGATION_ITEM_ASSET);
        assertTrue(upgrade.getNavigationDestination(), upgrade.getNavigationDestination().startsWith("internal_upgrade_fragment_"));
    }
}
