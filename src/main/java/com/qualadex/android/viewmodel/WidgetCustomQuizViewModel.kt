/*
 * Builds the navigation item for a custom-quiz dashboard widget. It takes the first navigation
 * item of a group and tags the item's extraBundle with two flags: whether the active user has any
 * non-deleted quiz, and whether the Custom Quizzes feature is purchased. loadData sets the
 * widget's item and the group id on the repository before it calls onLoadData. Any failure inside
 * getData gives null instead of an item.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.PurchaseOrderHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.Utils
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.provider.DatabaseContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class WidgetCustomQuizViewModel(
    override val repository: Repository<NavigationItemAsset>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<NavigationItemAsset>() {
    companion object {
        /**
         * These are the extraBundle keys that getData fills in for consumers of the returned item.
         */
        const val EXTRA_HAS_USER_QUIZZES = "extra_has_user_quizzes"
        const val EXTRA_IS_PURCHASED = "extra_is_purchased"

        private val CREATIONS_EXTRA_REPOSITORY =
            object : CreationExtras.Key<RepositoryImpl> {}

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                WidgetCustomQuizViewModel(this[CREATIONS_EXTRA_REPOSITORY])
            }
        }

        fun createExtras(
            repository: RepositoryImpl,
        ): CreationExtras = MutableCreationExtras().apply {
            set(CREATIONS_EXTRA_REPOSITORY, repository)
        }
    }

    fun loadData(
        context: Context,
        dashboardWidgetItemNavigationItemAsset: NavigationItemAsset,
        navigationGroupId: Int,
    ) {
        // This cast fails if repository is null or is not this RepositoryImpl.
        val repository = repository as RepositoryImpl
        repository.navigationItemAsset = dashboardWidgetItemNavigationItemAsset
        // Both fields must be set before onLoadData. getData uses the group id for its lookup, and
        // it reads the lateinit asset when it copies the dashboard name.
        repository.navigationGroupId = navigationGroupId

        onLoadData(context)
    }

    class RepositoryImpl : Repository<NavigationItemAsset> {
        lateinit var navigationItemAsset: NavigationItemAsset
        /**
         * A default of 0 is used if loadData never sets the group.
         */
        var navigationGroupId = 0

        override suspend fun getData(context: Context): NavigationItemAsset? {
            return try {
                val items = AssetHelper.loadNavigationItemsByGroupId(
                    context,
                    navigationGroupId,
                    null,
                )
                // first() throws on an empty group. The catch below turns that into a null result.
                val item = items.first()

                // The "_id LIMIT 1" sort clause caps the cursor at one row, so count == 1 means at
                // least one non-deleted quiz exists. If the query returns null, the flag is left
                // unset.
                context.contentResolver.query(
                    DatabaseContract.UserQuiz.CONTENT_URI,
                    arrayOf("_id"),
                    "user_id=? AND deleted=0",
                    arrayOf(UserHelper.getActiveUser(context).toString()),
                    "_id LIMIT 1",
                )?.use { cursor ->
                    item.extraBundle.putBoolean(EXTRA_HAS_USER_QUIZZES, cursor.count == 1)
                }
                val purchaseOrderHelper = PurchaseOrderHelper.getInstance(context)
                // The check is an exact string match against the purchased feature names.
                item.extraBundle.putBoolean(
                    EXTRA_IS_PURCHASED,
                    purchaseOrderHelper.purchaseData.purchasedFeatures.contains("Custom Quizzes")
                )
                Utils.copyDashboardNameBundleExtra(navigationItemAsset, item)

                item
            } catch (ex: Exception) {
                return null
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only this placeholder int is written. The group id and asset are not parceled, so
            // after a restore they are back to 0 and unset.
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RepositoryImpl> = object : Parcelable.Creator<RepositoryImpl> {
                override fun createFromParcel(parcel: Parcel): RepositoryImpl {
                    parcel.readInt()

                    return RepositoryImpl()
                }

                override fun newArray(size: Int) = arrayOfNulls<RepositoryImpl>(size)
            }
        }
    }
}
