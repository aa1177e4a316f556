/*
 * A carousel widget for custom quizzes that fills the parent's empty footer hook with a
 * create-quiz control and enforces a limit on quiz count. onCreate reads the limit from a product
 * variable, with 25 as the fallback passed in. The parent's row builder calls setupFooterView,
 * which counts the cards in the item's extras and inflates either an empty-state footer or a plain
 * button. Clicking compares that count with the limit, then either starts the custom quiz builder
 * or shows a limit dialog whose confirm button navigates to the item.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.QuizUtils;
import com.qualadex.android.R;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.ArrayList;

public class WidgetCustomQuizFragment extends WidgetCarouselFragment {
    /**
     * Set in onCreate and read on every create click.
     */
    private int mQuizLimit;

    public static WidgetCustomQuizFragment newInstance(@NonNull final NavigationItemAsset navigationItemAsset, @NonNull final DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboard widget: %s; navigation group id: %s",
                dashboardWidgetAsset.getName(), dashboardWidgetAsset.getNavigationGroupId());

        WidgetCustomQuizFragment fragment = new WidgetCustomQuizFragment();
        setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        // The key name comes from a string resource, and 25 is passed as the default value.
        mQuizLimit = AssetHelper.loadProductVar(mContext, mContext.getString(R.string.custom_quiz_limit),
                25);
    }

    @Override
    void setupFooterView(@NonNull final ViewGroup container, @NonNull final NavigationItemAsset navigationItemAsset) {
        // The quiz count is the size of the card list in the item's extras; a missing list counts
        // as zero.
        final ArrayList<Parcelable> cards = navigationItemAsset.getExtraBundle().getParcelableArrayList("extra_widget_carousel_cards");
        final int numberOfQuizzes = cards != null ? cards.size() : 0;
        Debug.v("numberOfQuizzes: %d", numberOfQuizzes);
        // Clears whatever the footer held before, so rebuilding a row never stacks two footers.
        container.removeAllViews();

        final View footerView;
        // The empty state gets its own layout with a title and subtitle; otherwise only a create
        // button is shown.
        if (numberOfQuizzes == 0) {
            footerView = mLayoutInflater.inflate(R.layout.custom_quiz_footer, container, false);

            final boolean isPurchased = navigationItemAsset.isPurchased();
            Debug.v("purchased: %b", isPurchased);

            TextView title = footerView.findViewById(R.id.title);
            // Unpurchased items get a lock icon at the text start and a "lock" description;
            // purchased items get none, because 0 means no drawable.
            title.setContentDescription(mContext.getString(isPurchased ? R.string.unlock : R.string.lock));
            title.setCompoundDrawablesWithIntrinsicBounds(isPurchased ? 0 : R.drawable.icon_lock, 0, 0, 0);
            // A product variable replaces the layout's title only when it is non-null; the
            // subtitle below follows the same rule.
            String newTitle = AssetHelper.loadProductVar(mContext, mContext.getString(R.string.custom_quiz_header_text), null);
            if (newTitle != null) {
                title.setText(newTitle);
            }

            TextView subtitle = footerView.findViewById(R.id.subtitle);
            subtitle.setVisibility(View.VISIBLE);

            newTitle = AssetHelper.loadProductVar(mContext, mContext.getString(R.string.custom_quiz_detail_text), null);
            if  (newTitle != null) {
                subtitle.setText(newTitle);
            }

            // getBoolean returns false for a missing key. An unpurchased tiered-subscription item
            // always shows the trial title with no subtitle, overriding any product variable text.
            if (!isPurchased && navigationItemAsset.getExtraBundle().getBoolean("extra_widget_carousel_is_tiered_subs")) {
                title.setText(R.string.start_trial_to_create_quiz);
                subtitle.setVisibility(View.GONE);
            }
        } else {
            footerView = mLayoutInflater.inflate(R.layout.view_custom_quiz_button, container, false);
        }

        // Both footer layouts must contain btn_create_quiz, because the button is looked up the
        // same way in either case.
        Button createNewButton = footerView.findViewById(R.id.btn_create_quiz);
        // The count is captured when the footer is built, so clicks use the count from the last
        // row rebuild.
        createNewButton.setOnClickListener(v -> onCreateQuizClick(numberOfQuizzes, navigationItemAsset, v));
        container.addView(footerView);
        container.setVisibility(View.VISIBLE);
    }

    void onCreateQuizClick(int numberOfQuizzes, @NonNull final NavigationItemAsset navigationItemAsset, @NonNull final View view) {
        Debug.v();

        // Detect limit
        if (mQuizLimit <= numberOfQuizzes) {
            new CustomDialogFragment.Builder(mContext)
                    .setTitle(R.string.custom_quiz_limit_reached_title)
                    .setSubTitle(Html.fromHtml(mContext.getString(R.string.custom_quiz_limit_reached_subtitle),
                            Html.FROM_HTML_MODE_LEGACY))
                    .setPositiveButton(R.string.got_it,
                            (dialog, whichButton) -> onLimitDialogConfirmed(navigationItemAsset, dialog, whichButton))
                    .create()
                    .show();
        } else {
            // Go straight to new quiz wizard
            QuizUtils.startCustomQuizBuilder(mContext, navigationItemAsset,
                    R.string.event_create_custom_quiz_from_home_screen);
        }
    }

    void onLimitDialogConfirmed(@NonNull final NavigationItemAsset navigationItemAsset,
                                        @NonNull final DialogInterface dialog,
                                        int whichButton) {
        Debug.v();

        // Confirming the limit dialog takes the user to this item's own destination.
        FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
    }
}
