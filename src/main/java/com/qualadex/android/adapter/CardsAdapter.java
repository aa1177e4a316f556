/*
 * Shows the cards of one deck as a horizontal row in a dashboard widget. Building the adapter
 * queues a load of the deck's cards on a single background thread; the result is handed back on
 * the main thread, where it replaces the card list and refreshes the rows. Until then the list is
 * empty and no rows show. Tapping a row opens that card's asset through FragmentFactory and sends
 * a viewed-widget analytics event.
 */
package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.UiHelper;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.CardAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The cards of one deck in a dashboard deck widget, side by side. The cards (each with its asset
 * and the user's states of it) load on a background thread when the adapter is made; a card opens
 * its asset (destination "card").
 */
public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CardHolder> {

    /**
     * Static, so every CardsAdapter shares this one worker thread. Loads from several widgets run
     * one at a time, in the order their adapters were built.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context mContext;
    private final NavigationItemAsset mNavigationItemAsset;
    private final DeckAsset mDeckAsset;
    private final DashboardWidgetAsset mDashboardWidgetAsset;
    private final int mPlaceHolderImagePadding;
    /**
     * Never changed in place. A finished load swaps in a new list on the main thread, so binding
     * never sees it half filled.
     */
    private ArrayList<CardAsset> mCards = new ArrayList<>();

    public CardsAdapter(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, @NonNull DeckAsset deckAsset,
            @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        mContext = context;
        mNavigationItemAsset = navigationItemAsset;
        mDeckAsset = deckAsset;
        mDashboardWidgetAsset = dashboardWidgetAsset;
        mPlaceHolderImagePadding = context.getResources().getDimensionPixelSize(R.dimen.global_padding_medium_small);
        // Runs last in the constructor, after every field the loader reads has been set.
        EXECUTOR.execute(new StatesLoaderRunnable(new StatesLoader(this)));
    }

    /**
     * Opens the card's asset and tracks it as viewed from the widget.
     */
    public static void handleCardClick(@NonNull CardsAdapter adapter, @NonNull CardAsset card, View view) {
        Debug.v("card: %d", card.getId());
        // The context must be an Activity, or this cast throws.
        FragmentFactory.setFragment((Activity) adapter.mContext, new NavigationItemAsset(card.getId(), "card"));

        // These ids link the event to the dashboard, widget, deck and asset it came from; each
        // number is sent as its decimal string.
        HashMap<String, String> properties = new HashMap<>();
        properties.put(adapter.mContext.getString(R.string.property_dashboard_id), String.valueOf(adapter.mNavigationItemAsset.getResourceId()));
        properties.put(adapter.mContext.getString(R.string.property_widget_id), String.valueOf(adapter.mDashboardWidgetAsset.getId()));
        properties.put(adapter.mContext.getString(R.string.property_deck_id), String.valueOf(adapter.mDeckAsset.getId()));
        properties.put(adapter.mContext.getString(R.string.property_asset_id), String.valueOf(card.getAssetId()));
        properties.put(adapter.mContext.getString(R.string.property_asset_type), card.getAssetType());
        Analytics.getInstance().trackEvent(R.string.event_viewed_widget, properties);
    }

    @Override
    public int getItemCount() {
        return mCards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        // The position comes from getItemCount, which reads this same list on the main thread, so
        // it is in range.
        CardAsset card = mCards.get(position);
        holder.title.setText(card.getTitle());
        holder.metaData.setText(card.getAssetType());
        UiHelper.displayCardPreviewImage(mContext, holder.image, card, mPlaceHolderImagePadding);
        // A new listener is made on each bind, so a recycled holder opens the card now bound to it
        // and not an earlier one.
        holder.itemView.setOnClickListener(new CardClickListener(this, card));
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(mContext).inflate(R.layout.item_card_list, parent, false));
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView metaData;

        CardHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            metaData = itemView.findViewById(R.id.meta_data);
            // The shared item_card_list layout has parts this row does not use. Every id here must
            // exist in it, or findViewById returns null and the constructor throws.
            for (int id : new int[]{R.id.progress_bar, R.id.icon, R.id.icon_text, R.id.image_bookmark_holder, R.id.lock_icon}) {
                itemView.findViewById(id).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the deck's cards, with their assets and states, off the main thread and hands them to
     * the adapter on the main thread.
     */
    public static final class StatesLoader {
        private final CardsAdapter mAdapter;

        StatesLoader(@NonNull CardsAdapter adapter) {
            mAdapter = adapter;
        }

        public static void loadStates(@NonNull StatesLoader loader) {
            CardsAdapter adapter = loader.mAdapter;
            // Runs on the executor thread, so reading card assets does not block the UI.
            ArrayList<CardAsset> cards = AssetHelper.loadCardAssets(adapter.mContext, adapter.mDeckAsset.getId());
            Debug.v("deck: %d, cards: %d", adapter.mDeckAsset.getId(), cards.size());
            // RecyclerView data must change on the main thread, so both the swap and the notify
            // are posted to the main looper together.
            new Handler(Looper.getMainLooper()).post(() -> {
                adapter.mCards = cards;
                adapter.notifyDataSetChanged();
            });
        }
    }
}
