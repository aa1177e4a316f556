/*
 * Footer row under a flashcard's comments that offers to show all of them when the list is
 * expanded but only part of it is visible. Clicking raises the shared
 * DiscussionData.numVisibleComments to the total and tells the adapter to insert the missing rows
 * at the footer's position, pushing the footer down.
 */
package com.qualadex.android.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.DiscussionLoader;

public class FlashcardFooterHolder extends BaseViewHolder {

	private final Button viewAllComments;

	public FlashcardFooterHolder(@NonNull Context context, @NonNull ViewGroup parent, @NonNull ViewHolderAdapterNotifier viewHolderAdapterNotifier) {
		this(LayoutInflater.from(context).inflate(R.layout.flashcard_footer, parent, false), viewHolderAdapterNotifier);
	}

	private FlashcardFooterHolder(@NonNull View itemView, @NonNull ViewHolderAdapterNotifier viewHolderAdapterNotifier) {
		super(itemView, viewHolderAdapterNotifier);

		viewAllComments = itemView.findViewById(R.id.view_all_comments);
	}

	@Override
	public <T> void bindAsset(@NonNull Context context, @NonNull T asset) {
		DiscussionLoader.DiscussionData data = (DiscussionLoader.DiscussionData) asset;

		if (null == data) return;

		int totalComments = data.discussionAssets.size();

		// Hidden when collapsed or when every comment is already shown; for example 5 comments
		// with 5 visible hides the button.
		if (!data.isExpanded || data.numVisibleComments >= totalComments) {
			viewAllComments.setVisibility(View.GONE);
			return;
		}

		viewAllComments.setText(context.getString(R.string.view_all_x_comments, totalComments));
		viewAllComments.setVisibility(View.VISIBLE);
		viewAllComments.setOnClickListener(view -> {
			// Example: 10 comments, 3 visible, footer at 8: 7 rows are inserted at 8 to 14, the
			// footer moves to 15 and is refreshed, and with all 10 visible it hides its button.
			// The total is the count captured at bind time.
			int addedComments = totalComments - data.numVisibleComments;
			data.numVisibleComments = totalComments;
			int position = getAdapterPosition();
			mViewHolderAdapterNotifier.adapterItemRangeInserted(position, addedComments);
			mViewHolderAdapterNotifier.adapterItemChanged(position + addedComments);

			Analytics.getInstance().trackEvent(
					R.string.event_viewed_all_comments,
					Utils.getFlashcardEventProperties(context, data.flashcardAsset)
			);
		});

	}
}
