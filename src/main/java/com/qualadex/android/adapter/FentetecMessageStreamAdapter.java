/*
 * Shows the messaging SDK's messages as a list of pictures, and tapping a row opens its message.
 * The adapter owns its own copy of the messages, which updateMessages replaces wholesale.
 * onItemDismiss removes a swiped row and shows a snackbar. The snackbar's action is built from the
 * adapter, the old position, the message and the list view. The static handleMessageClick uses
 * those to put the message back at its old index.
 */
package com.qualadex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentetec.mobile.sdk.model.Message;
import com.google.android.material.snackbar.Snackbar;
import com.qualadex.android.Debug;
import com.qualadex.android.FentetecHelper;
import com.qualadex.android.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The in-app messages of the message stream, one picture each; a tap opens the message. A swiped
 * message leaves the list, with an undo on the snackbar that puts it back.
 */
public class FentetecMessageStreamAdapter extends RecyclerView.Adapter<FentetecMessageStreamAdapter.MessageViewHolder> {

    private final LayoutInflater mLayoutInflater;
    /**
     * This list is owned by the adapter: updateMessages copies the given messages into it rather
     * than keeping the caller's list.
     */
    private final ArrayList<Message> mMessages = new ArrayList<>();

    public FentetecMessageStreamAdapter(@NonNull Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * The snackbar's undo: puts the swiped message back where it was and shows it.
     */
    public static void handleMessageClick(@NonNull FentetecMessageStreamAdapter adapter, int position, @NonNull Message message,
                                          @NonNull RecyclerView recyclerView, @NonNull View view) {
        Debug.v("position: %d", position);

        // The index is clamped because the list may have shrunk since the swipe. For example, with
        // 2 messages left, an old position of 4 becomes 2, the end of the list.
        int restoredPosition = Math.min(position, adapter.mMessages.size());
        adapter.mMessages.add(restoredPosition, message);
        adapter.notifyItemInserted(restoredPosition);
        // Scrolls so that the restored row is on screen where the user can see it come back.
        recyclerView.scrollToPosition(restoredPosition);
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    public boolean hasMessages() {
        return !mMessages.isEmpty();
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageViewHolder(mLayoutInflater.inflate(R.layout.dashboard_widget_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        holder.bind(mMessages.get(position));
    }

    /**
     * Takes the swiped message out of the list and offers to undo it.
     */
    public void onItemDismiss(int position, @NonNull RecyclerView recyclerView, @NonNull View coordinatorLayout) {
        // Stale positions, such as NO_POSITION (-1) from a row that is already gone, are ignored.
        if (position < 0 || position >= mMessages.size()) {
            return;
        }
        // Both the removed message and its position are passed to the snackbar action, because the
        // undo needs them.
        Message message = mMessages.remove(position);
        notifyItemRemoved(position);

        // Until the user taps undo, the removed message lives only in this action's listener.
        Snackbar.make(coordinatorLayout, R.string.message_removed, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, new MessageStreamClickListener(this, position, message, recyclerView))
                .show();
    }

    public void updateMessages(@NonNull ArrayList<Message> messages) {
        mMessages.clear();
        mMessages.addAll(messages);
        // A full refresh, because the whole list content may differ.
        notifyDataSetChanged();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mMessageGraphic;

        MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            mMessageGraphic = itemView.findViewById(R.id.message_graphic);
        }

        void bind(@NonNull Message message) {
            // Any pending load and the old picture are cleared first, so a message without an
            // image shows nothing rather than the previous message's picture.
            Picasso.get().cancelRequest(mMessageGraphic);
            mMessageGraphic.setImageDrawable(null);
            // The title becomes the content description, since the row shows only a picture.
            mMessageGraphic.setContentDescription(message.getTitle());
            if (!TextUtils.isEmpty(message.getImageURL())) {
                Picasso.get().load(message.getImageURL()).into(mMessageGraphic);
            }
            // A new listener on each bind ties the tap to the row's current message.
            itemView.setOnClickListener(new MessageViewClickListener(this, message));
        }

        /**
         * Opens the message.
         */
        public static void handleMessageClick(@NonNull MessageViewHolder holder, @NonNull Message message, @NonNull View view) {
            // Takes the context from the row's view, so opening needs no reference to the adapter.
            FentetecHelper.openMessage(holder.itemView.getContext(), message, R.string.event_viewed_fentetec_message);
        }
    }
}
