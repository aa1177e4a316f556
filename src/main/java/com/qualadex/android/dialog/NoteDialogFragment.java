package com.qualadex.android.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.NoteState;
import com.qualadex.android.model.Syncable;

import java.util.HashMap;

/**
 * Dialog for creating, viewing, editing and deleting a note.
 */
public class NoteDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The four argument keys are read back in onCreate; a key written without a matching read
     * there leaves its field unset.
     */
    private static final String KEY_NOTE_STATE = "key_note_state";
    private static final String KEY_NOTABLE_ASSET = "key_notable_asset";
    private static final String KEY_CONTEXT_ASSET = "key_context_asset";

    /**
     * A listener that is notified when a note has been updated. The listener is notified when the dialog is closed.
     */
    public interface OnUpdateListener {
        /**
         * A note was created, edited, or deleted.
         *
         * @param noteState Resulting note state, or null once the note is deleted
         */
        void onUpdate(@Nullable NoteState noteState);
    }

    // The existing state to view/edit, or null if the user wants to create a new note
    private NoteState mNoteState;

    // The asset that corresponds to the actual note
    private Syncable mNotableAsset;

    // The asset that provides contextual information for notes
    private Syncable mContextAsset;

    private ImageView mClosetButton;
    private ImageView mDeleteButton;
    private TextView mTitleText;
    private EditText mInputText;
    private Button mSubmitButton;

    private OnUpdateListener mOnUpdateListener;

    /**
     * Close the current dialog fragment.
     */
    private void close() {
        Debug.v();

        // This runs on every close path, including the plain close button, so the listener is
        // called even when nothing changed. It receives whatever mNoteState holds at that moment.
        if (mOnUpdateListener != null) {
            mOnUpdateListener.onUpdate(mNoteState);
        }

        // Unlike dismiss(), this does not throw if the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    /**
     * Show a confirmation dialog before allowing the user to delete a note.
     */
    private void delete() {
        Debug.v();

        // Deletion happens only through the confirmation's delete button. Cancel closes the
        // confirmation and leaves this dialog open.
        new CustomDialogFragment.Builder(mContext)
                .setIcon(R.drawable.ic_alert)
                .setIconHeight(R.dimen.dialog_ic_alert_height)
                .setSubTitle(R.string.delete_note_confirmation)
                .setNegativeButton(R.string.delete, this::confirmDelete)
                .setNeutralButton(android.R.string.cancel, null)
                .create().show();
    }

    /**
     * Performs note deletion after confirming actions with user.
     *
     * @param dialogInterface Dialog interface
     * @param which           Which
     */
    private void confirmDelete(final DialogInterface dialogInterface, final int which) {
        Debug.v();

        // mNoteState is non-null here because the delete button that leads here is visible only
        // when an existing note was passed in.
        final long now = System.currentTimeMillis();

        // Both the timestamp and the deleted flag must be set before saveState below, which writes
        // the state as it stands.
        mNoteState.setUpdatedAt(now);
        mNoteState.setDeleted(true);

        // Mark the note as deleted and save it
        AssetHelper.saveState(mContext, mNoteState);

        // Clear the reference to the deleted note state
        mNoteState = null;

        // Log the analytics for the note deletion
        HashMap<String, String> properties = new HashMap<>();
        // Analytics reads only the notable asset, so clearing mNoteState above does not affect it.
        properties.put(getString(R.string.property_asset_id), String.valueOf(mNotableAsset.getId()));
        properties.put(getString(R.string.property_asset_type), mNotableAsset.getType());
        Analytics.getInstance().trackEvent(R.string.event_deleted_note, properties);

        close();
    }

    /**
     * An input element received or lost focus.
     *
     * @param focusedView The focused view
     * @param hasFocus Received or lost focus
     */
    void onInputFocusChanged(final View focusedView, final boolean hasFocus) {
        // Only show the cursor while the input has focus
        mInputText.setCursorVisible(hasFocus);
    }

    /**
     * Factory method used to get a new instance of this fragment type.
     *
     * @param navigationItemAsset Navigation item asset
     * @param noteState Current note state (null if none exists)
     * @param notableAsset Notable asset
     * @param contextAsset Context asset
     * @param <T> Asset type
     * @return The fragment instance with its data set, but not displayed.
     */
    public static <T extends Syncable> NoteDialogFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset,
                                                                      @Nullable NoteState noteState,
                                                                      @Nullable T notableAsset,
                                                                      @Nullable T contextAsset) {
        Debug.v();

        final NoteDialogFragment noteDialogFragment = new NoteDialogFragment();

        Bundle args = new Bundle();
        // This key is a literal rather than one of the constants above. onCreateView reads
        // mNavigationItemAsset for the title, so the key has to match the one that field is read
        // from.
        args.putParcelable("key_navigation_item", navigationItemAsset);
        args.putParcelable(KEY_NOTE_STATE, noteState);
        // A non-null asset must also implement Parcelable, or this cast throws ClassCastException.
        // A null asset passes through and is read back as null.
        args.putParcelable(KEY_NOTABLE_ASSET, (Parcelable) notableAsset);
        args.putParcelable(KEY_CONTEXT_ASSET, (Parcelable) contextAsset);

        noteDialogFragment.setArguments(args);

        return noteDialogFragment;
    }

    /**
     * Save (create/update) a note.
     */
    private void save() {
        Debug.v();

        // Submit is enabled only for non-empty text, but whitespace-only text passes
        // TextUtils.isEmpty and is saved as is.
        final String content = mInputText.getText().toString();

        final HashMap<String, String> properties = new HashMap<>();
        // Saving and deleting both read the notable asset's id and type, so a notable asset must
        // have been supplied.
        properties.put(getString(R.string.property_asset_id), String.valueOf(mNotableAsset.getId()));
        properties.put(getString(R.string.property_asset_type), mNotableAsset.getType());

        // A null state means create mode. After creation, mNoteState holds the new state, which
        // close passes to the listener.
        if (mNoteState == null) {
            // Use our helper to create the note state instance
            mNoteState = AssetHelper.createNoteState(mNotableAsset, mContextAsset, content);

            // Log the analytics for the note creation
            Analytics.getInstance().trackEvent(R.string.event_created_note, properties);
        }
        else {
            final long now = System.currentTimeMillis();

            // Update mutable note state properties
            mNoteState.setUpdatedAt(now);
            mNoteState.setContent(content);

            // Log the analytics for the note edit
            Analytics.getInstance().trackEvent(R.string.event_edited_note, properties);
        }

        // State was created or updated, so save it
        AssetHelper.saveState(mContext, mNoteState);

        close();
    }

    /**
     * Sets the soft input mode for the dialog's window.
     */
    private void setSoftInputModeResize() {
        Debug.v();

        // The dialog or its window can be null when this is called from onCreateView. In that case
        // this is a no-op, and the call posted in onResume applies the mode.
        final Dialog dialog = getDialog();

        if (dialog != null) {
            final Window window = dialog.getWindow();

            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    /***********************************************************************************************
     * Click Handlers
     **********************************************************************************************/

    @Override
    public void onClick(View view) {
        Debug.v();

        // The keyboard is hidden for every button before acting, so it is gone before the
        // confirmation dialog appears or the dialog closes.
        Utils.hideKeyboard(mContext, mInputText);

        switch (view.getId()) {
            case R.id.button_delete:
                delete();
                break;

            case R.id.button_submit:
                save();
                break;

            case R.id.close:
                // Only the close button logs a dismissal; the save and delete paths log their own
                // events instead.
                Analytics.getInstance().trackEvent(R.string.event_dismissed_notes_screen);
                close();
                break;

            default:
                break;
        }
    }

    /***********************************************************************************************
     * Lifecycle Callbacks
     **********************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        Bundle args = getArguments();
        if (args != null) {
            // A missing key yields null, which puts the dialog in create mode.
            mNoteState = args.getParcelable(KEY_NOTE_STATE);
            mNotableAsset = (Syncable) args.getParcelable(KEY_NOTABLE_ASSET);
            mContextAsset = (Syncable) args.getParcelable(KEY_CONTEXT_ASSET);
        }

        // This is logged in onCreate, so it fires again each time the fragment is recreated, for
        // example after a rotation.
        Analytics.getInstance().trackEvent(R.string.event_viewed_notes_screen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Debug.v();

        mDialogLayout = inflater.inflate(R.layout.fragment_note, container, false);

        // Keep the initial focus away from the text input
        mDialogLayout.findViewById(R.id.bottom_bar).requestFocus();

        mClosetButton = mDialogLayout.findViewById(R.id.close);
        mClosetButton.setOnClickListener(this);
        mTitleText = mDialogLayout.findViewById(R.id.title);
        mSubmitButton = mDialogLayout.findViewById(R.id.button_submit);
        mSubmitButton.setOnClickListener(this);
        mDeleteButton = mDialogLayout.findViewById(R.id.button_delete);
        mDeleteButton.setOnClickListener(this);
        mInputText = mDialogLayout.findViewById(R.id.text_input);

        // Show the cursor only while the input text has focus
        mInputText.setOnFocusChangeListener(this::onInputFocusChanged);
        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No-op
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any single character, including a space, is enough to enable submit.
                mSubmitButton.setEnabled(!TextUtils.isEmpty(editable.toString()));
            }
        });

        if (mNoteState == null) {
            mTitleText.setText(mContext.getString(R.string.create_a_note_for_x, mNavigationItemAsset.getName()));
            // A new note gets no delete button, which keeps confirmDelete from running without a
            // state.
            mDeleteButton.setVisibility(View.GONE);
        }
        else {
            mTitleText.setText(mContext.getString(R.string.view_note_for_x, mNavigationItemAsset.getName()));
            mDeleteButton.setVisibility(View.VISIBLE);
            mInputText.setText(mNoteState.getContent());
        }

        // Resize the dialog when the soft keyboard is shown
        setSoftInputModeResize();

        // The focus listener reacts only to changes, and focus starts on the bottom bar, so the
        // cursor has to be hidden explicitly at first.
        mInputText.setCursorVisible(false);

        // This must come after setText above. That call triggers afterTextChanged and enables the
        // button, so disabling it here keeps an existing note from being resubmitted until the
        // user edits it.
        mSubmitButton.setEnabled(false);

        return mDialogLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();

        // Apply the soft input mode once the layout has been attached
        mDialogLayout.post(this::setSoftInputModeResize);
    }

    /**
     * Sets an {@link OnUpdateListener} listener for this fragment to inform after a note has been updated.
     *
     * @param listener The listener.
     */
    public void setOnUpdateListener(@NonNull OnUpdateListener listener) {
        Debug.v();

        mOnUpdateListener = listener;
    }
}
