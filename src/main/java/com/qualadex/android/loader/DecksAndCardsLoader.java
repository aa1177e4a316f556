/*
 * Builds the decks of one dashboard widget, each filled with its own cards. The widget comes from
 * the arguments when the loader is made, and every start runs a fresh load. The background load
 * first reads the widget's decks and then runs one card query per deck, so a widget with n decks
 * costs n + 1 queries.
 */
package com.qualadex.android.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.DeckAsset;

import java.util.ArrayList;

/**
 * Loads the decks of a dashboard widget (under "args_dashboard_widget" of the arguments), each
 * with its cards. Without a widget the list is empty.
 */
public class DecksAndCardsLoader extends AsyncTaskLoader<ArrayList<DeckAsset>> {

    /**
     * Stays null when there are no arguments or no widget under the key, and then the result is an
     * empty list.
     */
    private DashboardWidgetAsset mDashboardWidgetAsset;

    public DecksAndCardsLoader(@NonNull Context context, @Nullable Bundle args) {
        super(context);

        if (args != null) {
            mDashboardWidgetAsset = args.getParcelable("args_dashboard_widget");
        }

        Debug.v("dashboardWidgetAsset: %s", mDashboardWidgetAsset);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public ArrayList<DeckAsset> loadInBackground() {
        Context context = getContext();
        // The empty default is what gets returned when no widget was given, so callers always get
        // a list.
        ArrayList<DeckAsset> deckAssets = new ArrayList<>();

        if (mDashboardWidgetAsset != null) {
            deckAssets = AssetHelper.loadDashboardWidgetsDecks(context, mDashboardWidgetAsset.getId());
            for (DeckAsset deckAsset : deckAssets) {
                // Cards are attached to each deck object in place, so the list returned already
                // holds them.
                deckAsset.setCards(AssetHelper.loadCardAssets(context, deckAsset.getId()));
            }
        }

        Debug.v("decks: %d", deckAssets.size());

        return deckAssets;
    }
}
