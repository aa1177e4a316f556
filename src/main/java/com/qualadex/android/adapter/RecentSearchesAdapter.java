/*
 * Lists saved recent searches and opens the matching screen when one is tapped. setRecentSearches
 * replaces the list and redraws; each bind shows the search name parsed as HTML and sets a click
 * listener that builds a NavigationItemAsset for the search. Owned searches go to their own
 * destination with extras chosen by destination type, while others are sent to the upgrade screen,
 * and in both cases FragmentFactory starts it from the activity.
 */
package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.SavedSearch;
import com.qualadex.android.model.TopicAsset;

import java.util.ArrayList;

public class RecentSearchesAdapter extends RecyclerView.Adapter<RecentSearchesAdapter.RecentSearchHolder>
{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty so getItemCount works before any searches are set; setRecentSearches keeps the
     * caller's list rather than copying it.
     */
    private ArrayList<SavedSearch> mRecentSearches = new ArrayList<>();

    public RecentSearchesAdapter(@NonNull Context context)
    {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount()
    {
        return mRecentSearches.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecentSearchHolder holder, int position)
    {
        holder.bind();
    }

    @NonNull
    @Override
    public RecentSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new RecentSearchHolder(mLayoutInflater.inflate(R.layout.recent_search_item, parent, false));
    }

    public void setRecentSearches(@NonNull ArrayList<SavedSearch> recentSearches)
    {
        mRecentSearches = recentSearches;

        notifyDataSetChanged();
    }

    class RecentSearchHolder extends RecyclerView.ViewHolder implements ViewHolderBinder
    {
        private TextView recentSearchItem;

        RecentSearchHolder(View itemView)
        {
            super(itemView);

            recentSearchItem = itemView.findViewById(R.id.recent_search_item);
        }

        @Override
        public void bind()
        {
            SavedSearch savedSearch = mRecentSearches.get(getBindingAdapterPosition());
            // The search name is rendered as HTML.
            recentSearchItem.setText(Html.fromHtml(savedSearch.name, Html.FROM_HTML_MODE_LEGACY));

            // Set on every bind since holders are reused, and the lambda holds the search bound
            // now.
            itemView.setOnClickListener(v -> openSearch(savedSearch, v));
        }

        void openSearch(SavedSearch savedSearch, View view)
        {
            NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
            // Only owned searches carry a destination, resource id and extras; the rest get only
            // the upgrade destination.
            if(savedSearch.owned)
            {
                navigationItemAsset.setNavigationDestination(savedSearch.assetDestination);
                navigationItemAsset.setResourceId(savedSearch.id);
                // Switching on a String throws NullPointerException when it is null, so owned
                // searches need a destination; values not listed add no extras.
                switch(savedSearch.assetDestination)
                {
                    case "flashcard":
                    case "term":
                        navigationItemAsset.getExtraBundle().putInt("extra_flashcard_category_id", savedSearch.categoryId);
                        break;
                    case "topics":
                    case "topic_categories":
                        navigationItemAsset.getExtraBundle().putInt("extra_search_category_id", savedSearch.categoryId);
                        break;
                    case "topic":
                    {
                        // Topic searches pass a whole TopicAsset instead of an int extra, holding
                        // the id, the category and the sub-topic path kept in extraString.
                        TopicAsset topicAsset = new TopicAsset();
                        topicAsset.setId(savedSearch.id);
                        topicAsset.setCategoryId(savedSearch.categoryId);
                        topicAsset.setSubTopicPath(savedSearch.extraString);
                        navigationItemAsset.getExtraBundle().putParcelable("key_extra_bundle_asset", topicAsset);
                        break;
                    }
                }
            }
            else
            {
                navigationItemAsset.setNavigationDestination("upgrade");
            }
            // The context is cast to Activity, so the adapter must be built with an Activity
            // context.
            FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
        }
    }
}
