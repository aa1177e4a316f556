/*
 * Robolectric tests of UserAccountActivity's sign-up, log-in, wrong-password, empty e-mail and
 * password-reset flows, each reached by running SplashActivity into the account screen. setUp
 * reuses SplashActivityTest.seed and start, so every test runs against the same local ApiServer,
 * stored content and single known user, and begins on the welcome screen. The click, type and idle
 * helpers drive the views and the main looper, waitFor polls while network work runs, and dialog
 * and subtitle read whichever CustomDialogFragment appeared. After a successful flow,
 * routeAfterAccount hands the account activity's result back to the launcher to check where it
 * routes next.
 */
package com.qualadex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.R;
import com.qualadex.android.TestContent;
import com.qualadex.android.UserHelper;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.fragment.ResetPasswordFragment;
import com.qualadex.android.fragment.SignInFragment;
import com.qualadex.android.fragment.SignUpFragment;
import com.qualadex.android.fragment.WelcomeFragment;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.ui.ContentSmartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * The account screens reached from the start: the welcome screen's sign-up and log-in, a wrong
 * password, an empty e-mail and the forgot-password mail, against the API server stand-in, which
 * knows Ann (ann@example.com, secret1).
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountActivityTest {

    /**
     * A fresh folder for each test, holding the files that seed writes and the server reads.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final Context mContext = RuntimeEnvironment.getApplication();

    private ApiServer mServer;

    /**
     * Kept so routeAfterAccount can hand the result back to the same launcher that started the
     * account screen.
     */
    private SplashActivity mSplash;

    /**
     * The intent and request code the launcher started, passed back with the result in
     * routeAfterAccount.
     */
    private ShadowActivity.IntentForResult mStarted;

    private UserAccountActivity mAccount;

    /**
     * Runs the launcher into the welcome screen of the account activity it starts.
     */
    @Before
    public void setUp() throws Exception {
        // The same seeding as SplashActivityTest: the server, the host property and the stored app
        // and plan records.
        mServer = SplashActivityTest.seed(mContext, mFolder.getRoot().toPath());
        mSplash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        mStarted = SplashActivityTest.start(mSplash);
        mAccount = Robolectric.buildActivity(UserAccountActivity.class, mStarted.intent).setup().get();
        // Idle so the welcome fragment is committed before the check below.
        idle();
        assertTrue(screen() instanceof WelcomeFragment);
    }

    @After
    public void tearDown() throws InterruptedException {
        // The same order as SplashActivityTest: wait for content sync, then clear the host
        // property, then stop the server.
        TestContent.awaitContentSync();
        System.clearProperty("qualadex.api.host");
        mServer.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while the network thread works, until done holds (at most 30 s). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 600 rounds of 50 ms. It returns silently on timeout, so every caller asserts the
        // outcome itself.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private Fragment screen() {
        return mAccount.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void click(int id) {
        mAccount.findViewById(id).performClick();
        // Idling after each action lets fragment changes and button state catch up before the next
        // step.
        idle();
    }

    private void type(int id, String text) {
        ((TextView) mAccount.findViewById(id)).setText(text);
        // Setting the text and idling lets the screen's field checks run on the new value.
        idle();
    }

    /** The dialog the account screen shows, or null. */
    private CustomDialogFragment dialog() {
        // Returns the first CustomDialogFragment among the manager's fragments, or null when none
        // has been added.
        for (Fragment fragment : mAccount.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomDialogFragment) {
                return (CustomDialogFragment) fragment;
            }
        }
        return null;
    }

    private static String subtitle(CustomDialogFragment dialog) {
        View view = dialog.getDialog().findViewById(R.id.subtitle);
        // The subtitle is either a ContentSmartView, whose text lives in its rendered view, or a
        // plain TextView.
        TextView text = (TextView) (view instanceof ContentSmartView ? ((ContentSmartView) view).getRenderedView() : view);
        return text.getText().toString();
    }

    private UserAsset activeUser() {
        return AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext));
    }

    /**
     * Hands the account activity's result back to the launcher and returns the screen it routes to.
     */
    private Intent routeAfterAccount() throws InterruptedException {
        // Only the result code is passed back; the data intent is null.
        shadowOf(mSplash).receiveResult(mStarted.intent, shadowOf(mAccount).getResultCode(), null);
        // start polls for and takes the next intent the launcher starts.
        return SplashActivityTest.start(mSplash).intent;
    }

    private void logIn(String email, String password) throws InterruptedException {
        // The welcome screen's log_in button opens the sign-in screen, whose own button with the
        // same id submits the form below.
        click(R.id.log_in);
        assertTrue(screen() instanceof SignInFragment);
        type(R.id.email, email);
        type(R.id.password, password);
        click(R.id.log_in);
        // The wait stops on either outcome: success finishes the activity, and failure shows a
        // dialog.
        waitFor(() -> mAccount.isFinishing() || dialog() != null);
    }

    @Test
    public void newUserSignsUpAndIsRoutedHome() throws Exception {
        click(R.id.sign_up);
        assertTrue(screen() instanceof SignUpFragment);
        type(R.id.first_name, "Bea");
        type(R.id.email, "bea@example.com");
        type(R.id.password, "password1");
        click(R.id.create_account);
        waitFor(mAccount::isFinishing);

        assertTrue(mAccount.isFinishing());
        // The result code marks the new account as signed up, as opposed to RESULT_USER_LOGGED_IN.
        assertEquals(UserAccountActivity.RESULT_USER_SIGNED_UP, shadowOf(mAccount).getResultCode());
        UserAsset user = activeUser();
        assertEquals("bea@example.com", user.getEmail());
        assertEquals("Bea", user.getFirstName());
        // The server's reply must leave an authentication token on the stored user.
        assertNotNull(user.getAuthenticationToken());
        assertEquals(HomeWidgetActivity.class.getName(), routeAfterAccount().getComponent().getClassName());
    }

    /** A first name of only spaces counts as empty, so create account cannot be tapped. */
    @Test
    public void blankFirstNameKeepsCreateAccountDisabled() throws Exception {
        click(R.id.sign_up);
        // Three spaces make the field non-empty but blank.
        type(R.id.first_name, "   ");
        type(R.id.email, "bea@example.com");
        type(R.id.password, "password1");

        assertFalse(mAccount.findViewById(R.id.create_account).isEnabled());
    }

    @Test
    public void knownUserLogsInAndIsRoutedHome() throws Exception {
        logIn("ann@example.com", "secret1");

        assertTrue(mAccount.isFinishing());
        assertEquals(UserAccountActivity.RESULT_USER_LOGGED_IN, shadowOf(mAccount).getResultCode());
        UserAsset user = activeUser();
        assertEquals("ann@example.com", user.getEmail());
        assertEquals("Ann", user.getFirstName());
        assertEquals(HomeWidgetActivity.class.getName(), routeAfterAccount().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStoresNoUser() throws Exception {
        logIn("ann@example.com", "wrong-password");

        CustomDialogFragment dialog = dialog();
        assertNotNull("no error shown", dialog);
        // Both the title and the subtitle are compared with resource strings.
        assertEquals(mContext.getString(R.string.ua_message_user_unable_to_signin), dialog.getTitle());
        assertEquals(mContext.getString(R.string.ua_message_email_or_password_is_not_valid), subtitle(dialog));
        assertFalse(mAccount.isFinishing());
        assertTrue(screen() instanceof SignInFragment);
        // No active user is stored after the failed log-in.
        assertNull(activeUser());
    }

    @Test
    public void emptyEmailIsRefusedByTheScreen() throws Exception {
        click(R.id.log_in);
        View email = mAccount.findViewById(R.id.email);
        // Focusing the empty e-mail field and then moving focus to the password field is what
        // marks the e-mail field as required.
        email.requestFocus();
        type(R.id.password, "secret1");
        mAccount.findViewById(R.id.password).requestFocus();
        idle();

        // Leaving the empty field marks it required, and log in cannot be tapped.
        TextInputLayout holder = (TextInputLayout) email.getParent().getParent();
        // String.valueOf because getError returns a CharSequence.
        assertEquals(mContext.getString(R.string.ua_required), String.valueOf(holder.getError()));
        assertFalse(mAccount.findViewById(R.id.log_in).isEnabled());
        // Waits half a second and idles again, to show that no request result or dialog arrives
        // later.
        Thread.sleep(500);
        idle();
        assertNull(dialog());
        assertFalse(mAccount.isFinishing());
        assertNull(activeUser());
    }

    @Test
    public void forgotPasswordSendsTheResetMailForTheEmailTyped() throws Exception {
        click(R.id.log_in);
        click(R.id.forgot_password);
        assertTrue(screen() instanceof ResetPasswordFragment);
        type(R.id.email, "ann@example.com");
        click(R.id.continue_button);
        // Waits until the server's reply has produced a dialog, or up to about 30 s.
        waitFor(() -> dialog() != null);

        // The stand-in answers the mail request only for an address it knows.
        CustomDialogFragment dialog = dialog();
        assertNotNull("no confirmation shown", dialog);
        assertEquals(mContext.getString(R.string.ua_message_email_has_been_sent), subtitle(dialog));

        // OK goes back to the sign-in screen with the address filled in.
        dialog.getDialog().findViewById(R.id.button_positive).performClick();
        // Idle so that dismissing the dialog and returning to the sign-in screen have both run.
        idle();
        assertTrue(screen() instanceof SignInFragment);
        // The e-mail address typed on the reset screen is carried back into the sign-in field.
        assertEquals("ann@example.com", ((TextView) mAccount.findViewById(R.id.email)).getText().toString());
    }
}
