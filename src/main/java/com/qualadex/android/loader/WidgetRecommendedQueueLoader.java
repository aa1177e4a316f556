/*
 * Builds a widget queue of up to three navigation items from the answers the active user
 * previously gave to one questionnaire flashcard. It reuses WidgetLoader's Data object and refresh
 * rule. It overrides onLoadInBackground, which AsyncTaskLoader calls in place of loadInBackground,
 * so the inherited group query never runs. Answers are walked in flashcard order. Each answer
 * whose text appears among the stored responses contributes its linked navigation item, if that
 * item loads.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.QuestionnaireHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.model.AnswerAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

public class WidgetRecommendedQueueLoader extends WidgetLoader {

    private static final int MAX_QUEUE_SIZE = 3;
    private final int mDashboardWidgetQuestionId;

    public WidgetRecommendedQueueLoader(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, int dashboardWidgetQuestionId, boolean includeNavItemCounts) {
        // Passes group id zero because the items here come from flashcard answers, not from a
        // navigation group.
        super(context, navigationItemAsset, 0, includeNavItemCounts);
        this.mDashboardWidgetQuestionId = dashboardWidgetQuestionId;
        this.mData = new WidgetLoader.Data();
    }

    @Override
    protected void onStartLoading() {
        // Loads on every start. The inherited guard would never load, because the group id is
        // zero.
        forceLoad();
    }

    @Override
    @Nullable
    protected WidgetLoader.Data onLoadInBackground() {
        Context context = getContext();

        ArrayList<NavigationItemAsset> navigationItemAssets = new ArrayList<>();

        // These are the stored response strings for this question. Answers are matched against
        // them by exact text through contains.
        ArrayList<String> previouslyAnsweredResponses = QuestionnaireHelper.getQuestionnaireStateLocalResponses(context, UserHelper.getActiveUser(context), this.mDashboardWidgetQuestionId);

        // The widget's question id is also used as the flashcard id.
        FlashcardAsset flashcardAsset = AssetHelper.loadFlashcard(context, this.mDashboardWidgetQuestionId, 0, false, false, false, false);
        if (flashcardAsset != null) {
            Debug.v("flashcard id: %d", flashcardAsset.getId());
            for (AnswerAsset answerAsset : flashcardAsset.getAnswers()) {
                // Answers the user did not choose are skipped. For example, with answers A, B, C
                // and stored responses [C, A], items load for A and then C, following flashcard
                // order rather than response order.
                if (!previouslyAnsweredResponses.contains(answerAsset.getText())) {
                    continue;
                }
                NavigationItemAsset navigationItemAsset;
                navigationItemAsset = AssetHelper.loadNavigationItem(context, String.valueOf(answerAsset.getNavigationItemId()));
                Debug.v("navigation item: %s", navigationItemAsset);
                // An answer whose linked item cannot be loaded is skipped and does not count
                // toward the limit.
                if (navigationItemAsset == null) {
                    continue;
                }

                Utils.copyDashboardNameBundleExtra(this.mNavigationItemAsset, navigationItemAsset);
                navigationItemAssets.add(navigationItemAsset);
                // Stops once three items have been collected. Skipped answers and missing items
                // never count toward this limit.
                if (navigationItemAssets.size() == 3) {
                    break;
                }
            }
        }

        // Same rule as WidgetLoader: a changed item list, or an earlier cancellation, triggers a
        // view refresh.
        this.mData.refreshViews = this.mForceRefresh || !navigationItemAssets.equals(this.mData.navigationItemAssets);
        this.mForceRefresh = false;

        if (this.mData.refreshViews) {
            this.mData.navigationItemAssets = navigationItemAssets;
        }

        return this.mData;
    }
}
