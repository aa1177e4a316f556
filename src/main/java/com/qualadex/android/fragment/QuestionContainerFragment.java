/*
 * Hosts one question flashcard page of a pager, placing a front or back child fragment in
 * R.id.container and showing brief tips in R.id.tip_container. Loader 101 puts the question into
 * mAsset and loader 102 puts the category into mCategoryAsset. onLoadFinished sends each result to
 * updateView, which resets stale answer state, restores the saved answer order and records
 * analytics properties. flip() records the answer with analytics and animates to the back side;
 * tagging the answer later goes through unflipTaggedFlashcard, which may show a Question of the
 * Day, start widget or notification modal whose callbacks report the card colour to the pager,
 * then restores the front and reruns both loaders. The inherited mFlipped field ties these
 * together: flip and unflipFlashcard set it, and isBackSide reads it when the view is rebuilt.
 */
package com.qualadex.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.HapticFeedbackHelper;
import com.qualadex.android.NotificationHelper;
import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.dialog.TipsDialog;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.App;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Displays the container (front and back) for the flashcard respective to the position with in
 * the ViewPager2. Will contain a {@link FlashcardFrontFragment} or {@link FlashcardBackFragment}
 * at any one time. Also, will contain general presentation features that are common to all
 * layouts, such as the flash card count text in the title bar, etc.
 */
public class QuestionContainerFragment extends FlashcardContainerFragment {

    // SharedPreference ---------------------------------------------------------------------------

    public static final String SHARED_PREF_LONG_PRESS_TIP = "shared_pref_long_press_tip";

    // Public Methods -----------------------------------------------------------------------------

    /**
     * Flips the card to its back side and tracks the given answer with analytics.
     */
    public void flip() {
        Debug.v();

        // The pager learns of the flip before analytics and the transition run, and it does so
        // even when the child fragment manager is missing.
        mPagerNavigationCallbacks.flashcardFlip(mIndex, (FlashcardAsset) mAsset, mCategoryAsset);

        // Capture user answer and track interaction with analytics
        sendAnalytics();

        if (mChildFragmentManager != null) {

            final String navDestination = mNavigationItemAsset.getNavigationDestination();

            // Only flashcard destinations flip here; for any other destination the analytics above
            // are still sent, but the card stays on its current side.
            if (NavigationDestination.isFlashcard(navDestination)) {
                // Set before the transaction so that a later onViewCreated, through isBackSide,
                // rebuilds the back side rather than the front.
                mFlipped = true;

                // Transition to back side view
                mChildFragmentManager.beginTransaction()
                        .setCustomAnimations(
                                R.animator.card_flip_right_in,
                                R.animator.card_flip_right_out,
                                R.animator.card_flip_left_in,
                                R.animator.card_flip_left_out)
                        .replace(R.id.container,
                                FlashcardBackFragment.newInstance((FlashcardAsset) mAsset, mCategoryAsset, mNavigationItemAsset, mIndex, bHasPrevious, bHasNext))
                        .commitAllowingStateLoss();

                // Invalidate options menu
                ((Activity) mContext).invalidateOptionsMenu();

                // Update todo list item states depending on destination
                if (NavigationDestination.isQuestionOfTheDay(navDestination)) {
                    TodoListHelper.updateTodoListItemStatesForTodoItemType(mContext, "answer_qotd");
                }
                if (!NavigationDestination.isUserQuiz(navDestination) && !NavigationDestination.isLearningModule(navDestination)) {
                    TodoListHelper.updateTodoListItemStatesForTodoItemType(mContext, "answer_question");
                }
            }
        }
    }

    // Protected Methods --------------------------------------------------------------------------

    @Override
    protected void hideTip() {

        if (mChildFragmentManager != null) {
            final FragmentManager childFragmentManager = mChildFragmentManager;
            // The tip is removed only when the fragment in R.id.tip_container is a TipsDialog, so
            // calling this with no tip shown, or after it was already removed, does nothing.
            final Fragment presentedTipsFragment = childFragmentManager.findFragmentById(R.id.tip_container);
            if (presentedTipsFragment instanceof TipsDialog) {
                childFragmentManager.beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .remove(presentedTipsFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are only logged; no view id triggers an action in this class.
        final int id = view.getId();
        Debug.v(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the holder layout is inflated here; the front or back child is added in
        // onViewCreated.
        mView = inflater.inflate(R.layout.fragment_container, container, false);
        return mView;
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        final int id = loader.getId();
        Debug.v("loader: %d, data: %s", id, data);

        // Ids 101 (question) and 102 (category) are handled here and any other id goes to the
        // superclass; the options menu is invalidated afterwards for every id so
        // onPrepareOptionsMenu sees the newly loaded data.
        switch (id) {
            // Question asset loader
            case 101:
                mAsset = (BaseAsset) data;
                // The assignment happens before the check, so a null result clears any earlier
                // asset but leaves the view as it was.
                if (mAsset != null) {
                    updateView(101);
                    // checkDisableSwipingFlashcardType returns early unless the fragment is
                    // resumed, so a load that finishes before onResume relies on the same call in
                    // onResume.
                    checkDisableSwipingFlashcardType();
                    addAnalyticsProperty(R.string.property_asset_type, mContext.getString(R.string.value_question));
                }
                break;

            // Category asset loader
            case 102:
                mCategoryAsset = (CategoryAsset) data;
                if (mCategoryAsset != null) {
                    updateView(102);
                }
                break;

            default:
                super.onLoadFinished(loader, data);
                break;
        }

        ((Activity) mContext).invalidateOptionsMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
        Debug.v();

        // Pages that are not the pager's current index rerun the question update when paused, so
        // the reset rules in updateView apply again to a card the user has left; with no loaded
        // asset this does nothing.
        if (!isCurrentIndex()) {
            updateView(101);
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Debug.v();

        final String destination = mNavigationItemAsset.getNavigationDestination();
        // Quiz, user quiz and scenario destinations hide the mark-importance action; the null
        // check covers menus that lack that item.
        if (NavigationDestination.isQuiz(destination)
                || NavigationDestination.isUserQuiz(destination)
                || NavigationDestination.isScenario(destination)) {
            final MenuItem item = menu.findItem(R.id.action_mark_importance);
            if (item != null) {
                item.setVisible(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v(mAsset);

        // Repeats the swipe check from onLoadFinished, because that call returns early while the
        // fragment is not yet resumed.
        checkDisableSwipingFlashcardType();
        if (mHandler != null) {
            // Schedules mRunnableShowTip 2000 ms after each resume; when mHandler is null no tip
            // is scheduled.
            mHandler.postDelayed(mRunnableShowTip, 2000);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (mChildFragmentManager != null) {
            // The side comes from isBackSide, so a recreated view keeps a flipped card flipped and
            // review destinations open on the back; only the back fragment receives mIndex.
            final boolean isFlipped = isBackSide();
            final Fragment fragment = isFlipped ? FlashcardBackFragment.newInstance((FlashcardAsset) mAsset, mCategoryAsset, mNavigationItemAsset, mIndex, bHasPrevious, bHasNext)
                    : FlashcardFrontFragment.newInstance((FlashcardAsset) mAsset, mCategoryAsset, mNavigationItemAsset, bHasPrevious, bHasNext);
            mChildFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    // Package-visible Methods --------------------------------------------------------------------

    static boolean shouldResetState(@NonNull final NavigationItemAsset navigationItemAsset) {
        Debug.v();

        final String destination = navigationItemAsset.getNavigationDestination();
        Debug.v("destination: %s", destination);

        // True only for flashcard destinations that are not user quizzes; updateView uses this as
        // the fallback when its quiz, user quiz and scenario check has not already forced a reset.
        final boolean resetState = NavigationDestination.isFlashcard(destination)
                && !NavigationDestination.isUserQuiz(destination);
        Debug.v("resetState: %s", resetState);

        return resetState;
    }

    @Override
    @SuppressLint("ApplySharedPref")
    protected void showTip() {
        Debug.v();

        // Stops before touching fragments when the page is not resumed or has no child manager, so
        // a delayed call never adds a tip to a paused page.
        if (!isResumed() || mChildFragmentManager == null) {
            return;
        }

        final FragmentManager childFragmentManager = mChildFragmentManager;
        final Fragment fragment = childFragmentManager.findFragmentById(R.id.container);
        // The tip applies only while the front side is showing and the question is loaded; on the
        // back side, or with no asset, nothing is shown.
        if (fragment instanceof FlashcardFrontFragment && mAsset != null) {

            final String questionType = ((FlashcardAsset) mAsset).getQuestionType();
            // Only Ordered Response questions get the long-press tip, and the preference defaults
            // to true, so the tip appears until it has been shown once.
            if ("Ordered Response".equals(questionType)) {
                final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                final boolean showLongPressTip = sharedPreferences.getBoolean(SHARED_PREF_LONG_PRESS_TIP, true);
                if (showLongPressTip) {
                    final TipsDialog tipsDialog = TipsDialog.newInstance(R.drawable.ic_tips_hand_long_press, R.string.tips_long_press_to_select);

                    final FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.add(R.id.tip_container, tipsDialog);
                    transaction.commitAllowingStateLoss();

                    // The flag is cleared with a synchronous commit right after the tip is added,
                    // so the tip appears at most once for as long as the preference is kept, even
                    // if the process ends immediately afterwards.
                    sharedPreferences.edit().putBoolean(SHARED_PREF_LONG_PRESS_TIP, false).commit();
                    // Schedules mRunnableHideTip 5500 ms after the tip is added.
                    mHandler.postDelayed(mRunnableHideTip, 5500L);
                }
            }
        }
    }

    /**
     * Returns a new instance of the QuestionContainerFragment for the given parameters.
     *
     * @param index        The index of the position with in the ViewPager2 of the fragment.
     * @param flashcardAsset The question asset to display in the fragment.
     * @param hasPrevious  Whether there is a previous fragment in the ViewPager2 available to
     *                     navigate back to or not.
     * @param hasNext      Whether there is a next fragment in the ViewPager2 available to
     *                     navigate next to or not.
     * @return A new instance of the QuestionContainerFragment
     */
    public static QuestionContainerFragment newInstance(int index, @NonNull NavigationItemAsset navigationItemAsset, @NonNull FlashcardAsset flashcardAsset, boolean hasPrevious, boolean hasNext) {
        Debug.v("index: %d, navigationDestination: %s, hasNavPrevious: %b, hasNavNext: %b, flashcardAsset: %s", index, navigationItemAsset.getNavigationDestination(), hasPrevious, hasNext, flashcardAsset);

        final QuestionContainerFragment fragment = new QuestionContainerFragment();

        // The values go into the arguments bundle under these string keys, so they survive
        // recreation of the fragment by the system; the flashcard asset is stored under key_id.
        final Bundle args = new Bundle();
        args.putParcelable("key_id", flashcardAsset);
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        args.putBoolean("key_nav_previous", hasPrevious);
        args.putBoolean("key_nav_next", hasNext);
        args.putInt("key_index", index);
        fragment.setArguments(args);

        return fragment;
    }

    // Private Methods ----------------------------------------------------------------------------

    /**
     * Reorders the answers to match the order saved in the flashcard state.
     */
    private void restoreOrderedResponseState() {
        Debug.v();

        // With no saved flashcard state the answers keep their loaded order.
        if (((FlashcardAsset) mAsset).getFlashcardState() != null) {

            final ArrayList<AnswerAsset> answerAssets = ((FlashcardAsset) mAsset).getAnswers();
            final int[] answerIds = ((FlashcardAsset) mAsset).getFlashcardState().getRawAnswerDataAsOrderedResponseEntry().getOrderedAnswerIds();

            // For each saved position, the answer with the matching id is swapped into that slot.
            // Example: answers with ids [1, 2, 3] and saved ids [3, 1, 2]: slot 0 swaps in id 3
            // from index 2, giving [3, 2, 1]; slot 1 swaps in id 1 from index 2, giving [3, 1, 2];
            // slot 2 finds id 2 already in place. A saved id with no matching answer leaves its
            // slot unchanged.
            for (int index = 0; index < answerIds.length; index++) {
                final int answerId = answerIds[index];

                for (int assetIndex = 0; assetIndex < answerAssets.size(); assetIndex++) {
                    final AnswerAsset answerAsset = answerAssets.get(assetIndex);
                    if (answerAsset.getId() == answerId) {
                        Collections.swap(answerAssets, index, assetIndex);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Records the correct and chosen answers and tracks the answered question with analytics.
     */
    private void sendAnalytics() {
        Debug.v();

        // Get correct and chosen answers to the asset question
        final StringBuilder correctAnswers = new StringBuilder("[");
        // Each list starts as "[", so a length() greater than 1 below means an entry already
        // exists and needs a separator; all four lists are closed with "]" after the switch.
        final StringBuilder correctAnswerIds = new StringBuilder("[");
        final StringBuilder chosenAnswers = new StringBuilder("[");
        final StringBuilder chosenAnswerIds = new StringBuilder("[");

        // Question types not listed in either case leave all four lists empty, so each is sent as
        // "[]".
        switch (((FlashcardAsset) mAsset).getQuestionType()) {
            case "Drag and Drop":
            case "Bowtie":
            case "Multiple Choice":
            case "Single Correct SATA":
            case "SATA":
            case "Numeric Entry":
            case "Fractional Numeric Entry":
            case "Highlight":
            case "Cloze / Dropdown":
            case "Blank Text Completion":

                // For these types the correct and selected answers are gathered independently, so
                // one answer can appear in both lists. Example: correct answers a (id 3) and b (id
                // 5) give ["a", "b"] and [3, 5].
                for (AnswerAsset answerAsset : ((FlashcardAsset) mAsset).getAnswers()) {

                    // Get correct answers
                    if (answerAsset.getCorrect()) {
                        if (correctAnswers.length() > 1) {
                            correctAnswers.append(", ");
                            correctAnswerIds.append(", ");
                        }
                        correctAnswers.append("\"").append(answerAsset.getRawContent()).append("\"");
                        correctAnswerIds.append(answerAsset.getId());
                    }

                    // Get chosen answers
                    if (answerAsset.isSelected()) {
                        if (chosenAnswers.length() > 1) {
                            chosenAnswers.append(", ");
                            chosenAnswerIds.append(", ");
                        }
                        chosenAnswers.append("\"").append(answerAsset.getRawContent()).append("\"");
                        chosenAnswerIds.append(answerAsset.getId());
                    }
                }
                break;

            case "Matrix Grid":
                // Each answer is one matrix row, written as a quoted "row: header, header" entry
                // into both the correct and the chosen list; the two id lists stay "[]" for this
                // type.
                for (AnswerAsset answerAsset : ((FlashcardAsset) mAsset).getAnswers()) {

                    // Get correct and chosen answer(s)
                    if (correctAnswers.length() > 1) {
                        correctAnswers.append(", ");
                        chosenAnswers.append(", ");
                    }

                    correctAnswers.append("\"").append(answerAsset.getRawContent()).append(": ");
                    chosenAnswers.append("\"").append(answerAsset.getRawContent()).append(": ");

                    // Get correct answers for columns of row answer
                    final ArrayList<Boolean> correctColumns = answerAsset.getMatrixGridCorrect();
                    final ArrayList<Boolean> chosenColumns = answerAsset.getMatrixGridSelected();

                    // Check if there are any answers
                    if (correctColumns != null && chosenColumns != null) {
                        // Column index i maps to header index i + 1, so header 0 is never written;
                        // the chosen list is read at the same index, so it needs at least as many
                        // entries as the correct list.
                        for (int index = 0; index < correctColumns.size(); index++) {
                            if (correctColumns.get(index)) {
                                correctAnswers.append(((FlashcardAsset) mAsset).getColumnHeaders().get(index + 1)).append(", ");
                            }
                            if (chosenColumns.get(index)) {
                                chosenAnswers.append(((FlashcardAsset) mAsset).getColumnHeaders().get(index + 1)).append(", ");
                            }
                        }

                        // Replaces the trailing ", " with a closing quote. Example: row A with
                        // headers ["", "X", "Y"] and correct columns [true, false] builds "A: X, "
                        // after its opening quote and ends as the quoted A: X; if no column is
                        // set, the trailing ": " is replaced instead, leaving the quoted A.
                        correctAnswers.replace(correctAnswers.length() - 2, correctAnswers.length(), "\"");
                        chosenAnswers.replace(chosenAnswers.length() - 2, chosenAnswers.length(), "\"");
                    }
                }
                break;
        }
        correctAnswers.append("]");
        correctAnswerIds.append("]");
        chosenAnswers.append("]");
        chosenAnswerIds.append("]");

        // Handle numeric entry & fractional numeric entry
        switch (((FlashcardAsset) mAsset).getQuestionType()) {
            case "Numeric Entry":
            case "Fractional Numeric Entry":
                // For the two numeric entry types, the chosen list built above is discarded and
                // replaced by the raw answer data from the flashcard state, wrapped in brackets.
                chosenAnswers.setLength(0);
                chosenAnswers.append("[").append(((FlashcardAsset) mAsset).getFlashcardState().getRawAnswerData()).append("]");
                break;
        }

        // Capture the users answers
        addAnalyticsProperty(R.string.property_correct_answers, correctAnswers.toString());
        addAnalyticsProperty(R.string.property_chosen_answers, chosenAnswers.toString());
        addAnalyticsProperty(R.string.property_correct_answer_id, correctAnswerIds.toString());
        addAnalyticsProperty(R.string.property_chosen_answer_id, chosenAnswerIds.toString());

        // Captures whether the question was a QotD or not
        final String destination = mNavigationItemAsset.getNavigationDestination();
        final String value = mContext.getString(NavigationDestination.isQuestionOfTheDay(destination) ? R.string.value_true : R.string.value_false);
        addAnalyticsProperty(R.string.property_qotd, value);

        // Capture whether their answer was correct or not
        int resId;
        if (Utils.isAnsweredCorrectly(mContext, (FlashcardAsset) mAsset)) {
            resId = R.string.correct;
        } else {
            resId = R.string.incorrect;
        }
        addAnalyticsProperty(R.string.property_answer_was, getString(resId));

        // Get purchase order id
        final BaseAsset subscriptionPurchase = AssetHelper.loadPurchaseOrderHighestOwned(mContext.getContentResolver(), null, App.getInstance(mContext).getPurchaseOrderTypeName());
        // The subscription property is added only when a highest owned purchase order is found.
        if (subscriptionPurchase != null) {
            addAnalyticsProperty(R.string.property_subscription_purchase_order, String.valueOf(subscriptionPurchase.getId()));
        }

        // Update the number of questions answered
        Analytics.getInstance().incrementProfileProperty(R.string.property_answered_practice_questions, 1L);

        Analytics.getInstance().incrementCustomDimension(10);

        // Exactly one answered event is sent: quiz, else scenario, else practice. Each carries
        // mAnalyticsProperties, including the properties added earlier in updateView.
        if (NavigationDestination.isQuiz(mNavigationItemAsset.getNavigationDestination())) {
            Analytics.getInstance().trackEvent(R.string.event_answered_quiz_question, mAnalyticsProperties);
        } else if (NavigationDestination.isScenario(mNavigationItemAsset.getNavigationDestination())) {
            Analytics.getInstance().trackEvent(R.string.event_answered_case_question, mAnalyticsProperties);
        } else {
            Analytics.getInstance().trackEvent(R.string.event_answered_practice_question, mAnalyticsProperties);
        }
    }

    /**
     * Disables swiping between pages for certain question types.
     */
    private void checkDisableSwipingFlashcardType() {
        // Does nothing until the question is loaded and the fragment is resumed; onLoadFinished
        // and onResume both call it, so either order of those two events is covered.
        if (mAsset == null || !isResumed()) {
            return;
        }

        final String questionType = ((FlashcardAsset) mAsset).getQuestionType();
        // This only disables swiping for Drag and Drop, Matrix Grid and Bowtie; nothing in this
        // class turns swiping back on.
        switch (questionType) {
            case "Drag and Drop":
            case "Matrix Grid":
            case "Bowtie":
                mPagerNavigationCallbacks.disableSwiping();
                break;
        }
    }

    /**
     * Flips the card back to its front side and reloads the question and category.
     */
    private void unflipFlashcard() {
        Debug.v();

        // bHasNext = user is not on the last flashcard to answer, auto flip them back to the front
        if (bHasNext && mChildFragmentManager != null && !((Activity) mContext).isFinishing()) {
            mFlipped = false;

            // Transition to front side view
            final Fragment fragment = FlashcardFrontFragment.newInstance((FlashcardAsset) mAsset, mCategoryAsset, mNavigationItemAsset, bHasPrevious, bHasNext);
            // After the front is swapped in, both loaders are restarted, so the question and
            // category are reloaded and passed back through onLoadFinished and updateView, which
            // applies the reset rules to the fresh data.
            mChildFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .commitAllowingStateLoss();

            // Invalidate options menu
            ((Activity) mContext).invalidateOptionsMenu();

            // Load question
            mLoaderManager.restartLoader(101, null, this);

            // Load category
            mLoaderManager.restartLoader(102, null, this);
        }
    }

    /**
     * Whether the back side of the card should be shown.
     *
     * @return Whether the back side is shown.
     */
    private boolean isBackSide() {

        // Check if back side is shown for the fragment
        final String destination = mNavigationItemAsset.getNavigationDestination();
        // Quiz review, scenario review and internal discussion destinations always open on the
        // back; otherwise only a card flipped in this fragment does. Example: a practice card
        // rebuilt after flip() has mFlipped true and comes back on its back side.
        final boolean backSide = mFlipped || NavigationDestination.isQuizReview(destination) || NavigationDestination.isScenarioReview(destination) || "internal_discussion_flashcard".equals(destination);
        Debug.v("isBackSide: %b", backSide);

        return backSide;
    }

    // Callbacks Methods --------------------------------------------------------------------------

    void unflipReviewedFlashcard(CategoryAsset categoryAsset) {
        // The pager is told about the review first; then unflipFlashcard returns the card to the
        // front.
        Debug.v("flashcard asset: %s, categoryAsset: %s", mAsset, categoryAsset);

        // Notify the pager that this flashcard was reviewed
        mPagerNavigationCallbacks.flashcardReviewed(categoryAsset);

        // Flip the flashcard back to the front
        unflipFlashcard();
    }

    void unflipTaggedFlashcard(final int requestCode) {
        Debug.v("flashcard asset: %s, flashcard status: %d", mAsset, requestCode);
        // requestCode is used as the flashcard status: it is saved here and later passed to
        // flashcardColor, either directly or from a modal's callback.
        updateFlashcardStatus(requestCode);

        // Check for whether we need to show Question of the Day modal or not
        final String destination = mNavigationItemAsset.getNavigationDestination();
        // Question of the Day always gets its modal. The start widget modal appears only on the
        // last card when the navigation extras hold a non-zero start widget dashboard id;
        // otherwise the colour is reported at once, with haptic feedback. The tagged event and the
        // unflip below run immediately in every case, without waiting for a modal to close.
        if (NavigationDestination.isQuestionOfTheDay(destination)) {
            displayQuestionOfTheDayModal(requestCode);
        } else {

            // Display Start Widget Modal
            if (!bHasNext && mNavigationItemAsset.getExtraBundle().getInt("extra_start_widget_dashboard_id") != 0) {
                displayStartWidgetModal(requestCode);
            } else {
                mPagerNavigationCallbacks.flashcardColor(mIndex, requestCode);
                HapticFeedbackHelper.performHapticFeedback(mContext, 3);
            }
        }

        // Track interaction with analytics
        Analytics.getInstance().trackEvent(R.string.event_tagged_practice_question, mAnalyticsProperties);

        // Flip the flashcard back to the front
        unflipFlashcard();
    }

    // Defined by Callbacks -----------------------------------------------------------------------

    @Override
    public void updateView(int loaderId) {
        switch (loaderId) {
            case 101:
                // Nothing happens until the question asset is loaded.
                if (mAsset != null) {

                    // Whether to reset the flashcard or not on displaying fragment
                    boolean reset = false;

                    // Check the question asset being displayed is being reviewed
                    final String destination = mNavigationItemAsset.getNavigationDestination();
                    // For quiz, user quiz and scenario cards, a state with no correct value is
                    // reset, while an answered state is kept; getFlashcardState() must be non-null
                    // here.
                    if (NavigationDestination.isQuiz(destination) || NavigationDestination.isUserQuiz(destination) || NavigationDestination.isScenario(destination)) {
                        if (((FlashcardAsset) mAsset).getFlashcardState().getCorrect() == null) {
                            reset = true;
                        }
                    }

                    Debug.v("forceReset: %b", reset);

                    // Check whether the destination is flashcard and force the state to rest
                    if (!reset) {
                        // Example: a quiz card whose state has correct TRUE skips the first reset,
                        // and shouldResetState then decides; a flashcard destination outside a
                        // user quiz is reset on every view update.
                        reset = shouldResetState(mNavigationItemAsset);
                    }

                    if (reset) {
                        resetFlashcard(mContext, (FlashcardAsset) mAsset, false);
                    }

                    // Add analytics properties
                    addAnalyticsProperty(R.string.property_asset_id, String.valueOf(mAsset.getId()));
                    addAnalyticsProperty(R.string.property_dashboard_name, mNavigationItemAsset.getExtraBundle().getString("key_dashboard_name"));

                    // Add parent property for questions
                    if (NavigationDestination.isLearningModule(mNavigationItemAsset.getNavigationDestination())) {
                        addAnalyticsProperty(R.string.property_parent_asset_type, "LearningModule");
                        addAnalyticsProperty(R.string.property_parent_asset_id, mNavigationItemAsset.getExtraSource());
                    }

                    // Restore ordered response state
                    if ("Ordered Response".equals(((FlashcardAsset) mAsset).getQuestionType())) {
                        // Runs after any reset, so the saved order is read from the state as
                        // resetFlashcard left it.
                        restoreOrderedResponseState();
                    }

                    // The superclass update runs last, once the state and the answer order are
                    // settled.
                    super.updateView(101);
                }
                break;

            case 102:
                if (mCategoryAsset != null) {
                    // Category properties are added before the action bar is refreshed;
                    // super.updateView(102) runs only for a loaded category.
                    addAnalyticsProperty(R.string.property_category_name, mCategoryAsset.getName());
                    addAnalyticsProperty(R.string.property_category_id, String.valueOf(mCategoryAsset.getId()));

                    // Update action bar title
                    updateActionBar();

                    super.updateView(102);
                }
                break;
        }
    }

    // End Defined by Callbacks -------------------------------------------------------------------

    // End Callback Methods -----------------------------------------------------------------------

    // Question of the Day ------------------------------------------------------------------------

    private void displayQuestionOfTheDayModal(final int requestCode) {
        Debug.v("Display Question of the Day modal");

        // The same properties map is passed to the button callbacks, so property_correct goes with
        // the continue and dismiss events too.
        HashMap<String, String> properties = new HashMap<>();

        final CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(mContext);
        // Only an explicit TRUE counts as correct; a null or FALSE value shows the incorrect
        // variant.
        final boolean correct = Boolean.TRUE.equals(((FlashcardAsset) mAsset).getFlashcardState().getCorrect());
        if (correct) {
            properties.put(getString(R.string.property_correct), getString(R.string.value_true));
            builder.setIcon(R.drawable.ic_qotd_correct)
                    .setTitle(R.string.start_a_hot_streak)
                    .setSubTitle(R.string.make_it_two_in_a_row);
        } else {
            properties.put(getString(R.string.property_correct), getString(R.string.value_false));
            builder.setIcon(R.drawable.ic_qotd_incorrect)
                    .setTitle(R.string.cant_win_em_all)
                    .setSubTitle(R.string.but_you_could_win_the_next_one);
        }
        // The modal cannot be cancelled and does not close itself on a button press, so each
        // button handler must dismiss it; the dismiss listener reports the colour only for a TRUE
        // result.
        builder.setIconHeight(R.dimen.dialog_ic_qotd_height)
                .setTitleSize(R.dimen.dialog_title_size_large)
                .setCancelable(false)
                .setDisableAutoDismiss(true)
                .setPositiveButton(getString(R.string.keep_going), true, 0, (dialog, which) -> continueFromQotd(properties, dialog, which))
                .setNeutralButton(R.string.not_right_now, (dialog, which) -> handleQotdModalDismissed(properties, requestCode, dialog, which))
                .setOnDismissListener(result -> flashcardColorIfConfirmed(requestCode, result))
                .create()
                .show();

        Analytics.getInstance().trackEvent(R.string.event_viewed_qotd_modal, properties);
    }

    // End Question of the Day --------------------------------------------------------------------

    // Start Widget -------------------------------------------------------------------------------

    private void displayStartWidgetModal(final int requestCode) {
        Debug.v("Display Start Widget modal");

        // Bundle.getInt returns 0 when this extra is absent.
        final int categoryId = mNavigationItemAsset.getExtraBundle().getInt("extra_start_widget_modal_category_id");
        final ArrayList<FlashcardAsset> flashcardAssets = AssetHelper.loadFlashcards(mContext, categoryId, false);
        // When the category has no flashcards the modal is skipped and the colour is reported
        // right away, so both paths end in flashcardColor.
        if (flashcardAssets.size() > 0) {
            // The dismiss listener reports the colour whatever result the modal closes with.
            new CustomDialogFragment.Builder(mContext)
                    .setCancelable(false)
                    .setProductVarTypeId(R.string.modal_config_start_widget)
                    .setIconHeight(R.dimen.dialog_ic_start_height)
                    .setTitleSize(R.dimen.dialog_title_size_large)
                    .setPositiveButton(R.string.next_question, (dialog, which) -> openStartWidgetFlashcards(flashcardAssets, categoryId, dialog, which))
                    .setNeutralButton(R.string.not_right_now, (dialog, which) -> trackStartWidgetNegative(dialog, which))
                    .setOnDismissListener(result -> flashcardColorOnStartWidgetClosed(requestCode, result))
                    .create()
                    .show();

            // Track modal loaded with analytics
            HashMap<String, String> properties = new HashMap<>();
            properties.put(getString(R.string.property_source), getString(R.string.value_first_question_answered));
            Analytics.getInstance().trackEvent(R.string.event_viewed_start_widget_modal, properties);
        } else {
            mPagerNavigationCallbacks.flashcardColor(mIndex, requestCode);
        }
    }

    // End Start Widget ---------------------------------------------------------------------------

    // Callback Helpers ---------------------------------------------------------------------------

    private void continueFromQotd(HashMap<String, String> properties, DialogInterface dialog, int which) {
        Analytics.getInstance().trackEvent(R.string.event_continued_from_qotd, properties);

        // Prefers unanswered questions in the question's category; when none remain, it falls back
        // to every flashcard in that category.
        ArrayList<FlashcardAsset> flashcardAssets = AssetHelper.loadFlashcardsForCategoryWithFlashcardStatusId(mContext, null, mCategoryAsset.getId(), FlashcardStatus.getInstance(mContext).unanswered, true);
        if (flashcardAssets.size() == 0) {

            // User has answered all questions in category, open up category instead
            flashcardAssets = AssetHelper.loadFlashcards(mContext, mCategoryAsset.getId(), false);
        }

        // Open up category/flashcards for more questions
        final NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        // A fresh navigation item with the flashcards destination opens the list; the dialog is
        // then dismissed with TRUE, which lets flashcardColorIfConfirmed report the colour.
        navigationItemAsset.setNavigationDestination("flashcards");
        FragmentFactory.setFragment((Activity) mContext, navigationItemAsset, flashcardAssets);

        ((CustomDialogFragment) dialog).dismissWithResult(Boolean.TRUE);
    }

    // PreMessage Views & Callbacks----------------------------------------------------------------

    private void acceptPremessage(HashMap<String, String> properties, DialogInterface dialog, int which) {
        NotificationHelper.startNotificationsRequest((Activity) mContext, "hlt_notification_channel_general");
        // Accepting resets the notification modal cool-down, which the dismissed path does not do.
        NotificationHelper.resetNotificationModalCoolDown(mContext);
        Analytics.getInstance().trackEvent(R.string.event_selected_yes_on_premessage_modal, properties);
    }

    // Callback Methods ---------------------------------------------------------------------------

    private static void trackPremessageDismissed(HashMap<String, String> properties, DialogInterface dialog, int which) {
        // Static because it uses nothing but the map it is given.
        Analytics.getInstance().trackEvent(R.string.event_dismissed_premessage_modal, properties);
    }

    private void trackPremessageViewed(HashMap<String, String> properties, CustomDialogFragment dialog) {
        // The title read from the created dialog goes into the shared premessage map, so the later
        // yes or dismissed events carry it too.
        properties.put(getString(R.string.property_title_text), dialog.getTitle());
        Analytics.getInstance().trackEvent(R.string.event_viewed_premessage_modal, properties);
    }

    // Systemwide Push Notification Modal Callback Methods ----------------------------------------

    private void handleQotdModalDismissed(final HashMap<String, String> properties, final int requestCode, DialogInterface dialog, int which) {
        Analytics.getInstance().trackEvent(R.string.event_dismissed_qotd_modal, properties);

        // The notification prompt is offered only when the general channel is off and the
        // cool-down has finished; its cool-down state is updated right after it is shown.
        if (!NotificationHelper.isGeneralChannelEnabled(mContext) && NotificationHelper.isNotificationModalCoolDownFinished(mContext)) {
            // A separate map for the prompt's events, distinct from the Question of the Day
            // properties.
            final HashMap<String, String> _properties = new HashMap<>();
            _properties.put(getString(R.string.property_source_type), getString(R.string.value_qotd_modal));

            // The Question of the Day modal is then closed with a plain dismiss rather than a TRUE
            // result, and the colour is reported by this prompt's own dismiss listener instead.
            new CustomDialogFragment.Builder(mContext)
                    .setCancelable(false)
                    .setProductVarTypeId(R.string.modal_config_push_notification_qotd)
                    .setIcon(R.drawable.ic_notifications_qotd)
                    .setIconHeight(R.dimen.dialog_ic_notifications_height)
                    .setTitle(R.string.same_time_tomorrow)
                    .setSubTitle(R.string.enable_notifications_for_qotd_reminders)
                    .setOnDialogCreatedListener(createdDialog -> trackPremessageViewed(_properties, createdDialog))
                    .setPositiveButton(getString(R.string.yes), true, 0, (premessageDialog, button) -> acceptPremessage(_properties, premessageDialog, button))
                    .setNeutralButton(R.string.not_right_now, (premessageDialog, button) -> trackPremessageDismissed(_properties, premessageDialog, button))
                    .setOnDismissListener(result -> flashcardColorOnQotdModalClosed(requestCode, result))
                    .create()
                    .show();

            // Update push notification modal cool down
            NotificationHelper.updateNotificationModalCoolDownState(mContext);

            // Dismiss QotD modal for push notification modal callback
            dialog.dismiss();
        } else {
            ((CustomDialogFragment) dialog).dismissWithResult(Boolean.TRUE);
        }
    }

    private void flashcardColorIfConfirmed(final int requestCode, Object result) {
        // Only a TRUE result reports the colour. Both Question of the Day buttons supply TRUE,
        // except when the notification prompt takes over reporting.
        if (Boolean.TRUE.equals(result)) {
            mPagerNavigationCallbacks.flashcardColor(mIndex, requestCode);
        }
    }

    // End Push Notification Modal Callback Methods -----------------------------------------------

    // Start Widget Callback Methods --------------------------------------------------------------

    private void openStartWidgetFlashcards(ArrayList<FlashcardAsset> flashcardAssets, int categoryId, DialogInterface dialog, int which) {

        // Navigate to category/flashcards
        final NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        // Opens the preloaded flashcards of the start widget category, then records the positive
        // button, its text and the destination category.
        navigationItemAsset.setNavigationDestination("flashcards");
        FragmentFactory.setFragment((Activity) mContext, navigationItemAsset, flashcardAssets);

        // Track user interaction with analytics
        HashMap<String, String> properties = new HashMap<>();
        properties.put(getString(R.string.property_button_type), getString(R.string.value_positive));
        properties.put(getString(R.string.property_button_text), ((CustomDialogFragment) dialog).getPositiveButtonText());
        properties.put(getString(R.string.property_destination_id), String.valueOf(categoryId));
        properties.put(getString(R.string.property_destination_type), getString(R.string.value_category));
        Analytics.getInstance().trackEvent(R.string.event_interacted_with_start_widget_modal, properties);
    }

    private void trackStartWidgetNegative(DialogInterface dialog, int which) {

        // Track user interaction with analytics
        HashMap<String, String> properties = new HashMap<>();
        properties.put(getString(R.string.property_button_type), getString(R.string.value_negative));
        properties.put(getString(R.string.property_button_text), ((CustomDialogFragment) dialog).getNegativeButtonText());
        // The destination recorded for this button is the start widget dashboard id from the
        // navigation extras.
        properties.put(getString(R.string.property_destination_id), String.valueOf(mNavigationItemAsset.getExtraBundle().getInt("extra_start_widget_dashboard_id")));
        properties.put(getString(R.string.property_destination_type), getString(R.string.value_dashboard));
        Analytics.getInstance().trackEvent(R.string.event_interacted_with_start_widget_modal, properties);
    }

    private void flashcardColorOnStartWidgetClosed(final int requestCode, Object result) {
        // The result is ignored, so the card is coloured whichever button closed the start widget
        // modal.
        mPagerNavigationCallbacks.flashcardColor(mIndex, requestCode);
    }

    private void flashcardColorOnQotdModalClosed(final int requestCode, Object result) {
        // The result is ignored here too, so closing the notification prompt in any way reports
        // the colour.
        mPagerNavigationCallbacks.flashcardColor(mIndex, requestCode);
    }

    // End Start Widget Callback Methods ----------------------------------------------------------

}
