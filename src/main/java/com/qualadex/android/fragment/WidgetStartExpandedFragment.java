/*
 * newInstance stores only the navigation item. After the base class runs, onCreate reads the
 * dashboard widget, start config, flashcards and question from that item's extra bundle into the
 * fields shared with BaseWidgetStartFragment. onViewCreated renders the question and sets up three
 * controls: the start button, which runs onStartWidgetClick on the first flashcard and then
 * finishes the Activity; the close button; and the see more / see less toggle. The static
 * onExpandToggleClicked flips the content holder, and one WidgetStartExpandedClickListener
 * connects it to both the arrow and the label.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.ContentSmartView;

/**
 * The start widget opened full screen once for a new user: the first start question, the start
 * button and a close button. The question can be folded away. Everything comes from the
 * navigation item's extras that WidgetStartFragment.expandWidget sets.
 */
public class WidgetStartExpandedFragment extends BaseWidgetStartFragment {

    private String mQuestion;

    @NonNull
    public static BaseFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        WidgetStartExpandedFragment fragment = new WidgetStartExpandedFragment();
        Bundle args = new Bundle();
        // Only the navigation item is passed as an argument; everything else travels in its extra
        // bundle.
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Folds the question away or back, turning the arrow and switching the label.
     */
    public static void onExpandToggleClicked(@NonNull WidgetStartExpandedFragment fragment, @NonNull ImageView icon,
                                             @NonNull TextView label, @NonNull View view) {
        // The content holder's visibility is the only toggle state: a holder that is not VISIBLE
        // means this tap expands.
        View contentHolder = fragment.mView.findViewById(R.id.content_holder);
        boolean expand = contentHolder.getVisibility() != View.VISIBLE;

        Debug.v("expand: %b", expand);

        contentHolder.setVisibility(expand ? View.VISIBLE : View.GONE);
        // For example, a tap on a VISIBLE holder gives expand false: the holder becomes GONE, the
        // arrow returns to 0 degrees and the label becomes see_more. Expanding turns the arrow 180
        // degrees.
        icon.setRotation(expand ? 180f : 0f);
        label.setText(expand ? R.string.see_less : R.string.see_more);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Depends on super.onCreate having set mNavigationItemAsset. Any missing extra leaves its
        // field null.
        Bundle extras = mNavigationItemAsset.getExtraBundle();
        mDashboardWidgetAsset = extras.getParcelable(ARGS_DASHBOARD_WIDGET);
        mWidgetStartConfig = extras.getParcelable(ARGS_WIDGET_START_CONFIG);
        mFlashcardAssets = extras.getParcelableArrayList(ARGS_FLASHCARD_ASSETS);
        mQuestion = extras.getString(ARGS_QUESTION);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_widget_start_expanded, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((ContentSmartView) view.findViewById(R.id.content)).setContent(null, mQuestion);

        Button button = view.findViewById(R.id.button);
        // Falls back to the give_it_a_try string when there is no config or its button text is
        // null or empty.
        button.setText(mWidgetStartConfig == null || TextUtils.isEmpty(mWidgetStartConfig.start_button_text)
                ? getString(R.string.give_it_a_try) : mWidgetStartConfig.start_button_text);
        // With no config, or with a null or empty flashcard list, the button gets no listener and
        // does nothing when tapped.
        if (mWidgetStartConfig != null && mFlashcardAssets != null && !mFlashcardAssets.isEmpty()) {
            button.setOnClickListener(v -> {
                // Starts from the first flashcard, then finishes the hosting Activity.
                onStartWidgetClick(this, mFlashcardAssets.get(0), v);
                ((Activity) mContext).finish();
            });
        }
        // finishAfterTransition lets an Activity transition play in reverse when the screen is
        // closed.
        view.findViewById(R.id.close).setOnClickListener(v -> ((Activity) mContext).finishAfterTransition());

        ImageView toggleArrow = view.findViewById(R.id.toggle_arrow);
        TextView toggleText = view.findViewById(R.id.toggle_text);
        // The label assumes content_holder starts visible, because the toggle works out its next
        // state from that visibility alone.
        toggleText.setText(R.string.see_less);
        // One listener serves both the arrow and the label, so tapping either flips the same
        // state.
        WidgetStartExpandedClickListener toggleListener = new WidgetStartExpandedClickListener(this, toggleArrow, toggleText);
        toggleArrow.setOnClickListener(toggleListener);
        toggleText.setOnClickListener(toggleListener);
    }

    @Override
    public void updateView(int position) {
        // The expanded widget shows one question and no progress.
        Debug.v(position);
    }
}
