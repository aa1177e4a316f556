/*
 * Runs a questionnaire one screen at a time, driven by a QuestionnaireLoader kept under loader id
 * 0. onCreate reads the type, catalog page or transition, and analytics properties from the
 * navigation item's extra bundle, then starts the first load. Each result reaches onLoadFinished,
 * which stores the questionnaire, picks a welcome, date picker, single choice, multiple choice or
 * summary fragment, swaps it into the container and shows or hides the previous and next cards.
 * Fragments report answers through the QuestionnaireCallbacks methods, which store the response on
 * the current question and restart the loader forward or back. The type decides whether a welcome
 * screen exists, how back and finish behave, and what is tracked in onDestroy.
 */
package com.qualadex.android.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.qualadex.android.ChecklistHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.QuestionnaireCallbacks;
import com.qualadex.android.QuestionnaireHelper;
import com.qualadex.android.QuestionnaireNavigation;
import com.qualadex.android.R;
import com.qualadex.android.TransitionHelper;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.fragment.QuestionnaireBaseFragment;
import com.qualadex.android.fragment.QuestionnaireDatePickerFragment;
import com.qualadex.android.fragment.QuestionnaireQuestionMCFragment;
import com.qualadex.android.fragment.QuestionnaireQuestionSATAFragment;
import com.qualadex.android.fragment.QuestionnaireSummaryFragment;
import com.qualadex.android.fragment.QuestionnaireWelcomeFragment;
import com.qualadex.android.loader.QuestionnaireLoader;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.questionnaire.Question;
import com.qualadex.android.model.questionnaire.Questionnaire;
import com.qualadex.android.model.transitions.Transition;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A {@link BaseActivity} for questionnaires.
 */
public abstract class BaseQuestionnaireActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Questionnaire>, QuestionnaireCallbacks, View.OnClickListener {

    /**
     * Key in the navigation item's extra bundle whose value is one of the Type constants.
     */
    public static final String KEY_TYPE = "key_type";
    /**
     * Key under which each fragment's navigation item carries the current questionnaire.
     */
    public static final String ARGS_EXTRA_BUNDLE_QUESTIONNAIRE = "args_extra_bundle_questionnaire";

    /**
     * Read once in onCreate and must be non-null by the time onFinishQuestionnaire or
     * setNextQuestionnaireFragment switch on it, because a switch on a null String throws
     * NullPointerException.
     */
    private String mType;
    private CatalogPageAsset mCatalogPageAsset;
    private Transition mTransition;

    /**
     * Null until the first load finishes, and replaced by every later load result.
     */
    private Questionnaire mQuestionnaire;
    /**
     * Set by onFinishQuestionnaire and read in onDestroy to choose between the added and abandoned
     * events.
     */
    public boolean bCompletedQuestionnaire;

    /**
     * Stays null when the extra bundle holds no analytics properties.
     */
    private HashMap<String, String> mAnalyticsProperties;

    private ProgressBar mProgressBar;
    @Nullable
    private View mCardPreviousView;
    @Nullable
    private View mCardNextView;

    /**
     * The type of questionnaire.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        /**
         * These values are compared with the string stored under KEY_TYPE.
         */
        String ONBOARDING = "Onboarding";
        String CATALOG = "Catalog";
        String TRANSITION = "Transition";
    }

    /**
     * Only onboarding questionnaires have a welcome screen; this also makes back show the exit
     * dialog instead of finishing.
     */
    private boolean includesWelcomeScreen() {
        return Type.ONBOARDING.equals(mType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();
        showHomeAsUp(false);

        // Get the questionnaire type. This determines the behavior
        mType = mNavigationItemAsset.getExtraBundle().getString(KEY_TYPE);
        Debug.v("mType: %s", mType);

        if (Type.CATALOG.equals(mType)) {
            // Catalog and transition questionnaires read the same bundle key but expect different
            // parcelable types.
            mCatalogPageAsset = mNavigationItemAsset.getExtraBundle().getParcelable("key_extra_bundle_asset");
            Debug.v("mCatalogPageAsset: %s", mCatalogPageAsset);
        } else if (Type.TRANSITION.equals(mType)) {
            mTransition = mNavigationItemAsset.getExtraBundle().getParcelable("key_extra_bundle_asset");
            Debug.v("mTransition: %s", mTransition);
        }

        Serializable serializable = mNavigationItemAsset.getExtraBundle().getSerializable("bundle_extra_analytics_properties");

        if (serializable != null) {
            // Unchecked cast: the serializable is assumed to be a map of strings to strings.
            mAnalyticsProperties = (HashMap<String, String>) serializable;
        }

        Debug.v("mAnalyticsProperties: %s", mAnalyticsProperties);

        // Setup the views
        mProgressBar = findViewById(R.id.progress_bar);
        mCardPreviousView = findViewById(R.id.card_previous);
        mCardNextView = findViewById(R.id.card_next);

        // Start the loader and show loading UI
        updateLoadingUi(true);

        // On the first load mQuestionnaire is still null, so the loader gets no questionnaire,
        // plus the welcome flag and catalog page.
        final Bundle args = new Bundle();
        args.putParcelable("args_questionnaire", mQuestionnaire);
        args.putBoolean("args_includes_welcome", includesWelcomeScreen());
        args.putParcelable("args_catalog_page", mCatalogPageAsset);

        // initLoader reuses an existing loader 0 if one is present, and forceLoad starts a load
        // either way.
        mLoaderManager.initLoader(0, args, this).forceLoad();
    }

    @NonNull
    @Override
    public Loader<Questionnaire> onCreateLoader(int id, @Nullable Bundle args) {
        Debug.v();
        // Serves both the first load and every restart; only the first args carry the welcome
        // flag, and only restarts carry the go-back flag.
        return new QuestionnaireLoader(mContext, mNavigationItemAsset, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Questionnaire> loader, @NonNull Questionnaire data) {
        Debug.v("data: %s", data);
        // The loaded questionnaire replaces the old one wholesale, including its current question
        // and stored responses.
        mQuestionnaire = data;

        // Start the questionnaire
        setNextQuestionnaireFragment();

        // Hide the loading UI
        updateLoadingUi(false);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Questionnaire> loader) {
        Debug.v();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onClick(View v) {
        Debug.v();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Debug.v();
    }

    @Override
    protected void onDestroy() {
        Debug.v();

        // Send analytics if in a Catalog Questionnaire when the activity is destroyed
        if (Type.CATALOG.equals(mType) && mCatalogPageAsset != null) {
            if (bCompletedQuestionnaire) {
                // Track the add-on as added
                Analytics.getInstance().trackEvent(R.string.event_added_catalog_add_on, mAnalyticsProperties);
            } else {
                // A copy is filled so the abandoned-only keys do not leak into
                // mAnalyticsProperties.
                final HashMap<String, String> analyticsProperties = new HashMap<>(mAnalyticsProperties);

                if (mQuestionnaire != null) {
                    analyticsProperties.put(mContext.getString(R.string.property_questionnaire_id), String.valueOf(mQuestionnaire.getId()));
                    final Question question = mQuestionnaire.getQuestion();

                    if (question != null) {
                        // A question id of 0 means no question, so only non-zero ids are reported.
                        if (question.getNextQuestion() != 0) {
                            analyticsProperties.put(mContext.getString(R.string.property_question_id), String.valueOf(question.getNextQuestion()));
                        }
                    }
                }

                // Track the questionnaire as abandoned
                Analytics.getInstance().trackEvent(R.string.event_abandoned_questionnaire, analyticsProperties);
            }
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Debug.v();

        // The fragment now in the container, together with the load state, decides what back does.
        final Fragment fragment = mFragmentManager.findFragmentById(R.id.container);

        // Back from the welcome screen, or while the first load still runs, or from the first
        // question of a questionnaire without one, leaves through checkToExitApp. Any other back
        // goes to the previous question.
        if (fragment instanceof QuestionnaireWelcomeFragment || mQuestionnaire == null) {
            // Exit if on welcome screen, or before the first screen is shown
            checkToExitApp();
        } else if (!includesWelcomeScreen() && QuestionnaireHelper.getPreviousQuestionId(mQuestionnaire) == 0) {
            // Exit if no previous question is available and the questionnaire does not include a welcome screen
            checkToExitApp();
        } else {
            // Otherwise, go to previous question
            onStartPreviousQuestion(fragment instanceof QuestionnaireSummaryFragment);
        }
    }

    /**
     * Without a welcome screen this finishes at once; with one, a dialog appears whose OK button
     * only dismisses it and whose exit button finishes the activity.
     */
    private void checkToExitApp() {
        Debug.v();

        if (!includesWelcomeScreen()) {
            finish();
        } else {
            new CustomDialogFragment.Builder(mContext)
                    .setTitle(R.string.action_required)
                    .setSubTitle(R.string.complete_questionnaire)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(R.string.exit_app, (dialog, which) -> handleExitClick(this, dialog, which))
                    .create()
                    .show();
        }
    }

    /**
     * Static bridge from the dialog's click listener to the instance's exit handling.
     */
    public static void handleExitClick(BaseQuestionnaireActivity activity, DialogInterface dialog, int which) {
        activity.onExitConfirmed(dialog, which);
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        Debug.v();

        finish();
    }

    /**
     * Every call finishes the activity; only a completed run sets RESULT_OK with the launching
     * intent. For example, a completed catalog run creates the "AddOn" checklist state, then
     * finishes, and onDestroy then tracks the add-on as added.
     */
    @Override
    public void onFinishQuestionnaire(boolean completed) {
        Debug.v("completed: %b", completed);
        bCompletedQuestionnaire = completed;

        if (completed) {
            setResult(Activity.RESULT_OK, getIntent());

            switch (mType) {
                case Type.CATALOG:
                    ChecklistHelper.createNewClassificationChecklistState(mContext, "AddOn");
                    break;

                case Type.TRANSITION:
                    Debug.v("mTransition: %s", mTransition);

                    // Open the dashboard of the transition, if it has one
                    if (mTransition != null && mTransition.dashboard_mobile_id > 0) {
                        // The cast holds only when mContext is this activity or another Activity.
                        TransitionHelper.getInstance(mContext).openDashboard((Activity) mContext, mTransition.dashboard_mobile_id);
                    }
                    break;

                default:
                    break;
            }
        }

        finish();
    }

    @Override
    public void onStartNextQuestion() {
        // A null response reaches onStartQuestion, which then stores null or a response built from
        // null.
        onStartQuestion(null);
    }

    @Override
    public void onStartNextQuestion(@NonNull String response) {
        Debug.v("response: %s", response);
        // Gson turns a String into a JSON primitive here and a list into a JSON array below, so
        // both reach onStartQuestion as one element type.
        final JsonElement jsonElement = new Gson().toJsonTree(response);

        onStartQuestion(jsonElement);
    }

    @Override
    public void onStartNextQuestion(@NonNull ArrayList<String> responses) {
        Debug.v("responses: %s", responses);
        final JsonElement jsonElement = new Gson().toJsonTree(responses);

        onStartQuestion(jsonElement);
    }

    @Override
    public void onStartPreviousQuestion(boolean fromSummary) {
        Debug.v();
        // The restart is queued before the question is read; the load finishes later, so
        // mQuestionnaire still holds the question being left when the analytics below read it.
        startLoadingQuestion(true);

        // Get the question.
        final Question question = mQuestionnaire.getQuestion();
        // Stays 0 with null text when there is no current question.
        int questionId = 0;
        String questionText = null;

        if (question != null) {
            questionId = question.getNextQuestion();
            FlashcardAsset flashcardAsset = question.getFlashcardAsset();

            if (flashcardAsset != null) {
                questionText = flashcardAsset.getQuestion();
            }
        }

        if (fromSummary) {
            Analytics.getInstance().trackEvent(R.string.event_selected_previous_from_onboarding_summary_page);
        } else {
            // Track event selected previous button
            final HashMap<String, String> analyticsProperties = new HashMap<>();

            analyticsProperties.put(getString(R.string.property_question_id), String.valueOf(questionId));
            analyticsProperties.put(getString(R.string.property_question_text), questionText);

            Analytics.getInstance().trackEvent(R.string.event_selected_previous_from_onboarding_question, analyticsProperties);
        }
    }

    /**
     * A question with a positive id has the response wrapped with that id and tracked as answered;
     * for id 12 answered "Yes", the helper gets "12" and the primitive "Yes". Otherwise the bare
     * element is stored, and in both cases a forward load follows.
     */
    private void onStartQuestion(@Nullable JsonElement jsonElement) {
        Debug.v("jsonElement: %s", jsonElement);

        final Question question = mQuestionnaire.getQuestion();

        if (question != null) {
            if (question.getNextQuestion() > 0) {
                question.setResponse(QuestionnaireHelper.createResponseJsonElement(String.valueOf(question.getNextQuestion()), jsonElement));

                // Track event answered question
                final HashMap<String, String> analyticsProperties = new HashMap<>();

                analyticsProperties.put(getString(R.string.property_question_id), String.valueOf(question.getNextQuestion()));
                analyticsProperties.put(getString(R.string.property_question_text), question.getFlashcardAsset() != null ? question.getFlashcardAsset().getQuestion() : null);
                analyticsProperties.put(getString(R.string.property_selected_answers), QuestionnaireHelper.getResponses(jsonElement).toString());
                analyticsProperties.put(getString(R.string.property_questionnaire_type), mType);

                Analytics.getInstance().trackEvent(R.string.event_answered_onboarding_question, analyticsProperties);
            } else {
                question.setResponse(jsonElement);
            }
        }

        // Get the next question
        startLoadingQuestion(false);
    }

    /**
     * Starts loading the next question.
     *
     * @param goBack {@code true} if going back to the previous question.
     */
    private void startLoadingQuestion(boolean goBack) {
        Debug.v();

        // Start the loader, send it the questionnaire, and set goBack.
        updateLoadingUi(true);

        // Mirrors the first load's args without the welcome flag and with the go-back flag.
        final Bundle args = new Bundle();
        args.putParcelable("args_questionnaire", mQuestionnaire);
        args.putBoolean("args_questionnaire_go_back", goBack);
        args.putParcelable("args_catalog_page", mCatalogPageAsset);

        // restartLoader drops the old loader's data and builds a new loader 0 with these args.
        mLoaderManager.restartLoader(0, args, this).forceLoad();
    }

    private void updateLoadingUi(boolean loading) {
        updateLoadingUi(loading, null);
    }

    /**
     * The message goes only to the current fragment; the progress bar shows none.
     */
    private void updateLoadingUi(boolean loading, @Nullable String message) {
        Debug.v("loading: %b", loading);

        // Show or hide the progress bar (invisible instead of GONE to maintain size)
        mProgressBar.setIndeterminate(loading);
        // INVISIBLE keeps the bar's space in the layout so the screen does not shift between
        // loads.
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);

        // Notify current fragment of the loading state
        final Fragment fragment = mFragmentManager.findFragmentById(R.id.container);

        if (fragment instanceof QuestionnaireNavigation) {
            ((QuestionnaireNavigation) fragment).updateLoadingUi(loading, message);
        }

        // When loading starts, cancel any load that is still running
        if (loading) {
            // Callers show loading just before starting a load, so any earlier load still running
            // on loader 0 is cancelled first.
            Loader loader = mLoaderManager.getLoader(0);
            if (loader != null) {
                loader.cancelLoad();
            }
        }
    }

    /**
     * Chooses in order: the welcome screen, then a question fragment, then, with nothing to show,
     * either finishing a catalog run or showing the summary.
     */
    public void setNextQuestionnaireFragment() {
        Debug.v();

        // Create a fragment based on the current question
        QuestionnaireBaseFragment fragment = null;

        // Create Navigation Item
        final NavigationItemAsset navigationItemAsset = new NavigationItemAsset();

        // Each fragment finds the current questionnaire in its navigation item under this key.
        navigationItemAsset.getExtraBundle().putParcelable(ARGS_EXTRA_BUNDLE_QUESTIONNAIRE, mQuestionnaire);

        if (includesWelcomeScreen() && QuestionnaireHelper.isWelcomeScreen(mQuestionnaire)) {
            // Welcome screen should be shown
            if (!(mFragmentManager.findFragmentById(R.id.container) instanceof QuestionnaireWelcomeFragment)) {
                fragment = QuestionnaireWelcomeFragment.newInstance(navigationItemAsset);
            } else {
                // Already shown, as after a rotation: it stays, and the navigation cards are set
                // for it again.
                fragment = (QuestionnaireWelcomeFragment) mFragmentManager.findFragmentById(R.id.container);
            }
        } else if (QuestionnaireHelper.isQuestionAvailable(mQuestionnaire)) {
            // Active question available; show appropriate fragment
            final FlashcardAsset flashcard = mQuestionnaire.getQuestion().getFlashcardAsset();

            // A question whose flashcard is null leaves fragment null, so it falls through to the
            // finish or summary branch.
            if (flashcard != null) {
                // The question type must match this string exactly to get the date picker.
                if ("Date Picker".equals(flashcard.getQuestionType())) {
                    fragment = QuestionnaireDatePickerFragment.newInstance(navigationItemAsset);
                } else {
                    // Determine the number of correct answers
                    int correctAnswers = 0;

                    final ArrayList<AnswerAsset> answers = flashcard.getAnswers();

                    if (answers != null) {
                        for (AnswerAsset answer : answers) {
                            if (answer.getCorrect()) {
                                correctAnswers++;
                            }
                        }
                    }

                    // Multiple correct answer questions should be shown using the SATA Fragment
                    if (correctAnswers > 1) {
                        fragment = QuestionnaireQuestionSATAFragment.newInstance(navigationItemAsset);
                    } else {
                        fragment = QuestionnaireQuestionMCFragment.newInstance(navigationItemAsset);
                    }
                }
            }
        }

        Debug.v("fragment: %s", fragment);

        // If a fragment does not exist yet, check if we should quit
        if (fragment == null) {
            // If in Catalog Questionnaire then exit
            switch (mType) {
                case Type.CATALOG:
                    // Here the current question must be non-null, since its success flag becomes
                    // the completed result.
                    onFinishQuestionnaire(mQuestionnaire.getQuestion().getSuccessful());
                    return;

                default:
                    // Otherwise, All Questions Answered; show summary fragment
                    fragment = QuestionnaireSummaryFragment.newInstance(navigationItemAsset);
                    break;
            }
        }

        // Change content of fragment
        updateQuestionnaire(fragment);
    }

    public void updateQuestionnaire(@NonNull Fragment fragment) {
        Debug.v("fragment: %s", fragment);

        if (mFragmentManager != null) {
            // The replace is committed with state loss allowed, so it can run when a load finishes
            // after the activity has saved its state, at the cost of this change possibly not
            // being restored.
            FragmentTransaction ft = mFragmentManager.beginTransaction().replace(R.id.container, fragment);
            ft.commitAllowingStateLoss();
        }

        // Card rules: the welcome screen shows neither card, the summary shows only previous, and
        // question screens show both.
        if (fragment instanceof QuestionnaireWelcomeFragment) {
            // Welcome screen: No Previous, No Forward
            if (mCardPreviousView != null) {
                mCardPreviousView.setVisibility(View.INVISIBLE);
            }

            if (mCardNextView != null) {
                mCardNextView.setVisibility(View.INVISIBLE);
            }

            // Remove top left nav item
            showHomeAsUp(false);
        } else if (fragment instanceof QuestionnaireSummaryFragment) {
            // Summary screen: Yes Previous, No Forward
            if (mCardPreviousView != null) {
                mCardPreviousView.setVisibility(View.VISIBLE);
            }

            if (mCardNextView != null) {
                mCardNextView.setVisibility(View.INVISIBLE);
            }

            // Show top left nav item
            showHomeAsUp(true);
        } else {
            // Active Question Screen: Yes Previous, Yes Forward
            if (mCardPreviousView != null) {
                mCardPreviousView.setVisibility(View.VISIBLE);
            }

            if (mCardNextView != null) {
                mCardNextView.setVisibility(View.VISIBLE);
            }

            // Show top left nav item
            showHomeAsUp(true);
        }
    }
}
