/*
 * Shows the expanded start widget layout. During the shared element enter transition, it attaches
 * per-element extra properties from the launch intent to each shared view as a tag, and it clears
 * those tags when the transition ends.
 */
package com.qualadex.android.activity;

import android.app.SharedElementCallback;
import android.os.Bundle;
import android.view.View;

import com.qualadex.android.R;

import java.util.List;

/**
 * Expanded view of the start widget.
 */

public class StartWidgetExpandedActivity extends ViewActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_start_widget_expanded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pass the provided extra properties on to the shared elements.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                // The "key_intent_extra" bundle maps each shared element name to its own bundle.
                // Names and views are matched by index, and names without an entry leave their
                // view untagged.
                Bundle bundle = getIntent().getBundleExtra("key_intent_extra");
                for (int i = 0; i < sharedElementNames.size(); ++i) {
                    Bundle extras = bundle.getBundle(sharedElementNames.get(i));
                    if (extras != null) {
                        sharedElements.get(i).setTag(R.id.tag_transition_extra_properties, extras);
                    }
                }
            }

            // Clear the extra properties so the shared elements don't keep them
            // after the transition.
            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                for (View sharedElement : sharedElements) {
                    sharedElement.setTag(R.id.tag_transition_extra_properties, null);
                }
            }
        });
    }
}
