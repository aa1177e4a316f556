/*
 * Robolectric tests that build a custom quiz through the home screen's widget and its three-step
 * builder, against an ApiServer started for each test on a temporary folder holding one user.
 * setUp starts the server, points the app at it through a system property, marks the network
 * online, signs in, and stores the catalog in one batch: a purchase order with the Custom Quizzes
 * feature, category 3 with two flashcards tied to it by product associations 1 and 2, and
 * dashboard 1 with a custom_quiz widget. The helpers find views by their shown text: texts gathers
 * visible text, rows and tapRow work on the list of whatever fragment sits in the container, and
 * openHome, openBuilder and toStepThree must run in that order to reach each step. tearDown clears
 * the property and stops the server.
 */
package com.qualadex.android.fragment;

import static com.qualadex.android.TestContent.add;
import static com.qualadex.android.TestContent.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.TestContent;
import com.qualadex.android.activity.ViewActivity;
import com.qualadex.android.activity.ViewPagerActivity;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.AppDashboardAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationGroupAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.provider.DatabaseContract;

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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Building a custom quiz from the home screen's custom_quiz widget: its create button opens the
 * builder (ViewActivity with internal_user_quiz_builder), whose three steps pick the questions'
 * sources, the categories and the name and count; creating posts the quiz to the quiz service (the
 * API stand-in), and the user's quiz list shows it and opens its questions.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class CustomQuizTest {

    /**
     * A fresh folder for each test holds the server's users.json and is deleted afterwards.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Context mContext = RuntimeEnvironment.getApplication();

    private ApiServer mServer;

    @Before
    public void setUp() throws Exception {
        Path content = mFolder.getRoot().toPath();
        Files.writeString(content.resolve("users.json"), "[{\"email\":\"ann@example.com\",\"password\":\"secret1\",\"first_name\":\"Ann\"}]");
        // Port 0 lets the server take any free port; its url() is what the app is pointed at.
        mServer = ApiServer.start(0, content);
        // The device is online: the builder posts only then.
        ConnectivityManager connectivity = mContext.getSystemService(ConnectivityManager.class);
        // Active network with the internet capability: the app treats the device as online.
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // Set before signIn so that request, and every later post, goes to this test's server;
        // tearDown clears it so it does not carry over to other tests in the same JVM.
        System.setProperty("qualadex.api.host", mServer.url());
        // Signs in with the credentials written to users.json above.
        TestContent.signIn(mContext, "ann@example.com", "secret1");

        // Collects every catalog row so they are all applied in one applyBatch call below.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The app record has no default quiz image: valid content.
        insert(operations, DatabaseContract.Apps.CONTENT_URI, "id", 1, "product_name", "Qualadex", "purchase_order_type_name", "Subscription");
        insert(operations, DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 1, "name", "Free");
        // The purchase order grants category 3, navigation item 31 and the "Custom Quizzes"
        // feature.
        add(operations, PurchaseOrderAsset.class, "{\"id\":10,\"name\":\"Free\",\"purchase_order_type_id\":1,\"category_ids\":[3],\"navigation_item_ids\":[31],"
                + "\"features\":[\"Custom Quizzes\"]}");
        // Category type 1 holds Contracts, with two questions; the widget's item names that type.
        insert(operations, DatabaseContract.Categories.CONTENT_URI, "id", 3, "name", "Contracts", "category_type_id", 1, "parent_category_id", 0);
        // Each flashcard has one correct answer out of two, with num_selections 1.
        insert(operations, DatabaseContract.Flashcards.CONTENT_URI, "id", 101, "question", "Which document conveys title?",
                "question_type", "Multiple Choice", "num_selections", 1, "answers",
                "[{\"id\":11,\"content\":\"A lease\",\"correct\":false,\"sort_order\":1},{\"id\":12,\"content\":\"A deed\",\"correct\":true,\"sort_order\":2}]");
        insert(operations, DatabaseContract.Flashcards.CONTENT_URI, "id", 102, "question", "Who signs a deed?",
                "question_type", "Multiple Choice", "num_selections", 1, "answers",
                "[{\"id\":21,\"content\":\"The grantor\",\"correct\":true,\"sort_order\":1},{\"id\":22,\"content\":\"The grantee\",\"correct\":false,\"sort_order\":2}]");
        // Associations 1 and 2 tie flashcards 101 and 102 to category 3; a stored quiz records
        // them in product_association_ids, so the unanswered test expects only "2".
        insert(operations, DatabaseContract.ProductAssociations.CONTENT_URI, "id", 1, "category_id", 3, "asset_id", 101, "asset_type", "V3Flashcard");
        insert(operations, DatabaseContract.ProductAssociations.CONTENT_URI, "id", 2, "category_id", 3, "asset_id", 102, "asset_type", "V3Flashcard");
        // Dashboard 1 holds the custom quiz widget, whose group holds the user's quizzes item.
        add(operations, NavigationGroupAsset.class, "{\"id\":5,\"name\":\"custom_quizzes\"}");
        // Item 31, in group 5 with destination custom_quiz, is the one the test later loads by
        // that destination to open the user's quiz list.
        add(operations, NavigationItemAsset.class, "{\"id\":31,\"name\":\"My quizzes\",\"navigation_group_id\":5,\"order\":1,"
                + "\"navigation_destination\":\"custom_quiz\",\"resource_id\":1}");
        add(operations, AppDashboardAsset.class, "{\"id\":1,\"name\":\"Main\"}");
        // The widget of type custom_quiz sits on dashboard 1, which openHome opens through
        // resource id 1.
        add(operations, DashboardWidgetAsset.class, "{\"id\":51,\"name\":\"Custom quizzes\",\"widget_type\":\"custom_quiz\","
                + "\"navigation_group_id\":5,\"app_dashboard_id\":1,\"order\":1}");
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        // Runs after the batch so all the purchase-order rows are stored first.
        PurchaseOrderHelper.getInstance(mContext).recreateNow();
    }

    @After
    public void tearDown() {
        System.clearProperty("qualadex.api.host");
        mServer.stop();
    }

    /**
     * Up to 200 checks, sleeping 25 ms and draining the main looper before each recheck, about 5 s
     * at most; on timeout it returns and the caller's assertion fails.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The non-empty texts shown under a view, in layout order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Adds a view's own text only when it is visible and not empty.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Recurses only into visible groups, so hidden subtrees add nothing; depth-first order
        // gives layout order, so a source row reads as ["2", "All"].
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static Fragment screen(FragmentActivity activity) {
        // The builder swaps its step fragments in R.id.container, so this returns the step
        // currently shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The rows of the screen's list, each as its shown texts.
     */
    private static List<List<String>> rows(Fragment screen) {
        // Reads only the list's laid-out children; the class's h1200dp screen height leaves room
        // for every row here.
        ViewGroup list = screen.getView().findViewById(R.id.recycler_view);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Clicks the first row whose shown texts include the label, then drains the looper so the
     * click's effects run; if none match, the error lists the rows that were there.
     */
    private static void tapRow(Fragment screen, String label) {
        ViewGroup list = screen.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(label)) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + label + " in " + rows(screen));
    }

    /**
     * The home screen's dashboard with the custom quiz widget, its create button shown.
     */
    private ViewActivity openHome() throws InterruptedException {
        // Dashboard destination with resource id 1, the dashboard that holds the widget.
        NavigationItemAsset tab = new NavigationItemAsset();
        tab.setNavigationDestination("dashboard");
        tab.setResourceId(1);
        ViewActivity home = Robolectric.buildActivity(ViewActivity.class, new Intent(mContext, ViewActivity.class)
                .putExtra(FragmentFactory.KEY_INTENT_EXTRA, FragmentFactory.buildIntentBundle(tab, null))).setup().get();
        // The dashboard loads its widgets asynchronously, so the create button appears only after
        // the wait.
        waitUntil(() -> home.findViewById(R.id.btn_create_quiz) != null);
        return home;
    }

    /**
     * Taps the custom quiz widget's create button on the home screen and opens the builder it starts.
     */
    private ViewActivity openBuilder() throws InterruptedException {
        ViewActivity home = openHome();
        assertEquals("Create a quiz", ((TextView) home.findViewById(R.id.btn_create_quiz)).getText().toString());
        home.findViewById(R.id.btn_create_quiz).performClick();
        // The click starts the builder; Robolectric records the intent and the builder is built
        // from it next.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("the create button opened nothing", started);
        ViewActivity builder = Robolectric.buildActivity(ViewActivity.class, started).setup().get();
        // Waits until step one is shown and its source list has rows.
        waitUntil(() -> screen(builder) instanceof CustomQuizBuilderStepOneFragment && !rows(screen(builder)).isEmpty());
        return builder;
    }

    /**
     * Step 1 with the source tapped, which turns Continue on, step 2 with all of the categories
     * (each row showing count questions), and the third step shown.
     */
    private Fragment toStepThree(ViewActivity builder, String source, String count) throws InterruptedException {
        Fragment step = screen(builder);
        assertEquals(List.of("Step 1 of 3"), texts(step.getView().findViewById(R.id.step)));
        View continueButton = step.getView().findViewById(R.id.continue_button);
        // Continue stays disabled until a source row is tapped.
        assertFalse("Continue before a source is chosen", continueButton.isEnabled());
        tapRow(step, source);
        assertTrue("Continue after a source is chosen", continueButton.isEnabled());
        continueButton.performClick();
        waitUntil(() -> screen(builder) instanceof CustomQuizBuilderStepTwoFragment && !rows(screen(builder)).isEmpty());
        step = screen(builder);
        // Step 2 lists "All" and then "Contracts", each with the count of questions from the
        // chosen source; Continue is pressed with that default selection.
        assertEquals(List.of(List.of(count, "All"), List.of(count, "Contracts")), rows(step));
        step.getView().findViewById(R.id.continue_button).performClick();
        // Step three is ready once its continue_count shows the same count as step 2's rows.
        waitUntil(() -> screen(builder) instanceof CustomQuizBuilderStepThreeFragment
                && count.equals(((TextView) screen(builder).getView().findViewById(R.id.continue_count)).getText().toString()));
        return screen(builder);
    }

    @Test
    public void quizBuiltInThreeStepsIsPostedListedAndOpensItsQuestions() throws Exception {
        ViewActivity builder = openBuilder();
        // The sources of step 1, counted over the widget's category type.
        assertTrue(rows(screen(builder)).toString(), rows(screen(builder)).contains(List.of("2", "All")));

        // Both flashcards count as "All", so every row shows 2.
        Fragment step = toStepThree(builder, "All", "2");
        ((EditText) step.getView().findViewById(R.id.test_name)).setText("Deeds");
        step.getView().findViewById(R.id.continue_button).performClick();
        // Creating posts the quiz and then closes the builder; the assert after it fails if the
        // wait ran out.
        waitUntil(builder::isFinishing);
        assertTrue("the builder stayed open", builder.isFinishing());

        // The quiz service gave the quiz its id and category; the app keeps it.
        try (Cursor cursor = mContext.getContentResolver().query(DatabaseContract.UserQuiz.CONTENT_URI,
                new String[]{"quiz_name", "product_association_ids", "category_id"}, null, null, null)) {
            // The stored quiz holds both association ids, comma-separated, and a positive category
            // id from the service's reply.
            assertTrue(cursor.moveToFirst());
            assertEquals("Deeds", cursor.getString(0));
            assertEquals(2, cursor.getString(1).split(",").length);
            assertTrue(cursor.getInt(2) > 0);
        }

        // The user's quizzes, opened as the widget's header opens them.
        NavigationItemAsset quizzes = AssetHelper.loadNavigationItems(mContext, "custom_quiz").get(0);
        // Opened with the same bundle the widget's item would carry, so the quiz list shows as it
        // does from the app.
        ViewActivity list = Robolectric.buildActivity(ViewActivity.class, new Intent(mContext, ViewActivity.class)
                .putExtra(FragmentFactory.KEY_INTENT_EXTRA, FragmentFactory.buildIntentBundle(quizzes, null))).setup().get();
        waitUntil(() -> screen(list) instanceof CustomQuizListFragment && !rows(screen(list)).isEmpty());
        // A quiz created through the builder is listed with the "(Test)" suffix.
        assertTrue(rows(screen(list)).toString(), rows(screen(list)).get(0).contains("Deeds (Test)"));

        tapRow(screen(list), "Deeds (Test)");
        Intent started = shadowOf(list).getNextStartedActivity();
        assertNotNull("the quiz opened nothing", started);
        assertEquals(ViewPagerActivity.class.getName(), started.getComponent().getClassName());
        ViewPagerActivity questions = Robolectric.buildActivity(ViewPagerActivity.class, started).setup().get();
        // Waits for either question, so the check does not depend on which one the pager shows
        // first.
        waitUntil(() -> texts(questions.findViewById(android.R.id.content)).stream()
                .anyMatch(t -> t.equals("Which document conveys title?") || t.equals("Who signs a deed?")));
        List<String> shown = texts(questions.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.contains("Which document conveys title?") || shown.contains("Who signs a deed?"));
    }

    @Test
    public void unansweredSourceBuildsAQuizOfUnansweredQuestionsOnly() throws Exception {
        // The first question is answered; only the second (product association 2) is unanswered.
        insert(mContext, DatabaseContract.FlashcardStates.CONTENT_URI, "flashcard_id", 101, "category_id", 3, "correct", 0,
                "flashcard_status_id", 2, "mobile_created_at", 1);
        // A state row for flashcard 101 marks it answered, so the Unanswered source counts only
        // flashcard 102.
        ViewActivity builder = openBuilder();
        assertTrue(rows(screen(builder)).toString(), rows(screen(builder)).contains(List.of("1", "Unanswered")));

        Fragment step = toStepThree(builder, "Unanswered", "1");
        ((EditText) step.getView().findViewById(R.id.test_name)).setText("New ones");
        step.getView().findViewById(R.id.continue_button).performClick();
        waitUntil(builder::isFinishing);

        try (Cursor cursor = mContext.getContentResolver().query(DatabaseContract.UserQuiz.CONTENT_URI,
                new String[]{"quiz_name", "product_association_ids"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("New ones", cursor.getString(0));
            // Only association 2, the one for flashcard 102, is stored.
            assertEquals("2", cursor.getString(1));
        }
    }

    @Test
    public void widgetShowsTheUsersQuizzesAndAtItsLimitTheLimitDialog() throws Exception {
        // The limit is read from a product variable keyed by the string resource, here 2.
        insert(mContext, DatabaseContract.ProductVars.CONTENT_URI, "key", mContext.getString(R.string.custom_quiz_limit), "value", "2");
        // review_after_finish 1 shows as "(Test)" and 0 as "(Tutor)"; both quizzes exist before
        // the home screen opens, which fills the limit of 2.
        insert(mContext, DatabaseContract.UserQuiz.CONTENT_URI, "id", 1, "quiz_name", "Deeds", "product_association_ids", "1,2",
                "review_after_finish", 1, "category_id", 1000000, "mobile_created_at", 1);
        insert(mContext, DatabaseContract.UserQuiz.CONTENT_URI, "id", 2, "quiz_name", "Signers", "product_association_ids", "2",
                "review_after_finish", 0, "category_id", 1000001, "mobile_created_at", 2);
        ViewActivity home = openHome();

        ViewGroup cards = home.findViewById(R.id.recycler_view);
        // The later row (id 2, mobile_created_at 2) is listed first.
        assertEquals(List.of("Signers (Tutor)", "Deeds (Test)"), texts(cards));
        // The card's lock icon is hidden for this user.
        assertEquals(View.GONE, cards.getChildAt(0).findViewById(R.id.img_lock).getVisibility());
        // A card opens its quiz as the quiz list does.
        cards.getChildAt(1).performClick();
        // The second card is Deeds; its click starts the same question pager the quiz list uses.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("the card opened nothing", started);
        assertEquals(ViewPagerActivity.class.getName(), started.getComponent().getClassName());

        // Two quizzes reach the limit of two: the create button explains instead of building.
        home.findViewById(R.id.btn_create_quiz).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The limit shows a CustomDialogFragment, and no activity is started.
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CustomDialogFragment));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void quizWithoutNameIsRefused() throws Exception {
        ViewActivity builder = openBuilder();
        Fragment step = toStepThree(builder, "All", "2");

        // The name field was left empty, so Continue must refuse.
        step.getView().findViewById(R.id.continue_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The error is set on the TextInputLayout around the name field, and the builder stays
        // open.
        assertEquals("Required", ((TextInputLayout) step.getView().findViewById(R.id.test_name_layout)).getError().toString());
        assertFalse(builder.isFinishing());
        // A count of 0 shows that nothing was stored, or kept from the service, after the refused
        // create.
        try (Cursor cursor = mContext.getContentResolver().query(DatabaseContract.UserQuiz.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
