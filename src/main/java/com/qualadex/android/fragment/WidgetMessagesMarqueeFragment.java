/*
 * Shows recent messages as a swipeable pager with a tab indicator on the dashboard, and keeps the
 * widget hidden until a load decides it should appear. The adapter is made once in onCreate and
 * outlives the views. onViewCreated wires it to a ViewPager2 and joins the TabLayout to the pager
 * through a TabLayoutMediator; onDestroyView detaches that mediator and then clears the adapter.
 * Each onResume asks FentetecHelper for the supported messages, and onMessagesLoaded uses the
 * widget's config to set the visibility of the widget, the header and the indicator before passing
 * at most four messages to the adapter.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.qualadex.android.AssetFactory;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.FentetecHelper;
import com.qualadex.android.adapter.WidgetMessagesMarqueeAdapter;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.WidgetMessagesMarqueeConfig;

import java.util.ArrayList;

public class WidgetMessagesMarqueeFragment extends WidgetBaseFragment {

	/**
	 * The number of messages to display on dashboard.
	 */
	private static final int MESSAGES_LIMIT = 4;

	/**
	 * Header row that opens the full message list; it is shown only when there are more messages
	 * than fit in the widget.
	 */
	private View mHeader;

	private TabLayout mTabLayout;

	private WidgetMessagesMarqueeAdapter mWidgetMessagesMarqueeAdapter;

	/**
	 * Kept so onDestroyView can detach the indicator from the pager.
	 */
	private TabLayoutMediator mTabLayoutMediator;

	// --------------------------------------------------
	// Factory methods
	// --------------------------------------------------

	public static WidgetMessagesMarqueeFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset,
															@NonNull DashboardWidgetAsset dashboardWidgetAsset) {
		Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);
		WidgetMessagesMarqueeFragment fragment = new WidgetMessagesMarqueeFragment();
		setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
		return fragment;
	}

	// --------------------------------------------------
	// Call-backs
	// --------------------------------------------------

	/**
	 * Called once a fresh set of messages has been loaded.
	 */
	void onMessagesLoaded(ArrayList messages, boolean hasUnreadMessages, long daysSinceLastMessage) {
		Debug.v("Messages loaded: %d, hasUnreadMessages: %b, daysSinceLastMessage: %s", messages.size(), hasUnreadMessages, daysSinceLastMessage);
		WidgetMessagesMarqueeConfig widgetMessagesMarqueeConfig = null;
		try {
			// The widget's raw config is parsed into WidgetMessagesMarqueeConfig; any failure is
			// logged and leaves the config null rather than aborting the update.
			widgetMessagesMarqueeConfig = AssetFactory.createAssetFromResponse(WidgetMessagesMarqueeConfig.class, mDashboardWidgetAsset.getConfig());
			Debug.v("widgetMessagesMarqueeConfig: %s", widgetMessagesMarqueeConfig);
		} catch (Exception e) {
			Debug.w(e);
		}
		// A missing config or a non-positive days_until_disappear means no age limit
		// (Long.MAX_VALUE). For example, with a limit of 7, a last message 3 days old keeps the
		// widget visible, while one 7 or more days old hides it.
		long daysUntilDisappear = (widgetMessagesMarqueeConfig == null || widgetMessagesMarqueeConfig.days_until_disappear <= 0) ? Long.MAX_VALUE : widgetMessagesMarqueeConfig.days_until_disappear;
		// Both conditions must hold, so an empty list hides the widget whatever its age.
		boolean displayMessages = messages.size() > 0 && daysSinceLastMessage < daysUntilDisappear;
		Debug.v("displayMessages: %b", displayMessages);
		mView.setVisibility(displayMessages ? View.VISIBLE : View.GONE);

		// This is measured on the full list, before trimming, so the header appears only when some
		// messages are left out. For example, 6 messages show the header and 4 pages, while
		// exactly 4 messages show 4 pages and no header.
		mHeader.setVisibility(messages.size() > MESSAGES_LIMIT ? View.VISIBLE : View.GONE);

		// A single message gets no page indicator.
		mTabLayout.setVisibility(messages.size() > 1 ? View.VISIBLE : View.GONE);

		// Display only the supported number of recent messages
		if (messages.size() > MESSAGES_LIMIT) {
			// Copying the subList gives the adapter its own list rather than a view that stays
			// backed by the loaded one.
			messages = new ArrayList<>(messages.subList(0, MESSAGES_LIMIT));
		}

		// Process loaded messages
		mWidgetMessagesMarqueeAdapter.refreshMessages(messages);
	}

	void onHeaderClick(View view) {
		// Passes the same limit, 4, that onMessagesLoaded uses for trimming.
		FentetecHelper.openMessages(mContext, MESSAGES_LIMIT);
	}

	// --------------------------------------------------
	// Helper methods
	// --------------------------------------------------

	private static void onTabConfigured(TabLayout.Tab tab, int position) {

	}

	private void reloadMessages() {
		Debug.v();
		FentetecHelper.loadSupportedMessages(mContext, true,
				(messages, hasUnreadMessages, daysSinceLastMessage) -> onMessagesLoaded(messages, hasUnreadMessages, daysSinceLastMessage));
	}

	// --------------------------------------------------
	// Override
	// --------------------------------------------------

	@Override
	public void onClick(View view) {

	}

	@Override
	public void updateView(int views) {

	}

	// --------------------------------------------------
	// Fragment Life Cycle Methods
	// --------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here rather than in onViewCreated so the same adapter survives view recreation;
		// onDestroyView only unhooks it from the pager.
		mWidgetMessagesMarqueeAdapter = new WidgetMessagesMarqueeAdapter(mContext);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return mView = inflater.inflate(R.layout.fragment_widget_messages_marquee, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Messages are fetched again on every resume, not only once, so visibility and content
		// follow the latest load.
		reloadMessages();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		// The root starts hidden until onMessagesLoaded has decided whether there is anything to
		// show.
		view.setVisibility(View.GONE);

		view.findViewById(R.id.title).setVisibility(View.GONE);

		view.findViewById(R.id.view_all).setVisibility(View.VISIBLE);

		mHeader = view.findViewById(R.id.header);
		mHeader.setOnClickListener(this::onHeaderClick); // Open messages

		ViewPager2 viewPager = view.findViewById(R.id.view_pager);
		viewPager.setAdapter(mWidgetMessagesMarqueeAdapter);
		// Keeps one page on each side of the current page laid out.
		viewPager.setOffscreenPageLimit(1);

		mTabLayout = view.findViewById(R.id.page_indicator);

		//Connecting viewPager to the sliding page indicator
		TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(mTabLayout, viewPager, WidgetMessagesMarqueeFragment::onTabConfigured);
		// attach() creates one tab per adapter item and keeps the tabs in step with the pager;
		// onTabConfigured sets nothing on them.
		tabLayoutMediator.attach();
		mTabLayoutMediator = tabLayoutMediator;
	}

	@Override
	public void onDestroyView() {
		if (mTabLayoutMediator != null) {
			// Detaching first stops the mediator from reacting to the pager and adapter that are
			// about to be released.
			mTabLayoutMediator.detach();
			mTabLayoutMediator = null;
		}
		View view = getView();
		if (view != null) {
			ViewPager2 viewPager = view.findViewById(R.id.view_pager);
			// Clearing the adapter unregisters the pager from it, so the long-lived adapter does
			// not keep the destroyed view hierarchy reachable.
			viewPager.setAdapter(null);
		}
		super.onDestroyView();
	}
}
