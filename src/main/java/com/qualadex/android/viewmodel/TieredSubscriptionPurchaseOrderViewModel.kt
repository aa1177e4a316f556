/*
 * Provides the purchase orders for a tiered subscription to a view model that the Factory builds
 * from a RepositoryImpl placed in CreationExtras. getData loads the list through AssetHelper, logs
 * its size and returns it. The repository keeps no state, so parceling it writes only a marker int
 * and restores a fresh instance.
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
import com.qualadex.android.Debug
import com.qualadex.android.model.PurchaseOrderAsset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json

class TieredSubscriptionPurchaseOrderViewModel(
    override val repository: Repository<ArrayList<PurchaseOrderAsset>>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<ArrayList<PurchaseOrderAsset>>() {

    companion object {

        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        /**
         * JvmStatic exposes Factory and creationExtras as static members, so Java callers can
         * reach them without going through the Companion reference.
         */
        @JvmStatic
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // Gets the repository stored under the private key by creationExtras, or null when
                // the extras lack it.
                TieredSubscriptionPurchaseOrderViewModel(get(CREATIONS_EXTRA_REPOSITORY))
            }
        }

        @JvmStatic
        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            val extras = MutableCreationExtras()
            extras[CREATIONS_EXTRA_REPOSITORY] = repository
            return extras
        }
    }

    class RepositoryImpl : Repository<ArrayList<PurchaseOrderAsset>> {

        override val json: Json
            get() = super.json

        /**
         * Returns the list that AssetHelper loads without filtering it or copying it, so an empty
         * list passes through unchanged.
         */
        override suspend fun getData(context: Context): ArrayList<PurchaseOrderAsset> {
            val purchaseOrders = AssetHelper.loadPurchaseOrdersForTieredSubscription(context)
            Debug.v("size: %d", purchaseOrders.size)
            return purchaseOrders
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<RepositoryImpl> {
            override fun createFromParcel(parcel: Parcel): RepositoryImpl {
                parcel.readInt()
                return RepositoryImpl()
            }

            override fun newArray(size: Int): Array<RepositoryImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
