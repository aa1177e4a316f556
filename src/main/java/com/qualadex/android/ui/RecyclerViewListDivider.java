/*
 * Draws a divider drawable over each visible RecyclerView row, along the row's bottom edge, and
 * offers two hooks for subclasses. isIgnoreViewId removes rows by view id before any drawing.
 * isTopAndBottomViewId marks rows that get an extra divider along their top edge and also
 * suppresses the bottom divider of the row just before them. Both hooks return false here, so by
 * default only bottom dividers are drawn. A top divider is added on adapter position 0 when
 * setFirstChildHasTopDivider(true) has been set.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualadex.android.R;

import java.util.ArrayList;

public class RecyclerViewListDivider extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private boolean mFirstChildHasTopDivider;

    public RecyclerViewListDivider(@NonNull Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.list_divider);
    }

    /**
     * Subclasses return true for row ids that should get no divider and should not count as
     * anyone's neighbour.
     */
    protected boolean isIgnoreViewId(int viewId) {
        return false;
    }

    /**
     * Subclasses return true for row ids that are framed top and bottom. The row above such a row
     * then loses its bottom divider, so two dividers are not stacked.
     */
    protected boolean isTopAndBottomViewId(int viewId) {
        return false;
    }

    /**
     * Also frames the list's first item (adapter position 0) with a top divider.
     */
    public void setFirstChildHasTopDivider(boolean firstChildHasTopDivider) {
        mFirstChildHasTopDivider = firstChildHasTopDivider;
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, RecyclerView parent, @NonNull RecyclerView.State state) {
        // Filtering first means the neighbour check below compares against the next non-ignored
        // row, not the next child.
        ArrayList<View> children = new ArrayList<View>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            // Determine if we should ignore the view
            boolean ignoreView = isIgnoreViewId(child.getId());
            if (ignoreView) {
                continue;
            }

            children.add(child);
        }
        // Dividers span the list's width between its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < children.size(); i++) {

            // Determine if we should skip outer divider
            int j = i + 1;
            // The last row has no successor, so it always gets its bottom divider.
            if (j < children.size()) {

                // Get view id and determine skip
                View view = children.get(j);
                boolean topAndBottomViewId = isTopAndBottomViewId(view.getId());
                if (topAndBottomViewId) {
                    continue;
                }
            }

            // Draw normal dividers
            View child = children.get(i);
            // The divider sits inside the row's bottom edge. For example, a row bottom of 300 with
            // a 2 px divider gives bounds 298 to 300.
            final int topDivider = child.getBottom() - mDivider.getIntrinsicHeight();
            final int bottomDivider = child.getBottom();
            mDivider.setBounds(left, topDivider, right, bottomDivider);
            mDivider.draw(canvas);

            // Determine if we should draw outer dividers
            boolean topAndBottomViewId = isTopAndBottomViewId(child.getId())
                    || (mFirstChildHasTopDivider && parent.getChildAdapterPosition(child) == 0);
            // getChildAdapterPosition returns NO_POSITION for rows whose adapter position is
            // unknown, such as rows being removed. Such a row gets no first-item top divider.
            if (topAndBottomViewId) {
                // The top divider is likewise drawn inside the row, covering its first
                // intrinsic-height pixels.
                final int topOuterDivider = child.getTop();
                final int bottomOuterDivider = topOuterDivider + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, topOuterDivider, right, bottomOuterDivider);
                mDivider.draw(canvas);
            }
        }
    }
}
