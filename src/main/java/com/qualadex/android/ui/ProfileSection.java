/*
 * Lays out a titled group of rows. The section layout is inflated into this view when it is
 * constructed, and addItem appends each row to the inner section_items container with a divider
 * between rows. The title stays as the layout defines it until setTitle shows it. Content
 * descriptions set on this view are applied to the items container instead.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

public class ProfileSection extends FrameLayout {

    public ProfileSection(@NonNull Context context) {
        super(context);
        init();
    }

    public ProfileSection(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public ProfileSection(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public void addItem(@NonNull ProfileSectionItem item) {
        Debug.v();

        // childCount includes dividers and is read before the divider is inserted, so the first
        // row gets item_row_0, the second item_row_1 and the third item_row_3.
        ViewGroup items = findViewById(R.id.section_items);
        int childCount = items.getChildCount();
        if (childCount > 0) {
            // Add divider before new item
            LayoutInflater.from(getContext()).inflate(R.layout.user_profile_section_item_divider, items, true);
        }
        item.setContentDescription("item_row_" + childCount);
        items.addView(item);
    }

    public boolean hasItems() {
        boolean hasItems = ((ViewGroup) findViewById(R.id.section_items)).getChildCount() > 0;
        Debug.v("hasItems: %b", hasItems);
        return hasItems;
    }

    /**
     * Inflated with attachToRoot true, so the section views become children of this view and every
     * findViewById here resolves them; each constructor calls this once.
     */
    void init() {
        Debug.v();

        LayoutInflater.from(getContext()).inflate(R.layout.user_profile_section, this, true);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        findViewById(R.id.section_items).setContentDescription(contentDescription);
    }

    public void setTitle(@NonNull String title) {
        Debug.v("title: %s", title);

        TextView titleView = findViewById(R.id.section_title);
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }
}
