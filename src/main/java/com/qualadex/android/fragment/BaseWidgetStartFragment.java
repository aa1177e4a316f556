/*
 * Fills a start card that walks the user through a fixed list of starter flashcards. onViewCreated
 * binds the views, and updateView then fills them from mFlashcardAssets, mWidgetStartConfig and
 * mDashboardWidgetAsset, so all three must be set before it runs. Tapping the card opens the
 * flashcards destination with the remaining cards and sends an analytics event describing the
 * tapped card.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.WidgetStartConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseWidgetStartFragment extends BaseFragment {
	static final String ARGS_DASHBOARD_WIDGET = "args_dashboard_widget";
	static final String ARGS_FLASHCARD_ASSETS = "args_flashcard_assets";
	static final String ARGS_QUESTION = "args_question";
	static final String ARGS_WIDGET_START_CONFIG = "args_widget_start_config";

	public static final String EXTRA_START_WIDGET_DASHBOARD_ID = "extra_start_widget_dashboard_id";
	public static final String EXTRA_START_WIDGET_MODAL_CATEGORY_ID = "extra_start_widget_modal_category_id";

	public static void onStartWidgetClick(BaseWidgetStartFragment baseWidgetStartFragment, FlashcardAsset flashcardAsset, View v) {
		// Synthetic accessor.
		baseWidgetStartFragment.startFlashcardsFromWidget(flashcardAsset, v);
	}

	View mCardView;
	DashboardWidgetAsset mDashboardWidgetAsset;
	ArrayList<FlashcardAsset> mFlashcardAssets;
	Button mButton;
	LinearLayout mProgressBarHolder;
	TextView mQuestionView;
	TextView mStartHereView;
	TextView mStatusView;
	WidgetStartConfig mWidgetStartConfig;

	@Override
	public void onClick(View v) {

	}

	/**
	 * The whole remaining list goes to FragmentFactory, together with the start category id and
	 * this dashboard's resource id as extras. The analytics event records the tapped card's id and
	 * category, the dashboard id and the widget name.
	 */
	private void startFlashcardsFromWidget(@NonNull FlashcardAsset flashcardAsset, View v) {
		NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
		navigationItemAsset.setNavigationDestination("flashcards");
		navigationItemAsset.getExtraBundle().putInt(EXTRA_START_WIDGET_MODAL_CATEGORY_ID, mWidgetStartConfig.start_category_id);
		navigationItemAsset.getExtraBundle().putInt(EXTRA_START_WIDGET_DASHBOARD_ID, mNavigationItemAsset.getResourceId());
		FragmentFactory.setFragment((Activity) mContext, navigationItemAsset, mFlashcardAssets);

		HashMap<String, String> eventProperties = new HashMap<>();
		eventProperties.put(getString(R.string.property_asset_id), String.valueOf(flashcardAsset.getId()));
		eventProperties.put(getString(R.string.property_asset_type), "V3Flashcard");
		eventProperties.put(getString(R.string.property_category_id), String.valueOf(flashcardAsset.getCategoryId()));
		eventProperties.put(getString(R.string.property_dashboard_id), String.valueOf(mNavigationItemAsset.getResourceId()));
		eventProperties.put(getString(R.string.property_widget_title), mDashboardWidgetAsset.getName());
		Analytics.getInstance().trackEvent(R.string.event_selected_start_widget, eventProperties);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		mCardView = view.findViewById(R.id.start_widget);
		mStartHereView = view.findViewById(R.id.start_here);
		mStatusView = view.findViewById(R.id.status);
		mProgressBarHolder = view.findViewById(R.id.progress_bar_holder);
		mQuestionView = view.findViewById(R.id.question);
		mButton = view.findViewById(R.id.button);
	}

	@Override
	public void updateView(int position) {
		LayoutInflater inflater = LayoutInflater.from(mContext);

		// This needs at least one remaining card; an empty list throws here.
		FlashcardAsset flashcardAsset = mFlashcardAssets.get(0);
		// The current card counts as reached. With 5 starter cards and 3 remaining, completed is 5
		// - 3 + 1 = 3, so the status shows 3 of 5.
		int completed = mWidgetStartConfig.start_flashcards.length - mFlashcardAssets.size() + 1;

		String text = getString(R.string.progress_number_x_x, completed, mWidgetStartConfig.start_flashcards.length);
		mStatusView.setText(text);

		// Rebuild the progress dashes, dimming the ones not reached yet.
		mProgressBarHolder.removeAllViews();
		// Without the removeAllViews above, each call would append another full set of dashes.
		for (int i = 0; i < mWidgetStartConfig.start_flashcards.length; i++) {
			View progressBar = inflater.inflate(R.layout.progress_bar_dash, mProgressBarHolder, false);
			// With completed = 3 of 5, dashes 0 to 2 are opaque and dashes 3 and 4 drop to 0.15
			// alpha.
			progressBar.setAlpha(i < completed ? 1f : 0.15f);

			mProgressBarHolder.addView(progressBar);
		}

		// Update the question text.
		int color = R.color.mastery_grey;
		int textSize = R.dimen.text_size_16;
		Utils.setEllipsizedText(mQuestionView, flashcardAsset.getQuestion(), color, textSize);

		// A null or empty configured label falls back to the give_it_a_try string.
		String widgetButtonText = TextUtils.isEmpty(mWidgetStartConfig.start_button_text) ? getString(R.string.give_it_a_try) : mWidgetStartConfig.start_button_text;
		mButton.setText(widgetButtonText);

		// The listener keeps the card that was first at this call, so it must be set again after
		// the list changes.
		mCardView.setOnClickListener(new WidgetStartFlashcardClickListener(this, flashcardAsset));
	}

}
