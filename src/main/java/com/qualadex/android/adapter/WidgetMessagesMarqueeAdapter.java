/*
 * Shows each message's image in a list and opens the message when its item is tapped.
 * refreshMessages swaps in a new list and refreshes every item. Each bind reads the message at the
 * holder's adapter position, loads its image and attaches a click listener carrying the holder and
 * the message. handleMessageClick forwards to openMessage, which passes the message and the
 * viewed-message event id to FentetecHelper.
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

import com.qualadex.android.R;
import com.qualadex.android.FentetecHelper;
import com.fentetec.mobile.sdk.model.Message;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the graphics of Fentetec messages and opens a message when its item is clicked.
 */
public class WidgetMessagesMarqueeAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Starts empty, so the count is zero before the first refresh; refreshMessages replaces it
     * with the list it is given.
     */
    private ArrayList<Message> mMessages = new ArrayList<>();

    public WidgetMessagesMarqueeAdapter(@NonNull Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast holds.
        MessageHolder messageHolder = (MessageHolder) holder;
        messageHolder.bind();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.dashboard_widget_message, parent, false));
    }

    public void refreshMessages(@NonNull ArrayList<Message> messages) {
        mMessages = messages;
        notifyDataSetChanged();
    }

    class MessageHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {

        ImageView mMessageGraphic;

        private MessageHolder(View itemView) {
            super(itemView);
            mMessageGraphic = itemView.findViewById(R.id.message_graphic);
        }

        @Override
        public void bind() {
            // Uses the holder's own binding position, because bind takes no position argument.
            Message message = mMessages.get(getBindingAdapterPosition());
            // Cancelling the pending load and clearing the drawable stops a recycled item from
            // showing an earlier message's image.
            Picasso.get().cancelRequest(mMessageGraphic);
            mMessageGraphic.setImageDrawable(null);
            String imageURL = message.getImageURL();
            if (!TextUtils.isEmpty(imageURL)) {
                Picasso.get().load(imageURL).into(mMessageGraphic);
            }

            // Setup click listeners.
            itemView.setOnClickListener(new MessageMarqueeClickListener(this, message));
        }

        /**
         * Static bridge into the holder's private openMessage.
         */
        public static void handleMessageClick(
                MessageHolder holder,
                Message message,
                View view) {
            holder.openMessage(message, view);
        }

        private void openMessage(Message message, View view) {
            FentetecHelper.openMessage(mContext, message, R.string.event_viewed_fentetec_message);
        }
    }
}
