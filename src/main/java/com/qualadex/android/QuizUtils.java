/*
 * Decides how to open a quiz, scenario or custom quiz from its saved progress: it starts a fresh
 * session, or it shows a dialog that offers to continue, start over or review. checkForQuizStart
 * reads a CategoryState, and checkForGroupingQuizStart reads a grouping's state code. Both then
 * branch to startNewQuizSession, showQuizInProgressDialog or showQuizCompletedProgressDialog. The
 * public dialog methods forward to private helpers that run the chosen session action and then
 * dismiss the dialog. Starting anew resets stored progress before the cards and a
 * ProgressMeterData reach FragmentFactory, and every path casts the Context to Activity, so
 * callers must pass an Activity.
 */
package com.qualadex.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.CategoryState;
import com.qualadex.android.model.CategoryStatus;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.ProgressMeterData;
import com.qualadex.android.model.QuizGroupingAsset;
import com.qualadex.android.model.UserQuizAsset;

import java.util.ArrayList;
import java.util.HashMap;

public class QuizUtils {

    /**
     * Starting over from the completed dialog goes through restartedQuizSession, so it records a
     * restart event before the normal start; the dialog is dismissed after the new fragment is
     * requested.
     */
    private static void lambdaRestartQuizFromCompletedDialog(Context context, NavigationItemAsset navigationItemAsset, ArrayList flashcards, CategoryState categoryState, boolean shuffleFlashcards, DialogInterface dialog, int which) {
        QuizUtils.restartedQuizSession(context, navigationItemAsset, flashcards, categoryState, shuffleFlashcards);
        dialog.dismiss();
    }//end method

    /**
     * Opens the review screen for the same item, then closes the dialog.
     */
    private static void lambdaReviewQuizFromCompletedDialog(Context context, NavigationItemAsset navigationItemAsset, DialogInterface dialog, int which) {
        QuizUtils.reviewQuizSession(context, navigationItemAsset);
        dialog.dismiss();
    }//end method

    private static void lambdaDismissCompletedDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }//end method

    /**
     * Resumes the session from saved answers instead of resetting them; the dialog closes
     * afterwards.
     */
    private static void lambdaContinueQuizFromInProgressDialog(Context context, NavigationItemAsset navigationItemAsset, ArrayList flashcards, CategoryState categoryState, boolean shuffleFlashcards, DialogInterface dialog, int which) {
        QuizUtils.continueQuizSession(context, navigationItemAsset, flashcards, categoryState, shuffleFlashcards);
        dialog.dismiss();
    }//end method

    /**
     * Same action as restarting from the completed dialog; only the dialog it is wired to differs.
     */
    private static void lambdaRestartQuizFromInProgressDialog(Context context, NavigationItemAsset navigationItemAsset, ArrayList flashcards, CategoryState categoryState, boolean shuffleFlashcards, DialogInterface dialog, int which) {
        QuizUtils.restartedQuizSession(context, navigationItemAsset, flashcards, categoryState, shuffleFlashcards);
        dialog.dismiss();
    }//end method

    private static void lambdaDismissInProgressDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }//end method

    /**
     * Builds a new list in which answered cards (getCorrect() not null) come first and unanswered
     * cards follow, each group keeping its original order. An unanswered card is inserted at index
     * i, which always equals the list's current size, so it is appended. An answered card is
     * inserted at finishedCount, which never exceeds i, so the index is always in range. Trace
     * with [U0, F1, U2, F3]: [U0], then [F1, U0], then [F1, U0, U2], then [F1, F3, U0, U2].
     */
    private static ArrayList<FlashcardAsset> orderFinishedFirst(@NonNull ArrayList<FlashcardAsset> flashcards) {
        Debug.v(flashcards.size());

        ArrayList<FlashcardAsset> ordered = new ArrayList<>();
        int finishedCount = 0;
        for(int i = 0, limit = flashcards.size(); i < limit; i++) {
            FlashcardAsset flashcard = flashcards.get(i);
            int position = i;
            if (flashcard.getCorrect() != null) {
                position = finishedCount++;
            }
            ordered.add(position, flashcard);
        }//end for

        return ordered;
    }//end method

    /**
     * The review destination is set on a new NavigationItemAsset built from the argument, not on
     * the argument itself. The tests run in the order grouping, user quiz, scenario, quiz, and the
     * first one that holds wins. If none holds, the destination is internal_undefined.
     */
    private static void reviewQuizSession(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);

        navigationItemAsset = new NavigationItemAsset(navigationItemAsset);
        navigationItemAsset.setNavigationDestination(
                NavigationDestination.isQuizGrouping(navigationItemAsset.getNavigationDestination()) ? "internal_quiz_grouping_review" :
                        NavigationDestination.isUserQuiz(navigationItemAsset.getNavigationDestination()) ? "internal_custom_quiz_review" :
                                NavigationDestination.isScenario(navigationItemAsset.getNavigationDestination()) ? "internal_scenario_review" :
                                        NavigationDestination.isQuiz(navigationItemAsset.getNavigationDestination()) ? "internal_quiz_review" :
                                                "internal_undefined"
        );
        FragmentFactory.setFragment((Activity) context, navigationItemAsset);
    }//end method

    /**
     * The subtitle checks isQuiz before isScenario, which is the reverse of the order in
     * reviewQuizSession; anything that is neither gets the empty_value string. The buttons are
     * start over (positive), review (neutral) and cancel (negative).
     */
    private static void showQuizCompletedProgressDialog(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, @NonNull ArrayList<FlashcardAsset> flashcards, @Nullable CategoryState categoryState, boolean shuffleFlashcards) {
        Debug.v("COMPLETED");

        int resId = NavigationDestination.isQuiz(navigationItemAsset.getNavigationDestination()) ? R.string.start_over_quiz :
                NavigationDestination.isScenario(navigationItemAsset.getNavigationDestination()) ? R.string.start_over_scenario :
                        R.string.empty_value;

        CustomDialogFragment customDialogFragment = new CustomDialogFragment.Builder(context)
                .setSubTitle(resId)
                .setPositiveButton(R.string.choice_start_over, new QuizCompletedStartOverClickListener(context, navigationItemAsset, flashcards, categoryState, shuffleFlashcards))
                .setNeutralButton(R.string.review, new NavigationDialogClickListener(context, navigationItemAsset))
                .setNegativeButton(android.R.string.cancel, new QuizDismissClickListener())
                .create();
        customDialogFragment.show();
    }//end method

    /**
     * The buttons are continue (positive), start over (neutral) and cancel (negative). The same
     * flashcards, state and shuffle flag are handed to both session listeners.
     */
    private static void showQuizInProgressDialog(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, @NonNull ArrayList<FlashcardAsset> flashcards, @Nullable CategoryState categoryState, boolean shuffleFlashcards) {
        Debug.v("IN_PROGRESS");

        CustomDialogFragment dialogFragment = new CustomDialogFragment.Builder(context)
                .setSubTitle(R.string.continue_or_start_over)
                .setPositiveButton(R.string.choice_continue, new QuizContinueClickListener(context, navigationItemAsset, flashcards, categoryState, shuffleFlashcards))
                .setNeutralButton(R.string.choice_start_over, new QuizStartOverClickListener(context, navigationItemAsset, flashcards, categoryState, shuffleFlashcards))
                .setNegativeButton(android.R.string.cancel, new QuizDialogListener())
                .create();
        dialogFragment.show();
    }//end method

    /**
     * An empty card list only shows a toast: no event is tracked and no fragment opens.
     */
    private static void continueQuizSession(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, @NonNull ArrayList<FlashcardAsset> flashcards, @Nullable CategoryState categoryState, boolean shuffleFlashcards) {
        Debug.v();

        if(flashcards.size() == 0) {
            Toast.makeText(context, R.string.could_not_display_items, Toast.LENGTH_LONG).show();
            return;
        }

        //Tracking
        HashMap<String, String> properties = new HashMap<>();
        // User quizzes are tracked by name. Other items are tracked by category id when a state
        // exists, with a separate event for scenarios.
        if(NavigationDestination.isUserQuiz(navigationItemAsset.getNavigationDestination())) {
            properties.put(context.getString(R.string.property_name_of_quiz), navigationItemAsset.getName());
            Analytics.getInstance().trackEvent(R.string.event_continued_custom_quiz, properties);
        } else {
            if(categoryState != null) {
                properties.put(context.getString(R.string.property_quiz_category_id), String.valueOf(categoryState.getCategoryId()));
            }
            if(NavigationDestination.isScenario(navigationItemAsset.getNavigationDestination())) {
                Analytics.getInstance().trackEvent(R.string.event_continued_case_quiz, properties);
            } else {
                Analytics.getInstance().trackEvent(R.string.event_continued_quiz, properties);
            }
        }

        //Decide place to start from
        int i = 0;
        // Without a CategoryState, the start index is the first card with no recorded answer; if
        // every card is answered, it stays 0. With a state, the saved number is used instead.
        if(categoryState == null) {
            for (FlashcardAsset flashcard : flashcards) {
                if (flashcard.getCorrect() == null) {
                    i = flashcards.indexOf(flashcard);
                    break;
                }
            }
        } else {
            i = categoryState.getNumber();
        }

        //Re-order questions to keep questions answered earlier first
        ArrayList<FlashcardAsset> ordered = shuffleFlashcards ? orderFinishedFirst(flashcards) : flashcards;

        // The progress meter always begins at zeros with the unanswered status; only its index
        // changes to resume. The meter's size comes from the original list, which has the same
        // length as the reordered one.
        ProgressMeterData progressMeterData = new ProgressMeterData(context, flashcards.size(), 0, 0, 0, false, FlashcardStatus.getInstance(context).unanswered);
        progressMeterData.setIndex(i);
        FragmentFactory.setFragment((Activity) context, navigationItemAsset, ordered, progressMeterData);
    }//end method

    /**
     * A single timestamp is taken once, so every card reset in this call shares the same time
     * value.
     */
    private static void resetQuiz(@NonNull Context context, @NonNull ArrayList<FlashcardAsset> flashcards, @Nullable CategoryState categoryState) {
        Debug.v();

        long timestamp = System.currentTimeMillis();
        if(categoryState != null) {
            // The category is reset first and then marked in progress, so a restarted quiz ends up
            // in progress rather than not started.
            AssetHelper.resetCategoryState(context, categoryState, true);
            AssetHelper.updateCategoryState(context, categoryState, CategoryStatus.getInstance(context).inProgress, null, null);
        }
        for(FlashcardAsset flashcard : flashcards) {
            AssetHelper.resetFlashcardState(context, flashcard, true, true, timestamp);
        }
    }//end method

    /**
     * The restart event is tracked even when flashcards is empty, because the empty check runs
     * later inside startNewQuizSession. That method also tracks its own start event, so a restart
     * records two events.
     */
    private static void restartedQuizSession(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, @NonNull ArrayList<FlashcardAsset> flashcards, @Nullable CategoryState categoryState, boolean shuffleFlashcards) {
        Debug.v();

        HashMap<String, String> properties = new HashMap<>();
        if(categoryState != null) {
            properties.put(context.getString(R.string.property_quiz_category_id), String.valueOf(categoryState.getCategoryId()));
        }

        if(NavigationDestination.isScenario(navigationItemAsset.getNavigationDestination())) {
            Analytics.getInstance().trackEvent(R.string.event_restarted_case_quiz, properties);
        } else {
            Analytics.getInstance().trackEvent(R.string.event_restarted_quiz, properties);
        }

        QuizUtils.startNewQuizSession(context, navigationItemAsset, flashcards, categoryState, shuffleFlashcards);
    }//end method

    /**
     * Empty input stops here with a toast, before any tracking, reset or navigation.
     */
    private static void startNewQuizSession(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, @NonNull ArrayList<FlashcardAsset> flashcards, @Nullable CategoryState categoryState, boolean shuffleFlashcards) {
        Debug.v();

        //Check for quiz questions
        if(flashcards.size() == 0) {
            Toast.makeText(context, R.string.could_not_display_items, Toast.LENGTH_LONG).show();
            return;
        }

        //Tracking
        HashMap<String, String> properties = new HashMap<>();
        if(categoryState != null) {
            properties.put(context.getString(R.string.property_quiz_category_id), String.valueOf(categoryState.getCategoryId()));
        }
        if(NavigationDestination.isScenario(navigationItemAsset.getNavigationDestination())) {
            Analytics.getInstance().trackEvent(R.string.event_started_case_quiz, properties);
        } else {
            Analytics.getInstance().trackEvent(R.string.event_started_quiz, properties);
        }

        //Randomize flashcards
        ArrayList<FlashcardAsset> finalFlashcards = shuffleFlashcards ? Utils.randomizeFlashcards(context, flashcards) : flashcards;
        // The reset runs on the list that will be shown, shuffled or not, so the stored state
        // matches what the fragment receives.
        QuizUtils.resetQuiz(context, finalFlashcards, categoryState);

        //Start Quiz
        ProgressMeterData progressMeterData = new ProgressMeterData(context, finalFlashcards.size(), 0, 0, 0, false, FlashcardStatus.getInstance(context).unanswered);
        FragmentFactory.setFragment((Activity) context, navigationItemAsset, finalFlashcards, progressMeterData);
    }//end method

    /**
     * The trailing (dialog, which) pair matches DialogInterface.OnClickListener.onClick. The which
     * argument is passed along but never read.
     */
    public static void restartQuizFromCompletedDialog(Context context, NavigationItemAsset navigationItemAsset, ArrayList flashcards, CategoryState categoryState, boolean shuffleFlashcards, DialogInterface dialog, int which) {
        lambdaRestartQuizFromCompletedDialog(context, navigationItemAsset, flashcards, categoryState, shuffleFlashcards, dialog, which);
    }//end method

    /**
     * Public entry for the review button; it forwards unchanged.
     */
    public static void reviewQuizFromCompletedDialog(Context context, NavigationItemAsset navigationItemAsset, DialogInterface dialog, int which) {
        lambdaReviewQuizFromCompletedDialog(context, navigationItemAsset, dialog, which);
    }//end method

    /**
     * Only closes the dialog; no state or analytics change.
     */
    public static void dismissCompletedDialog(DialogInterface dialog, int which) {
        lambdaDismissCompletedDialog(dialog, which);
    }//end method

    /**
     * Public entry for start over from the in-progress dialog; it behaves the same as
     * restartQuizFromCompletedDialog.
     */
    public static void restartQuizFromInProgressDialog(Context context, NavigationItemAsset navigationItemAsset, ArrayList flashcards, CategoryState categoryState, boolean shuffleFlashcards, DialogInterface dialog, int which) {
        lambdaRestartQuizFromInProgressDialog(context, navigationItemAsset, flashcards, categoryState, shuffleFlashcards, dialog, which);
    }//end method

    /**
     * Public entry for continue; it forwards unchanged.
     */
    public static void continueQuizFromInProgressDialog(Context context, NavigationItemAsset navigationItemAsset, ArrayList flashcards, CategoryState categoryState, boolean shuffleFlashcards, DialogInterface dialog, int which) {
        lambdaContinueQuizFromInProgressDialog(context, navigationItemAsset, flashcards, categoryState, shuffleFlashcards, dialog, which);
    }//end method

    /**
     * Only closes the dialog.
     */
    public static void dismissInProgressDialog(DialogInterface dialog, int which) {
        lambdaDismissInProgressDialog(dialog, which);
    }//end method

    /**
     * Groupings never pass a CategoryState and never shuffle. Starting anew therefore resets only
     * the cards, and continuing resumes at the first unanswered card. Any state code other than 1,
     * 2 or 4 does nothing.
     */
    public static void checkForGroupingQuizStart(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, @NonNull QuizGroupingAsset quizGroupingAsset) {
        ArrayList<FlashcardAsset> flashcards = quizGroupingAsset.getFlashcardAssets();
        Debug.v("Quiz count: %d; State: %s", flashcards.size(), quizGroupingAsset.getState());

        // 1 = not started, 2 = in progress, 4 = completed
        switch (quizGroupingAsset.getState()) {
            case 1:
                QuizUtils.startNewQuizSession(context, navigationItemAsset, flashcards, null, false);
                break;

            case 2:
                QuizUtils.showQuizInProgressDialog(context, navigationItemAsset, flashcards, null, false);
                break;

            case 4:
                QuizUtils.showQuizCompletedProgressDialog(context, navigationItemAsset, flashcards, null, false);
                break;

            default:
                break;
        }//end switch

    }//end method

    /**
     * When no state is stored for the category, a new one is created before the status is read.
     */
    public static void checkForQuizStart(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, int categoryId) {
        Debug.v("categoryId: %d", categoryId);

        CategoryState categoryState = AssetHelper.loadCategoryState(context.getContentResolver(), categoryId);
        if(categoryState == null) {
            categoryState = AssetHelper.createCategoryState(context, categoryId, false);
        }

        ArrayList<FlashcardAsset> flashcards = new ArrayList<>();
        switch (navigationItemAsset.getNavigationDestination()) {
            // Both user quiz styles load cards by the navigation item's id rather than by
            // categoryId. A quiz that fails to load leaves the list empty, so starting shows the
            // toast; an in-progress dialog still opens and its actions then show the toast.
            case "internal_user_quiz_item_quiz_style":
            case "internal_user_quiz_item_questions_style":
                UserQuizAsset quiz = AssetHelper.loadUserQuizWithFlashcards(context, navigationItemAsset.getId(), false);
                if (quiz != null) {
                    flashcards.addAll(quiz.getFlashcardAssets());
                }
                break;

            default:
                flashcards.addAll(AssetHelper.loadFlashcards(context, categoryId, false));
        }//end switch

        // Scenarios keep their card order. Every other destination is shuffled on start and
        // reordered answered-first on continue.
        boolean shuffleFlashcards = !NavigationDestination.isScenario(navigationItemAsset.getNavigationDestination());
        // Any status other than in progress or completed, including a freshly created state, leads
        // straight to a new session with no dialog.
        if(CategoryStatus.getInstance(context).inProgress == categoryState.getCategoryStatusId()) {
            QuizUtils.showQuizInProgressDialog(context, navigationItemAsset, flashcards, categoryState, shuffleFlashcards);

        } else if(CategoryStatus.getInstance(context).completed == categoryState.getCategoryStatusId()) {
            QuizUtils.showQuizCompletedProgressDialog(context, navigationItemAsset, flashcards, categoryState, shuffleFlashcards);

        } else {
            QuizUtils.startNewQuizSession(context, navigationItemAsset, flashcards, categoryState, shuffleFlashcards);
        }

    }//end method

    /**
     * Returns an empty string for any status that matches no branch, and also for completed with
     * total 0, because that case falls through to the in-progress test.
     */
    @NonNull
    public static String getQuizStatusText(@NonNull Context context, int categoryStatusId, int answered, int total, int correct, long timeInSeconds) {
        String status = "";

        if(categoryStatusId == 0 || categoryStatusId == CategoryStatus.getInstance(context).notStarted) {
            status = context.getString(R.string.not_started);

        } else if(categoryStatusId == CategoryStatus.getInstance(context).completed && total > 0){
            Debug.v("time: %d", timeInSeconds);
            // The percentage is rounded, not truncated: 7 correct of 9 gives 77.78, which rounds
            // to 78.
            int percent = Math.round(correct * 100.0F / total);

            // The time is split into parts: 3725 seconds gives 5 seconds, (3725 % 3600) / 60 = 2
            // minutes, and 1 hour.
            long seconds = timeInSeconds % 60;
            long minutes = (timeInSeconds % 3600) / 60;
            long hours = timeInSeconds / (60 * 60);
            status = context.getString(R.string.quiz_status_completed, percent, hours, minutes, seconds);

        } else if(categoryStatusId == CategoryStatus.getInstance(context).inProgress) {
            status = context.getString(R.string.quiz_status_in_progress, answered, total);
        }
        return status;
    }//end method

    /**
     * Opens the builder as a new navigation item. The item carries the source's purchased flag,
     * destination and resource id in its extras, along with the dashboard name.
     */
    public static void startCustomQuizBuilder(@NonNull Context context, @NonNull NavigationItemAsset sourceNavigationItemAsset, @StringRes int clickStringId) {
        Debug.v("sourceNavigationItemAsset: %s", sourceNavigationItemAsset);

        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("internal_user_quiz_builder");
        navigationItemAsset.setPurchased(sourceNavigationItemAsset.isPurchased());
        navigationItemAsset.getExtraBundle().putString(CustomQuizBuilderHelper.EXTRA_CQ_SOURCE_DESTINATION, sourceNavigationItemAsset.getNavigationDestination());
        navigationItemAsset.getExtraBundle().putInt(CustomQuizBuilderHelper.EXTRA_CQ_SOURCE_RESOURCE_ID, sourceNavigationItemAsset.getResourceId());
        Utils.copyDashboardNameBundleExtra(sourceNavigationItemAsset, navigationItemAsset);
        FragmentFactory.setFragment((Activity) context, navigationItemAsset);

        // A zero string id means there is no click to track, so only non-zero ids send an
        // analytics event, and only after the fragment is requested.
        if (clickStringId != 0) {
            Analytics.getInstance().trackEvent(clickStringId);
        }
    }
}//end class
