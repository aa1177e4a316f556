/*
 * Builds its view in code: the answered comment (replies only), a text box, and cancel and post
 * buttons. The mode comes from the edit flag and the discussion's id in the arguments. Post sends
 * the trimmed text through DiscussionHelper.saveDiscussion with this fragment as the network
 * callback. success then dismisses the dialog, and failed lets the user try again.
 */
package com.qualadex.android.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.DiscussionHelper;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

/**
 * Full-screen editor of one comment: a new comment on the discussion's resource, a reply to the
 * discussion, or (edit) the discussion's new text. Posting dismisses it with the result
 * {@code "true"}; closing it dismisses it with none.
 */
public class DiscussionDialogFragment extends SuperDialogFragment implements View.OnClickListener, NetworkClient.Callback {

    private static final String KEY_DISCUSSION = "key_discussion";
    private static final String KEY_EDIT = "key_edit";

    private DiscussionAsset mDiscussionAsset;
    private boolean bEdit;
    private EditText mMessageView;
    private Button mPostButton;

    public static DiscussionDialogFragment newInstance(@NonNull DiscussionAsset discussionAsset, boolean edit) {
        Debug.v("discussion: %d, edit: %b", discussionAsset.getId(), edit);
        Bundle args = new Bundle();
        args.putParcelable(KEY_DISCUSSION, discussionAsset);
        args.putBoolean(KEY_EDIT, edit);
        DiscussionDialogFragment fragment = new DiscussionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDiscussionAsset = requireArguments().getParcelable(KEY_DISCUSSION);
        bEdit = requireArguments().getBoolean(KEY_EDIT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int padding = getResources().getDimensionPixelSize(R.dimen.global_padding_medium_small);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        // A reply shows the comment it answers.
        if (!bEdit && mDiscussionAsset.getId() != 0) {
            TextView parent = new TextView(mContext);
            parent.setText(mDiscussionAsset.getMessage());
            layout.addView(parent);
        }
        mMessageView = new EditText(mContext);
        mMessageView.setMinLines(3);
        if (bEdit) {
            mMessageView.setText(mDiscussionAsset.getMessage());
        }
        layout.addView(mMessageView);

        Button cancel = new Button(mContext);
        // onClick tells the buttons apart by these platform ids; any clicked view other than
        // button2 counts as post.
        cancel.setId(android.R.id.button2);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(this);
        layout.addView(cancel);
        mPostButton = new Button(mContext);
        mPostButton.setId(android.R.id.button1);
        mPostButton.setText(bEdit ? R.string.edit : android.R.string.ok);
        mPostButton.setOnClickListener(this);
        layout.addView(mPostButton);
        mDialogLayout = layout;
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focuses the text box and opens the keyboard as soon as the dialog appears.
        mMessageView.requestFocus();
        Utils.showKeyboard(mContext, mMessageView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == android.R.id.button2) {
            Utils.hideKeyboard(mContext, mMessageView);
            dismissWithResult(null);
            return;
        }
        Editable text = mMessageView.getText();
        // A null text becomes "", and the text is trimmed, so "   " is empty: nothing is sent and
        // the post button stays enabled.
        String message = text == null ? "" : text.toString().trim();
        if (!message.isEmpty()) {
            // Disabled while the request is out so a second tap cannot post twice; only failed
            // turns it back on.
            mPostButton.setEnabled(false);
            DiscussionHelper.saveDiscussion(mContext, mDiscussionAsset, message, bEdit, this);
        }
    }

    @Override
    public void success(Response response) {
        // The callback can arrive after the fragment is no longer added; then it does nothing.
        if (isAdded()) {
            Utils.hideKeyboard(mContext, mMessageView);
            // Passes the string "true" as the result.
            dismissWithResult(Boolean.TRUE.toString());
        }
    }

    @Override
    public void failed(Response response) {
        if (isAdded()) {
            // Re-enables posting and keeps the typed text so the user can retry.
            mPostButton.setEnabled(true);
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
