/*
 * Shows the fragment that FragmentFactory builds for the navigation item, titled with the item's
 * name, plus a completion button. The button opens a confirmation dialog, and both of its buttons
 * go through dispatchDialogClick. Only the positive one marks the case study's to-do item as
 * viewed and closes the activity.
 */
package com.qualadex.android.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.TodoListHelper;
import com.qualadex.android.dialog.CustomDialogFragment;

/**
 * An interactive case study: the case study topic (TopicFragment), and a "Completed" button that,
 * once the user confirms, counts the case study as done and closes it.
 */
public class InteractiveCaseStudyActivity extends ViewActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_interactive_case_study;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title, the fragment and the to-do update all need the item, so without it the
        // activity closes.
        if (mNavigationItemAsset == null) {
            finish();
            return;
        }
        setToolbarTitle(mNavigationItemAsset.getName());

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            Fragment fragment = FragmentFactory.getFragment(this, mNavigationItemAsset);
            // When FragmentFactory returns no fragment, the container stays empty but the button
            // is still set up.
            if (fragment != null) {
                mFragmentManager.beginTransaction().replace(R.id.interactive_case_study, fragment).commit();
            }
        }

        TextView complete = findViewById(R.id.ics_complete);
        complete.setText(R.string.completed);
        complete.setOnClickListener(view -> new CustomDialogFragment.Builder(mContext)
                .setTitle(R.string.completed)
                .setPositiveButton(R.string.okay, new CaseStudyDialogClickListener(this))
                .setNegativeButton(android.R.string.cancel, new CaseStudyDialogClickListener(this))
                .create()
                .show());
    }

    /**
     * The completion dialog closed: its positive button counts the case study as done and closes
     * it.
     */
    static void dispatchDialogClick(@NonNull InteractiveCaseStudyActivity activity, @NonNull DialogInterface dialogInterface, int which) {
        Debug.v("which: %d", which);
        dialogInterface.dismiss();
        // Cancelling only dismisses the dialog. The to-do update is keyed by the item's resource
        // id under the view_asset and interactive_case_study types.
        if (which == DialogInterface.BUTTON_POSITIVE && activity.mNavigationItemAsset != null) {
            TodoListHelper.updateTodoListItemStatesForTodoItemType(activity, "view_asset", "interactive_case_study",
                    activity.mNavigationItemAsset.getResourceId());
            activity.finish();
        }
    }
}
