package com.qualadex.android.assistant

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.NotificationHelper
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.assistant.database.MiraDatabase
import com.qualadex.android.assistant.database.MiraRepository
import com.qualadex.android.assistant.database.model.ApiJobData
import com.qualadex.android.assistant.database.model.Config
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType
import com.qualadex.android.assistant.database.model.RateLimitSafeguards
import com.qualadex.android.assistant.database.model.StructuredResponse
import com.qualadex.android.assistant.database.model.ThreadData
import com.qualadex.android.assistant.util.InputItemFactory
import com.qualadex.android.assistant.util.ResponseResult
import com.qualadex.android.assistant.util.ScopeKeys
import com.qualadex.android.model.AiEventAsset
import com.qualadex.android.model.Asset
import com.qualadex.android.model.FlashcardAsset
import com.qualadex.android.model.FlashcardState
import com.qualadex.android.model.UserAsset
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.provider.DatabaseContract
import com.qualadex.android.provider.DatabaseContractHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

class Mira constructor(private val context: Context) {
    //-------------------------------------
    // Static Properties
    //-------------------------------------

    companion object {
        private const val SHARED_PRES_ASSISTANT_WELCOME_MESSAGE = "shared_prefs_assistant_welcome_message"

        private const val SHARED_PRES_ASSISTANT_RATE_LIMIT_SAFEGUARDS = "shared_prefs_assistant_rate_limit_safeguards"

        /**
         * Json instance being used by the MIRA entities.
         */
        val json = Json {
            // ignoreUnknownKeys lets server-side fields be added without breaking decoding.
            // prettyPrint also shapes the input JSON embedded in API requests.
            ignoreUnknownKeys = true
            prettyPrint = true
        }

        /**
         * Semaphore limiting the concurrent MIRA API jobs.
         */
        private val semaphore = Semaphore(3)

        //-------------------------------------
        // Static Variables
        //-------------------------------------

        /** User model to use for MIRA. */
        var userAsset: UserAsset? = null

        /** Config model to use for MIRA. */
        var config: Config? = null

        /** Rate limit safeguards to be used for MIRA limit checks. */
        var rateLimitSafeguards: RateLimitSafeguards? = null

        /** AI user event to be used for initializing MIRA. */
        var aiUser: AiEventAsset? = null

        /** AI shortcut events models to be used for MIRA. */
        @JvmField
        var aiShortcuts: List<AiEventAsset>? = null

        /** AI interaction events models to be used for MIRA. */
        var aiEvents: List<AiEventAsset>? = null

        /** AI notifications models to be used for MIRA (Assistant notifications). */
        var aiNotifications: List<AiEventAsset>? = null

        //-------------------------------------
        // Initialization
        //-------------------------------------

        /**
         * Initializes MIRA.
         *
         *  * Loads `config`, `user`, and `ai_event` assets.
         *  * Loads all interaction assets by type.
         *  * Creates the welcome message for the user, if needed.
         *
         * @param context The context.
         */
        fun initialize(context: Context) {
            Debug.v()

            val repository = MiraRepository(context.applicationContext)

            // Set user.
            userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context))

            // Set config.
            var configJson: String? = null
            val user = userAsset
            // Banned users skip loading aiUser and config here, so isAvailable stays false unless
            // an earlier call already set them.
            if(user != null && !user.isBannedFromAi) {
                aiUser = repository.loadAiEventAssets("front_end_user_event").firstOrNull()
                // Testers and previewers read the staging config product var. Everyone else reads
                // the regular one.
                configJson = AssetHelper.loadProductVar(context, context.getString(
                    if(!user.isTester && !user.isPreviewer)
                        R.string.assistant_config else R.string.assistant_config_staging
                ), null)
            }
            if(configJson != null) {
                try {
                    // A decode failure leaves config as it was, which is null on the first run.
                    config = json.decodeFromString<Config>(configJson)
                } catch (e: Exception) {
                    Debug.v("Json Error: %s", e)
                }
            }

            // MIRA is available.
            if(isAvailable()) {
                // Set rate limit safeguards.
                val rateLimitSafeguardsJson = AssetHelper.loadProductVar(context, context.getString(R.string.assistant_rate_limit_safeguards), null)
                if (rateLimitSafeguardsJson != null) {
                    try {
                        rateLimitSafeguards = json.decodeFromString<RateLimitSafeguards>(rateLimitSafeguardsJson)
                    } catch (e: Exception) {
                        Debug.v("Json Error: %s", e)
                    }
                }

                // Set interaction events by type.
                aiEvents = repository.loadAiEventAssets("front_end_event")
                aiNotifications = repository.loadAiEventAssets("notification_event")
                aiShortcuts = repository.loadAiEventAssets("shortcut_event")

                // Create the welcome thread and message for the user, if needed.
                val currentUserAsset = userAsset // Capture for lambda
                if (currentUserAsset != null) {
                    // This runs on IO because it reads preferences and writes to the database.
                    // initialize returns before the welcome thread exists.
                    CoroutineScope(Dispatchers.IO).launch {
                        handleFirstLaunch(
                            context,
                            currentUserAsset
                        )
                    }
                }
            }
        }

        //-------------------------------------
        // Helper Methods
        //-------------------------------------

        @JvmStatic fun hasNewMessage(context: Context): LiveData<Boolean> {
            val applicationContext = context.applicationContext
            val database = MiraDatabase.getDatabase(applicationContext)
            val messageDao = database.messageDao()
            // This counts ASSISTANT messages with status "POSTED" for whichever userAsset is set
            // at call time. userAsset is null before initialize has run.
            val messagesLiveData = messageDao.getMessageCount(userAsset?.id, MessageType.ASSISTANT.value, "POSTED")

            val mediatorLiveData = MediatorLiveData<Boolean>()
            mediatorLiveData.addSource(messagesLiveData) { unreadCount ->
                mediatorLiveData.value = (unreadCount ?: 0) > 0
            }

            return mediatorLiveData
        }

        /**
         * Schedules the [MiraWorker] future executions.
         * Can be called multiple times to reschedule the worker.
         *
         * @param applicationContext App [Context].
         */
        @JvmStatic fun scheduleAssistantWorker(applicationContext: Context) {
            Debug.v()
            if (!isAvailable() || !isNotificationsEnabled(applicationContext)) return

            if (hasNotifications()) {
                val repository = MiraRepository(applicationContext)

                aiNotifications?.forEach { event ->
                    val workerTag = "AssistantWorker_${event.id}"
                    // Stays false for an event that is off, capped or not for this user, whose
                    // pending work is then cancelled below.
                    var isScheduled = false

                    // Events with a positive repeat_count stop being scheduled once that many
                    // messages exist for the event id. A repeat_count that is null or 0 means
                    // there is no cap.
                    if (event.enabled && !((event.repeat_count ?: 0) > 0 && repository.getMessageIdCount(event.id) >= event.repeat_count!!)) {
                        val isPaidUser = userAsset?.isPaid ?: false
                        // An event reaches unpaid users only if free_user is set, and paid users
                        // only if paid_user is set. An event with both flags false is never
                        // scheduled.
                        if ((event.free_user && !isPaidUser) || (event.paid_user && isPaidUser)) {
                            isScheduled = true
                            val eventId = event.id

                            // The worker reads the event id from the "notification_id" key.
                            val data = Data.Builder().putInt("notification_id", eventId).build()
                            // Repeating work
                            event.hour_of_day?.toInt()?.let { targetHour ->
                                if (targetHour in 0..23) {
                                    val now = Calendar.getInstance()
                                    val currentHour = now.get(Calendar.HOUR_OF_DAY)

                                    // Periodic work is enqueued only when the target hour is later
                                    // today. The delay counts whole hours and ignores minutes: at
                                    // 14:40 with a target of 18, the delay is 4 h, so the first
                                    // run is near 18:40 and later runs follow every 24 h.
                                    if (targetHour > currentHour) {
                                        val delayUntilStartTime = TimeUnit.HOURS.toMillis((targetHour - currentHour).toLong())
                                        val periodicWorkRequest = PeriodicWorkRequestBuilder<MiraWorker>(24, TimeUnit.HOURS)
                                            .setInitialDelay(delayUntilStartTime, TimeUnit.MILLISECONDS)
                                            .setInputData(data)
                                            .build()

                                        // CANCEL_AND_REENQUEUE replaces any existing periodic
                                        // request under this name, so every reschedule restarts
                                        // the initial delay.
                                        WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork(
                                            "${workerTag}_periodic",
                                            ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                                            periodicWorkRequest
                                        )
                                    }
                                }
                            }
                            // One-time delayed notification.
                            event.delay_hours?.toInt()?.let { delayHours ->
                                if (delayHours > 0) {
                                    // Example: a delay_hours of 48 gives 172,800,000 ms. REPLACE
                                    // restarts the countdown each time this method runs.
                                    val oneTimeWorkRequest = OneTimeWorkRequestBuilder<MiraWorker>()
                                        .setInitialDelay(TimeUnit.HOURS.toMillis(delayHours.toLong()), TimeUnit.MILLISECONDS)
                                        .setInputData(data)
                                        .build()
                                    WorkManager.getInstance(applicationContext).enqueueUniqueWork(
                                        "${workerTag}_delayed",
                                        ExistingWorkPolicy.REPLACE,
                                        oneTimeWorkRequest
                                    )
                                }
                            }
                        }
                    }
                    if (!isScheduled) {
                        WorkManager.getInstance(applicationContext).cancelUniqueWork("${workerTag}_periodic")
                        WorkManager.getInstance(applicationContext).cancelUniqueWork("${workerTag}_delayed")
                    }
                }
            }
        }

        /**
         * Checks if MIRA has any notifications.
         *
         * @return `true`, if so.
         */
        fun hasNotifications(): Boolean {
            return aiNotifications?.isNotEmpty() == true
        }

        /**
         * Checks if the MIRA notification with the given ID is enabled.
         *
         * @return `true`, if so.
         */
        fun isNotificationValidById(id: Int): Boolean {
            // An unknown id counts as disabled.
            return aiNotifications?.find { it.id == id }?.enabled ?: false
        }

        /**
         * Checks if Mira notification channel is enabled by the user.
         */
        fun isNotificationsEnabled(context: Context): Boolean {
            return NotificationHelper.isAssistantChannelEnabled(context)
        }

        /**
         * Checks if MIRA is available.
         *
         * @return `true`, if so.
         */
        @JvmStatic fun isAvailable(): Boolean {
            // Both values are set only by initialize, so this is false until initialize has run
            // with a valid config and an aiUser event.
            return config?.isValid == true && aiUser != null
        }

        //-------------------------------------
        // Interaction Events
        //-------------------------------------

        /**
         * Sends a request to an AI endpoint and handles the response.
         *
         * @param context Context for resource loading and UI updates.
         * @param userId ID of the user asking the question.
         * @param aiEventAsset The specific AI event configuration to use.
         * @param asset The current asset being interacted with (e.g., a flashcard).
         * @param threadId Thread ID to attach to AI event.
         * @param lastResponseId Previous response ID in the thread, null if first message.
         * @param extras Additional data to include in the request.
         * @param callback The function to call with the AI response or an error.
         */
        fun askQuestion(context: Context, userId: Int?, aiEventAsset: AiEventAsset, asset: Asset?, threadId: Long, lastResponseId: String?, extras: String? = null, callback: ((ResponseResult) -> Unit)? = null): Job {
            // The Job is launched in GlobalScope, so it outlives the caller. The returned Job is
            // the only way to cancel it.
            return GlobalScope.launch(Dispatchers.IO) {
                askQuestion(context, aiEventAsset, extras, threadId, userId, callback, asset, lastResponseId)
            }
        }

        /**
         * Coroutine wrapper runner for [askQuestion].
         *
         * @param aiEventAsset The specific AI event configuration to use.
         * @param asset The current asset being interacted with (e.g., a flashcard).
         * @return result
         */
        suspend fun askQuestionTask(context: Context, aiEventAsset: AiEventAsset, asset: Asset?, lastResponseId: String?, extras: String? = null): ApiJobData {
            // The permit is taken before the try so that a cancelled acquire never reaches the
            // finally and releases a permit it never held. Every return below, including the
            // rate-limit exit and each polling exit, passes through the finally, so at most three
            // of these tasks run at once across the process.
            semaphore.acquire()

            val apiJobData = ApiJobData()

            try {
                // 1. Get user info.
                var aiUserContextString: String? = null
                var paidUserString: String? = null
                var answeredQuestionsString: String? = null

                userAsset?.let { user ->
                    user.firstName?.takeIf { it.isNotEmpty() }
                        ?.let { aiUserContextString = "User's name is $it." }

                    paidUserString = if (user.isPaid) {
                        "User is a paid user."
                    } else {
                        "User is not a paid user."
                    }

                    // 2. Get user's answered questions.
                    val allFlashcardStates = mutableListOf<FlashcardState>()
                    // Every flashcard state of the user is read, oldest first by
                    // mobile_created_at. The context string therefore grows with the user's whole
                    // answer history.
                    context.contentResolver.query(
                        DatabaseContractHelper.addOverrideUserId(DatabaseContract.FlashcardStates.CONTENT_URI, user.id.toString()),
                        arrayOf(
                            "flashcard_states.flashcard_id",
                            "flashcard_states.category_id",
                            "flashcard_states.correct",
                            "flashcard_states.time_in_seconds",
                            "flashcard_states.mobile_created_at"
                        ), null, null, "flashcard_states.mobile_created_at"
                    )?.use { cursor ->
                        while (cursor.moveToNext()) {
                            allFlashcardStates.add(FlashcardState(cursor))
                        }
                    }
                    if (allFlashcardStates.isNotEmpty()) {
                        // Each state becomes
                        // "f_id:<id>,c_id:<category>,c:<correct>,ts:<seconds>,date:<ISO UTC>", and
                        // states are separated by "; ".
                        val statesString = allFlashcardStates.joinToString(separator = "; ") { state ->
                            val isoDate = convertTimestampToIso(state.mobileCreatedAt)
                            "f_id:${state.flashcardId}," +
                                    "c_id:${state.categoryId}," +
                                    "c:${state.correct}," +
                                    "ts:${state.timeInSeconds}," +
                                    "date:$isoDate"
                        }
                        // convertTimestampToIso formats in UTC, so this time carries a "Z" suffix
                        // rather than a local offset.
                        answeredQuestionsString =
                            "User's current / local time is " + convertTimestampToIso(System.currentTimeMillis()) + " " +
                            "User has completed / answered the following practice questions: $statesString"
                    } else {
                        answeredQuestionsString =
                            "User has not completed / answered any practice questions yet."
                    }
                }

                val placeholderContext = mutableMapOf<String, String?>()
                // Either value may be null. replacePlaceholders then substitutes an empty string
                // for its tag.
                placeholderContext["session_count"] = Analytics.getLocalyticsDimension(9)
                placeholderContext["question_count"] = Analytics.getLocalyticsDimension(10)

                // 4. "Screen context" from the asset object.
                val (screenContext, flashcardImageUrls) = buildScreenContext(context, asset, placeholderContext, apiJobData)

                // 5. Highlight section.
                if (extras != null && aiEventAsset.context.contains("highlight")) {
                    placeholderContext["highlight"] = extras
                }

                val userPromptText = aiEventAsset.user_prompt?.let { replacePlaceholders(it, placeholderContext) } ?: ""
                val assistantPromptText = aiEventAsset.assistant_prompt?.let { replacePlaceholders(it, placeholderContext) } ?: ""

                // Input order sent to the API is: the assistant prompt (only if non-empty), the
                // user context message, the screen context (only for flashcards), the flashcard
                // images, and the user prompt last. The context message is added even when no user
                // is set, in which case its text is empty.
                val inputItems = arrayListOf<InputItemFactory.InputItem>().apply {
                    if (assistantPromptText.isNotEmpty()) add(InputItemFactory.text(role = "assistant", content = assistantPromptText))

                    // Pieces are joined with single spaces, and null pieces are skipped.
                    listOfNotNull(aiUserContextString, paidUserString, answeredQuestionsString)
                        .joinToString(" ")
                        .let { contextMessage ->
                            add(InputItemFactory.text(role = "assistant", content = contextMessage))
                        }

                    screenContext?.let { add(InputItemFactory.text(role = "assistant", content = it)) }
                    flashcardImageUrls.forEach { image ->
                        add(InputItemFactory.image(role = "user", content = image.message, imageUrl = image.imageURL))
                    }
                    add(InputItemFactory.text(role = "user", content = userPromptText))
                }

                val inputJson = json.encodeToString(inputItems)

                // Build lastMessageIdPart for API requests.
                val lastMessageIdPart = if (!lastResponseId.isNullOrEmpty()) "\"previous_response_id\": \"$lastResponseId\"," else ""
                Debug.v("lastMessageIdPart: %s", lastMessageIdPart)

                // The body is assembled by string interpolation. response_format is inserted as
                // raw JSON with no quotes, and inputJson is already serialized. Other values are
                // wrapped in quotes as they stand.
                val rawJson = """
                    {
                        "job": {
                            "job_name": "OpenAiChatJob",
                            "job_params": {
                                "ai_event_id": "${aiEventAsset.id}",
                                ${lastMessageIdPart}
                                "metadata": {
                                    "app_id": "YOUR_APP_ID",
                                    "app_version": "12.02.7311",
                                    "user_id": "${userAsset?.id ?: ""}",
                                    "user_email": "${userAsset?.email ?: ""}",
                                    "user_paid": "${userAsset?.isPaid == true}",
                                    "user_tester": "${userAsset?.isTester == true}",
                                    "questions_asked": "${Analytics.getLocalyticsDimension(18) ?: "0"}",
                                    "platform": "${context.getString(R.string.api_header_platform_android)}"
                                },
                                "user": "${userAsset?.id}",
                                "text": {
                                    "format": ${config!!.response_format}
                                },
                                "input": $inputJson
                            }
                        }
                    }
                    """.trimIndent()

                // The limit is checked after the request is built but before any network call. A
                // blocked call returns with error_message set and is not recorded as a call, so it
                // does not count against later checks.
                if (isRateLimitExceeded(context)) {
                    Debug.v("Rate limit exceeded. Skipping API call.")
                    apiJobData.error_message = context.getString(R.string.rate_limit_exceeded)
                    return apiJobData
                }

                // 9. Send user prompt to API.
                val firstResponse = NetworkClient.Builder(context)
                    .setUserAsset(userAsset)
                    .setUrl("https://backend.example/api/v3/jobs")
                    .setMethod(NetworkClient.Method.POST)
                    .setRequestBody(rawJson)
                    .buildAndRunSynchronously()
                Debug.v("Response: %s", firstResponse)

                if (firstResponse.successful) {
                    val firstContent = firstResponse.content
                    if (!firstContent.isNullOrEmpty()) {
                        val jsonResponse = json.parseToJsonElement(firstContent).jsonObject
                        val jobId = jsonResponse["jobId"]?.jsonPrimitive?.content

                        Debug.v("jobId: %s", jobId)

                        if (jobId != null && jobId.isNotBlank()) {
                            // Polling allows up to 300 attempts with a 1 s delay after each, so
                            // about 5 minutes plus request time. A failed or empty poll response
                            // still uses up an attempt. Running out of attempts returns apiJobData
                            // without a response_id or structured_response.
                            var pollAttempts = 1L
                            val maxPollAttempts = 300L // Timeout after 5 minutes (300 seconds)

                            while (pollAttempts <= maxPollAttempts) {
                                // This is checked before each poll request, so a cancelled caller
                                // stops before sending another request for this job.
                                if (!coroutineContext.isActive) {
                                    Debug.v("Coroutine cancelled. Stopping polling for job %s.", jobId)
                                    return apiJobData
                                }

                                Debug.v("Polling for job %s, attempt #%d...", jobId, pollAttempts)

                                val pollResponse = NetworkClient.Builder(context)
                                    .setUserAsset(userAsset)
                                    .setUrl("https://backend.example/api/v3/jobs/status/$jobId")
                                    .setMethod(NetworkClient.Method.GET)
                                    .buildAndRunSynchronously()

                                val pollContent = pollResponse.content
                                if (pollResponse.successful && !pollContent.isNullOrEmpty()) {
                                    val fullJobResponse = json.parseToJsonElement(pollContent).jsonObject
                                    val jobStatus = fullJobResponse["status"]?.jsonPrimitive?.content

                                    // The match is a substring test, so any status containing
                                    // "completed" ends polling. Any other status, or no status at
                                    // all, keeps polling.
                                    if (jobStatus?.contains("completed") == true) {
                                        Debug.v("Job %s finished with status: %s", jobId, jobStatus)
                                        val result = fullJobResponse["result"]?.jsonObject
                                        apiJobData.response_id = result?.get("id")?.jsonPrimitive?.content

                                        var structuredResponseString: String? = null
                                        val outputData = result?.get("output")?.jsonArray
                                        // The reply text is taken from the first output item whose
                                        // type is "message", then from the text of that item's
                                        // first content entry. That text is expected to be JSON
                                        // for StructuredResponse.
                                        val messageObject = outputData?.firstOrNull { it.jsonObject["type"]?.jsonPrimitive?.content == "message" }?.jsonObject
                                        val content = messageObject?.get("content")?.jsonArray
                                        val firstContentItem = content?.get(0)?.jsonObject
                                        structuredResponseString = firstContentItem?.get("text")?.jsonPrimitive?.content

                                        if (!structuredResponseString.isNullOrEmpty()) {
                                            Debug.v("Extracted structured response string: %s", structuredResponseString)
                                            try {
                                                val parsedStructuredResponse = json.decodeFromString<StructuredResponse>(structuredResponseString)
                                                // An invalid or unparseable structured response
                                                // still returns with response_id set, so the thread
                                                // can continue from it.
                                                if (parsedStructuredResponse.isValid()) {
                                                    apiJobData.structured_response = parsedStructuredResponse
                                                } else {
                                                    Debug.v("Parsed structured response is not valid.")
                                                }
                                            } catch (e: Exception) {
                                                Debug.v("Failed to parse structured response string: %s", e)
                                            }
                                        } else {
                                            Debug.v("Could not find the structured response string in the completed job.")
                                        }

                                        return apiJobData
                                    } else {
                                        Debug.v("Job %s status is '%s'. Waiting for 'completed'.", jobId, jobStatus ?: "null")
                                    }
                                } else {
                                    Debug.v("Polling request failed with code: %d", pollResponse.status)
                                }

                                delay(1000L)
                                pollAttempts++
                            }
                            Debug.v("Job %s timed out after %d seconds.", jobId, maxPollAttempts * 1000)
                            return apiJobData
                        }
                    }
                }
                // If first API call failed or didn't return a valid jobId
                return apiJobData
            } catch (e: Exception) {
                Debug.v("Error: %s", e)
            } finally {
                semaphore.release()
            }
            // Reached only after an exception was caught above, for example config being null at
            // the `config!!` below. The caller gets whatever apiJobData held at that point.
            return apiJobData
        }

        /**
         * Builds the "screen context" description from the asset being viewed.
         *
         * @param context The context.
         * @param asset The current asset being interacted with (e.g., a flashcard).
         * @param placeholderContext Placeholder map that receives the asset's values.
         * @param apiJobData Job data that receives the asset's scope.
         * @return The screen context text, if any, and the images to send along.
         */
        private fun buildScreenContext(context: Context, asset: Asset?, placeholderContext: MutableMap<String, String?>, apiJobData: ApiJobData): Pair<String?, List<FlashcardContextBuilder.InputImage>> {
            if (asset is FlashcardAsset) {
                val flashcardState = asset.flashcardState
                // The last argument is true once the flashcard has an answer, that is, when
                // correct is non-null.
                val result = FlashcardContextBuilder.build(context, asset, flashcardState, asset.flashcardState?.correct != null)

                val screenContext = "User is currently viewing practice question f_id: ${asset.id}.\n" +
                    "${result.flashcardDescription}\n" +
                    "${result.flashcardStateDescription}"

                placeholderContext["flashcard_id"] = asset.id.toString()

                // Scope is set only for flashcards. Any other asset leaves apiJobData.scope
                // untouched.
                apiJobData.scope = ScopeKeys.getFlashcardScope(asset.id)
                return screenContext to result.imageUrls
            }
            return null to emptyList()
        }

        /**
         * Replaces placeholder tags with content from a context map.
         *
         * @param template The string containing placeholders.
         * @param context A map where keys are placeholder names (e.g., "user_name") and values are the text to insert.
         * @return The processed string with placeholders replaced.
         */
        fun replacePlaceholders(template: String, context: Map<String, String?>): String {
            // Placeholders are matched case-insensitively and may have whitespace inside the
            // braces. For example, "Hi {{ Score }}" with score = "7" gives "Hi 7". Tags with no
            // matching key are left as they are, and a null value removes the tag.
            var processedText = template
            context.forEach { (key, value) ->
                // This regex finds "{{" followed by optional whitespace,
                // then the specific key, then optional whitespace, then "}}".
                val regex = Regex("""\{\{\s*${Regex.escape(key)}\s*\}\}""", RegexOption.IGNORE_CASE)
                processedText = regex.replace(processedText, value ?: "")
            }
            return processedText
        }

        /**
         * Tracks an event for MIRA in the background.
         *
         * @param context The context.
         * @param eventName the Event Name
         * @param eventProperties Properties of the event.
         */
        fun trackEvent(context: Context, eventName: String, eventProperties: Map<String, String>) {
            // This catch covers only launching the coroutine. Exceptions thrown inside
            // runTrackEvent do not reach it.
            try {
                GlobalScope.launch(Dispatchers.IO) {
                    com.qualadex.android.assistant.trackEvent(context, eventName, eventProperties)
                }
            } catch (e: Exception) {
                Analytics.trackEvent(context, context.getString(R.string.event_mira_error), hashMapOf(context.getString(R.string.property_value) to e.toString()))
            }
        }

        /**
         * Handles the one-time welcome message upon first access.
         * Requires a config with a non-empty welcome message.
         *
         * @param context The context.
         * @param user The current user asset.
         */
        internal suspend fun handleFirstLaunch(context: Context, user: UserAsset) {
            Debug.v()
            // The key is per user, so each account on the device gets its own welcome thread.
            val welcomeMessageCreatedKey = "welcome_message_created_${user.id}"
            val sharedPreferences = context.getSharedPreferences(SHARED_PRES_ASSISTANT_WELCOME_MESSAGE, Context.MODE_PRIVATE)

            // Check if welcome message has already been created for this user.
            if (sharedPreferences.getBoolean(welcomeMessageCreatedKey, false)) {
                return
            }

            // Check if config is set up and has a welcome message.
            val currentConfig = config ?: return
            // A missing or blank welcome message returns without setting the flag, so a later
            // config that has one still creates the welcome thread.
            val welcomeTemplate = currentConfig.welcome_message?.takeIf { it.isNotBlank() } ?: return

            Debug.v()

            val repository = MiraRepository(context.applicationContext)

            // Create a welcome title.
            val welcomeDisplayTitle = user.firstName?.takeIf { it.isNotBlank() }?.let {
                context.getString(R.string.welcome_hint_x, it)
            } ?: context.getString(R.string.welcome_hint)

            // Create a welcome message and replace placeholders.
            val messagePlaceholders = mutableMapOf<String, String>()
            messagePlaceholders["user_name"] = user.firstName ?: ""
            val processedMessageText = replacePlaceholders(template = welcomeTemplate, context = messagePlaceholders)

            val eventTime = Date()

            // Create the new thread entity.
            val newThreadEntity = ThreadData(
                name = welcomeDisplayTitle,
                scope = "welcome",
                created_at = eventTime,
                timestamp = eventTime,
                userId = user.id
            )
            val createdThreadId = repository.threadDao.insertThread(newThreadEntity)

            // Create and insert the initial assistant message.
            val newMessageEntity = MessageData(
                thread_id = createdThreadId,
                type = MessageType.ASSISTANT,
                content = processedMessageText,
                title = welcomeDisplayTitle,
                status = MessageStatus.POSTED,
                timestamp = eventTime,
                userId = user.id
            )
            repository.messageDao.insert(newMessageEntity)

            // Mark welcome message as created for this user.
            sharedPreferences.edit ().putBoolean (welcomeMessageCreatedKey, true).apply()
            Debug.v("Mira welcome thread and message created.")
        }

        private fun convertTimestampToIso(timestamp: Long): String {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe and
            // this runs on IO threads.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf.format(Date(timestamp))
        }

        /**
         * Checks if the rate limit has been exceeded based on defined safeguards.
         * If the limit has not been exceeded, this method also records the current call.
         *
         * @param context The context.
         * @return `true` if the rate limit is exceeded, `false` otherwise.
         */
        @Synchronized
        private fun isRateLimitExceeded(context: Context): Boolean {
            val sharedPrefs = context.getSharedPreferences(SHARED_PRES_ASSISTANT_RATE_LIMIT_SAFEGUARDS, Context.MODE_PRIVATE)
            val currentTime = System.currentTimeMillis()
            val twentyFourHoursAgo = currentTime - TimeUnit.DAYS.toMillis(1)

            // Load timestamps from the last 24 hours.
            val timestampsJson = sharedPrefs.getStringSet("call_timestamps", emptySet()) ?: emptySet()
            // Entries older than 24 hours are dropped here and are not written back, so the stored
            // set never grows beyond one day of calls.
            val callTimestamps = timestampsJson
                .mapNotNull { it.toLongOrNull() }
                .filter { it > twentyFourHoursAgo }
                .toMutableList()

            // Check against limits, if they exist.
            rateLimitSafeguards?.let { safeguards ->
                // Minute limit
                safeguards.maxCallsPerMinute?.let { limit ->
                    if (limit > 0) {
                        val minuteAgo = currentTime - TimeUnit.MINUTES.toMillis(1)
                        // Only calls strictly newer than one minute count. For example, with a
                        // limit of 5 and 5 calls in the last 60 s, the next call is blocked. A
                        // limit that is null or not positive turns that check off. The minute,
                        // hour and day checks run in that order, and the first one hit returns.
                        if (callTimestamps.count { it > minuteAgo } >= limit) {
                            return true
                        }
                    }
                }

                // Hour limit
                safeguards.maxCallsPerHour?.let { limit ->
                    if (limit > 0) {
                        val hourAgo = currentTime - TimeUnit.HOURS.toMillis(1)
                        if (callTimestamps.count { it > hourAgo } >= limit) {
                            return true
                        }
                    }
                }

                // Day limit
                safeguards.maxCallsPerDay?.let { limit ->
                    if (limit > 0) {
                        // All timestamps in the list are from the last 24 hours.
                        if (callTimestamps.size >= limit) {
                            return true
                        }
                    }
                }
            }

            // Limit not reached, record the current call.
            callTimestamps.add(currentTime)
            sharedPrefs.edit {
                // The timestamps are stored as a string set, so two calls recorded in the same
                // millisecond count as one.
                this.putStringSet("call_timestamps", callTimestamps.map { it.toString() }.toSet())
            }

            return false
        }

        /**
         * Parses a [JsonElement] into a Kotlin type.
         *
         * @return The parsed Kotlin type, or null if parsing fails.
         */
        private fun parseJsonElement(element: JsonElement?): Any? {
            // Numeric JSON values become Long or Double, and quoted numbers stay Strings. Since
            // `==` on Any compares types, an "equals" filter on 5 matches only a Long property
            // value, not an Int or a String. A JSON null is a JsonPrimitive and falls through to
            // its content, the string "null".
            return when (element) {
                is JsonPrimitive -> {
                    when {
                        element.isString -> element.content
                        element.booleanOrNull != null -> element.boolean
                        element.longOrNull != null -> element.long
                        element.doubleOrNull != null -> element.double
                        else -> element.content // Fallback for other primitives
                    }
                }
                is JsonArray -> {
                    element.mapNotNull { parseJsonElement(it) }
                }
                is JsonObject -> {
                    // Nested objects are returned as they are.
                    element
                }
                else -> {
                    null
                }
            }
        }

        /**
         * Evaluates if a set of properties match a list of event filters.
         *
         * @param properties The properties to evaluate.
         * @param filters The list of filters to apply.
         * @return `true` if the properties match all the filters, `false` otherwise.
         */
        internal fun propertiesMatchFilters(properties: Map<String, Any?>, filters: List<AiEventAsset.Companion.EventFilter>?): Boolean {
            // A null filter list matches every property set, and so does an empty list.
            return filters?.all { filter -> evaluateFilter(properties, filter) } ?: true
        }

        /**
         * Evaluates a single filter against a set of properties.
         *
         * @param properties The properties to evaluate.
         * @param filter The filter to apply.
         * @return `true` if the properties match the filter, `false` otherwise.
         */
        private fun evaluateFilter(properties: Map<String, Any?>, filter: AiEventAsset.Companion.EventFilter): Boolean {
            return when (filter.operator.lowercase(Locale.getDefault())) {
                "and" -> filter.filters?.all { evaluateFilter(properties, it) } == true
                "or"  -> filter.filters?.any { evaluateFilter(properties, it) } == true
                "not" -> filter.filters?.none { evaluateFilter(properties, it) } == true
                else -> {
                    // A property that is missing or null fails every leaf operator, including
                    // "not_equals".
                    val propertyValue = properties[filter.property] ?: return false
                    val filterValue = parseJsonElement(filter.value)

                    // The only leaf operators are "equals", "not_equals" and "contains". Any other
                    // operator makes the filter fail.
                    when (filter.operator.lowercase(Locale.getDefault())) {
                        "equals" -> propertyValue == filterValue
                        "not_equals" -> propertyValue != filterValue
                        "contains" -> when {
                            propertyValue is String && filterValue is String -> propertyValue.contains(filterValue)
                            // List membership uses the same typed equality as "equals".
                            propertyValue is List<*> -> propertyValue.contains(filterValue)
                            else -> false
                        }
                        else -> false
                    }
                }
            }
        }
    }
}
