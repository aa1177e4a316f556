package com.qualadex.android.adapter;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Implemented by adapters whose rows an ItemTouchHelper drags or swipes. The helper's callback
 * forwards each gesture step here.
 */
public interface ItemTouchHelperAdapter {

    /**
     * The drag or swipe of this holder ended; undo what {@link #onItemSelected} changed.
     */
    void onClearView(RecyclerView.ViewHolder viewHolder);

    /**
     * The row at this position was swiped away; the layouts are passed so a snackbar can offer an
     * undo.
     */
    void onItemDismiss(int position, RecyclerView recyclerView, CoordinatorLayout coordinatorLayout);

    void onItemMove(int fromPosition, int toPosition);

    void onItemSelected(RecyclerView.ViewHolder viewHolder);
}
