/*
 * Shows the header row of a category list, prepended at position 0 ahead of the rows supplied by
 * CategoriesItemAdapter, whose positions it shifts down by one. The header holds five filter
 * buttons with per-filter counts, a description line, a Quick Start button and, for scenario
 * destinations, a completion meter. Tapping a filter writes the new choice into the shared
 * FilterState and calls notifyDataSetChanged, so bind runs again and redraws the selection and
 * counts from the inherited category data. Whether Quick Start can appear is settled once in the
 * constructor; quiz and scenario destinations hide it regardless of that setting.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.FilterState;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.ProgressMeter;

public class CategoriesHeaderAdapter extends CategoriesItemAdapter {
    private final boolean mHideQuickStart;

    /**
     * The product variable checked depends on the destination: terminology destinations read the
     * terminology hide key and all others read the practice questions key. Quick Start is hidden
     * if either that variable, defaulting to false when absent, or the caller's hideQuickStart
     * flag is true.
     */
    public CategoriesHeaderAdapter(@NonNull Context context, @NonNull FragmentManager fragmentManager, @NonNull NavigationItemAsset navigationItemAsset, @NonNull FilterState filterState, boolean hideQuickStart) {
        super(context, fragmentManager, navigationItemAsset, filterState);

        final int quickStartHideResId;
        if (NavigationDestination.isTerminology(navigationItemAsset.getNavigationDestination())) {
            quickStartHideResId = R.string.terminology_quick_start_button_hide;
        } else {
            quickStartHideResId = R.string.practice_questions_quick_start_button_hide;
        }

        mHideQuickStart = AssetHelper.loadProductVar(mContext, mContext.getString(quickStartHideResId), false) || hideQuickStart;
    }

    @Override
    boolean hasHeader() {
        return true;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so a base list of 10 items yields 11 rows.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header; every other position is passed to the base class minus one, so
        // adapter position 3 asks for base item 2.
        switch (position) {
            case 0:
                // Header view type, matched by the case in onCreateViewHolder; any other type is
                // built by the base class.
                return 2;
            default:
                return super.getItemViewType(position - 1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return new HeaderHolder(mLayoutInflater.inflate(R.layout.category_list_header, parent, false));
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Header {@link RecyclerView.ViewHolder} that handles displaying the categories tags.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder implements ViewHolderBinder, View.OnClickListener {

        TextView tagsDescriptionView;
        Button quickStartView;

        public View tagsView;
        View unansweredHolder;
        View dontKnowHolder;
        View somewhatKnowHolder;
        View knowHolder;
        View bookmarkHolder;

        TextView unansweredText;
        TextView dontKnowText;
        TextView somewhatKnowText;
        TextView knowText;
        TextView bookmarkText;

        View scenarioHeaderView;
        ProgressMeter scenarioHeaderProgressMeter;
        TextView scenarioHeaderProgressText;

        View dontKnowSection;
        View somewhatKnowSection;
        View knowSection;

        /**
         * Collects the header views once per holder and wires this holder as the click listener
         * for the five filter buttons and Quick Start. Visibility is decided in this order: Quick
         * Start follows the hide flag, then a quiz destination hides the tags and Quick Start, and
         * a scenario destination also hides the description and colours the progress meter. For
         * any non-scenario destination the scenario header is hidden.
         */
        HeaderHolder(View itemView) {
            super(itemView);

            tagsView = itemView.findViewById(R.id.tags);
            tagsDescriptionView = itemView.findViewById(R.id.tags_description);
            dontKnowSection = tagsView.findViewById(R.id.tags_dontknow_section);
            dontKnowSection.setTag("tag_category_filters_dont_know");
            somewhatKnowSection = tagsView.findViewById(R.id.tags_somewhatknow_section);
            knowSection = tagsView.findViewById(R.id.tags_know_section);

            unansweredHolder = tagsView.findViewById(R.id.btn_filter_unanswered);
            unansweredHolder.setOnClickListener(this);
            dontKnowHolder = tagsView.findViewById(R.id.btn_filter_dontknow);
            dontKnowHolder.setOnClickListener(this);
            somewhatKnowHolder = tagsView.findViewById(R.id.btn_filter_somewhatknow);
            somewhatKnowHolder.setOnClickListener(this);
            knowHolder = tagsView.findViewById(R.id.btn_filter_know);
            knowHolder.setOnClickListener(this);
            bookmarkHolder = tagsView.findViewById(R.id.btn_filter_bookmark);
            bookmarkHolder.setOnClickListener(this);

            unansweredText = tagsView.findViewById(R.id.tag_text_unanswered);
            dontKnowText = tagsView.findViewById(R.id.tag_text_dont_know);
            somewhatKnowText = tagsView.findViewById(R.id.tag_text_somewhat_know);
            knowText = tagsView.findViewById(R.id.tag_text_know);
            bookmarkText = tagsView.findViewById(R.id.tag_text_bookmark);

            quickStartView = itemView.findViewById(R.id.btn_quick_start);
            // Reads the outer adapter's flag through the static helper at the bottom of the file.
            quickStartView.setVisibility(getHideQuickStart(CategoriesHeaderAdapter.this) ? View.GONE : View.VISIBLE);
            quickStartView.setOnClickListener(this);

            scenarioHeaderView = itemView.findViewById(R.id.scenario_header_view);
            scenarioHeaderProgressText = itemView.findViewById(R.id.scenario_header_progress_text);
            scenarioHeaderProgressMeter = itemView.findViewById(R.id.scenario_header_progress_meter);

            if (NavigationDestination.isQuiz(mNavigationItemAsset.getNavigationDestination())) {
                tagsView.setVisibility(View.GONE);
                quickStartView.setVisibility(View.GONE);
            }
            if (NavigationDestination.isScenario(mNavigationItemAsset.getNavigationDestination())) {
                tagsView.setVisibility(View.GONE);
                quickStartView.setVisibility(View.GONE);
                tagsDescriptionView.setVisibility(View.GONE);
                scenarioHeaderProgressMeter.setColors(mContext, R.color.accent_four);
            } else {
                scenarioHeaderView.setVisibility(View.GONE);
            }
        }

        @Override
        public void bind() {
            // Counts come from the category data holder inherited from the base adapter and are
            // redrawn on every bind.
            unansweredText.setText(String.valueOf(mCategoryInfoHolder.allUnansweredPurchased));
            dontKnowText.setText(String.valueOf(mCategoryInfoHolder.allRedPurchased));
            somewhatKnowText.setText(String.valueOf(mCategoryInfoHolder.allYellowPurchased));
            knowText.setText(String.valueOf(mCategoryInfoHolder.allGreenPurchased));
            bookmarkText.setText(String.valueOf(mCategoryInfoHolder.allSavedPurchased));

            // At most one filter button is marked selected, the one matching the current state; a
            // state outside these five selects none.
            unansweredHolder.setSelected(mFilterState.state == FilterState.State.ALL);
            dontKnowHolder.setSelected(mFilterState.state == FilterState.State.RED);
            somewhatKnowHolder.setSelected(mFilterState.state == FilterState.State.YELLOW);
            knowHolder.setSelected(mFilterState.state == FilterState.State.GREEN);
            bookmarkHolder.setSelected(mFilterState.state == FilterState.State.SAVED);

            final String description;
            // Quizzes show completed and total quizzes in the description; other destinations name
            // the selected filter. The string is parsed as HTML, so markup in the resource is
            // rendered.
            if (NavigationDestination.isQuiz(mNavigationItemAsset.getNavigationDestination())) {
                description = mContext.getString(R.string.filter_description_quizzes, mCategoryInfoHolder.quizCompleted, mCategoryInfoHolder.quizTotal);
            } else {
                description = mContext.getString(R.string.filter_description, mFilterState.selectedText);
            }
            tagsDescriptionView.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));

            final int filterCount;
            // Picks the count for the active filter to size Quick Start; for example, state YELLOW
            // with allYellowPurchased of 4 gives filterCount 4.
            switch (mFilterState.state) {
                case ALL:
                    filterCount = mCategoryInfoHolder.allUnansweredPurchased;
                    break;

                case RED:
                    filterCount = mCategoryInfoHolder.allRedPurchased;
                    break;

                case YELLOW:
                    filterCount = mCategoryInfoHolder.allYellowPurchased;
                    break;

                case GREEN:
                    filterCount = mCategoryInfoHolder.allGreenPurchased;
                    break;

                case SAVED:
                    filterCount = mCategoryInfoHolder.allSavedPurchased;
                    break;

                default:
                    filterCount = 0;
                    break;
            }

            // Update the Quick Start button to enable or disable depending on which filter is selected and its count
            quickStartView.setEnabled(filterCount > 0);
            // Restores clicking, which onClick turns off when Quick Start is pressed, so each
            // rebind makes the button usable again.
            quickStartView.setClickable(true);
            // The noun is singular only for a count of exactly 1, so 1 reads with mNameSingular
            // while 0 or 4 read with mNamePlural.
            quickStartView.setText(mContext.getString(R.string.quick_start_count_questions, filterCount, (filterCount == 1 ? mNameSingular : mNamePlural)));

            // The scenario meter and text show completed out of total scenarios, such as 3 of 8.
            if (NavigationDestination.isScenario(mNavigationItemAsset.getNavigationDestination())) {
                scenarioHeaderProgressText.setText(mContext.getString(R.string.scenario_completed_text, mCategoryInfoHolder.quizCompleted, mCategoryInfoHolder.quizTotal));

                scenarioHeaderProgressMeter.updateProgressBar(false, mCategoryInfoHolder.quizTotal, mCategoryInfoHolder.quizCompleted);
            }
        }

        @Override
        public void onClick(View v) {
            // Quick Start starts content, while each filter button updates the shared FilterState
            // and triggers a full rebind.
            switch (v.getId()) {
                case R.id.btn_quick_start:
                    // Blocks repeated taps while content starts; bind turns clicking back on.
                    v.setClickable(false);
                    CategoryInfo categoryInfo = new CategoryInfo();
                    // Adds up the colour and saved counts of purchased categories only; with
                    // purchased categories holding 2 and 3 red and an unpurchased one holding 5,
                    // red becomes 5.
                    for (CategoryInfo each : mCategoryInfoHolder.categoryInfoList) {
                        if (each.isPurchased()) {
                            categoryInfo.green += each.green;
                            categoryInfo.savedGreen += each.savedGreen;
                            categoryInfo.yellow += each.yellow;
                            categoryInfo.savedYellow += each.savedYellow;
                            categoryInfo.red += each.red;
                            categoryInfo.savedRed += each.savedRed;
                        }
                    }
                    Debug.v("categoryInfo: %s", categoryInfo);

                    startContent(getCategoriesToStart(mCategoryInfoHolder.categoryInfoList), categoryInfo);
                    Analytics.getInstance().trackEvent(R.string.event_quick_start_button_pressed);
                    break;

                case R.id.btn_filter_unanswered:
                    // Each filter case sets the description text and the state together, because
                    // bind reads both.
                    mFilterState.selectedText = mContext.getString(R.string.filter_unanswered);
                    mFilterState.state = FilterState.State.ALL;
                    Analytics.getInstance().trackEvent(R.string.event_selected_category_tag_filter);
                    // Rebinds every row, header included, so the counts, selection and Quick Start
                    // text reflect the new filter.
                    notifyDataSetChanged();
                    break;

                case R.id.btn_filter_dontknow:
                    mFilterState.selectedText = mContext.getString(R.string.filter_does_not_know);
                    mFilterState.state = FilterState.State.RED;
                    Analytics.getInstance().trackEvent(R.string.event_selected_category_tag_filter);
                    notifyDataSetChanged();
                    break;

                case R.id.btn_filter_somewhatknow:
                    mFilterState.selectedText = mContext.getString(R.string.filter_somewhat_known);
                    mFilterState.state = FilterState.State.YELLOW;
                    Analytics.getInstance().trackEvent(R.string.event_selected_category_tag_filter);
                    notifyDataSetChanged();
                    break;

                case R.id.btn_filter_know:
                    mFilterState.selectedText = mContext.getString(R.string.filter_known);
                    mFilterState.state = FilterState.State.GREEN;
                    Analytics.getInstance().trackEvent(R.string.event_selected_category_tag_filter);
                    notifyDataSetChanged();
                    break;

                case R.id.btn_filter_bookmark:
                    mFilterState.selectedText = mContext.getString(R.string.filter_favorites);
                    mFilterState.state = FilterState.State.SAVED;
                    Analytics.getInstance().trackEvent(R.string.event_selected_category_tag_filter);
                    notifyDataSetChanged();
                    break;

                default:
                    // Any other id still logs the filter event and rebinds, without changing the
                    // filter.
                    Analytics.getInstance().trackEvent(R.string.event_selected_category_tag_filter);
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Static access to the outer instance's flag, used by the inner holder's constructor.
     */
    private static boolean getHideQuickStart(CategoriesHeaderAdapter adapter) {
        return adapter.mHideQuickStart;
    }
}
