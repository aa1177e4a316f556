package com.qualadex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.qualadex.android.ApptimizeHelper;
import com.qualadex.android.AssetFactory;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Callback;
import com.qualadex.android.ChallengeHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.NotificationHelper;
import com.qualadex.android.R;
import com.qualadex.android.RateLimitHelper;
import com.qualadex.android.FentetecHelper;
import com.qualadex.android.ShareHelper;
import com.qualadex.android.SplashLoaderResults;
import com.qualadex.android.SubscriptionHelper;
import com.qualadex.android.TourHelper;
import com.qualadex.android.TransitionHelper;
import com.qualadex.android.TrialCountDownTimer;
import com.qualadex.android.UserHelper;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.dialog.DashboardConfigurationDialogFragment;
import com.qualadex.android.dialog.ShareFreeTrialDialog;
import com.qualadex.android.fragment.TabbedFragment;
import com.qualadex.android.fragment.TabbedInnerFragment;
import com.qualadex.android.loader.BottomNavigationLoader;
import com.qualadex.android.model.ActivityTrackerConfig;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.DashboardWidgetAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.ui.RateLimitCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HomeWidgetActivity extends BaseActivity
		implements NavigationBarView.OnItemSelectedListener, LoaderManager.LoaderCallbacks<LinkedHashMap<Integer, NavigationItemAsset>>,
		InstallStateUpdatedListener {

	private static final long MAX_DAYS_NEW_MESSAGES = 7;
	/**
	 * Extras key holding the index of a bottom navigation item.
	 */
	public static final String KEY_DASHBOARD_INDEX = "key_dashboard_index";

	@Nullable
	private BottomNavigationView mBottomNavigationView;
	/**
	 * The keys are bottom menu item ids, and insertion order gives the tab order.
	 */
	@Nullable
	private LinkedHashMap<Integer, NavigationItemAsset> mBottomNavigationItemsAssets = new LinkedHashMap<>();

	private View mTrialBannerContainer;
	private TextView mTrialDetails;
	private TextView mTrialMemberCta;

	@Nullable
	private CountDownTimer mTrialCountDownTimer;
	private ContentObserver mContentObserver;
	private RateLimitCounter mRateLimitCounter;
	private View mContainer;
	private UserHelper.UpgradeStatus mUpgradeStatus;
	private int mPreferredDashboardId;
	private boolean bHasNewMessages;

	private AppUpdateManager mAppUpdateManager;

	@Override
	boolean displayToolbarTitle() {
		return false;
	}

	@Override
	public int getContentView() {
		return R.layout.activity_home_widget;
	}

	@Override
	public void onBackPressed() {
		Debug.v();

		// check if current fragment should handle back navigation action
		Fragment fragment = mFragmentManager.findFragmentById(R.id.container);
		if (fragment instanceof TabbedFragment) {
			boolean canGoBack = ((TabbedFragment) fragment).navigateBack();
			Debug.v("canGoBack: %b", canGoBack);
			if (canGoBack) {
				// navigating back within the fragment
				return;
			}
		}

		// navigate back to the first bottom navigation item if possible otherwise call super
		boolean firstItemSelected = selectTabIndex(0, false);
		Debug.v("firstItemSelected: %b", firstItemSelected);
		if (!firstItemSelected) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Debug.v("savedInstanceState: %s", savedInstanceState);

		mBottomNavigationView = findViewById(R.id.bottom_navigation);
		mBottomNavigationView.setOnItemSelectedListener(this);

		mTrialBannerContainer = findViewById(R.id.trial_banner);
		mTrialBannerContainer.setOnClickListener(this::onTrialBannerClicked);
		mTrialDetails = findViewById(R.id.details);
		mTrialMemberCta = findViewById(R.id.member_cta);
		mContainer = findViewById(R.id.container);

		// This check runs before the loader is started and before the content observers are
		// registered. A mismatch therefore exits before either is set up.
		verifySignature(this);

		mRateLimitCounter = findViewById(R.id.rate_limit_counter);

		// Prepare the loader for navigation items retrieval.
		mLoaderManager.initLoader(0, null, this);

		// enable content change listener
		mContentObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				Debug.v("Data updated (selfChange: %b, uri: %s)", selfChange, uri);
				updateUserContent();
			}
		};
		// Receipts are watched only at their exact URI, while user changes are also reported for
		// descendant URIs.
		mContext.getContentResolver().registerContentObserver(DatabaseContract.PurchaseReceipts.CONTENT_URI, false, mContentObserver);
		mContext.getContentResolver().registerContentObserver(DatabaseContract.User.CONTENT_URI, true, mContentObserver);

		// update upgrade status
		updateUpgradeStatus();
		// This forces loader 0, which was created just above, to load again.
		reloadNavigation();

		// perform initial actions
		if (savedInstanceState == null) {
			checkForDeeplinks();
			checkForAppUpdate();
			checkShareAppMessage();
			checkTodoListABTest();
			// At this point the map is usually still empty, so the bar is hidden. onLoadFinished
			// rebuilds it once the items arrive.
			updateBottomNavigation();

			// check loader results for data setup after startup loader
			checkLoaderResults();

			// check for autostart questions AB test
			checkAutoStartQuestionsABTest();
		}
	}

	/**
	 * Shows the upgrade screen if the splash loader results request it.
	 */
	private void checkLoaderResults() {
		Debug.v();
		Bundle extras = getIntent().getBundleExtra("key_intent_extra");
		if (extras != null) {
			SplashLoaderResults loaderResults = extras.getParcelable("args_splash_loader_results");
			Debug.v("loaderResults: %s", loaderResults);
			if (loaderResults != null && loaderResults.showUpgrade) {
				showUpgradeScreen();
			}
		}
	}

	/**
	 * Handles autostart questions AB test.
	 */
	private void checkAutoStartQuestionsABTest() {
		Debug.v();

		// handle Apptimize
		boolean apptimizeAutoStartQuestions = ApptimizeHelper.autoStartQuestions(mContext);
		Debug.v("apptimizeAutoStartQuestions: %b", apptimizeAutoStartQuestions);

		if (apptimizeAutoStartQuestions) {
			// determine if this member still has questions available to them
			boolean hasAvailableQuestions;
			// With rate limiting off, questions always count as available. With it on, only users
			// with no upgrade path or with credits left qualify.
			if (RateLimitHelper.getInstance(mContext).isRateLimitEnabled()) {
				// 1. User is on a non-upgradeable app plan; or
				hasAvailableQuestions = UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE.equals(mUpgradeStatus.status) ||
						UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP.equals(mUpgradeStatus.status) ||
						// 2. Rate Limit is Enabled, User has remaining credits
						(RateLimitHelper.getInstance(mContext).isRateLimitEnabled() &&
								RateLimitHelper.getInstance(mContext).hasRemainingCredits());
			} else {
				hasAvailableQuestions = true;
			}
			Debug.v("hasAvailableQuestions: %b", hasAvailableQuestions);

			// start quick start tracker quiz session if applicable (today quick start nav item is set)
			if (hasAvailableQuestions) {
				DashboardWidgetAsset asset = AssetHelper.loadDashboardWidgetAssetByType(mContext, "today");
				Debug.v("dashboardWidgetAsset: %s", asset);
				ActivityTrackerConfig config;
				if (asset != null) {
					config = null;
					try {
						// A config that cannot be parsed is treated as missing, and no session
						// starts.
						config = AssetFactory.createAssetFromResponse(ActivityTrackerConfig.class,
								asset.getConfig());
					} catch (Exception e) {
						// ignore
					}
					if (config != null) {
						int navItemId = config.today_quick_start_nav_item_id;
						// An id of 0 or below means no quick start item is configured.
						if (navItemId > 0) {
							NavigationItemAsset navigationItemAsset = AssetHelper.loadNavigationItem(mContext, String.valueOf(navItemId));
							Debug.v("navigationItemAsset: %s", navigationItemAsset);
							if (navigationItemAsset != null) {
								FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Debug.v();

		// This pairs with the two registrations in onCreate.
		mContext.getContentResolver().unregisterContentObserver(mContentObserver);

		if (mAppUpdateManager != null) {
			mAppUpdateManager.unregisterListener(this);
		}
	}

	private void checkForDeeplinks() {
		Debug.v("Deeplink: %s", mNavigationItemAsset);
		// mNavigationItemAsset must be non-null here. Destinations not listed below reach the
		// default branch and start the deeplink.
		switch (mNavigationItemAsset.getNavigationDestination()) {
			case "internal_landing":
			case "home":
			case "home_reference":
			case "login":
				// do nothing, already on home page
				Debug.v("Already on home screen.");
				break;
			case "flashcard":
				// Control falls through on purpose. A flashcard deeplink sets this flag, then
				// takes the dashboard step, then the default step that starts the deeplink.
				mNavigationItemAsset.getExtraBundle().putBoolean("key_unlock_rationale", true);
			case "dashboard":
				Debug.v("Dashboard");
				// updateBottomNavigation reads this id to pick the starting tab, and
				// TabbedInnerFragment receives it. selectTabIndex resets it to 0.
				mPreferredDashboardId = mNavigationItemAsset.getResourceId();
			default:
				FragmentFactory.startDeeplinkNavigationItem(this, mNavigationItemAsset);
				break;
		}
	}
	
	@Override
	@NonNull
	public Loader<LinkedHashMap<Integer, NavigationItemAsset>> onCreateLoader(int id, @Nullable Bundle args) {
		Debug.v();
		return new BottomNavigationLoader(mContext, args);
	}

	@Override
	public void onLoadFinished(@NonNull Loader<LinkedHashMap<Integer, NavigationItemAsset>> loader,
							   LinkedHashMap<Integer, NavigationItemAsset> dataMenuItems) {
		Debug.v();
		// The map's iteration order sets the tab order, and its keys become the menu item ids.
		mBottomNavigationItemsAssets = dataMenuItems;
		updateBottomNavigation();
	}

	@Override
	public void onLoaderReset(@NonNull Loader<LinkedHashMap<Integer, NavigationItemAsset>> loader) {
		Debug.v();
	}

	/**
	 * Tag each bottom navigation item view with its navigation destination.
	 */
	private void createMenuTags() {
		Debug.v();
		// Tags are only set when the first child is the menu view. Child i is assumed to be the
		// view for menu item i.
		View menuView = mBottomNavigationView.getChildAt(0);
		if (menuView instanceof BottomNavigationMenuView) {
			BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) menuView;
			Menu bottomNavigationMenu = mBottomNavigationView.getMenu();
			for (int i = 0; i < bottomNavigationMenu.size(); i++) {
				MenuItem navigationBarItem = bottomNavigationMenu.getItem(i);
				NavigationItemAsset navigationItemAsset = mBottomNavigationItemsAssets.get(navigationBarItem.getItemId());
				if (navigationItemAsset != null) {
					View itemView = bottomNavigationMenuView.getChildAt(i);
					if (itemView != null) {
						itemView.setTag(navigationItemAsset.getNavigationDestination());
					}
				}
			}
		}
	}

	/**
	 * Add the dialog title to the Analytics properties and track the premessage view
	 *
	 * @param properties analytics properties
	 * @param dialog     the created dialog
	 */
	private void addPremessageTitle(HashMap properties, CustomDialogFragment dialog) {
		properties.put(getString(R.string.property_title_text), dialog.getTitle());
		Analytics.getInstance().trackEvent(R.string.event_viewed_premessage_modal, properties);
	}

	/**
	 * Start the request to activate notifications for this device
	 *
	 * @param properties analytics properties
	 * @param dialog     the clicked dialog
	 * @param which      the clicked button
	 */
	private void acceptPremessage(HashMap properties, DialogInterface dialog, int which) {
		NotificationHelper.startNotificationsRequest(this, "hlt_notification_channel_general");
		NotificationHelper.resetNotificationModalCoolDown(mContext);
		Analytics.getInstance().trackEvent(R.string.event_selected_yes_on_premessage_modal, properties);
	}

	/**
	 * Track when the user decided to dismiss the premessage
	 *
	 * @param properties analytics properties
	 * @param dialog     the clicked dialog
	 * @param which      the clicked button
	 */
	private static void dismissPremessage(HashMap properties, DialogInterface dialog, int which) {
		Analytics.getInstance().trackEvent(R.string.event_dismissed_premessage_modal, properties);
	}

	/**
	 * Ask the user to turn on notifications if they are disabled and the modal is due
	 */
	private void checkNotificationsEnabled() {
		if (!NotificationHelper.isGeneralChannelEnabled(mContext) &&
				NotificationHelper.isEligibleForDashboardNotificationModal(mContext) &&
				NotificationHelper.isNotificationModalCoolDownFinished(mContext)) {

			// The same map is passed to all three callbacks. The title is added when the dialog is
			// created, so the yes and dismiss events also carry it.
			final HashMap properties = new HashMap();
			properties.put(getString(R.string.property_source_type),
					getString(R.string.value_dashboard));

			// Build the dialog to perform the action to enable notifications
			new CustomDialogFragment.Builder(mContext)
					.setCancelable(false)
					.setProductVarTypeId(R.string.modal_config_push_notification_dashboard)
					.setIcon(R.drawable.ic_notifications_general)
					.setIconHeight(R.dimen.dialog_ic_notifications_height)
					.setTitle(R.string.news_you_can_use)
					.setSubTitle(R.string.turn_on_notifications)
					.setOnDialogCreatedListener(dialog -> addPremessageTitle(properties, dialog))
					.setPositiveButton(getString(R.string.yes), true, 0,
							(dialog, which) -> acceptPremessage(properties, dialog, which))
					.setNeutralButton(R.string.not_right_now,
							(dialog, which) -> dismissPremessage(properties, dialog, which))
					.create()
					.show();

			// reset the pref beforehand; handles edge case with just accepting permissions
			NotificationHelper.setEligibleForDashboardNotificationModal(mContext, false);
			NotificationHelper.updateNotificationModalCoolDownState(mContext);

		}
	}

	private void checkRateLimitCounter() {
		Debug.v();
		if (RateLimitHelper.getInstance(mContext).isRateLimitEnabled() &&
				ApptimizeHelper.useNewCounterDesign(mContext) && !(UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE.equals(mUpgradeStatus.status) ||
				UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP.equals(mUpgradeStatus.status))) {
			int currentCredits = RateLimitHelper.getInstance(mContext).getCurrentCredits();
			int totalCredits = RateLimitHelper.getInstance(mContext).getTotalCredits();
			mRateLimitCounter.setVisibility(View.VISIBLE);
			// The progress shows credits used. For example, 10 total with 3 remaining shows 7.
			mRateLimitCounter.setProgress(totalCredits - currentCredits, totalCredits, null);
		} else {
			mRateLimitCounter.setVisibility(View.GONE);
		}
	}

	/**
	 * Check for shared app messages to display.
	 */
	private void checkShareAppMessage() {
		ShareHelper.checkHomeShareMessage(this);
	}

	/**
	 * Shows the share free trial dialog to paid users: the first time right away, and a second
	 * time once at least 3 days have passed since the first one.
	 */
	private void checkShareFreeTrialABTest() {
		Debug.v();

		// The status can be unset; the check is skipped then.
		if (mUpgradeStatus == null) {
			return;
		}

		// test if the user should be allowed to see this, and if they are actually paid
		boolean canViewCheckoutFreePage = ApptimizeHelper.enableShareFreeTrial(mContext);

		if (canViewCheckoutFreePage && UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE.equals(mUpgradeStatus.status) &&
				!(UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP.equals(mUpgradeStatus.status))) {

			Debug.v("user is paid check when it was purchased");
			PurchaseOrderAsset nonTrail = mUpgradeStatus.highestNonTrialActivePurchaseOrder;
			if (nonTrail != null && nonTrail.getPurchaseReceipt() != null) {
				int activeUserId = UserHelper.getActiveUser(mContext);
				long timePurchased = mUpgradeStatus.highestNonTrialActivePurchaseOrder.getPurchaseReceipt().getPurchasedAt();
				long timeNow = System.currentTimeMillis();

				Debug.v("timePurchased: %s, timeNow: %s", timePurchased, timeNow);

				// check shared prefs
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
				// The keys are per user, and 0 means the reminder was never shown. Say the first
				// reminder was shown at time T. The second then shows on the first resume after T
				// plus 3 days. Once both keys are set, the dialog never shows again for that user.
				long firstReminder = prefs.getLong(String.format("share_free_trial_reminder_user_%1$s_1", activeUserId), 0);
				long secondReminder = prefs.getLong(String.format("share_free_trial_reminder_user_%1$s_2", activeUserId), 0);
				if (firstReminder == 0) {
					// no first reminder time, regardless of purchased time, display in 1st
					ShareFreeTrialDialog.display(mFragmentManager);
					prefs.edit().putLong(String.format("share_free_trial_reminder_user_%1$s_1", activeUserId), timeNow).apply();
					Analytics.getInstance().trackEvent(R.string.event_viewed_ab_share_popup_1_from_home_screen);
				} else if (secondReminder == 0 && firstReminder + TimeUnit.DAYS.toMillis(3) < timeNow) {
					// no second reminder time and more than 3 days since the first one
					ShareFreeTrialDialog.display(mFragmentManager);
					prefs.edit().putLong(String.format("share_free_trial_reminder_user_%1$s_2", activeUserId), timeNow).apply();
					Analytics.getInstance().trackEvent(R.string.event_viewed_ab_share_popup_2_from_home_screen);
				}
			}
		}
	}

	/**
	 * Check to see if the user should be shown the priority todo list for the home screen
	 */
	private void checkTodoListABTest() {
		int todoListId = ApptimizeHelper.getPriorityTodoListId(this);
		if (todoListId != 0) {
			if (AssetHelper.loadTodoListAsset(this, todoListId) != null) {
				NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
				navigationItemAsset.setNavigationDestination("todo_list");
				navigationItemAsset.setResourceId(todoListId);
				FragmentFactory.setFragment(this, navigationItemAsset);
			}
		}
	}

	/**
	 * Starts the app update flow.
	 *
	 * @param appUpdateInfo the available update info
	 * @param updateType    Using constants defined in {@link AppUpdateType}
	 */
	private void requestAppUpdate(@NonNull AppUpdateInfo appUpdateInfo, @AppUpdateType int updateType) {
		Debug.v("Requesting app update type code: %s", updateType);
		try {
			// 80 is the request code handed to the update flow. Failures are only logged, and the
			// update is skipped.
			mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateType, this, 80);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks update state and initiates appropriate action for user notification.
	 */
	private void checkForAppUpdate() {
		Debug.v("Checking for app update.");
		mAppUpdateManager = AppUpdateManagerFactory.create(mContext);
		mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::processAppUpdateInfo);
	}

	/**
	 * Processes the app update info result and invokes appropriate user notification dialog.
	 *
	 * @param appUpdateInfo the update info result
	 */
	private void processAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
		Debug.v("Update availability: %s; Update version code: %s",
				appUpdateInfo.updateAvailability(),
				appUpdateInfo.availableVersionCode());
		switch (appUpdateInfo.updateAvailability()) {
			case UpdateAvailability.UPDATE_AVAILABLE:
				// If a "flexible" update is allowed, start the update flow for a result with this listener.
				Debug.v("Update available. Initiate user notification...");
				boolean isFlexibleUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE);
				if (isFlexibleUpdateAllowed) {
					// Register update state listener before initiating update request
					mAppUpdateManager.registerListener(this);
					requestAppUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE);
				}
				break;
			case UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS:
				// If an update was already in progress, resume it.
				Debug.v("Update in progress. Continuing...");
				// A resumed update prompts for install only once it is downloaded; otherwise it
				// falls through to the break.
				if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
					requestInstallUpdate();
				}
			case UpdateAvailability.UNKNOWN:
			case UpdateAvailability.UPDATE_NOT_AVAILABLE:
				break;
		}
	}

	/**
	 * Informs user that the update has been downloaded and prompts for installation confirmation.
	 */
	private void requestInstallUpdate() {
		Debug.v("Request install update");
		// mAppUpdateManager is only set by checkForAppUpdate, which runs on first creation only.
		if (mContext != null && mAppUpdateManager != null) {
			String info = mContext.getString(R.string.an_update_has_just_been_downloaded_restart_now);
			// The snackbar stays until the user acts or dismisses it.
			Snackbar snackbar = Snackbar.make(mCoordinatorLayout, info, Snackbar.LENGTH_INDEFINITE);
			snackbar.setAction(mContext.getString(R.string.yes), this::completeAppUpdate);
			snackbar.show();
		}
	}

	/**
	 * Completes the update when install call back request is confirmed.
	 *
	 * @param view View used for click listener binding
	 */
	private void completeAppUpdate(View view) {
		mAppUpdateManager.completeUpdate();
	}

	/**
	 * Implementation of {@link InstallStateUpdatedListener}.
	 * <p>
	 * Prompts the user to restart the app when the download completes and logs
	 * cancelled or failed updates.
	 *
	 * @param state the current install state
	 */
	@Override
	public void onStateUpdate(InstallState state) {
		Debug.v("Install status: %s; Install error code: %s",
				state.installStatus(),
				state.installErrorCode());
		switch (state.installStatus()) {
			case InstallStatus.DOWNLOADED:
				requestInstallUpdate();
				break;
			case InstallStatus.CANCELED:
				Debug.v("User cancelled app update.");
				break;
			case InstallStatus.FAILED:
				Debug.v("App update failed. Error code: %s", state.installErrorCode());
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Debug.v();
		getMenuInflater().inflate(R.menu.menu_profile, menu);

		// tint the user icon
		MenuItem menuItemUser = menu.findItem(R.id.user_account);
		if (menuItemUser != null) {
			Drawable menuIconUser = menuItemUser.getIcon();
			if (menuIconUser != null) {
				// Mutating first keeps the tint from affecting other uses of the same drawable
				// state.
				menuIconUser.mutate();
				menuIconUser.setTint(ContextCompat.getColor(mContext, R.color.text_tertiary));
			}
		}

		// set the messages icon
		MenuItem menuItemMessages = menu.findItem(R.id.action_messages);
		if (menuItemMessages != null) {
			// onMessagesLoaded invalidates the options menu so that this icon follows the flag.
			menuItemMessages.setIcon(ContextCompat.getDrawable(mContext,
					bHasNewMessages ? R.drawable.ic_messages_new : R.drawable.ic_messages));
		}

		return true;
	}

	private void checkTrialBannerStatus() {
		Debug.v();
		boolean showBanner = false;
		UserHelper.UpgradeStatus.Status status = mUpgradeStatus.status;

		if (status == UserHelper.UpgradeStatus.Status.TRIAL_ACTIVE) {
			Debug.v("Trial Active");
			showBanner = true;
			// stop any previously started countdown before starting a new one
			if (mTrialCountDownTimer != null) {
				mTrialCountDownTimer.cancel();
			}
			// This assumes that a TRIAL_ACTIVE status always comes with a highest active trial
			// order and its receipt; either being null throws here. The timer runs from now until
			// the receipt's expiry.
			mTrialCountDownTimer = new TrialCountDownTimer(mUpgradeStatus.highestTrialActivePurchaseOrder.getPurchaseReceipt().getExpiresAt() - System.currentTimeMillis()) {
				@Override
				public void updateTimerView(@NonNull TimeHolder holder) {
					Debug.v("Trial Time Remaining: %s", holder.toString());
					long hours = holder.hours;
					if (hours >= 24) {
						// A started day counts as a whole day. For example, 50 hours shows 3 days
						// and exactly 24 hours shows 2 days. Under 24 hours the exact hours,
						// minutes and seconds are shown.
						long days = (hours / 24) + 1L;
						String daysText = getString(R.string.x_days, days);

						mTrialDetails.setText(getString(R.string.x_remain_of_full_free_access, daysText));
					} else {
						String hrMinSecText = getString(R.string.x_hr_y_min_z_sec, hours, holder.minutes, holder.seconds);
						mTrialDetails.setText(getString(R.string.x_remain_of_full_free_access, hrMinSecText));
					}
				}

				@Override
				public void onFinish() {
					Debug.v("Trial Time's Up");
					// When the timer ends, the upgrade status is recomputed, so the banner moves
					// to its expired or hidden state.
					updateUserContent();
				}
			};
			mTrialCountDownTimer.start();

			mTrialMemberCta.setTextColor(ContextCompat.getColor(mContext, R.color.accent_three));
			mTrialBannerContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.nav_item_5));
		} else if (status == UserHelper.UpgradeStatus.Status.TRIAL_EXPIRED
				|| (status == UserHelper.UpgradeStatus.Status.UPGRADE_AVAILABLE && mUpgradeStatus.latestTrialExpiredPurchaseOrder != null)) {
			Debug.v("Trial Expired and user can upgrade");
			boolean showExpiredTrialBanner = AssetHelper.loadProductVar(mContext, getString(R.string.show_expired_trial_banner), false);
			Debug.v("showExpiredTrialBanner: %b", showExpiredTrialBanner);
			if (showExpiredTrialBanner) {
				showBanner = true;
				mTrialDetails.setText(getString(R.string.your_full_access_has_expired));

				mTrialMemberCta.setTextColor(ContextCompat.getColor(mContext, R.color.white));
				mTrialBannerContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.accent_two));
			}
		} else {
			Debug.v("Trial Not Available");
		}

		if (showBanner) {
			if (mTrialBannerContainer.getVisibility() != View.VISIBLE) {
				mTrialBannerContainer.setVisibility(View.VISIBLE);
			}
		} else {
			if (mTrialBannerContainer.getVisibility() != View.GONE) {
				mTrialBannerContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Debug.v();

		// The countdown stops while the screen is paused; onResume starts a fresh one through
		// checkTrialBannerStatus.
		if (mTrialCountDownTimer != null) {
			mTrialCountDownTimer.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Debug.v();

		// update upgrade and trial status
		updateUpgradeStatus();
		checkTrialBannerStatus();

		TourHelper.checkForTour(mContext, "topic_bookmarks", mContext.getString(R.string.tour_topic_bookmarks_2_title),
				mContext.getString(R.string.tour_topic_bookmarks_2_text), null, "bookmarks", false, 2);

		Analytics.getInstance().syncAnalyticsData();

		// check if we need to update navigation
		boolean reload = TransitionHelper.getInstance(mContext).checkForMessage(this);
		Debug.v("reload: %b", reload);
		// Navigation reloads only when TransitionHelper reports a change.
		if (reload) {
			reloadNavigation();
		}
		reloadMessages();

		checkNotificationsEnabled();
		checkRateLimitCounter();
		checkShareFreeTrialABTest();

		// check and start challenge if needed
		ChallengeHelper.checkForChallengeStart(mContext, mUpgradeStatus);
		// check and display challenge finished pop-up if needed
		ChallengeHelper.checkForFinishedPopUp(mContext, new Callback() {
			@Override
			public void onCompleted(boolean result) {
				Debug.v();
				checkForChallengeUpgradeOffer();
			}
		});
		checkForDashboardTabsConfiguration();
	}

	/*
		While the challenge's discount offer is open, offers it in a bar that opens the upgrade screen.
	 */
	private void checkForChallengeUpgradeOffer() {
		ChallengeHelper.Config config = ChallengeHelper.getChallengeConfig(mContext);
		if (config == null || mCoordinatorLayout == null || !ChallengeHelper.displayOfferBanner(mContext)) {
			return;
		}
		Snackbar.make(mCoordinatorLayout, getString(R.string.challenge_success_title_percentage_x, config.offerPercentage), Snackbar.LENGTH_INDEFINITE)
				.setAction(R.string.challenge_success_button_positive, view -> ChallengeHelper.openUpgradeScreen(mContext, true))
				.show();
	}

	/*
		Offers the dashboard tabs configuration once to users whose account is older than 3 days.
	 */
	private void checkForDashboardTabsConfiguration() {
		Debug.v();
		boolean enableDashboardTabsConfiguration = ApptimizeHelper.enableDashboardTabsConfiguration(mContext);
		if (!enableDashboardTabsConfiguration) {
			return;
		}

		UserAsset userAsset = AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext));
		if (userAsset == null) {
			return;
		}
		// createdAt is in seconds and is converted to milliseconds. For example, 100 becomes
		// 100000.
		long userCreatedAtMillis = userAsset.getCreatedAt() * 1000L;
		Debug.v("userCreatedAtMillis: %s", userCreatedAtMillis);
		long threeDaysAfterAccountCreation = TimeUnit.DAYS.toMillis(3);

		if (userCreatedAtMillis < System.currentTimeMillis() - threeDaysAfterAccountCreation) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
			boolean userDismissed = prefs.getBoolean(String.format(Locale.getDefault(), "configure_dashboard_tabs_dismissed_user_%1$d", userAsset.getId()), false);
			Debug.v("userDismissed: %b", userDismissed);
			if (!userDismissed) {
				// The flag below is written right after showing, whatever button is pressed, so
				// the offer appears at most once per user id.
				new CustomDialogFragment.Builder(mContext)
						.setTitle(R.string.configure_dashboard)
						.setSubTitle(R.string.configure_dashboard_question)
						.setPositiveButton(R.string.configure_dashboard_yes, this::showDashboardConfigurationDialog)
						.setNeutralButton(R.string.configure_dashboard_maybe_later, null)
						.create()
						.show();

				//only show once
				prefs.edit().putBoolean(String.format(Locale.getDefault(), "configure_dashboard_tabs_dismissed_user_%1$d", userAsset.getId()), true).commit();
			}
		}
	}

	private void showDashboardConfigurationDialog(DialogInterface dialogInterface, int i) {
		Debug.v();
		DashboardConfigurationDialogFragment.newInstance().show((FragmentActivity) mContext);
	}

	@Override
	protected void setupToolbar() {
		super.setupToolbar();
		Debug.v();
		showHomeAsUp(false);
		Analytics.getInstance().tagScreen(getString(R.string.screen_tag_home_dashboards));
	}

	private int getMenuIconResourceId(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, boolean activeTab) {
		// retrieve icon resource id
		int iconId = activeTab ? navigationItemAsset.getActiveNavigationIconId() : navigationItemAsset.getNavigationIconId();

		// find drawable resource id
		if (iconId != 0) {
			// A configured icon number maps to a drawable name; for example, 12 becomes
			// "nav_icon_12". A missing active icon returns 0, so setMenuIcon falls back to the
			// inactive icon. A missing inactive icon uses the default.
			iconId = Utils.getResourceDrawableFromString(context, "nav_icon_" + iconId);

			// fallback to default icon if needed
			if (iconId == 0 && !activeTab) {
				iconId = R.drawable.icon_btn_default;
			}
		}

		return iconId;
	}

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
		Debug.v("menuItem: %s", menuItem);
		boolean itemSelected = false;

		NavigationItemAsset navigationItemAsset = mBottomNavigationItemsAssets.get(menuItem.getItemId());
		if (navigationItemAsset != null) {
			// create a copy of the navigation item asset
			navigationItemAsset = new NavigationItemAsset(navigationItemAsset);

			// retrieve destination from navigation item asset
			String destination = navigationItemAsset.getNavigationDestination();
			Debug.v("destination: %s", destination);

			// check if item selection should be supported
			itemSelected = NavigationDestination.isNavigationItemSupportedInsideTab(destination);
			Debug.v("supported: %b", itemSelected);
			if (itemSelected) {
				// update menu icon
				setupBottomNavigationMenuItem(mContext, menuItem, navigationItemAsset, true);
				// replace fragment for supported item selection
				Fragment fragment;
				if ("dashboard_group".equals(navigationItemAsset.getNavigationDestination())) {
					fragment = TabbedInnerFragment.newInstance(navigationItemAsset, mPreferredDashboardId);
				} else {
					fragment = TabbedFragment.newInstance(navigationItemAsset);
				}
				FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
				// The commit is allowed after state has been saved, but then the replacement is
				// not part of the saved state.
				fragmentTransaction.replace(R.id.container, fragment).commitAllowingStateLoss();
				mContainer.setContentDescription(menuItem.getTitle());
			} else {
				if (NavigationDestination.isUpgradeDestination(destination)) {
					// use the buy now preferred purchase order for the upgrade destination
					navigationItemAsset.getExtraBundle().putInt("key_extra_preferred_po_config_res",
							R.string.preferred_po_via_buy_now);
				}

				FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
			}

			sendAnalytics(navigationItemAsset);
		}

		// Returning false keeps the previous tab highlighted for destinations that open outside
		// the tab container.
		return itemSelected;
	}

	private boolean selectTabIndex(int itemIndex, boolean changed) {
		Debug.v("selectIndex: %d", itemIndex);

		boolean itemSelected = false;

		int currentItemId = mBottomNavigationView.getSelectedItemId();
		Debug.v("selectedItemId: %d", currentItemId);

		if (mBottomNavigationItemsAssets.size() > 0) {
			int itemId;
			for (Map.Entry<Integer, NavigationItemAsset> entry : mBottomNavigationItemsAssets.entrySet()) {
				itemId = entry.getKey();
				NavigationItemAsset navigationItemAsset = entry.getValue();
				// Items with no stored index read as -1, and itemIndex is never negative from the
				// shown callers, so those items never match.
				int navItemSelectId = navigationItemAsset.getExtraBundle().getInt(KEY_DASHBOARD_INDEX, -1);
				if (navItemSelectId == itemIndex) {
					// With changed false, picking the tab that is already shown does nothing and
					// returns false. onBackPressed depends on this to fall back to super when the
					// first tab is already showing. With changed true, the tab is selected again
					// after the menu is rebuilt.
					if (currentItemId != itemId || changed) {
						mBottomNavigationView.setSelectedItemId(itemId);
						itemSelected = true;
						// This reset comes after setSelectedItemId, so the selection listener that
						// call triggers still reads the preferred dashboard id. Later selections
						// start from 0.
						mPreferredDashboardId = 0;
					}
					break;
				}
			}
		}

		Debug.v("itemSelected: %b", itemSelected);
		return itemSelected;
	}

	private void updateUpgradeStatus() {
		Debug.v();
		// determine active user's app plans upgrade information
		mUpgradeStatus = UserHelper.getUpgradeStatus(mContext);
		Debug.v("upgradeStatus: %s", mUpgradeStatus.status);
	}

	private void updateUserContent() {
		Debug.v();
		updateUpgradeStatus();
		checkTrialBannerStatus();
		reloadNavigation();
	}

	private void reloadMessages() {
		Debug.v();
		FentetecHelper.loadSupportedMessages(mContext, false, this::onMessagesLoaded);
	}

	/**
	 * Updates the new messages flag and processes important messages.
	 *
	 * @param messages             the loaded messages
	 * @param hasAvailableMessages whether there are available messages
	 * @param daysSinceCreated     age of the messages in days
	 */
	private void onMessagesLoaded(ArrayList messages, boolean hasAvailableMessages, long daysSinceCreated) {
		Debug.v();
		boolean supportedMessages = false;
		// Messages count as new only while younger than 7 days. For example, 6 days sets the flag
		// and 7 days does not.
		if (hasAvailableMessages && daysSinceCreated < MAX_DAYS_NEW_MESSAGES) {
			supportedMessages = true;
		}
		bHasNewMessages = supportedMessages;
		Debug.v("bHasNewMessages: %b", supportedMessages);
		// update overflow menu each time the messages update
		invalidateOptionsMenu();

		// check if messages have important actions to process
		FentetecHelper.checkImportantMessages(mContext, messages);
	}

	private void reloadNavigation() {
		Debug.v();
		if (mLoaderManager != null) {
			Loader<LinkedHashMap<Integer, NavigationItemAsset>> loader = mLoaderManager.getLoader(0);
			if (loader != null) {
				loader.forceLoad();
			}
		}
	}

	private void sendTrialBannerAnalytics() {
		HashMap<String, String> analyticsProperties = new HashMap<>();

		String destination = null;
		String resourceId = null;

		int currentItemId = mBottomNavigationView.getSelectedItemId();
		if (currentItemId != 0) {
			NavigationItemAsset navigationItemAsset = mBottomNavigationItemsAssets.get(currentItemId);
			if (navigationItemAsset != null) {
				destination = navigationItemAsset.getNavigationDestination();
				// A resource id of 0 is reported as null.
				resourceId = navigationItemAsset.getResourceId() != 0 ? String.valueOf(navigationItemAsset.getResourceId()) : null;
			}
		}

		// 1. destination
		analyticsProperties.put(getString(R.string.property_destination), destination);
		// 2. resource id
		analyticsProperties.put(getString(R.string.property_resource_id), resourceId);
		// 3. time left in trial
		long timeLeft = 0L;
		PurchaseOrderAsset tempPurchaseOrder = mUpgradeStatus.highestTrialActivePurchaseOrder;
		if (tempPurchaseOrder != null) {
			// Time left is in milliseconds and stays 0 when there is no active trial order.
			timeLeft = mUpgradeStatus.highestTrialActivePurchaseOrder.getPurchaseReceipt().getExpiresAt() - System.currentTimeMillis();
		}
		analyticsProperties.put(getString(R.string.property_time_left_in_trial), String.valueOf(timeLeft));

		Analytics.getInstance().trackEvent(R.string.event_selected_trial_banner, analyticsProperties);
	}

	private void onTrialBannerClicked(View view) {
		FragmentFactory.showUpgradeScreen(mContext, getString(R.string.property_upgrade_screen_source_home_trial_banner), null);
		sendTrialBannerAnalytics();
	}

	private void setMenuIcon(@NonNull Context context, @NonNull MenuItem menuItem,
							 @NonNull NavigationItemAsset navigationItemAsset, boolean selected) {
		int iconResourceId = getMenuIconResourceId(context, navigationItemAsset, selected);
		// No active icon is available, so the inactive one is used instead.
		if (iconResourceId == 0) {
			iconResourceId = getMenuIconResourceId(context, navigationItemAsset, false);
		}
		menuItem.setIcon(iconResourceId);
	}

	private void setupBottomNavigationMenuItem(@NonNull Context context, @NonNull MenuItem menuItem,
											   @NonNull NavigationItemAsset navigationItemAsset, boolean selected) {
		Debug.v("menuItem: %s, selected: %b", menuItem, selected);

		// NOTE: set the unselected icon on every item before selecting the specific one.
		if (selected) {
			Menu menu = mBottomNavigationView.getMenu();
			for (int i = 0, size = menu.size(); i < size; i++) {
				MenuItem tempMenuItem = menu.getItem(i);
				NavigationItemAsset tempNavigationItemAsset = mBottomNavigationItemsAssets.get(tempMenuItem.getItemId());
				if (tempNavigationItemAsset != null) {
					setMenuIcon(context, tempMenuItem, tempNavigationItemAsset, false);
				}
			}
		}

		// set the icon based off the selected state
		setMenuIcon(context, menuItem, navigationItemAsset, selected);
	}

	private void updateBottomNavigation() {
		Debug.v();

		Menu menu = mBottomNavigationView.getMenu();
		menu.clear();

		int current = 0;
		int menuSize = mBottomNavigationItemsAssets.size();
		int maxMenuSize = mBottomNavigationView.getMaxItemCount();
		Debug.v("menuSize: %d, maxMenuSize: %d", menuSize, maxMenuSize);

		// The bar is hidden with one item or none. A single item is still added and selected
		// below, so its content shows without the bar.
		if (menuSize > 1) {
			mBottomNavigationView.setVisibility(View.VISIBLE);
		} else {
			mBottomNavigationView.setVisibility(View.GONE);
		}

		if (menuSize > 0 && maxMenuSize > 0) {
			int itemId;
			MenuItem menuItem;
			NavigationItemAsset navigationItemAsset;
			int indexSelected = 0;
			for (Map.Entry<Integer, NavigationItemAsset> entry : mBottomNavigationItemsAssets.entrySet()) {

				// maxMenuSize counts down the free slots. Entries past the view's item limit are
				// left out. For example, 7 assets with a limit of 5 add the first 5 in map order,
				// with indices 0 to 4.
				if (maxMenuSize > 0) {
					// update navigation item asset reference
					navigationItemAsset = entry.getValue();
					// check if preferred option from notification
					boolean isPreferredDashboard = Utils.isPreferredDashboard(navigationItemAsset, mPreferredDashboardId);
					if (isPreferredDashboard) {
						indexSelected = current;
						Debug.v("isPreferredDashboard index: %d", indexSelected);
					}
					// store current index
					navigationItemAsset.getExtraBundle().putInt(KEY_DASHBOARD_INDEX, current);
					// lookup menu item id from navigation item asset data
					itemId = entry.getKey();
					// add item to menu and set the view to display only if applicable
					menuItem = menu.add(Menu.NONE, itemId, current, navigationItemAsset.getName());

					// NOTE: add each menu item with its unselected icon; the selected one is set on selection.
					setupBottomNavigationMenuItem(mContext, menuItem, navigationItemAsset, false);
					current++;
					maxMenuSize--;
				} else {
					break;
				}
			}
			// Index 0 is selected when no entry matched the preferred dashboard.
			selectTabIndex(indexSelected, true);
			createMenuTags();
		}
	}

	/**
	 * Sending analytics data for press action, contains information related to destination that was called.
	 *
	 * @param navigationItemAsset the selected navigation item
	 */
	private void sendAnalytics(@NonNull NavigationItemAsset navigationItemAsset) {
		HashMap<String, String> properties = new HashMap<>();
		properties.put(mContext.getString(R.string.property_nav_item_id), String.valueOf(navigationItemAsset.getId()));
		properties.put(mContext.getString(R.string.property_nav_item_name), navigationItemAsset.getName());
		properties.put(mContext.getString(R.string.property_nav_group_id), String.valueOf(navigationItemAsset.getNavigationGroupId()));
		properties.put(mContext.getString(R.string.property_nav_group_name),
				navigationItemAsset.getExtraBundle().getString("key_navigation_group_name"));

		Analytics.getInstance().trackEvent(R.string.event_selected_nav_item, properties);
	}

	private void showUpgradeScreen() {
		Debug.v();
		// Without an active user, nothing is shown and the viewed flag is left unset.
		UserAsset userAsset = AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext));
		if (userAsset != null) {
			// get the preferred purchase order to upgrade into
			BaseAsset poBaseAsset = SubscriptionHelper.getPreferredPurchaseOrderAsset(mContext, userAsset);
			if (poBaseAsset != null) {
				NavigationItemAsset itemAsset = new NavigationItemAsset();
				itemAsset.setNavigationDestination("purchase_order");
				itemAsset.setResourceId(poBaseAsset.getId());
				// set extra bundle data to indicate where the upgrade request originated from.
				itemAsset.getExtraBundle().putString(getString(R.string.property_source_type),
						getString(R.string.property_upgrade_screen_source_app_launch));
				FragmentFactory.setFragment(this, itemAsset);
			} else {
				// no preferred purchase order; fall back to the default upgrade screen
				FragmentFactory.showUpgradeScreen(mContext);
			}

			// set this, so it only triggers one time on initial startup
			UserHelper.setViewedUpgradeScreenPopup(mContext);
		}
	}

	/**
	 * Exits the app if the signing certificate does not match the expected one.
	 */
	public static void verifySignature(Context ctx) {
		try {
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// The app exits at once unless the hash of the first signing certificate's character
			// string, written in decimal, equals this fixed value. Any failure while reading the
			// package info is rethrown unchecked instead of being handled.
			if (!Integer.toString(packageInfo.signatures[0].toCharsString().hashCode()).equals(
					"-565831522")) {
				System.exit(0);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
		// method never returns; its return type only lets callers write "throw sneakyThrow(t)" so
		// the compiler treats the call as the end of that path.
		throw (T) thrown;
	}
}
