/*
 * Shows a quiz grouping with the user's progress through it. bindAsset loads the grouping's
 * flashcards, counts those answered, maps the count to one of three quiz states, and sets the
 * title and a status line. It then wraps the grouping, its flashcards and that state in a
 * QuizGroupingAsset, which the click hands to startQuiz. startQuiz builds the navigation item and
 * leaves the choice to start, continue or review to QuizUtils.checkForGroupingQuizStart.
 */
package com.qualadex.android.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.QuizUtils;
import com.qualadex.android.R;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.GroupingAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.QuizGroupingAsset;

import java.util.ArrayList;

/**
 * A row for a "Quiz" grouping with how many of its questions the user answered; tapping it starts,
 * continues or reviews the quiz.
 */
public class QuizListItem extends BaseViewHolder {

    /**
     * State codes handed on inside QuizGroupingAsset; which one applies is decided in bindAsset.
     */
    private static final int STATE_NOT_STARTED = 1;
    private static final int STATE_IN_PROGRESS = 2;
    private static final int STATE_COMPLETED = 4;

    private final TextView mTitle;
    private final TextView mStatus;

    public QuizListItem(@NonNull Context context, @NonNull ViewGroup parent) {
        // No adapter notifier: a quiz row never adds or removes rows.
        super(LayoutInflater.from(context).inflate(R.layout.simple_list_item, parent, false), null);
        mTitle = itemView.findViewById(R.id.content);
        mStatus = itemView.findViewById(R.id.status);
        itemView.findViewById(R.id.lock_icon).setVisibility(View.GONE);
        itemView.findViewById(R.id.media_thumbnail).setVisibility(View.GONE);
    }

    @Override
    public <T> void bindAsset(@NonNull Context context, @NonNull T asset) {
        GroupingAsset groupingAsset = (GroupingAsset) asset;
        // Flashcards are reloaded on every bind, so the count reflects the state at the time the
        // row is bound.
        ArrayList<FlashcardAsset> flashcards = AssetHelper.loadFlashcardsForGroupingId(context, groupingAsset.getId());
        int answered = 0;
        for (FlashcardAsset flashcard : flashcards) {
            FlashcardState state = flashcard.getFlashcardState();
            // A flashcard counts as answered once it has a state with a non-null correct value,
            // whatever that value is.
            if (state != null && state.getCorrect() != null) {
                answered++;
            }
        }
        // For 5 flashcards: 0 answered is not started, 3 is in progress and 5 is completed; an
        // empty grouping gives 0 answered and so not started.
        int quizState = answered == 0 ? STATE_NOT_STARTED : answered < flashcards.size() ? STATE_IN_PROGRESS : STATE_COMPLETED;
        Debug.v("grouping: %d, answered: %d of %d", groupingAsset.getId(), answered, flashcards.size());

        mTitle.setText(Html.fromHtml(String.valueOf(groupingAsset.getName()), Html.FROM_HTML_MODE_LEGACY));
        // The status view is made visible on every bind.
        mStatus.setVisibility(View.VISIBLE);
        mStatus.setText(quizState == STATE_NOT_STARTED ? context.getString(R.string.not_started)
                : quizState == STATE_COMPLETED ? context.getString(R.string.completed)
                : context.getString(R.string.quiz_status_in_progress, answered, flashcards.size()));

        QuizGroupingAsset quizGroupingAsset = new QuizGroupingAsset(groupingAsset, flashcards, quizState);
        // The click uses the flashcards and state captured at this bind, not a fresh load.
        itemView.setOnClickListener(view -> startQuiz(context, quizGroupingAsset));
    }

    private static void startQuiz(@NonNull Context context, @NonNull QuizGroupingAsset quizGroupingAsset) {
        // A quiz without flashcards does not start.
        if (quizGroupingAsset.getFlashcardAssets().isEmpty()) {
            return;
        }
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("grouping_categories");
        navigationItemAsset.setName(quizGroupingAsset.getName());
        navigationItemAsset.setResourceId(quizGroupingAsset.getId());
        QuizUtils.checkForGroupingQuizStart(context, navigationItemAsset, quizGroupingAsset);
    }
}
