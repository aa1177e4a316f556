/*
 * Decides whether the rate-limit data is visible and how many credits it shows. getData makes it
 * visible only when rate limiting is enabled and the upgrade status is one of three statuses;
 * every other case returns the default, hidden with 0 credits. creationExtras stores a
 * RepositoryImpl that Factory reads back to build the view model.
 */
package com.qualadex.android.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.qualadex.android.RateLimitHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.UserHelper.UpgradeStatus

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.parcelize.Parcelize

class RateLimitViewModel(
    override val repository: Repository<Data>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<RateLimitViewModel.Data>() {

    data class Data(
        val visible: Boolean = false,
        val creditsRemaining: Int = 0
    )

    @Parcelize
    class RepositoryImpl : Repository<Data> {

        override suspend fun getData(context: Context): Data {
            val isEnabled =
                RateLimitHelper.isRateLimitEnabled(context)
            // The upgrade status is read only when rate limiting is enabled.
            if (isEnabled) {
                val upgradeStatus =
                    UserHelper.getUpgradeStatus(context).status
                when (upgradeStatus) {
                    // Credits are read only for these three statuses; TRIAL_EXPIRED, for example,
                    // still yields visible with the current credits.
                    UpgradeStatus.Status.UPGRADE_AVAILABLE,
                    UpgradeStatus.Status.TRIAL_ACTIVE,
                    UpgradeStatus.Status.TRIAL_EXPIRED -> return Data(
                        visible = true,
                        creditsRemaining = RateLimitHelper.getCurrentCredits(context)
                    )
                    else -> Unit
                }
            }

            return Data()
        }
    }

    companion object {
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            // Without an entry from creationExtras the repository is null.
            initializer {
                RateLimitViewModel(
                    repository = this[CREATIONS_EXTRA_REPOSITORY]
                )
            }
        }

        fun creationExtras(repository: RepositoryImpl): CreationExtras = MutableCreationExtras().apply {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }
}
