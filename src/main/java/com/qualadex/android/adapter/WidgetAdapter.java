/*
 * RecyclerView adapter for one dashboard widget: the widget type string passed in the constructor
 * picks, in onCreateViewHolder, which layout and holder every row uses. setNavigationItemAssets
 * swaps in the item list and refreshes, then each holder's bind reads its item by binding position
 * and fills text, icon, status and lock. Clicks open the item through FragmentFactory, or for
 * unpurchased reference items the upgrade screen, and both paths send the same analytics event
 * built by sendSelectedItemAnalytics. The context is shared by all holders and is cast to Activity
 * when an item is opened.
 */
package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.NavigationGroupAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter that binds the navigation items of a dashboard widget; the layout of each item depends on the widget type.
 */
public class WidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, strings and navigation; openItem casts it to Activity, so a non-Activity
     * context fails with ClassCastException on the first item click.
     */
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Starts empty so getItemCount returns 0 until setNavigationItemAssets supplies a list, which
     * is then held by reference rather than copied.
     */
    private ArrayList<NavigationItemAsset> mNavigationItemAssets = new ArrayList<>();
    /**
     * Fixed for the adapter's lifetime; a null value would throw NullPointerException in the
     * string switch of onCreateViewHolder.
     */
    private final String mWidgetType;

    public WidgetAdapter(@NonNull Context context, String widgetType) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mWidgetType = widgetType;
    }

    @Override
    public int getItemCount() {
        return mNavigationItemAssets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder from the default branch does not implement ViewHolderBinder, so
        // its rows are counted but left as empty views.
        if (holder instanceof ViewHolderBinder) {
            ((ViewHolderBinder) holder).bind();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because one widget shows a single row style; test_prep and
        // recommended_queue share the pill button, and tiles reuses WidgetNameHolder with a tile
        // layout.
        switch (mWidgetType) {
            case "media_library": {
                return new WidgetLibraryHolder(
                        mLayoutInflater.inflate(R.layout.dashboard_widget_library_item, parent, false)
                );
            }
            case "test_prep":
            case "recommended_queue": {
                return new WidgetNameHolder(
                        mLayoutInflater.inflate(R.layout.dashboard_widget_pill_button, parent, false)
                );
            }
            case "directory": {
                return new WidgetImageAndNameHolder(
                        mLayoutInflater.inflate(R.layout.dashboard_widget_directory_item, parent, false)
                );
            }
            case "reference": {
                return new WidgetReferenceHolder(
                        mLayoutInflater.inflate(R.layout.dashboard_widget_reference_item, parent, false)
                );
            }
            case "tiles": {
                return new WidgetNameHolder(
                        mLayoutInflater.inflate(R.layout.dashboard_widget_tile, parent, false)
                );
            }
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            default: {
                // Unknown widget types get an empty placeholder view
                return new RecyclerView.ViewHolder(new View(mContext)) {};
            }
        }
    }

    /**
     * Holder that shows only the item name as text.
     */
    class WidgetNameHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
        private WidgetNameHolder(View itemView) {
            super(itemView);
            // Only the recommended_queue pill is widened and enlarged; the layout params exist
            // because inflate was given the parent, and the cast requires the inflated root to be
            // a TextView.
            if ("recommended_queue".equals(mWidgetType)) {
                // Configure big pill button
                itemView.setSelected(true);
                itemView.getLayoutParams().width = mContext.getResources().getDimensionPixelSize(R.dimen.dashboard_widget_pill_button_width_large);
                ((TextView) itemView).setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_16));
            }
        }

        private void openItem(NavigationItemAsset navigationItemAsset, View v) {
            FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
            sendSelectedItemAnalytics(navigationItemAsset);
        }

        @Override
        public void bind() {
            // Called from onBindViewHolder, so the position is valid for this adapter's current
            // list.
            final int position = getBindingAdapterPosition();
            final NavigationItemAsset navigationItemAsset = mNavigationItemAssets.get(position);
            // Set widget name
            ((TextView) itemView).setText(navigationItemAsset.getName());
            itemView.setContentDescription("Nav Item: " + navigationItemAsset.getName());

            // The lambda captures the item read at this bind, and rebinding a recycled holder
            // replaces the listener.
            itemView.setOnClickListener(v -> openItem(navigationItemAsset, v));
        }
    }

    /**
     * Holder that shows the item icon, name, status and lock.
     */
    class WidgetImageAndNameHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
        ImageView mImage;
        TextView mName;
        TextView mStatus;
        ImageView mLock;

        /**
         * Holds the item of the most recent bind; subclasses read it after super.bind(), and
         * openItem reads it at click time.
         */
        NavigationItemAsset mNavigationItemAsset;

        private WidgetImageAndNameHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.image);
            mName = itemView.findViewById(R.id.name);
            mStatus = itemView.findViewById(R.id.status);
            mLock = itemView.findViewById(R.id.lock);
        }

        private void openItem(View v) {
            FragmentFactory.setFragment((Activity) mContext, mNavigationItemAsset);
            sendSelectedItemAnalytics(mNavigationItemAsset);
        }

        @Override
        public void bind() {
            final int position = getBindingAdapterPosition();
            mNavigationItemAsset = mNavigationItemAssets.get(position);

            // The icon resource name is built from the icon id, so an icon id of 7 looks up
            // "nav_icon_7".
            String imageName = "nav_icon_" + mNavigationItemAsset.getNavigationIconId();
            int imageResId = Utils.getResourceDrawableFromString(mContext, imageName);
            mImage.setImageResource(imageResId);

            mName.setText(mNavigationItemAsset.getName());
            // Status and lock views are optional per layout, hence the null checks.
            if (mStatus != null) {
                // No assets hides the status; otherwise, for example, 2 purchased of 5 total is
                // formatted by Utils.getStatusText with the singular and plural words, and dimmed
                // to half opacity only when none are purchased.
                if (mNavigationItemAsset.getTotalAssetsCount() == 0) {
                    mStatus.setVisibility(View.GONE);
                } else {
                    mStatus.setVisibility(View.VISIBLE);
                    mStatus.setText(Utils.getStatusText(
                            mContext, mContext.getString(R.string.item), mContext.getString(R.string.items),
                            mNavigationItemAsset.getPurchasedAssetsCount(),
                            mNavigationItemAsset.getTotalAssetsCount()
                    ));
                    mStatus.setAlpha(mNavigationItemAsset.getPurchasedAssetsCount() == 0 ? 0.5f : 1.0f);
                }
            }
            if (mLock != null) {
                // The lock shows only when zero assets are purchased.
                mLock.setVisibility(mNavigationItemAsset.getPurchasedAssetsCount() == 0 ? View.VISIBLE : View.GONE);
            }

            itemView.setContentDescription("Nav Item: " + mNavigationItemAsset.getName());
            // A method reference, so the click uses whatever mNavigationItemAsset holds when
            // tapped.
            itemView.setOnClickListener(this::openItem);
        }
    }

    /**
     * Holder for media library items, tinting the background square with the item color.
     */
    private class WidgetLibraryHolder extends WidgetImageAndNameHolder {
        private final View mBgSquare;

        private WidgetLibraryHolder(View itemView) {
            super(itemView);
            mBgSquare = itemView.findViewById(R.id.bg_square);
        }

        @Override
        public void bind() {
            // Must run first because it assigns mNavigationItemAsset, which the tint color depends
            // on.
            super.bind();

            itemView.setContentDescription("Nav Item: " + mNavigationItemAsset.getName());

            // Set color
            final int color = Utils.getNavigationItemColor(mContext, mNavigationItemAsset);
            // A single empty state set matches every view state, so the color applies whether
            // pressed, focused or idle.
            mBgSquare.setBackgroundTintList(
                    new ColorStateList(new int[][]{new int[]{}}, new int[]{color})
            );
        }
    }

    /**
     * Holder for reference items; items that are not purchased open the upgrade screen when clicked.
     */
    class WidgetReferenceHolder extends WidgetImageAndNameHolder {
        private final View mCardView;
        private final View mCardColor;
        /**
         * Finds the same lock view as the parent's field, and this bind runs after the parent's,
         * so visibility here follows isPurchased instead of the purchased count.
         */
        private final View mLock;

        private WidgetReferenceHolder(View itemView) {
            super(itemView);
            mCardView = itemView.findViewById(R.id.card_view);
            mCardColor = itemView.findViewById(R.id.card_color);
            mLock = itemView.findViewById(R.id.lock);
        }

        private void openUpgradeScreen(View v) {
            FragmentFactory.showUpgradeScreen(
                    mContext, mContext.getString(R.string.property_upgrade_screen_source_home_screen_nav_item_header_x, mNavigationItemAsset.getId()), null
            );
            sendSelectedItemAnalytics(mNavigationItemAsset);
        }

        @Override
        public void bind() {
            // The parent bind sets the item, name, status and the open-item listener; this
            // override then replaces the icon and card styling.
            super.bind();

            final int color = Utils.getNavigationItemColor(mContext, mNavigationItemAsset);
            final String imageName = "nav_icon_" + mNavigationItemAsset.getNavigationIconId();
            final int imageResId = Utils.getResourceDrawableFromString(mContext, imageName);
            // A resource id of 0 is treated as no icon, switching to the colored side strip
            // instead.
            if (imageResId != 0) {
                Drawable drawable = ContextCompat.getDrawable(mContext, imageResId);
                if (drawable != null) {
                    // Mutating first keeps the color filter from leaking into other drawables
                    // loaded from the same resource.
                    drawable.mutate();
                    drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
                }
                mImage.setImageDrawable(drawable);
                mImage.setVisibility(View.VISIBLE);

                // With an icon, the strip is hidden and the card sits flush; without one, the
                // strip shows and the card is shifted right by the large padding.
                mCardColor.setVisibility(View.GONE);
                ((FrameLayout.LayoutParams) mCardView.getLayoutParams()).leftMargin = 0;
            } else {
                Debug.v("Color: %s", color);

                // Configure card view
                mImage.setVisibility(View.GONE);
                mCardColor.setVisibility(View.VISIBLE);
                mCardColor.setBackgroundColor(color);

                final FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) mCardView.getLayoutParams());
                layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.global_padding_large);
            }

            // Configure text
            final float defaultFontSize = mContext.getResources().getDimension(R.dimen.text_size_14)
                    / mContext.getResources().getDisplayMetrics().density;
            // A product variable can override the card title size; otherwise the 14 default is
            // used.
            final float fontSize = AssetHelper.loadProductVar(
                    mContext,
                    mContext.getString(R.string.card_title_font_size),
                    defaultFontSize
            );
            mName.setTextSize(fontSize);
            mName.setLines(1);

            mLock.setVisibility(mNavigationItemAsset.isPurchased() ? View.GONE : View.VISIBLE);

            // Configure click listener
            if (!mNavigationItemAsset.isPurchased()) {
                itemView.setOnClickListener(this::openUpgradeScreen);
            }
        }
    }

    /**
     * Shared by every click path; records item id, name, group id and widget type, adding the
     * group name only when the group loads.
     */
    private void sendSelectedItemAnalytics(@NonNull NavigationItemAsset navigationItemAsset) {
        final HashMap<String, String> params = new HashMap<>();
        params.put(
                mContext.getString(R.string.property_nav_item_id),
                String.valueOf(navigationItemAsset.getId())
        );
        params.put(
                mContext.getString(R.string.property_nav_item_name),
                navigationItemAsset.getName()
        );
        params.put(
                mContext.getString(R.string.property_nav_group_id),
                String.valueOf(navigationItemAsset.getNavigationGroupId())
        );
        params.put(
                mContext.getString(R.string.property_widget_type),
                mWidgetType
        );

        final NavigationGroupAsset navigationGroupAsset = AssetHelper.loadNavigationGroup(
                mContext, navigationItemAsset.getNavigationGroupId()
        );
        if (navigationGroupAsset != null) {
            params.put(
                    mContext.getString(R.string.property_nav_group_name),
                    navigationGroupAsset.getName()
            );
        }
        // The event is sent whether or not the group was found.
        Analytics.getInstance().trackEvent(R.string.event_selected_nav_item, params);
    }

    public void setNavigationItemAssets(@NonNull ArrayList<NavigationItemAsset> navigationItemAssets) {
        mNavigationItemAssets = navigationItemAssets;
        // The whole list is replaced, so a full refresh is needed; later changes made by the
        // caller to the same list are not notified.
        notifyDataSetChanged();
    }
}
