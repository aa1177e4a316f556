/*
 * Builds the SplashResults that decide what the splash screen shows next, while also resetting app
 * singletons, syncing the active user's state and reconciling store purchases.
 * SplashActivityViewModel holds a RepositoryImpl: loadData stores the launch arguments, intent
 * data and promo on it, and getData then runs on the view model's dispatcher to do the work in a
 * fixed order. That order is singleton reset, image pre-caching, state upload then download, user
 * reload, analytics and study-goal setup, billing acknowledgement, and upgrade and onboarding
 * checks. Last comes a minimum splash delay. determineActivePromo is separate and picks the promo
 * that callers pass into loadData.
 */
package com.qualadex.android.viewmodel

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.apptimize.Apptimize
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qualadex.android.ApptimizeHelper
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.FirebaseABHelper
import com.qualadex.android.PurchaseHelper
import com.qualadex.android.PurchaseOrderHelper
import com.qualadex.android.QuestionnaireHelper
import com.qualadex.android.R
import com.qualadex.android.SplashResults
import com.qualadex.android.StudyGoalHelper
import com.qualadex.android.TodoListHelper
import com.qualadex.android.UserHelper
import com.qualadex.android.UserUtils
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.model.App
import com.qualadex.android.model.FlashcardStatus
import com.qualadex.android.model.PreferredPOConfig
import com.qualadex.android.model.SplashScreenPromoAsset
import com.qualadex.android.sync.SyncUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Calendar
import kotlin.coroutines.resume

/**
 * View model whose data type is SplashResults; work runs on Dispatchers.IO unless another
 * dispatcher is injected.
 */
class SplashActivityViewModel(
    override val repository: Repository<SplashResults>?,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<SplashResults>() {

    /**
     * Repository that does the whole splash load in getData, configured through three mutable
     * fields that loadData sets before each load.
     */
    class RepositoryImpl() : Repository<SplashResults>, Parcelable {
        /**
         * Launch arguments; getData reads the account result code and the review A/B flag from
         * them, and null means code 0 and no extra delay.
         */
        var args: Bundle? = null
        /**
         * Launch URI; a deep link here suppresses both upgrade screens.
         */
        var intentData: Uri? = null
        /**
         * Promo chosen for this launch; when non-null its image is pre-cached and the splash waits
         * at least PROMO_START_DELAY in total.
         */
        var activePromoAsset: SplashScreenPromoAsset? = null

        /**
         * Connects a new BillingClient and suspends until setup reports back, returning the
         * connected client on an OK response and null otherwise; the caller must end the
         * connection.
         */
        private suspend fun setupBillingClient(context: Context): BillingClient? {
            Debug.v("Starting billing client")

            val params = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .enablePrepaidPlans()
                .build()

            val billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases(params)
                .enableAutoServiceReconnection()
                .setListener { _, _ -> /* Just set this. No actions needed here. */ }
                .build()

            // Suspends until one of the two listener callbacks resumes; attemptResume drops a
            // disconnect that arrives after setup has already resumed the coroutine.
            val operationSuccess = billingClientAsyncOperation { continuation ->
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        continuation.attemptResume(
                            billingResult.responseCode == BillingClient.BillingResponseCode.OK
                        )
                    }

                    override fun onBillingServiceDisconnected() {
                        continuation.attemptResume(false)
                    }
                })
            }

            // Any non-OK setup code or a disconnect before setup gives null, so the caller skips
            // purchase acknowledgement entirely.
            return if (operationSuccess) {
                billingClient
            } else {
                null
            }
        }

        override suspend fun getData(context: Context): SplashResults? {
            // Used for timing splash screen load, debug purposes
            val startTime = System.currentTimeMillis()
            // A fresh result object per load, so flags from an earlier load never leak into this
            // one.
            val splashResults = SplashResults()
            splashResults.splashScreenPromoAsset = activePromoAsset

            // Destroy the static singleton instance of App
            App.destroy()
            // getInstance right after destroy makes the rest of this method, and later callers,
            // use an instance created after the reset.
            App.getInstance(context)

            // Destroy the static singleton instance of FlashcardStatus
            FlashcardStatus.destroy()
            FlashcardStatus.getInstance(context)

            // The user is loaded before sync so that, without an active user, every sync, billing
            // and upgrade step below is skipped.
            val activeUserUuid = UserHelper.getActiveUser(context)
            val activeUser = AssetHelper.loadUser(context, activeUserUuid)

            SyncUtils.setupSyncAccount(context)
            PurchaseOrderHelper.getInstance(context).recreateNow()
            UserUtils.restoreUserForAppReset(context)

            // pre-cache welcome screen state assets
            val welcomeScreenBackgroundAttachmentId = AssetHelper.loadProductVar(
                context,
                context.getString(R.string.welcome_screen_background_attachment_id),
                0
            )
            // A product var value of 0 (the default) means no background is configured, so nothing
            // is fetched.
            if (welcomeScreenBackgroundAttachmentId != 0) {
                val backgroundAttachmentAsset = AssetHelper.loadAttachment(
                    context,
                    welcomeScreenBackgroundAttachmentId
                )
                if (backgroundAttachmentAsset?.largeContentUrl.orEmpty().isNotEmpty()) {
                    // submit starts a Glide load into its cache and returns without waiting, so
                    // the splash does not block on the download.
                    Glide.with(context)
                        .load(backgroundAttachmentAsset?.largeContentUrl)
                        .submit()
                }
            }

            val welcomeScreenLogoAttachmentId = AssetHelper.loadProductVar(
                context,
                context.getString(R.string.welcome_screen_logo_attachment_id),
                0
            )
            if (welcomeScreenLogoAttachmentId != 0) {
                val logoAttachmentAsset = AssetHelper.loadAttachment(
                    context,
                    welcomeScreenLogoAttachmentId
                )
                if (logoAttachmentAsset?.largeContentUrl.orEmpty().isNotEmpty()) {
                    Glide.with(context)
                        .load(logoAttachmentAsset?.largeContentUrl)
                        .submit()
                }
            }

            // The promo image is pre-cached so it is ready when shown; any failure is only logged
            // so it cannot abort the splash load.
            activePromoAsset?.let {
                try {
                    val promoAttachmentAsset = AssetHelper.loadAttachment(
                        context,
                        it.attachment_id
                    )
                    if (promoAttachmentAsset?.smallPreservedRatioUrl.orEmpty().isNotEmpty()) {
                        Glide.with(context)
                            .load(promoAttachmentAsset?.smallPreservedRatioUrl)
                            .submit()
                    }
                } catch (exception: Exception) {
                    Debug.e(exception)
                }
            }

            // All sync, billing and upgrade logic needs a stored user; with none, only the
            // suppression checks and the delay below run.
            if (activeUser != null) {

                // Upload App and User states.
                Debug.v("States upload started")
                SyncUtils.uploadStatesNetworkRequest(context, activeUser)
                Debug.v("States upload completed")

                // Download App and User states.
                Debug.v("States download started")
                SyncUtils.downloadStatesNetworkRequest(context, activeUser)
                Debug.v("States download completed")

                // Runs after the download so it works on the freshly downloaded states.
                SyncUtils.updateSyncLogic(context, activeUser)

                // Reload the user to get updated properties from download
                val updatedActiveUser = AssetHelper.loadUser(
                    context,
                    UserHelper.getActiveUser(context)
                )

                // A user removed or switched by the download gives null here, and then analytics,
                // study goal, billing and upgrade checks are all skipped.
                if (updatedActiveUser != null) {
                    val propertyResultCodeName = context.getString(
                        R.string.property_result_code
                    )
                    // The result code arrives through launch args under a key taken from a string
                    // resource; missing args or key give 0.
                    val userAccountResultCode = args?.getInt(propertyResultCodeName) ?: 0
                    splashResults.userAccountResultCode = userAccountResultCode

                    // Values are nullable because firstName may be null; the result code is sent
                    // as its decimal string.
                    val userTraits: HashMap<String, String?> = hashMapOf(
                        propertyResultCodeName to userAccountResultCode.toString(),
                        context.getString(R.string.first_name)
                                    to updatedActiveUser.firstName,
                    )
                    Analytics.identify(context, userTraits)

                    // Disable AB tests here if they want to opt out.
                    // Otherwise it will default to enabled and do setup
                    if (updatedActiveUser.isABTestOptOut) {
                        // Opted-out users get A/B testing turned off instead of set up, so no
                        // experiments run this session.
                        Apptimize.disable()
                    } else {
                        // Setup AB tests early for use during session
                        FirebaseABHelper.setupABTests()
                    }

                    // Set up study goal if none is set yet.
                    if (StudyGoalHelper.getUserStudyGoal(context) <= 0) {
                        // Any stored goal of 0 or below is replaced by 10; a positive goal is left
                        // untouched.
                        StudyGoalHelper.setUserStudyGoal(context, 10, false)
                    }

                    // Set up push notification for study goal
                    StudyGoalHelper.schedulePushNotification(context)

                    // Set up auto generated todo list after sign up
                    if (splashResults.userAccountResultCode == 202
                        || splashResults.userAccountResultCode == 205
                        || splashResults.userAccountResultCode == 207
                    ) {
                        // Only result codes 202, 205 and 207 trigger this; the same three codes
                        // gate the onboarding upgrade check further down.
                        TodoListHelper.generateTodoList(context,
                            "main",
                            true
                        )
                    }

                    Debug.v("Checking onboarding questionnaire")
                    // Stored on the results so the screen can route to the questionnaire;
                    // evaluated against the reloaded user.
                    splashResults.questionnaireNavigationItem = QuestionnaireHelper
                        .getQuestionnaireNavigationItem(
                            context,
                            updatedActiveUser
                        )
                }

                // Restore the previous billing session for user if not using Stripe
                val app = App.getInstance(context)
                // The purchase order type name decides whether subscriptions are acknowledged
                // before in-app purchases.
                val appType = app.purchaseOrderTypeName

                Debug.v("appType: %s", appType)

                if (updatedActiveUser != null) {
                    // Google Play billing is reconciled only when Stripe is not enabled for this
                    // user.
                    if (!App.isStripeEnabled(context, updatedActiveUser)) {
                        // A null client, from failed setup, skips both acknowledgement passes.
                        val billingClient = setupBillingClient(context)
                        billingClient?.let {

                            // Subscriptions are always acknowledged first then one time purchases
                            if (appType == "Subscription") {
                                acknowledgeSubscriptions(context, it)
                            }

                            acknowledgeInAppPurchases(context, it)
                            // Ends the connection opened in setupBillingClient once both passes
                            // have resumed.
                            it.endConnection()
                        }
                    }

                    // Read after billing so that purchases acknowledged above can already affect
                    // the status.
                    val upgradeStatus = UserHelper.getUpgradeStatus(context)
                    Debug.v("upgradeStatus: %s", upgradeStatus.status)

                    // Only run checks for upgrades for apps that support upgrades
                    when (upgradeStatus.status) {
                        // These two statuses skip every upgrade check; each other status falls
                        // through to the checks in the else branch.
                        UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE,
                        UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP -> {
                            // do nothing
                        }
                        else -> {
                            // createdAt is in seconds, hence the multiplication by 1000 before
                            // adding 86,400,000 ms (24 hours): createdAt 1,000,000 gives
                            // 1,086,400,000 ms, and until the clock passes that the upgrade screen
                            // is shown.
                            Debug.v("User is free, checking for upgrade pop up requirements")

                            // Is the user created in the last 24 hour period?
                            if (updatedActiveUser.createdAt * 1000L + 86400000L > System.currentTimeMillis()) {
                                // First 24hr period of user, show upgrade screen
                                Debug.v("User is in the first 24 hour period. Display upgrade screen")
                                splashResults.showUpgrade = true
                            } else {

                                // After the first 24 hrs, show the upgrade screen on an interval
                                // based on the product var. Yes - check is inclusive of 0
                                val displayUpgradeSessionInterval = AssetHelper.loadProductVar(
                                    context,
                                    context.getString(R.string.display_upgrade_session_interval),
                                    3
                                )
                                Debug.v("displayUpgradeSessionInterval: %d", displayUpgradeSessionInterval)
                                // An interval of 0 or less turns the session-based upgrade prompt
                                // off and also keeps the modulo below from dividing by zero.
                                if (displayUpgradeSessionInterval > 0) {
                                    val sessionCountString = Analytics.getLocalyticsDimension(9)
                                    Debug.v("sessionCountString: %s", sessionCountString)
                                    // An empty dimension counts as session 0, and 0 % interval is
                                    // 0, so a user with no recorded sessions sees the upgrade
                                    // screen.
                                    val sessionCount =
                                        if (TextUtils.isEmpty(sessionCountString)) 0 else sessionCountString.toInt()

                                    // 1 % 3 = 1, 2 % 3 = 2, 4 % 3 = 1, 5 % 3 = 2, 7 % 3 = 1
                                    if (sessionCount % displayUpgradeSessionInterval == 0) {
                                        // With the default interval 3, sessions 0, 3, 6 and so on
                                        // show the screen, while 1, 2, 4 and 5 do not.
                                        Debug.v("Display upgrade screen")
                                        splashResults.showUpgrade = true
                                    }
                                }
                            }

                            Debug.v("checking for lapsed trial/subscription")
                            // Loads owned purchase orders of type Subscription with the flags
                            // shown; the result is then scanned for a receipt that has lapsed.
                            val unexpiredPurchaseOrdersOwned = AssetHelper.loadPurchaseOrdersOwned(
                                context.contentResolver,
                                "Subscription",
                                true,
                                true,
                                false,
                                false,
                                false
                            )
                            // One timestamp is captured so every receipt is judged against the
                            // same instant.
                            val currentTimeInMillis = System.currentTimeMillis()
                            val lapsedTrialOrSubscription = unexpiredPurchaseOrdersOwned
                                .firstOrNull {
                                    // Orders without a receipt are skipped; the first with an
                                    // inactive receipt counts as lapsed, and later ones are not
                                    // examined.
                                    it.purchaseReceipt != null
                                            && !UserHelper.isPurchaseReceiptActive(
                                        it.purchaseReceipt,
                                        currentTimeInMillis
                                    )
                                }
                            // The key embeds the user id, so the flag is per user; it is only set
                            // to true here and never cleared in this method.
                            if (lapsedTrialOrSubscription != null) {
                                // show lapsed subscription user config

                                val key = String.format(
                                    "pref_show_preferred_po_interested_user_config_%1\$s",
                                    updatedActiveUser.id
                                )
                                val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                                val editor = preferences.edit()
                                editor.putBoolean(key, true)
                                // apply persists the edit asynchronously, so getData does not wait
                                // for the disk write.
                                editor.apply()
                            }
                        }
                    }

                    Debug.v("checking for user sign up onboarding flow")
                    // Uses the code saved on splashResults, which stays 0 when the reloaded user
                    // was null.
                    if (splashResults.userAccountResultCode == 202
                        || splashResults.userAccountResultCode == 205
                        || splashResults.userAccountResultCode == 207
                    ) {
                        Debug.v("checking for onboarding flow config")
                        // The product var holds a JSON object; "{}" is used when it is missing.
                        val preferredPOConfigProduct: String = AssetHelper.loadProductVar(
                            context,
                            context.getString(R.string.onboarding_upgrade_screen),
                            "{}"
                        )
                        // Malformed JSON or a null parse result throws into the empty catch,
                        // leaving showOnboardingUpgrade unchanged.
                        try {
                            val gson = Gson()
                            val preferredPOConfigType =
                                object : TypeToken<PreferredPOConfig>() {}.type
                            val preferredPOConfig = gson.fromJson<PreferredPOConfig>(
                                preferredPOConfigProduct,
                                preferredPOConfigType
                            )

                            Debug.v("preferredPOConfig: %s", preferredPOConfig)

                            // A purchase_order_id of 0 means no preferred purchase order is
                            // configured, so the onboarding upgrade stays off.
                            splashResults.showOnboardingUpgrade =
                                preferredPOConfig.purchase_order_id != 0
                        } catch (ignored: Exception) {
                            // do nothing
                        }
                    }
                }
            }

            Debug.v("Checking for upgrade screen disabled flag")
            // Any one of these three conditions clears both flags, overriding whatever the user
            // and sync checks set; this runs even when there is no active user.
            if (UserHelper.isUpgradeScreenPopupDisabled(context)
                || Utils.isDeeplinkUri(intentData)
                || ApptimizeHelper.skipOnboardingUpgrade(context)
            ) {
                splashResults.showUpgrade = false
                splashResults.showOnboardingUpgrade = false
            }

            Debug.v(
                "showUpgrade: %b, showOnboardingUpgrade: %b",
                splashResults.showUpgrade,
                splashResults.showOnboardingUpgrade
            )

            // End
            // This delay should always be last for all operations on splash screen
            var delayInMillis: Long = 0

            // The A/B review flag asks for a minimum splash time of 4000 ms.
            if (args?.getBoolean("args_ab_test_reviews") == true) {
                delayInMillis = AB_TEST_REVIEWS_START_DELAY
            }

            // coerceAtLeast keeps the larger of the two, so with both the review flag and a promo
            // the minimum is 6000 ms.
            if (activePromoAsset != null) {
                // Maximum delay applies
                delayInMillis = delayInMillis.coerceAtLeast(PROMO_START_DELAY)
            }

            // If we should wait, account for time already elapsed, and compute remaining wait delay
            if (delayInMillis > 0) {
                // Work time is subtracted so the splash lasts the minimum in total: with a 6000 ms
                // minimum and 2500 ms of work, 3500 ms remain.
                val remainingDelay = delayInMillis - (System.currentTimeMillis() - startTime)
                // If there is still remaining delay, delay now
                if (remainingDelay > 0) {
                    // When the work already took longer than the minimum, remainingDelay is zero
                    // or negative and no delay happens.
                    delay(remainingDelay)
                }
            }

            // Logs the total time, including any delay, measured from startTime.
            Debug.v("time: %dms", System.currentTimeMillis() - startTime)
            return splashResults
        }

        /**
         * Writes a single int 1 and nothing more; args, intentData and activePromoAsset are not
         * written.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        /**
         * No file descriptors are written, so 0.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Wraps a callback-based billing call as a suspending call returning the Boolean that the
         * callback resumes with.
         */
        private suspend fun billingClientAsyncOperation(
            block: (CancellableContinuation<Boolean>) -> Unit
        ): Boolean = suspendCancellableCoroutine { continuation ->
            try {
                // Exceptions thrown while starting the call resume false instead of propagating;
                // exceptions inside later callbacks are not caught here.
                block(continuation)
            } catch (exception: Exception) {
                Debug.v("BillingClient Error: %s", exception)
                // attemptResume ignores this when the block already resumed before throwing.
                continuation.attemptResume(false)
            }
        }

        /**
         * Processes every owned in-app purchase with processPurchase and suspends until the query
         * answers.
         */
        private suspend fun acknowledgeInAppPurchases(context: Context, billingClient: BillingClient) {
            billingClientAsyncOperation { continuation ->
                Debug.v("Acknowledge owned in-app purchases")
                val queryPurchasesParams = PurchaseHelper.buildQueryPurchasesParamsWithProductType("inapp")
                // A non-OK query result skips processing, but the coroutine still resumes so the
                // splash load continues.
                billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        for (purchase in purchases) {
                            PurchaseHelper.processPurchase(context, billingClient, purchase, null, null, true)
                        }
                    }
                    // Always resumes true; callers ignore the value and only use the suspension to
                    // wait.
                    continuation.attemptResume(true)
                }
            }
        }

        private suspend fun acknowledgeSubscriptions(context: Context, billingClient: BillingClient) {
            billingClientAsyncOperation { continuation ->
                Debug.v("Acknowledge owned subscriptions")
                val queryPurchasesParams = PurchaseHelper.buildQueryPurchasesParamsWithProductType("subs")
                billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        for (purchase in purchases) {
                            PurchaseHelper.processPurchase(context, billingClient, purchase, null, null, true)
                        }
                        if (purchases.isNotEmpty()) {
                            TodoListHelper.updateTodoListItemStatesForTodoItemType(context, "start_free_trial")
                        }
                    }
                    // Always resumes true, even on a non-OK query, so the splash load never stalls
                    // on the result.
                    continuation.attemptResume(true)
                }
            }
        }

        /**
         * Resumes only while the continuation is active, since resuming one twice throws
         * IllegalStateException; late or duplicate callbacks and cancelled waits are thus ignored.
         */
        private fun CancellableContinuation<Boolean>.attemptResume(value: Boolean) {
            if (isActive) {
                resume(value)
            }
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        /**
         * Rebuilds a RepositoryImpl from a parcel written by writeToParcel.
         */
        class Creator : Parcelable.Creator<RepositoryImpl> {
            override fun createFromParcel(parcel: Parcel): RepositoryImpl {
                // Consumes the int written by writeToParcel; the new instance gets default field
                // values.
                parcel.readInt()
                return RepositoryImpl()
            }

            /**
             * Standard Parcelable array factory; elements start null.
             */
            override fun newArray(size: Int): Array<RepositoryImpl?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Configures the repository for one load and starts it; getData reads these three fields, so
     * they are set here before onLoadData.
     */
    fun loadData(
        context: Context,
        args: Bundle?,
        intentData: Uri? = null,
        activePromoAsset: SplashScreenPromoAsset? = null,
    ) {
        // The repository must be a RepositoryImpl: a null repository or another implementation
        // makes this cast throw.
        val repositoryImpl = repository as RepositoryImpl
        repositoryImpl.args = args
        repositoryImpl.intentData = intentData
        repositoryImpl.activePromoAsset = activePromoAsset
        onLoadData(context)
    }

    companion object {
        /**
         * Key under which creationExtras stores the repository and Factory reads it back.
         */
        private val CREATIONS_EXTRA_REPOSITORY = object : CreationExtras.Key<RepositoryImpl> {}

        /**
         * Minimum splash time in ms when a promo is active.
         */
        private const val PROMO_START_DELAY: Long = 6000

        /**
         * Reads the repository from the creation extras; when the extras lack the key, the view
         * model gets a null repository and loadData fails its cast.
         */
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                SplashActivityViewModel(
                    repository = this[CREATIONS_EXTRA_REPOSITORY]
                )
            }
        }

        /**
         * Builds extras that carry the given repository, for use with Factory when obtaining the
         * view model.
         */
        fun creationExtras(repository: RepositoryImpl): CreationExtras {
            return MutableCreationExtras().apply {
                set(CREATIONS_EXTRA_REPOSITORY, repository)
            }
        }

        /**
         * Minimum splash time in ms when the review A/B flag is set in args.
         */
        private const val AB_TEST_REVIEWS_START_DELAY: Long = 4000

        /**
         * Loads the promos defined in the splash screen promo product var and returns the one
         * to show now: it has started, has not ended and, if it is for free users only, the
         * active user is not paid. Returns null if there is none or the product var is missing.
         */
        fun determineActivePromo(context: Context): SplashScreenPromoAsset? {
            Debug.v()

            // Any exception while loading, parsing or filtering is logged and yields null, so a
            // bad product var never breaks the splash.
            return try {
                // Default null lets a missing product var be told apart from a present one.
                val splashScreenPromoJsonString = AssetHelper.loadProductVar(
                    context,
                    context.getString(R.string.splash_screen_promo),
                    null as String?
                )

                Debug.v("splashScreenPromoJsonString: %s", splashScreenPromoJsonString)

                if (splashScreenPromoJsonString != null) {
                    val listType = object : TypeToken<List<SplashScreenPromoAsset>>() {
                    }.type

                    // The JSON must be an array of promo objects; a non-array value throws into
                    // the catch below.
                    val promos: List<SplashScreenPromoAsset> =
                        Gson().fromJson(splashScreenPromoJsonString, listType)

                    // One Calendar instance is used for every promo, so all are judged against the
                    // same moment.
                    val now = Calendar.getInstance()

                    val activeUserUuid = UserHelper.getActiveUser(context)
                    val activeUser = AssetHelper.loadUser(context, activeUserUuid)
                    // A missing user counts as unpaid, so free-users-only promos still qualify.
                    val isPaidUser = activeUser?.isPaid ?: false

                    val validPromos = promos
                        .filter { promo ->
                            val start =
                                Utils.parseISO8601StringAsCalendar(promo.start_date, false)
                            val end =
                                Utils.parseISO8601StringAsCalendar(promo.end_date, false)
                            // A promo whose start or end date does not parse is dropped rather
                            // than failing the whole list.
                            if (start == null || end == null) return@filter false

                            // Occurring right now
                            val isNowStartedAndNotEnded = now.after(start) && now.before(end)

                            // Free users only
                            val isFreeUser = !promo.free_users_only || !isPaidUser

                            // after and before are strict, so a promo whose start or end exactly
                            // equals now is excluded.
                            isNowStartedAndNotEnded && isFreeUser
                        }

                    Debug.v("valid promos: %s", validPromos)

                    // Sorts by the raw start_date strings; with ISO-8601 strings in one format
                    // this puts the latest-starting promo first, and an empty list gives null.
                    val promoUnwrapped = validPromos
                        .sortedByDescending { it.start_date }
                        .firstOrNull()

                    // Nullable
                    promoUnwrapped
                } else {
                    // Null
                    null
                }
            } catch (exception: Exception) {
                Debug.e(exception)
                // Null
                null
            }
        }
    }
}
