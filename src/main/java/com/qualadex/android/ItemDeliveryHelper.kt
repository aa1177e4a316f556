/*
 * Fetches a server-chosen set of flashcards for a study session, maps the returned ids onto
 * flashcards cached on the device, and lets the UI wait for them behind a loading dialog. A remote
 * config JSON read through ApptimizeHelper supplies an optional limit and variant, and the variant
 * becomes a URL-encoded query parameter on the GET request. The async and blocking loaders both
 * pass the response through one converter that builds an ItemDeliveryFlashcards holder. The
 * waiting method polls the holder's mutable completed flag on a background thread, then cancels
 * the dialog and posts the continuation to the main looper. A process-wide flag set through
 * setItemDeliveryEnabled forces the feature on and also makes config lookups return null.
 */
package com.qualadex.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.dialog.LoadingDialogFragment
import com.qualadex.android.model.Asset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.QuestionType
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.network.Response

import java.net.URLEncoder
import java.util.Random
import java.util.concurrent.Executors

import kotlin.jvm.JvmStatic

object ItemDeliveryHelper {

	/**
	 * Written only by setItemDeliveryEnabled; when true, isItemDeliveryEnabled skips the config
	 * check and createConfig returns null, so limit and variant come back empty.
	 */
	private var _isItemDeliveryEnabled = false

	/**
	 * Parcelable entry parsed from the session response; the flashcard id and category id together
	 * locate the cached card.
	 */
	data class ItemDelivery constructor(
		@Expose val flashcard_id: Int,
		@Expose val category_id: Int,
	) : Asset() {

		override fun describeContents(): Int {
			return 0
		}

		/**
		 * Writes the two ints in the same order createFromParcel reads them, and changing one
		 * order without the other swaps the ids.
		 */
		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeInt(flashcard_id)
			dest.writeInt(category_id)
		}

		companion object CREATOR : Parcelable.Creator<ItemDelivery> {
			override fun createFromParcel(parcel: Parcel): ItemDelivery {
				return ItemDelivery(
					flashcard_id = parcel.readInt(),
					category_id = parcel.readInt()
				)
			}

			override fun newArray(size: Int): Array<ItemDelivery?> {
				return arrayOfNulls(size)
			}
		}
	}

	/**
	 * Holder shared between the loaders and the waiting code; completed is a mutable field read by
	 * the polling thread, and flashcardAssets keeps cards in response order.
	 */
	data class ItemDeliveryFlashcards(
		@JvmField var completed: Boolean,
	) {
		@JvmField
		var flashcardAssets = ArrayList<FlashcardAsset>()
	}

	data class ItemDeliveryConfig(
		var limit: Int?,
		var variant: String?,
	)

	/**
	 * Any exception during the lookup or Gson parsing yields null, so a missing or malformed
	 * config surfaces to callers as null limit and variant.
	 */
	private fun createConfig(context: Context): ItemDeliveryConfig? {
		return try {
			if (!_isItemDeliveryEnabled) {
				val json = ApptimizeHelper.getItemDeliveryConfig(context)
				Gson().fromJson(
					json,
					ItemDeliveryConfig::class.java
				)
			} else {
				null
			}
		} catch (ignored: Exception) {
			null
		}
	}

	/**
	 * Returns a holder marked completed even when the request failed, in which case its list is
	 * empty. For example, three returned entries where one is not cached and one is a Flipcard
	 * produce a list of size 1.
	 */
	private fun createFlashcardAssetsFromItemDeliveryResponse(context: Context, response: Response): ItemDeliveryFlashcards {
		Debug.v("response: %s", response)
		val itemDeliveryFlashcards = ItemDeliveryFlashcards(true)
		if (response.successful) {
			val flashcardAssets = AssetFactory.createAssetsFromResponse(ItemDelivery::class.java, response.content)
			for (asset in flashcardAssets.assets) {
				asset as ItemDelivery
				val id = asset.flashcard_id
				val categoryId = asset.category_id
				val cachedAsset = AssetHelper.loadFlashcard(context, id, categoryId, false, false, false, false)
				// Flipcard questions are mapped to null so they are dropped the same way as cards
				// missing from the cache.
				val finalCachedAsset = if (cachedAsset?.questionType == QuestionType.Flipcard) null else cachedAsset
				if (finalCachedAsset != null) {
					itemDeliveryFlashcards.flashcardAssets.add(finalCachedAsset)
				}
			}
		}
		Debug.v("itemDeliveryFlashcards.flashcardAssets: %d", itemDeliveryFlashcards.flashcardAssets.size)
		return itemDeliveryFlashcards
	}

	/**
	 * Builds the request without sending it, attaching the active user's asset, so callers can
	 * choose async or blocking execution.
	 */
	private fun createNetworkClientBuilderForItemDelivery(context: Context): NetworkClient.Builder {
		Debug.v()
		val userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))
		val variant = getVariant(context)
		// An empty variant adds no query string; a variant of "b test" is encoded by getVariant
		// and appended as "?variant=b+test".
		val variantPathComponent = if (variant.isNullOrEmpty()) "" else "?variant=${variant}"
		return NetworkClient.Builder(context)
			.setMethod(NetworkClient.Method.GET)
			.setUrl("https://api.example/api/v3/flashcard_session${variantPathComponent}")
			.setUserAsset(userAsset)
	}

	/**
	 * Never returns null: a missing config or variant becomes "", which encodes to "".
	 */
	private fun getVariant(context: Context): String {
		val config = createConfig(context)
		val variant = config?.variant ?: ""
		return URLEncoder.encode(variant, "UTF-8")
	}

	@JvmStatic
	fun isItemDeliveryEnabled(context: Context): Boolean {
		// Only checks that some config JSON exists; its contents are not parsed here.
		val enabled = _isItemDeliveryEnabled || ApptimizeHelper.getItemDeliveryConfig(context) != null
		Debug.v("enabled: %b", enabled)
		return enabled
	}

	@JvmStatic
	fun loadItemDeliveryFlashcards(context: Context, callback: (ItemDeliveryFlashcards) -> Unit) {
		Debug.v()
		val build = createNetworkClientBuilderForItemDelivery(context)
		// Both outcomes run the same conversion, so the callback fires exactly once per request
		// with a completed holder, empty when the response was not successful.
		build.setCallback(object : NetworkClient.Callback {
			override fun failed(response: Response) {
				Debug.v()
				callback(createFlashcardAssetsFromItemDeliveryResponse(context, response))
			}

			override fun success(response: Response) {
				Debug.v()
				callback(createFlashcardAssetsFromItemDeliveryResponse(context, response))
			}
		})
		build.buildAndExecute()
	}

	// Polls every 100 ms until the flashcards are completed or 20 seconds have passed.
	private fun waitForFlashcardsThenPost(
		flashcards: ItemDeliveryFlashcards,
		loadingDialogFragment: LoadingDialogFragment,
		handler: Handler,
		onCompleteRunnable: Runnable,
	) {
		Debug.v()
		// 20000 ms in 100 ms steps allows at most 200 iterations; interrupts are swallowed, so the
		// loop ends only on completion or timeout.
		val waitMilliseconds: Long = 20000
		var timer = waitMilliseconds
		while (timer > 0 && !flashcards.completed) {
			Debug.v("item delivery waiting 100ms")
			timer -= 100
			try {
				Thread.sleep(100)
			} catch (ignored: InterruptedException) {
			}
		}
		// Runs on the executor thread, and the continuation is posted to the main looper whether
		// or not loading finished in time.
		loadingDialogFragment.cancel()
		handler.post(onCompleteRunnable)
	}

	/**
	 * If the holder is already completed, the continuation is posted at once with no dialog.
	 * Otherwise a dialog is shown and waiting happens off the main thread; context must be a
	 * FragmentActivity or the cast throws.
	 */
	@JvmStatic
	fun waitForQuestionsUIBlockingWithDialog(context: Context, itemDeliveryFlashcards: ItemDeliveryFlashcards, onCompleteRunnable: Runnable) {
		Debug.v()
		val handler = Handler(Looper.getMainLooper())
		if (itemDeliveryFlashcards.completed) {
			handler.post(onCompleteRunnable)
		} else {
			val dialogTitles = arrayOf(
				context.getString(R.string.item_delivery_waiting_dialog_title_1),
				context.getString(R.string.item_delivery_waiting_dialog_title_2),
				context.getString(R.string.item_delivery_waiting_dialog_title_3),
				context.getString(R.string.item_delivery_waiting_dialog_title_4),
				context.getString(R.string.item_delivery_waiting_dialog_title_5),
				context.getString(R.string.item_delivery_waiting_dialog_title_6),
				context.getString(R.string.item_delivery_waiting_dialog_title_7),
				context.getString(R.string.item_delivery_waiting_dialog_title_8),
				context.getString(R.string.item_delivery_waiting_dialog_title_9),
				context.getString(R.string.item_delivery_waiting_dialog_title_10)
			)
			val random = Random()
			// nextInt(10) gives an index from 0 to 9, choosing one of the ten titles with equal
			// odds.
			val title = dialogTitles[random.nextInt(dialogTitles.size)]
			val loadingDialogFragment = LoadingDialogFragment.newInstance(title)
			loadingDialogFragment.show(context as FragmentActivity)
			val executorService = Executors.newSingleThreadExecutor()
			executorService.execute {
				waitForFlashcardsThenPost(
					itemDeliveryFlashcards,
					loadingDialogFragment,
					handler,
					onCompleteRunnable
				)
			}
			// shutdown lets the one queued wait task run to the end and then releases the thread;
			// it does not cancel the task.
			executorService.shutdown()
			// Tracked only on the path where the dialog was shown.
			Analytics.trackEvent(context, context.getString(R.string.event_viewed_item_delivery_loading_modal))
		}
	}

	/**
	 * Null when the config is absent or unparsable, the override flag is set, or the JSON has no
	 * limit.
	 */
	fun getNumberOfInitialQuestions(context: Context): Int? {
		val config = createConfig(context)
		return config?.limit
	}

	fun setItemDeliveryEnabled(isItemDeliveryEnabled: Boolean) {
		_isItemDeliveryEnabled = isItemDeliveryEnabled
	}

	/**
	 * Blocks the calling thread until the response arrives, then converts it exactly as the async
	 * path does.
	 */
	fun loadItemDeliveryFlashcards(context: Context): ItemDeliveryFlashcards {
		Debug.v()
		val networkClientBuilderForItemDelivery = createNetworkClientBuilderForItemDelivery(context)
		val response = networkClientBuilderForItemDelivery.buildAndRunSynchronously()
		return createFlashcardAssetsFromItemDeliveryResponse(context, response)
	}
}
