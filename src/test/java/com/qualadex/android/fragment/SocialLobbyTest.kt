/*
 * Runs SocialLobbyRepository's invite and friend flows against Firestore, and also the two places
 * in the UI where an invite is accepted: the notification broadcast receiver and
 * WidgetSocialLobbyFragment. Each repository call returns a Result; a step that must succeed is
 * unwrapped with getOrThrow, and a step that must be refused is checked with isFailure. User ids
 * carry a per-instance random suffix, and JUnit creates a new instance for each test, so every
 * test starts with users that have no invites or friends. Work finished off the test thread is
 * awaited with waitUntil, and storedInvite reads invite documents directly to check fields that
 * the repository does not return.
 */
package com.qualadex.android.fragment

import android.content.ContentProviderOperation
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.qualadex.android.AssetFactory
import com.qualadex.android.R
import com.qualadex.android.activity.ViewActivity
import com.qualadex.android.model.BaseAsset
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.UserAsset
import com.qualadex.android.model.social.FriendInvite
import com.qualadex.android.notification.SocialLobbyNotificationReceiver
import com.qualadex.android.provider.DatabaseContract
import com.qualadex.android.provider.DatabaseContractHelper
import com.qualadex.android.repository.SocialLobbyRepository
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * The social lobby: invites by code between lobby users, accepted from the widget or from the
 * invite notification's button, declined, and friends removed. The lobby's documents live in the
 * in-memory Firestore stand-in, shared by the whole test run, so each test uses fresh user ids.
 */
@RunWith(RobolectricTestRunner::class)
class SocialLobbyTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val repository = SocialLobbyRepository()
    /**
     * An 8-character UUID prefix, for example ann-1a2b3c4d, which is new for each test because
     * JUnit makes a new instance for each test method.
     */
    private val run = UUID.randomUUID().toString().take(8)

    @Test
    fun acceptedInviteMakesBothFriendsUntilOneRemovesTheOther() = runBlocking {
        val ann = repository.getOrCreateUser("ann-$run", "ann@example.com", "Ann", false).getOrThrow()
        // Bob is created with the flag set to true and Ann with it set to false; a later line
        // checks that Bob shows as VIP in Ann's friend list, so the flag carries over into friend
        // entries.
        val bob = repository.getOrCreateUser("bob-$run", "bob@example.com", "Bob", true).getOrThrow()
        // Codes are 6 characters long, and two users get different codes.
        assertEquals(6, ann.inviteCode.length)
        assertNotEquals(ann.inviteCode, bob.inviteCode)
        // Signing in again keeps the code and stores the new name.
        assertEquals(ann.inviteCode, repository.getOrCreateUser(ann.userId, ann.email, "Ann Lee", false).getOrThrow().inviteCode)

        // Ann's code is sent in lower case and still finds her, so the code lookup must accept
        // lower case.
        val invite = repository.sendInviteByCode(bob, ann.inviteCode.lowercase()).getOrThrow()
        // The lookup refuses an invite back while one is pending between the same two users, an
        // invite to oneself and an unknown code.
        assertTrue(repository.sendInviteByCode(ann, bob.inviteCode).isFailure)
        assertTrue(repository.sendInviteByCode(bob, bob.inviteCode).isFailure)
        assertTrue(repository.sendInviteByCode(bob, "NOCODE").isFailure)
        // Pending invites are listed for the recipient and carry the sender's display name.
        val pending = repository.getPendingInvites(ann.userId).getOrThrow()
        assertEquals(listOf(invite.inviteId), pending.map { it.inviteId })
        assertEquals("Bob", pending.single().fromUserName)

        // Acceptance adds the friendship on both sides. Bob sees "Ann Lee", the name from Ann's
        // second sign-in, not the first.
        repository.acceptInvite(invite.inviteId).getOrThrow()
        assertTrue(repository.getPendingInvites(ann.userId).getOrThrow().isEmpty())
        assertEquals(listOf("Bob"), repository.getFriends(ann.userId).getOrThrow().map { it.displayName })
        assertEquals(listOf("Ann Lee"), repository.getFriends(bob.userId).getOrThrow().map { it.displayName })
        assertTrue(repository.getFriends(ann.userId).getOrThrow().single().isVip)
        // A second accept of the same invite fails, and so does an invite between users who are
        // already friends.
        assertTrue(repository.acceptInvite(invite.inviteId).isFailure)
        assertTrue(repository.sendInviteByCode(ann, bob.inviteCode).isFailure)

        // Removal by one side empties both friend lists.
        repository.removeFriend(ann.userId, bob.userId).getOrThrow()
        assertTrue(repository.getFriends(ann.userId).getOrThrow().isEmpty())
        assertTrue(repository.getFriends(bob.userId).getOrThrow().isEmpty())
    }

    @Test
    fun declinedInviteLeavesNoFriendsAndNoPendingInvite() = runBlocking {
        val ann = repository.getOrCreateUser("ann-$run", "ann@example.com", "Ann", false).getOrThrow()
        val bob = repository.getOrCreateUser("bob-$run", "bob@example.com", "Bob", false).getOrThrow()
        val invite = repository.sendInviteByCode(ann, bob.inviteCode).getOrThrow()

        repository.declineInvite(invite.inviteId).getOrThrow()
        assertTrue(repository.getPendingInvites(bob.userId).getOrThrow().isEmpty())
        assertTrue(repository.getFriends(bob.userId).getOrThrow().isEmpty())
        // storedInvite throws if the document is gone, so this checks that a declined invite is
        // kept with its status and not deleted.
        assertEquals(FriendInvite.Status.DECLINED, storedInvite(invite.inviteId).status)
        // A declined invite can be sent again.
        assertTrue(repository.sendInviteByCode(ann, bob.inviteCode).isSuccess)
    }

    /** A newly sent invite is stored as not yet answered: it has no response time. */
    @Test
    fun sentInviteIsStoredWithoutAResponseTime() = runBlocking {
        val ann = repository.getOrCreateUser("ann-$run", "ann@example.com", "Ann", false).getOrThrow()
        val bob = repository.getOrCreateUser("bob-$run", "bob@example.com", "Bob", false).getOrThrow()
        val invite = repository.sendInviteByCode(ann, bob.inviteCode).getOrThrow()

        // respondedAt stays null until the invite is answered.
        assertNull(storedInvite(invite.inviteId).respondedAt)
    }

    @Test
    fun notificationAcceptButtonAcceptsTheInvite() {
        // runBlocking returns its last expression, here the invite that was sent.
        val invite = runBlocking {
            val ann = repository.getOrCreateUser("ann-$run", "ann@example.com", "Ann", false).getOrThrow()
            val bob = repository.getOrCreateUser("bob-$run", "bob@example.com", "Bob", false).getOrThrow()
            repository.sendInviteByCode(bob, ann.inviteCode).getOrThrow()
        }

        // Registered at runtime for the accept action; Robolectric delivers the broadcast once the
        // main looper runs, which is why the looper is idled next.
        context.registerReceiver(SocialLobbyNotificationReceiver(), IntentFilter("action_accept_invite"), Context.RECEIVER_NOT_EXPORTED)
        context.sendBroadcast(Intent("action_accept_invite").putExtra("extra_invite_id", invite.inviteId))
        shadowOf(Looper.getMainLooper()).idle()
        // The receiver accepts on a background thread: the status is set before the friendships.
        waitUntil { runBlocking { repository.getFriends("ann-$run").getOrThrow().isNotEmpty() } }
        assertEquals(FriendInvite.Status.ACCEPTED, storedInvite(invite.inviteId).status)
        // The friend's display name is read through the repository, the same path the widget uses.
        assertEquals(listOf("Bob"), runBlocking { repository.getFriends("ann-$run").getOrThrow().map { it.displayName } })
    }

    @Test
    fun widgetShowsTheUserAndAcceptsAPendingInvite() {
        // The signed-in app user 7 is lobby user "7".
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit()
        // Id 7 matches the active user stored just above; the first and last names make up the
        // name the widget shows.
        val user = AssetFactory.createAssetFromResponse(UserAsset::class.java,
            "{\"id\":7,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"email\":\"ann@example.com\",\"authentication_token\":\"tok\"}")
        // applyBatch needs an ArrayList, and createInsertDatabaseOperations is reached through the
        // BaseAsset cast.
        context.contentResolver.applyBatch(DatabaseContract.AUTHORITY, ArrayList<ContentProviderOperation>((user as BaseAsset).createInsertDatabaseOperations()))
        runBlocking {
            // The lobby user id "7" is the active app user's id as a string, so the widget finds
            // Ann's pending invite.
            val ann = repository.getOrCreateUser("7", "ann@example.com", "Ann Lee", false).getOrThrow()
            // The suffix in Bob's name makes the invite text and the friend row unique to this
            // test.
            val bob = repository.getOrCreateUser("bob-$run", "bob@example.com", "Bob $run", false).getOrThrow()
            repository.sendInviteByCode(bob, ann.inviteCode).getOrThrow()
        }

        val activity = Robolectric.buildActivity(ViewActivity::class.java).setup().get()
        // Empty navigation and widget assets are all that this test passes to the widget.
        val fragment = WidgetSocialLobbyFragment.newInstance(NavigationItemAsset(), DashboardWidgetAsset())
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        val pending = view.findViewById<RecyclerView>(R.id.pending_invites_recycler)
        // The pending list and the user's name fill in asynchronously, so the test waits for both
        // before reading them.
        waitUntil { pending.adapter!!.itemCount == 1 && view.findViewById<TextView>(R.id.my_name).text.isNotEmpty() }
        // The widget adds " (Me)" after the user's full name.
        assertEquals("Ann Lee (Me)", view.findViewById<TextView>(R.id.my_name).text.toString())
        assertEquals(6, view.findViewById<TextView>(R.id.invite_code_text).text.length)
        assertEquals("Bob $run invited you to be friends", row(pending).findViewById<TextView>(R.id.invite_text).text.toString())

        row(pending).findViewById<android.view.View>(R.id.accept_button).performClick()
        val friends = view.findViewById<RecyclerView>(R.id.friends_recycler)
        // Acceptance has to move Bob from the pending list to the friends list; the test waits
        // until both lists show it.
        waitUntil { friends.adapter!!.itemCount == 1 && pending.adapter!!.itemCount == 0 }
        assertEquals("Bob $run", row(friends).findViewById<TextView>(R.id.friend_name).text.toString())
    }

    /** The first row of a list, laid out on a full-size screen (the widget may sit below the fold). */
    private fun row(list: RecyclerView): android.view.View {
        // Robolectric does no layout unless asked. Measuring and laying out the list at exactly
        // 1080 by 1920 pixels makes RecyclerView create its visible rows; without a row,
        // getChildAt(0) would return null.
        val spec = android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY)
        list.measure(spec, android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.getChildAt(0)
    }

    /**
     * Task.getResult is read without waiting, so the get must already be complete; the !! turns a
     * missing document into a NullPointerException that fails the test.
     */
    private fun storedInvite(inviteId: String): FriendInvite = runBlocking {
        FirebaseFirestore.getInstance().collection(FriendInvite.COLLECTION_NAME).document(inviteId).get().result
            .toObject(FriendInvite::class.java)!!
    }

    /**
     * Polls up to 200 times with a 50 ms sleep, about 10 seconds at most. The main looper is idled
     * each round so that posted results reach the views, and the final idle and assert fail the
     * test if the condition never holds.
     */
    private fun waitUntil(condition: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            // break rather than return, so that the last idle and assert still run.
            if (condition()) break
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("condition not met in time", condition())
    }
}
