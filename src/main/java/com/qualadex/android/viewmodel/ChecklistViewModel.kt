/*
 * Finds the first checklist worth showing from a list of checklist ids and prepares the navigation
 * targets of its items. loadData sets the ids, the single-checklist flag and the widget navigation
 * item on the RepositoryImpl, then calls onLoadData, which leads to getData. getData walks the ids
 * in order and returns the first checklist that was requested as single or is not yet completed.
 * It also adjusts item bundles or destinations by action and records some actions as complete.
 * Parcelling keeps no state, so a restored repository has null ids and an unset widget item until
 * loadData runs again.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.AssetHelper
import com.qualadex.android.ChecklistHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.model.ChecklistAsset
import com.qualadex.android.model.NavigationItemAsset

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class ChecklistViewModel(
    override val repository: Repository<ChecklistAsset>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<ChecklistAsset>() {
    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                ChecklistViewModel(this[CREATIONS_EXTRA_REPOSITORY])
            }
        }
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}
        /**
         * Builds extras holding the repository under the same key that Factory reads back.
         */
        fun creationExtras(repository: RepositoryImpl): CreationExtras = CreationExtras {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }

    /**
     * The fields must be set before onLoadData so getData sees them; the cast throws if repository
     * is null or not a RepositoryImpl.
     */
    fun loadData(context: Context, navigationItem: NavigationItemAsset, isSingleChecklist: Boolean, vararg checklistIds: Int) {
        (repository as RepositoryImpl).also {
            it.widgetNavigationItem = navigationItem
            it.isSingleChecklist = isSingleChecklist
            it.checklistIds = checklistIds
        }

        onLoadData(context)
    }

    class RepositoryImpl : Repository<ChecklistAsset> {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RepositoryImpl> {
                override fun createFromParcel(source: Parcel): RepositoryImpl {
                    source.readInt()
                    return RepositoryImpl()
                }
                override fun newArray(size: Int): Array<RepositoryImpl?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        /**
         * While this stays null, getData returns null.
         */
        var checklistIds: IntArray? = null
        var isSingleChecklist = false
        /**
         * Must be set through loadData first; reading it unset throws, and getData reads it for
         * every item of a qualifying checklist.
         */
        lateinit var widgetNavigationItem: NavigationItemAsset

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        /**
         * Ids are tried in order. Returns null when the ids are null or empty, or when none
         * qualifies.
         */
        override suspend fun getData(context: Context): ChecklistAsset? {
            checklistIds?.let {
                for (checklistId in it) {
                    // Ids with no checklist asset, or with a checklist that has no state, are
                    // skipped.
                    val checklistAsset = AssetHelper.loadChecklist(context, checklistId) ?: continue
                    val checklistState = checklistAsset.checklistState ?: continue

                    // For ids 1 and 2 where checklist 1 is completed and 2 is not, checklist 2 is
                    // returned. With isSingleChecklist true, checklist 1 is returned even though
                    // it is completed.
                    if ((isSingleChecklist || !checklistState.isCompleted)) {
                        for (checklistItemAsset in checklistAsset.checklistItems) {
                            val navigationItem = checklistItemAsset.navigationItemAsset
                            // The dashboard name extra is copied from the widget item to each item
                            // before its action is handled.
                            Utils.copyDashboardNameBundleExtra(widgetNavigationItem, navigationItem)

                            val action = checklistItemAsset.action
                            if (action != null) {
                                when (action) {
                                    "Complete Mobile Mini Sim" -> {
                                        navigationItem.extraBundle.putBoolean("Complete Mobile Mini Sim", true)
                                    }
                                    "Complete Tooltips Tour" -> {
                                        navigationItem.extraBundle.putBoolean("key_onboarding_flow", true)
                                    }
                                    "Set Study Goal" -> {
                                        // Set Study Goal items are redirected to the profile edit
                                        // destination.
                                        navigationItem.navigationDestination = "internal_profile_edit"
                                    }
                                    "Create Account" -> {
                                        // Manually flag create account as complete.
                                        if (checklistState.completedChecklistItemIds.isNullOrEmpty()
                                            || checklistState.completedChecklistItemIds.all { n -> n == null || n != checklistItemAsset.id }) {
                                            // The condition holds when there are no completed ids
                                            // or none equals this item's id, so the completion is
                                            // recorded only once.
                                            ChecklistHelper.completedChecklistAction(context, "Create Account")
                                            checklistState.addCompletedChecklistItemId(checklistItemAsset.id)
                                        }
                                        // continue moves on to the next item only; the checklist
                                        // is still returned after the loop.
                                        continue
                                    }
                                    "Unlock Membership" -> {
                                        // Manually flag unlock membership as complete. Skip checklist items
                                        // that are already complete and then check if uplift is still available.
                                        if (checklistState.completedChecklistItemIds.isNullOrEmpty()
                                            || checklistState.completedChecklistItemIds.all { n -> n == null || n != checklistItemAsset.id }) {
                                            // Check if upgrade status is satisfied which will mean there is no more
                                            // uplift available.
                                            if (UserHelper.getUpgradeStatus(context).status == UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE) {
                                                // The item is marked complete only when no upgrade
                                                // is available; otherwise it stays open and is
                                                // checked again on the next load.
                                                ChecklistHelper.completedChecklistAction(context, "Unlock Membership")
                                                checklistState.addCompletedChecklistItemId(checklistItemAsset.id)
                                            }
                                        }

                                        continue
                                    }
                                }
                            }
                        }

                        // The first qualifying checklist is returned even when it has no items.
                        return checklistAsset
                    }
                }
            }

            return null
        }
    }
}
