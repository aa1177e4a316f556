/*
 * Renders the back of a flashcard as a RecyclerView list: a toggle row that can reveal the
 * question, a correct/incorrect status row with peer stats, the graded answers, an optional
 * explanation row, and a threaded discussion section. The boolean mQuestionCollapsed and the
 * discussion data decide every row position, so getAnswersItemOffset, getItemCount and
 * getItemViewType must agree with each other, and so must every notify call that changes the
 * layout. After the answers are bound, startStatsAnimations receives the peer metadata and
 * animates the per-answer percentage bars, gated on the status icons' vector animations.
 * Discussion rows resolve their comment by walking the expanded threads, and they load each
 * comment's rating state on one shared background thread.
 */
package com.qualadex.android.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.ApptimizeHelper;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FlashcardUtils;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.RatingHelper;
import com.qualadex.android.ShareHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.BaseDialogFragment;
import com.qualadex.android.dialog.FilterDialogFragment;
import com.qualadex.android.loader.DiscussionLoader;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.AnswerNumericEntry;
import com.qualadex.android.model.App;
import com.qualadex.android.model.AppAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardMetaDataAsset;
import com.qualadex.android.model.FlashcardShareData;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.HotspotAsset;
import com.qualadex.android.model.HotspotEntry;
import com.qualadex.android.model.RatingState;
import com.qualadex.android.ui.AssetAssociationFlexboxLayout;
import com.qualadex.android.ui.ContentSmartView;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FlashcardBackAdapter extends FlashcardAdapter {

    /**
     * Null until startStatsAnimations stores it. While it stays null, checkForMetaData and
     * bindQuestionStatusHolder skip the stats, so answer rows bound before the metadata arrives
     * show no percentages.
     */
    private FlashcardMetaDataAsset mFlashcardMetaDataAsset;
    /**
     * When this is null and the rating row is not shown, the explanation row shows no share
     * button.
     */
    private final FlashcardShareData mFlashcardShareData;

    /**
     * Starts true, so the question row is hidden at first. Flipping it moves the toggle, status
     * and answer rows down or up by one position.
     */
    boolean mQuestionCollapsed = true;

    /**
     * Null until updateDiscussions supplies data. While it is null, getDiscussionItemCount returns
     * 0 and no discussion header or comment rows exist.
     */
    private DiscussionLoader.DiscussionData mDiscussionData;
    /**
     * Used by the add, reply, edit and delete actions on discussion rows. Those click handlers
     * call it without a null check.
     */
    private CommentListener mCommentListener;

    /**
     * Applies both to the explanation row's lock overlay and to each answer's rationale overlay.
     * Set it through updateLockedRationales, which rebinds every row.
     */
    private boolean bLockRationale;

    /**
     * The field is static, so every DiscussionItemHolder of every instance of this adapter queues
     * rating loads on this one background thread.
     */
    private static final ExecutorService sRatingExecutor = Executors.newSingleThreadExecutor();

    /////////////////////
    // Public constructors
    /////////////////////

    public FlashcardBackAdapter(
            @NonNull Context context,
            @NonNull FlashcardAsset flashcardAsset,
            @Nullable FlashcardShareData flashcardShareData,
            @NonNull HashMap<String, String> analyticsProperties) {
        super(context, analyticsProperties);

        // The card is stored in the field inherited from FlashcardAdapter, which the base class's
        // rendering code also reads.
        mFlashcardAsset = flashcardAsset;
        mFlashcardShareData = flashcardShareData;
    }

    /////////////////////
    // Public methods
    /////////////////////

    @Override
    public int getAnswersItemOffset() {
        // The two fixed rows ahead of the answers are the toggle and the status row. The answers
        // therefore start at 2 when the question is collapsed and at 3 when it is shown.
        int offset = 1; // Offset for toggle item
        offset += 1; // Offset for question/answer status item
        if (!mQuestionCollapsed) {
            offset += 1; // Offset for question item
        }
        return offset;
    }

    @Override
    public int getItemCount() {
        // super.getItemCount supplies the base rows. This adapter adds its own rows on top:
        // explanation only when the rationale is non-empty, question only when expanded, the
        // toggle always, plus the discussion header and visible comments.
        int count = super.getItemCount();
        if (hasExplanationView()) {
            count += 1; // Count for the Explanation view
        }
        if (!mQuestionCollapsed) {
            count += 1; // Count for the question item
        }
        count += 1; // Count for the toggle item
        count += getDiscussionItemCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // View types: 0 = question status, 1 = toggle, 5 = explanation, 6 = discussion header, 7 = discussion item
        if (position == 0) {
            // Collapsed layout: 0 toggle, 1 status, answers from 2. Expanded layout: 0 question
            // (type 2, created and bound by the base class), 1 toggle, 2 status, answers from 3.
            // Example: collapsed, 4 answers, a rationale, and an expanded discussion with 3
            // visible comments gives answers at 2 to 5, the explanation at 6, the header at 7 and
            // comments at 8 to 10.
            return mQuestionCollapsed ? 1 : 2;
        } else if (position == 1) {
            return mQuestionCollapsed ? 0 : 1;
        } else if (position == 2) {
            // When collapsed, position 2 is the first answer row, so its type comes from the base
            // class.
            return mQuestionCollapsed ? super.getItemViewType(position) : 0;
        } else if (hasExplanationView() && position == getExplanationItemPosition()) {
            return 5;
        } else if (getDiscussionItemCount() != 0) {
            if (position == getDiscussionHeaderItemPosition()) {
                return 6;
            } else if (position >= getDiscussionItemOffset() && position < getItemCount() - 1) {
                return 7;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    void renderBowtieAnswerRow(@NonNull FlashcardAdapter.BowtieAnswerHolder.BowtieAdapter.ColumnHolder.ColumnAdapter.AnswerRowHolder holder, @Nullable AnswerAsset answerAsset, @NonNull View.OnClickListener answerOnClickListener, boolean showCorrectAnswers) {
        // A null entry is the separator that updateBowtieColumnData places between the selected
        // and correct answers. Nothing is bound for it.
        if (answerAsset != null) {
            // statsAnswerAsset marks the row for startStatsAnimations and supplies the answer used
            // for its percentage text. Clearing the click listener makes the row read-only.
            holder.statsAnswerAsset = answerAsset;
            holder.answerHolder.setOnClickListener(null);
            holder.answerHolder.setClickable(false);
            holder.answerStatusHolder.setVisibility(View.GONE);
            if (showCorrectAnswers) {
                holder.answerStatusHolder.setVisibility(View.VISIBLE);
                // The image state is cleared before setupMultipleChoiceCorrectStates applies the
                // correct or incorrect state, so a recycled row does not keep a leftover state.
                holder.answerStatusView.setImageState(null, false);
                setupMultipleChoiceStates(holder.answerStatusView, 0);
                setupMultipleChoiceCorrectStates(holder, answerAsset.getCorrect(), answerAsset.isSelected());
                setAnswerStatusTag(holder.answerStatusView, 0, 0, answerAsset.getCorrect(), answerAsset.isSelected());
                checkForMetaData(holder, answerAsset);
            }
        }
    }

    @Override
    void renderDragAndDropAnswerRow(@NonNull FlashcardAdapter.DragAndDropAnswerHolder.GridAdapter.AnswerRowHolder holder, @NonNull AnswerAsset answer, @NonNull View.OnClickListener answerOnClickListener) {
        // Unlike the bowtie rows, every drag-and-drop row shows its status, and there is no null
        // separator case.
        holder.statsAnswerAsset = answer;
        holder.itemView.setOnClickListener(null);
        holder.itemView.setClickable(false);
        holder.answerStatusHolder.setVisibility(View.VISIBLE);
        holder.answerStatusView.setImageState(null, false);
        setupMultipleChoiceStates(holder.answerStatusView, 0);
        setupMultipleChoiceCorrectStates(holder, answer.getCorrect(), answer.isSelected());
        setAnswerStatusTag(holder.answerStatusView, 0, 0, answer.getCorrect(), answer.isSelected());
        checkForMetaData(holder, answer);
    }

    @Override
    void renderFractionNumericEntryAnswer(@NonNull FlashcardAdapter.FractionNumericEntryAnswerHolder holder) {
        Debug.v();
        // Correctness is computed for the whole card, not from a single field. Both fraction parts
        // get the same green-or-red background (accent_four or accent_two) and are disabled so
        // they cannot be edited.
        boolean correct = Utils.isAnsweredCorrectly(mContext, mFlashcardAsset);
        holder.userAnswerLabel.setText(mContext.getString(R.string.your_answer));
        holder.userAnswerStatus.setImageResource(correct ? R.drawable.icon_radio_correct : R.drawable.icon_radio_incorrect);
        holder.userAnswerStatus.setContentDescription(mContext.getString(correct ? R.string.correct : R.string.incorrect));
        int textColor = ContextCompat.getColor(mContext, R.color.text_primary);
        int bgResId = correct ? R.color.accent_four : R.color.accent_two;
        holder.userAnswerNumerator.setTextColor(textColor);
        holder.userAnswerNumerator.setBackgroundResource(bgResId);
        holder.userAnswerNumerator.setEnabled(false);
        holder.userAnswerDenominator.setTextColor(textColor);
        holder.userAnswerDenominator.setBackgroundResource(bgResId);
        holder.userAnswerDenominator.setEnabled(false);

        if (!correct) {
            holder.correctAnswerHolder.setVisibility(View.VISIBLE);
            holder.correctAnswerLabel.setText(mContext.getString(R.string.correct_answer));
            holder.correctAnswerStatus.setImageResource(R.drawable.icon_radio_correct);
            // Only the first answer's numeric entry is read for the correct fraction, so an
            // incorrect card must have at least one answer.
            AnswerAsset firstAnswer = mFlashcardAsset.getAnswers().get(0);
            AnswerNumericEntry answerNumericEntry = firstAnswer.getAnswerAsNumericEntry();
            holder.correctAnswerNumerator.setText(answerNumericEntry.getNumerator());
            holder.correctAnswerDenominator.setText(answerNumericEntry.getDenominator());
        }
    }

    protected void renderHighlightQuestion(@NonNull ContentSmartView questionView) {
        Debug.v();
        // hasSelectableAnswers always returns false here. The markup is built for display only and
        // replaces the question content.
        String markup = Utils.createHighlightQuestion(mFlashcardAsset, hasSelectableAnswers(), false);
        questionView.setContent(mFlashcardAsset, markup);
    }

    @Override
    void renderMatrixGridAnswer(@NonNull FlashcardAdapter.MultipleChoiceAnswerHolder holder, @NonNull AnswerAsset answer) {
        // The correctness check covers one matrix-grid answer row. The same rationale setup as
        // multiple choice then runs, so the lock overlay applies here too.
        boolean correct = FlashcardUtils.isSingleMatrixGridAnswerCorrect(mFlashcardAsset, answer);
        holder.answerStatusView.setImageState(new int[] { correct ? R.attr.state_correct : R.attr.state_incorrect }, true);
        holder.answerStatusHolder.setContentDescription(correct ? "Correct" : "Incorrect");
        holder.answerHideView.setVisibility(View.GONE); // Display if answer makes them tap to reveal answers
        setupMultipleChoiceAnswerRationales(holder, answer); // Show rationale of each answer
    }

    @Override
    void renderMatrixGridTableOption(@NonNull FlashcardAdapter.MatrixGridAnswerTableHolder.MatrixGridAnswerTableAdapter.CheckboxHolder holder, AnswerAsset answer, int position) {
        // Indexes into the answer's per-column correct and selected lists, so position must be
        // within both lists. A correct cell always shows the correct state. A selected but wrong
        // cell shows the incorrect state. A cell that is neither gets no state from this method.
        boolean correct = answer.getMatrixGridCorrect().get(position);
        boolean selected = answer.getMatrixGridSelected().get(position);
        if (correct) {
            holder.checkbox.setImageState(new int[] { R.attr.state_correct }, true);
            holder.checkbox.setContentDescription("Correct");
        } else if (selected) {
            holder.checkbox.setImageState(new int[] { R.attr.state_incorrect }, true);
            holder.checkbox.setContentDescription("Incorrect");
        }
    }

    @Override
    void renderMultipleChoiceAnswers(@NonNull FlashcardAdapter.MultipleChoiceAnswerHolder holder, @NonNull AnswerAsset answer, int position, int answersItemOffset) {
        Debug.v();
        // The answer is stored so startStatsAnimations can pick this holder up. The hide view is
        // always gone on the back, so answers are never behind a tap-to-reveal.
        holder.statsAnswerAsset = answer;
        holder.answerHideView.setVisibility(View.GONE);
        boolean correct = answer.getCorrect();
        boolean selected = answer.isSelected();
        setupMultipleChoiceCorrectStates(holder, correct, selected);
        // position and answersItemOffset are passed through so the status tag can relate this row
        // to its answer index.
        setAnswerStatusTag(holder.answerStatusView, position, answersItemOffset, correct, selected);
        checkForMetaData(holder, answer);
        setupMultipleChoiceAnswerRationales(holder, answer);
    }

    @Override
    void renderNumericEntryAnswer(@NonNull FlashcardAdapter.NumericEntryAnswerHolder holder, AnswerNumericEntry answerNumericEntry) {
        Debug.v();
        boolean correct = Utils.isAnsweredCorrectly(mContext, mFlashcardAsset);
        holder.userAnswerLabel.setText(mContext.getString(R.string.your_answer));
        holder.userAnswerStatus.setImageResource(correct ? R.drawable.icon_radio_correct : R.drawable.icon_radio_incorrect);
        holder.userAnswerStatus.setContentDescription(mContext.getString(correct ? R.string.correct : R.string.incorrect));
        int textColor = ContextCompat.getColor(mContext, R.color.text_primary);
        int bgResId = correct ? R.color.accent_four : R.color.accent_two;
        holder.userAnswer.setTextColor(textColor);
        holder.userAnswer.setBackgroundResource(bgResId);
        holder.userAnswer.setEnabled(false);

        if (!correct) {
            holder.correctAnswerHolder.setVisibility(View.VISIBLE);
            holder.correctAnswerLabel.setText(mContext.getString(R.string.correct_answer));
            holder.correctAnswerStatus.setImageResource(R.drawable.icon_radio_correct);
            if (answerNumericEntry != null) {
                holder.correctAnswer.setText(answerNumericEntry.getNumeric());
                holder.correctAnswerUnit.setText(answerNumericEntry.getUnit());
            }
        }
    }

    @Override
    void renderOrderedResponseAnswers(@NonNull ImageView imageView, int position, int answersItemOffset) {
        // Converts the adapter position into an index in the card's answer list. Example:
        // collapsed layout (offset 2), position 4 is answer index 2.
        int index = position - answersItemOffset;
        AnswerAsset answer = mFlashcardAsset.getAnswers().get(index);
        // A copy is sorted so the card's own order, which the rows display, is not changed.
        ArrayList<AnswerAsset> answers = new ArrayList<>(mFlashcardAsset.getAnswers());
        answers.sort(Comparator.comparingInt(new AnswerCorrectOrderComparator()));
        // A row is marked correct when its answer sits at the same index in the sorted copy as in
        // the shown list. Example: shown [B, A, C] and sorted [A, B, C]; index 0 holds B, which is
        // at sorted index 1, so that row gets the incorrect icon.
        int answerStatusResId = answers.indexOf(answer) == index ? R.drawable.icon_radio_correct : R.drawable.icon_radio_incorrect;
        imageView.setImageResource(answerStatusResId);
        // The drawable id is also stored as the view tag, so the chosen icon can be read back from
        // the view.
        imageView.setTag(answerStatusResId);
    }

    @Override
    void renderQuestion(@NonNull FlashcardAdapter.QuestionHolder holder) {
        // The base rendering runs first. The content it sets is then overwritten for the two
        // question types that need answer-filled markup.
        super.renderQuestion(holder);
        String questionType = mFlashcardAsset.getQuestionType();
        // A switch on a String throws NullPointerException when the value is null, so the card
        // must have a question type.
        switch (questionType) {
            case "Cloze / Dropdown": {
                // Cloze questions are shown with the dropdown answers built into the markup. The
                // false flags are passed unchanged to Utils.
                String markup = Utils.createClozeDropdownAnswers(mContext, mFlashcardAsset, false, false);
                holder.question.setContent(mFlashcardAsset, markup);
                break;
            }
            case "Highlight":
                renderHighlightQuestion(holder.question);
                break;
            default:
                holder.question.setContent(mFlashcardAsset, mFlashcardAsset.getQuestion());
                break;
        }
        // The content description always uses the raw question text, even for the cloze and
        // highlight types whose displayed markup differs.
        holder.questionContainer.setContentDescription(mFlashcardAsset.getQuestion());
    }

    @Override
    void setupHotspotImageView(@NonNull FlashcardAdapter.HotSpotHolder holder, @NonNull HotspotAsset hotspot, int imageViewWidth) {
        Debug.v();
        FlashcardState flashcardState = mFlashcardAsset.getFlashcardState();
        // Without a saved flashcard state there is no user tap to show, so neither target is made
        // visible.
        if (flashcardState != null) {
            HotspotEntry hotspotEntry = flashcardState.getRawAnswerDataAsHotspotEntry();
            Debug.v("hotspot: %s", hotspotEntry);
            boolean correct = hotspotEntry.isAnsweredCorrectly(hotspot);
            Debug.v("correct: %b", correct);
            int size = mContext.getResources().getDimensionPixelSize(R.dimen.target_size);
            // Scales the hotspot's own coordinate space to the view's width. Example: a 1080 px
            // wide view over a 540 unit image gives 2.0, and a tap at (100, 50) with a 48 px
            // target lands at x 200 − 24 = 176, y 100 − 24 = 76.
            float aspectRatio = (float) imageViewWidth / hotspot.getWidth();
            Debug.v("Scale: %s", aspectRatio);
            holder.hotspotTarget.setVisibility(View.VISIBLE);
            // Half the target size is subtracted so the icon is centered on the point, not
            // anchored at its top-left corner.
            holder.hotspotTarget.setX(hotspotEntry.getX() * aspectRatio - size / 2f);
            holder.hotspotTarget.setY(hotspotEntry.getY() * aspectRatio - size / 2f);
            holder.hotspotTarget.setImageResource(correct ? R.drawable.ic_target_correct : R.drawable.ic_target_incorrect);
            holder.hotspotTarget.setContentDescription(hotspotEntry.getX() * aspectRatio + "," + hotspotEntry.getY() * aspectRatio);
            // Show the correct target if the answer was answered incorrectly
            if (!correct) {
                holder.hotspotTargetCorrect.setVisibility(View.VISIBLE);
                // The correct target is centered on the midpoint of the hotspot's x1–x2 and y1–y2
                // box, scaled and offset the same way as the user's tap.
                holder.hotspotTargetCorrect.setX((hotspot.getX1() + ((hotspot.getX2() - hotspot.getX1()) / 2f)) * aspectRatio - size / 2f);
                holder.hotspotTargetCorrect.setY((hotspot.getY1() + ((hotspot.getY2() - hotspot.getY1()) / 2f)) * aspectRatio - size / 2f);
                holder.hotspotTargetCorrect.setContentDescription(((hotspot.getX1() + ((hotspot.getX2() - hotspot.getX1()) / 2)) * aspectRatio) + "," + ((hotspot.getY1() + ((hotspot.getY2() - hotspot.getY1()) / 2)) * aspectRatio));
            }
        }
    }

    public void startStatsAnimations(@NonNull RecyclerView recyclerView, @NonNull FlashcardMetaDataAsset metaData) {
        // Storing the metadata first means that any row bound later, such as one scrolled into
        // view after this call, gets static stats through checkForMetaData and
        // bindQuestionStatusHolder instead of animating.
        mFlashcardMetaDataAsset = metaData;
        int duration = recyclerView.getResources().getInteger(R.integer.answer_status_animation_component_duration);
        // Group of all the animator operations (width and alpha)
        AnimatorSet allAnimatorsSet = new AnimatorSet();
        // Group of the width animations (cumulative)
        AnimatorSet answerWidthAnimators = new AnimatorSet();
        // Group of the alpha animations (cumulative)
        AnimatorSet answerAlphaAnimators = new AnimatorSet();
        answerWidthAnimators.setDuration(duration);
        answerAlphaAnimators.setDuration(duration);
        // The status row is at 1 when collapsed and 2 when expanded. It is null when that row is
        // off screen, and in that case only the answer stats are animated.
        QuestionStatusHolder statusHolder = (QuestionStatusHolder) recyclerView.findViewHolderForAdapterPosition(mQuestionCollapsed ? 1 : 2);
        if (statusHolder != null) {
            // The status values are filled in before they fade in. When metadata succeeds, these
            // fades sit in the same set as the answer fades, so they run after the width
            // animations.
            setupStats(statusHolder);
            // Setup the animator to fade in the user answer stat value
            answerAlphaAnimators.play(ObjectAnimator.ofFloat(statusHolder.difficultyValue, "alpha", 1f));
            answerAlphaAnimators.play(ObjectAnimator.ofFloat(statusHolder.timesAnsweredValue, "alpha", 1f));
            answerAlphaAnimators.play(ObjectAnimator.ofFloat(statusHolder.answeredCorrectValue, "alpha", 1f));
        }
        // If metadata is not successful, we do not setup animations for answers and only need to play the fade animation for the status values
        if (!mFlashcardMetaDataAsset.successful) {
            answerAlphaAnimators.start();
            return;
        }
        // Keep a list of the running AnimatedVectorDrawables as they gate starting the cumulative animator set
        ArrayList<AnimatedVectorDrawable> animatedVectorDrawableCompats = new ArrayList<>();
        // Only rows currently attached to the RecyclerView are found. Off-screen answers return
        // null, match none of the instanceof checks, and get their stats statically when they are
        // next bound.
        int answersItemOffset = getAnswersItemOffset();
        int answerCount = getAnswersItemCount();
        // Iterate through all the possible answers
        for (int i = 0; i < answerCount; i++) {
            // Get the AnswerHolder associated with this answer
            ArrayList<AnswerStatusHolder> columnAnswerStatusHolders = new ArrayList<>();
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(answersItemOffset + i);
            // Single answer
            if (viewHolder instanceof MultipleChoiceAnswerHolder) {
                MultipleChoiceAnswerHolder holder = (MultipleChoiceAnswerHolder) viewHolder;
                // Only include holders that have an answer bound for the stats
                if (holder.statsAnswerAsset != null) {
                    columnAnswerStatusHolders.add(holder);
                }
            } else if (viewHolder instanceof DragAndDropAnswerHolder) {
                DragAndDropAnswerHolder dragAndDropHolder = ((DragAndDropAnswerHolder) viewHolder);
                // Drag-and-drop and bowtie rows hold several answer cells each. All of their
                // status holders are collected, and the visibility check below filters out hidden
                // ones such as the bowtie separators.
                columnAnswerStatusHolders.addAll(dragAndDropHolder.getAllAnswerStatusHolders());
            } else if (viewHolder instanceof BowtieAnswerHolder) {
                BowtieAnswerHolder bowtieHolder = ((BowtieAnswerHolder) viewHolder);
                columnAnswerStatusHolders.addAll(bowtieHolder.getAllAnswerStatusHolders());
            }
            // Deal with each of the individual AnswerStatusHolders that were pulled out of the ViewHolder
            for (final AnswerStatusHolder answerHolder : columnAnswerStatusHolders) {
                // Skip over answers whose status is not visible
                if (answerHolder.answerStatusHolder.getVisibility() == View.VISIBLE) {
                    // Collect the AnimatedVectorDrawable around the status icon
                    Drawable currentDrawable = ((StateListDrawable)answerHolder.answerStatusView.getDrawable()).getCurrent();
                    if (currentDrawable instanceof AnimatedVectorDrawable) {
                        animatedVectorDrawableCompats.add((AnimatedVectorDrawable) currentDrawable);
                    }
                    // Animate the stats width
                    ValueAnimator widthChangeAnimator = ValueAnimator.ofInt(answerHolder.answerCompareStatHolder.getWidth(), ((View)answerHolder.answerCompareStatHolder.getParent()).getWidth());
                    // On the start of the animation, calculate the percentage and set the text
                    widthChangeAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The percentage is looked up only when the width animation starts.
                            // setupAnswerStat also hides the status icon at that moment.
                            setupAnswerStat(answerHolder, answerHolder.statsAnswerAsset);
                        }
                    });
                    // Update the stats width each time there is an update
                    widthChangeAnimator.addUpdateListener(animation -> {
                        // The layout width is written on each frame, and requestLayout is needed
                        // for the new width to take effect.
                        answerHolder.answerCompareStatHolder.getLayoutParams().width = (int) widthChangeAnimator.getAnimatedValue();
                        answerHolder.answerCompareStatHolder.requestLayout();
                    });
                    // Add this animator to the cumulative Set
                    answerWidthAnimators.play(widthChangeAnimator);
                    // Add this ObjectAnimator to the cumulative Set
                    answerAlphaAnimators.play(ObjectAnimator.ofFloat(answerHolder.answerCompareStatView, "alpha", 1f));
                }
            }
        }
        // The widths run before the fades, and the whole set must not start until the status icons
        // finish their own animation.
        allAnimatorsSet.play(answerWidthAnimators).before(answerAlphaAnimators);
        if (!animatedVectorDrawableCompats.isEmpty()) {
            // Play the allAnimatorsSet AFTER the AnimatedVectorDrawables end
            // (the callback is registered separately on each one)
            for (AnimatedVectorDrawable drawable : animatedVectorDrawableCompats) {
                // Each drawable calls back when it ends. The isStarted check makes only the first
                // callback start the set, even when several icons finish.
                drawable.registerAnimationCallback(new Animatable2.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        // Do not restart the animations when they are already running
                        if (!allAnimatorsSet.isStarted()) {
                            allAnimatorsSet.start();
                        }
                    }
                });
                // Do not restart the animations when they are already running
                if (!drawable.isRunning()) {
                    drawable.start();
                }
            }
        } else {
            // If there are no AnimatedVectorDrawables, we can just start the cumulative animations
            allAnimatorsSet.start();
        }
    }

    @Override
    void updateBowtieColumnData(@NonNull ArrayList<AnswerAsset> statsColumnData, @NonNull ArrayList<AnswerAsset> answers, int limitNumberOfAnswers) {
        // The list is rebuilt in three parts: up to limitNumberOfAnswers selected answers, then a
        // null separator, then correct answers until the size passes twice the limit. Example with
        // limit 2 and two selected answers: [sel, sel, null, cor, cor]. With one selected answer,
        // up to three correct answers fit before the size passes 4.
        statsColumnData.clear();
        for (AnswerAsset answer : answers) {
            if (answer.isSelected()) {
                statsColumnData.add(answer);
                if (statsColumnData.size() == limitNumberOfAnswers) {
                    break;
                }
            }
        }
        statsColumnData.add(null);
        for (AnswerAsset answer : answers) {
            if (answer.getCorrect()) {
                statsColumnData.add(answer);
                if (statsColumnData.size() > limitNumberOfAnswers * 2) {
                    break;
                }
            }
        }
    }

    @Override
    public void updateCategory(@NonNull CategoryAsset categoryAsset) {
        super.updateCategory(categoryAsset);
    }

    public void updateDiscussions(@Nullable DiscussionLoader.DiscussionData discussionData, @Nullable CommentListener commentListener) {
        // The header position depends only on rows above the discussion, so it is read before the
        // data is swapped. The old count must also be taken from the old data.
        int headerPosition = getDiscussionHeaderItemPosition();
        int oldCount = getDiscussionItemCount();
        mDiscussionData = discussionData;
        mCommentListener = commentListener;
        int newCount = getDiscussionItemCount();
        int changeCount = newCount - oldCount;
        // Rows present both before and after are rebound, and the difference is inserted or
        // removed at the end of the section. Example: going from 6 rows to 4 rebinds the header
        // and the next 3 rows, then removes 2 rows starting at header + 4. Going from no data to 6
        // rows inserts all 6 at the header position.
        if (changeCount > 0) {
            notifyItemRangeChanged(headerPosition, oldCount);
            notifyItemRangeInserted(headerPosition + oldCount, changeCount);
        } else if (changeCount < 0) {
            notifyItemRangeChanged(headerPosition, newCount);
            notifyItemRangeRemoved(headerPosition + newCount, -changeCount);
        } else {
            notifyItemRangeChanged(headerPosition, oldCount);
        }
        // Also notify the footer has changed
        notifyItemChanged(getItemCount() - 1);
    }

    public void updateLockedRationales(boolean bRationale) {
        this.bLockRationale = bRationale;
        // The lock affects the explanation row and every answer's rationale overlay, so a full
        // rebind is used instead of notifying individual positions.
        notifyDataSetChanged();
    }

    /////////////////////
    // Holder classes
    /////////////////////

    public static class QuestionStatusHolder extends RecyclerView.ViewHolder {
        View questionStatusColor;
        TextView questionStatus;

        TextView difficultyValue;
        TextView difficultyLabel;
        TextView timesAnsweredValue;
        TextView timesAnsweredLabel;
        TextView answeredCorrectValue;
        TextView answeredCorrectLabel;

        /**
         * The three stat blocks share the same child ids (value, label), so each is looked up
         * inside its own container. The labels and their default icons are fixed here, and
         * setupStats may later swap the difficulty icon.
         */
        QuestionStatusHolder(View itemView) {
            super(itemView);

            questionStatusColor = itemView.findViewById(R.id.question_status_color);
            questionStatus = itemView.findViewById(R.id.question_status);

            View difficultyStat = itemView.findViewById(R.id.difficulty_stat);
            difficultyValue = difficultyStat.findViewById(R.id.value);
            difficultyLabel = difficultyStat.findViewById(R.id.label);
            difficultyLabel.setText(R.string.difficulty);
            difficultyLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_gauge_easy, 0, 0, 0);

            View timesAnsweredStat = itemView.findViewById(R.id.times_answered_stat);
            timesAnsweredValue = timesAnsweredStat.findViewById(R.id.value);
            timesAnsweredLabel = timesAnsweredStat.findViewById(R.id.label);
            timesAnsweredLabel.setText(R.string.times_answered);
            timesAnsweredLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_peers, 0, 0, 0);

            View answeredCorrectStat =  itemView.findViewById(R.id.answered_correct_stat);
            answeredCorrectValue = answeredCorrectStat.findViewById(R.id.value);
            answeredCorrectLabel = answeredCorrectStat.findViewById(R.id.label);
            answeredCorrectLabel.setText(R.string.correct_answer);
            answeredCorrectLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_star_check, 0, 0, 0);
        }
    }

    class ToggleQuestionViewHolder extends RecyclerView.ViewHolder {

        TextView toggleTextView;

        ToggleQuestionViewHolder(View itemView) {
            super(itemView);
            // Every tap flips mQuestionCollapsed through toggleQuestion, which updates the rows
            // itself.
            itemView.setOnClickListener(v -> toggleQuestion());
            toggleTextView = itemView.findViewById(R.id.toggle_text);
        }
    }

    static class ExplanationHolder extends RecyclerView.ViewHolder {
        ContentSmartView explanation;
        ViewGroup rationaleOverlayLockView;
        TextView rationaleOverlayLockTitleView;
        TextView rationaleOverlayLockMessageView;
        Button rationaleOverlayLockButton;

        AssetAssociationFlexboxLayout associationsHolderView;

        Button shareButton;

        View ratingHolder;
        ImageView upvote;
        ImageView downvote;

        ExplanationHolder(View itemView) {
            super(itemView);
            explanation = itemView.findViewById(R.id.explanation);
            rationaleOverlayLockView = itemView.findViewById(R.id.rationale_overlay_lock);
            rationaleOverlayLockTitleView = rationaleOverlayLockView.findViewById(R.id.card_overlay_lock_title);
            rationaleOverlayLockMessageView = rationaleOverlayLockView.findViewById(R.id.card_overlay_lock_message);
            rationaleOverlayLockButton = rationaleOverlayLockView.findViewById(R.id.card_overlay_lock_button);

            associationsHolderView = itemView.findViewById(R.id.associations_holder);
            shareButton = itemView.findViewById(R.id.share_button);
            ratingHolder = itemView.findViewById(R.id.rating);
            upvote = itemView.findViewById(R.id.upvote);
            downvote = itemView.findViewById(R.id.downvote);
        }
    }

    ////////////////////////////////
    // Private methods
    ////////////////////////////////

    private void bindExplanationView(ExplanationHolder holder) {
        Debug.v();

        // The rationale is bound as content and also set as the row's accessibility text.
        holder.explanation.setContent(mFlashcardAsset, mFlashcardAsset.getRationale());
        holder.itemView.setContentDescription(mFlashcardAsset.getRationale());

        holder.associationsHolderView.setAssociations(
                mFlashcardAsset.getAssetAssociables(), "rationale", mFlashcardAsset.getId(),
                assetAssociation -> {
                    // Opening an associated asset records its id in the shared analytics
                    // properties map, which later events sent with this map will carry.
                    mAnalyticsProperties.put(
                            mContext.getString(R.string.property_viewed_asset_in_rationale),
                            String.valueOf(((com.qualadex.android.model.BaseAsset) assetAssociation).getId()));
                });

        // Rating and sharing are mutually exclusive. When the helper enables rating, the share
        // button is not set up even if share data exists.
        if (ApptimizeHelper.showRationaleRatingView(mContext)) {

            // Show rating
            holder.ratingHolder.setVisibility(View.VISIBLE);
            // getRatingState must not return null here. The current rating sets the initial
            // selected state of the up and down arrows.
            Integer rating = mFlashcardAsset.getRatingState().getRating();
            RatingHelper.updateRatingUI(holder.upvote, holder.downvote, rating);
            // Save rating
            View.OnClickListener ratingListener = v -> {
                // One listener serves both arrows. The tapped view's id picks up or down, and its
                // current selected state tells RatingHelper whether this tap adds or clears the
                // vote.
                boolean isUpvote = v.getId() == holder.upvote.getId();
                Integer newRating = RatingHelper.getNewRating(v.isSelected(), isUpvote);
                RatingHelper.updateRatingUI(holder.upvote, holder.downvote, newRating);
                // The category name is optional. It is null when no category has been loaded into
                // the adapter.
                String categoryName = (mCategoryAsset != null) ? mCategoryAsset.getName() : null;
                RatingHelper.saveRating(mContext, mFlashcardAsset, newRating, isUpvote, mFlashcardAsset.getCategoryId(), categoryName);
            };
            holder.upvote.setOnClickListener(ratingListener);
            holder.downvote.setOnClickListener(ratingListener);
        } else if (mFlashcardShareData != null) {
            // Show share button
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.shareButton.setOnClickListener(view -> {
                mAnalyticsProperties.put(mContext.getString(R.string.property_source), mContext.getString(R.string.value_question_explanation));
                // The source property is written into the shared map before sharing, so the share
                // event reports the explanation as its origin. mContext must be an Activity for
                // this cast.
                ShareHelper.shareFlashcard((Activity) mContext, mFlashcardShareData, mFlashcardAsset.getId(), mAnalyticsProperties);
            });
        }

        // The overlay is shown only when bLockRationale is set. The explanation content is still
        // bound underneath it.
        if (bLockRationale) {
            holder.rationaleOverlayLockView.setVisibility(View.VISIBLE);

            AppAsset app = App.getInstance(mContext);
            // Product variables can override the title, falling back to the built-in
            // locked-explanation string.
            holder.rationaleOverlayLockTitleView.setText(AssetHelper.loadProductVar(
                    mContext,
                    mContext.getString(R.string.locked_rationale_alert_title),
                    mContext.getString(R.string.explanation_locked)));

            // Subscription apps offer a trial when the trial period is positive and a subscription
            // otherwise. Any other purchase type offers an unlock.
            if ("Subscription".equals(app.getPurchaseOrderTypeName())) {

                if (app.getSubscriptionTrialPeriod() > 0) {
                    holder.rationaleOverlayLockMessageView.setText(mContext.getString(R.string.start_free_trial_to_access_explanations));
                    holder.rationaleOverlayLockButton.setText(mContext.getString(R.string.start_trial_now));
                } else {
                    holder.rationaleOverlayLockMessageView.setText(mContext.getString(R.string.subscribe_to_access_explanations));
                    holder.rationaleOverlayLockButton.setText(mContext.getString(R.string.subscribe_now));
                }
            } else {
                holder.rationaleOverlayLockMessageView.setText(mContext.getString(R.string.upgrade_now_to_access_explanation));
                holder.rationaleOverlayLockButton.setText(mContext.getString(R.string.unlock_now));
            }

            // Adjust content per prod var :locked_rationale_alert_body
            String varOverride = AssetHelper.loadProductVar(
                    mContext,
                    mContext.getString(R.string.locked_rationale_alert_body),
                    null);
            // A non-null body variable replaces whichever message was chosen above. With no
            // override, the purchase-type text stays.
            if (varOverride != null) {
                holder.rationaleOverlayLockMessageView.setText(varOverride);
            }

            holder.rationaleOverlayLockButton.setOnClickListener(view -> {
                FragmentFactory.showUpgradeScreen(mContext,
                        mCategoryAsset,
                        mContext.getString(R.string.property_upgrade_screen_source_locked_rationale),
                        String.valueOf(mFlashcardAsset.getId()),
                        null);
            });

        } else {
            holder.rationaleOverlayLockView.setVisibility(View.GONE);
        }
    }

    private void bindQuestionStatusHolder(QuestionStatusHolder holder) {
        Debug.v();
        // Cards with no answers leave the status row unbound.
        if (!mFlashcardAsset.getAnswers().isEmpty()) {
            boolean correct;
            Object object = holder.itemView.getTag();
            // Correctness is computed once and cached on the row's view tag. Later rebinds, such
            // as after toggleQuestion, reuse the tag instead of calling Utils again.
            if (object == null) {
                correct = Utils.isAnsweredCorrectly(mContext, mFlashcardAsset);
                holder.itemView.setTag(correct);
            } else {
                correct = (boolean) object;
            }

            Debug.v("Answered correctly: %b", correct);
            holder.questionStatusColor.setBackgroundResource(correct ? R.color.accent_four : R.color.accent_two);
            holder.questionStatusColor.setContentDescription(mContext.getString(correct ? R.string.correct : R.string.incorrect));
            holder.questionStatus.setText(correct == true ? R.string.correct : R.string.incorrect);
            holder.questionStatus.setCompoundDrawablesWithIntrinsicBounds(correct ? R.drawable.icon_radio_correct : R.drawable.icon_radio_incorrect, 0, 0, 0);
            holder.questionStatus.setTag("tag_question_status");
            // Once metadata is present the values are made fully visible, so a rebind after
            // startStatsAnimations shows the stats without waiting for a fade.
            if (mFlashcardMetaDataAsset != null) {
                holder.difficultyValue.setAlpha(1f);
                holder.timesAnsweredValue.setAlpha(1f);
                holder.answeredCorrectValue.setAlpha(1f);
                setupStats(holder);
            }
        }
    }

    private void bindToggleItem(ToggleQuestionViewHolder holder) {
        // The label offers the opposite of the current state: "view" while collapsed and "hide"
        // while expanded.
        if (mQuestionCollapsed) {
            toggleViewCollapse(holder.toggleTextView);
        } else {
            toggleViewExpand(holder.toggleTextView);
        }
    }

    private void checkForMetaData(@NonNull FlashcardAdapter.AnswerStatusHolder holder, @NonNull AnswerAsset answer) {
        // When the metadata is already loaded, show the stats at full width without animating
        if (mFlashcardMetaDataAsset != null && mFlashcardMetaDataAsset.successful) {
            setupAnswerStat(holder, answer);
            // MATCH_PARENT is the end state of the width animation in startStatsAnimations, so
            // rows bound after the stats arrive look as if they had already animated.
            holder.answerCompareStatHolder.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.answerCompareStatView.setAlpha(1f);
        }
    }

    private int getDiscussionHeaderItemPosition() {
        // The header comes right after the explanation when there is one. Otherwise it takes the
        // explanation's would-be position, directly after the last answer.
        int position = getExplanationItemPosition();
        position += hasExplanationView() ? 1 : 0;
        return position;
    }

    private DiscussionAsset getDiscussionItem(int position, int offset) {
        // Walks the threads in display order: each parent, then its replies if it is expanded.
        // Example: P1 expanded with 2 replies, P2 collapsed, P3 gives P1=0, its replies 1 and 2,
        // P2=3, P3=4. Looking up 2: P1 does not match, the current position becomes 1, the next
        // would be 3, which is greater than 2, so reply index 1 is returned. Positions past the
        // end return null.
        int itemPosition = position - offset;
        DiscussionAsset discussionAsset = null;
        int currentPosition = 0;
        // mDiscussionData must be set. Only discussion rows call this, and they exist only when
        // the data is non-null.
        for (DiscussionAsset parentDiscussion : mDiscussionData.discussionAssets) {
            // Check parent
            if (currentPosition == itemPosition) {
                discussionAsset = parentDiscussion;
                break;
            }
            // Advance to the next position
            currentPosition++;
            // Check replies
            if (parentDiscussion.isExpanded) {
                int nextPosition = currentPosition + parentDiscussion.replies.size();
                // A reply lies in this thread when the target falls before the position that
                // follows the thread's last reply.
                if (nextPosition > itemPosition) {
                    // Offset to current subposition
                    int subPosition = itemPosition - currentPosition;
                    discussionAsset = parentDiscussion.replies.get(subPosition);
                    break;
                }
                // Else advance to next discussion
                currentPosition = nextPosition;
            }
        }
        return discussionAsset;
    }

    private int getDiscussionItemCount() {
        int count = 0;
        // Without data the section is absent. With data there is always a header, and comment rows
        // are added only when the whole discussion is expanded.
        if (mDiscussionData != null) {
            count += 1; // Count for the header
            // Add children (only if the discussion is expanded)
            if (mDiscussionData.isExpanded) {
                // The visible-comments count must match what getDiscussionItem can walk, or rows
                // past the walk resolve to null and stay unbound.
                count += mDiscussionData.getVisibleCommentsCount();
            }
        }
        return count;
    }

    private int getDiscussionItemOffset() {
        return getDiscussionHeaderItemPosition() + 1;
    }

    private int getExplanationItemPosition() {
        // The row right after the last answer. It is only used as the explanation row when
        // hasExplanationView is true.
        return getAnswersItemOffset() + getAnswersItemCount();
    }

    private boolean hasExplanationView() {
        // An empty or null rationale gives no explanation row. This also shifts the discussion
        // header up by one.
        return !TextUtils.isEmpty(mFlashcardAsset.getRationale());
    }

    @Override
    boolean hasSelectableAnswers() {
        // The back of the card is read-only. This false value is passed to
        // createHighlightQuestion, and the answer renderers above remove click listeners.
        return false;
    }

    ////////////////////////////////
    // OnBindViewHolder/OnCreateViewHolder methods
    ////////////////////////////////

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so it must follow the same layout rules as
        // getItemViewType did when the holder was created.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: // Question status
                bindQuestionStatusHolder((QuestionStatusHolder) holder);
                break;
            case 1: // Toggle question
                bindToggleItem((ToggleQuestionViewHolder) holder);
                break;
            case 5: // Explanation
                bindExplanationView((ExplanationHolder) holder);
                break;
            case 6: // Discussion header
            case 7: // Discussion item
                ((ViewHolderBinder) holder).bind();
                break;
            case 8: // Footer
                ((FlashcardAdapter.FlashcardFooterHolder) holder).bind(mDiscussionData);
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the rows this class adds are created here. The question row (type 2), the answer
        // rows and the footer come from the base class.
        switch (viewType) {
            case 0:
                return new QuestionStatusHolder(mLayoutInflater.inflate(R.layout.question_status, parent, false));
            case 1:
                return new ToggleQuestionViewHolder(mLayoutInflater.inflate(R.layout.toggle_view_item, parent, false));
            case 5:
                return new ExplanationHolder(mLayoutInflater.inflate(R.layout.flashcard_explanation, parent, false));
            case 6:
                return new DiscussionHeaderHolder(mLayoutInflater.inflate(R.layout.discussion_header, parent, false));
            case 7:
                return new DiscussionItemHolder(mLayoutInflater.inflate(R.layout.discussion_item, parent, false));
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    ////////////////////////////////
    // Stats methods
    ////////////////////////////////

    /**
     * Sets the answer's percentage stat and shows the compare stat view in place of the status view.
     */
    private void setupAnswerStat(@NonNull AnswerStatusHolder holder, @NonNull AnswerAsset answer) {
        // Linear search by answer id. An answer missing from answer_stats shows 0%.
        int percentage = 0;
        for (FlashcardMetaDataAsset.AnswerStat answerStat : mFlashcardMetaDataAsset.answer_stats) {
            if (answerStat.answer_id == answer.getId()) {
                percentage = answerStat.percentage;
                break;
            }
        }
        // The status icon is hidden so the percentage bar takes its place in the row.
        holder.answerStatusView.setVisibility(View.GONE);
        holder.answerCompareStatHolder.setVisibility(View.VISIBLE);
        holder.answerCompareStatView.setText(mContext.getString(R.string.value_percent, percentage));
    }

    private void setupMultipleChoiceAnswerRationales(@NonNull FlashcardAdapter.MultipleChoiceAnswerHolder holder, @NonNull AnswerAsset answer) {
        // The rationale holder is shown only for answers with a rationale. Otherwise its
        // visibility is left as it is.
        if (!TextUtils.isEmpty(answer.getRawRationale())) {
            // When locked, the rationale text stays present but is dimmed to half opacity with the
            // overlay on top.
            if (bLockRationale) {
                holder.answerRationaleView.setTextAlpha(0.5f);
                holder.answerRationaleViewOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.answerRationaleView.setTextAlpha(1.0f);
                holder.answerRationaleViewOverlay.setVisibility(View.GONE);
            }
            holder.answerRationaleView.setContent(answer, answer.getRawRationale());
            holder.answerRationaleHolder.setVisibility(View.VISIBLE);
        }
    }

    private void setupMultipleChoiceCorrectStates(@NonNull FlashcardAdapter.AnswerStatusHolder holder, boolean correct, boolean selected) {
        // Correct takes precedence over selected, so a correct answer the user picked still shows
        // as correct. mIsSata picks checkbox backgrounds over radio ones.
        if (correct) {
            holder.answerStatusView.setImageState(new int[] { R.attr.state_correct }, true);
            holder.answerStatusHolder.setContentDescription("Correct");
            holder.answerCompareStatHolder.setBackgroundResource(mIsSata ? R.drawable.bg_checkbox_correct : R.drawable.bg_radio_correct);
            holder.answerCompareStatView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if (selected) {
            holder.answerStatusView.setImageState(new int[] { R.attr.state_incorrect }, true);
            holder.answerStatusHolder.setContentDescription("Incorrect");
            holder.answerCompareStatHolder.setBackgroundResource(mIsSata ? R.drawable.bg_checkbox_incorrect : R.drawable.bg_radio_incorrect);
            holder.answerCompareStatView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            // Unselected and incorrect
            holder.answerStatusView.setSelected(false);
            holder.answerCompareStatHolder.setBackgroundResource(mIsSata ? R.drawable.bg_checkbox_unselected : R.drawable.bg_radio_unselected);
        }
    }

    private void setupStats(@NonNull QuestionStatusHolder holder) {
        // The negated comparison also catches NaN, since NaN > 0 is false. In that case all three
        // stats show the no-value text.
        if (!mFlashcardMetaDataAsset.successful || !(mFlashcardMetaDataAsset.p > 0)) {
            holder.difficultyValue.setText(R.string.no_value);
            holder.timesAnsweredValue.setText(R.string.no_value);
            holder.answeredCorrectValue.setText(R.string.no_value);
        } else {
            float difficultyPercentage = mFlashcardMetaDataAsset.p;
            // Thresholds are checked from the highest down: above 0.8 is easy, above 0.7 medium,
            // above 0.5 hard, and anything else challenge. Example: p = 0.75 is medium, and
            // exactly 0.8 is also medium.
            if (difficultyPercentage > 0.8) {
                holder.difficultyLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_gauge_easy, 0, 0, 0);
                holder.difficultyValue.setText(R.string.easy);
            } else if (difficultyPercentage > 0.7) {
                holder.difficultyLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_gauge_medium, 0, 0, 0);
                holder.difficultyValue.setText(R.string.medium);
            } else if (difficultyPercentage > 0.5) {
                holder.difficultyLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_gauge_hard, 0, 0, 0);
                holder.difficultyValue.setText(R.string.hard);
            } else {
                holder.difficultyLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_gauge_challenge, 0, 0, 0);
                holder.difficultyValue.setText(R.string.challenge);
            }
            // Formatted with the default locale's grouping, so 12345 shows as "12,345" in an
            // English locale.
            String timesAnswered = NumberFormat.getNumberInstance().format(mFlashcardMetaDataAsset.num_answered);
            holder.timesAnsweredValue.setText(timesAnswered);
            int percentCorrect = 0;
            // Guards the division. Example: 37 correct out of 120 gives 3700 / 120 = 30.83, which
            // rounds to 31%.
            if (mFlashcardMetaDataAsset.num_answered > 0) {
                percentCorrect = Math.round(mFlashcardMetaDataAsset.num_answered_correctly * 100f / mFlashcardMetaDataAsset.num_answered);
            }
            holder.answeredCorrectValue.setText(mContext.getString(R.string.x_percent, percentCorrect));
        }
    }

    ////////////////////////////////
    // Question toggle method
    ////////////////////////////////

    private void toggleQuestion() {
        Debug.v();
        // The flag flips first so the notify calls see the new layout. The row count changes by
        // exactly one, matching getItemCount. The toggle and status rows are then rebound at their
        // new indices: 0 and 1 when collapsed, 1 and 2 when expanded.
        mQuestionCollapsed = !mQuestionCollapsed;
        if (mQuestionCollapsed) {
            Debug.v("Removing question and status");
            notifyItemRangeRemoved(0, 1);
        } else {
            Debug.v("Inserting question and status");
            notifyItemRangeInserted(0, 1);
            // Track the event
            Analytics.getInstance().trackEvent(R.string.event_tapped_show_question, mAnalyticsProperties);
        }
        notifyItemRangeChanged(mQuestionCollapsed ? 0 : 1, 2);
    }

    ////////////////////////////////
    // Toggle item view methods
    ////////////////////////////////

    private void toggleViewCollapse(@NonNull TextView textView) {
        // Also sets the down arrow as the row's end drawable.
        textView.setText(mContext.getString(R.string.view_question));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_drop_down, 0);
    }

    private void toggleViewExpand(@NonNull TextView textView) {
        // Also sets the up arrow as the row's end drawable.
        textView.setText(mContext.getString(R.string.hide_question));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_drop_up, 0);
    }

    class DiscussionHeaderHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final TextView commentCount;
        private final TextView addComment;
        private final View sortContainer;
        private final TextView filterName;

        DiscussionHeaderHolder(View view) {
            super(view);
            commentCount = view.findViewById(R.id.comment_count);
            addComment = view.findViewById(R.id.add_comment);
            sortContainer = view.findViewById(R.id.sort_container);
            filterName = view.findViewById(R.id.filter_name);
        }

        @Override
        public void bind() {
            // The count shown is the number of top-level discussions, not the number of visible
            // rows, so replies are not counted.
            int numberOfDiscussions = mDiscussionData.discussionAssets.size();
            commentCount.setText(mContext.getString((numberOfDiscussions == 1) ? R.string.x_comment : R.string.x_comments, numberOfDiscussions));
            commentCount.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, (mDiscussionData.isExpanded) ? R.drawable.icon_arrow_drop_up : R.drawable.icon_arrow_drop_down, 0);
            commentCount.setOnClickListener(view -> {
                // Both the position and the visible count are read before the flag flips, so the
                // inserted or removed range matches the rows that appear or disappear.
                int headerPosition = getBindingAdapterPosition();
                int numberVisibleComments = mDiscussionData.getVisibleCommentsCount();
                mDiscussionData.isExpanded = !mDiscussionData.isExpanded;
                if (mDiscussionData.isExpanded) {
                    notifyItemRangeInserted(headerPosition + 1, numberVisibleComments);
                    // After inserting, the row that follows the comments is rebound. On collapse,
                    // the row right after the header is rebound instead.
                    notifyItemChanged(headerPosition + 1 + numberVisibleComments); // Notify that new comment view can appear
                } else {
                    notifyItemRangeRemoved(headerPosition + 1, numberVisibleComments);
                    notifyItemChanged(headerPosition + 1); // Notify that new comment view should disappear
                }
                notifyItemChanged(headerPosition); // Notify that header should change
                Analytics analytics = Analytics.getInstance();
                // The hide/show event is tracked on every tap, whether the section is opened or
                // closed.
                analytics.trackEvent(R.string.event_hide_show_comments, Utils.getFlashcardEventProperties(mContext, mFlashcardAsset));
            });

            // Adding a comment and sorting are only offered while the discussion is expanded.
            addComment.setVisibility(mDiscussionData.isExpanded ? View.VISIBLE : View.GONE);
            addComment.setOnClickListener(view -> {
                // Create a DiscussionAsset for a new comment
                DiscussionAsset parent = new DiscussionAsset();
                parent.setResourceType("flashcard");
                parent.setResourceId(mFlashcardAsset.getId());
                mCommentListener.onRequestAddComment(parent, false, view);
            });

            filterName.setText(mDiscussionData.selectedSortType);
            sortContainer.setVisibility(mDiscussionData.isExpanded ? View.VISIBLE : View.GONE);
            sortContainer.setOnClickListener(v -> {
                // The dialog opens with the current sort type preselected. indexOf returns -1 if
                // that type is not among the options.
                BaseDialogFragment dialogFragment = FilterDialogFragment.newInstance(
                        DiscussionLoader.DiscussionData.sSortOptions,
                        DiscussionLoader.DiscussionData.sSortOptions.indexOf(mDiscussionData.selectedSortType));
                dialogFragment.setOnDismissListener(result -> {
                    // Only a String result is applied. Dismissing the dialog with another result
                    // changes nothing.
                    if (result instanceof String) {
                        mDiscussionData.selectedSortType = (String) result;
                        mDiscussionData.sort();
                        // Notify the first comment through last comment has changed (header must be first item)
                        notifyItemRangeChanged(getBindingAdapterPosition() + 1, mDiscussionData.getVisibleCommentsCount());
                        filterName.setText(mDiscussionData.selectedSortType);
                    }
                });
                dialogFragment.show((FragmentActivity) mContext);
            });
        }
    }

    public interface CommentListener {

        void onDeleteComment(@NonNull DiscussionAsset comment);
        void onRequestAddComment(@NonNull DiscussionAsset parent, boolean isEdit, @Nullable View view);
    }

    class DiscussionItemHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        private final ImageView hltUserIcon;
        private final TextView name;
        private final ImageView moreOptions;
        private final TextView message;
        private final TextView reply;
        private final TextView time;
        private final TextView voteCount;
        private final View upvote;
        private final View downvote;
        private final TextView numReplies;
        private final View userBg;
        private final View dividerLine;
        private final ExecutorService executor;

        DiscussionItemHolder(View itemView) {
            super(itemView);
            hltUserIcon = itemView.findViewById(R.id.hlt_user_icon);
            name = itemView.findViewById(R.id.name);
            moreOptions = itemView.findViewById(R.id.more_options);
            message = itemView.findViewById(R.id.message);
            reply = itemView.findViewById(R.id.reply);
            time = itemView.findViewById(R.id.time);
            voteCount = itemView.findViewById(R.id.vote_count);
            upvote = itemView.findViewById(R.id.upvote);
            downvote = itemView.findViewById(R.id.downvote);
            numReplies = itemView.findViewById(R.id.number_replies);
            userBg = itemView.findViewById(R.id.user_bg);
            dividerLine = itemView.findViewById(R.id.sub_level_divider_line);
            // All holders share one single-thread executor, so rating loads run one at a
            // time in submit order.
            executor = sRatingExecutor;
        }

        class RatingStateLoader implements Runnable {

            Context context;
            DiscussionAsset discussionAsset;
            Handler handler;

            RatingStateLoader(@NonNull Context context, DiscussionAsset discussionAsset) {
                // The handler is tied to the main looper so the result is applied on the UI
                // thread, while run itself executes on the executor.
                this.handler = new Handler(mContext.getMainLooper());
                this.context = context;
                this.discussionAsset = discussionAsset;
            }

            @Override
            public void run() {
                // This runs on the shared executor. The id check on the main thread relies on
                // bind setting the tag before submitting.
                RatingState ratingState = AssetHelper.loadRatingStateForAssetId(context.getContentResolver(), discussionAsset, "updown");
                handler.post(() -> {
                    // Verify the ID is the same (the view might have been reused)
                    int itemTag = (int) itemView.getTag();
                    if (discussionAsset.getId() == itemTag) {
                        discussionAsset.setRatingState(ratingState);
                        // true applies the loaded rating's impact to the vote count, unless
                        // RatingState reports it as synced.
                        updateRatingUI(discussionAsset, true);
                    }
                });
            }
        }

        private Integer getRatingImpact(@Nullable Integer rating) {
            Integer impact = 0;
            if (rating != null) {
                // A rating of 1 adds one vote and any other non-null rating removes one. A null
                // rating has no effect. Example: 1 gives +1, -1 gives -1.
                impact = rating == 1 ? 1 : -1;
            }
            return impact;
        }

        private void renderReply() {
            // Replies show the indented divider but no reply action or reply count. The listener
            // and text are cleared so a recycled holder does not keep those of a top-level
            // comment.
            dividerLine.setVisibility(View.VISIBLE);
            reply.setVisibility(View.GONE);
            reply.setOnClickListener(null);
            numReplies.setVisibility(View.GONE);
            numReplies.setText(null);
        }

        private void renderTopLevelComment(@NonNull DiscussionAsset discussionAsset) {
            dividerLine.setVisibility(View.GONE);
            reply.setVisibility(View.VISIBLE);
            // Replying passes the top-level comment as the parent, with no edit flag and no anchor
            // view.
            reply.setOnClickListener(view -> mCommentListener.onRequestAddComment(discussionAsset, false, null));

            int replyCount = discussionAsset.replies.size();
            if (replyCount > 0) {
                // The label gives the reply count and offers the opposite of the current state,
                // with a matching chevron.
                if (discussionAsset.isExpanded) {
                    numReplies.setText(mContext.getString(R.string.hide_replies_x, replyCount));
                    numReplies.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_up, 0);
                } else {
                    numReplies.setText(mContext.getString(R.string.show_replies_x, replyCount));
                    numReplies.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_down, 0);
                }
                numReplies.setVisibility(View.VISIBLE);
                numReplies.setOnClickListener(view -> {
                    // The position is read when tapped, not when bound, so rows shifted by other
                    // expansions still toggle the right thread.
                    toggleDiscussion(mContext, discussionAsset, getBindingAdapterPosition());
                });
            } else {
                numReplies.setVisibility(View.GONE);
                numReplies.setText(null);
                numReplies.setOnClickListener(null);
            }
        }

        private void saveRating(@NonNull DiscussionAsset discussionAsset, boolean selected, boolean isUpVote) {
            Debug.v("Save rating to discussion id %d", discussionAsset.getId());
            // The current rating's impact is removed from the count first. updateRatingUI then
            // adds the impact of the rating state after saving. Example: a count of 10 with a
            // stored rating of 1 drops to 9 here, then the new rating's impact is added if the
            // state is not synced.
            int rating = getRatingImpact(discussionAsset.getRatingState().getRating());
            discussionAsset.setVoteCount(discussionAsset.getVoteCount() - rating);
            String categoryName = null;
            if (mFlashcardAsset.getCategoryId() != 0) {
                // The category name is read from the content resolver on each rating tap, and only
                // when the card has a category id other than 0.
                CategoryAsset categoryAsset = AssetHelper.loadCategory(mContext.getContentResolver(), mFlashcardAsset.getCategoryId(), false, false);
                if (categoryAsset != null) {
                    categoryName = categoryAsset.getName();
                }
            }
            Integer newRating = RatingHelper.getNewRating(selected, isUpVote);
            RatingHelper.saveRating(mContext, discussionAsset, newRating, isUpVote, mFlashcardAsset.getCategoryId(), categoryName);
            updateRatingUI(discussionAsset, true);
        }

        private void showMoreOptionsMenu(@NonNull View view, @NonNull DiscussionAsset discussionAsset) {
            PopupMenu popup = new PopupMenu(mContext, view);
            Menu menu = popup.getMenu();
            MenuInflater menuInflater = popup.getMenuInflater();
            menuInflater.inflate(R.menu.menu_discussions_more_options, menu);

            // Comparing the comment's user id with the active user decides which option group
            // (own-comment or peer) the menu shows.
            boolean isUserComment = discussionAsset.getUserId() == UserHelper.getActiveUser(mContext);
            int groupId = isUserComment ? R.id.user_comment_options : R.id.peer_options;
            menu.setGroupVisible(groupId, true);

            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.delete:
                        mCommentListener.onDeleteComment(discussionAsset);
                        return true;
                    case R.id.edit:
                        mCommentListener.onRequestAddComment(discussionAsset, true, null);
                        return true;
                    case R.id.report:
                        String messageBody = AssetHelper.loadProductVar(
                                mContext,
                                mContext.getString(R.string.comment_reported_message),
                                mContext.getString(R.string.report_comment));
                        // The report body is HTML paragraphs: the configurable message, the quoted
                        // comment, a request for more details, then device and app info.
                        String body = String.format(
                                Locale.getDefault(),
                                "<p>%s</p>"
                                        + "<p>\"%s\"</p>" // Comment
                                        + "<p>%s</p>" // Include additional info
                                        + "<br><br>%s", // Device and App info
                                messageBody,
                                discussionAsset.getMessage(),
                                mContext.getString(R.string.include_additional_info),
                                Utils.getAppAndDeviceInfo(mContext));
                        // Build the intent
                        new Utils.SupportEmailIntentBuilder((Activity) mContext)
                                .setSubject(mContext.getString(R.string.comment_reported, App.getInstance(mContext).getProductName(), discussionAsset.getId()))
                                .setBody(body)
                                .startIntent();
                        // Track the event
                        Analytics.getInstance().trackEvent(R.string.event_report_user_comment, Utils.getFlashcardEventProperties(mContext, mFlashcardAsset));
                        return true;
                }
                return false;
            });
            popup.show();
        }

        private void toggleDiscussion(@NonNull Context context, @NonNull DiscussionAsset discussionAsset, int position) {
            Debug.v("position: %d, isTopLevel: %b, isExpanded: %b", position, discussionAsset.isTopLevel, discussionAsset.isExpanded);
            discussionAsset.isExpanded = !discussionAsset.isExpanded;
            // Replies sit right after their parent, so the range starts one past the parent's
            // position. Example: a parent at 12 with 3 replies inserts or removes positions 13 to
            // 15.
            position++;
            // The full reply count is used, matching what getDiscussionItem walks for an expanded
            // parent.
            int size = discussionAsset.replies.size();
            if (discussionAsset.isExpanded) {
                Debug.v("Inserting items");
                notifyItemRangeInserted(position, size);
                // Track the event
                Analytics.getInstance().trackEvent(R.string.event_viewed_replies, Utils.getFlashcardEventProperties(context, mFlashcardAsset));
            } else {
                Debug.v("Removing items");
                notifyItemRangeRemoved(position, size);
            }
            // position - 1 is the parent again. Rebinding it updates its show/hide label and
            // chevron.
            notifyItemChanged(position - 1);
        }

        private void updateRatingUI(@NonNull DiscussionAsset discussionAsset, boolean applyRatingImpact) {
            RatingState ratingState = discussionAsset.getRatingState();
            Integer rating = ratingState.getRating();
            // The impact is only added when the caller asks for it and the state is not synced.
            // Plain rebinds pass false, so the count is not shifted again each time the row is
            // bound.
            if (applyRatingImpact && !ratingState.isSynced()) {
                discussionAsset.setVoteCount(discussionAsset.getVoteCount() + getRatingImpact(rating));
            }
            RatingHelper.updateRatingUI(upvote, downvote, rating);
            // Shows the count as adjusted above.
            voteCount.setText(String.valueOf(discussionAsset.getVoteCount()));
        }

        ////////////////////
        // ViewHolderBinder
        ////////////////////

        @Override
        public void bind() {
            // Returns null for a position outside the discussion walk, and then nothing in the row
            // is bound.
            DiscussionAsset discussionAsset = getDiscussionItem(getBindingAdapterPosition(), getDiscussionItemOffset());
            if (discussionAsset != null) {
                // The tag must be set before a rating load is queued, because the loader compares
                // it with the comment id.
                itemView.setTag(discussionAsset.getId());
                // Cancel any pending icon load
                Picasso.get().cancelRequest(hltUserIcon);
                hltUserIcon.setVisibility(View.GONE); // Default is gone
                // For comments flagged by isHLTUser, an icon is shown only when the admin icon
                // product variable holds a URL.
                if (discussionAsset.isHLTUser()) {
                    // Check for admin discussion icon override
                    String url = AssetHelper.loadProductVar(
                            mContext,
                            mContext.getString(R.string.admin_discussion_icon),
                            null);
                    if (!TextUtils.isEmpty(url)) {
                        hltUserIcon.setVisibility(View.VISIBLE);
                        Picasso.get().load(url).into(hltUserIcon);
                    }
                }
                // The highlight background appears only on the active user's own comments.
                userBg.setVisibility(discussionAsset.getUserId() == UserHelper.getActiveUser(mContext) ? View.VISIBLE : View.GONE);
                name.setText(discussionAsset.getDisplayName());
                message.setText(discussionAsset.getMessage());
                moreOptions.setOnClickListener(view -> showMoreOptionsMenu(view, discussionAsset));
                String timeLabel = Utils.getTimeRelativeToNow(mContext, discussionAsset.getCreatedAt());
                time.setText(timeLabel);
                // Rating
                View.OnClickListener ratingListener = v -> {
                    boolean isUpVote = v.getId() == upvote.getId();
                    saveRating(discussionAsset, v.isSelected(), isUpVote);
                };
                upvote.setOnClickListener(ratingListener);
                downvote.setOnClickListener(ratingListener);
                // Load rating asynchronously
                if (discussionAsset.getRatingState().getRateableId() == 0) {
                    executor.submit(new RatingStateLoader(mContext, discussionAsset));
                } else {
                    updateRatingUI(discussionAsset, false);
                }
                // Top-level comments get reply actions and a reply toggle. Replies get the divider
                // only.
                if (discussionAsset.isTopLevel) {
                    renderTopLevelComment(discussionAsset);
                } else {
                    renderReply();
                }
            }
        }
    }
}
