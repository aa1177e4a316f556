package com.qualadex.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.loader.content.Loader;

import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.PossibilityOfPassingLoader;
import com.qualadex.android.loader.PossibilityOfPassingLoader.Data;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;

import java.util.HashMap;

/**
 * Widget showing possibility-of-passing details. A tap opens the upgrade screen, a message dialog
 * or the stats dialog, depending on the lock state and the data type.
 */
public class WidgetPossibilityOfPassingFragment extends WidgetBaseFragment {

    private static final int LOADER_POSSIBILITY_OF_PASSING = 100;

    // Reference to the view widgets
    private TextView  mPossibilityOfPassingDetails;
    private ImageView mIcon;

    // Data object that contains calculated values
    private Data mData;

    // --------------------------------------------------
    // Factory methods
    // --------------------------------------------------

    public static WidgetPossibilityOfPassingFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset,
                                                                 @NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v("dashboardWidgetAsset: %s", dashboardWidgetAsset);
        WidgetPossibilityOfPassingFragment fragment = new WidgetPossibilityOfPassingFragment();
        setArguments(fragment, navigationItemAsset, dashboardWidgetAsset);
        return fragment;
    }

    // --------------------------------------------------
    // Notification
    // --------------------------------------------------

    public interface Notification {
        /**
         * Tells the listener to show initial score factors dialog.
         *
         * @param data The {@link Data} containing details of
         * the score factors information
         */
        void showStatsDialog(@NonNull Data data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Log event
        Debug.v();

        // Initialize loader
        mLoaderManager.initLoader(LOADER_POSSIBILITY_OF_PASSING, getArguments(), this);
    }

    @NonNull
    @Override
    public Loader<?> onCreateLoader(final int id, Bundle args) {
        // Log event
        Debug.v();

        switch (id) {
            case LOADER_POSSIBILITY_OF_PASSING:
                return new PossibilityOfPassingLoader(mContext, args);
            default:
                return super.onCreateLoader(id, args);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reference to the main possibility of passing view
        mView = inflater.inflate(R.layout.fragment_widget_possibility_of_passing, container, false);

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Setup the view
        setupView();

        // Reference to the possibility of passing details text view
        mPossibilityOfPassingDetails = view.findViewById(R.id.pop_details);

        // Reference to the possibility of passing icon image view
        mIcon = view.findViewById(R.id.pop_icon);

        // Initialize possibility of passing click listener
        view.setOnClickListener(this::onPassingClick);
    }

    /**
     * The dialog is tagged with its class's simple name. A null notification means the dialog has
     * no follow-up action.
     */
    private void displayDialog(@NonNull Data data, @LayoutRes int layoutResId, @Nullable Notification notification) {
        // Log event
        Debug.v();

        // Fetch a possibility of passing dialog fragment
        DialogFragment dialogFragment = PossibilityOfPassingDialog.newInstance(data, layoutResId, notification);

        // Show the possibility of passing dialog fragment
        dialogFragment.show(mFragmentManager, dialogFragment.getClass().getSimpleName());
    }

    /**
     * Uses views found in onViewCreated, so results are expected after the view exists.
     */
    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        int id = loader.getId();
        Debug.v(id);
        switch (id) {
            case LOADER_POSSIBILITY_OF_PASSING: {
                // Retrieve the possibility of passing data
                mData = (Data) data;

                // Update view elements with the loaded data
                if (mData != null && mData.detailInfo != null) {
                    // Setup the possibility of passing details text with the loaded data
                    mPossibilityOfPassingDetails.setText(mData.detailInfo);
                    // When locked, the details text is hidden and the icon changes to a lock.
                    mPossibilityOfPassingDetails.setVisibility(mData.locked ? View.GONE : View.VISIBLE);

                    // Setup the possibility of passing icon with the loaded data
                    mIcon.setImageResource(mData.locked ? R.drawable.icon_lock : R.drawable.ic_card_arrow);

                    // Show view again
                    mView.setVisibility(View.VISIBLE);
                } else {
                    // Without data or detail text, the whole widget is hidden.
                    mView.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                super.onLoadFinished(loader, data);
                break;
            }
        }
    }

    void onPassingClick(View view) {
        // Taps before any data has loaded do nothing.
        if (mData != null) {
            if (mData.locked) {
                // Show upgrade screen
                FragmentFactory.showUpgradeScreen(mContext);
            } else {
                // Types 1 and 2 show the message dialog first, and type 3 goes straight to the
                // stats dialog. Any other type ignores the tap.
                switch (mData.type) {
                    case 1:
                    case 2:
                        // Display message dialog with details from the possibility of passing data
                        showMessageDialog();
                        break;
                    case 3:
                        // Display score factors dialog
                        showStatsDialog(mData);
                        break;
                }
            }
        }
    }

    private void showMessageDialog() {
        // Log event
        Debug.v();

        Analytics.getInstance().trackEvent(R.string.event_viewed_beta_screen);

        if (mData != null) {
            // Display the message dialog, which can open the stats dialog
            displayDialog(mData, R.layout.fragment_possibility_of_passing_message, data -> showStatsDialog(data));
        }
    }

    void showStatsDialog(@NonNull Data data) {
        // Log event
        Debug.v();

        // Track event
        if (2 == data.type) {
            // Order matters: terms are accepted, then the data is prepared for display, then the
            // event reads percentage and the dialog shows the result.
            data.acceptTerms(mContext, true);
            data.setupForUI(mContext);
            HashMap<String, String> properties = new HashMap<>();
            properties.put(
                    mContext.getString(R.string.property_number_of_questions),
                    data.possibilityOfPassingState == null ? null : String.valueOf(data.possibilityOfPassingState.getQuestionsAnswered())
            );
            properties.put(mContext.getString(R.string.property_possibility_percentage), String.valueOf(data.percentage));
            Analytics.getInstance().trackEvent(R.string.event_calculated_initial_score, properties);
        } else {
            Analytics.getInstance().trackEvent(R.string.event_viewed_score_factors_screen);
        }

        // Show stats dialog
        displayDialog(data, R.layout.fragment_possibility_of_passing_stats, null);
    }
}
