/*
 * View holder for the header row of a flashcard's comment list, showing the comment count and,
 * while expanded, an add-comment button. Clicking the row flips the shared
 * DiscussionData.isExpanded flag and tells the adapter which rows appeared below the header or
 * vanished from it. All adapter notifications are given relative to the header's own position.
 */
package com.qualadex.android.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.DiscussionDialogFragment;
import com.qualadex.android.dialog.SuperDialogFragment;
import com.qualadex.android.loader.DiscussionLoader;
import com.qualadex.android.model.DiscussionAsset;

public class DiscussionHeaderHolder extends BaseViewHolder {

	private final TextView commentCount;
	private final ImageView toggleArrow;
	private final TextView addComment;
	/**
	 * Not final because the public constructor can only assign it after delegating to the private
	 * one.
	 */
	private SuperDialogFragment.OnDismissListener dialogDismissListener;

	public DiscussionHeaderHolder(@NonNull Context context, @NonNull ViewGroup parent, @NonNull ViewHolderAdapterNotifier viewHolderAdapterNotifier,
								  @NonNull SuperDialogFragment.OnDismissListener dialogDismissListener) {
		// attachToRoot is false: the parent supplies only layout params, and the RecyclerView
		// attaches the view itself.
		this(LayoutInflater.from(context).inflate(R.layout.discussion_header, parent, false), viewHolderAdapterNotifier);
		this.dialogDismissListener = dialogDismissListener;
	}

	private DiscussionHeaderHolder(@NonNull View itemView, @NonNull ViewHolderAdapterNotifier viewHolderAdapterNotifier) {
		super(itemView, viewHolderAdapterNotifier);

		commentCount = itemView.findViewById(R.id.comment_count);
		toggleArrow = itemView.findViewById(R.id.toggle_arrow);
		addComment = itemView.findViewById(R.id.add_comment);
	}

	@Override
	public <T> void bindAsset(@NonNull Context context, @NonNull T asset) {
		DiscussionLoader.DiscussionData data = (DiscussionLoader.DiscussionData) asset;

		int count = data.discussionAssets.size();
		// Picks the singular string only for exactly one comment; zero uses the plural x_comments
		// form.
		commentCount.setText(context.getString(count == 1 ? R.string.x_comment : R.string.x_comments, count));
		// The arrow sits at 0 degrees when expanded and is turned over to 180 when collapsed; the
		// add button shows only while expanded.
		toggleArrow.setRotation(data.isExpanded ? 0F : 180F);
		addComment.setVisibility(data.isExpanded ? View.VISIBLE : View.GONE);

		// Creates a fresh comment aimed at this flashcard and opens the dialog in non-edit mode
		// (false); the context must be a FragmentActivity or the cast fails.
		addComment.setOnClickListener(view -> {
			DiscussionAsset discussionAsset = new DiscussionAsset();
			discussionAsset.setResourceType("flashcard");
			discussionAsset.setResourceId(data.flashcardAsset.getId());
			discussionAsset.flashcardAsset = data.flashcardAsset;
			DiscussionDialogFragment dialogFragment = DiscussionDialogFragment.newInstance(discussionAsset, false);
			dialogFragment.setOnDismissListener(dialogDismissListener);
			dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), DiscussionDialogFragment.class.getSimpleName());
		});

		itemView.setOnClickListener(view -> {
			// Position is read at click time, not bind time, because rows above may have been
			// inserted or removed since binding. The visible count is taken before the flag flips.
			int position = getAdapterPosition();
			int itemCount = data.getVisibleCommentsCount();

			data.isExpanded = !data.isExpanded;

			// Example with the header at 3 and 2 visible comments: expanding inserts rows 4 and 5
			// and refreshes row 6, the row now following them; collapsing removes rows 4 and 5 and
			// refreshes row 4, whatever moved up under the header.
			if (data.isExpanded) {
				mViewHolderAdapterNotifier.adapterItemRangeInserted(position + 1, itemCount);
				mViewHolderAdapterNotifier.adapterItemChanged(position + 1 + itemCount);
			} else {
				mViewHolderAdapterNotifier.adapterItemRangeRemoved(position + 1, itemCount);
				mViewHolderAdapterNotifier.adapterItemChanged(position + 1);
			}
			// The header itself is refreshed so its arrow, count and add button rebind to the new
			// state.
			mViewHolderAdapterNotifier.adapterItemChanged(position);

			Analytics.getInstance().trackEvent(
					R.string.event_hide_show_comments,
					Utils.getFlashcardEventProperties(context, data.flashcardAsset));
		});

	}

}
