/*
 * Shows a resume card fed by a ResumeViewModel that onCreate creates and observes with the
 * fragment as lifecycle owner. onResume asks the view model to reload for the navigation item, and
 * each emitted ResumeData goes through showResumeData, which fills the card and attaches a
 * WidgetResumeClickListener holding that data. onViewCreated replays the current value, so a
 * recreated view is filled at once. The static onResumeClick takes the fragment and its
 * ResumeData, logs an analytics event and then opens either the upgrade screen or the flashcard
 * categories.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.appwidget.AppWidgetResumeHelper;
import com.qualadex.android.databinding.FragmentWidgetResumeBinding;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.viewmodel.ResumeViewModel;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * Resume widget: the flashcard category the user last studied, with how many of its questions
 * they answered. A tap continues it, or opens the upgrade screen when it is locked; the widget is
 * hidden while there is nothing to resume.
 */
public class WidgetResumeFragment extends WidgetBaseFragment<FragmentWidgetResumeBinding> {

    /**
     * Created in onCreate, before onViewCreated and onResume read it, so those callbacks use it
     * without a null check.
     */
    private ResumeViewModel mResumeViewModel;

    public WidgetResumeFragment() {
        super(FragmentWidgetResumeBinding::inflate);
    }

    public static WidgetResumeFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset,
                                                   @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);

        WidgetResumeFragment fragment = new WidgetResumeFragment();
        setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    /**
     * Continues the category of {@code resumeData}; {@code source} names the widget for analytics.
     */
    public static void onResumeClick(@NonNull WidgetResumeFragment fragment, @NonNull AppWidgetResumeHelper.ResumeData resumeData,
                                     @Nullable String source, @NonNull View view) {
        Debug.v("source: %s", source);

        // Without both the category and its navigation item there is nothing to open, so the tap
        // is ignored and no event is logged.
        if (resumeData.categoryAsset == null || resumeData.navigationItemAsset == null) {
            return;
        }
        // The upgrade screen, the flashcard start and the string lookups all go through this
        // Activity, so the fragment must be hosted by one.
        Activity activity = (Activity) fragment.mContext;

        HashMap<String, String> properties = new HashMap<>();
        // The event carries the widget's id and type, and uses the caller's source as the widget
        // title.
        properties.put(activity.getString(R.string.property_widget_id), String.valueOf(fragment.mDashboardWidgetAsset.getId()));
        properties.put(activity.getString(R.string.property_widget_type), fragment.mDashboardWidgetAsset.getWidgetType());
        properties.put(activity.getString(R.string.property_widget_title), source);
        Analytics.getInstance().trackEvent(R.string.event_viewed_widget, properties);

        // A locked category leads to the upgrade screen, keyed by the "category" type and the
        // category id, instead of to its flashcards.
        if (resumeData.locked) {
            FragmentFactory.showUpgradeScreen(activity, "category", String.valueOf(resumeData.categoryAsset.getId()));
        } else {
            // The category's flashcards are loaded by id and passed along with the category and
            // its navigation item.
            AppWidgetResumeHelper.startFlashcardCategories(activity, resumeData.navigationItemAsset, resumeData.categoryAsset,
                    AssetHelper.loadFlashcards(activity, resumeData.categoryAsset.getId(), false));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is kept in the fragment's own ViewModelStore, so it is scoped to this
        // fragment. Its factory receives a RepositoryImpl through the creation extras.
        mResumeViewModel = new ViewModelProvider(getViewModelStore(), ResumeViewModel.Companion.getFactory(),
                ResumeViewModel.Companion.creationExtras(new ResumeViewModel.RepositoryImpl())).get(ResumeViewModel.class);
        // The observer is tied to the fragment rather than the view, so updates can arrive while
        // no view exists; showResumeData handles that case by checking the binding.
        mResumeViewModel.getData().observe(this, this::showResumeData);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupView();
        // Replays the last loaded value, which the observer may have delivered before this view
        // existed.
        showResumeData(mResumeViewModel.getData().getValue());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Studying elsewhere changes what to resume, so it is read again on every return.
        mResumeViewModel.loadData(mContext, mNavigationItemAsset);
    }

    /**
     * Hides the card when there is no data or no category. Otherwise it fills in the name, the
     * progress (for example answered 3 and total 10 are passed to progress_number_x_x), the lock
     * icon and the optional image, then binds a click listener for this data.
     */
    private void showResumeData(@Nullable AppWidgetResumeHelper.ResumeData resumeData) {
        FragmentWidgetResumeBinding binding = getBinding();
        if (binding == null) {
            return;
        }
        boolean visible = resumeData != null && resumeData.categoryAsset != null;
        binding.getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        binding.categoryName.setText(resumeData.categoryAsset.getName());
        binding.progressText.setText(getString(R.string.progress_number_x_x, resumeData.answered, resumeData.total));
        binding.lockIcon.setVisibility(resumeData.locked ? View.VISIBLE : View.GONE);

        String imageUrl = resumeData.categoryAsset.getSmallImageUrl();
        // A null or empty URL hides the image holder, and in that case Picasso is not asked to
        // load anything.
        binding.graphicHolder.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.get().load(imageUrl).into(binding.graphic);
        }
        // A new listener is set on every update so a tap uses the latest data; the widget's name
        // becomes the analytics source.
        binding.cardView.setOnClickListener(new WidgetResumeClickListener(this, resumeData, mDashboardWidgetAsset.getName()));
    }
}
