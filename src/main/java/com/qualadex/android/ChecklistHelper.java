/*
 * Tracks progress through checklists whose items each name an action, keeping per-checklist
 * progress in a `ChecklistState` saved through `AssetHelper.saveState`. `completedChecklistAction`
 * records an item id in the state of every unfinished checklist tied to an action, and
 * `checkForCompletedState` marks a checklist completed once every one of its item ids is recorded.
 * `createNewClassificationChecklistState` seeds states for checklists that have none, with the
 * "Create Account" item already done. `startCheckItemItem` opens an item's destination and logs
 * the selection.
 */
package com.qualadex.android;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.ChecklistAsset;
import com.qualadex.android.model.ChecklistItemAsset;
import com.qualadex.android.model.ChecklistState;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.HashMap;
import java.util.List;

public class ChecklistHelper {

    /**
     * `action` must not be null, because a switch on a null `String` throws
     * `NullPointerException`. Any text outside these exact strings, including case variants,
     * returns false.
     */
    public static boolean isSupportedChecklistAction(String action) {
        switch (action) {
            case "Answer Practice Questions":
            case "Complete Mobile Mini Sim":
            case "Unlock Membership":
            case "Set Study Goal":
            case "Search for a Topic":
            case "Create Custom Quiz":
            case "Complete Tooltips Tour":
            case "Review Possibility of Passing":
            case "Create Account":
            case "Complete Interactive Case Study":
            case "View Bookmarks":
            case "Bookmark a Topic":
                return true;
            default:
                return false;
        }
    }

    /**
     * Saves only on the transition to completed; states that are absent or already completed are
     * left alone. A checklist with no items passes the loop untouched and is marked completed.
     */
    public static void checkForCompletedState(@NonNull Context context, @Nullable ChecklistAsset checklistAsset) {
        if (checklistAsset != null) {
            ChecklistState checklistState = checklistAsset.getChecklistState();
            if (checklistState != null) {
                if (!checklistState.isCompleted()) {// checklist state is not yet completed
                    List<ChecklistItemAsset> items = checklistAsset.getChecklistItems();
                    boolean allItemsUnlocked = true;
                    // Stops at the first item whose id is not yet recorded.
                    for (ChecklistItemAsset item : items) {
                        if (!checklistState.getCompletedChecklistItemIds().contains(item.getId())) {
                            allItemsUnlocked = false;
                            break;
                        }
                    }
                    if (allItemsUnlocked) {
                        checklistState.setCompleted(true);
                        AssetHelper.saveState(context, checklistState);
                    }
                }
            }
        }
    }

    /**
     * Passes category type 0 to `AssetHelper.loadChecklistsWithAction`.
     */
    public static void completedChecklistAction(@NonNull Context context, String action) {
        completedChecklistAction(context, action, 0);
    }

    /**
     * A checklist is skipped when it has no state, is already completed, or reports item id 0. An
     * id that is already recorded is not added again, and nothing is saved for it.
     */
    public static void completedChecklistAction(@NonNull Context context, String action, int category_type_id) {
        List<ChecklistAsset> checklistAssets = AssetHelper.loadChecklistsWithAction(context, action, category_type_id);
        for (ChecklistAsset checklistAsset : checklistAssets) {
            int completedChecklistItemId = checklistAsset.getCompletedChecklistItemId();
            ChecklistState checklistState = checklistAsset.getChecklistState();
            if (checklistState != null
                    && !checklistState.isCompleted()
                    && completedChecklistItemId != 0) {

                if (!checklistState.getCompletedChecklistItemIds().contains(completedChecklistItemId)) {
                    checklistState.addCompletedChecklistItemId(completedChecklistItemId);
                    AssetHelper.saveState(context, checklistState);
                }
            }
        }
    }

    /**
     * Handles each context string in turn. Checklists that already have a state keep it untouched,
     * so progress the user has made is never reset.
     */
    public static void createNewClassificationChecklistState(@NonNull Context context, String... contexts) {
        for (String toolContext : contexts) {
            List<ChecklistAsset> checklistAssets = AssetHelper.loadChecklistsWithContext(context, toolContext);
            for (ChecklistAsset checklistAsset : checklistAssets) {
                // only create a checklist state if the user didn't start the checklist
                if (checklistAsset != null && checklistAsset.getChecklistState() == null) {
                    // create new checklist state
                    ChecklistState checklistState = new ChecklistState();
                    checklistState.setChecklistId(checklistAsset.getId());
                    // loop through and mark the 'Create Account' action as completed
                    List<ChecklistItemAsset> items = checklistAsset.getChecklistItems();
                    for (ChecklistItemAsset item : items) {

                        // Only the first item with the "Create Account" action is marked. The
                        // state is saved even if no such item exists.
                        if ("Create Account".equals(item.getAction())) {
                            checklistState.addCompletedChecklistItemId(item.getId());
                            break;
                        }
                    }
                    // save the checklist state
                    AssetHelper.saveState(context, checklistState);
                }
            }
        }
    }

    /**
     * For the "Complete Tooltips Tour" action, it clears the active user's "category_onboarding"
     * tour keys before navigating. Navigation and analytics happen only when the item's navigation
     * asset has a destination, and the context must be an `Activity` for the cast.
     */
    public static void startCheckItemItem(@NonNull Context context, @NonNull ChecklistItemAsset checklistItemAsset) {
        if ("Complete Tooltips Tour".equals(checklistItemAsset.getAction())) {
            // clear any unique keys of the category onboarding tour for the active user
            TourHelper.clearUniqueKeys(context, "category_onboarding", UserHelper.getActiveUser(context));
        }
        NavigationItemAsset navigationItemAsset = checklistItemAsset.getNavigationItemAsset();
        if (navigationItemAsset.getNavigationDestination() != null) {
            // Marks the item purchased when its id appears in the purchased navigation item ids,
            // before the fragment is opened with it.
            boolean purchased = PurchaseOrderHelper.getInstance(context).getPurchaseData().purchasedNavigationItemIds.contains(navigationItemAsset.getId());
            navigationItemAsset.setPurchased(purchased);
            FragmentFactory.setFragment((Activity) context, navigationItemAsset);

            // The resource id is logged as a string, and the display name and destination are
            // logged as given.
            HashMap<String, String> analyticsProperties = new HashMap<>();
            analyticsProperties.put(context.getString(R.string.property_item_name), checklistItemAsset.getDisplayName());
            analyticsProperties.put(context.getString(R.string.property_destination_id), String.valueOf(navigationItemAsset.getResourceId()));
            analyticsProperties.put(context.getString(R.string.property_destination_type), navigationItemAsset.getNavigationDestination());
            Analytics.getInstance().trackEvent(R.string.event_selected_checklist_item, analyticsProperties);
        }
    }
}
