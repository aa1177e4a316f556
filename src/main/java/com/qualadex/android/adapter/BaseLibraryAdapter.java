/*
 * Shared base for the library RecyclerView adapters. It loads attachment and topic preview images
 * with Picasso, estimates a topic's reading time, maps row positions through the current sort
 * order, opens the sort dialog and launches an asset while logging analytics. mSelectedSortType is
 * the shared state: getTaggableAtPosition reads it, and onSortButtonClicked changes it and then
 * rebinds every row after the header. The constructor casts the context to BaseActivity, so the
 * adapter must be created with such an activity.
 */
package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.FragmentFactory;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.LibraryFilterDialogFragment;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.model.Taggable;
import com.qualadex.android.model.TopicAsset;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public abstract class BaseLibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids for subclasses: one header row versus asset rows.
     */
    static final int ITEM_TYPE_HEADER = 0;
    static final int ITEM_TYPE_ASSET = 1;

    /**
     * Sort choices in dialog order. An option's index is what the filter dialog receives as the
     * current selection and what it returns on dismiss, so this order and those indices must
     * agree.
     */
    private static final ArrayList<String> sSortOptions = new ArrayList<String>() {
        {
            add(SortType.A_Z);
            add(SortType.Z_A);
        }
    };

    /**
     * Vertical padding that resetPreviewImageView restores. This class never assigns it, so it
     * stays 0 unless a subclass sets it.
     */
    int mPlaceHolderImagePadding;
    final Context mContext;
    final FragmentManager mFragmentManager;
    final LayoutInflater mLayoutInflater;
    /**
     * Ascending is the default until the user picks another option in the sort dialog.
     */
    String mSelectedSortType = SortType.A_Z;

    BaseLibraryAdapter(@NonNull Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Throws ClassCastException if the context is not a BaseActivity.
        mFragmentManager = ((BaseActivity) context).getSupportFragmentManager();
    }

    /**
     * Chooses a placeholder icon from the attachment's content type. If none of the four media
     * checks match, the id stays 0. With no media URL the placeholder is shown straight away;
     * otherwise Picasso loads the URL and falls back to the placeholder on error.
     */
    void displayAttachmentPreviewImage(@NonNull ImageView imageView, @NonNull AttachmentAsset attachmentAsset) {
        @DrawableRes int placeHolderResId = 0;

        if (MediaHelper.isMediaTypeAudio(attachmentAsset.getContentContentType())) {
            placeHolderResId = R.drawable.ic_deck_listen_filled;
        } else if (MediaHelper.isMediaTypeVideo(attachmentAsset.getContentContentType())) {
            placeHolderResId = R.drawable.ic_deck_watch_filled;
        } else if (MediaHelper.isMediaTypeImage(attachmentAsset.getContentContentType())) {
            placeHolderResId = R.drawable.ic_deck_image_filled;
        } else if (MediaHelper.isMediaTypeHumankit(attachmentAsset.getContentContentType())) {
            placeHolderResId = R.drawable.ic_deck_anatomy_filled;
        }

        String mediaUrl = MediaHelper.getMediaUrl(mContext, attachmentAsset);

        if (TextUtils.isEmpty(mediaUrl)) {
            imageView.setImageResource(placeHolderResId);
        } else {
            // The anonymous Callback can only capture an effectively final local, and
            // placeHolderResId is reassigned above.
            @DrawableRes final int finalPlaceHolderResId = placeHolderResId;
            Picasso.get()
                    .load(mediaUrl)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // A loaded picture fills the view. Placeholder padding is dropped and
                            // the image is cropped; resetPreviewImageView undoes both for a
                            // recycled view.
                            imageView.setPadding(0, 0, 0, 0);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        @Override
                        public void onError(Exception e) {
                            imageView.setImageResource(finalPlaceHolderResId);
                        }
                    });
        }
    }

    /**
     * Works like the attachment preview, but the article icon serves as both the empty-URL and the
     * error placeholder.
     */
    void displayTopicPreviewImage(@NonNull ImageView imageView, @NonNull TopicAsset topicAsset) {
        String url = Utils.getImagePathWithUrlAsDefault(mContext, topicAsset.getFeaturedImageUrl());

        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_deck_article_filled);
        } else {
            Picasso.get()
                   .load(url)
                   .into(imageView, new Callback() {
                       @Override
                       public void onSuccess() {
                           imageView.setPadding(0, 0, 0, 0);
                           imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                       }

                       @Override
                       public void onError(Exception e) {
                           imageView.setImageResource(R.drawable.ic_deck_article_filled);
                       }
                   });
        }
    }

    /**
     * The list itself is never reordered; descending order comes from reading it from the end.
     * Example: with 5 items under Z - A, position 0 reads index 4 and position 4 reads index 0.
     * Position must be within 0..size-1.
     */
    Taggable getTaggableAtPosition(@NonNull ArrayList<Taggable> taggables, int position) {
        if (SortType.Z_A.equals(mSelectedSortType)) {
            position = taggables.size() - position - 1;
        }

        return taggables.get(position);
    }

    void onSortButtonClicked() {
        // The current option's index is passed so the dialog can mark it as selected.
        String title = mContext.getString(R.string.sort_by);

        LibraryFilterDialogFragment dialogFragment = LibraryFilterDialogFragment.newInstance(
                "radio_button",
                title,
                sSortOptions,
                sSortOptions.indexOf(mSelectedSortType));
        // The dialog reports the chosen index as a string. Null, as on a dismiss without a choice,
        // changes nothing and logs no event.
        dialogFragment.setOnDismissListener(selectedSortTypeIndex -> {
            if (selectedSortTypeIndex != null) {
                // A non-numeric or out-of-range index falls back to ascending order rather than
                // failing.
                try {
                    int index = Integer.parseInt(selectedSortTypeIndex);
                    mSelectedSortType = sSortOptions.get(index);
                } catch (Exception e) {
                    mSelectedSortType = SortType.A_Z;
                }

                // Rebinds every row except the header at position 0. Example: with 4 rows,
                // positions 1 to 3 are refreshed, so their carousels pick up the new sort.
                notifyItemRangeChanged(1, getItemCount() - 1);

                // analytics
                HashMap<String, String> properties = new HashMap<>();

                // Logs the sort direction as an ascending or descending value.
                switch (mSelectedSortType) {
                    case SortType.A_Z:
                        properties.put(mContext.getString(R.string.property_type_of_sort),
                                mContext.getString(R.string.value_asc));
                        break;

                    case SortType.Z_A:
                        properties.put(mContext.getString(R.string.property_type_of_sort),
                                mContext.getString(R.string.value_desc));
                        break;
                }

                Analytics.getInstance().trackEvent(R.string.event_used_library_sort_function, properties);
            }
        });
        dialogFragment.show(mFragmentManager, LibraryFilterDialogFragment.class.getSimpleName());
    }

    /**
     * Restores the placeholder look (vertical padding, CENTER_INSIDE) that a successful image load
     * replaces. Call it before reusing a recycled view.
     */
    void resetPreviewImageView(@NonNull ImageView imageView) {
        imageView.setPadding(0, mPlaceHolderImagePadding, 0, mPlaceHolderImagePadding);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Nullable
    String setTopicTimeToRead(@NonNull TopicAsset topicAsset) {
        String topicTimeToRead = null;

        if (topicAsset.getContent() != null) {
            String htmlAsText = Html.fromHtml(topicAsset.getContent(), Html.FROM_HTML_MODE_LEGACY)
                    .toString();

            int wordCount = new StringTokenizer(htmlAsText).countTokens();
            float minutes = wordCount / 200f;
            int roundedMinutes = Math.round(minutes);
            topicTimeToRead = mContext.getString(R.string.approx_x_min_read, roundedMinutes);
        }

        return topicTimeToRead;
    }

    /**
     * position is the displayed position, so it passes through the sort mapping. The tag names and
     * the location are always logged. The type string then picks between opening media and
     * navigating to a topic.
     */
    void startAsset(@NonNull ArrayList<Taggable> taggables,
                    int position,
                    @NonNull TagAsset primaryTag,
                    @NonNull TagAsset secondaryTag,
                    @NonNull String location) {
        Taggable taggable = getTaggableAtPosition(taggables, position);
        String type = taggable.getType();
        HashMap<String, String> properties = new HashMap<>();
        properties.put(mContext.getString(R.string.property_parent_tag), primaryTag.getName());
        properties.put(mContext.getString(R.string.property_child_tag), secondaryTag.getName());
        properties.put(mContext.getString(R.string.property_asset_location), location);

        switch (type) {
            // The type string is trusted for the cast. The asset-type property is added only when
            // the content type matches one of the four media checks.
            case "Attachment":
                AttachmentAsset attachment = (AttachmentAsset) taggable;

                properties.put(mContext.getString(R.string.property_asset_id), String.valueOf(attachment.getId()));
                properties.put(mContext.getString(R.string.property_asset_title), attachment.getName());

                if (MediaHelper.isMediaTypeAudio(attachment.getContentContentType())) {
                    properties.put(mContext.getString(R.string.property_asset_type), mContext.getString(R.string.value_audio));
                } else if (MediaHelper.isMediaTypeVideo(attachment.getContentContentType())) {
                    properties.put(mContext.getString(R.string.property_asset_type), mContext.getString(R.string.value_video));
                } else if (MediaHelper.isMediaTypeImage(attachment.getContentContentType())) {
                    properties.put(mContext.getString(R.string.property_asset_type), mContext.getString(R.string.value_image));
                } else if (MediaHelper.isMediaTypeHumankit(attachment.getContentContentType())) {
                    properties.put(mContext.getString(R.string.property_asset_type), mContext.getString(R.string.value_3D_anatomy));
                }

                MediaHelper.startMediaAttachments(mContext, attachment, null);
                break;

            // Navigates to the topic screen by id. This needs mContext to be an Activity.
            case "Topic":
                TopicAsset topic = (TopicAsset) taggable;

                properties.put(mContext.getString(R.string.property_asset_id), String.valueOf(topic.getId()));
                properties.put(mContext.getString(R.string.property_asset_title), topic.getTitle());
                properties.put(mContext.getString(R.string.property_asset_type), topic.getType());

                NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
                navigationItemAsset.setNavigationDestination("topic");
                navigationItemAsset.setResourceId(topic.getId());

                FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
                break;
        }

        // Sent for every type. An unrecognised type still logs the event but opens nothing.
        Analytics.getInstance().trackEvent(R.string.event_viewed_library_asset, properties);
    }

    /**
     * Each constant is both the stored sort state and the label shown in the sort dialog, because
     * sSortOptions is passed as the dialog's choices.
     */
    @StringDef({SortType.A_Z, SortType.Z_A})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SortType {

        String A_Z = "A - Z";
        String Z_A = "Z - A";
    }
}
