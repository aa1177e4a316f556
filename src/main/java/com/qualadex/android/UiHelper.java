/*
 * Each method is static and stateless and writes only to the views it is given, so a recycled list
 * row shows the latest bind. Preview images share one path through displayPreviewImage, which
 * shows a type placeholder and swaps in the picture asynchronously when a URL loads. Meta data and
 * titles go through setText and setIcon, which hide a view that has nothing to show. Bookmark
 * toggles keep their state in the holder view's selected flag, so a render method must run before
 * toggleBookmark reads that flag on a tap.
 */
package com.qualadex.android;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.BookmarkState;
import com.qualadex.android.model.CardAsset;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.Syncable;
import com.qualadex.android.model.TagAsset;
import com.qualadex.android.model.Taggable;
import com.qualadex.android.model.TopicAsset;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Binds content models (attachments, topics, decks and their cards, categories) to the rows of the
 * asset lists: titles, preview images, meta data and bookmark toggles, and opens them on a tap.
 */
public final class UiHelper {

    /**
     * No instances; every member is static.
     */
    private UiHelper() {
    }

    /**
     * Shows the title and the description, hiding a view whose text is empty; either view may be
     * null.
     */
    public static void addAssetDescription(@Nullable String title, @Nullable String description, @Nullable TextView titleView,
            @Nullable TextView descriptionView) {
        // A null or empty title hides titleView, and the same holds for the description.
        setText(titleView, title);
        setText(descriptionView, description);
    }

    /**
     * Uses the display title and description, falling back to the attachment's name or the deck's
     * title.
     */
    public static void addAssetDescription(@NonNull AssetDescription asset, @Nullable TextView titleView, @Nullable TextView descriptionView) {
        String title = asset.getDisplayTitle();
        // An empty display title falls back by asset type; any other type leaves the title null,
        // which hides titleView.
        if (TextUtils.isEmpty(title)) {
            title = asset instanceof AttachmentAsset ? ((AttachmentAsset) asset).getName()
                    : asset instanceof DeckAsset ? ((DeckAsset) asset).getTitle() : null;
        }
        // The display description is passed unchanged, so an empty one hides descriptionView.
        addAssetDescription(title, asset.getDisplayDescription(), titleView, descriptionView);
    }

    public static void addAssetDescription(@NonNull TopicAsset topic, @Nullable TextView titleView, @Nullable TextView descriptionView) {
        // Topics pass no description, so descriptionView is always hidden for them.
        addAssetDescription(TextUtils.isEmpty(topic.getDisplayTitle()) ? topic.getTitle() : topic.getDisplayTitle(), null, titleView,
                descriptionView);
    }

    /**
     * A null view is a no-op, so callers can pass rows that lack a title or description view.
     */
    private static void setText(@Nullable TextView view, @Nullable String text) {
        if (view != null) {
            view.setText(text);
            // Null and "" both count as empty here, so the view is GONE rather than showing a
            // blank line.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows the placeholder centred with the padding until the picture loads, which then fills the
     * view; without a URL or on failure the placeholder stays.
     */
    private static void displayPreviewImage(ImageView imageView, @Nullable String url, @DrawableRes int placeHolderResId, int padding) {
        // Padding goes on top and bottom only, to inset the placeholder icon; onSuccess removes it
        // so the picture fills the view.
        imageView.setPadding(0, padding, 0, padding);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Set before any load starts, so a recycled view never keeps the previous row's picture
        // while loading or when the URL is empty.
        imageView.setImageResource(placeHolderResId);
        if (!TextUtils.isEmpty(url)) {
            // Picasso loads asynchronously; padding and scale type change only when the picture
            // has arrived.
            Picasso.get().load(url).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    imageView.setPadding(0, 0, 0, 0);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                @Override
                public void onError(Exception e) {
                    // The earlier padding and CENTER_INSIDE are still in place, so the placeholder
                    // looks as it did before the load.
                    imageView.setImageResource(placeHolderResId);
                }
            });
        }
    }

    @DrawableRes
    private static int getAttachmentIcon(@NonNull AttachmentAsset attachment) {
        String type = attachment.getContentContentType();
        // The first matching check wins, in the order audio, video, image, humankit; other types
        // get 0, which shows no placeholder and which setIcon hides.
        return MediaHelper.isMediaTypeAudio(type) ? R.drawable.ic_deck_listen_filled
                : MediaHelper.isMediaTypeVideo(type) ? R.drawable.ic_deck_watch_filled
                : MediaHelper.isMediaTypeImage(type) ? R.drawable.ic_deck_image_filled
                : MediaHelper.isMediaTypeHumankit(type) ? R.drawable.ic_deck_anatomy_filled : 0;
    }

    public static void displayAttachmentPreviewImage(@NonNull Context context, @NonNull ImageView imageView, @NonNull AttachmentAsset attachment,
            int padding) {
        String url = attachment.getDisplayAttachmentUrl();
        // The display URL wins; an empty one falls back to the media URL MediaHelper gives for the
        // attachment.
        displayPreviewImage(imageView, TextUtils.isEmpty(url) ? MediaHelper.getMediaUrl(context, attachment) : url, getAttachmentIcon(attachment), padding);
    }

    public static void displayTopicPreviewImage(@NonNull Context context, @NonNull ImageView imageView, @NonNull TopicAsset topic, int padding) {
        String url = topic.getDisplayAttachmentUrl();
        // Without a display URL the featured image is resolved through
        // Utils.getImagePathWithUrlAsDefault.
        displayPreviewImage(imageView, TextUtils.isEmpty(url) ? Utils.getImagePathWithUrlAsDefault(context, topic.getFeaturedImageUrl()) : url,
                R.drawable.ic_deck_article_filled, padding);
    }

    public static void displayDeckPreviewImage(@NonNull Context context, @NonNull ImageView imageView, @NonNull DeckAsset deck, int padding) {
        String url = deck.getDisplayAttachmentUrl();
        // Without a display URL the deck's icon URL is loaded.
        displayPreviewImage(imageView, TextUtils.isEmpty(url) ? deck.getIconUrl() : url, R.drawable.ic_asset_description_series, padding);
    }

    /**
     * Shows the preview of the card's asset (an attachment, a topic or a deck).
     */
    public static void displayCardPreviewImage(@NonNull Context context, @NonNull ImageView imageView, @NonNull CardAsset card, int padding) {
        BaseAsset asset = card.getAsset();
        if (asset instanceof AttachmentAsset) {
            displayAttachmentPreviewImage(context, imageView, (AttachmentAsset) asset, padding);
        } else if (asset instanceof DeckAsset) {
            displayDeckPreviewImage(context, imageView, (DeckAsset) asset, padding);
        } else if (asset instanceof TopicAsset) {
            displayTopicPreviewImage(context, imageView, (TopicAsset) asset, padding);
        } else {
            // Other asset types have no URL, so only the generic topic placeholder shows.
            displayPreviewImage(imageView, null, R.drawable.ic_topic_asset, padding);
        }
    }

    /**
     * @return E.g. "5 episodes" for an "Episodes" deck, "3 articles" or "4 items" for the others.
     */
    @NonNull
    public static String getDeckItemCountText(@NonNull Context context, @Nullable String deckType, int count) {
        // The match is exact and case-sensitive; a null or unknown deck type uses the item list
        // label.
        int resId = "Episodes".equals(deckType) ? R.string.deck_type_episode_list
                : "Articles".equals(deckType) ? R.string.deck_type_article_list : R.string.deck_type_item_list;
        // The label is lowercased in the default locale and the count comes first, so a count of 0
        // still gives text such as "0 items".
        return count + " " + context.getString(resId).toLowerCase(Locale.getDefault());
    }

    /**
     * Reading time at 200 words per minute, rounded to the nearest minute; null without content.
     */
    @Nullable
    public static String getTopicTimeToRead(@NonNull Context context, @NonNull TopicAsset topic) {
        if (topic.getContent() == null) {
            return null;
        }
        // Html.fromHtml drops the markup and StringTokenizer splits on whitespace, so the token
        // count is the word count of the visible text.
        int wordCount = new StringTokenizer(Html.fromHtml(topic.getContent(), Html.FROM_HTML_MODE_LEGACY).toString()).countTokens();
        // Example: 450 words give 450/200 = 2.25, rounded to 2; 500 words give 2.5, rounded to 3;
        // fewer than 100 words round to 0.
        return context.getString(R.string.approx_x_min_read, Math.round(wordCount / 200f));
    }

    private static void setIcon(@Nullable ImageView icon, @DrawableRes int resId, boolean showIcon) {
        if (icon != null) {
            icon.setImageResource(resId);
            // The icon hides when showIcon is false or resId is 0, so callers can pass 0 for "no
            // icon".
            icon.setVisibility(showIcon && resId != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the number of items and the difficulty of the deck.
     */
    public static void renderDeckMetaData(@NonNull Context context, @NonNull DeckAsset deck, @NonNull TextView metaData, @Nullable ImageView icon,
            @Nullable TextView iconText, boolean showIcon) {
        // Loaded cards are counted when there are any; otherwise the stored count is used, e.g. no
        // cards loaded with a stored count of 12 gives "12 …".
        String text = getDeckItemCountText(context, deck.getDeckType(), deck.getCards().isEmpty() ? deck.getDeckCardCount() : deck.getCards().size());
        if (!TextUtils.isEmpty(deck.getDifficultyLowerBoundLabel())) {
            // The difficulty is appended after a bullet only when its label is non-empty.
            text += " \u2022 " + deck.getDifficultyLowerBoundLabel();
        }
        setText(metaData, text);
        setIcon(icon, R.drawable.ic_asset_description_series, showIcon);
        // Decks show no icon text, so any text left from a previous row is cleared and the view
        // hidden.
        setText(iconText, null);
    }

    public static void renderTopicMetaData(@NonNull Context context, @NonNull TopicAsset topic, @NonNull TextView metaData, @Nullable ImageView icon,
            boolean showIcon) {
        // A topic without content gives null here, which hides metaData.
        setText(metaData, getTopicTimeToRead(context, topic));
        setIcon(icon, R.drawable.ic_topic_asset, showIcon);
    }

    /**
     * The meta data of a card of an interactive case study or learning module deck: that of the
     * topic or deck it holds, none for other assets.
     */
    public static void renderICSLMMetaData(@NonNull Context context, @NonNull CardAsset card, @NonNull TextView metaData, @Nullable ImageView icon,
            boolean showIcon) {
        BaseAsset asset = card.getAsset();
        if (asset instanceof TopicAsset) {
            renderTopicMetaData(context, (TopicAsset) asset, metaData, icon, showIcon);
        } else if (asset instanceof DeckAsset) {
            renderDeckMetaData(context, (DeckAsset) asset, metaData, icon, null, showIcon);
        } else {
            // Both views are cleared so that a recycled row keeps no meta data from the asset it
            // showed before.
            setText(metaData, null);
            setIcon(icon, 0, false);
        }
    }

    /**
     * Shows the type icon, for audio and video also the length and the part listened to.
     */
    public static void renderAttachmentMetaDataListUI(@NonNull Context context, @NonNull AttachmentAsset attachment, @Nullable ProgressBar progressBar,
            @Nullable TextView iconText, @Nullable ImageView icon) {
        boolean audioVideo = MediaHelper.isAttachmentMediaTypeAudioVideo(attachment.getContentContentType());
        // Audio and video show the play icon instead of their type icon; the icon is always
        // requested, so only a 0 type icon hides it.
        setIcon(icon, audioVideo ? R.drawable.ic_play_small : getAttachmentIcon(attachment), true);
        // The duration text shows only for audio or video with a positive duration.
        setText(iconText, audioVideo && attachment.getDuration() > 0 ? Utils.getSimpleAttachmentDurationString(attachment.getDuration()) : null);
        if (progressBar != null) {
            Integer progress = audioVideo ? Utils.getAttachmentStateProgress(attachment) : null;
            // The bar's maximum of 100 makes the progress a percentage; a null progress resets it
            // to 0 and hides the bar.
            progressBar.setMax(100);
            progressBar.setProgress(progress != null ? progress : 0);
            progressBar.setVisibility(progress != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the bookmark toggle selected when the user bookmarked the asset in the context asset.
     */
    private static void renderBookmark(Context context, View holder, ImageView image, Syncable asset, @Nullable BaseAsset contextAsset) {
        // The context asset is used for the bookmark only when it is Syncable; otherwise null is
        // passed.
        BookmarkState state = AssetHelper.loadBookmarkState(context, asset, contextAsset instanceof Syncable ? (Syncable) contextAsset : null);
        image.setImageResource(R.drawable.icon_bookmark);
        // The selected flag is the bookmark state that toggleBookmark later reads, so it must be
        // set before any tap.
        holder.setSelected(!state.isDeleted());
        // Forced visible because a recycled holder may have been hidden for an earlier row.
        holder.setVisibility(View.VISIBLE);
    }

    public static void renderAttachmentBookmark(@NonNull Context context, @NonNull View holder, @NonNull ImageView image,
            @NonNull AttachmentAsset attachment, @Nullable BaseAsset contextAsset) {
        renderBookmark(context, holder, image, attachment, contextAsset);
        // A fresh listener is set on each bind, so a recycled holder never acts on the previous
        // row's attachment.
        holder.setOnClickListener(new AttachmentClickListener(context, attachment, contextAsset));
    }

    public static void renderTopicBookmark(@NonNull Context context, @NonNull View holder, @NonNull ImageView image, @NonNull TopicAsset topic,
            @Nullable BaseAsset contextAsset) {
        renderBookmark(context, holder, image, topic, contextAsset);
        // As for attachments, the listener is replaced on each bind with one for this topic and
        // context asset.
        holder.setOnClickListener(new TopicClickListener(context, topic, contextAsset));
    }

    /**
     * Toggles the bookmark that the tapped holder shows.
     */
    private static void toggleBookmark(Context context, Syncable asset, @Nullable BaseAsset contextAsset, View view) {
        // The selected flag holds the state before the tap; it is read before being flipped,
        // because reading it afterwards would pass the new state.
        boolean bookmarked = view.isSelected();
        // Only a Syncable context asset goes in as the second argument; the raw context asset is
        // passed as well.
        AssetHelper.updateBookmarkState(context, asset, contextAsset instanceof Syncable ? (Syncable) contextAsset : null, contextAsset, null, bookmarked);
        // Flipping the view at once shows the new state without reloading it from storage.
        view.setSelected(!bookmarked);
    }

    public static void onAttachmentClicked(@NonNull Context context, @NonNull AttachmentAsset attachment, @Nullable BaseAsset contextAsset,
            @NonNull View view) {
        toggleBookmark(context, attachment, contextAsset, view);
    }

    public static void onTopicClicked(@NonNull Context context, @NonNull TopicAsset topic, @Nullable BaseAsset contextAsset, @NonNull View view) {
        toggleBookmark(context, topic, contextAsset, view);
    }

    /**
     * Opens the asset: an attachment in its viewer, any other on the asset description screen.
     */
    public static void onAssetDescriptionClicked(@NonNull AssetDescription asset, @NonNull Context context, @NonNull View view) {
        Debug.v("asset: %s", asset);
        if (asset instanceof AttachmentAsset) {
            // A null list means the viewer gets no other attachments to page through.
            MediaHelper.startMediaAttachments(context, (AttachmentAsset) asset, null);
        } else {
            // The single asset is wrapped in a mutable ArrayList and opened at index 0.
            FragmentFactory.startAssetDescriptionActivity(context, new ArrayList<>(Collections.singletonList(asset)), 0);
        }
    }

    /**
     * Orders the categories by name, ignoring case; descending reverses the order.
     */
    public static void sortCategoryInfos(@NonNull Context context, @NonNull List<CategoryInfo> categoryInfos, boolean descending) {
        // Null names sort as "", so they come first in ascending order and last in descending
        // order; the list is sorted in place.
        Comparator<CategoryInfo> byName = Comparator.comparing(info -> info.getName() == null ? "" : info.getName(), String.CASE_INSENSITIVE_ORDER);
        categoryInfos.sort(descending ? byName.reversed() : byName);
    }

    /**
     * Opens a library asset: an attachment in its viewer (paging through the list's attachments of
     * its kind), a topic on its screen; other types only record the event.
     */
    public static void startTaggableAsset(@NonNull Context context, @NonNull Taggable taggable, @NonNull TagAsset primaryTag,
            @NonNull TagAsset secondaryTag, @NonNull List<? extends Taggable> taggables, @NonNull String location) {
        // The tag and location properties are recorded for every taggable type.
        HashMap<String, String> properties = new HashMap<>();
        properties.put(context.getString(R.string.property_parent_tag), primaryTag.getName());
        properties.put(context.getString(R.string.property_child_tag), secondaryTag.getName());
        properties.put(context.getString(R.string.property_asset_location), location);
        if (taggable instanceof AttachmentAsset) {
            AttachmentAsset attachment = (AttachmentAsset) taggable;
            String type = attachment.getContentContentType();
            properties.put(context.getString(R.string.property_asset_id), String.valueOf(attachment.getId()));
            properties.put(context.getString(R.string.property_asset_title), attachment.getName());
            // Only the four recognised media types get a type value; any other type leaves the
            // asset type property out.
            int typeValue = MediaHelper.isMediaTypeAudio(type) ? R.string.value_audio : MediaHelper.isMediaTypeVideo(type) ? R.string.value_video
                    : MediaHelper.isMediaTypeImage(type) ? R.string.value_image : MediaHelper.isMediaTypeHumankit(type) ? R.string.value_3D_anatomy : 0;
            if (typeValue != 0) {
                properties.put(context.getString(R.string.property_asset_type), context.getString(typeValue));
            }
            // Only the attachments are kept, in list order and including the tapped one, so the
            // viewer can page through the list's attachments.
            ArrayList<AttachmentAsset> attachments = new ArrayList<>();
            for (Taggable item : taggables) {
                if (item instanceof AttachmentAsset) {
                    attachments.add((AttachmentAsset) item);
                }
            }
            MediaHelper.startMediaAttachments(context, attachment, attachments);
        } else if (taggable instanceof TopicAsset) {
            TopicAsset topic = (TopicAsset) taggable;
            properties.put(context.getString(R.string.property_asset_id), String.valueOf(topic.getId()));
            properties.put(context.getString(R.string.property_asset_title), topic.getTitle());
            properties.put(context.getString(R.string.property_asset_type), topic.getType());
            // The context is cast to Activity, so a non-Activity context here throws a
            // ClassCastException.
            FragmentFactory.setFragment((Activity) context, new NavigationItemAsset(topic.getId(), "topic"));
        }
        // The event is tracked after the asset opens, and also for types that open nothing.
        Analytics.getInstance().trackEvent(R.string.event_viewed_library_asset, properties);
    }
}
