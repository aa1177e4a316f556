package com.qualadex.android.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.NavigationDestination;

import java.util.HashMap;
import java.util.function.Supplier;

/**
 * One page of the flashcard pager: holds the front or back side of a flashcard in its
 * {@code R.id.container} and loads the flashcard with the user's latest state (loader 101) and its
 * category (loader 102). Its arguments are those of {@code QuestionContainerFragment.newInstance}.
 * The hosting activity hears of flips, colours and reviews through {@link PagerNavigationCallbacks}.
 */
public abstract class FlashcardContainerFragment extends BaseFragment {

    /**
     * What the page tells the pager that holds it. A host that is not a pager ignores them.
     */
    public interface PagerNavigationCallbacks {

        default void disableSwiping() {
        }

        /**
         * The page's flashcard was tagged; statusId is its new FlashcardStatus.
         */
        default void flashcardColor(int index, int statusId) {
        }

        default void flashcardFlip(int index, @NonNull FlashcardAsset flashcardAsset, @Nullable CategoryAsset categoryAsset) {
        }

        /**
         * The previous or next button of a page asks for the page at index.
         */
        default void flashcardNavigate(int index) {
        }

        default void flashcardReviewed(@Nullable CategoryAsset categoryAsset) {
        }

        /**
         * @return The index of the page shown, or -1 when unknown.
         */
        default int getCurrentIndex() {
            return -1;
        }
    }

    private static final PagerNavigationCallbacks NO_PAGER = new PagerNavigationCallbacks() {
    };
    private static final String KEY_FLIPPED = "key_flipped";

    protected final HashMap<String, String> mAnalyticsProperties = new HashMap<>();
    protected final Runnable mRunnableShowTip = new FlashcardContainerShowTipRunnable(this);
    protected final Runnable mRunnableHideTip = new FlashcardContainerHideTipRunnable(this);
    protected PagerNavigationCallbacks mPagerNavigationCallbacks = NO_PAGER;
    protected BaseAsset mAsset;
    protected CategoryAsset mCategoryAsset;
    protected int mIndex;
    protected boolean bHasPrevious;
    protected boolean bHasNext;
    protected boolean mFlipped;
    /**
     * Seconds the user took to answer the flashcard, set by the front side on submit.
     */
    long mAnswerTimeInSeconds;
    /**
     * The flashcard of the arguments, as complete as the opener had it.
     */
    private FlashcardAsset mArgumentFlashcard;

    /**
     * Loads one value on a background thread, each time the loader starts.
     */
    static final class ValueLoader<T> extends AsyncTaskLoader<T> {
        private final Supplier<T> mSupplier;

        ValueLoader(@NonNull Context context, @NonNull Supplier<T> supplier) {
            super(context);
            mSupplier = supplier;
        }

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        @Override
        public T loadInBackground() {
            return mSupplier.get();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mPagerNavigationCallbacks = context instanceof PagerNavigationCallbacks ? (PagerNavigationCallbacks) context : NO_PAGER;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mArgumentFlashcard = args.getParcelable(KEY_ID);
            mIndex = args.getInt("key_index");
            bHasPrevious = args.getBoolean("key_nav_previous");
            bHasNext = args.getBoolean("key_nav_next");
        }
        // A flashcard opened by id alone (e.g. destination "flashcard") is shown once it is loaded.
        if (mArgumentFlashcard != null && mArgumentFlashcard.getQuestionType() != null) {
            mAsset = mArgumentFlashcard;
        }
        mFlipped = savedInstanceState != null && savedInstanceState.getBoolean(KEY_FLIPPED);
        Debug.v("index: %d, asset: %s, flipped: %b", mIndex, mAsset, mFlipped);

        mLoaderManager.initLoader(101, null, this);
        mLoaderManager.initLoader(102, null, this);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int loaderId, Bundle args) {
        final Context context = mContext;
        final FlashcardAsset flashcardAsset = mAsset != null ? (FlashcardAsset) mAsset : mArgumentFlashcard;
        final String destination = mNavigationItemAsset.getNavigationDestination();
        switch (loaderId) {
            case 101:
                return new ValueLoader<>(context, () -> loadFlashcard(context, flashcardAsset, destination));
            case 102:
                final int categoryId = flashcardAsset.getCategoryId();
                return new ValueLoader<>(context, () -> categoryId == 0 ? null : AssetHelper.loadCategory(context, categoryId, false, true));
            default:
                return super.onCreateLoader(loaderId, args);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_FLIPPED, mFlipped);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mRunnableShowTip);
    }

    @Override
    public void updateView(int loaderId) {
        Debug.v(loaderId);
        if (mChildFragmentManager == null) {
            return;
        }
        Fragment fragment = mChildFragmentManager.findFragmentById(R.id.container);
        if (fragment instanceof SuperFlashcardFragment) {
            ((SuperFlashcardFragment) fragment).updateAssets(loaderId, (FlashcardAsset) mAsset, mCategoryAsset);
        }
    }

    /**
     * Removes the tip shown over the page (none by default).
     */
    protected void hideTip() {
    }

    /**
     * Shows a tip over the page when one applies (none by default).
     */
    protected void showTip() {
    }

    /**
     * Adds a property (a string resource naming it) to the analytics properties of the page.
     */
    protected void addAnalyticsProperty(int propertyResId, @Nullable String value) {
        mAnalyticsProperties.put(mContext.getString(propertyResId), value);
    }

    /**
     * @return Whether this page is the one the pager shows (true when the pager does not say).
     */
    protected boolean isCurrentIndex() {
        int currentIndex = mPagerNavigationCallbacks.getCurrentIndex();
        return currentIndex < 0 || currentIndex == mIndex;
    }

    /**
     * Clears the flashcard's answers so it can be answered again. An answered stored state is
     * followed by an unanswered one that keeps its status.
     *
     * @param upload Whether that unanswered state is uploaded, or kept on this device.
     */
    protected void resetFlashcard(@NonNull Context context, @NonNull FlashcardAsset flashcardAsset, boolean upload) {
        Debug.v("flashcard: %d, upload: %b", flashcardAsset.getId(), upload);
        for (AnswerAsset answerAsset : flashcardAsset.getAnswers()) {
            answerAsset.setSelected(false);
        }
        if (flashcardAsset.getFlashcardState() != null && flashcardAsset.getFlashcardState().getCorrect() != null) {
            AssetHelper.resetFlashcardState(context, flashcardAsset, false, upload, System.currentTimeMillis());
        }
    }

    /**
     * Shows the category's name as the title while the page is the current one.
     */
    protected void updateActionBar() {
        if (isResumed() && isCurrentIndex()) {
            setToolbarTitle(mCategoryAsset != null ? mCategoryAsset.getName() : mNavigationItemAsset.getName());
        }
    }

    /**
     * Stores the flashcard's answer with the status the user tagged it with.
     */
    protected void updateFlashcardStatus(int statusId) {
        Debug.v("status: %d", statusId);
        AssetHelper.saveFlashcardState(mContext, (FlashcardAsset) mAsset, statusId, mAnswerTimeInSeconds);
    }

    /**
     * The flashcard with the user's latest state (restoring the answers of an answered one); a
     * flashcard without state first gets an unanswered one kept on this device, so that its answers
     * can be recorded in it. The flashcard given is returned when the store does not hold it.
     */
    @NonNull
    private static FlashcardAsset loadFlashcard(@NonNull Context context, @NonNull FlashcardAsset flashcardAsset, @Nullable String destination) {
        boolean categoryIndifferent = NavigationDestination.isCategoryIndifferentDestination(destination);
        FlashcardAsset loaded = AssetHelper.loadFlashcard(context, null, flashcardAsset, true, true, categoryIndifferent, false);
        if (loaded == null) {
            return flashcardAsset;
        }
        if (loaded.getFlashcardState() == null) {
            AssetHelper.resetFlashcardState(context, loaded, true, false, System.currentTimeMillis());
            FlashcardAsset reloaded = AssetHelper.loadFlashcard(context, null, loaded, true, true, categoryIndifferent, false);
            loaded = reloaded != null ? reloaded : loaded;
        }
        if (loaded.getFlashcardState() != null && loaded.getFlashcardState().getCorrect() != null) {
            restoreAnswers(loaded);
        }
        return loaded;
    }

    /**
     * Selects the answers the flashcard's state records (the rows' ticks of a matrix grid).
     */
    private static void restoreAnswers(@NonNull FlashcardAsset flashcardAsset) {
        FlashcardState state = flashcardAsset.getFlashcardState();
        int[] answerIds = state.getAnswerIds();
        for (AnswerAsset answerAsset : flashcardAsset.getAnswers()) {
            boolean selected = false;
            for (int answerId : answerIds) {
                selected |= answerId == answerAsset.getId();
            }
            answerAsset.setSelected(selected);
            for (FlashcardState.MatrixGridSelection selection : state.getRawAnswerDataAsMatrixGridEntry().matrix_grid_selections) {
                if (selection.answer_id == answerAsset.getId() && selection.selections != null) {
                    answerAsset.setMatrixGridSelected(selection.selections);
                }
            }
        }
    }
}
