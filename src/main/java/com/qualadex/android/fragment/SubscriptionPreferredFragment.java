/*
 * Shows a subscription upsell screen for one purchase order, with a title, a carousel of benefit
 * slides, price and trial wording, a start button and a link to other membership options. onCreate
 * reads the arguments, checks for a welcome offer or an Apptimize alternate config, and then calls
 * setupConfig to build mPreferredPOConfig. onCreateView, onViewCreated and
 * setupUIWithSubscriptionDetails all read that config, so it must exist before any view work.
 * Price text is filled in only when onPurchaseInfoReady runs with billing details, and until then
 * the start button stays disabled. A single Timer drives the carousel through one-shot tasks that
 * the scroll listener restarts, and mAnalyticsProperties is shared by every tracked event, so
 * properties set earlier are sent with later events.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.qualadex.android.ApptimizeHelper;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.SubscriptionHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.WelcomeOfferUpgradeScreenHelper;
import com.qualadex.android.adapter.PreferredPoModalSlidesAdapter;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PreferredPOConfig;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.ui.ContentSmartView;
import com.samskivert.mustache.Mustache;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Preferred subscription screen.
 */
public class SubscriptionPreferredFragment extends BaseUpgradeFragment {

    /**
     * Bundle extra (String) to be used in formatting strings using the preferred po config.
     */
    public static final String KEY_EXTRA_PREFERRED_PO_CONFIG_CATEGORY_NAME = "key_extra_preferred_po_config_category_name";

    /**
     * Bundle extra (int) to be used in formatting strings using the preferred po config.
     */
    public static final String KEY_EXTRA_PREFERRED_PO_CONFIG_CATEGORY_ITEM_COUNT = "key_extra_preferred_po_config_category_item_count";

    /**
     * Internal/cached pref key for showing a different set of text on the preferred PO screen only once for the user.
     */
    public static final String PREF_SHOW_PREFERRED_PO_INTERESTED_USER_CONFIG_USER_X = "pref_show_preferred_po_interested_user_config_%1$s";

    /**
     * Delay in millis for slides auto-scrolling.
     */
    private static final long AUTO_SCROLL_DELAY = 5000l;

    /**
     * {@link NavigationItemAsset} bundle extra (int) to assign a string resource in order to using the contextual upgrade screen.
     */
    public static final String KEY_EXTRA_PREFERRED_PO_CONFIG_RES = "key_extra_preferred_po_config_res";

    /**
     * Analytics.
     */
    private final HashMap<String, String> mAnalyticsProperties = new HashMap<>();

    /**
     * Title view.
     */
    private TextView mTitleView;

    /**
     * Footer view.
     */
    private TextView mFooterView;

    /**
     * Subscription details view.
     */
    private TextView mSubscriptionDetails;

    /**
     * Subscription start button.
     */
    private Button mStartButton;

    /**
     * Recycler view.
     */
    private RecyclerView mRecyclerView;

    /**
     * Selected purchase order.
     */
    private PurchaseOrderAsset mPurchaseOrder;

    /**
     * Apptimize alternate config.
     */
    private String mAlternateConfig;

    /**
     * Current user.
     */
    private UserAsset mUserAsset;

    /**
     * Preferred po config.
     */
    private PreferredPOConfig mPreferredPOConfig;

    /**
     * Config used when the user is eligible for a welcome offer.
     */
    private WelcomeOfferUpgradeScreenHelper.Config mWelcomeOfferUpgradeScreenConfig;

    /**
     * Task to run.
     */
    private TimerTask mTimerTask;

    /**
     * Timer used to schedule the auto scroll task.
     */
    private final Timer mTimer = new Timer();

    /**
     * Reports the benefit slide that is first visible. The position must fall inside
     * slidesClassification, so a null list and the -1 returned before any item is laid out are
     * both skipped. The slide's first line is written to the navigation extras and to the shared
     * analytics map, where it stays and is sent with every later event this fragment tracks.
     */
    private void benefitsModalAnalytics() {
        final int currentPosition = getCurrentPosition();
        if (mContext != null) {
            final List<PreferredPOConfig.Slide> slidesClassification = mPreferredPOConfig.slidesClassification;
            if (slidesClassification != null && currentPosition >= 0 && currentPosition < slidesClassification.size()) {
                final PreferredPOConfig.Slide slide = slidesClassification.get(currentPosition);
                mNavigationItemAsset.getExtraBundle().putString(mContext.getString(R.string.property_benefit_viewed), slide.slideLine1Text);

                mAnalyticsProperties.put(mContext.getString(R.string.property_description), slide.slideLine1Text);

                Analytics.getInstance().trackEvent(R.string.event_viewed_benefit, mAnalyticsProperties);
            }
        }
    }

    /**
     * Compiles the given content with the given {@link Mustache.Compiler} and {@link Map}.
     *
     * @param compiler {@link Mustache.Compiler}.
     * @param map      {@link Map}.
     * @param content  {@link String}.
     *
     * @return {@link String} compiled string.
     */
    private String compileText(@NonNull final Mustache.Compiler compiler, @NonNull final Map<String, String> map, final String content) {
        // A null template stays null instead of being compiled. With the compiler built in
        // setupConfig, the template "Top {{categoryName}}" with categoryName set to Tools gives
        // "Top Tools". HTML is not escaped, and missing variables render as the empty string.
        return (content != null) ? compiler.compile(content).execute(map) : null;
    }

    /**
     * Returns 0 when there is no RecyclerView or layout manager yet. The cast assumes the slides
     * list uses a LinearLayoutManager. findFirstVisibleItemPosition returns
     * RecyclerView.NO_POSITION (-1) when no item is visible, and each caller handles that value
     * itself.
     */
    private int getCurrentPosition() {
        int position = 0;
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        }
        return position;
    }

    /**
     * Sort key for slides, giving ascending sortOrder. List.sort is stable, so slides with equal
     * sortOrder keep the order they have in the config.
     */
    private static int getSlideSortOrder(PreferredPOConfig.Slide slide) {
        return slide.sortOrder;
    }

    /**
     * Stores the navigation item and the chosen purchase order as parcelable arguments. onCreate
     * reads the order back under "args_purchase_order", so that key string must match in both
     * places.
     */
    public static SubscriptionPreferredFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset, @NonNull PurchaseOrderAsset purchaseOrderAsset) {
        Debug.v();

        Bundle args = new Bundle();

        // Add args.
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        args.putParcelable("args_purchase_order", purchaseOrderAsset);

        // Create new instance.
        SubscriptionPreferredFragment fragment = new SubscriptionPreferredFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Fills mPreferredPOConfig from one of three sources: the Apptimize JSON when present,
     * otherwise a product variable named by a string resource, and otherwise a one-slide config
     * built in code. The code-built config is used when a welcome offer applies or when no config
     * could be parsed. It needs mContext, mUserAsset and mPurchaseOrder to be set, and it must run
     * before the views read the config.
     */
    private void setupConfig() {
        // Attempt to grab the preferred po config from apptimize unless it is null;
        // then, use the default config.
        boolean contextualUpgradeScreen = false;

        // An Apptimize config skips the resource lookup entirely, so contextualUpgradeScreen stays
        // false on this path.
        if (mAlternateConfig != null) {
            // The alternate config from Apptimize.
            mPreferredPOConfig = new Gson().fromJson(mAlternateConfig, new TypeToken<PreferredPOConfig>(){}.getType());
        } else {
            // The default config to use.
            int preferredPOConfigRes = mNavigationItemAsset.getExtraBundle().getInt(KEY_EXTRA_PREFERRED_PO_CONFIG_RES, R.string.preferred_po_default);
            String alternatePreferredPOConfig = null;

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            // The flag is stored per user, because the user's id fills the %1$s slot. For example,
            // id 42 reads pref_show_preferred_po_interested_user_config_42.
            String showPreferredPOInterestedUserConfigKey = String.format(PREF_SHOW_PREFERRED_PO_INTERESTED_USER_CONFIG_USER_X, mUserAsset.getId());
            boolean showPreferredPOInterestedUserConfig = sharedPreferences.getBoolean(showPreferredPOInterestedUserConfigKey, false);
            // The flag is removed as soon as it is read, so the interested-user config is shown
            // once. A later visit uses the extra bundle's resource or the default.
            if (showPreferredPOInterestedUserConfig) {
                // Purge the flag immediately.
                sharedPreferences.edit().remove(showPreferredPOInterestedUserConfigKey).apply();

                // Overwrite current res to use specific config.
                preferredPOConfigRes = R.string.preferred_po_via_interested_user;
            }

            // Any resource other than the default marks the screen as contextual, which is
            // recorded in analytics further down.
            if (preferredPOConfigRes != R.string.preferred_po_default) {
                contextualUpgradeScreen = true;
            }

            alternatePreferredPOConfig = AssetHelper.loadProductVar(mContext, getString(preferredPOConfigRes), null);
            // If the contextual product variable cannot be loaded, the default one is loaded
            // instead and the contextual marker is cleared. This way analytics does not report a
            // contextual screen that was never shown.
            if (alternatePreferredPOConfig == null && contextualUpgradeScreen) {
                // Revert to the default config.
                contextualUpgradeScreen = false;

                // Reload.
                alternatePreferredPOConfig = AssetHelper.loadProductVar(mContext, getString(R.string.preferred_po_default), null);
            }

            // Store.
            mPreferredPOConfig = new Gson().fromJson(alternatePreferredPOConfig, new TypeToken<PreferredPOConfig>(){}.getType());
        }

        // A welcome offer always replaces whatever config was loaded. Gson returns null for a null
        // JSON string, so a failed load of the default variable also ends up in this branch.
        if (mWelcomeOfferUpgradeScreenConfig != null || mPreferredPOConfig == null) {
            // No config -- build one in code.
            final PreferredPOConfig.Slide slide = new PreferredPOConfig.Slide();
            mPreferredPOConfig = new PreferredPOConfig();
            // The code-built config has exactly one slide, so the carousel shows a single page.
            mPreferredPOConfig.slidesClassification = (new ArrayList<PreferredPOConfig.Slide>() {{
                add(slide);
            }});

            // One-time purchases get buy-now wording, and recurring ones get membership wording.
            mPreferredPOConfig.buttonText = getString((mPurchaseOrder.isOneTimeSub() ? R.string.buy_now_risk_free : R.string.become_a_member));
            if (mWelcomeOfferUpgradeScreenConfig != null) {
                // Show welcome offer values.
                slide.attachmentId = mWelcomeOfferUpgradeScreenConfig.attachment;
                slide.slideLine1Text = mWelcomeOfferUpgradeScreenConfig.slideLine1Text;
                slide.slideLine2Text = mWelcomeOfferUpgradeScreenConfig.slideLine2Text;
                mPreferredPOConfig.titleText = mWelcomeOfferUpgradeScreenConfig.titleText;
                mPreferredPOConfig.footerText = mWelcomeOfferUpgradeScreenConfig.footerText;
            } else {
                // Show default values.
                slide.slideLine1Text = getString(R.string.experience_the_benefits_of_membership);
                slide.slideLine2Text = getString(R.string.your_membership_includes_support);
                mPreferredPOConfig.titleText = getString((mPurchaseOrder.isOneTimeSub() ? R.string.get_started : R.string.become_a_member));
                // Recurring subscriptions get auto-renew footer text. A one-time order gets null,
                // which later hides the footer view.
                mPreferredPOConfig.footerText = (!mPurchaseOrder.isOneTimeSub() ? getString(R.string.renews_automatically_cancel_anytime) : null);
            }
        } else {
            // Compile using mustache.
            Mustache.Compiler compiler = Mustache.compiler().escapeHTML(false).defaultValue("");

            // Create data map.
            Map<String, String> map = new HashMap<>();
            // getInt returns 0 when the item-count extra is absent, so templates then read "0".
            // The category name may be null.
            map.put("categoryItemCount", String.valueOf(mNavigationItemAsset.getExtraBundle().getInt(KEY_EXTRA_PREFERRED_PO_CONFIG_CATEGORY_ITEM_COUNT)));
            map.put("categoryName", mNavigationItemAsset.getExtraBundle().getString(KEY_EXTRA_PREFERRED_PO_CONFIG_CATEGORY_NAME));

            // Filter slides based on classification.
            mPreferredPOConfig.slidesClassification = (mPreferredPOConfig.slides != null ? mPreferredPOConfig.slides.get(String.valueOf(mUserAsset.getClassificationId())) : null);

            // Compiled slides.
            if (mPreferredPOConfig.slidesClassification != null) {
                // Slide text is compiled in place, so from here on the slide objects hold the
                // final text.
                for (final PreferredPOConfig.Slide anAddedPage : mPreferredPOConfig.slidesClassification) {
                    anAddedPage.slideLine1Text = compileText(compiler, map, anAddedPage.slideLine1Text);
                    anAddedPage.slideLine2Text = compileText(compiler, map, anAddedPage.slideLine2Text);
                }

                // Sort.
                mPreferredPOConfig.slidesClassification.sort(Comparator.comparingInt(SubscriptionPreferredFragment::getSlideSortOrder));
            }

            // Compiled data.
            mPreferredPOConfig.titleText = compileText(compiler, map, mPreferredPOConfig.titleText);
            // The trial and no-trial variants are both compiled now, because the choice between
            // them waits for billing details in setupUIWithSubscriptionDetails.
            mPreferredPOConfig.titleTextNoTrial = compileText(compiler, map, mPreferredPOConfig.titleTextNoTrial);
            mPreferredPOConfig.footerText = compileText(compiler, map, mPreferredPOConfig.footerText);
            mPreferredPOConfig.footerTextNoTrial = compileText(compiler, map, mPreferredPOConfig.footerTextNoTrial);
            mPreferredPOConfig.description = compileText(compiler, map, mPreferredPOConfig.description);
            mPreferredPOConfig.buttonText = compileText(compiler, map, mPreferredPOConfig.buttonText);
            mPreferredPOConfig.buttonTextTrial = compileText(compiler, map, mPreferredPOConfig.buttonTextTrial);

            // Add analytics property.
            mAnalyticsProperties.put(getString(R.string.property_upgrade_screen_version), (contextualUpgradeScreen) ? getString(R.string.value_contextual_upgrade_screen) : null);
        }
    }

    /**
     * Chooses the title, footer, price line and button label once billing details arrive. Without
     * a base pricing phase, the button keeps the disabled state set in onViewCreated and shows a
     * not-available label, but the title and footer are still set.
     */
    private void setupUIWithSubscriptionDetails(@NonNull final SubscriptionHelper.Details details) {
        Debug.v("details: %s", details);

        // The texts to use.
        String titleText = mPreferredPOConfig.titleText;
        String footerText = mPreferredPOConfig.footerText;

        // Base price checks.
        if (details.basePlanPricingPhase != null) {
            // Swap out contextual header text (if provided).
            if (details.trialPricingPhase == null) {
                // The no-trial title and footer replace the defaults only when the config supplies
                // them and the product has no trial phase.
                if (mPreferredPOConfig.titleTextNoTrial != null) {
                    titleText = mPreferredPOConfig.titleTextNoTrial;
                }
                if (mPreferredPOConfig.footerTextNoTrial != null) {
                    footerText = mPreferredPOConfig.footerTextNoTrial;
                }
            }

            // Subscription details.
            String subscriptionPeriod = "";
            if (mAlternateConfig != null) {
                // With the alternate layout, the footer text opens the details line, followed by a
                // space and then the price wording.
                subscriptionPeriod += footerText + " ";
            }

            // Action button.
            String buttonText = mPreferredPOConfig.buttonText;

            // Exactly one wording is appended: trial terms, a non-renewing price with its period,
            // or a renewing price per period. Each has an _alt string for the alternate layout.
            // The trial case also overwrites the screen type property, which onCreate set to
            // purchase, so later events report trial.
            if (details.trialPricingPhase != null) {
                // Trial details.
                subscriptionPeriod += SubscriptionHelper.getSubscriptionTrialPeriodText(mContext, details, (mAlternateConfig != null));

                // Employ contextual action button label when exists.
                if (mPreferredPOConfig.buttonTextTrial != null) {
                    buttonText = mPreferredPOConfig.buttonTextTrial;
                }

                // Analytics.
                mAnalyticsProperties.put(getString(R.string.property_screen_type), getString(R.string.value_trial));
            } else if (SubscriptionHelper.isNonRenewingSubscription(details.basePlanPricingPhase)) {
                // No trial.
                String subscriptionPeriodText = SubscriptionHelper.getSubscriptionPeriod(mContext, details.basePlanPricingPhase, true);
                // A non-renewing price is appended only when period text exists. Otherwise nothing
                // is added here and the details line may end up empty.
                if (subscriptionPeriodText != null) {
                    subscriptionPeriod += getString((mAlternateConfig != null) ? R.string.non_renewing_price_alt : R.string.non_renewing_price, details.basePlanPricingPhase.getFormattedPrice(), subscriptionPeriodText);
                }
            } else {
                // No trial.
                subscriptionPeriod += getString((mAlternateConfig != null) ? R.string.start_your_membership_just_x_per_y_alt : R.string.start_your_membership_just_x_per_y, details.basePlanPricingPhase.getFormattedPrice(), SubscriptionHelper.getSubscriptionPeriod(mContext, details.basePlanPricingPhase, false));
            }

            // The assembled line is rendered as HTML, so the string resources and config text may
            // contain markup.
            mSubscriptionDetails.setText(Html.fromHtml(subscriptionPeriod, Html.FROM_HTML_MODE_LEGACY));

            // Set subscription start button text
            mStartButton.setText(buttonText);
            // This is the only place the start button becomes clickable, and it happens only after
            // a priced base plan is known.
            mStartButton.setEnabled(true);
        } else {
            // No base price available.
            mStartButton.setText(getString(R.string.not_available));
        }

        // Set title.
        mTitleView.setText(titleText);

        // Footer view.
        if (mFooterView != null) {
            // The footer is hidden for null or empty text, such as one-time orders using the
            // code-built config. The null check allows layouts that have no footer view.
            if (TextUtils.isEmpty(footerText)) {
                mFooterView.setVisibility(View.GONE);
            } else {
                mFooterView.setVisibility(View.VISIBLE);

                mFooterView.setText(Html.fromHtml(footerText, Html.FROM_HTML_MODE_LEGACY));
            }
        }
    }

    /**
     * Schedules one auto-advance 5 seconds ahead rather than a repeating task. The scroll it
     * starts passes through SETTLING, which stops the timer, and then IDLE, which calls this
     * method again. That is how the carousel keeps advancing in a loop driven by the scroll
     * listener.
     */
    private void startAutoScrollTimer() {
        // Stop timer.
        stopAutoScrollTimer();

        Debug.v("Starting auto scroll timer");

        // Create new timer task.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's background thread, so the field is copied to a local
                // and the scroll is posted to the view's UI thread.
                final RecyclerView recyclerView = mRecyclerView;
                if (recyclerView != null) {
                    recyclerView.post(() -> {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        // Wraps from the last slide back to the first. With 4 slides at position
                        // 3, nextPosition becomes 4, which equals the count, so it resets to 0. A
                        // position of -1 from getCurrentPosition advances to 0.
                        int nextPosition = getCurrentPosition() + 1;
                        if (nextPosition == adapter.getItemCount()) {
                            nextPosition = 0;
                        }

                        recyclerView.smoothScrollToPosition(nextPosition);
                    }
                    });
                }
            }
        };

        // This is a one-shot schedule. A cancelled TimerTask cannot be scheduled again, which is
        // why a new task is created on every start.
        mTimer.schedule(mTimerTask, AUTO_SCROLL_DELAY);
    }

    /**
     * Cancels only the pending task. The Timer thread itself keeps running until onDestroy.
     */
    private void stopAutoScrollTimer() {
        if (mTimerTask != null) {
            Debug.v("Stopping auto scroll timer");

            mTimerTask.cancel();
        }
    }

    @Override
    protected String getPurchaseOrderTypeName() {
        // Fixed label this screen supplies for its purchase order type.
        return "Subscription";
    }

    @Override
    public void onClick(View v) {
        Debug.v(v.getId());

        int id = v.getId();
        // More options reloads the active user and replaces this fragment with the destination
        // chosen for that user. If the user cannot be loaded, nothing happens.
        if (id == R.id.more_options) {
            final UserAsset userAsset = AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext));
            if (userAsset != null) {
                mNavigationItemAsset.getExtraBundle().putString(getString(R.string.property_purchase_screen), getString(R.string.value_more_options));
                mNavigationItemAsset.setNavigationDestination(FragmentFactory.getNavigationBaseUpgradeFragmentDestination(mContext, userAsset));

                // Attempt to replace this fragment with the effective one.
                FragmentFactory.setFragment((Activity) mContext, mNavigationItemAsset);

                // Analytics.
                Analytics.getInstance().trackEvent(R.string.event_viewed_membership_options, mAnalyticsProperties);
            }
        } else if (id == R.id.start_btn) {
            // Determine if user should upgrade or downgrade based on the "current"
            // subscribed PO and the selected PO.
            mNavigationItemAsset.getExtraBundle().putString(getString(R.string.property_purchase_screen), getString(R.string.value_preferred));
            // The currently subscribed order is passed along with the selected one, so the
            // purchase is handled against any existing subscription.
            onBuyButtonClick(mPurchaseOrder, SubscriptionHelper.getCurrentlySubscribedPurchaseOrder(mContext));

            // Analytics.
            Analytics.getInstance().trackEvent(R.string.event_selected_start_subscription, mAnalyticsProperties);
        } else {
            // Close is tracked here, and then every other click, close included, goes to the base
            // class.
            if (id == R.id.btn_close) {
                // Analytics.
                Analytics.getInstance().trackEvent(R.string.event_dismissed_preferred_subscription_screen, mAnalyticsProperties);
            }
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check args.
        Bundle args = getArguments();
        if (args != null) {
            mPurchaseOrder = args.getParcelable("args_purchase_order");
            // The order is added to the inherited mPurchaseOrderAssets list, and its id and name
            // go into the shared analytics map. A non-null welcome-offer config switches the
            // screen to welcome-offer content.
            if (mPurchaseOrder != null) {
                mPurchaseOrderAssets.add(mPurchaseOrder);

                mAnalyticsProperties.put(getString(R.string.property_purchase_order_id), String.valueOf(mPurchaseOrder.getId()));
                mAnalyticsProperties.put(getString(R.string.property_purchase_order_name), mPurchaseOrder.getName());

                // Check to see if we need to use a different upgrade screen (via welcome offer).
                mWelcomeOfferUpgradeScreenConfig = WelcomeOfferUpgradeScreenHelper.isWelcomeOfferPurchaseOrder(mContext, mPurchaseOrder.getId());
            }
        }

        // Only show for purchase events.
        mAnalyticsProperties.put(getString(R.string.property_screen_type), getString(R.string.value_purchase));

        // Add extras.
        Utils.addBundleExtras(mNavigationItemAsset, mAnalyticsProperties);

        // Load current user.
        mUserAsset = AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext));

        // Warning -- expiring soon for trial user.
        final UserHelper.UpgradeStatus upgradeStatus = UserHelper.getUpgradeStatus(mContext);
        // Time left in trial is recorded in milliseconds, so an expiry 2 days away gives
        // 172800000. The value is negative once the receipt has expired.
        if (UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE.equals(upgradeStatus.status)) {
            final long timeLeftInTrialMillis = upgradeStatus.highestTrialActivePurchaseOrder.getPurchaseReceipt().getExpiresAt() - System.currentTimeMillis();
            mAnalyticsProperties.put(getString(R.string.property_time_left_in_trial), String.valueOf(timeLeftInTrialMillis));
        }

        // Welcome-offer screens never read Apptimize, so they always use the standard layout and
        // the code-built config.
        if (mWelcomeOfferUpgradeScreenConfig == null) {
            // Not a welcome offer upsell -- may get new upgrade screen mode from apptimize.

            // Get value from apptimize.
            mAlternateConfig = ApptimizeHelper.getAlternatePreferredPOConfig(mContext);
        }
        // setupConfig runs last because it reads mAlternateConfig, mUserAsset and the
        // welcome-offer config set above.
        Debug.v("alternateConfig: %s", mAlternateConfig);

        // Setup configs.
        setupConfig();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The alternate layout is used exactly when Apptimize supplied a config, and
        // setupUIWithSubscriptionDetails switches to the _alt wording under the same condition.
        return mView = inflater.inflate((mAlternateConfig != null) ? R.layout.fragment_subscription_alt_preferred : R.layout.fragment_subscription_preferred, container, false);
    }

    @Override
    public void onDestroy() {
        // Cancelling the Timer ends its thread and discards any pending task. A cancelled Timer
        // accepts no further tasks.
        super.onDestroy();

        // Release the timer thread.
        mTimer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop the auto timer task on pause.
        stopAutoScrollTimer();
    }

    @Override
    protected void onPurchaseInfoReady() {
        Debug.v();

        // The billing callback can arrive after the fragment is detached, when getString and the
        // views would not be usable, so it does nothing in that case.
        if (isAdded()) {
            if (mPurchaseOrder != null) {
                // Create subscription details.
                SubscriptionHelper.Details details = new SubscriptionHelper.Details(mPurchaseOrder.getProductDetails());

                // Update the UI for said po.
                setupUIWithSubscriptionDetails(details);

                // Analytics.
                Analytics.getInstance().trackEvent(R.string.event_viewed_preferred_subscription_screen, mAnalyticsProperties);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Debug.v();

        // Both steps need the slides list, so nothing happens here when the layout has none.
        if (mRecyclerView != null) {
            // Start auto timer scroller.
            startAutoScrollTimer();

            // Track the visible slide after the next layout pass.
            mRecyclerView.post(this::benefitsModalAnalytics);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Add click listeners.
        view.findViewById(R.id.btn_close).setOnClickListener(this);

        // Store views.
        mTitleView = view.findViewById(R.id.title);
        mFooterView = view.findViewById(R.id.recurring_billing);
        mSubscriptionDetails = view.findViewById(R.id.subscription_details);

        // Image.
        final ImageView imageView = view.findViewById(R.id.attachment_image);
        // The image comes from the config-level attachment id, where 0 means no image and leaves
        // the view untouched.
        if (imageView != null && mPreferredPOConfig.attachmentId != 0) {
            // To prevent stale images loading temporarily, set to null
            imageView.setImageDrawable(null);

            // Retrieve attachment.
            final AttachmentAsset attachment = AssetHelper.loadAttachment(mContext, mPreferredPOConfig.attachmentId);
            // A url is built only when the attachment record loads. Otherwise the view stays empty
            // after the cancel below.
            final String url = (attachment != null ? Utils.getImagePreviewUrl(mContext, attachment, 1) : null);

            // Cancel previous load and clear out any stale images.
            Picasso.get().cancelRequest(imageView);

            if (!TextUtils.isEmpty(url)) {
                Picasso.get().load(url)
                    .into(imageView);
            }
        }

        // Detail text.
        ContentSmartView purchaseOrderDetails = view.findViewById(R.id.purchase_order_details);
        if (purchaseOrderDetails != null) {
            // The description is null when the code-built config is used, and it is passed to
            // ContentSmartView unchanged.
            purchaseOrderDetails.setContent(null, mPreferredPOConfig.description);
        }

        // Recycler view.
        mRecyclerView = view.findViewById(R.id.slides);
        if (mRecyclerView != null) {
            // The adapter receives slidesClassification as setupConfig built it, which may be null
            // when no slides match the user's classification.
            mRecyclerView.setAdapter(new PreferredPoModalSlidesAdapter(mContext, mPreferredPOConfig.slidesClassification));
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // IDLE restarts the countdown and reports the slide the list came to rest on.
                    // SETTLING and DRAGGING stop the countdown, so no auto-advance fires while a
                    // swipe or scroll is in progress.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE: {
                            startAutoScrollTimer();

                            // Check the current slide position and perform auto-analytics if needed.
                            benefitsModalAnalytics();
                            break;
                        }
                        case RecyclerView.SCROLL_STATE_SETTLING:
                        case RecyclerView.SCROLL_STATE_DRAGGING: {
                            stopAutoScrollTimer();
                        }
                    }
                }
            });
            // LinearSnapHelper settles the list on the item nearest the centre after a fling, so
            // the first visible position tracks a single slide.
            LinearSnapHelper pagerSnapHelper = new LinearSnapHelper();
            pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        }

        // Start button.
        mStartButton = view.findViewById(R.id.start_btn);
        // The button stays disabled until setupUIWithSubscriptionDetails finds a base price.
        mStartButton.setEnabled(false);
        mStartButton.setOnClickListener(this);

        // Billing description.
        ((TextView)view.findViewById(R.id.billing_description)).setText((mPurchaseOrder.isOneTimeSub() ? R.string.one_time_payment_subscription : R.string.subscription_will_auto_renew));

        // More options button.
        TextView moreOptionsTextView = view.findViewById(R.id.more_options);
        // Welcome-offer users cannot leave this screen for other membership options.
        if (mWelcomeOfferUpgradeScreenConfig != null) {
            // Hide this option for welcome offer users.
            moreOptionsTextView.setVisibility(View.GONE);
        } else {
            moreOptionsTextView.setOnClickListener(this);
        }

        // Legal buttons.
        setupLegalViews();

        // Purchase order info.
        if (mBillingClient.isReady()) {
            // Product details are requested here only when the billing client is already ready.
            getProductInfos();
        }
    }
}
