/*
 * Builds a countdown message for a dashboard widget. The Factory constructs the view model from a
 * RepositoryImpl passed in CreationExtras, and loadData hands the widget asset to that repository
 * before asking BaseViewModel to load. getData follows a chain from the widget's JSON config to a
 * user profile configuration, then its column name, then the matching state entry. If that entry
 * holds a future date, it returns a localized string with the date and the days remaining; any
 * missing link yields null.
 */
package com.qualadex.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.R
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.WidgetCountdownConfig

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.builtins.nullable

class CountdownViewModel(
    override val repository: Repository<String>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<String>() {
    companion object {
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                CountdownViewModel(
                    this[CREATIONS_EXTRA_REPOSITORY]
                )
            }
        }

        fun createExtras(repository: RepositoryImpl): CreationExtras {
            val extras = MutableCreationExtras()
            extras[CREATIONS_EXTRA_REPOSITORY] = repository
            return extras
        }
    }

    @Parcelize
    class RepositoryImpl : Repository<String> {
        /**
         * loadData must set this before getData runs, because reading a lateinit property earlier
         * throws. It is also not restored from a parcel.
         */
        @IgnoredOnParcel
        lateinit var dashboardWidgetAsset: DashboardWidgetAsset

        override suspend fun getData(context: Context): String? {
            // A null config skips the whole chain, and getData returns null.
            val data = dashboardWidgetAsset.config?.let { config ->
                val userProfileConfigId = try {
                    val widgetConfig =
                        json.decodeFromString(WidgetCountdownConfig.serializer().nullable, config)
                    widgetConfig?.userProfileConfig
                } catch (e: Exception) {
                    null
                }
                Debug.v("userProfileConfigId: %s", userProfileConfigId)
                // Falls back to id 0 here, and below to an empty column name, when a lookup finds
                // nothing.
                val userProfileConfigurationAsset =
                    AssetHelper.loadUserProfileConfigurationAsset(context, userProfileConfigId ?: 0)
                Debug.v("userProfileConfigurationAsset: %s", userProfileConfigurationAsset)
                val userProfileColumnName = userProfileConfigurationAsset?.userProfileColumnName ?: ""
                val userProfileStateEntry =
                    AssetHelper.loadUserProfileStateEntry(context, userProfileColumnName)
                Debug.v("userProfileStateEntry: %s", userProfileStateEntry)

                userProfileStateEntry?.valueAsDate?.let { testDate ->
                    val currentDate = Date()
                    val isTestDateUpcoming = currentDate.before(testDate)
                    Debug.v("isTestDateUpcoming: %b", isTestDateUpcoming)
                    // A date equal to or before now gives null, so past dates produce no message.
                    if (isTestDateUpcoming) {
                        val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
                        val dateString = dateFormat.format(testDate)
                        // Whole days are truncated and then one is added. A date 36 hours ahead
                        // gives 1 + 1 = 2 days, while 10 hours ahead gives 0 + 1 = 1, which picks
                        // the singular word.
                        val days = (testDate.time - currentDate.time)
                            .milliseconds.inWholeDays + 1
                        Debug.v("days: %d, dateString: %s", days, dateString)
                        context.getString(
                            R.string.addon_widget_test_date,
                            dashboardWidgetAsset.name,
                            dateString,
                            days,
                            context.getString(if (days == 1L) R.string.day else R.string.days)
                        )
                    } else {
                        null
                    }
                }
            }
            return data
        }
    }

    fun loadData(context: Context, dashboardWidgetAsset: DashboardWidgetAsset) {
        // The same cast rule applies here: the repository must be a RepositoryImpl. The asset is
        // assigned before onLoadData so that getData sees it.
        val repo = repository as RepositoryImpl
        repo.dashboardWidgetAsset = dashboardWidgetAsset
        onLoadData(context)
    }
}
