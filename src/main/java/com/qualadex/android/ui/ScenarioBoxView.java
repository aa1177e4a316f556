/*
 * Shows a collapsible box with a topic's content and animates its height open and shut.
 * setScenarioBox stores the topic, category and flashcard, fills the content view, and, while no
 * height is recorded, posts a ScenarioBoxRunnable so the content's height can be read after
 * layout. Restoring then records that height and applies the topic's saved expanded flag without
 * animation. Taps on the toggle flip that flag, update the label and arrow, animate the content's
 * layout height between 0 and the recorded height, and send an analytics event. A null topic hides
 * the box and clears the recorded height.
 */
package com.qualadex.android.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.TopicAsset;

import java.util.HashMap;

public class ScenarioBoxView extends FrameLayout {

    private TopicAsset mTopicAsset;
    private CategoryAsset mCategoryAsset;
    private FlashcardAsset mFlashcardAsset;

    /**
     * Full content height in pixels, used as the expanded target. 0 means it has not been measured
     * yet.
     */
    private int mViewHeight = 0;

    private View mView;
    private ContentSmartView mContentSmartView;
    private ImageView mCollapseExpandArrowView;
    private TextView mCollapseExpandTextView;

    public ScenarioBoxView(@NonNull Context context) {
        super(context);
        initialize(context, null);
    }

    public ScenarioBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public ScenarioBoxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    // Entry point for the height animation update listener
    public static void updateHeight(ScenarioBoxView scenarioBoxView, ValueAnimator valueAnimator) {
        scenarioBoxView.updateHeightFromAnimator(valueAnimator);
    }

    // Entry point for the expand/collapse click listener
    public static void onToggleClicked(ScenarioBoxView scenarioBoxView, View view) {
        scenarioBoxView.toggleView(view);
    }

    // Entry point for the runnable posted once the content is measured
    public static void onContentMeasured(ScenarioBoxView scenarioBoxView) {
        scenarioBoxView.restoreExpandedState();
    }

    private void initialize(@NonNull Context context, @Nullable AttributeSet attrs) {
        Debug.v();

        // Inflated without attaching, then added as the only child once its views are looked up.
        mView = LayoutInflater.from(context).inflate(R.layout.scenario_box_view, this, false);
        mCollapseExpandTextView = mView.findViewById(R.id.scenario_box_hide_show);
        mCollapseExpandArrowView = mView.findViewById(R.id.scenario_box_arrow);
        mContentSmartView = mView.findViewById(R.id.scenario_box_content);
        mView.findViewById(R.id.scenario_box_expand_collapse_view).setOnClickListener(new ScenarioBoxClickListener(this));

        // The box stays hidden until a non-null topic is set.
        mView.setVisibility(View.GONE);
        addView(mView);
    }

    private void updateHeightFromAnimator(ValueAnimator valueAnimator) {
        // The animator was built with ofInt, so its value boxes to Integer. Casting it to anything
        // else would throw.
        int height = (Integer)valueAnimator.getAnimatedValue();
        setViewHeight(height);
    }

    private void restoreExpandedState() {
        // Restore persisted state for view
        if (mTopicAsset == null) {
            return;
        }
        // This is read after layout has settled, which is why the runnable is posted rather than
        // measuring at once.
        mViewHeight = mContentSmartView.getMeasuredHeight();
        setExpanded(mTopicAsset.isExpanded(), false);
    }

    private void setExpanded(boolean expanded, boolean animate) {
        Debug.v("expanded: %b, animate: %b", expanded, animate);
        // The flag lives on the topic asset, so restoring reads the same value the last toggle
        // wrote.
        mTopicAsset.setExpanded(expanded);
        mCollapseExpandTextView.setText(expanded ? R.string.scenario_box_hide : R.string.scenario_box_show);
        mCollapseExpandArrowView.setBackgroundResource(expanded ? R.drawable.icon_arrow_drop_up : R.drawable.icon_arrow_drop_down);

        // Only user toggles animate and send analytics. Restoring the state passes false and just
        // sets the height.
        if (animate) {
            ValueAnimator anim;
            if (expanded) {
                // Example: with a recorded height of 240, expanding runs 0 → 240 and collapsing
                // runs 240 → 0, with each step applied through setViewHeight.
                anim = ValueAnimator.ofInt(0, mViewHeight);
            } else {
                anim = ValueAnimator.ofInt(mViewHeight, 0);
            }
            anim.addUpdateListener(new ScenarioBoxAnimationListener(this));
            anim.setDuration(getResources().getInteger(R.integer.animation_duration));
            anim.start();

            // Context
            Context context = getContext();

            // Analytics
            HashMap<String, String> properties = new HashMap<String, String>();

            // Add asset properties
            if (mFlashcardAsset != null) {
                // Properties are added only for assets that are present. With neither asset set,
                // the event is sent with an empty map.
                properties.put(context.getString(R.string.property_asset_id), String.valueOf(mFlashcardAsset.getId()));
                properties.put(context.getString(R.string.property_asset_type), context.getString(R.string.value_question));
            }

            // Add category properties
            if (mCategoryAsset != null) {
                properties.put(context.getString(R.string.property_category_id), String.valueOf(mCategoryAsset.getId()));
                properties.put(context.getString(R.string.property_category_name), mCategoryAsset.getName());
            }

            // Track analytics
            Analytics.getInstance().trackEvent(expanded ? R.string.event_opened_scenario_box : R.string.event_hid_scenario_box, properties);

        } else {
            // Without animation the height jumps straight to the target: either the recorded
            // height or 0.
            setViewHeight(expanded ? mViewHeight : 0);
        }
    }

    private void setViewHeight(int viewHeight) {
        ViewGroup.LayoutParams lp = mContentSmartView.getLayoutParams();
        // A height of 0 collapses the content. WRAP_CONTENT lets it take its natural size again.
        lp.height = viewHeight;
        mContentSmartView.setLayoutParams(lp);
    }

    private void toggleView(@NonNull View view) {
        Debug.v();
        // Taps do nothing until a topic is set.
        if (mTopicAsset != null) {
            setExpanded(!mTopicAsset.isExpanded(), true);
        }
    }

    public void setScenarioBox(@Nullable TopicAsset topicAsset, @Nullable CategoryAsset categoryAsset, @Nullable FlashcardAsset flashcardAsset) {
        Debug.v("topic: %s", topicAsset);

        // Persist assets
        mTopicAsset = topicAsset;
        mCategoryAsset = categoryAsset;
        mFlashcardAsset = flashcardAsset;

        // Determine if we should show
        if (topicAsset != null) {
            // Show the box and set content
            mView.setVisibility(View.VISIBLE);
            mContentSmartView.setContent(null, topicAsset.getContent());
            // Height is measured only while none is recorded. Later topics reuse the recorded
            // height until a null topic resets it.
            if (mViewHeight == 0) {
                // We need to measure the view height after it settles
                mContentSmartView.post(new ScenarioBoxRunnable(this));
            }

        } else {
            // Reset state and hide the box
            mViewHeight = 0;
            // Restoring WRAP_CONTENT lets the next topic's content lay out at full size before it
            // is measured.
            setViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mView.setVisibility(View.GONE);
        }
    }
}
