/*
 * Builds one row of a profile section from an inflated layout with text, description, arrow, info
 * button, switch and progress bar, and routes user actions to a single ItemNotification callback.
 * setNotification decides which of those controls are shown and wired: a row click reports the row
 * itself, an info click reports onInfoSelected, and a switch change reports the new checked state.
 * Each listener is a small static class that holds the callback and forwards to a static handler
 * here. The setters only change the inflated child views, so init must have run, which every
 * constructor ensures.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.qualadex.android.Debug;
import com.qualadex.android.R;

public class ProfileSectionItem extends FrameLayout {

    /**
     * Callback set through setNotification; which of its three methods can fire depends on the
     * flags passed there.
     */
    public interface ItemNotification {

        void onInfoSelected();

        void onItemSelected(@NonNull ProfileSectionItem item);

        void onSwitchSelected(boolean isChecked);
    }

    public static class ProfileItemNotificationCheckListener implements CompoundButton.OnCheckedChangeListener {

        private ItemNotification mNotification;

        ProfileItemNotificationCheckListener(ItemNotification notification) {
            mNotification = notification;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            handleSwitchSelected(mNotification, buttonView, isChecked);
        }
    }

    public static class ProfileItemNotificationClickListener implements OnClickListener {

        private ItemNotification mNotification;

        ProfileItemNotificationClickListener(ItemNotification notification) {
            mNotification = notification;
        }

        @Override
        public void onClick(View v) {
            handleInfoSelected(mNotification, v);
        }
    }

    public static class ItemNotificationClickListener implements OnClickListener {

        private ItemNotification mNotification;

        ItemNotificationClickListener(ItemNotification notification) {
            mNotification = notification;
        }

        @Override
        public void onClick(View v) {
            handleItemSelected(mNotification, v);
        }

    }

    public ProfileSectionItem(@NonNull Context context) {
        super(context);
        init();
    }

    public ProfileSectionItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileSectionItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reached through ItemNotificationClickListener, which setNotification attaches to the row
     * itself, so the clicked view is this class there and the cast holds.
     */
    private static void handleItemSelected(ItemNotification notification, View v) {
        Debug.v();

        ProfileSectionItem profileSectionItem = (ProfileSectionItem) v;
        notification.onItemSelected(profileSectionItem);
    }

    static void handleInfoSelected(ItemNotification notification, View v) {
        Debug.v();

        notification.onInfoSelected();
    }

    static void handleSwitchSelected(ItemNotification notification, CompoundButton buttonView, boolean isChecked) {
        Debug.v();

        notification.onSwitchSelected(isChecked);
    }

    void init() {
        Debug.v();

        LayoutInflater.from(getContext()).inflate(R.layout.user_profile_section_item, this, true);
    }

    /**
     * Reads the switch even while it is hidden, returning whatever setSwitchState or the user last
     * left it at.
     */
    public boolean isSwitchChecked() {
        Debug.v();

        return ((SwitchMaterial) findViewById(R.id.section_item_switch)).isChecked();
    }

    /**
     * Takes a color resource id, not a color value; it is resolved against this view's context
     * before being applied to the main text.
     */
    public void setCustomColor(@ColorRes int colorRes) {
        Debug.v();

        TextView tv = findViewById(R.id.section_item_text);
        tv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setDescription(@Nullable String description) {
        Debug.v("description: %s", description);

        TextView tv = findViewById(R.id.section_item_description);
        tv.setText(description);
    }

    /**
     * Same as the five-argument form with the switch neither shown nor wired.
     */
    public void setNotification(@NonNull ItemNotification notification, boolean itemClickable, boolean arrowVisible, boolean infoVisible) {
        Debug.v("itemClickable: %b, arrowVisible: %b, infoVisible: %b", itemClickable, arrowVisible, infoVisible);
        setNotification(notification, itemClickable, arrowVisible, infoVisible, false);
    }

    /**
     * Each flag only turns a control on: passing false leaves any earlier visibility or listener
     * in place, so a row cannot be reset through this method. Calling again with true replaces the
     * previous listener on that control.
     */
    public void setNotification(@NonNull ItemNotification notification, boolean itemClickable, boolean arrowVisible, boolean infoVisible, boolean switchVisible) {
        Debug.v("itemClickable: %b, arrowVisible: %b, infoVisible: %b, toggleVisible: %b", itemClickable, arrowVisible, infoVisible, switchVisible);

        if (itemClickable) {
            setOnClickListener(new ItemNotificationClickListener(notification));
        }
        if (arrowVisible) {
            findViewById(R.id.section_item_arrow).setVisibility(VISIBLE);
        }
        if (infoVisible) {
            View v = findViewById(R.id.section_item_info);
            v.setVisibility(VISIBLE);
            v.setOnClickListener(new ProfileItemNotificationClickListener(notification));
        }
        if (switchVisible) {
            SwitchMaterial v = findViewById(R.id.section_item_switch);
            v.setVisibility(VISIBLE);
            // From here on, setSwitchState also reports through onSwitchSelected whenever it
            // changes the checked state, since CompoundButton notifies its listener on
            // programmatic changes too.
            v.setOnCheckedChangeListener(new ProfileItemNotificationCheckListener(notification));
        }
    }

    /**
     * The hidden state uses GONE, so the progress bar takes no space when off.
     */
    public void setProgressbar(boolean visible) {
        Debug.v();

        findViewById(R.id.section_item_progressbar).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSwitchState(boolean isChecked) {
        Debug.v();

        ((SwitchMaterial) findViewById(R.id.section_item_switch)).setChecked(isChecked);
    }

    public void setText(@Nullable String text) {
        Debug.v("text: %s", text);

        TextView tv = findViewById(R.id.section_item_text);
        tv.setText(text);
    }
}
