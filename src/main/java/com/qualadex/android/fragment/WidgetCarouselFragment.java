/*
 * Builds a dashboard widget as a vertical stack of horizontal card carousels, one row per
 * navigation item returned by its loader. onCreateView inflates an empty container and keeps the
 * inflater. onLoadFinished, when the result asks for a refresh, clears that container and builds
 * each row in turn: header, snapping card list and footer. The header label and click target
 * depend on the item's purchase state and navigation destination, so unpurchased items usually
 * lead to the upgrade screen. setupFooterView is an empty hook that subclasses fill in, and on a
 * configuration change every row's adapter is told to update.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.adapter.WidgetCarouselCardsAdapter;
import com.qualadex.android.loader.WidgetCarouselLoader;
import com.qualadex.android.loader.WidgetLoader;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.StartSnapHelper;

public class WidgetCarouselFragment extends WidgetBaseFragment {

    /**
     * Saved in onCreateView and reused when rows are built after a load, including by subclasses
     * inflating footers, so rows must not be built before onCreateView has run.
     */
    LayoutInflater mLayoutInflater;
    /**
     * Each child of this container is exactly one carousel row; onConfigurationChanged relies on
     * that by looking up R.id.recycler_view inside every child.
     */
    ViewGroup mContainer;

    /**
     * Passed to WidgetCarouselLoader as its last argument; subclasses can override it to ask for
     * counts.
     */
    @Override
    boolean includeNavItemCounts() {
        return false;
    }

    public static WidgetCarouselFragment newInstance(@NonNull final NavigationItemAsset navigationItemAsset,
                                                     @NonNull final DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboard widget: %s; navigation group id: %s",
                dashboardWidgetAsset.getName(), dashboardWidgetAsset.getNavigationGroupId());

        WidgetCarouselFragment fragment = new WidgetCarouselFragment();
        setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to its
        // parent itself.
        mContainer = (ViewGroup) inflater.inflate(R.layout.fragment_widget_container, container, false);
        mLayoutInflater = inflater;
        return mContainer;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The loop expects every child to hold a RecyclerView; adapters of any other type are
        // skipped by the instanceof check rather than failing.
        final int numberOfCarousels = mContainer.getChildCount();
        for (int i = 0; i < numberOfCarousels; i++) {
            View view = mContainer.getChildAt(i);
            RecyclerView carouselView = view.findViewById(R.id.recycler_view);
            RecyclerView.Adapter adapter = carouselView.getAdapter();
            if (adapter instanceof WidgetCarouselCardsAdapter) {
                ((WidgetCarouselCardsAdapter) adapter).updateAdapter();
            }
        }
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(int id, Bundle args) {
        // The loader is built from this widget's navigation group id, the fragment's navigation
        // item and the count flag.
        return new WidgetCarouselLoader(mContext, mNavigationItemAsset,
                mDashboardWidgetAsset.getNavigationGroupId(), includeNavItemCounts());
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        if (data != null) {
            final WidgetLoader.Data widgetData = (WidgetLoader.Data) data;
            Debug.v("navigation items: %s", widgetData.navigationItemAssets);
            // Rows are rebuilt only when the loader sets refreshViews, so any other result leaves
            // the screen as it is. Clearing first stops rows from piling up on reloads: three
            // items always end as exactly three rows, in list order.
            if (widgetData.refreshViews) {
                mContainer.removeAllViews();
                for (final NavigationItemAsset navigationItemAsset : widgetData.navigationItemAssets) {
                    setupCarouselItemView(navigationItemAsset);
                }
            }
        }
    }

    private void setupCarouselItemView(@NonNull final NavigationItemAsset navigationItemAsset) {
        Debug.v("Carousel Item Name: %s", navigationItemAsset.getName());

        // Inflated against mContainer for its layout params but not attached; the row is added
        // only at the end, once header, list and footer are ready.
        final View view = mLayoutInflater.inflate(R.layout.fragment_widget_carousel_item, mContainer, false);

        setupHeader(view, navigationItemAsset);

        final RecyclerView carouselView = view.findViewById(R.id.recycler_view);
        carouselView.setContentDescription(navigationItemAsset.getName());
        // Each row gets its own layout manager, adapter and snap helper, because a RecyclerView
        // cannot share a layout manager or snap helper with another list.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false);
        carouselView.setLayoutManager(layoutManager);
        final WidgetCarouselCardsAdapter adapter = new WidgetCarouselCardsAdapter(
                mContext, mLayoutInflater, navigationItemAsset);
        carouselView.setAdapter(adapter);
        final StartSnapHelper snapHelper = new StartSnapHelper();
        snapHelper.attachToRecyclerView(carouselView);

        final ViewGroup footerLayout = view.findViewById(R.id.footer);
        // Subclass hook runs before the row is attached, so footers are already filled in when the
        // row first appears.
        setupFooterView(footerLayout, navigationItemAsset);
        mContainer.addView(view);
    }

    private void setupHeader(@NonNull final View view, @NonNull final NavigationItemAsset navigationItemAsset) {
        Debug.v();

        final View headerView = view.findViewById(R.id.header);
        // The section_x format string is given the item name, so screen readers announce the
        // header as a section.
        headerView.setContentDescription(mContext.getString(R.string.section_x, navigationItemAsset.getName()));

        final TextView title = view.findViewById(R.id.title);
        final TextView description = view.findViewById(R.id.description);
        final TextView viewAll = view.findViewById(R.id.view_all);

        // The widget's own name wins; TextUtils.isEmpty treats null and "" alike. A widget named
        // "" with an item named "Quizzes" gets the title "Quizzes".
        final String widgetName = !TextUtils.isEmpty(mDashboardWidgetAsset.getName()) ?
                mDashboardWidgetAsset.getName() : navigationItemAsset.getName();
        title.setText(widgetName);
        // A missing key gives null, which hides the description line below.
        final String carouselDescription = navigationItemAsset.getExtraBundle().getString(
                "extra_widget_carousel_description");
        description.setText(carouselDescription);
        description.setVisibility(TextUtils.isEmpty(carouselDescription) ? View.GONE : View.VISIBLE);

        final int resTextId = getViewTextResourceId(navigationItemAsset);
        viewAll.setText(resTextId);
        // The View All label is always shown; only its text changes with purchase state and
        // destination.
        viewAll.setVisibility(View.VISIBLE);

        // The lambda captures this row's item, so each header opens its own destination.
        headerView.setOnClickListener(v -> onHeaderClick(navigationItemAsset, v));
    }

    /**
     * Called once per row with that row's footer layout; here the footer stays as inflated.
     */
    void setupFooterView(@NonNull ViewGroup container,
                         @NonNull NavigationItemAsset navigationItemAsset) {
        // Nothing to do in base fragment.
    }

    /**
     * Returns resource id for text on View All button based on purchased state of navigation item
     * and navigation destination.
     *
     * @param navigationItemAsset : navigationItemAsset to check for purchased state.
     * @return : resource id for text.
     */
    private int getViewTextResourceId(@NonNull final NavigationItemAsset navigationItemAsset) {
        final boolean purchased = navigationItemAsset.isPurchased();
        final String navigationDestination = navigationItemAsset.getNavigationDestination();
        int viewTextId = R.string.unlock;
        // Switching on a String needs a non-null destination. Example: "quizzes" gives view_all if
        // purchased and unlock if not; "custom_quiz" always gives view; any other value, such as
        // "bookmarks", gives view if purchased and unlock if not.
        switch (navigationDestination) {
            case "attachments":
            case "attachment_categories":
            case "flashcards":
            case "flashcard_categories":
            case "messages":
            case "quizzes":
            case "quiz_categories":
            case "scenario_categories":
            case "terminology":
            case "term_categories":
            case "topics":
            case "topic_categories":
            case "navigation_group":
                viewTextId = purchased ? R.string.view_all : R.string.unlock;
                break;
            case "custom_quiz":
                viewTextId = R.string.view;
                break;
            default:
                viewTextId = purchased ? R.string.view : R.string.unlock;
                break;
        }
        return viewTextId;
    }

    void onHeaderClick(@NonNull final NavigationItemAsset navigationItemAsset,
                               @SuppressWarnings("unused") @NonNull View view) {
        Debug.v();

        final String navigationDestination = navigationItemAsset.getNavigationDestination();
        final boolean isPurchased = navigationItemAsset.isPurchased();

        // Only unpurchased items outside bookmarks and custom_quiz go to the upgrade screen, with
        // a source string formatted with the item id. An unpurchased "quizzes" item opens the
        // upgrade screen, while an unpurchased "bookmarks" item navigates normally.
        if (!isPurchased && !"bookmarks".equals(navigationDestination) &&
                !"custom_quiz".equals(navigationDestination)) {
            FragmentFactory.showUpgradeScreen(mContext, mContext.getString(
                    R.string.property_upgrade_screen_source_home_screen_nav_item_header_x,
                    navigationItemAsset.getId()), null);
        } else {
            // The cast requires the fragment's context to be an Activity.
            FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
        }
    }
}
