/*
 * Adds user highlighting to a selectable text view. When a selection starts, the custom action
 * mode callback replaces the system menu with a Highlight item, one item per ClickableSpan lying
 * in the selection, and a Close item. Picking Highlight stores the ordered selection bounds in the
 * two pending fields and finishes the action mode. Ending the mode posts a runnable to the view's
 * queue, and runPostedAction later reads and clears the pending bounds and lays a background
 * colour span over that range. The pending fields are the only state shared between the menu step
 * and the posted step.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.analytics.Analytics;

/**
 * A text view whose text the user can highlight: selecting text offers "Highlight" (marks the
 * selection), one item per link inside the selection (follows it) and "Close". A highlight is
 * applied once the selection menu has gone, so the selection handles do not hide it.
 */
public class HighlightableTextView extends AppCompatTextView {

    /**
     * -1 in both fields means no highlight is pending; runPostedAction rejects any start below 0,
     * so an unset pair does nothing.
     */
    private int mPendingStart = -1;
    private int mPendingEnd = -1;

    public HighlightableTextView(@NonNull Context context) {
        this(context, null);
    }

    public HighlightableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Selection has to be enabled, or no selection action mode (and so none of this menu)
        // would appear.
        setTextIsSelectable(true);
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Drops the items the system put in (copy, select all and so on), so only the
                // items added below are shown.
                menu.clear();
                menu.add(R.string.highlight).setOnMenuItemClickListener(
                        new HighlightableMenuItemListener(HighlightableTextView.this, mode));
                if (getText() instanceof Spanned) {
                    Spanned text = (Spanned) getText();
                    // getSpans returns every ClickableSpan overlapping the selection; for links at
                    // 10–20 and 50–60 and a selection of 15–30, only the first gets an item.
                    for (ClickableSpan span : text.getSpans(getSelectionStart(), getSelectionEnd(), ClickableSpan.class)) {
                        // The menu item's title is the link's own text, cut out by the span's
                        // bounds.
                        CharSequence title = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span));
                        menu.add(title).setOnMenuItemClickListener(
                                new HighlightableClickableSpanMenuListener(HighlightableTextView.this, span, mode));
                    }
                }
                // Close is added after the link items, so it is always the last item.
                menu.add(R.string.close).setOnMenuItemClickListener(new HighlightableMenuListener(mode));
                // Returning true lets the action mode start; false would cancel it and no menu
                // would show.
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the framework the menu was not changed after creation.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Each item already has its own click listener, so nothing is handled here.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs however the mode ends, including Close or tapping away; the post defers the
                // work until the selection is torn down, and with nothing pending the posted step
                // returns at once.
                post(new HighlightableRunnable(HighlightableTextView.this));
            }
        });
    }

    /**
     * Remembers the selection as the highlight to apply and closes the menu.
     */
    public static boolean onHighlightItemClick(@NonNull HighlightableTextView view, @NonNull ActionMode actionMode, MenuItem menuItem) {
        // A selection dragged backwards has start after end; min and max order them, so start 40
        // and end 12 are stored as 12 to 40.
        view.mPendingStart = Math.min(view.getSelectionStart(), view.getSelectionEnd());
        view.mPendingEnd = Math.max(view.getSelectionStart(), view.getSelectionEnd());
        Debug.v("start: %d, end: %d", view.mPendingStart, view.mPendingEnd);
        // Finishing the mode leads to onDestroyActionMode, which posts the step that applies the
        // stored range.
        actionMode.finish();
        return true;
    }

    /**
     * Follows the link and closes the menu.
     */
    public static boolean onClickableSpanItemClick(@NonNull HighlightableTextView view, @NonNull ClickableSpan clickableSpan,
            @NonNull ActionMode actionMode, MenuItem menuItem) {
        // The text view itself is handed to the span as the widget that was clicked.
        clickableSpan.onClick(view);
        actionMode.finish();
        return true;
    }

    public static boolean onCloseItemClick(@NonNull ActionMode actionMode, MenuItem menuItem) {
        actionMode.finish();
        return true;
    }

    /**
     * Applies the highlight remembered from the menu, if any, once the selection is gone.
     */
    public static void runPostedAction(@NonNull HighlightableTextView view) {
        int start = view.mPendingStart;
        int end = view.mPendingEnd;
        // Cleared before any check, so a range is applied at most once and a later Close finds
        // nothing pending.
        view.mPendingStart = -1;
        view.mPendingEnd = -1;
        // Rejects an unset pair (-1, -1), an empty selection where start equals end, and a range
        // beyond the current text length.
        if (start < 0 || end <= start || end > view.length()) {
            return;
        }
        if (!(view.getText() instanceof Spannable)) {
            // Re-setting the text as SPANNABLE makes getText return a Spannable, which the cast
            // below needs.
            view.setText(view.getText(), TextView.BufferType.SPANNABLE);
        }
        ((Spannable) view.getText()).setSpan(
                new BackgroundColorSpan(ContextCompat.getColor(view.getContext(), R.color.accent_three)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The event is tracked only after a span was actually set.
        Analytics.getInstance().trackEvent(R.string.event_highlighted_text);
    }
}
