/*
 * Shows a review's flashcards as numbered rows in the shared list_item layout and opens the
 * question screen at a tapped row. setFlashcards refills the adapter's own list and redraws every
 * row. Each bind installs a click listener that holds the row's position. handleFlashcardClick
 * reads the context, the list and the review's navigation item from the holder's adapter to build
 * that screen. The context passed in must be an Activity, because the click handler casts it to
 * one.
 */
package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.ProgressMeterData;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of a reviewed quiz, scenario or lesson, one row each with its number, its question
 * and whether it was answered correctly. A row opens the questions at that one, with the
 * review's navigation item (their backs, with the answers given).
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.FlashcardHolder> {

    private final Context mContext;
    private final NavigationItemAsset mNavigationItemAsset;
    /**
     * Owned by the adapter and filled only through setFlashcards; this same list is handed to the
     * question screen on a click.
     */
    private final ArrayList<FlashcardAsset> mFlashcards = new ArrayList<>();

    public ReviewAdapter(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        mContext = context;
        mNavigationItemAsset = navigationItemAsset;
    }

    @Override
    public int getItemCount() {
        return mFlashcards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FlashcardHolder holder, int position) {
        holder.bind(mFlashcards.get(position), position);
    }

    @NonNull
    @Override
    public FlashcardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FlashcardHolder(this, LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false));
    }

    /**
     * Shows these flashcards (a copy of the list).
     */
    public void setFlashcards(@Nullable List<FlashcardAsset> flashcards) {
        // Clearing first means a null argument leaves the review empty instead of keeping the old
        // rows.
        mFlashcards.clear();
        if (flashcards != null) {
            mFlashcards.addAll(flashcards);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the reloaded flashcards of the review.
     */
    public void updateFlashcards(@Nullable ArrayList<FlashcardAsset> flashcards) {
        setFlashcards(flashcards);
    }

    public static class FlashcardHolder extends RecyclerView.ViewHolder {
        private final ReviewAdapter mAdapter;
        private final TextView mCount;
        private final TextView mTitle;
        private final TextView mDescription;

        FlashcardHolder(@NonNull ReviewAdapter adapter, @NonNull View itemView) {
            super(itemView);
            mAdapter = adapter;
            mCount = itemView.findViewById(R.id.count);
            mTitle = itemView.findViewById(R.id.title);
            mDescription = itemView.findViewById(R.id.description);
            // list_item is shared with other lists, and a review row has no lock, options menu or
            // progress, so those views are hidden once per holder.
            itemView.findViewById(R.id.lock_icon).setVisibility(View.GONE);
            itemView.findViewById(R.id.options_menu).setVisibility(View.GONE);
            itemView.findViewById(R.id.progress_group).setVisibility(View.GONE);
        }

        /**
         * Opens the review's questions at the one clicked.
         */
        public static void handleFlashcardClick(@NonNull FlashcardHolder holder, int position, View view) {
            ReviewAdapter adapter = holder.mAdapter;
            Debug.v("position: %d", position);
            // The screen receives a navigation item built from the review's, not the review's own
            // instance.
            NavigationItemAsset navigationItemAsset = new NavigationItemAsset(adapter.mNavigationItemAsset);
            // The meter counts every flashcard of the review with the unanswered status, and its
            // index is set to the clicked row so the screen opens there: the third row (position
            // 2) of 10 gives a 10-card meter at index 2.
            ProgressMeterData progressMeterData = new ProgressMeterData(adapter.mContext, adapter.mFlashcards.size(), 0, 0, 0, false,
                    FlashcardStatus.getInstance(adapter.mContext).unanswered);
            progressMeterData.setIndex(position);
            FragmentFactory.setFragment((Activity) adapter.mContext, navigationItemAsset, adapter.mFlashcards, progressMeterData);
        }

        void bind(@NonNull FlashcardAsset flashcard, int position) {
            Context context = itemView.getContext();
            // Positions start at 0, so the first row shows "1".
            mCount.setText(String.valueOf(position + 1));
            String question = flashcard.getQuestion();
            // The question may hold HTML; fromHtml drops the markup, trim removes the whitespace
            // it leaves, and a null question shows as empty.
            mTitle.setText(question == null ? "" : Html.fromHtml(question, Html.FROM_HTML_MODE_LEGACY).toString().trim());
            Boolean correct = flashcard.getCorrect();
            // A null result means the question was never answered, so the row shows the unanswered
            // string instead of counting the question as incorrect.
            mDescription.setText(correct == null ? context.getString(R.string.unanswered)
                    : context.getString(correct ? R.string.correct : R.string.incorrect));
            // A new listener is made on each bind so that it holds this row's current position.
            itemView.setOnClickListener(new FlashcardClickListener(this, position));
        }
    }
}
