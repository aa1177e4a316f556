package com.qualadex.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.annotation.NonNull;

import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles building shortcuts on various devices.
 */
public class ShortcutsHelper {

    /**
     * Base action for shortcuts.
     */
    public static final String ACTION = "com.qualadex.realestate.shortcuts";

    /**
     * Builds shortcuts for the launcher icon on supported devices.
     *
     * @param context The {@link Context}.
     */
    public static void updateShortcuts(@NonNull Context context) {
        Debug.v();

        // ShortcutManager exists from API 25 (N_MR1) onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }

        // Get ShortcutManager
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            return;
        }

        // An empty list is still published below, so a missing group clears any earlier dynamic
        // shortcuts.
        List<ShortcutInfo> shortcuts = new ArrayList<>();

        // Load navigation items for the group
        BaseAsset group = AssetHelper.loadNavigationGroupByName(context, "shortcuts");
        if (group != null) {
            List<NavigationItemAsset> navigationItems = AssetHelper.loadNavigationItemsByGroupId(
                    context,
                    group.getId(),
                    null
            );

            // Each shortcut id is the navigation item id, so the same item keeps its shortcut
            // identity across updates.
            for (NavigationItemAsset navigationItem : navigationItems) {
                Debug.v("Creating shortcut for navigation item: %s", navigationItem);

                // Build shortcut
                ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, String.valueOf(navigationItem.getId()));

                // Set shortcut title
                builder.setShortLabel(navigationItem.getName());

                // Set shortcut order
                if (navigationItem.getOrder() > 0) {
                    // Rank is only set for positive orders. Other items keep the builder's default
                    // rank.
                    builder.setRank(navigationItem.getOrder());
                }

                // Set shortcut icon if applicable via the navigation icon id
                int navigationIconId = navigationItem.getNavigationIconId();
                // The icon is looked up by name, e.g. icon id 5 gives "nav_icon_5". A result of 0
                // means no such drawable, and the shortcut gets no icon.
                if (navigationIconId != 0) {
                    int iconResource = Utils.getResourceDrawableFromString(context,
                            "nav_icon_" + navigationIconId);
                    if (iconResource != 0) {
                        builder.setIcon(Icon.createWithResource(context, iconResource));
                    }
                }

                // Set shortcut intent; pass navigation item data via a deeplink intent uri
                builder.setIntent(new Intent(ACTION, Utils.createDeeplinkUri(navigationItem)));

                shortcuts.add(builder.build());
            }
        }

        // Replaces the whole set of dynamic shortcuts previously published by this app.
        shortcutManager.setDynamicShortcuts(shortcuts);
    }
}
