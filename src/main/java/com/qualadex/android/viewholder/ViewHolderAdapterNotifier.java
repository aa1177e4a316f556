package com.qualadex.android.viewholder;

/**
 * Lets a {@link BaseViewHolder} that expands or collapses rows tell its adapter which positions
 * changed, without holding the adapter itself.
 */
public interface ViewHolderAdapterNotifier {

    void adapterItemChanged(int position);

    void adapterItemRangeInserted(int positionStart, int itemCount);

    void adapterItemRangeRemoved(int positionStart, int itemCount);
}
