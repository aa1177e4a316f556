package com.localytics.androidx;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that shows a list of {@link InboxCampaign} items, each displayed
 * in an {@link InboxListItem}.
 */

public class InboxRecyclerViewAdapter extends RecyclerView.Adapter<InboxRecyclerViewAdapter.ViewHolder> {

    /**
     * ViewHolder wrapper for InboxListItem
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Reference to the item displayed by the ViewHolder
         */
        InboxListItem inboxListItemContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always supplies an InboxListItem.
            inboxListItemContainer = (InboxListItem)itemView;
        }
    }

    /**
     * Event listener for when loading campaigns has finished
     *
     */
    public interface Listener
    {
        /**
         * Executed when InboxRecyclerViewAdapter finishes loading campaigns
         */
        public void didFinishLoadingCampaigns();
    }

    /**
     * Listener for listening to {@link InboxCampaign} selection
     *
     */
    public interface OnItemClick
    {
        /**
         * Executed when user selects an {@link InboxCampaign}
         * @param index The index of the inbox campaign selected in the list of inbox campaigns.
         * @param inboxCampaign The inbox campaign selected
         */
        public void onItemClick(int index, InboxCampaign inboxCampaign);
    }

    private final List<InboxCampaign> inboxCampaigns;
    private final InboxRecyclerViewAdapter.OnItemClick onItemClick;
    private final Context context;
    /**
     * Bound to the main looper at construction, so posts reach the UI thread whichever thread
     * built the adapter.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Defaults to true; read both when rows are bound and when a refresh finishes.
     */
    private boolean downloadsThumbnails = true;

    /**
     * Constructor
     * @param context Your Activity context.
     * @param onItemClick A listener for when a user selects an {@link InboxCampaign}
     *
     * */
    public InboxRecyclerViewAdapter(final Context context, final OnItemClick onItemClick) {
        // This constructor attaches no swipe handling.
        this.context = context;
        inboxCampaigns = new ArrayList<InboxCampaign>();
        this.onItemClick = onItemClick;
    }

    /**
     * Constructor
     * @param context Your Activity context.
     * @param onItemClick A listener for when a user selects an {@link InboxCampaign}
     * @param swipeCallbackRecyclerView The RecyclerView to be used with {@link SwipeToDeleteCallback}
     * @param swipeLabelDrawable Drawable of the Icon to show for swipe-to-delete
     * @param swipeBackgroundColor Integer value of the color of the background for swipe-to-delete
     * */
    public InboxRecyclerViewAdapter(final Context context, final OnItemClick onItemClick, final RecyclerView swipeCallbackRecyclerView, final Drawable swipeLabelDrawable, final int swipeBackgroundColor) {
        this.context = context;
        inboxCampaigns = new ArrayList<InboxCampaign>();
        this.onItemClick = onItemClick;

        // Swipe-to-delete goes through deleteCampaignAt, which deletes the campaign itself as well
        // as removing its row.
        SwipeToDeleteCallback.attachToRecyclerView(swipeCallbackRecyclerView,new DeleteCollectionCallback() {
            @Override
            public void remove(int index)
            {
                deleteCampaignAt(index);
            }
        },swipeLabelDrawable,swipeBackgroundColor);
    }


    /**
     * Deletes the campaign at the given index and removes it from the list
     * @param index The index in the list of {@link InboxCampaign} to delete from.
     */
    private void deleteCampaignAt(int index)
    {
        // index comes from the swipe callback and has to fall within the current list.
        InboxCampaign campaign = inboxCampaigns.get(index);
        if(campaign != null)
        {
            campaign.delete();
            inboxCampaigns.remove(index);
        }
        notifyItemRemoved(index);
    }

    /**
     * Handler after callback returns new campaign data
     * @param newCampaigns New {@link InboxCampaign} instances from the server
     * @param listener Event listener notified once the campaigns have been set
     */
    private void inboxRefreshed(List<InboxCampaign> newCampaigns, Listener listener)
    {
        // The list is replaced before thumbnails are requested, and the listener is told last.
        setCampaigns(newCampaigns);
        if(downloadsThumbnails)
        {
            LocalyticsManager.getInstance().downloadInboxThumbnails(newCampaigns);
        }
        if(listener != null)
        {
            listener.didFinishLoadingCampaigns();
        }
    }

    /**
     * Sets campaigns and then refreshes from the server
     * @param campaigns The inbox campaigns to populate into the recycler view.
     * @param listener Event listener for when data has finished loading
     */
    private void setCampaignsAndRefresh(List<InboxCampaign> campaigns, Listener listener)
    {
        // Cached displayable campaigns are shown first; the server refresh then replaces them in
        // inboxRefreshed.
        setCampaigns(campaigns);
        refreshData(listener);
    }

    /**
     * Populates data from {@link Localytics#getDisplayableInboxCampaigns()}
     * @param listener Event listener for when data has finished loading
     */
    private void loadDisplayableCampaigns(final Listener listener) {
        List<InboxCampaign> campaigns = Localytics.getDisplayableInboxCampaigns();
        // update UI on main thread
        mainThreadHandler.post(() -> setCampaignsAndRefresh(campaigns, listener));
    }

    /**
     * Invokes inbox listener when user selects an item
     * @param position The index of the inbox campaign selected in the list of inbox campaigns.
     * @param inboxCampaign The inbox campaign selected
     * @param itemView The view that was selected
     */
    private void dispatchItemClick(int position, final InboxCampaign inboxCampaign, final View itemView) {
        onItemClick.onItemClick(position, inboxCampaign);
    }

    /**
     * Refreshes the data from the server
     * @param listener Event listener for when data has finished loading
     */
    private void refreshData(final Listener listener)
    {
        Localytics.refreshInboxCampaigns(new InboxRefreshListener() {
            @Override
            public void localyticsRefreshedInboxCampaigns(final List<InboxCampaign> inboxCampaigns) {
                inboxRefreshed(inboxCampaigns, listener);
            }
        });
    }

    /**
     * Clears existing data and populates it with new data
     * @param campaigns The new inbox campaigns to populate into the recycler view.
     */
    private void setCampaigns(List<InboxCampaign> campaigns)
    {
        // Clears and refills in place because the field is final; the whole list is then redrawn.
        inboxCampaigns.clear();
        inboxCampaigns.addAll(campaigns);
        notifyDataSetChanged();
    }

    /**
     * Loads the displayable campaigns in the background and then refreshes them from the server
     * @param listener Event listener for when data has finished loading
     */
    public void getData(Listener listener)
    {
        // Loading runs off the main thread, and the result is posted back through
        // mainThreadHandler because setCampaigns notifies the RecyclerView, which has to happen on
        // the main thread.
        new Thread(() -> loadDisplayableCampaigns(listener)).start();
    }


    @Override
    public int getItemCount() {
        return inboxCampaigns.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final InboxCampaign campaign = inboxCampaigns.get(position);
        holder.inboxListItemContainer.populateViews(campaign, downloadsThumbnails);

        // Without a listener rows get no click handler, so dispatchItemClick is only reached when
        // onItemClick is non-null.
        if(onItemClick != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchItemClick(holder.getAdapterPosition(),campaign,v);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InboxListItem inboxListItem = new InboxListItem(context);
        ViewHolder viewHolder = new ViewHolder(inboxListItem);
        return viewHolder;
    }

    /**
     * Sets whether to display thumbnails with the list of campaigns or not
     * @param downloadsThumbnails True for downloading thumbnails, false otherwise.
     */
    public void setDownloadsThumbnails(boolean downloadsThumbnails) {
        this.downloadsThumbnails = downloadsThumbnails;
    }
}
