package com.qualadex.android.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.ApptimizeHelper;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

/**
 * Loads the widgets of the home screen or of a dashboard (the navigation item under
 * "key_navigation_item_asset" of the arguments): a to-do list widget hides the checklist widgets,
 * the lesson and start widgets exclude each other and the social lobby follows the first of them.
 * (The assistant's "internal_mira" widget, which the first dashboard shows first when
 * assistant.Mira is available, is left out while the assistant package does not compile.)
 */
public class DashboardWidgetLoader extends AsyncTaskLoader<ArrayList<DashboardWidgetAsset>> {

    private final NavigationItemAsset mNavigationItemAsset;

    public DashboardWidgetLoader(@NonNull Context context, @Nullable Bundle args) {
        super(context);

        NavigationItemAsset navigationItemAsset = (args != null) ? args.getParcelable("key_navigation_item_asset") : null;
        mNavigationItemAsset = (navigationItemAsset != null) ? navigationItemAsset : new NavigationItemAsset();

        Debug.v("navigationItemAsset: %s", mNavigationItemAsset);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public ArrayList<DashboardWidgetAsset> loadInBackground() {
        Context context = getContext();
        String destination = mNavigationItemAsset.getNavigationDestination();

        ArrayList<DashboardWidgetAsset> widgetAssets;
        if (NavigationDestination.isHome(destination)) {
            widgetAssets = AssetHelper.loadDashboardWidgetAssets(context);
        } else if (NavigationDestination.isDashboard(destination)) {
            widgetAssets = AssetHelper.loadDashboardWidgetAssets(context, mNavigationItemAsset.getResourceId());
        } else {
            widgetAssets = new ArrayList<>();
        }

        // A to-do list widget replaces the checklist widgets.
        if (hasWidgetType(widgetAssets, "todo_list")) {
            widgetAssets.removeIf(widgetAsset -> "checklist".equals(widgetAsset.getWidgetType()));
        }

        // Keep either the lesson widgets or the start widgets.
        if (hasWidgetType(widgetAssets, "lesson")) {
            if (ApptimizeHelper.areLessonsEnabled(context)) {
                widgetAssets.removeIf(widgetAsset -> "start".equals(widgetAsset.getWidgetType()));
            } else if (hasWidgetType(widgetAssets, "start")) {
                widgetAssets.removeIf(widgetAsset -> "lesson".equals(widgetAsset.getWidgetType()));
            }
        }

        // The social lobby goes right after the first start or lesson widget.
        if (ApptimizeHelper.isSocialLobbyEnabled(context)) {
            for (int i = 0; i < widgetAssets.size(); i++) {
                String widgetType = widgetAssets.get(i).getWidgetType();
                if ("start".equals(widgetType) || "lesson".equals(widgetType)) {
                    widgetAssets.add(i + 1, createWidget("social_lobby"));
                    break;
                }
            }
        }

        Debug.v("widgetAssets: %d", widgetAssets.size());

        return widgetAssets;
    }

    private static boolean hasWidgetType(ArrayList<DashboardWidgetAsset> widgetAssets, String widgetType) {
        return widgetAssets.stream().anyMatch(widgetAsset -> widgetType.equals(widgetAsset.getWidgetType()));
    }

    private static DashboardWidgetAsset createWidget(String widgetType) {
        DashboardWidgetAsset widgetAsset = new DashboardWidgetAsset();
        widgetAsset.setWidgetType(widgetType);
        return widgetAsset;
    }
}
