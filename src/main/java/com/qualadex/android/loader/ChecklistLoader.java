/*
 * Loads the first checklist that should be shown for a navigation item. The candidate ids are
 * tried in order through AssetHelper. A checklist qualifies when it has a state, and also either
 * single-checklist mode is on or the checklist is not completed. Before the qualifying checklist
 * is returned, each of its items is prepared: the item's navigation item gets the dashboard name
 * extra, and then a step chosen by the item's action runs. Some actions are marked completed at
 * once, both through ChecklistHelper and in the in-memory state.
 */
package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.ChecklistHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.model.ChecklistAsset;
import com.qualadex.android.model.ChecklistItemAsset;
import com.qualadex.android.model.ChecklistState;
import com.qualadex.android.model.NavigationItemAsset;

public class ChecklistLoader extends AsyncTaskLoader<ChecklistAsset> {

    private final NavigationItemAsset mNavigationItemAsset;
    /**
     * When true, a checklist is returned even if its state says it is completed; when false,
     * completed checklists are skipped.
     */
    private final boolean bSingleChecklist;
    private final int[] mChecklistIds;

    public ChecklistLoader(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, boolean bSingleChecklist, int ... checklistIds) {
        super(context);
        mNavigationItemAsset = navigationItemAsset;
        this.bSingleChecklist = bSingleChecklist;
        mChecklistIds = checklistIds;
    }

    @Override
    protected void onStartLoading() {
        // A null id array means there is nothing to load, so no load is started.
        if (mChecklistIds != null) {
            forceLoad();
        }
    }

    @Nullable
    @Override
    public ChecklistAsset loadInBackground() {
        final Context context = getContext();
        // Ids are tried in the order given. For example, with ids {4, 7} and single mode off, a
        // completed checklist 4 is skipped and checklist 7 is tried.
        for (int checklistId : mChecklistIds) {
            ChecklistAsset checklistAsset = AssetHelper.loadChecklist(context, checklistId);
            if (checklistAsset != null) {
                ChecklistState checklistState = checklistAsset.getChecklistState();
                // A checklist that loads but has no state is always skipped, whatever the mode.
                if (checklistState != null && (bSingleChecklist || !checklistState.isCompleted())) {
                    for (ChecklistItemAsset checklistItemAsset : checklistAsset.getChecklistItems()) {
                        NavigationItemAsset navigationItemAsset = checklistItemAsset.getNavigationItemAsset();
                        // The dashboard name extra is copied for every item, including items whose
                        // action matches no case below.
                        Utils.copyDashboardNameBundleExtra(mNavigationItemAsset, navigationItemAsset);

                        // Performs the prerequisite action item
                        switch (checklistItemAsset.getAction()) {
                            case "Set Study Goal":
                                navigationItemAsset.setNavigationDestination("internal_study_goal");
                                break;
                            case "Create Account":
                                // Checking the recorded ids first stops completedChecklistAction
                                // from running again for an item that is already marked done.
                                if (!checklistState.getCompletedChecklistItemIds().contains(checklistItemAsset.getId())) {
                                    ChecklistHelper.completedChecklistAction(context, "Create Account");
                                    checklistState.addCompletedChecklistItemId(checklistItemAsset.getId());
                                }
                                break;
                            case "Complete Tooltips Tour":
                                navigationItemAsset.getExtraBundle().putBoolean("key_onboarding_flow", true);
                                break;
                            case "Unlock Membership":
                                if (!checklistState.getCompletedChecklistItemIds().contains(checklistItemAsset.getId())) {
                                    UserHelper.UpgradeStatus upgradeStatus = UserHelper.getUpgradeStatus(context);
                                    // Membership only counts as done when no upgrade is available;
                                    // any other status leaves the item open.
                                    if (upgradeStatus.status == UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE) {
                                        ChecklistHelper.completedChecklistAction(context, "Unlock Membership");
                                        checklistState.addCompletedChecklistItemId(checklistItemAsset.getId());
                                    }
                                }
                                break;
                            case "Complete Mobile Mini Sim":
                                navigationItemAsset.getExtraBundle().putBoolean("Complete Mobile Mini Sim", true);
                                break;
                        }
                    }
                    // The first qualifying checklist ends the search, so later ids are never
                    // loaded.
                    return checklistAsset;
                }
            }
        }

        // Null when the array is empty or when no checklist loads with a state that qualifies.
        return null;
    }
}
