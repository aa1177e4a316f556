/*
 * Checks account deletion end to end against a local ApiServer built by SplashActivityTest.seed.
 * The test signs in over plain HTTP and stores the returned user through the content provider. It
 * then calls UserUtils.deleteAccount and polls the main looper until the callback answers. After
 * that, the same sign-in must get 401 and the stored user must have lost its authentication token.
 * Each test gets a freshly seeded server, and tearDown stops it.
 */
package com.qualadex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.qualadex.android.activity.SplashActivityTest;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.provider.DatabaseContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ApiServer;

/**
 * Deleting the account (the account screen's "delete account"): the server forgets the user, the
 * callback gets the server's message and the local session ends.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    /**
     * Gives each test a fresh directory, which is handed to SplashActivityTest.seed along with the
     * context.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Context mContext = RuntimeEnvironment.getApplication();

    private ApiServer mServer;

    @Before
    public void setUp() throws Exception {
        // The returned server is running, and signIn builds its request from this server's url().
        mServer = SplashActivityTest.seed(mContext, mFolder.getRoot().toPath());
    }

    @After
    public void tearDown() {
        // System properties outlive a test in the same JVM, so the host setting is cleared before
        // the server is stopped; a later test then cannot inherit the address of a stopped server.
        System.clearProperty("qualadex.api.host");
        mServer.stop();
    }

    /**
     * Posts the fixed credentials to the server's sessions endpoint with java.net.http rather than
     * through the app, so the same request works before and after deletion. It returns the raw
     * response, so callers can check the status code as well as parse the body.
     */
    private HttpResponse<String> signIn() throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(mServer.url() + "/api/v3/sessions"))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("{\"email\":\"ann@example.com\",\"password\":\"secret1\"}")).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    @Test
    public void deletedAccountCanNoLongerSignIn() throws Exception {
        HttpResponse<String> session = signIn();
        assertEquals(200, session.statusCode());
        // The session body is parsed as a UserAsset and written with its own insert operations, so
        // the app finds the user locally, token included, when it deletes the account and when it
        // reloads the user.
        UserAsset user = AssetFactory.createAssetFromResponse(UserAsset.class, session.body());
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, new ArrayList<>(((BaseAsset) user).createInsertDatabaseOperations()));

        // The callback may run on another thread than the test, hence the AtomicReference. Both
        // failed and success store the response, so the wait ends either way and the message
        // assertion shows which one came.
        AtomicReference<Response> done = new AtomicReference<>();
        UserUtils.deleteAccount(mContext, user, new NetworkClient.Callback() {
            @Override
            public void failed(Response response) {
                done.set(response);
            }

            @Override
            public void success(Response response) {
                done.set(response);
            }
        });
        // Polls at most 600 times 50 ms, that is 30 s. Each round idles the main looper so that
        // work posted to the main thread, such as the callback, can run. The loop stops as soon as
        // a response is set.
        for (int i = 0; i < 600 && done.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull("no answer to the delete", done.get());
        assertEquals("Your account has been deleted.", done.get().message);
        // Signing in again with the same credentials must now be refused with 401.
        assertEquals(401, signIn().statusCode());
        // The local user row is still there, but its authentication token is gone.
        assertNull(AssetHelper.loadUser(mContext, user.getId()).getAuthenticationToken());
    }
}
