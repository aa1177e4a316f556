/*
 * Turns the navigation items held in a widget's extra bundle into carousel cards and opens the
 * matching screen when a card is tapped. The constructor reads the items and the title font size.
 * calculateCardSize then sets the shared line count, text gravity and card width, and
 * onBindViewHolder applies these to every card. A tap reaches onCardClicked through the static
 * handleCardClick; onCardClicked picks a launcher by the item's destination and afterwards may log
 * an analytics event. updateAdapter recomputes the shared sizing and rebinds every item.
 */
package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.ProgressMeterData;
import com.qualadex.android.model.TopicAsset;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Used for managing carousel card views and actions. Populates data received from a carousel card
 * widget into cards.
 */
public class WidgetCarouselCardsAdapter extends RecyclerView.Adapter<WidgetCarouselCardsAdapter.ViewHolder> {

    /**
     * The three-line title is used for multi-card carousels; the one-line title is used for a
     * single card stretched across the screen.
     */
    private static final int NUM_OF_LINES_3 = 3;
    private static final int NUM_OF_LINES_1 = 1;

    /**
     * Launchers cast this to Activity, and the empty-flashcards path casts it to BaseActivity, so
     * it must be an activity of that kind.
     */
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * The widget's own item. Its destination decides whether the card is stretched and how topic
     * cards open, and its color fills the color strip on every card.
     */
    private final NavigationItemAsset mNavigationItemAsset;

    /**
     * Never null after the constructor, because a missing list is replaced with an empty one.
     */
    private ArrayList<NavigationItemAsset> mData;
    private int mNumberOfLines;
    private int mTextHorizontalGravity;
    private int mCardWidth;
    /**
     * Title size in scaled pixels, because TextView.setTextSize(float) treats its argument as sp.
     */
    private float mCardTileFontSize;

    /**
     * image, subtitle and cardColor are null-checked at bind time, so a card layout without them
     * still binds.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View cardColor;
        CardView cardView;
        TextView title;
        TextView subtitle;
        ImageView lock;
        ImageView image;

        ViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.card_view);
            title = v.findViewById(R.id.title);
            subtitle = v.findViewById(R.id.subtitle);
            lock = v.findViewById(R.id.img_lock);
            image = v.findViewById(R.id.image);
            cardColor = v.findViewById(R.id.card_color);
        }
    }

    public WidgetCarouselCardsAdapter(@NonNull Context context,
                                      @NonNull LayoutInflater layoutInflater,
                                      @NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        mContext = context;
        mLayoutInflater = layoutInflater;
        mNavigationItemAsset = navigationItemAsset;
        // Cards are read from a parcelable list stored under a fixed key in the widget item's
        // extra bundle.
        mData = navigationItemAsset.getExtraBundle().getParcelableArrayList("extra_widget_carousel_cards");
        if (mData == null) {
            mData = new ArrayList<>();
        }

        Resources resources = context.getResources();
        // Converts the dimension from pixels back to density-independent units; for example, 48 px
        // at density 3.0 gives 16.
        mCardTileFontSize = resources.getDimension(R.dimen.text_size_16) / resources.getDisplayMetrics().density;
        // The computed size goes into loadProductVar along with the card_title_font_size key, and
        // the result replaces the stored size.
        mCardTileFontSize = AssetHelper.loadProductVar(context,
                context.getString(R.string.card_title_font_size), mCardTileFontSize);
        Debug.v("cardTitleFontSize: %s", mCardTileFontSize);

        // Must run after mData and mCardTileFontSize are set, because it measures every item's
        // words using that font size.
        calculateCardSize();
    }

    /**
     * Forwards a card click to the adapter.
     *
     * @see #onBindViewHolder(ViewHolder, int)
     * @see CarouselCardsClickListener
     */
    public static void handleCardClick(
            WidgetCarouselCardsAdapter adapter,
            NavigationItemAsset asset,
            View v) {
        // Static bridge into the private onCardClicked.
        adapter.onCardClicked(asset, v);
    }

    /**
     * Sets the title line count, text gravity and card pixel width that every bind reads, based on
     * the widget's destination and the item count.
     */
    private void calculateCardSize() {
        Debug.v();

        // Detect if we need to stretch the card to be width of screen.
        if ("custom_quiz".equals(mNavigationItemAsset.getNavigationDestination()) || getItemCount() != 1) {
            mNumberOfLines = NUM_OF_LINES_3;
            mTextHorizontalGravity = Gravity.START;

            mCardWidth = mContext.getResources().getDimensionPixelSize(R.dimen.carousel_card_width);

            // Calculate the card width based on the max width word in the N carousel items.
            TextView cardTitleView = (TextView) mLayoutInflater.inflate(R.layout.carousel_card_title, null, false);
            cardTitleView.setTextSize(mCardTileFontSize);

            for (NavigationItemAsset navigationItem : mData) {
                String name = navigationItem.getName();
                if (name == null) {
                    continue;
                }
                // Scanner splits on whitespace, so each word is measured on its own. The width
                // starts at the carousel_card_width dimension and grows to the widest single word.
                // For example, a 150 px base and a widest word of 180 px give 180, then 196 after
                // adding 8 px of padding on each side.
                Scanner scanner = new Scanner(name);
                while (scanner.hasNext()) {
                    String token = scanner.next();
                    Rect bounds = new Rect();
                    cardTitleView.getPaint().getTextBounds(token, 0, token.length(), bounds);
                    mCardWidth = Math.max(mCardWidth, bounds.width());
                }
            }

            // Add the horizontal padding on both sides.
            mCardWidth += mContext.getResources().getDimensionPixelSize(R.dimen.global_padding_mid_small) * 2;
        } else {
            mNumberOfLines = NUM_OF_LINES_1;
            mTextHorizontalGravity = Gravity.CENTER_HORIZONTAL;

            // Subtract global padding on both sides to stretch the card's width across the screen.
            mCardWidth = mContext.getResources().getDisplayMetrics().widthPixels - 2 * mContext.getResources().getDimensionPixelSize(R.dimen.global_padding);
        }

        Debug.v("numberOfLines: %d, cardMinWidth: %d", mNumberOfLines, mCardWidth);
    }

    /**
     * Handle card on click event to open correct screen.
     *
     * @param navigationItemAsset The navigation item.
     * @param view The card view.
     */
    private void onCardClicked(NavigationItemAsset navigationItemAsset, View view) {
        // The clicked card's own destination chooses the launcher; the widget's destination only
        // matters for topics.
        String navigationDestination = navigationItemAsset.getNavigationDestination();
        Debug.v("navigationDestination: %s", navigationDestination);

        switch (navigationDestination) {
            case "attachment":
                startAttachments(navigationItemAsset);
                break;
            case "flashcards":
            case "terminology":
                startFlashcards(navigationItemAsset);
                break;
            case "upgrade":
            case "upgrade_subscription":
                startUpgradeScreen(mContext, navigationItemAsset);
                break;
            // When the widget itself is a topics widget, a topic card opens a pager of the
            // purchased topics; otherwise it opens just that topic.
            case "topic":
                if ("topics".equals(mNavigationItemAsset.getNavigationDestination())) {
                    startTopics(navigationItemAsset);
                } else {
                    startSingleTopic(navigationItemAsset);
                }
                break;
            // Any other destination passes the whole item to FragmentFactory.
            default:
                startNavigationItem(navigationItemAsset);
                break;
        }

        // Runs after the launch, and logs an event only when the card's asset is a CategoryAsset.
        Parcelable parcelable = navigationItemAsset.getExtraBundle().getParcelable("key_extra_bundle_asset");
        if (parcelable instanceof CategoryAsset) {
            CategoryAsset categoryAsset = (CategoryAsset) parcelable;

            HashMap<String, String> properties = new HashMap<>();
            properties.put(mContext.getString(R.string.property_category_id), String.valueOf(categoryAsset.getId()));
            properties.put(mContext.getString(R.string.property_category_name), categoryAsset.getName());
            Analytics.getInstance().trackEvent(R.string.event_viewed_category_from_carousel, properties);
        }
    }

    /**
     * The progress meter's total is assets.size() and its other counts are zero; index chooses the
     * starting page, so 5 topics with index 2 open on the third.
     */
    private void openAssetPager(@NonNull ArrayList<? extends BaseAsset> assets, int index) {
        Debug.v();
        ProgressMeterData progressMeterData = new ProgressMeterData(mContext, assets.size(), 0, 0, 0, false, 0);
        progressMeterData.setIndex(index);
        FragmentFactory.setFragment((Activity) mContext, mNavigationItemAsset, assets, progressMeterData);
    }

    /**
     * The clicked attachment is passed alongside a playlist made of the assets of every purchased
     * card, in carousel order.
     */
    private void startAttachments(@NonNull NavigationItemAsset navigationItem) {
        Debug.v("navigationItem: %s", navigationItem);
        AttachmentAsset attachmentAsset = navigationItem.getExtraBundle().getParcelable("key_extra_bundle_asset");
        ArrayList<AttachmentAsset> collection = new ArrayList<>();
        for (NavigationItemAsset navigationItemAsset : mData) {
            // Only purchased items go into the playlist.
            if (navigationItemAsset.isPurchased()) {
                collection.add(navigationItemAsset.getExtraBundle().getParcelable("key_extra_bundle_asset"));
            }
        }
        MediaHelper.startMediaAttachments(mContext, attachmentAsset, collection);
    }

    /**
     * Gathers the unanswered flashcards of every category id on the card. If there are none, it
     * shows a snackbar; otherwise it shuffles them and opens them. A missing id array counts as no
     * flashcards.
     */
    private void startFlashcards(@NonNull NavigationItemAsset navigationItem) {
        Debug.v("Category ids: %s",
                Arrays.toString(navigationItem.getExtraBundle().getIntArray("extra_widget_carousel_category_ids")));

        ArrayList<FlashcardAsset> flashcardAssets = new ArrayList<>();
        int[] categoryIds = navigationItem.getExtraBundle().getIntArray("extra_widget_carousel_category_ids");
        if (categoryIds != null) {
            for (int categoryId : categoryIds) {
                flashcardAssets.addAll(AssetHelper.loadFlashcardsForCategoryWithFlashcardStatusId(mContext,
                        null,
                        categoryId,
                        FlashcardStatus.getInstance(mContext).unanswered,
                        true));
            }
        }
        if (flashcardAssets.size() == 0) {
            // The snackbar is shown only when the activity has a coordinator layout; otherwise
            // nothing is shown.
            CoordinatorLayout coordinatorLayout = ((BaseActivity) mContext).getCoordinatorLayout();
            if (coordinatorLayout != null) {
                Snackbar.make(coordinatorLayout, R.string.answered_all_questions_in_category_with_filters, Snackbar.LENGTH_LONG)
                        .show();
            }
        } else {
            flashcardAssets = Utils.randomizeFlashcards(mContext, flashcardAssets);
            FragmentFactory.setFragment((Activity) mContext, navigationItem, flashcardAssets);
        }
    }

    private void startNavigationItem(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
    }

    /**
     * Reference topics open through the generic navigation path; any other topic opens as a
     * one-page pager. A missing topic does nothing.
     */
    private void startSingleTopic(@NonNull NavigationItemAsset navigationItem) {
        Debug.v("navigationItem: %s", navigationItem);
        TopicAsset selectedTopic = navigationItem.getExtraBundle().getParcelable("key_extra_bundle_asset");
        Debug.v("topic: %s", selectedTopic);
        if (selectedTopic != null) {
            if ("Reference".equalsIgnoreCase(selectedTopic.getTopicType())) {
                startNavigationItem(navigationItem);
            } else {
                ArrayList<TopicAsset> topics = new ArrayList<>();
                topics.add(selectedTopic);

                openAssetPager(topics, 0);
            }
        }
    }

    /**
     * The pager holds the purchased, non-Reference topics of every card, and starts at the
     * selected topic's position as found by indexOf.
     */
    private void startTopics(@NonNull NavigationItemAsset navigationItem) {
        Debug.v("navigationItem: %s", navigationItem);
        TopicAsset selectedTopic = navigationItem.getExtraBundle().getParcelable("key_extra_bundle_asset");
        if (selectedTopic != null) {
            if ("Reference".equalsIgnoreCase(selectedTopic.getTopicType())) {
                startNavigationItem(navigationItem);
            } else {
                ArrayList<TopicAsset> topics = new ArrayList<>();
                for (NavigationItemAsset navigationItemAsset : mData) {
                    if (navigationItemAsset.isPurchased()) {
                        TopicAsset topicAsset = navigationItemAsset.getExtraBundle().getParcelable("key_extra_bundle_asset");
                        if (!"Reference".equalsIgnoreCase(topicAsset.getTopicType())) {
                            topics.add(topicAsset);
                        }
                    }
                }

                if (topics.size() > 0) {
                    int index = topics.indexOf(selectedTopic);
                    openAssetPager(topics, index);
                } else {
                    // Shown when no card yields a purchased, non-Reference topic.
                    Toast.makeText(mContext, R.string.could_not_display_items, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * For plain practice question destinations, adds the preferred_po config resource, the
     * category's item count and the card name. It then shows the upgrade screen with the card's
     * asset and source type.
     */
    private void startUpgradeScreen(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);

        Bundle extraBundle = new Bundle();
        // The destination type comes from the card's extra bundle under a string-resource key, not
        // from the card's own destination.
        String navigationDestination = navigationItemAsset.getExtraBundle().getString(context.getString(R.string.property_destination_type));
        if (NavigationDestination.isPlainPracticeQuestion(navigationDestination)) {
            extraBundle.putInt("key_extra_preferred_po_config_res", R.string.preferred_po_via_question_category);
            int itemCount = navigationItemAsset.getExtraBundle().getInt(context.getString(R.string.property_item_count));
            extraBundle.putInt("key_extra_preferred_po_config_category_item_count", itemCount);
            extraBundle.putString("key_extra_preferred_po_config_category_name", navigationItemAsset.getName());
        }

        FragmentFactory.showUpgradeScreen(mContext,
                (BaseAsset) navigationItemAsset.getExtraBundle().getParcelable("key_extra_bundle_asset"),
                navigationItemAsset.getExtraBundle().getString(context.getString(R.string.property_source_type)),
                null,
                extraBundle);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NavigationItemAsset navigationItemAsset = mData.get(position);

        ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();
        // Changes the recycled view's existing layout params so every card takes the shared width.
        layoutParams.width = mCardWidth;

        if (holder.image != null) {
            holder.image.setMinimumWidth(layoutParams.width);

            // Cancelling the pending load and clearing the drawable stops a recycled holder from
            // showing an earlier card's image.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
            CategoryAsset categoryAsset = navigationItemAsset.getExtraBundle().getParcelable("key_extra_bundle_asset");
            String imagePath = categoryAsset.getSmallImageUrl();
            if (!TextUtils.isEmpty(imagePath)) {
                imagePath = Utils.getImagePathWithUrlAsDefault(mContext, imagePath);
                // Picasso treats a height of 0 as "keep the aspect ratio", so the image is scaled
                // to the card width.
                Picasso.get().load(imagePath).resize(layoutParams.width, 0).into(holder.image);
            }
        }

        if (holder.subtitle != null) {
            // Get fetched description property.
            String description = navigationItemAsset.getExtraBundle().getString("extra_widget_carousel_description");
            // A missing or empty description hides the subtitle and clears its text, so no old
            // text is left on a recycled view.
            if (TextUtils.isEmpty(description)) {
                holder.subtitle.setVisibility(View.GONE);
                holder.subtitle.setText(null);
            } else {
                holder.subtitle.setGravity(mTextHorizontalGravity | Gravity.CENTER_VERTICAL);
                holder.subtitle.setVisibility(View.VISIBLE);
                // The description is parsed as HTML in compact mode.
                Spanned text = Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT);
                holder.subtitle.setText(text);
            }
        }

        if (holder.cardColor != null) {
            // The color comes from the widget's item rather than the card's, so every card in this
            // carousel shares it.
            holder.cardColor.setBackgroundColor(Utils.getNavigationItemColor(mContext, mNavigationItemAsset));
        }

        // Bottom gravity keeps short titles at the bottom of the three-line block.
        holder.title.setLines(mNumberOfLines);
        holder.title.setGravity(mTextHorizontalGravity | Gravity.BOTTOM);
        holder.title.setTextSize(mCardTileFontSize);
        holder.title.setText(navigationItemAsset.getName());
        // The lock icon is shown only for cards that are not purchased.
        holder.lock.setVisibility(navigationItemAsset.isPurchased() ? View.GONE : View.VISIBLE);

        // Setup click listeners.
        holder.itemView.setOnClickListener(new CarouselCardsClickListener(this, navigationItemAsset));

        // Setup content descriptions.
        holder.itemView.setContentDescription(mContext.getString(R.string.card_x, navigationItemAsset.getName()));
        // Both descriptions use the card name, so screen readers can tell the cards apart.
        holder.lock.setContentDescription(mContext.getString(R.string.card_lock_x, navigationItemAsset.getName()));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent for its layout params but not attached;
        // RecyclerView attaches it.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.carousel_card_view, parent, false));
    }

    /**
     * Recalculates the card size from the current data and refreshes all items.
     */
    public void updateAdapter() {
        Debug.v();
        // The sizing must be recomputed before notifying, so that every rebind uses the new width
        // and line count.
        calculateCardSize();
        notifyDataSetChanged();
    }
}
