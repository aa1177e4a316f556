/*
 * Fetches a SocialProofAsset from the network for a view model that the Factory builds from a
 * RepositoryImpl carried in CreationExtras. getData joins a fixed base URL with the path from the
 * Api annotation on SocialProofAsset, runs the request, and decodes the response body with the
 * shared Json settings from Repository. A missing body, an unsuccessful response or a decoding
 * error yields null.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.qualadex.android.Debug
import com.qualadex.android.annotation.Api
import com.qualadex.android.model.SocialProofAsset
import com.qualadex.android.network.NetworkClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class SocialProofViewModel(
    override val repository: Repository<SocialProofAsset>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<SocialProofAsset>() {

    companion object {

        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // The repository argument is null if the extras were built without one.
                SocialProofViewModel(get(CREATIONS_EXTRA_REPOSITORY))
            }
        }

        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            val extras = MutableCreationExtras()
            extras[CREATIONS_EXTRA_REPOSITORY] = repository
            return extras
        }
    }

    class RepositoryImpl : Repository<SocialProofAsset> {

        override val json: Json
            get() = super.json

        override suspend fun getData(context: Context): SocialProofAsset? {
            val networkClient = NetworkClient.Builder(context)
            val url = Uri.parse("https://service.example/api/v3").buildUpon()
            // The path comes from the Api annotation on the model class, so changing the endpoint
            // means changing that annotation.
            val path = SocialProofAsset::class.java.getAnnotation(Api::class.java)?.path
            val uriAsString = url.appendEncodedPath(path).toString()
            // The result is read directly after this call, and its content and successful flag
            // decide the return value.
            val socialProofAsset = networkClient.setUrl(uriAsString).buildAndRunSynchronously()
            Debug.v("Social Proof response: %s", socialProofAsset)
            return socialProofAsset.content?.let {
                return@let try {
                    // Content from an unsuccessful response is never decoded, so error bodies
                    // yield null.
                    if (socialProofAsset.successful) {
                        json.decodeFromString<SocialProofAsset>(it)
                    } else {
                        null
                    }
                } catch (exception: Exception) {
                    // Malformed JSON, or a body that does not match SocialProofAsset, is swallowed
                    // and reported as null.
                    null
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The repository has no fields, so a marker int is all it parcels, and
            // createFromParcel discards it.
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
