/*
 * Binds one comment or reply in a discussion list and handles its actions. Each bind resets the
 * views it touches, because holders are recycled between top-level comments and replies and
 * between the active user's comments and other people's. Top-level rows with replies expand or
 * collapse them by flipping DiscussionAsset.isExpanded and notifying the adapter. The overflow
 * menu offers edit and delete for the user's own comment, or a report e-mail for anyone else's.
 * Edit, reply and a successful delete all report back through the same dismiss listener.
 */
package com.qualadex.android.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.dialog.DiscussionDialogFragment;
import com.qualadex.android.dialog.SuperDialogFragment;
import com.qualadex.android.model.App;
import com.qualadex.android.model.DiscussionAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;

import java.util.Locale;

public class DiscussionItemHolder extends BaseViewHolder {

	private final TextView name;
	private final TextView time;
	private final ImageView moreOptions;
	private final TextView message;
	private final TextView reply;
	private final TextView numReplies;
	private final View userBg;
	private final View dividerLine;
	private SuperDialogFragment.OnDismissListener dialogDismissListener;

	public DiscussionItemHolder(@NonNull Context context, @NonNull ViewGroup parent, @NonNull ViewHolderAdapterNotifier viewHolderAdapterNotifier,
								@NonNull SuperDialogFragment.OnDismissListener dialogDismissListener) {
		this(LayoutInflater.from(context).inflate(R.layout.discussion_item, parent, false), viewHolderAdapterNotifier);
		this.dialogDismissListener = dialogDismissListener;
	}

	private DiscussionItemHolder(@NonNull View itemView, @NonNull ViewHolderAdapterNotifier viewHolderAdapterNotifier) {
		super(itemView, viewHolderAdapterNotifier);

		name = itemView.findViewById(R.id.name);
		time = itemView.findViewById(R.id.time);
		moreOptions = itemView.findViewById(R.id.more_options);
		message = itemView.findViewById(R.id.message);
		reply = itemView.findViewById(R.id.reply);
		numReplies = itemView.findViewById(R.id.number_replies);
		userBg = itemView.findViewById(R.id.user_bg);
		dividerLine = itemView.findViewById(R.id.sub_level_divider_line);
	}

	@Override
	public <T> void bindAsset(@NonNull Context context, @NonNull T asset) {
		DiscussionAsset discussionAsset = (DiscussionAsset) asset;

		// A null asset returns at once, leaving the views as the previous bind left them.
		if (discussionAsset == null) return;

		// Based on user
		if (discussionAsset.getUserId() == UserHelper.getActiveUser(context)) {
			// The active user's own comments get a full-opacity name, the highlight background and
			// the primary divider color; others get a name at 55% opacity, no background and the
			// tertiary color.
			name.setAlpha(1F);
			userBg.setVisibility(View.VISIBLE);
			dividerLine.setBackgroundResource(R.color.primary);
		} else {
			name.setAlpha(0.55F);
			userBg.setVisibility(View.GONE);
			dividerLine.setBackgroundResource(R.color.text_tertiary);
		}

		String displayName = discussionAsset.getDisplayName();
		name.setText(displayName);
		// An empty or null display name hides the view instead of leaving a blank line.
		name.setVisibility(!TextUtils.isEmpty(displayName) ? View.VISIBLE : View.GONE);

		String relativeTime = Utils.getTimeRelativeToNow(context, discussionAsset.getCreatedAt());
		// The relative time is wrapped in the bullet_time string before display.
		time.setText(context.getString(R.string.bullet_time, relativeTime));
		message.setText(discussionAsset.getMessage());

		// Replaced on each bind, so the menu always acts on the asset currently bound.
		moreOptions.setOnClickListener(view -> showMoreOptionsMenu(context, view, discussionAsset));

		// Both branches set the reply button, reply count, divider and row click listener, so a
		// recycled holder never keeps the other kind's state.
		if (discussionAsset.isTopLevel) {
			renderTopLevelComment(context, discussionAsset);
		} else {
			renderReply();
		}

	}

	/**
	 * Inflates both option groups but shows only one: the edit and delete group when the comment's
	 * user id matches the active user, otherwise the peer group with report.
	 */
	private void showMoreOptionsMenu(@NonNull Context context, @NonNull View anchorView, @NonNull DiscussionAsset discussionAsset) {
		PopupMenu popup = new PopupMenu(context, anchorView);
		Menu menu = popup.getMenu();
		popup.getMenuInflater().inflate(R.menu.menu_discussions_more_options, menu);

		boolean userCanEdit = discussionAsset.getUserId() == UserHelper.getActiveUser(context);
		menu.setGroupVisible(userCanEdit ? R.id.user_comment_options : R.id.peer_options, true);
		popup.setOnMenuItemClickListener(item -> {
			// Returns true for each handled item and false for any other id, leaving that item to
			// the popup's default handling.
			switch (item.getItemId()) {
				case R.id.edit:
					openCommentDialog(context, discussionAsset, true);
					return true;
				case R.id.delete:
					deleteComment(context, discussionAsset);
					return true;
				case R.id.report:
					String reportedMessage = AssetHelper.loadProductVar(
							context,
							context.getString(R.string.comment_reported_message),
							context.getString(R.string.report_comment)
					);
					// The body is HTML: the configurable message, the reported comment in quotes,
					// a prompt for additional info, two line breaks, then app and device details.
					reportedMessage = String.format(Locale.getDefault(),
							"<p>%s</p>" + // configurable message
									"<p>\"%s\"</p>" + // discussion item message
									"<p>%s</p><br><br>" +
									"%s", // app and device info
							reportedMessage,
							discussionAsset.getMessage(),
							context.getString(R.string.include_additional_info),
							Utils.getAppAndDeviceInfo(context));
					// The subject carries the product name and the comment id; the context must be
					// an Activity for the e-mail intent builder.
					new Utils.SupportEmailIntentBuilder((Activity) context)
							.setSubject(context.getString(
									R.string.comment_reported,
									App.getInstance(context).getProductName(),
									discussionAsset.getId()
							))
							.setBody(reportedMessage)
							.startIntent();

					Analytics.getInstance().trackEvent(
							R.string.event_report_user_comment,
							Utils.getFlashcardEventProperties(context, discussionAsset.flashcardAsset)
					);

					return true;
			}
			return false;
		});
		popup.show();
	}

	/**
	 * Top-level comments get a medium font, no divider and a reply button that opens the dialog
	 * for this comment in non-edit mode.
	 */
	private void renderTopLevelComment(@NonNull Context context, DiscussionAsset discussionAsset) {
		message.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
		dividerLine.setVisibility(View.GONE);
		reply.setVisibility(View.VISIBLE);
		reply.setOnClickListener(view -> openCommentDialog(context, discussionAsset, false));

		int replyCount = discussionAsset.replies.size();
		if (replyCount > 0) {
			numReplies.setVisibility(View.VISIBLE);
			numReplies.setText(context.getString(replyCount == 1 ? R.string.x_reply : R.string.x_replies, replyCount));
			// Only rows with replies are clickable; the adapter position is looked up at click
			// time because inserting or removing rows above shifts it.
			itemView.setOnClickListener(view -> toggleDiscussion(context, discussionAsset, getAdapterPosition()));
		} else {
			numReplies.setVisibility(View.GONE);
			itemView.setOnClickListener(null);
		}
	}

	/**
	 * Clears each listener and control the top-level path sets, so a holder reused from a
	 * top-level comment keeps none of its click actions.
	 */
	private void renderReply() {
		message.setTypeface(null, Typeface.NORMAL);
		dividerLine.setVisibility(View.VISIBLE);
		reply.setVisibility(View.GONE);
		reply.setOnClickListener(null);
		numReplies.setVisibility(View.GONE);
		itemView.setOnClickListener(null);
	}

	/**
	 * The flag is true for the edit menu item and false for the reply button; the context must be
	 * a FragmentActivity for the cast.
	 */
	private void openCommentDialog(@NonNull Context context, DiscussionAsset discussionAsset, boolean editDiscussionAsset) {
		DiscussionDialogFragment dialogFragment = DiscussionDialogFragment.newInstance(discussionAsset, editDiscussionAsset);
		dialogFragment.setOnDismissListener(dialogDismissListener);
		dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), DiscussionDialogFragment.class.getSimpleName());
	}

	private void toggleDiscussion(@NonNull Context context, @NonNull DiscussionAsset discussionAsset, int position) {
		Debug.v("position: %d, isTopLevel: %b, isExpanded: %b", position, discussionAsset.isTopLevel, discussionAsset.isExpanded);

		// The flag flips first, then the same reply count drives the insert or the remove.
		// Example: a comment at 5 with 3 replies inserts rows 6 to 8 on expand and removes that
		// same range on collapse.
		discussionAsset.isExpanded = !discussionAsset.isExpanded;
		int replyCount = discussionAsset.replies.size();

		if (discussionAsset.isExpanded) {
			// insert
			Debug.v("Inserting items");
			mViewHolderAdapterNotifier.adapterItemRangeInserted(position + 1, replyCount);

			// Only expanding is tracked in analytics; collapsing logs nothing.
			Analytics.getInstance().trackEvent(
					R.string.event_viewed_replies,
					Utils.getFlashcardEventProperties(context, discussionAsset.flashcardAsset)
			);
		} else {
			// remove
			Debug.v("Removing items");
			mViewHolderAdapterNotifier.adapterItemRangeRemoved(position + 1, replyCount);
		}

		// The comment's own row is refreshed in both cases so its state rebinds.
		mViewHolderAdapterNotifier.adapterItemChanged(position);
	}

	private void deleteComment(@NonNull Context context, @NonNull DiscussionAsset discussionAsset) {
		// Without a stored active user nothing is sent and no message is shown.
		UserAsset userAsset = AssetHelper.loadUser(context, UserHelper.getActiveUser(context));

		if (null != userAsset) {
			// The URL is the API base, then the path from DiscussionAsset's @Api annotation, then
			// the comment id; getAnnotation returns null without that annotation, so
			// DiscussionAsset must keep it.
			Uri.Builder uriBuilder = Uri.parse("https://api.example/api/v3").buildUpon()
					.appendEncodedPath(DiscussionAsset.class.getAnnotation(Api.class).path());
			uriBuilder.appendEncodedPath(String.valueOf(discussionAsset.getId()));

			new NetworkClient.Builder(context)
					.setUrl(uriBuilder.toString())
					.setMethod(NetworkClient.Method.DELETE)
					.setUserAsset(userAsset)
					.setCallback(new NetworkClient.Callback() {
						@Override
						public void failed(Response response) {
							Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

						}

						@Override
						public void success(Response response) {
							Toast.makeText(context, R.string.comment_deleted, Toast.LENGTH_SHORT).show();
							// Success calls the dialog dismiss listener with the string "true",
							// the same listener the comment dialogs report through.
							dialogDismissListener.onDismiss(Boolean.TRUE.toString());
						}
					})
					.buildAndExecute();
		}
	}

}
