/*
 * Turns the catalog's sections into one flat list for a RecyclerView: section headers, each
 * followed by its page cards. updateData rebuilds two lists that stay the same length, the items
 * themselves and the section title for each position. onBindViewHolder uses the second list to tag
 * every page with the section it was listed under. Binding a page sets its text and icon and its
 * click handler, and picks the action button's label and handler from CatalogHelper. Disabling a
 * page's add-on goes through the callback.
 */
package com.qualadex.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.Callback;
import com.qualadex.android.CatalogHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.CatalogSectionAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The catalog home list: each section's title followed by a card per catalog page. A card opens
 * the page; its action button adds, opens or disables the page's add-on (CatalogHelper), and a
 * disable reports back through the callback so the catalog reloads.
 */
public class CatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids: getItemViewType returns one of these, and onCreateViewHolder inflates a
     * layout based on it.
     */
    private static final int ITEM_TYPE_SECTION = 0;
    private static final int ITEM_TYPE_PAGE = 1;

    private final Context mContext;
    private final Callback mCallback;
    private final LayoutInflater mLayoutInflater;
    /**
     * Section titles (String) and pages (CatalogPageAsset), in display order.
     */
    private final ArrayList<Object> mItems = new ArrayList<>();
    /**
     * The title of the section each page was listed under, by item position.
     */
    private final ArrayList<String> mSectionTitles = new ArrayList<>();

    public CatalogAdapter(@NonNull Context context, @Nullable Callback callback) {
        mContext = context;
        mCallback = callback;
        mLayoutInflater = LayoutInflater.from(context);
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView header;

        SectionHolder(@NonNull View view) {
            super(view);
            header = view.findViewById(R.id.header);
        }
    }

    class CatalogPageItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;
        final ImageView icon;
        final Button actionButton;

        CatalogPageItemHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            icon = view.findViewById(R.id.icon);
            actionButton = view.findViewById(R.id.button_action);
            view.findViewById(R.id.hero_image).setVisibility(View.GONE);
            view.findViewById(R.id.try_free).setVisibility(View.GONE);
        }

        void bind(@NonNull CatalogPageAsset page, @Nullable String sectionTitle) {
            title.setText(page.getTitle());
            // A missing short description is shown as empty text rather than passed to
            // Html.fromHtml as null.
            description.setText(Html.fromHtml(page.getShortDescription() == null ? "" : page.getShortDescription(), Html.FROM_HTML_MODE_LEGACY));
            // Holders are recycled. Cancelling the old load and clearing the image first keeps the
            // previous page's icon from showing, or from arriving late in this row.
            Picasso.get().cancelRequest(icon);
            icon.setImageDrawable(null);
            if (!TextUtils.isEmpty(page.getIconUrl())) {
                Picasso.get().load(page.getIconUrl()).into(icon);
            }

            // The source of the page, for the events of the page and of its add-on.
            HashMap<String, String> tags = new HashMap<>();
            tags.put(mContext.getString(R.string.property_source_name), sectionTitle == null ? "" : sectionTitle);
            tags.put(mContext.getString(R.string.property_source_type), mContext.getString(R.string.value_add_on));
            tags.put(mContext.getString(R.string.property_unrealized_purchase_order_id), String.valueOf(page.getPurchaseOrderId()));
            tags.put(mContext.getString(R.string.property_unrealized_purchase_order_name), page.getTitle());
            itemView.findViewById(R.id.card_view).setOnClickListener(new CatalogPageClickListener(page, tags, mContext));

            // Read once so that the disable check and the open check judge the page at the same
            // instant.
            long now = System.currentTimeMillis();
            if (!CatalogHelper.displayActionButton(page)) {
                actionButton.setVisibility(View.GONE);
                return;
            }
            actionButton.setVisibility(View.VISIBLE);
            // The checks run in order: disable, then open, then add as the fallback. A page that
            // matches more than one check gets the first match.
            if (CatalogHelper.displayActionButtonAsDisableButton(page, now)) {
                actionButton.setText(R.string.remove);
                actionButton.setOnClickListener(CatalogHelper.createActionButtonOnClickListenerDisable(mContext, page, tags, mCallback));
            } else if (CatalogHelper.displayActionButtonAsOpenButton(page, now)) {
                actionButton.setText(R.string.view);
                actionButton.setOnClickListener(CatalogHelper.createActionButtonOnClickListenerOpen(mContext, page, tags));
            } else {
                actionButton.setText(R.string.get_started);
                actionButton.setOnClickListener(CatalogHelper.createActionButtonOnClickListenerAdd(mContext, page, tags));
            }
        }

        /**
         * Opens the catalog page, carrying the tags as its analytics source.
         */
        static void handleCatalogPageClick(CatalogPageAsset page, HashMap tags, Context context, View v) {
            Debug.v("catalogPage: %s", page);
            // The page is addressed by its resource id; the tags travel in the extra bundle as a
            // Serializable.
            NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
            navigationItemAsset.setNavigationDestination("catalog_page");
            navigationItemAsset.setResourceId(page.getId());
            navigationItemAsset.getExtraBundle().putSerializable("bundle_extra_analytics_source_catalog_home_screen", tags);
            // The context must be an Activity, or this cast throws.
            FragmentFactory.setFragment((Activity) context, navigationItemAsset);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a CatalogPageAsset counts as a section; updateData adds only title
        // strings for those.
        return mItems.get(position) instanceof CatalogPageAsset ? ITEM_TYPE_PAGE : ITEM_TYPE_SECTION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_PAGE) {
            return new CatalogPageItemHolder(mLayoutInflater.inflate(R.layout.item_catalog_page, parent, false));
        }
        return new SectionHolder(mLayoutInflater.inflate(R.layout.item_catalog_section, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        // The holder's class matches the item's type, because both come from getItemViewType for
        // this position.
        if (holder instanceof CatalogPageItemHolder) {
            ((CatalogPageItemHolder) holder).bind((CatalogPageAsset) item, mSectionTitles.get(position));
        } else {
            SectionHolder sectionHolder = (SectionHolder) holder;
            sectionHolder.header.setText((String) item);
            // The first section needs no divider above it.
            sectionHolder.itemView.findViewById(R.id.divider).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows the sections of CatalogSectionsLoader; a section without pages is left out.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateData(@Nullable ArrayList<CatalogSectionAsset> sections) {
        // Both lists are cleared and filled together so that each position in one matches the same
        // position in the other.
        mItems.clear();
        mSectionTitles.clear();
        if (sections != null) {
            for (CatalogSectionAsset section : sections) {
                // Skipping here drops the header along with the empty section. For example,
                // sections A with 2 pages, B with none and C with 1 give five items: A, its two
                // pages, C and its page.
                if (section.getCatalogPageAssets().isEmpty()) {
                    continue;
                }
                // The section model keeps its title only in its stored values.
                String title = section.getContentValues().getAsString("title");
                // A null title shows as an empty header. The title list keeps the null, and bind
                // then tags the page's source name as an empty string.
                mItems.add(title == null ? "" : title);
                mSectionTitles.add(title);
                for (CatalogPageAsset page : section.getCatalogPageAssets()) {
                    mItems.add(page);
                    mSectionTitles.add(title);
                }
            }
        }
        // Every position may have changed, so the whole list is refreshed.
        notifyDataSetChanged();
    }
}
