/*
 * Shows the catalog home as a vertical list of sections. onCreate sends the page-view analytics
 * event, builds the adapter with the callback made in the constructor, and starts the sections
 * loader. onViewCreated attaches that adapter, and onLoadFinished passes the loaded sections into
 * it. reloadCatalog forces the same loader to run again.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Callback;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.adapter.CatalogAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.CatalogSectionsLoader;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CatalogFragment extends BaseFragment {

	/**
	 * Forwards the flag to the private reloadCatalog.
	 */
	public static void reloadCatalogLoader(CatalogFragment catalogFragment, boolean z) {
		// Synthetic accessor
		catalogFragment.reloadCatalog(z);
	}

	public static final String BUNDLE_EXTRA_ANALYTICS_SOURCE_CATALOG_HOME_SCREEN = "bundle_extra_analytics_source_catalog_home_screen";
	/**
	 * The id separates this loader's results from others in the shared callbacks; any other id
	 * goes to the superclass.
	 */
	private static final int LOADER_CATALOG = 100;

	/**
	 * The asset is stored in the arguments under "key_navigation_item_asset" rather than passed to
	 * a constructor.
	 */
	public static CatalogFragment newInstance (@NonNull NavigationItemAsset navigationItemAsset) {
		Debug.v("navigationItemAsset: %s", navigationItemAsset);
		CatalogFragment fragment = new CatalogFragment();
		Bundle args = new Bundle();
		args.putParcelable("key_navigation_item_asset", navigationItemAsset);
		fragment.setArguments(args);
		return fragment;
	}

	private final Callback mCallback;
	private CatalogAdapter mCatalogAdapter;

	public CatalogFragment() {
		// The callback is built here, before onCreate, so it already exists when the adapter is
		// created.
		this.mCallback = new CatalogCompletedCallback(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Debug.v();

		// Track a page view event.
		HashMap<String, String> eventProperties = new HashMap<>();

		// Determine where we came from (if applicable).
		//noinspection unchecked
		Map<String, String> properties = (Map<String, String>) mNavigationItemAsset.getExtraBundle().getSerializable(BUNDLE_EXTRA_ANALYTICS_SOURCE_CATALOG_HOME_SCREEN);
		if (properties != null) {
			eventProperties.putAll(properties);
		}

		Analytics.getInstance().trackEvent(R.string.event_viewed_catalog_home_page, eventProperties);

		mCatalogAdapter = new CatalogAdapter(mContext, mCallback);

		// initLoader reuses a loader that already has this id, for example after a configuration
		// change, instead of starting a new one.
		mLoaderManager.initLoader(LOADER_CATALOG, null, this);
	}

	@NonNull
	@Override
	public Loader<?> onCreateLoader(int id, Bundle args) {
		Debug.v();
		switch (id) {
			case LOADER_CATALOG:
				return new CatalogSectionsLoader(mContext);
			default:
				return super.onCreateLoader(id, args);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_recycler_view, container, false);

		return mView;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onLoadFinished(@NonNull Loader loader, Object data) {
		final int id = loader.getId();
		Debug.v(id);

		switch (id) {
			case LOADER_CATALOG:
				mView.setVisibility(View.VISIBLE);
				// The raw cast assumes the loader delivers an ArrayList.
				mCatalogAdapter.updateData((ArrayList) data);
				break;
			default:
				super.onLoadFinished(loader, data);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Debug.v();
	}

	@Override
	public void onResume() {
		super.onResume();
		Debug.v();
	}

	@Override
	public void onViewCreated (@NonNull View view, @Nullable Bundle savedInstanceState) {
		RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		// onCreate runs before onViewCreated, so the adapter is already built here.
		recyclerView.setAdapter(mCatalogAdapter);
	}

	@Override
	public void updateView(int position) {

	}

	/**
	 * This does nothing when the flag is false or the loader was never started. Otherwise
	 * forceLoad sends the fresh result through onLoadFinished.
	 */
	private void reloadCatalog(boolean b) {
		Debug.v();
		if (b) {
			Loader<Object> loader = mLoaderManager.getLoader(LOADER_CATALOG);
			if (loader != null) {
				loader.forceLoad();
			}
		}
	}

}
