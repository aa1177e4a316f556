/*
 * Shows a scenario review: a scenario box plus the average answer time and the score over the
 * flashcards held by ReviewFragment. The views are found in onViewCreated. After the parent's
 * handling, updateView refreshes the stats for loader id 102 and the scenario box for 104, only
 * when mAdapter is set, and ignores other ids. Each helper also checks its views for null, so a
 * call before the view exists does nothing.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardState;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.ScenarioBoxView;

public class ScenarioReviewFragment extends ReviewFragment {

    private TextView mScoreValue;
    private TextView mTimeValue;
    private ScenarioBoxView mScenarioBoxView;

    public static ScenarioReviewFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        ScenarioReviewFragment fragment = new ScenarioReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateScenario() {
        Debug.v();

        if (mScenarioBoxView != null) {
            // The scenario is built here from the navigation item's resource id and name rather
            // than loaded, and is passed with the topic asset and a null third argument.
            CategoryAsset scenario = new CategoryAsset();
            scenario.setId(mNavigationItemAsset.getResourceId());
            scenario.setName(mNavigationItemAsset.getName());
            mScenarioBoxView.setScenarioBox(mTopicAsset, scenario, null);
        }
    }

    private void updateStats() {
        Debug.v();
        // Skips all work until the flashcards are loaded and both text views have been found.
        if ((mFlashcards != null) && (mTimeValue != null) && (mScoreValue != null)) {
            // Every flashcard counts toward the total, even one with no state, so the total is the
            // divisor for both the score and the average. For example, 4 cards, one of them
            // stateless, with times 100, 60 and 90 give 250 s and an average of 62 s by integer
            // division, shown as 1 and 2 through /60 and %60. With no cards the average is 0
            // rather than a division by zero.
            int totalFlashcards = mFlashcards.size();
            int totalCorrect = 0;
            long totalTimeInSeconds = 0L;

            // Iterate all flashcards to gather stats.
            for (FlashcardAsset flashcard : mFlashcards) {
                FlashcardState flashcardState = flashcard.getFlashcardState();
                if (flashcardState != null) {
                    // A null correct value counts as not correct.
                    if (Boolean.TRUE.equals(flashcardState.getCorrect())) {
                        ++totalCorrect;
                    }
                    totalTimeInSeconds += flashcardState.getTimeInSeconds();
                }
            }

            // Calculate the metrics.
            long averageTimeInSeconds = (totalFlashcards != 0) ? (totalTimeInSeconds / totalFlashcards) : 0L;

            // Update the UI.
            mTimeValue.setText(getString(R.string.time_format, averageTimeInSeconds / 60, averageTimeInSeconds % 60));
            // The score reads as correct answers out of all flashcards, for example 2 of 4.
            mScoreValue.setText(getString(R.string.stats_format, totalCorrect, totalFlashcards));
        }
    }

    @Override
    public void onClick(View v) {
        // Unused.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Debug.v();

        mView = inflater.inflate(R.layout.fragment_review_scenario, container, false);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();
        setToolbarTitle(mNavigationItemAsset.getName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Debug.v();

        mScenarioBoxView = view.findViewById(R.id.scenario_box);
        mScoreValue = view.findViewById(R.id.score_value);
        mTimeValue = view.findViewById(R.id.time_value);
    }

    @Override
    public void updateView(int loaderId) {
        super.updateView(loaderId);
        Debug.v("loaderId: %d", loaderId);

        if (mAdapter != null) {
            switch (loaderId) {
                case 102: {
                    updateStats();
                    break;
                }
                case 104: {
                    updateScenario();
                    break;
                }
            }
        }
    }
}
