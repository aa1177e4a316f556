/*
 * Shows a flashcard's question and answers in a list and lets the flip button light up only once
 * an answer is given. The adapter gets this fragment as its SubmitButtonStateCallback, and each
 * call fades the button's alpha between 0.4 and 1 to match hasAnswer(). updateView rebinds the
 * adapter when new flashcard or category data arrives. On a flip press, submit times the answer
 * from the latest onResume, scores it, saves the state and gives the seconds to the container
 * before flipping. Every click is ignored unless the parent fragment is a
 * FlashcardContainerFragment.
 */
package com.qualadex.android.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.SubmitButtonStateCallback;
import com.qualadex.android.Utils;
import com.qualadex.android.adapter.FlashcardFrontAdapter;
import com.qualadex.android.adapter.OrderedResponseAnswerHolder;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.HashMap;

/**
 * The front of a flashcard: the question and its answers to choose, drag or enter. The flip button
 * is dimmed until an answer is given; pressing it stores the answer as the flashcard's state and
 * flips the card in its {@link QuestionContainerFragment}.
 */
public class FlashcardFrontFragment extends SuperFlashcardFragment implements SubmitButtonStateCallback {

    /**
     * Alpha of the flip button while no answer is given; the view starts at this value and fades
     * back to it when hasAnswer() turns false.
     */
    private static final float ALPHA_DISABLED = 0.4f;

    private FlashcardFrontAdapter mAdapter;
    private View mFlipButton;
    private ValueAnimator mFlipButtonAnimator;
    /**
     * State the button was last faded toward; it is compared with hasAnswer() so a repeated
     * callback with no change starts no new animation.
     */
    private boolean bSubmitEnabled;
    /**
     * Elapsed-realtime mark of the latest onResume, the start of the answer timer read in submit.
     */
    private long mShownAt;

    public static Fragment newInstance(@Nullable FlashcardAsset flashcardAsset, @Nullable CategoryAsset categoryAsset,
            @NonNull NavigationItemAsset navigationItemAsset, boolean hasPrevious, boolean hasNext) {
        Debug.v("flashcard: %s", flashcardAsset);
        FlashcardFrontFragment fragment = new FlashcardFrontFragment();
        fragment.setArguments(createArguments(flashcardAsset, categoryAsset, navigationItemAsset, hasPrevious, hasNext));
        return fragment;
    }

    /**
     * One frame of the flip button's fade.
     */
    public static void applyAnimatedUpdate(@NonNull FlashcardFrontFragment fragment, @NonNull ValueAnimator animator) {
        // The view is nulled in onDestroyView, so a frame delivered after that is skipped instead
        // of touching a released view.
        if (fragment.mFlipButton != null) {
            fragment.mFlipButton.setAlpha((float) animator.getAnimatedValue());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flashcard_front, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Analytics properties come from the container when there is one; otherwise an empty map
        // keeps the adapter from receiving null.
        Fragment parent = getParentFragment();
        HashMap<String, String> properties = parent instanceof FlashcardContainerFragment
                ? ((FlashcardContainerFragment) parent).mAnalyticsProperties : new HashMap<>();
        mAdapter = new FlashcardFrontAdapter(mContext, properties, this);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        // Adds drag support to the list; the callback below decides which rows may move.
        new ItemTouchHelper(new OrderedResponseDragCallback(mAdapter)).attachToRecyclerView(recyclerView);

        mFlipButton = view.findViewById(R.id.lbl_flip);
        mFlipButton.setOnClickListener(this);
        // Starts dimmed to match bSubmitEnabled's initial false, so the first
        // updateSubmitButtonState that finds an answer fades it up.
        mFlipButton.setAlpha(ALPHA_DISABLED);
        View previous = view.findViewById(R.id.btn_previous);
        View next = view.findViewById(R.id.btn_next);
        // INVISIBLE rather than GONE keeps the buttons' space, so the layout does not shift
        // between the first, middle and last cards.
        previous.setVisibility(bHasPrevious ? View.VISIBLE : View.INVISIBLE);
        next.setVisibility(bHasNext ? View.VISIBLE : View.INVISIBLE);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        view.findViewById(R.id.daily_streak).setVisibility(View.GONE);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, so the answer time counts from the latest return to this screen,
        // not from the first display.
        mShownAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled so no fade keeps running for a view that is going away.
        if (mFlipButtonAnimator != null) {
            mFlipButtonAnimator.cancel();
        }
        mFlipButton = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Fragment parent = getParentFragment();
        // Without a container there is no index or navigation callback, so every click is ignored.
        if (!(parent instanceof FlashcardContainerFragment)) {
            return;
        }
        FlashcardContainerFragment container = (FlashcardContainerFragment) parent;
        if (id == R.id.lbl_flip) {
            submit(container);
        } else if (id == R.id.btn_previous) {
            // The neighbour is the container's index minus or plus one; e.g. index 4 goes to 3 or
            // 5. The buttons are only visible when bHasPrevious or bHasNext is set.
            container.mPagerNavigationCallbacks.flashcardNavigate(container.mIndex - 1);
        } else if (id == R.id.btn_next) {
            container.mPagerNavigationCallbacks.flashcardNavigate(container.mIndex + 1);
        }
    }

    @Override
    public void updateSubmitButtonState() {
        boolean enabled = hasAnswer();
        // Nothing to do when the target state is unchanged or the view is gone; in the latter case
        // bSubmitEnabled keeps its old value.
        if (enabled == bSubmitEnabled || mFlipButton == null) {
            return;
        }
        bSubmitEnabled = enabled;
        if (mFlipButtonAnimator != null) {
            mFlipButtonAnimator.cancel();
        }
        // The fade starts from the current alpha, so a change of state mid-fade turns around
        // smoothly; e.g. at alpha 0.7 a switch to disabled runs 0.7 to 0.4.
        mFlipButtonAnimator = ValueAnimator.ofFloat(mFlipButton.getAlpha(), enabled ? 1f : ALPHA_DISABLED);
        // The duration is the platform's short animation time.
        mFlipButtonAnimator.setDuration(mContext.getResources().getInteger(android.R.integer.config_shortAnimTime));
        mFlipButtonAnimator.addUpdateListener(new FlashcardFrontAnimatorUpdateListener(this));
        mFlipButtonAnimator.start();
    }

    @Override
    public void updateView(int viewType) {
        Debug.v(viewType);
        // Before onViewCreated there is no adapter, so the update is dropped.
        if (mAdapter == null) {
            return;
        }
        // Code 101 with a flashcard present rebinds the answers; 102 with a category present
        // rebinds the category.
        if (viewType == 101 && mFlashcardAsset != null) {
            mAdapter.updateFlashcard(mFlashcardAsset);
            // Setting the flag to the opposite of hasAnswer() forces the next call past its
            // no-change check, so the button always animates to the new card's state.
            bSubmitEnabled = !hasAnswer();
            updateSubmitButtonState();
        } else if (viewType == 102 && mCategoryAsset != null) {
            mAdapter.updateCategory(mCategoryAsset);
        }
    }

    /**
     * Whether the user gave an answer: selected one, or entered, placed or ordered one (which the
     * adapter keeps as the state's raw answer data).
     */
    private boolean hasAnswer() {
        // No flashcard yet means no answer.
        if (mFlashcardAsset == null) {
            return false;
        }
        for (AnswerAsset answerAsset : mFlashcardAsset.getAnswers()) {
            // A matrix answer counts once any of its grid cells holds Boolean.TRUE; a null grid is
            // skipped.
            if (answerAsset.isSelected() || (answerAsset.getMatrixGridSelected() != null && answerAsset.getMatrixGridSelected().contains(Boolean.TRUE))) {
                return true;
            }
        }
        FlashcardState state = mFlashcardAsset.getFlashcardState();
        // An empty raw answer string counts as no answer, the same as null.
        return state != null && state.getRawAnswerData() != null && !state.getRawAnswerData().isEmpty();
    }

    /**
     * Stores the answer (whether it is correct, the answers chosen and the time taken) with the
     * flashcard's current status, then flips the card.
     */
    private void submit(@NonNull FlashcardContainerFragment container) {
        // The press is ignored when there is no answer or the container cannot flip.
        if (!hasAnswer() || !(container instanceof QuestionContainerFragment)) {
            return;
        }
        FlashcardState state = mFlashcardAsset.getFlashcardState();
        // Keeps the card's existing status; a card with no saved state is stored with the
        // unanswered status id from FlashcardStatus.
        int statusId = state != null ? state.getFlashcardStatusId() : FlashcardStatus.getInstance(mContext).unanswered;
        // Whole seconds, truncated: 2,999 ms after the resume gives 2.
        long timeInSeconds = (SystemClock.elapsedRealtime() - mShownAt) / 1000;
        // Set on the asset before the save below, which receives the same asset.
        mFlashcardAsset.setCorrect(Utils.isAnsweredCorrectly(mContext, mFlashcardAsset));
        container.mAnswerTimeInSeconds = timeInSeconds;
        AssetHelper.saveFlashcardState(mContext, mFlashcardAsset, statusId, timeInSeconds);
        Debug.v("flashcard: %d, correct: %s, time: %d", mFlashcardAsset.getId(), mFlashcardAsset.getCorrect(), timeInSeconds);

        ((QuestionContainerFragment) container).flip();
    }

    /**
     * Lets the user drag the answers of an ordered-response question (after a long press) into
     * their order.
     */
    private static final class OrderedResponseDragCallback extends ItemTouchHelper.Callback {
        private final FlashcardFrontAdapter mItemAdapter;

        OrderedResponseDragCallback(@NonNull FlashcardFrontAdapter adapter) {
            mItemAdapter = adapter;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Only ordered-response rows can be dragged, and only up or down; the swipe flags are
            // 0, so no row can be swiped and onSwiped is never called.
            return viewHolder instanceof OrderedResponseAnswerHolder ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // A drop over any other kind of row is refused, so ordered rows only trade places with
            // each other.
            if (!(target instanceof OrderedResponseAnswerHolder)) {
                return false;
            }
            // Binding adapter positions of the dragged row and the row under it; the adapter
            // reorders its data from one to the other.
            mItemAdapter.onItemMove(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Only the start of a drag is passed on; on release the holder is null and clearView
            // reports the end instead.
            if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                mItemAdapter.onItemSelected(viewHolder);
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // After the default reset of the row's drawing, the adapter is told the drag ended.
            mItemAdapter.onClearView(viewHolder);
        }
    }
}
