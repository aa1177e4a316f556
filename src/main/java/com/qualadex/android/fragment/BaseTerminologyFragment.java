/*
 * Abstract flashcard fragment that fills a question view and an answer view from the current
 * flashcard asset and asks its parent container to flip the card. updateView with type 101 loads
 * the question text and the first answer, then adds touch and click listeners to any content
 * rendered as a web view. A tap on that content, or on the question container, sends the
 * "unanswered" status up through flip. The card's minimum height is worked out again on each
 * configuration change, and embedded web media is paused in onPause.
 */
package com.qualadex.android.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.ui.ContentSmartView;
import com.qualadex.android.ui.ContentWebView;

import java.util.List;

public abstract class BaseTerminologyFragment extends SuperFlashcardFragment {

    /**
     * The three views are set outside this class. The two content views may be null and are
     * checked before use. mQuestionContainer is used without a null check in setMinimumCardHeight,
     * so it must be bound before that runs.
     */
    ContentSmartView mAnswerView;
    View mQuestionContainer;
    ContentSmartView mQuestionView;

    /**
     * Reports whether the touch event is a move, so that dragging over the WebView
     * can be told apart from a tap.
     */
    public static boolean isMoveEvent(View view, MotionEvent motionEvent) {
        return isMoveAction(view, motionEvent);
    }
    /**
     * Static bridge that lets the separate click listener class reach the private flipUnanswered.
     * The View is passed through but has no effect on the status sent.
     */
    public static void flipUnansweredFromClick(BaseTerminologyFragment baseTerminologyFragment, View v) {
        baseTerminologyFragment.flipUnanswered(v);
    }
    private static boolean isMoveAction(View view, MotionEvent motionEvent){

        boolean is = false;
        // Only ACTION_MOVE gives true. Down, up, cancel and every other action fall through and
        // return false.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                is = true;
                break;
        }
        return is;
    }

    private void flipUnanswered(View v) {
        FlashcardStatus flashcardStatus = FlashcardStatus.getInstance(mContext);
        // Always sends the status instance's unanswered value, the same value onClick sends for
        // the question container.
        flip(flashcardStatus.unanswered);
    }

    private void setContentClickable() {
        setSmartViewClickable(mQuestionView, mAnswerView);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setSmartViewClickable(@Nullable ContentSmartView... contentSmartViews) {
        Debug.v();
        if (contentSmartViews != null) {
            for (ContentSmartView contentSmartView : contentSmartViews) {
                if (contentSmartView != null) {
                    View contentView = contentSmartView.getRenderedView();
                    if (contentView instanceof ContentWebView) {
                        contentSmartView.setClickable(true);
                        contentView.setHorizontalScrollBarEnabled(false);
                        contentView.setOnTouchListener(new BaseTerminologyTouchListener());
                        contentView.setOnClickListener(new BaseTerminologyClickListener(this));
                    } else {
                        contentSmartView.setClickable(false);
                    }
                }
            }
        }
    }

    /**
     * Pauses embedded media in each content view rendered as a ContentWebView. Null arrays, null
     * views and non-web renderings are passed over.
     */
    private void stopEmbeddedMediaPlayback(@Nullable ContentSmartView... contentSmartViews) {
        Debug.v();
        if (contentSmartViews != null) {
            for (ContentSmartView contentSmartView : contentSmartViews) {
                if (contentSmartView != null) {
                    View contentView = contentSmartView.getRenderedView();
                    if (contentView instanceof ContentWebView) {
                        ((ContentWebView) contentView).pauseEmbeddedMedia();
                    }
                }
            }
        }
    }

    protected void flip(int status) {
        Debug.v("status: %d", status);
        // The status is forwarded only when the parent is a TerminologyContainerFragment; under
        // any other parent, or with no parent, the flip is dropped.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TerminologyContainerFragment) {
            ((TerminologyContainerFragment) parentFragment).flip(status);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.question_container) {
            FlashcardStatus flashcardStatus = FlashcardStatus.getInstance(mContext);
            flip(flashcardStatus.unanswered);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Debug.v();
        setMinimumCardHeight();
    }

    @Override
    public void onPause() {
        super.onPause();
        Debug.v();
        stopEmbeddedMediaPlayback(mQuestionView, mAnswerView);
    }

    void setMinimumCardHeight() {
        Debug.v();
        // Takes 40% of the display height, truncated to int. For example, a 2000 px display gives
        // 800, and on a TerminologyBackFragment the navigation bar dimension is subtracted, so 800
        // - 96 = 704.
        int screenHeight = (int) (getResources().getDisplayMetrics().heightPixels * .4);
        int navbarHeight = 0;
        if (this instanceof TerminologyBackFragment) {
            navbarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height);
        }
        screenHeight -= navbarHeight;
        mQuestionContainer.setMinimumHeight(screenHeight);
    }

    @Override
    public void updateView(int viewType) {
        Debug.v(viewType);
        switch (viewType) {
            // Flashcard update. The container's content description joins the card id and question
            // with "::", e.g. "42::question text".
            case 101:
                Debug.v("Updating flashcards: %s", mFlashcardAsset);
                FlashcardAsset flashcardAsset = mFlashcardAsset;
                if (flashcardAsset != null) {
                    if (mQuestionView != null) {
                        String renderedQuestion = flashcardAsset.getQuestion();
                        mQuestionView.setContent(mFlashcardAsset, renderedQuestion);
                        mQuestionContainer.setContentDescription(flashcardAsset.getId() + "::" + renderedQuestion);
                    }
                    if (mAnswerView != null) {
                        List<AnswerAsset> answerAssets = flashcardAsset.getAnswers();
                        // Only the first answer is shown. A card with no answers leaves the answer
                        // view as it was.
                        if (answerAssets.size() > 0) {
                            AnswerAsset answerAsset = answerAssets.get(0);
                            String renderedAnswer = answerAsset.getRawContent();
                            mAnswerView.setContent(answerAsset, renderedAnswer);
                        }
                    }
                    // Runs after both views are filled, so the listener setup looks at the views
                    // as rendered for the current card.
                    setContentClickable();
                }
                break;
            case 102:
                Debug.v("Updating category: %s", mCategoryAsset);
                // Not used yet.
                break;
            default:
                break;
        }
    }
}
