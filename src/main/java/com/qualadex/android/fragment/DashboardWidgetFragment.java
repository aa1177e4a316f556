package com.qualadex.android.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.CatalogHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.PurchaseOrderHelper;
import com.qualadex.android.R;
import com.qualadex.android.TransitionHelper;
import com.qualadex.android.TrialCountDownTimer;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.loader.DashboardWidgetLoader;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.transitions.Banner;
import com.qualadex.android.ui.CustomCoordinatorLayout;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Implements CustomCoordinatorLayout.ViewActions so it can be handed to the floating action menu
 * in setupSearchWidget; loader results arrive through the onCreateLoader and onLoadFinished
 * overrides.
 */
public class DashboardWidgetFragment extends BaseFragment implements CustomCoordinatorLayout.ViewActions {

    /**
     * Loader id for the widget list; any other id falls through to the superclass in
     * onCreateLoader and onLoadFinished.
     */
    private static final int LOADER_DASHBOARD = 100;

    private CustomCoordinatorLayout mCustomCoordinatorLayout;
    private View mCatalogBannerContainer;
    /**
     * Most recent catalog countdown, kept so onPause and displayCatalogBanner(false) can cancel
     * it; stays null until the final-day branch of checkCatalogBannerVisibility creates one.
     */
    private CountDownTimer mCatalogBannerCountDownTimer;

    /**
     * Stores the navigation item in the arguments under key_navigation_item_asset; those same
     * arguments are later handed to the loader in onCreate.
     */
    public static DashboardWidgetFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);

        DashboardWidgetFragment dashboardWidgetFragment = new DashboardWidgetFragment();

        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);

        dashboardWidgetFragment.setArguments(args);

        return dashboardWidgetFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts, or reattaches to, the widget loader with the fragment arguments as its bundle;
        // onCreateLoader builds a DashboardWidgetLoader from that bundle and the result reaches
        // createWidgets through onLoadFinished.
        mLoaderManager.initLoader(LOADER_DASHBOARD, getArguments(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_dashboard_widget, container, false);

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // setupSearchWidget and updateCatalogBannerContent skip their work while these are null,
        // so calls made before this point change nothing.
        mCustomCoordinatorLayout = view.findViewById(R.id.floating_action_menu_view);
        mCatalogBannerContainer = view.findViewById(R.id.catalog_banner);
    }

    @Override
    public void onResume() {
        super.onResume();

        Debug.v();

        // Banners are recomputed on each resume, which also rebuilds the countdown cancelled in
        // onPause when the receipt is still in its final day.
        reloadBanners();

        // Track event.
        HashMap<String, String> properties = new HashMap<>();
        // The event carries only the navigation item's name as a property.
        properties.put(getString(R.string.property_nav_item_name), mNavigationItemAsset.getName());

        Analytics.getInstance().trackEvent(R.string.event_viewed_dashboard, properties);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop the catalog banner count down timer.
        if (mCatalogBannerCountDownTimer != null) {
            // Cancelling stops further ticks from writing into the banner while paused; the timer
            // object stays in the field and is replaced on the next resume if a countdown is still
            // needed.
            mCatalogBannerCountDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        Debug.v();
    }

    @Override
    @NonNull
    public Loader<?> onCreateLoader(int id, Bundle bundle) {
        Debug.v();

        switch (id) {
            case LOADER_DASHBOARD:
                // The bundle here is the fragment arguments passed to initLoader in onCreate.
                return new DashboardWidgetLoader(mContext, bundle);

            default:
                return super.onCreateLoader(id, bundle);
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        int id = loader.getId();

        Debug.v(id);

        switch (id) {
            case LOADER_DASHBOARD:
                // Unchecked cast: the loader with this id is the DashboardWidgetLoader built
                // above, and its result must be a non-null list because createWidgets iterates it
                // directly.
                createWidgets((List<DashboardWidgetAsset>) data);
                break;

            default:
                super.onLoadFinished(loader, data);
                break;
        }
    }

    /**
     * Check if we are supposed to display the catalog banner.
     *
     * @param dashboardId the id of the dashboard being shown
     */
    private void checkCatalogBannerVisibility(final int dashboardId) {
        Debug.v("dashboard_id: %d", dashboardId);

        // Only check for purchase receipt if catalog base is installed
        if (PurchaseOrderHelper.getInstance(mContext).getPurchaseData().catalogAsset != null) {
            // Starts true and is cleared on every path that cannot build banner text; paths that
            // do build text show the banner through updateCatalogBannerContent rather than through
            // this flag.
            boolean displayBanner = true;

            // Find the first purchase order associated to this dashboard.
            PurchaseOrderAsset finalPurchaseOrderAsset = null;
            // Only the first order whose app dashboard ids include dashboardId is used; if two
            // orders both list dashboard 5, the earlier one in the list wins.
            for (PurchaseOrderAsset purchaseOrderAsset : PurchaseOrderHelper.getInstance(mContext).getPurchaseData().catalogPurchaseOrderAssets) {
                int[] dashboardIds = purchaseOrderAsset.getAppDashboardIds();

                Debug.v("appDashboardIds: %s", Arrays.toString(dashboardIds));

                boolean containsId = ArrayUtils.contains(dashboardIds, dashboardId);

                Debug.v("containsId: %b", containsId);

                if (containsId) {
                    finalPurchaseOrderAsset = purchaseOrderAsset;

                    break;
                }
            }

            Debug.v("finalPurchaseOrderAsset: %s", finalPurchaseOrderAsset);

            if (finalPurchaseOrderAsset != null) {
                // The receipt is looked up by the matched order's id; with no receipt, or no
                // catalog page for that order, the banner is hidden.
                final PurchaseReceiptAsset purchaseReceiptAsset = AssetHelper.loadPurchaseReceiptCatalog(mContext, finalPurchaseOrderAsset.getId(), false);

                Debug.v("purchaseReceiptAsset: %s", purchaseReceiptAsset);

                if (purchaseReceiptAsset != null) {
                    final CatalogPageAsset catalogPageAsset = AssetHelper.loadCatalogPageAssetByPurchaseOrder(mContext, finalPurchaseOrderAsset.getId());

                    Debug.v("catalogPageAsset: %s", catalogPageAsset);

                    if (catalogPageAsset != null) {
                        // One timestamp is captured so the expiry test and both day counts use the
                        // same instant.
                        final long nowMillis = System.currentTimeMillis();
                        final Date now = new Date(nowMillis);
                        final Date expiresAt = new Date(purchaseReceiptAsset.getExpiresAt());
                        // A receipt expiring exactly now is not expired, so it falls to the extend
                        // branch with days = 0 + 1 = 1 and a zero-length countdown, provided the
                        // extend template is set and the show days are at least 1.
                        final boolean isExpired = expiresAt.before(now);

                        Debug.v("isExpired: %b", isExpired);

                        // Unrealized receipts are checked first, so they get the activation prompt
                        // whatever their expiry; the day count is read from the purchase order
                        // loaded by the receipt's own purchase order id.
                        if (purchaseReceiptAsset.isUnrealized()) {
                            Debug.v("Unrealized purchase receipt");

                            // Load the purchase order of the receipt.
                            PurchaseOrderAsset purchaseOrderAsset = AssetHelper.loadPurchaseOrder(mContext.getContentResolver(), purchaseReceiptAsset.getPurchaseOrderId());

                            if (purchaseOrderAsset != null) {
                                updateCatalogBannerContent(
                                        catalogPageAsset,
                                        purchaseReceiptAsset,
                                        mContext.getString(R.string.catalog_want_to_start_your_x_day_access, purchaseOrderAsset.getDaysUntilExpiration()),
                                        mContext.getString(R.string.catalog_im_ready));
                            } else {
                                displayBanner = false;
                            }
                        } else if (isExpired) {
                            // Check if the purchase order has a banner text template.
                            if (!TextUtils.isEmpty(finalPurchaseOrderAsset.getExpiredBannerTextTemplate())) {
                                // Expired
                                int days = (int) TimeUnit.DAYS.convert(nowMillis - expiresAt.getTime(), TimeUnit.MILLISECONDS) + 1;

                                Debug.v("days: %s", days);

                                updateCatalogBannerContent(
                                        catalogPageAsset,
                                        purchaseReceiptAsset,
                                        CatalogHelper.getCatalogSubstitutedString(catalogPageAsset, finalPurchaseOrderAsset.getExpiredBannerTextTemplate(), mContext.getString(R.string.addon_banner_days, days)),
                                        finalPurchaseOrderAsset.getExpiredBannerActionText());
                            } else {
                                displayBanner = false;
                            }
                        } else if (!TextUtils.isEmpty(finalPurchaseOrderAsset.getExtendBannerTextTemplate())) {
                            // Same rounding up for time remaining: 30 hours left gives 1 + 1 = 2
                            // and takes the static branch, while 20 hours left gives 0 + 1 = 1 and
                            // takes the countdown branch, so the countdown only runs in the final
                            // 24 hours.
                            int days = (int) TimeUnit.DAYS.convert(expiresAt.getTime() - nowMillis, TimeUnit.MILLISECONDS) + 1;

                            Debug.v("days: %s", days);

                            // Check at what time to show the banner.
                            if (days <= finalPurchaseOrderAsset.getExtendBannerShowDays()) {
                                if (days > 1) {
                                    Debug.v("static format - x days remaining");
                                    // Display banner confirming that their catalog still has time remaining.
                                    updateCatalogBannerContent(
                                            catalogPageAsset,
                                            purchaseReceiptAsset,
                                            CatalogHelper.getCatalogSubstitutedString(catalogPageAsset, finalPurchaseOrderAsset.getExtendBannerTextTemplate(), mContext.getString(R.string.addon_banner_days, days)),
                                            finalPurchaseOrderAsset.getExtendBannerActionText());
                                } else {
                                    Debug.v("countdown format - hours, mins, secs format");

                                    // Display the catalog countdown timer until expiration time.
                                    final PurchaseOrderAsset countdownPurchaseOrderAsset = finalPurchaseOrderAsset;
                                    // Runs for the exact milliseconds left until expiry; each
                                    // update rebuilds the text from the hours, minutes and seconds
                                    // it is given, and every rebuild also resets the click
                                    // listener with that text.
                                    mCatalogBannerCountDownTimer = new TrialCountDownTimer(purchaseReceiptAsset.getExpiresAt() - nowMillis) {
                                        @Override
                                        public void updateTimerView(@NonNull TimeHolder timeHolder) {
                                            updateCatalogBannerContent(
                                                    catalogPageAsset,
                                                    purchaseReceiptAsset,
                                                    CatalogHelper.getCatalogSubstitutedString(catalogPageAsset, countdownPurchaseOrderAsset.getExtendBannerTextTemplate(), mContext.getString(R.string.addon_banner_timer,
                                                            timeHolder.hours,
                                                            timeHolder.minutes,
                                                            timeHolder.seconds)),
                                                    countdownPurchaseOrderAsset.getExtendBannerActionText());
                                        }

                                        @Override
                                        public void onFinish() {
                                            Debug.v("AddOn time is up");

                                            // Refresh.
                                            checkCatalogBannerVisibility(dashboardId);
                                        }
                                    }.start();
                                }
                            } else {
                                displayBanner = false;
                            }
                        } else {
                            displayBanner = false;
                        }
                    } else {
                        displayBanner = false;
                    }
                } else {
                    displayBanner = false;
                }
            } else {
                displayBanner = false;
            }

            // Hiding also cancels any running countdown; when catalogAsset is null the whole check
            // is skipped and the banner's visibility is left as it was.
            if (!displayBanner) {
                displayCatalogBanner(false);
            }
        }
    }

    /**
     * Keeps the transition child fragment in step with TransitionHelper: adds it when a banner
     * should show and none exists, removes it when it should not, and otherwise leaves it alone,
     * so repeated resumes do not stack copies.
     */
    private void checkForTransitionBanner() {
        Debug.v();

        boolean displayTransitionBanner = TransitionHelper.getInstance(mContext).checkForTransitionBanner();

        Debug.v("displayTransitionBanner: %b", displayTransitionBanner);

        Fragment transitionFragment = mChildFragmentManager.findFragmentById(R.id.dashboard_widget_transition);

        Debug.v("transition fragment: %s", transitionFragment);

        if (displayTransitionBanner) {
            if (transitionFragment == null) {
                Banner transitionBanner = TransitionHelper.getInstance(mContext).getTransitionBanner();

                // If getTransitionBanner returns null nothing is added, and the next resume tries
                // again.
                if (transitionBanner != null) {
                    // commitAllowingStateLoss lets this run from onResume without throwing if
                    // state was already saved; the add is applied asynchronously.
                    mChildFragmentManager.beginTransaction()
                            .add(R.id.dashboard_widget_transition, WidgetTransitionFragment.newInstance(transitionBanner), null)
                            .commitAllowingStateLoss();
                }
            }
        } else if (transitionFragment != null) {
            mChildFragmentManager.beginTransaction()
                    .remove(transitionFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Rebuilds the widget list from scratch on each loader delivery, emptying the holder first and
     * then adding one child per recognised type in list order.
     */
    private void createWidgets(List<DashboardWidgetAsset> dashboardWidgetAssets) {
        Debug.v("dashboardWidgets: %s", dashboardWidgetAssets);

        // Remove all existing fragments.
        Fragment existingFragment = mChildFragmentManager.findFragmentById(R.id.dashboard_widgets_holder);
        // The removal is committed synchronously so the next findFragmentById no longer sees it;
        // with an asynchronous commit the same fragment would be found again and the loop would
        // not end.
        while (existingFragment != null) {
            mChildFragmentManager.beginTransaction()
                    .remove(existingFragment)
                    .commitNowAllowingStateLoss();

            existingFragment = mChildFragmentManager.findFragmentById(R.id.dashboard_widgets_holder);

            Debug.v("existingFragment: %s", existingFragment);
        }

        // Add widgets.
        for (DashboardWidgetAsset dashboardWidgetAsset : dashboardWidgetAssets) {
            String widgetType = dashboardWidgetAsset.getWidgetType();

            Debug.v("widgetType: %s", widgetType);

            Fragment fragment = null;

            if (widgetType != null) {
                switch (widgetType) {
                    case "carousel":
                        fragment = WidgetCarouselFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "checklist":
                        setupChecklistWidget(dashboardWidgetAsset);
                        break;

                    case "countdown":
                        fragment = WidgetCountdownFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "catalog":
                        fragment = WidgetCatalogFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "custom_quiz":
                        fragment = WidgetCustomQuizFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "block":
                        // block and showcase both map to WidgetDeckFragment.
                        fragment = WidgetDeckFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "directory":
                        fragment = WidgetDirectoryFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "media_library":
                        fragment = WidgetMediaLibraryFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "messages_marquee":
                        fragment = WidgetMessagesMarqueeFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "start":
                        setupStartWidget(dashboardWidgetAsset);
                        break;

                    case "performance_category":
                        fragment = WidgetPerformanceCategory.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "performance_overall":
                        fragment = WidgetPerformanceOverall.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "performance_questions_answered":
                        fragment = WidgetPerformanceQuestionsAnswered.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "possibility_of_passing":
                        fragment = WidgetPossibilityOfPassingFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "question_of_the_day":
                        fragment = WidgetQuestionOfTheDayFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "recommended_queue":
                        fragment = WidgetRecommendedQueueFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "reference":
                        fragment = WidgetReferenceFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "resume":
                        fragment = WidgetResumeFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "search":
                        setupSearchWidget();
                        break;

                    case "showcase":
                        fragment = WidgetDeckFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "social_proof":
                        fragment = WidgetSocialProofFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "test_prep":
                        fragment = WidgetTestPrepFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "tiles":
                        fragment = WidgetTilesFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "today":
                        fragment = WidgetActivityTrackerFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;

                    case "todo_list":
                        setupTodoListWidget(dashboardWidgetAsset);
                        break;

                    case "upgrade":
                        fragment = WidgetUpgradeFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset);
                        break;
                }
            }

            // Adds are queued asynchronously in list order, so widgets appear in the holder in the
            // loader's order.
            if (fragment != null) {
                mChildFragmentManager.beginTransaction()
                        .add(R.id.dashboard_widgets_holder, fragment, null)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Requires mCatalogBannerContainer to be non-null. Hiding cancels the countdown so a running
     * timer cannot show the banner again through updateCatalogBannerContent.
     */
    private void displayCatalogBanner(boolean display) {
        Debug.v();

        if (display) {
            mCatalogBannerContainer.setVisibility(View.VISIBLE);
        } else {
            mCatalogBannerContainer.setVisibility(View.GONE);

            // Stop the catalog banner count down timer.
            if (mCatalogBannerCountDownTimer != null) {
                mCatalogBannerCountDownTimer.cancel();
            }
        }
    }

    private void handleCatalogBannerResult(Object data) {
        // Boolean.TRUE.equals treats null and non-Boolean results as false; only a true result
        // opens the dashboard, and mContext must be an Activity for the cast.
        if (Boolean.TRUE.equals(data)) {
            CatalogHelper.openDashboard((Activity) mContext, mNavigationItemAsset.getResourceId());
        }
    }

    private void handleCatalogBannerClick(PurchaseReceiptAsset purchaseReceiptAsset, CatalogPageAsset catalogPageAsset, CharSequence catalogBannerText, View view) {
        Debug.v();

        // The source properties are shared by both receipt states, and the banner text is added
        // last for both.
        HashMap<String, String> properties = new HashMap<>();
        properties.put(getString(R.string.property_source_id), String.valueOf(mNavigationItemAsset.getResourceId()));
        properties.put(getString(R.string.property_source_name), mNavigationItemAsset.getName());
        properties.put(getString(R.string.property_source_type), mNavigationItemAsset.getNavigationDestination());

        if (purchaseReceiptAsset.isUnrealized()) {
            // The dialog gets a copy of the map taken before the banner text is added, so later
            // puts here do not reach it; its result comes back through handleCatalogBannerResult.
            CatalogHelper.displayActivatePurchaseReceiptDialog(mContext, purchaseReceiptAsset, new HashMap<>(properties), this::handleCatalogBannerResult);
        } else {
            // Track Time Left on AddOn
            int codeType = 1;
            Uri deepLink = Utils.createDeeplinkUri(CatalogHelper.openCatalogUpgradeScreen(mContext, catalogPageAsset, codeType));

            String deepLinkStr = deepLink.toString();

            long delta = purchaseReceiptAsset.getExpiresAt() - System.currentTimeMillis();
            // Seconds left, truncated and floored at zero: 90500 ms left records 90, and a
            // negative delta records 0.
            long timeLeft = delta > 0 ? TimeUnit.MILLISECONDS.toSeconds(delta) : 0;

            properties.put(getString(R.string.property_time_left_on_banner), String.valueOf(timeLeft));

            // Add link destination tracking
            properties.put(getString(R.string.property_link_link_destination), deepLinkStr);
        }

        // Add banner text
        properties.put(getString(R.string.property_text), catalogBannerText.toString());

        Analytics.getInstance().trackEvent(R.string.event_selected_banner, properties);
    }

    private void reloadBanners() {
        // Only check the transition banner on the first dashboard tab.
        int dashboardIndex = mNavigationItemAsset.getExtraBundle().getInt("key_dashboard_index");

        Debug.v("dashboardIndex: %d", dashboardIndex);

        if (dashboardIndex == 0) {
            checkForTransitionBanner();
        }

        // The navigation item's resource id serves as the dashboard id matched against each
        // purchase order's app dashboard ids.
        checkCatalogBannerVisibility(mNavigationItemAsset.getResourceId());
    }

    /**
     * This slot is not cleared by createWidgets, so the existence check keeps a reload from adding
     * a second checklist; it uses the same container and check as setupTodoListWidget.
     */
    private void setupChecklistWidget(@NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v();

        // Check if the fragment already exists.
        Fragment todoListFragment = mChildFragmentManager.findFragmentById(R.id.dashboard_widget_todo_list);

        if (todoListFragment == null) {
            mChildFragmentManager.beginTransaction()
                    .add(R.id.dashboard_widget_todo_list, WidgetChecklistFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset), null)
                    .commitAllowingStateLoss();
        }
    }

    private void setupSearchWidget() {
        Debug.v();

        // Check if the CustomCoordinatorLayout exists yet.
        if (mCustomCoordinatorLayout != null) {
            // Registers this fragment as the menu's ViewActions so the primary button reaches
            // onButtonPrimaryClick, which opens search; while the layout is null the search widget
            // is skipped without notice.
            mCustomCoordinatorLayout.setupMenu(1, null, DashboardWidgetFragment.this);
            mCustomCoordinatorLayout.setFabIcon(R.drawable.icon_search, Utils.getSearchWidgetColor(mContext));
        }
    }

    /**
     * The start slot also survives createWidgets, so an existing start fragment is kept and the
     * new asset is not applied to it.
     */
    private void setupStartWidget(@NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v();

        // Check if the fragment already exists.
        Fragment startFragment = mChildFragmentManager.findFragmentById(R.id.dashboard_widget_start);

        if (startFragment == null) {
            mChildFragmentManager.beginTransaction()
                    .add(R.id.dashboard_widget_start, WidgetStartFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset), null)
                    .commitAllowingStateLoss();
        }
    }

    private void setupTodoListWidget(@NonNull DashboardWidgetAsset dashboardWidgetAsset) {
        Debug.v();

        // Check if the fragment already exists.
        Fragment todoListFragment = mChildFragmentManager.findFragmentById(R.id.dashboard_widget_todo_list);

        if (todoListFragment == null) {
            mChildFragmentManager.beginTransaction()
                    .add(R.id.dashboard_widget_todo_list, WidgetTodoListFragment.newInstance(mNavigationItemAsset, dashboardWidgetAsset), null)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Of the ViewActions callbacks, only onButtonPrimaryClick acts; the others only log.
     */
    @Override
    public void onButtonAssetTrayClick() {
        Debug.v();
    }

    @Override
    public void onButtonPrimaryClick() {
        Debug.v();

        Utils.openSearchViaWidget(mContext);
    }

    @Override
    public void onButtonSecondaryClick(@NonNull AssetAssociable assetAssociable) {
        Debug.v();
    }

    @Override
    public void onMenuItemSelected(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
    }

    @Override
    public void sendMenuAnalytics(int itemId) {
        Debug.v();
    }

    @Override
    public void updateView(int selectedMenu) {
        Debug.v();
    }

    /**
     * Update the catalog banner content.
     */
    private void updateCatalogBannerContent(@NonNull final CatalogPageAsset catalogPageAsset, @NonNull final PurchaseReceiptAsset purchaseReceiptAsset, @NonNull CharSequence text, @Nullable String actionText) {
        Debug.v();

        // Skips all work while the container is null, so a timer tick or check arriving before
        // onViewCreated changes nothing.
        if (mCatalogBannerContainer != null) {
            ((TextView) mCatalogBannerContainer.findViewById(R.id.text)).setText(text);

            // Underline the catalog banner action text.
            TextView actionTextView = mCatalogBannerContainer.findViewById(R.id.action_text);
            // OR-ing the flag keeps the view's existing paint flags and has no further effect when
            // repeated on each countdown tick.
            actionTextView.setPaintFlags(actionTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            actionTextView.setText(actionText);

            // Set the click listener.
            mCatalogBannerContainer.setOnClickListener(view -> handleCatalogBannerClick(purchaseReceiptAsset, catalogPageAsset, text, view));

            // Show the banner.
            displayCatalogBanner(true);
        }
    }
}
