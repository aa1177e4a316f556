/*
 * Shows question cards from WidgetQuestionOfTheDayViewModel in a horizontal list that snaps to the
 * start of a card. The view model is made in onCreate and asked for fresh data on every resume;
 * its LiveData feeds showData, which hands the cards to the adapter and sets the root's visibility
 * from the adapter's count. onViewCreated wires the adapter, snap helper and header click, then
 * shows the value the view model already holds.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.adapter.WidgetQuestionOfTheDayAdapter;
import com.qualadex.android.databinding.FragmentWidgetHorizontalCardsBinding;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.StartSnapHelper;
import com.qualadex.android.viewmodel.WidgetQuestionOfTheDayViewModel;

import java.util.ArrayList;

/**
 * Question of the day widget: the questions of the last week, today's first. The header opens
 * today's question; the widget is hidden while there is none.
 */
public class WidgetQuestionOfTheDayFragment extends WidgetBaseFragment<FragmentWidgetHorizontalCardsBinding> {

    private WidgetQuestionOfTheDayViewModel mViewModel;
    private WidgetQuestionOfTheDayAdapter mAdapter;

    public WidgetQuestionOfTheDayFragment() {
        super(FragmentWidgetHorizontalCardsBinding::inflate);
    }

    public static WidgetQuestionOfTheDayFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset,
                                                             @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);

        WidgetQuestionOfTheDayFragment fragment = new WidgetQuestionOfTheDayFragment();
        setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    /**
     * Opens today's question.
     */
    public static void onQuestionOfTheDayClick(@NonNull WidgetQuestionOfTheDayFragment fragment, @NonNull View view) {
        Debug.v();

        // Built fresh on each click, named after the widget, with the dashboard item's extras
        // copied in when there is one.
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setName(fragment.mDashboardWidgetAsset.getName());
        navigationItemAsset.setNavigationDestination("qotd");
        if (fragment.mNavigationItemAsset != null) {
            navigationItemAsset.getExtraBundle().putAll(fragment.mNavigationItemAsset.getExtraBundle());
        }
        // mContext is cast to Activity, so the fragment must be hosted by an activity.
        FragmentFactory.setFragment((Activity) fragment.mContext, navigationItemAsset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Made once per fragment rather than per view, with resource id 0 when there is no
        // dashboard item; onViewCreated attaches it to each new recycler view.
        mAdapter = new WidgetQuestionOfTheDayAdapter(mContext,
                mNavigationItemAsset != null ? mNavigationItemAsset.getResourceId() : 0, mDashboardWidgetAsset);
        // Scoped to this fragment's ViewModelStore, so the same view model and its data outlive a
        // view being destroyed and made again.
        mViewModel = new ViewModelProvider(getViewModelStore(), WidgetQuestionOfTheDayViewModel.Companion.getFactory(),
                WidgetQuestionOfTheDayViewModel.Companion.creationExtras(new WidgetQuestionOfTheDayViewModel.RepositoryImpl()))
                .get(WidgetQuestionOfTheDayViewModel.class);
        // Observed with the fragment as lifecycle owner, so updates can arrive while no view
        // exists; showData checks the binding for that case.
        mViewModel.getData().observe(this, this::showData);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupView();
        getBinding().recyclerView.setAdapter(mAdapter);
        new StartSnapHelper().attachToRecyclerView(getBinding().recyclerView);
        getBinding().header.viewAll.setVisibility(View.VISIBLE);
        getBinding().header.getRoot().setOnClickListener(new QuestionOfTheDayClickListener(this));
        // Fills the new view from the value already held instead of waiting for the next update; a
        // null value leaves the list empty and the root hidden.
        showData(mViewModel.getData().getValue());
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new day brings a new question.
        mViewModel.loadData(mContext);
    }

    private void showData(@Nullable WidgetQuestionOfTheDayViewModel.Data data) {
        // Null data becomes an empty list, so the adapter always gets a list and its count is then
        // zero.
        mAdapter.setCardDataList(data != null ? data.getCardDataList() : new ArrayList<>());
        if (getBinding() != null) {
            getBinding().getRoot().setVisibility(mAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
