/*
 * Robolectric tests that build SplashActivity against a local ApiServer seeded from a temporary
 * folder, then follow the activity it starts: the account screen when no user is signed in, the
 * home screen for a signed-in user, and the onboarding questionnaire when a questionnaire
 * navigation item is stored. setUp writes the questionnaire JSON and calls seed, which
 * UserAccountActivityTest also reuses. tearDown waits for content sync before it clears the host
 * property and stops the server. The static start helper and next poll the main looper, sleeping
 * between idles so work off the main looper can finish. openOnboarding, begin and answer are
 * called in that order, so each questionnaire test walks its screens step by step.
 */
package com.qualadex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.TestContent;
import com.qualadex.android.UserHelper;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.fragment.QuestionnaireDatePickerFragment;
import com.qualadex.android.fragment.QuestionnaireQuestionMCFragment;
import com.qualadex.android.fragment.QuestionnaireQuestionSATAFragment;
import com.qualadex.android.fragment.QuestionnaireSummaryFragment;
import com.qualadex.android.fragment.QuestionnaireWelcomeFragment;
import com.qualadex.android.fragment.WelcomeFragment;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.ui.ContentSmartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import stubserver.ApiServer;

/**
 * The start: the launcher runs its loader against the API server stand-in and routes a new user to
 * the welcome screen and a signed-in user to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * A fresh folder for each test holds the files the server serves: setUp writes
     * questionnaires/3.json into it and seed writes users.json.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * The Robolectric application, used for the content inserts, the sign-in and the checks on the
     * stored user.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Started through seed in setUp and stopped in tearDown.
     */
    private ApiServer mServer;

    /** The onboarding questionnaire that openOnboarding opened. */
    private ActivityController<QuestionnaireOnboardingActivity> mOnboarding;

    /**
     * An onboarding questionnaire whose first answer decides the second question, and the second
     * answer the classification; a licensed agent is then asked a date.
     */
    private static final String ONBOARDING = "{\"id\":3,\"welcome_html\":\"<p>Tell us about you</p>\",\"questions\":["
            + "{\"id\":12,\"flashcard\":{\"id\":12,\"question\":\"What do you do?\",\"answers\":["
            + "{\"content\":\"Broker\",\"next_question\":13},{\"content\":\"Agent\",\"next_question\":14},"
            + "{\"content\":\"Teacher\",\"next_question\":16}]}},"
            + "{\"id\":13,\"flashcard\":{\"id\":13,\"question\":\"How many agents work for you?\",\"answers\":["
            + "{\"content\":\"1-5\",\"classification\":\"Small Broker\"},{\"content\":\"6+\",\"classification\":\"Large Broker\"}]},"
            + "\"summary_html\":\"<p>Your brokerage plan</p>\"},"
            + "{\"id\":14,\"flashcard\":{\"id\":14,\"question\":\"Are you licensed?\",\"answers\":["
            + "{\"content\":\"Yes\",\"classification\":\"Agent\",\"next_question\":15},{\"content\":\"No\",\"classification\":\"Student\"}]},"
            + "\"summary_html\":\"<p>Your agent plan</p>\"},"
            + "{\"id\":15,\"flashcard\":{\"id\":15,\"question\":\"When were you licensed?\",\"question_type\":\"Date Picker\","
            + "\"answers\":[{\"content\":\"MM/yyyy\"}]}},"
            + "{\"id\":16,\"flashcard\":{\"id\":16,\"question\":\"What do you teach?\",\"answers\":["
            + "{\"content\":\"Law\",\"correct\":true},{\"content\":\"Finance\",\"correct\":true}]},"
            + "\"summary_html\":\"<p>Your teaching plan</p>\"}]}";

    @Before
    public void setUp() throws Exception {
        // The questionnaires directory must exist before writeString, which does not create parent
        // directories and would throw.
        Files.createDirectories(mFolder.getRoot().toPath().resolve("questionnaires"));
        // The file name 3.json matches resource_id 3 of the navigation item that onboardingIntent
        // inserts, and the questionnaire's own id in the JSON.
        Files.writeString(mFolder.getRoot().toPath().resolve("questionnaires/3.json"), ONBOARDING);
        // seed writes users.json into the same folder, so the server starts with both files in
        // place.
        mServer = seed(mContext, mFolder.getRoot().toPath());
    }

    /**
     * Starts the API server stand-in on content (where Ann, password secret1, is a known user),
     * points the app at it and stores the content the app ships with.
     */
    public static ApiServer seed(Context context, Path content) throws Exception {
        // The single user entry that the sign-in, log-in and wrong-password tests authenticate
        // against.
        Files.writeString(content.resolve("users.json"), "[{\"email\":\"ann@example.com\",\"password\":\"secret1\",\"first_name\":\"Ann\"}]");
        // The base address is read back through url() rather than built from the port passed here.
        ApiServer server = ApiServer.start(0, content);
        // A system property is process-wide, so tearDown must clear it, and
        // backDuringTheFirstLoadAsksToExit overrides it with a silent socket.
        System.setProperty("qualadex.api.host", server.url());
        // The content the app ships with: the app record, sold by subscription, and its one plan.
        insert(context, DatabaseContract.Apps.CONTENT_URI, "id", 1, "product_name", "Qualadex", "purchase_order_type_name", "Subscription");
        // The id 2 here is the purchase_order_type_id that the plan below refers to.
        insert(context, DatabaseContract.PurchaseOrderTypes.CONTENT_URI, "id", 2, "name", "Subscription");
        // purchase_order_type_id 2 ties the Premium plan to the Subscription type inserted just
        // above.
        insert(context, DatabaseContract.PurchaseOrders.CONTENT_URI, "id", 5, "name", "Premium", "purchase_order_type_id", 2, "google_product_id", "premium");
        return server;
    }

    /**
     * Takes alternating column names and values: insert(ctx, uri, "id", 5, "name", "Premium")
     * stores id "5" and name "Premium". Every value goes in as a String through String.valueOf. An
     * odd-length list throws ArrayIndexOutOfBoundsException when it reads the value for the last
     * name, and a name that is not a String throws ClassCastException.
     */
    static void insert(Context context, Uri uri, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        // The Uri that insert returns is ignored.
        context.getContentResolver().insert(uri, values);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Waits for pending content sync before the host property is cleared and the server
        // stopped, so sync still under way can reach the server.
        TestContent.awaitContentSync();
        System.clearProperty("qualadex.api.host");
        mServer.stop();
    }

    /**
     * Runs the launcher until its loader has routed it, and returns the intent it started.
     */
    static ShadowActivity.IntentForResult start(SplashActivity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // Polls for at most 600 rounds of 50 ms, about 30 s. peek leaves the intent queued, so the
        // loop only tests for it.
        for (int i = 0; i < 600 && shadow.peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(50);
            // Idling after each sleep delivers anything the launcher posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // get removes the intent from the queue, so calling start again after receiveResult
        // returns only the next intent the launcher starts.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertNotNull("the splash screen routed nowhere", started);
        return started;
    }

    @Test
    public void coldStartWithoutUserOpensTheWelcomeScreen() throws Exception {
        // setup() runs the activity through create, start and resume, which sets off the
        // launcher's routing.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ShadowActivity.IntentForResult started = start(activity);

        assertEquals(UserAccountActivity.class.getName(), started.intent.getComponent().getClassName());
        // With no signed-in user the launcher opens UserAccountActivity for result with request
        // code 71.
        assertEquals(71, started.requestCode);
        // The navigation asset is nested in a bundle extra under KEY_INTENT_EXTRA, not stored as a
        // direct extra of the intent.
        NavigationItemAsset item = started.intent.getBundleExtra(FragmentFactory.KEY_INTENT_EXTRA)
                .getParcelable(FragmentFactory.KEY_NAVIGATION_ITEM_ASSET);
        // The asset's own extra bundle carries key_user_action 105.
        assertEquals(105, item.getExtraBundle().getInt("key_user_action"));

        // The account screen it opens shows the welcome screen.
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class, started.intent).setup().get();
        // Idle so the transaction that puts the welcome fragment into the container is run before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = account.getSupportFragmentManager().findFragmentById(R.id.container);
        // Prints the screen that was reached to the test output; the line itself asserts nothing.
        System.out.println("The start reached " + account.getClass().getSimpleName() + " showing " + screen.getClass().getSimpleName());
        assertTrue(screen instanceof WelcomeFragment);
    }

    @Test
    public void signedInUserIsRoutedHome() throws Exception {
        // The user is stored before the launcher is built, so its routing finds an active user.
        TestContent.signIn(mContext, "ann@example.com", "secret1");

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent started = start(activity).intent;
        assertEquals(HomeWidgetActivity.class.getName(), started.getComponent().getClassName());
        // The CLEAR_TASK flag means home replaces the launcher's task instead of being stacked on
        // top of it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void reviewIsShownForTheUsersSegment() {
        // The product var is keyed by the splash_screen_text string and holds a JSON list of
        // segment and text pairs.
        insert(mContext, DatabaseContract.ProductVars.CONTENT_URI, "key", mContext.getString(R.string.splash_screen_text),
                "value", "[{\"segment\":\"paid\",\"text\":\"For paid users\"},{\"segment\":\"free\",\"text\":\"Passed first try\"}]");
        TestContent.signIn(mContext, "ann@example.com", "secret1");

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // A user without a purchase is in the free segment.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.review).getVisibility());
        // The free entry is shown even though the paid entry comes first, so the text is chosen by
        // the user's segment, not by its position in the list.
        assertEquals("Passed first try", ((TextView) activity.findViewById(R.id.text)).getText().toString());
    }

    /**
     * Signs Ann (no classification yet) in with the onboarding questionnaire pending, starts the
     * launcher and opens the questionnaire it routes to; returns it showing its welcome screen.
     */
    private QuestionnaireOnboardingActivity openOnboarding(SplashActivity[] splash) throws Exception {
        // Kept in mOnboarding so welcomeScreenStaysWhenTheQuestionnaireIsRecreated can recreate
        // this same activity.
        mOnboarding = Robolectric.buildActivity(QuestionnaireOnboardingActivity.class, onboardingIntent(splash)).setup();
        QuestionnaireOnboardingActivity questionnaire = mOnboarding.get();
        // Passing null as shown makes next return the first screen that has a view; its trimmed
        // details text must be the text that welcome_html renders to.
        assertEquals("Tell us about you", ((TextView) next(questionnaire, null).getView().findViewById(R.id.details)).getText().toString().trim());
        return questionnaire;
    }

    /**
     * Signs Ann in with the onboarding questionnaire pending and returns the intent that the
     * launcher opens it with.
     */
    private Intent onboardingIntent(SplashActivity[] splash) throws Exception {
        // A navigation item pointing at questionnaire resource 3, the file written in setUp; with
        // it stored, the signed-in user is routed to the questionnaire.
        insert(mContext, DatabaseContract.NavigationItems.CONTENT_URI, "id", 40, "name", "Onboarding", "navigation_destination", "questionnaire",
                "resource_id", 3);
        TestContent.signIn(mContext, "ann@example.com", "secret1");
        // The launcher is put into splash[0] so a caller can later hand the questionnaire's result
        // back to it.
        splash[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult started = start(splash[0]);
        // The request code is 79 here, against 71 for the account screen.
        assertEquals(79, started.requestCode);
        return started.intent;
    }

    /**
     * Waits until the questionnaire shows a screen other than shown, and returns it.
     */
    private static Fragment next(QuestionnaireOnboardingActivity activity, Fragment shown) throws InterruptedException {
        // At most 600 rounds of 50 ms, about 30 s, before it fails.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            // A screen counts only once its view exists and it is not shown. This skips both the
            // old fragment still in the container and a fragment that was added but has no view
            // yet.
            if (screen != null && screen != shown && screen.getView() != null) {
                return screen;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the questionnaire showed no next screen");
    }

    /**
     * Taps Begin on the questionnaire's welcome screen and returns its first question.
     */
    private static Fragment begin(QuestionnaireOnboardingActivity questionnaire) throws InterruptedException {
        // The container is read after the click but before any idle, so it still holds the welcome
        // screen, and next waits past it.
        questionnaire.findViewById(R.id.begin_button).performClick();
        return next(questionnaire, questionnaire.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /**
     * Taps the answer of the shown question, after checking the question, and returns the next screen.
     */
    private static Fragment answer(QuestionnaireOnboardingActivity activity, Fragment shown, String question, String answer)
            throws InterruptedException {
        // Only multiple-choice screens are answered this way; the date and select-all screens are
        // driven by their tests directly.
        assertTrue(shown instanceof QuestionnaireQuestionMCFragment);
        View view = shown.getView();
        // The question text sits in the ContentSmartView's rendered view, not in the
        // ContentSmartView itself.
        assertEquals(question, ((TextView) ((ContentSmartView) view.findViewById(R.id.question)).getRenderedView()).getText().toString());
        ViewGroup answers = view.findViewById(R.id.answers);
        for (int i = 0; i < answers.getChildCount(); i++) {
            // Answers are matched by exact button text, for example "6+", and the first match is
            // tapped.
            if (((Button) answers.getChildAt(i)).getText().toString().equals(answer)) {
                answers.getChildAt(i).performClick();
                return next(activity, shown);
            }
        }
        throw new AssertionError("no answer " + answer);
    }

    @Test
    public void onboardingQuestionnaireRunsToItsSummaryAndStoresTheClassification() throws Exception {
        // A one-element array lets openOnboarding return the launcher it built alongside the
        // questionnaire.
        SplashActivity[] splash = new SplashActivity[1];
        QuestionnaireOnboardingActivity questionnaire = openOnboarding(splash);

        Fragment screen = begin(questionnaire);
        // Broker has next_question 13, so the brokerage question follows.
        screen = answer(questionnaire, screen, "What do you do?", "Broker");
        // The "6+" answer has classification Large Broker and no next_question, so the summary
        // comes next.
        screen = answer(questionnaire, screen, "How many agents work for you?", "6+");

        assertTrue(screen instanceof QuestionnaireSummaryFragment);
        // The web view's content description holds the raw summary_html of question 13, tags
        // included.
        assertEquals("<p>Your brokerage plan</p>", screen.getView().findViewById(R.id.content_web_view).getContentDescription());
        // The classification of the last answer is stored on the active user.
        assertEquals("Large Broker", AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext)).getClassification());

        // "Let's go" closes it with RESULT_OK, and the launcher routes on home.
        screen.getView().findViewById(R.id.begin_button).performClick();
        assertTrue(questionnaire.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(questionnaire).getResultCode());
        // Hands the questionnaire's result intent to the launcher, which then starts its next
        // route; start below returns that route.
        shadowOf(splash[0]).receiveResult(questionnaire.getIntent(), Activity.RESULT_OK, shadowOf(questionnaire).getResultIntent());
        assertEquals(HomeWidgetActivity.class.getName(), start(splash[0]).intent.getComponent().getClassName());
    }

    @Test
    public void dateQuestionSubmitsOnlyAfterADateIsPicked() throws Exception {
        QuestionnaireOnboardingActivity questionnaire = openOnboarding(new SplashActivity[1]);
        Fragment screen = begin(questionnaire);
        screen = answer(questionnaire, screen, "What do you do?", "Agent");
        // Agent leads to question 14, and Yes leads to question 15, whose question_type is Date
        // Picker.
        screen = answer(questionnaire, screen, "Are you licensed?", "Yes");
        assertTrue(screen instanceof QuestionnaireDatePickerFragment);
        View submit = screen.getView().findViewById(R.id.button_submit);
        assertEquals("Submit", ((TextView) submit).getText().toString());
        // Submit starts disabled while no date has been picked.
        assertFalse(submit.isEnabled());

        // Pick a date: the field shows it and Submit turns on.
        screen.getView().findViewById(R.id.date_input).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle so the positive button's effect on the field and on Submit has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((TextView) screen.getView().findViewById(R.id.date_input)).getText().toString().isEmpty());
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Question 15 has no next_question, so submitting leads to a summary.
        assertTrue(next(questionnaire, screen) instanceof QuestionnaireSummaryFragment);
    }

    @Test
    public void selectAllQuestionContinuesOnlyWithAnAnswerSelected() throws Exception {
        QuestionnaireOnboardingActivity questionnaire = openOnboarding(new SplashActivity[1]);
        Fragment screen = begin(questionnaire);
        // Teacher leads to question 16, whose answers are marked correct rather than given a
        // classification.
        screen = answer(questionnaire, screen, "What do you do?", "Teacher");
        assertTrue(screen instanceof QuestionnaireQuestionSATAFragment);
        View next = screen.getView().findViewById(R.id.btn_next);
        assertEquals("Continue", ((TextView) next).getText().toString());
        // It starts as the screen's own disabled state: off and dimmed.
        assertFalse(next.isEnabled());
        // An alpha of 0.3 is the dimmed look; it goes back to 1 once an answer is selected.
        assertEquals(0.3f, next.getAlpha(), 0.001f);

        ViewGroup answers = screen.getView().findViewById(R.id.answers);
        // Selecting the first answer, Law, is enough to enable Continue.
        answers.getChildAt(0).performClick();
        assertTrue(next.isEnabled());
        assertEquals(1f, next.getAlpha(), 0.001f);
        next.performClick();
        assertTrue(next(questionnaire, screen) instanceof QuestionnaireSummaryFragment);
    }

    @Test
    public void goingBackRemovesTheLastAnswer() throws Exception {
        QuestionnaireOnboardingActivity questionnaire = openOnboarding(new SplashActivity[1]);
        Fragment screen = begin(questionnaire);
        screen = answer(questionnaire, screen, "What do you do?", "Broker");

        // Back to the first question: answered again, it leads to the other second question.
        questionnaire.findViewById(R.id.card_previous).performClick();
        // next waits past the brokerage question until the first question is shown again.
        screen = next(questionnaire, screen);
        screen = answer(questionnaire, screen, "What do you do?", "Agent");
        screen = answer(questionnaire, screen, "Are you licensed?", "No");
        // Student, the classification of the No answer on the Agent path, is what ends up stored.
        assertEquals("Student", AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext)).getClassification());
    }

    /**
     * Recreated on its welcome screen, as after a rotation, the questionnaire keeps that screen
     * when its loader delivers again, with the navigation cards hidden, and never shows its summary.
     */
    @Test
    public void welcomeScreenStaysWhenTheQuestionnaireIsRecreated() throws Exception {
        openOnboarding(new SplashActivity[1]);
        // The log is cleared so that only events logged after the recreation are searched.
        ShadowLog.clear();
        // recreate destroys the activity and rebuilds it from its saved state.
        QuestionnaireOnboardingActivity questionnaire = mOnboarding.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(questionnaire.getSupportFragmentManager().findFragmentById(R.id.container) instanceof QuestionnaireWelcomeFragment);
        // INVISIBLE rather than GONE, so the hidden card keeps its space in the layout.
        assertEquals(View.INVISIBLE, questionnaire.findViewById(R.id.card_next).getVisibility());
        String summaryViewed = mContext.getString(R.string.event_viewed_onboarding_summary_page);
        // The summary-viewed event name comes from resources and is searched for in every log
        // message.
        assertFalse("the summary showed", ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(summaryViewed)));
    }

    /** Back while the first load still waits on the server asks to exit, as on the welcome screen. */
    @Test
    public void backDuringTheFirstLoadAsksToExit() throws Exception {
        // The intent is obtained while the host still points at the working server.
        Intent intent = onboardingIntent(new SplashActivity[1]);
        // A loopback socket with backlog 1 that never calls accept, so the questionnaire's request
        // gets no reply and its first load stays pending; try-with-resources closes the socket at
        // the end.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Overrides the host only for the questionnaire built below; tearDown later clears the
            // property and stops the real server.
            System.setProperty("qualadex.api.host", "http://127.0.0.1:" + silent.getLocalPort());
            QuestionnaireOnboardingActivity questionnaire = Robolectric.buildActivity(QuestionnaireOnboardingActivity.class, intent)
                    .setup().get();
            // Back is pressed right after setup, while the load is still waiting on the silent
            // socket.
            questionnaire.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();

            // The exit confirmation is a CustomDialogFragment among the manager's fragments.
            assertTrue("the exit confirmation shows",
                    questionnaire.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CustomDialogFragment));
        }
    }
}
