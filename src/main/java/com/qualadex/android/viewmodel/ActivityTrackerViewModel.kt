/*
 * Builds the data for an activity tracker dashboard widget from the widget's asset. loadData
 * stores the asset on the RepositoryImpl and then starts the base class's load. getData turns the
 * asset's config into an ActivityTrackerConfig and loads the attachment, purchase order and
 * navigation item its ids point to. It then decides whether the rate limit is visible and fills in
 * default study goals when none are set. Finally it reads the user's daily goal and today's
 * answered count, and the base class posts the resulting Data to its LiveData.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.AssetFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.CatalogHelper
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.RateLimitHelper
import com.qualadex.android.StudyGoalHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.model.ActivityTrackerConfig
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.QuestionsAnsweredCountState
import com.qualadex.android.model.StudyGoalOption
import java.util.Calendar
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.json.Json

/**
 * loadData casts repository to RepositoryImpl without a check, so only that type, or no repository
 * at all, can reach this view model's loads.
 */
class ActivityTrackerViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<ActivityTrackerViewModel.Data>() {
    companion object {
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        /**
         * The repository comes from the creation extras under the private key. If the extras lack
         * that key, the view model is built with a null repository.
         */
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                ActivityTrackerViewModel(this[CREATIONS_EXTRA_REPOSITORY])
            }
        }

        @Suppress("MemberVisibilityCanBePrivate")
        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }
    }

    /**
     * Loads the data using a meta asset.
     */
    fun loadData(context: Context, dashboardWidgetAsset: DashboardWidgetAsset) {
        (repository as RepositoryImpl).dashboardWidgetAsset = dashboardWidgetAsset
        // The asset must be assigned before this call, because getData reads the lateinit field
        // from a coroutine started here.
        onLoadData(context)
    }

    /**
     * Because this is a data class, the base class's check against the current value compares
     * these four fields one by one to decide whether to post again.
     */
    data class Data(
        var activityTrackerConfig: ActivityTrackerConfig,
        var questionsAnsweredCounts: HashMap<String, Int>,
        var dailyStudyGoal: Int,
        var studyGoalCompletedToday: Int,
    )

    @Parcelize
    class RepositoryImpl : Repository<Data> {
        /**
         * Parcelize skips this field, so a restored repository has no asset until loadData sets
         * one again.
         */
        @IgnoredOnParcel
        lateinit var dashboardWidgetAsset: DashboardWidgetAsset

        override val json: Json
            get() = super.json

        override suspend fun getData(context: Context): Data {
            // Extract the asset from the meta response
            val activityTrackerConfig: ActivityTrackerConfig = try {
                val assetMeta = dashboardWidgetAsset
                assetMeta.config.let {
                    AssetFactory.createAssetFromResponse(ActivityTrackerConfig::class.java, it)
                }
            } catch (e: Exception) {
                // Any failure falls back to a default ActivityTrackerConfig, including parsing
                // errors or an asset that was never set. A null result from the factory falls back
                // the same way.
                null
            } ?: ActivityTrackerConfig()

            // load rate limit attachment asset
            if (activityTrackerConfig.rate_limit_background_attachment_id > 0) {
                // An id of zero or less means no attachment, so the field keeps its existing
                // value.
                activityTrackerConfig.rateLimitBackgroundAttachmentAsset = AssetHelper.loadAttachment(
                    context,
                    activityTrackerConfig.rate_limit_background_attachment_id
                )
            }

            // load rate limit purchase asset
            if (activityTrackerConfig.rate_limit_purchase_order_id > 0) {
                activityTrackerConfig.rateLimitPurchaseOrderAsset = AssetHelper.loadPurchaseOrder(
                    context.contentResolver,
                    activityTrackerConfig.rate_limit_purchase_order_id
                )
            }
            // check rate limit on
            var rateLimitOn = if (RateLimitHelper.isRateLimitEnabled(context)) {
                // check user not subscribed (no catalog purchase)
                activityTrackerConfig.rateLimitPurchaseOrderAsset?.let { purchaseOrder ->
                    val catalogPageAsset = CatalogHelper.getCatalogPageForAssetTypePurchaseOrder(
                        context, purchaseOrder,
                        UserHelper.getActiveUser(context)
                    )
                    Debug.v("catalogPageAsset: %s", catalogPageAsset)
                    // When a catalog page is found, the rate limit is on only if that catalog is
                    // not purchased. If no page is found, this yields null.
                    return@let catalogPageAsset?.let {
                        !CatalogHelper.isCatalogPurchased(it, System.currentTimeMillis())
                    }
                }.let {
                    // A null means there was no purchase order or no catalog page, so the decision
                    // falls back to the active user. The rate limit is on when no user loads or
                    // the user is not paid. Example: with no purchase order and an unpaid user,
                    // rateLimitOn is true.
                    it ?: return@let AssetHelper.loadUser(context, UserHelper.getActiveUser(context)).let { user ->
                        user == null || !user.isPaid
                    }
                }
            } else {
                false
            }

            activityTrackerConfig.rateLimitVisible = rateLimitOn

            // load quick start nav item
            if (activityTrackerConfig.today_quick_start_nav_item_id > 0) {
                activityTrackerConfig.quickStartNavItem = AssetHelper.loadNavigationItem(
                    context,
                    activityTrackerConfig.today_quick_start_nav_item_id
                )
            }

            // Only a null list gets the defaults of 10, 20 and 30, each with its time-estimate
            // string. An empty list is kept as it is.
            if (activityTrackerConfig.today_suggested_goals == null) {
                val defaultSuggestedGoals = arrayOf(
                    StudyGoalOption().apply {
                        goal = 10
                        time_estimate = context.getString(R.string.study_goal_default_option_10)
                    },
                    StudyGoalOption().apply {
                        goal = 20
                        time_estimate = context.getString(R.string.study_goal_default_option_20)
                    },
                    StudyGoalOption().apply {
                        goal = 30
                        time_estimate = context.getString(R.string.study_goal_default_option_30)
                    }
                )
                activityTrackerConfig.today_suggested_goals = arrayListOf(*defaultSuggestedGoals)
            }
            val dailyStudyGoal = StudyGoalHelper.getUserStudyGoal(context)
            val questionsAnsweredCounts = AssetHelper.loadQuestionsAnsweredCounts(context.contentResolver, null)
            // The counts map is keyed by formatted dates, so today's entry is looked up with the
            // same formatter applied to the current time.
            val key = QuestionsAnsweredCountState.getFormattedDate(Calendar.getInstance())
            // A day with no answered questions yet counts as 0.
            val studyGoalCompletedToday = questionsAnsweredCounts.getOrDefault(key, 0)

            Debug.v("widgetActivityTrackerConfig: %s", activityTrackerConfig)
            Debug.v("dailyStudyGoal: %s", dailyStudyGoal)
            Debug.v("questionsAnsweredCounts: %s", questionsAnsweredCounts)
            Debug.v("studyGoalCompletedToday: %s", studyGoalCompletedToday)

            return Data(
                activityTrackerConfig,
                questionsAnsweredCounts,
                dailyStudyGoal,
                studyGoalCompletedToday
            )
        }
    }
}
