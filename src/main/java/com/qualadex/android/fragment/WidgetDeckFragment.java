/*
 * Shows a dashboard widget made of decks, each drawn as a header over a horizontally scrolling row
 * of cards. onCreate starts loader 100 with the fragment's arguments. onCreateLoader turns that id
 * into a DecksAndCardsLoader, and onLoadFinished hands the resulting DeckAsset list to
 * createDecksAndCards, which rebuilds every deck row inside mDecksContainer. Loader ids other than
 * 100 are passed to the superclass in both callbacks. Clicking a deck header opens that deck and
 * records an analytics event describing the dashboard, the widget and the deck.
 */
package com.qualadex.android.fragment;

import android.os.Bundle;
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
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.adapter.CardsAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.DecksAndCardsLoader;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.StartSnapHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class WidgetDeckFragment extends WidgetBaseFragment {

    // Reference to the loader ids
    private static final int LOADER_DECKS_AND_CARDS = 100;

    /**
     * Parent of the per-deck rows; it is looked up in onViewCreated, then emptied and refilled
     * each time loader data is delivered.
     */
    private ViewGroup mDecksContainer;

	// --------------------------------------------------
	// Factory methods
	// --------------------------------------------------

	public static WidgetDeckFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset,
												 @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
		Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);
		WidgetDeckFragment fragment = new WidgetDeckFragment();
        setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
		return fragment;
	}

	// --------------------------------------------------
	// Fragment Life Cycle Methods
	// --------------------------------------------------
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Debug.v();
        // The fragment's own argument Bundle is passed through to onCreateLoader, which hands it
        // unchanged to DecksAndCardsLoader.
        mLoaderManager.initLoader(LOADER_DECKS_AND_CARDS, getArguments(), this);
	}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_widget_deck, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Setup the view
        setupView();

        mDecksContainer = mView.findViewById(R.id.decks_container);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @NonNull
    @Override
	public Loader<?> onCreateLoader(final int id, Bundle args) {
		Debug.v();
		switch (id) {
            case LOADER_DECKS_AND_CARDS: {
                return new DecksAndCardsLoader(mContext, args);
            }
            default: {
                return super.onCreateLoader(id, args);
            }
		}
	}

	@Override
	public void onLoadFinished(@NonNull Loader loader, Object data) {
        int id = loader.getId();
        Debug.v(id);
		switch (id) {
            case LOADER_DECKS_AND_CARDS: {
                // Id 100 is only ever created as a DecksAndCardsLoader in onCreateLoader, so its
                // result is treated as a list of decks.
                createDecksAndCards((ArrayList<DeckAsset>)data);
                break;
            }
            default: {
                super.onLoadFinished(loader, data);
                break;
            }
        }
    }

    /**
     * Creates view for each {@link DeckAsset}.
     *
     * @param decksAndCards the {@link DeckAsset} list
     */
    private void createDecksAndCards(@NonNull ArrayList<DeckAsset> decksAndCards) {
        Debug.v();

        // Remove all views from the decks container previously created since
        // data will have changed
        mDecksContainer.removeAllViews();

        // Iterate through deck and create individual views
		for (DeckAsset deckAsset : decksAndCards) {
            Debug.v("deckAsset: %s", deckAsset);
            // Decks with no cards produce no row and no header at all; for example, three decks
            // holding 2, 0 and 5 cards give two rows.
            if (deckAsset.getCards().size() > 0) {
                // Inflate the deck view layout
                View deckView = LayoutInflater.from(mContext).inflate(R.layout.widget_deck_view, mDecksContainer, false);

                ViewGroup header = deckView.findViewById(R.id.header);
                // Only "block" and "showcase" change the header; any other widget type keeps the
                // visibility declared in the layout.
                switch (mDashboardWidgetAsset.getWidgetType()) {
                    case "block":
                        header.setVisibility(View.VISIBLE);
                        break;
                    case "showcase":
                        header.setVisibility(View.GONE);
                        break;
                }

                TextView title = deckView.findViewById(R.id.title);
                title.setText(deckAsset.getDisplayTitle());

                View viewAll = deckView.findViewById(R.id.view_all);
                viewAll.setVisibility(View.VISIBLE);

                // The lambda captures this iteration's deckAsset, so each header opens its own
                // deck rather than the last one in the loop.
                header.setOnClickListener(v -> onDeckHeaderClick(deckAsset, v));

                RecyclerView recyclerView = deckView.findViewById(R.id.recycler_view);
                recyclerView.setContentDescription(deckAsset.getDisplayTitle());
                // Each deck row becomes a side-scrolling list, and it gets its own StartSnapHelper
                // instance below.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

                StartSnapHelper snapHelper = new StartSnapHelper();
                snapHelper.attachToRecyclerView(recyclerView);

                // Each row gets a separate adapter built from its own deck plus the navigation and
                // widget assets that all rows share.
                CardsAdapter cardsAdapter = new CardsAdapter(mContext, mNavigationItemAsset, deckAsset, mDashboardWidgetAsset);

                // Attach adapter to the recycler view
                recyclerView.setAdapter(cardsAdapter);

                // Add deck view to container
                mDecksContainer.addView(deckView);
            }
		}
    }

    /**
     * Opens the deck first, then logs event_viewed_widget with eight properties keyed by string
     * resources: dashboard id and title, widget id, type and title, and deck id, title and type.
     * Numeric ids are turned into strings with String.valueOf.
     */
    void onDeckHeaderClick(DeckAsset deckAsset, View view) {
        Debug.v();

        // Open the deck
        Utils.openDeckAsset(mContext, deckAsset);

        // Generate event properties
        HashMap<String, String> properties = new HashMap<>();
        properties.put(mContext.getString(R.string.property_dashboard_id), String.valueOf(mNavigationItemAsset.getResourceId()));
        properties.put(mContext.getString(R.string.property_dashboard_title), mNavigationItemAsset.getName());
        properties.put(mContext.getString(R.string.property_widget_id), String.valueOf(mDashboardWidgetAsset.getId()));
        properties.put(mContext.getString(R.string.property_widget_type), mDashboardWidgetAsset.getWidgetType());
        properties.put(mContext.getString(R.string.property_widget_title), mDashboardWidgetAsset.getName());
        properties.put(mContext.getString(R.string.property_deck_id), String.valueOf(deckAsset.getId()));
        properties.put(mContext.getString(R.string.property_deck_title), deckAsset.getDisplayTitle());
        properties.put(mContext.getString(R.string.property_deck_type), deckAsset.getDeckType());

        // Track analytic event
        Analytics.getInstance().trackEvent(R.string.event_viewed_widget, properties);
    }
}
