/*
 * Runs the assistant's question flow end to end under Robolectric against a local ApiServer. setUp
 * writes the server's users.json and jobs.json into a fresh temporary folder, starts the server
 * and points the app at it through the qualadex.api.host system property. It then seeds the
 * assistant config and one enabled AI event, and only after that signs in. Each test calls
 * Mira.initialize after that seeding, asks through Mira.askQuestion and joins the returned job so
 * its callback has run, then reads the stored messages back through the message DAO's LiveData by
 * idling the main looper. tearDown clears the property and stops the server so neither outlives
 * the test.
 */
package com.qualadex.android.assistant

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.AssetFactory
import com.qualadex.android.AssetHelper
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.activity.ViewActivity
import com.qualadex.android.assistant.database.MiraRepository
import com.qualadex.android.assistant.database.model.MessageData
import com.qualadex.android.assistant.database.model.MessageRating
import com.qualadex.android.assistant.database.model.MessageStatus
import com.qualadex.android.assistant.database.model.MessageType
import com.qualadex.android.assistant.fragment.MiraFragment
import com.qualadex.android.assistant.util.ResponseResult
import com.qualadex.android.assistant.viewmodel.MiraSharedViewModel
import com.qualadex.android.model.UserAsset
import com.qualadex.android.model.user.UserLogin
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.provider.DatabaseContract
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer
import java.nio.file.Files

/**
 * Chat with the assistant: a signed-in user's prompt goes through [Mira] to the API stand-in's
 * jobs endpoint, and its reply is stored in the user's thread.
 */
@RunWith(RobolectricTestRunner::class)
class MiraChatTest {

    /**
     * A new folder for each test, deleted afterwards; it holds the JSON files the server serves.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        val content = folder.root.toPath()
        // One account; signIn posts the same email and password, so the two must stay in step.
        Files.writeString(content.resolve("users.json"), "[{\"email\":\"ann@example.com\",\"password\":\"secret1\",\"first_name\":\"Ann\"}]")
        // One job for ai_event_id "3", the id of the AiEvents row inserted below. Its text is
        // itself escaped JSON: the first test expects its title as the thread name and its content
        // field, not the whole text, as the reply.
        Files.writeString(content.resolve("jobs.json"),
            "[{\"ai_event_id\":\"3\",\"text\":\"{\\\"title\\\":\\\"Study plan\\\",\\\"content\\\":\\\"Start with ten questions a day.\\\"}\"}]")
        // Port 0 lets the system pick a free port; server.url() then reports the one chosen.
        server = ApiServer.start(0, content)
        // Set before signIn and Mira.initialize run, and cleared in tearDown so later tests in the
        // same JVM do not see it.
        System.setProperty("qualadex.api.host", server.url())
        // The config is stored under the key that the string resource names, and its value asks
        // for a JSON object response format.
        insert(DatabaseContract.ProductVars.CONTENT_URI, "key", context.getString(R.string.assistant_config),
            "value", "{\"response_format\":{\"type\":\"json_object\"}}")
        // This enabled event is what the availability checks depend on: the second test deletes
        // the AiEvents rows, and isAvailable then turns false. insert stores every value as a
        // string, so 3 and 1 go in as "3" and "1".
        insert(DatabaseContract.AiEvents.CONTENT_URI, "id", 3, "event_type", "front_end_user_event", "enabled", 1, "event_name", "Chat")
        // Runs last, once the server and host property are in place, because it makes a network
        // request.
        signIn()
    }

    @After
    fun tearDown() {
        System.clearProperty("qualadex.api.host")
        server.stop()
    }

    @Test
    fun promptIsAnsweredAndTheReplyStored() = runBlocking {
        Mira.initialize(context)
        assertTrue("the assistant is available", Mira.isAvailable())
        val userId = Mira.userAsset!!.id
        val repository = MiraRepository(context)
        val thread = repository.createNewThread("home", userId)

        // Set by the callback. join below waits for the job, so it is set before the assertions
        // run.
        var result: ResponseResult? = null
        // apply sets the prompt on the object aiUser returns and yields that same object.
        val aiEvent = Mira.aiUser!!.apply { user_prompt = "How should I study?" }
        Mira.askQuestion(context, userId, aiEvent, null, thread.id, null) { result = it }.join()

        assertEquals(ResponseResult(true, null), result)
        assertNotNull("the reply keeps the response id", repository.messageDao.getLastResponseIdForThread(thread.id))
        val messages = storedMessages(repository, thread.id)
        // Exactly two rows, the prompt first and the reply second; any extra row, such as a
        // leftover loading row, fails here.
        assertEquals(listOf(MessageType.USER, MessageType.ASSISTANT), messages.map { it.type })
        assertEquals("How should I study?", messages[0].content)
        val reply = messages[1]
        assertEquals("Start with ten questions a day.", reply.content)
        assertEquals(MessageStatus.POSTED, reply.status)
        assertEquals(userId, reply.userId)
        // The thread takes the reply's title.
        assertEquals("Study plan", repository.getThreadById(thread.id)?.name)
        println("The assistant replied: ${reply.content}")
    }

    /** With the assistant unavailable, a question is reported as failed and leaves no loading row in the thread. */
    @Test
    fun questionToAnUnavailableAssistantFailsWithoutALoadingRow() = runBlocking {
        // The event is taken while its AiEvents row still exists. Then every row is deleted (null
        // selection and arguments) and initialize runs again, so the assistant is unavailable
        // while aiEvent is still non-null.
        Mira.initialize(context)
        val aiEvent = Mira.aiUser!!.apply { user_prompt = "How should I study?" }
        context.contentResolver.delete(DatabaseContract.AiEvents.CONTENT_URI, null, null)
        Mira.initialize(context)
        assertFalse("the assistant is unavailable", Mira.isAvailable())
        val userId = Mira.userAsset!!.id
        val repository = MiraRepository(context)
        val thread = repository.createNewThread("home", userId)

        var result: ResponseResult? = null
        Mira.askQuestion(context, userId, aiEvent, null, thread.id, null) { result = it }.join()

        // The one-argument ResponseResult, compared with equals against what the callback
        // received.
        assertEquals(ResponseResult(false), result)
        val messages = storedMessages(repository, thread.id)
        // Only the prompt is stored; neither a reply nor a loading row is left in the thread.
        assertEquals(listOf(MessageType.USER), messages.map { it.type })
    }

    /** On the chat screen, a tap on a reply's thumbs up stores THUMBS_UP, and a second tap clears the stored rating. */
    @Test
    fun secondTapOnThumbsUpClearsTheStoredRating() = runBlocking {
        Mira.initialize(context)
        // setup() takes the activity through its lifecycle, and openMira's fragment work runs only
        // when the main looper is idled.
        val activity = Robolectric.buildActivity(ViewActivity::class.java).setup().get()
        activity.openMira()
        shadowOf(Looper.getMainLooper()).idle()
        // The activity-scoped view model's active thread may not be set yet, so the test polls for
        // it before reading its id.
        val activeThread = ViewModelProvider(activity)[MiraSharedViewModel::class.java].activeThread
        waitUntil { activeThread.value != null }
        val threadId = activeThread.value!!.id
        val aiEvent = Mira.aiUser!!.apply { user_prompt = "How should I study?" }
        // The question goes into the thread the screen shows, so its reply appears as a row in the
        // list.
        Mira.askQuestion(context, Mira.userAsset!!.id, aiEvent, null, threadId, null) { }.join()
        val messages = storedMessages(MiraRepository(context), threadId)
        // A lambda rather than a value: messages is refilled by its observer, so each call reads
        // the latest stored rating.
        val rating = { messages.single { it.type == MessageType.ASSISTANT }.rating }
        val list = activity.supportFragmentManager.fragments.filterIsInstance<MiraFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // The reply's index in the stored list is used as its adapter position. findViewByPosition
        // returns null until that row is laid out, and the lambda looks the view up again on each
        // call.
        val reply = { list.layoutManager!!.findViewByPosition(messages.indexOfFirst { it.type == MessageType.ASSISTANT }) }
        waitUntil { reply() != null }
        val thumbsUp = reply()!!.findViewById<View>(R.id.thumbs_up_button)!!
        assertTrue("the reply shows an enabled thumbs up", thumbsUp.isShown && thumbsUp.isEnabled)

        // The first tap sets THUMBS_UP and a second tap on the same button clears it to null; each
        // result is awaited through the observed list before it is asserted.
        thumbsUp.performClick()
        waitUntil { rating() == MessageRating.THUMBS_UP }
        assertEquals(MessageRating.THUMBS_UP, rating())
        thumbsUp.performClick()
        waitUntil { rating() == null }
        assertEquals("a second tap clears the stored rating", null, rating())
    }

    /** The thread's messages as the chat screen observes them, once the first ones are delivered. */
    private fun storedMessages(repository: MiraRepository, threadId: Long): List<MessageData> {
        // The observer is never removed, so the returned list keeps tracking the thread: each
        // emission clears it and adds the new rows. If nothing arrives within waitUntil's limit,
        // the list comes back empty.
        val messages = mutableListOf<MessageData>()
        repository.messageDao.getMessagesForThread(threadId).observeForever { messages.clear(); messages.addAll(it) }
        waitUntil { messages.isNotEmpty() }
        return messages
    }

    /** Runs the main looper, for up to 2 seconds, until the condition holds. */
    private fun waitUntil(condition: () -> Boolean) {
        // 100 rounds of 20 ms give about 2 seconds. On timeout it returns without failing and
        // leaves the caller's assertions to report it. Idling after each sleep runs main-looper
        // work such as LiveData delivery.
        for (i in 0 until 100) {
            if (condition()) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Arguments alternate column name and value, and every value is stored through toString. An
     * odd count throws on the missing value.
     */
    private fun insert(uri: Uri, vararg columnsAndValues: Any) {
        val values = ContentValues()
        for (i in columnsAndValues.indices step 2) values.put(columnsAndValues[i] as String, columnsAndValues[i + 1].toString())
        context.contentResolver.insert(uri, values)
    }

    /** Signs Ann in at the server stand-in and stores her as the active user, as the sign-in screen does. */
    private fun signIn() {
        // The email and password go out as a UserLogin body in a synchronous POST, and the
        // response content is parsed into a UserAsset; !! fails the test if parsing yields null.
        // The saved user's id then becomes the active user.
        val login = UserAsset()
        login.email = "ann@example.com"
        login.password = "secret1"
        val user = AssetFactory.createAssetFromResponse(UserAsset::class.java, NetworkClient.Builder(context)
            .setMethod(NetworkClient.Method.POST)
            .setUrl("https://hlt-web-service.herokuapp.com/api/v3/sessions")
            .setRequestBody(UserLogin(login).toString())
            .buildAndRunSynchronously().content)!!
        AssetHelper.saveUser(context, user)
        UserHelper.setActiveUser(context, user.id)
    }
}
