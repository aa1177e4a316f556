/*
 * Shows NoteDialogFragment over a ViewActivity for one flashcard and checks how notes are created,
 * edited and deleted through AssetHelper's note state. setUp stores user 7 as the active user and
 * builds the flashcard from JSON. show opens the dialog with whatever note is stored, and that
 * decides its mode. With no note it has the "Create a note" title and a hidden delete button; with
 * a stored note it has the "View note" title, the note's text and a visible delete button. The
 * listener keeps the last state the dialog reports, and each click idles the main looper so the
 * dialog's work and dismissal finish.
 */
package com.qualadex.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.R;
import com.qualadex.android.activity.ViewActivity;
import com.qualadex.android.model.Asset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.NoteState;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.provider.DatabaseContractHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Taking a note on a flashcard in NoteDialogFragment, shown as CustomCoordinatorLayout's
 * "create_note" action shows it (the screen's name as title, the stored note if any): a new note
 * is stored, an existing one is edited, and a confirmed delete removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteDialogTest {

    private final Application mContext = RuntimeEnvironment.getApplication();

    private FlashcardAsset mFlashcard;

    private ViewActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // commit writes synchronously, so the active user id is in place before the user row and
        // the activity are created.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(DatabaseContractHelper.PREF_ACTIVE_USER_ID, 7).commit();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The user is inserted through the content provider as one batch of the asset's own insert
        // operations.
        Asset user = AssetFactory.createAssetFromResponse(UserAsset.class, "{\"id\":7,\"first_name\":\"Ann\",\"authentication_token\":\"tok\"}");
        operations.addAll(((BaseAsset) user).createInsertDatabaseOperations());
        mContext.getContentResolver().applyBatch(DatabaseContract.AUTHORITY, operations);
        // The flashcard is only parsed here; the tests store and load its note through
        // AssetHelper.
        mFlashcard = (FlashcardAsset) AssetFactory.createAssetFromResponse(FlashcardAsset.class,
                "{\"id\":301,\"question\":\"Who holds the deposit in escrow?\",\"rationale\":\"The escrow agent.\"}");
        mActivity = Robolectric.buildActivity(ViewActivity.class).setup().get();
    }

    /**
     * Shows the dialog as CustomCoordinatorLayout.showNote does.
     */
    private NoteDialogFragment show(AtomicReference<NoteState> updated) {
        NavigationItemAsset screen = new NavigationItemAsset();
        screen.setName("Contracts");
        // The stored note, or null, is passed in, and the screen's name "Contracts" ends up in the
        // title.
        NoteDialogFragment dialog = NoteDialogFragment.newInstance(screen, AssetHelper.loadNoteState(mContext, mFlashcard, null), mFlashcard, null);
        // Every reported update replaces the reference, a null one included.
        dialog.setOnUpdateListener(updated::set);
        dialog.show(mActivity);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void click(NoteDialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void writingANoteStoresIt() {
        AtomicReference<NoteState> updated = new AtomicReference<>();
        NoteDialogFragment dialog = show(updated);
        TextView title = dialog.getDialog().findViewById(R.id.title);
        assertEquals("Create a note for Contracts", title.getText().toString());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.button_delete).getVisibility());
        View submit = dialog.getDialog().findViewById(R.id.button_submit);
        // Submit stays disabled while the input is empty and turns on once it has text.
        assertTrue(!submit.isEnabled());

        ((EditText) dialog.getDialog().findViewById(R.id.text_input)).setText("Escrow: neutral third party");
        assertTrue(submit.isEnabled());
        click(dialog, R.id.button_submit);

        NoteState stored = AssetHelper.loadNoteState(mContext, mFlashcard, null);
        assertNotNull(stored);
        assertEquals("Escrow: neutral third party", stored.getContent());
        assertEquals("Escrow: neutral third party", updated.get().getContent());
        // Submitting also dismisses the dialog, besides storing the note and calling the listener.
        assertTrue(!dialog.isAdded());
    }

    @Test
    public void anExistingNoteIsEditedAndThenDeletedAfterConfirming() {
        // A stored note puts the dialog into its view-and-edit mode.
        AssetHelper.saveState(mContext, AssetHelper.createNoteState(mFlashcard, null, "first draft"));

        NoteDialogFragment dialog = show(new AtomicReference<>());
        assertEquals("View note for Contracts", ((TextView) dialog.getDialog().findViewById(R.id.title)).getText().toString());
        EditText input = dialog.getDialog().findViewById(R.id.text_input);
        assertEquals("first draft", input.getText().toString());
        input.setText("second draft");
        click(dialog, R.id.button_submit);
        assertEquals("second draft", AssetHelper.loadNoteState(mContext, mFlashcard, null).getContent());

        // Primed with the stored note, so a null afterwards shows the listener was called with
        // null rather than never called.
        AtomicReference<NoteState> updated = new AtomicReference<>(AssetHelper.loadNoteState(mContext, mFlashcard, null));
        dialog = show(updated);
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.button_delete).getVisibility());
        click(dialog, R.id.button_delete);
        // The loop keeps the last CustomDialogFragment among the activity's fragments, the
        // confirmation that the delete button opened.
        CustomDialogFragment confirmation = null;
        for (Fragment f : mActivity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomDialogFragment) {
                confirmation = (CustomDialogFragment) f;
            }
        }
        assertNotNull("the delete confirmation shows", confirmation);
        // The confirmation's "Delete" is its negative button.
        confirmation.getDialog().findViewById(R.id.button_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming removes the stored note and reports null to the listener.
        assertNull(AssetHelper.loadNoteState(mContext, mFlashcard, null));
        assertNull("the caller is told the note is gone", updated.get());
    }
}
