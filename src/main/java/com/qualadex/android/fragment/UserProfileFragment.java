/*
 * Builds the user profile screen as a stack of ProfileSection views inside the layout's sections
 * container, rebuilding all of them in updateView from the active user, the upgrade status, the
 * catalog loader result and product variables. updateView runs when the view is created, on
 * resume, when the catalog loader finishes, when a content sync completes, and whenever the
 * ContentObserver fires; the observer is registered on the user profile state entry and user
 * tables from onResume until onPause. Each row carries an ItemNotification, either anonymous or a
 * separate row handler class, that opens dialogs, navigates, calls the network or starts a sync.
 * The static bridges at the end let those handler classes reach private actions and the mUserAsset
 * and mUpgradeStatus snapshots, which only updateView fills in.
 */
package com.qualadex.android.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.apptimize.Apptimize;
import com.google.android.material.snackbar.Snackbar;
import com.qualadex.android.ApptimizeHelper;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.HapticFeedbackHelper;
import com.qualadex.android.R;
import com.qualadex.android.StudyGoalHelper;
import com.qualadex.android.SubscriptionHelper;
import com.qualadex.android.TransitionHelper;
import com.qualadex.android.UserHelper;
import com.qualadex.android.UserUtils;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.dialog.DashboardConfigurationDialogFragment;
import com.qualadex.android.dialog.PhoneNumberDialog;
import com.qualadex.android.dialog.ShareFreeTrialDialog;
import com.qualadex.android.loader.CatalogSectionsLoader;
import com.qualadex.android.model.App;
import com.qualadex.android.model.AppAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.CatalogSectionAsset;
import com.qualadex.android.model.ClassificationAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.PurchaseReceiptAsset;
import com.qualadex.android.model.UserAsset;
import com.qualadex.android.model.UserProfileConfigurationAsset;
import com.qualadex.android.model.UserProfileStateEntry;
import com.qualadex.android.model.user.UserPhone;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.provider.DatabaseContract;
import com.qualadex.android.sync.SyncUtils;
import com.qualadex.android.ui.ProfileSection;
import com.qualadex.android.ui.ProfileSectionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.text.WordUtils;

public class UserProfileFragment extends BaseFragment {

    /**
     * Loader id for the CatalogSectionsLoader. onCreateLoader and onLoadFinished both switch on
     * it, and any other id is passed to the superclass, so a new loader needs a distinct id
     * handled in both places.
     */
    private static final int LOADER_CATALOGS = 100;

    /**
     * Stays null until the catalog loader delivers its first result. While it is null,
     * createCatalogSection returns null and the catalog section is left out of the screen.
     */
    private ArrayList<CatalogSectionAsset> mCatalogSectionAssets;
    /**
     * Reloaded from AssetHelper at the start of every updateView. Row actions and the static
     * getUserAsset bridge read this snapshot, so they see the user as it was at the last rebuild.
     */
    private UserAsset mUserAsset;
    /**
     * Assigned in updateView only after the user, context and view checks pass. createPlanSection
     * and createUpgradeStatusSection read its fields without a null check, so they must only be
     * called after that assignment in the same rebuild.
     */
    private UserHelper.UpgradeStatus mUpgradeStatus;

    /**
     * Seeded from SyncUtils.isSyncRunning in onCreate, set true when syncProgress starts an
     * upload, and cleared in syncContentCompleted. createSettingsSection passes it to the sync
     * row's progress bar, so a rebuild in the middle of a sync keeps the spinner showing.
     */
    private boolean bIsSyncing;

    /**
     * Public entry that forwards to runContentSync; the onResume flag is passed along, but
     * runContentSync does not use it.
     */
    public static void syncContent(boolean onResume) {
        runContentSync(onResume);
    }

    /**
     * Provides a ContentObserver that will be triggered anytime the User Profile
     * State Entry table is modified, and also anytime the User table is modified
     * allowing us to update the views.
     */
    private final ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        // The Handler is built with the no-argument constructor when the fragment is instantiated,
        // so onChange is delivered on the looper of the thread that created the fragment.
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Debug.v("User data changed (selfChange: %b, uri: %s)", selfChange, uri);

            // Any change to either observed table rebuilds the whole screen; the mode argument is
            // not read by updateView.
            updateView(0);
        }
    };

    /**
     * Adds one row per entry whose key is non-null and not yet in uniqueItems, and records that
     * key so later classifications sharing the same list skip it. Returns true only if at least
     * one row was added. Example: uniqueItems [study_goal] and entry keys exam_date, study_goal,
     * exam_date add a single exam_date row and return true. If every key is already present, it
     * returns false and the caller drops the empty section.
     */
    private boolean addUniqueSectionItems(@NonNull ProfileSection profileSection,
            @NonNull ArrayList<UserProfileStateEntry> userProfileStateEntries,
            @NonNull ArrayList<String> uniqueItems, boolean currentClassification) {
        boolean result = false;

        for (UserProfileStateEntry userProfileStateEntry : userProfileStateEntries) {
            String key = userProfileStateEntry.getKey();

            if (key != null && !uniqueItems.contains(key)) {
                ProfileSectionItem profileSectionItem = createJourneyItem(userProfileStateEntry,
                        currentClassification);

                profileSection.addItem(profileSectionItem);

                uniqueItems.add(key);

                result = true;
            }
        }

        return result;
    }

    /**
     * Tracks the analytics event, then hands the user to UserUtils.changePassword with a callback.
     * On failure the callback shows the server message in a Snackbar; on success it navigates to
     * user_account, passing 104 under key_user_action. Both callbacks cast mContext to Activity,
     * so the fragment must be hosted by an Activity.
     */
    private void changePassword() {
        Debug.v();

        Analytics.getInstance().trackEvent(R.string.event_change_password);

        // Set the callback
        NetworkClient.Callback cb = new NetworkClient.Callback() {
            @Override
            public void failed(Response response) {
                Debug.v(response.status);

                // The network result can arrive after the host started finishing or after mContext
                // was cleared; both callbacks then skip all UI work.
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    // A failure with an empty message shows nothing at all.
                    if (!TextUtils.isEmpty(response.message)) {
                        Snackbar.make(mView, response.message, Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void success(Response response) {
                Debug.v();

                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    NavigationItemAsset navigationItemAsset = new NavigationItemAsset();

                    navigationItemAsset.setNavigationDestination("user_account");
                    navigationItemAsset.getExtraBundle().putInt("key_user_action", 104);

                    setFragment(navigationItemAsset);
                }
            }
        };

        UserUtils.changePassword(mContext, mUserAsset, cb);
    }

    /**
     * Lists each active Apptimize test as one row. Apptimize.getVariants is keyed by variant id,
     * and each value map supplies experimentName and variantName for the label. A final row clears
     * all forced variants. If getVariants returns null, the section has only its title and no
     * clear row.
     */
    @NonNull
    private View createABTestingSection() {
        Debug.v();

        ProfileSection profileSection = new ProfileSection(mContext);

        profileSection.setTitle(getString(R.string.user_profile_ab_testing));

        Map<Long, Map<String, Object>> activeVariants = Apptimize.getVariants();

        if (activeVariants != null) {
            // Loop through active tests
            for (Map.Entry<Long, Map<String, Object>> entry : activeVariants.entrySet()) {
                Map<String, Object> variants = entry.getValue();
                Long variantId = entry.getKey();
                String label = getString(R.string.ab_testing_test_entry,
                        variants.get("experimentName"),
                        variants.get("variantName"));
                ProfileSectionItem profileSectionItem = new ProfileSectionItem(mContext);

                profileSectionItem.setText(label);
                // The row handler receives both the display label and the variant id, so acting on
                // a row targets that specific variant.
                profileSectionItem.setNotification(new UserProfileAbTestRowHandler(this, label, variantId),
                        true, true, false);

                profileSection.addItem(profileSectionItem);
            }

            // Add option to clear all active tests
            ProfileSectionItem profileSectionItem = new ProfileSectionItem(mContext);

            profileSectionItem.setText(getString(R.string.ab_testing_button_clear_all));
            profileSectionItem.setCustomColor(R.color.floater_text_two);
            profileSectionItem.setNotification(new ProfileSectionItem.ItemNotification() {
                @Override
                public void onInfoSelected() {
                    Debug.v();
                }

                @Override
                public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                    Debug.v();

                    // Clearing does not rebuild the screen, so the test rows stay visible until
                    // the next updateView.
                    Apptimize.clearAllForcedVariants();

                    Toast.makeText(mContext, getString(
                            R.string.ab_testing_test_done_clear_all),
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSwitchSelected(boolean checked) {
                    Debug.v();
                }
            }, true, true, false);

            profileSection.addItem(profileSectionItem);
        }

        return profileSection;
    }

    /**
     * The first-name row is added only when the name is non-empty. The email row and the
     * change-password row are always added. The phone row depends on the show_phone_number product
     * variable, which defaults to false, so the row is hidden unless the product enables it.
     */
    @NonNull
    private View createAccountSection() {
        Debug.v();

        ProfileSection profileSection = new ProfileSection(mContext);

        profileSection.setTitle(getString(R.string.user_profile_account));

        // Show user name
        String firstName = mUserAsset.getFirstName();
        if (!TextUtils.isEmpty(firstName)) {
            ProfileSectionItem profileSectionItem = new ProfileSectionItem(mContext);

            profileSectionItem.setText(firstName);

            profileSection.addItem(profileSectionItem);
        }

        // Show user email
        ProfileSectionItem profileSectionItem = new ProfileSectionItem(mContext);

        profileSectionItem.setText(mUserAsset.getEmail());
        profileSectionItem.setCustomColor(R.color.text_tertiary_70_transparent);
        // The email row's behaviour lives in UserProfileEmailRowHandler, which reaches this
        // fragment through the static bridges at the end of the class.
        profileSectionItem.setNotification(new UserProfileEmailRowHandler(this), false, false, true);

        profileSection.addItem(profileSectionItem);

        // Change password
        profileSectionItem = new ProfileSectionItem(mContext);

        profileSectionItem.setText(getString(R.string.user_profile_password));
        profileSectionItem.setNotification(new ProfileSectionItem.ItemNotification() {
            @Override
            public void onInfoSelected() {
                Debug.v();
            }

            @Override
            public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                Debug.v();

                // Goes through the outer instance explicitly because this code runs inside an
                // anonymous ItemNotification.
                UserProfileFragment.this.changePassword();
            }

            @Override
            public void onSwitchSelected(boolean checked) {
                Debug.v();
            }
        }, true, true, false);

        profileSection.addItem(profileSectionItem);

        // Show phone number
        boolean showPhoneNumber = AssetHelper.loadProductVar(mContext,
                mContext.getString(R.string.show_phone_number), false);
        Debug.v("showPhoneNumber: %b", showPhoneNumber);

        if (showPhoneNumber) {
            profileSectionItem = new ProfileSectionItem(mContext);

            // Starts as an empty string, so the phone label is still built when the user has no
            // phone number. formatNumber receives the default locale's two-letter country code to
            // choose the national format.
            String phone = "";
            if (!TextUtils.isEmpty(mUserAsset.getPhone())) {
                // Format the number for the default locale's country
                phone = PhoneNumberUtils.formatNumber(mUserAsset.getPhone(),
                        java.util.Locale.getDefault().getCountry());
            }

            profileSectionItem.setText(getString(R.string.user_profile_phone, phone));
            // Tapping this row reaches updatePhoneNumber through the startPhoneNumberUpdate bridge
            // used by UserProfilePhoneRowHandler.
            profileSectionItem.setNotification(new UserProfilePhoneRowHandler(this), true, false, true);

            profileSection.addItem(profileSectionItem);
        }

        return profileSection;
    }

    /**
     * Returns null in two cases: while the loader result is missing, and when no page passes the
     * purchase test. The second case is checked through hasItems, so no empty titled section is
     * shown.
     */
    @Nullable
    private View createCatalogSection() {
        Debug.v();

        ProfileSection resultProfileSection = null;

        if (mCatalogSectionAssets != null) {
            ProfileSection profileSection = new ProfileSection(mContext);

            profileSection.setTitle(getString(R.string.catalog_user_profile));
            profileSection.setContentDescription(getString(R.string.catalog_user_profile));

            boolean hasItems = false;

            // Captured once, so every page is compared against the same instant in milliseconds.
            // The free expiry values are therefore treated as epoch milliseconds.
            long now = System.currentTimeMillis();
            ArrayList<CatalogPageAsset> purchasedCatalogPageAssets = new ArrayList<>();

            // Build up a unique list of catalogs that we've purchased
            for (CatalogSectionAsset catalogSectionAsset : mCatalogSectionAssets) {
                ArrayList<CatalogPageAsset> catalogPageAssets =
                        catalogSectionAsset.getCatalogPageAssets();

                for (CatalogPageAsset catalogPageAsset : catalogPageAssets) {
                    Debug.v("sectionId: %d catalogPageId: %d, purchaseEnabled: %b, paid: %s, "
                                    + "free: %s, title: %s",
                            catalogSectionAsset.getId(), catalogPageAsset.getId(),
                            catalogPageAsset.getPurchaseEnabled(),
                            catalogPageAsset.getPurchaseReceiptExpiresAtPaid(),
                            catalogPageAsset.getPurchaseReceiptExpiresAtFree(),
                            catalogPageAsset.getTitle());

                    // Because && binds tighter than ||, a page qualifies when purchase is enabled
                    // and either the paid expiry is non-null, whatever its value, or the free
                    // expiry is 0 or later than now. Example: paid null and free 0 qualifies,
                    // while paid null and free now minus 1 does not. The contains check relies on
                    // CatalogPageAsset.equals to keep a page that appears in several sections from
                    // being listed twice.
                    if (!purchasedCatalogPageAssets.contains(catalogPageAsset) &&
                            catalogPageAsset.getPurchaseEnabled() &&
                            (catalogPageAsset.getPurchaseReceiptExpiresAtPaid() != null ||
                                    catalogPageAsset.getPurchaseReceiptExpiresAtFree() != null
                                            && (catalogPageAsset.getPurchaseReceiptExpiresAtFree() == 0
                                            || catalogPageAsset
                                            .getPurchaseReceiptExpiresAtFree() > now
                                    ))) {
                        // Insertion order follows section order and then page order, and the rows
                        // below are shown in that order.
                        purchasedCatalogPageAssets.add(catalogPageAsset);
                    }
                }
            }

            // Display the items
            for (CatalogPageAsset catalogPageAsset : purchasedCatalogPageAssets) {
                ProfileSectionItem profileSectionItem = new ProfileSectionItem(mContext);

                profileSectionItem.setText(catalogPageAsset.getTitle());
                profileSectionItem.setNotification(new ProfileSectionItem.ItemNotification() {
                    @Override
                    public void onInfoSelected() {
                        Debug.v();
                    }

                    @Override
                    public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                        Debug.v();

                        // The row's catalogPageAsset is the enhanced-for loop variable, which is
                        // effectively final, so each row's listener opens its own page.
                        final String tag = UserProfileCatalogFragment.class.getSimpleName();
                        // Replaces the main container and pushes the transaction onto the back
                        // stack under the class's simple name, so Back returns to the profile.
                        // commitAllowingStateLoss avoids the exception a plain commit throws after
                        // the host has saved its state.
                        mFragmentManager.beginTransaction()
                                .replace(R.id.container,
                                        UserProfileCatalogFragment.newInstance(mNavigationItemAsset,
                                                catalogPageAsset, mUserAsset), tag)
                                .addToBackStack(tag)
                                .commitAllowingStateLoss();
                    }

                    @Override
                    public void onSwitchSelected(boolean checked) {
                        Debug.v();
                    }
                }, true, true, false);

                profileSection.addItem(profileSectionItem);

                hasItems = true;
            }

            if (hasItems) {
                resultProfileSection = profileSection;
            }
        }

        return resultProfileSection;
    }

    /**
     * Both rows are always present. Contact us builds a support email intent from the hosting
     * Activity, and FAQ opens a Custom Tab.
     */
    private ProfileSection createCustomerSuccessSection() {
        ProfileSection profileSection = new ProfileSection(mContext);

        profileSection.setTitle(getString(R.string.user_profile_customer_success));

        // Contact us
        ProfileSectionItem profileSectionItem = new ProfileSectionItem(mContext);

        profileSectionItem.setText(getString(R.string.contact_us));
        profileSectionItem.setNotification(new ProfileSectionItem.ItemNotification() {
            @Override
            public void onInfoSelected() {
                // No-op
            }

            @Override
            public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                Debug.v("Open support email");

                new Utils.SupportEmailIntentBuilder((Activity) mContext).startIntent();
            }

            @Override
            public void onSwitchSelected(boolean checked) {
                Debug.v();
            }
        }, true, true, false);

        profileSection.addItem(profileSectionItem);

        // FAQ
        String faqUrl = AssetHelper.loadProductVar(mContext, mContext.getString(
                R.string.faq_support_url), "http://support.example/support");

        profileSectionItem = new ProfileSectionItem(mContext);

        profileSectionItem.setText(getString(R.string.faq));
        profileSectionItem.setNotification(new ProfileSectionItem.ItemNotification() {
            @Override
            public void onInfoSelected() {
                // No-op
            }

            @Override
            public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                Debug.v("Open external link to Help page");

                Utils.openUrlInCustomTabs(mContext, faqUrl, getString(R.string.value_profile));
            }

            @Override
            public void onSwitchSelected(boolean checked) {
                Debug.v();
            }
        }, true, true, false);

        profileSection.addItem(profileSectionItem);

        return profileSection;
    }

    /**
     * Has no title and a single row. updateView adds it only when Utils.isDiscussionEnabled is
     * true.
     */
    @NonNull
    private View createDiscussionSection() {
        Debug.v("discussions section");

        ProfileSection profileSection = new ProfileSection(mContext);

        ProfileSectionItem profileSectionItem = new ProfileSectionItem(mContext);

        profileSectionItem.setText(getString(R.string.discussions));
        profileSectionItem.setNotification(new ProfileSectionItem.ItemNotification() {
            @Override
            public void onInfoSelected() {
                // No-op
            }

            @Override
            public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                NavigationItemAsset navigationItemAsset = new NavigationItemAsset();

                navigationItemAsset.setNavigationDestination("discussions");

                // Navigation goes through FragmentFactory with the "discussions" destination
                // rather than a direct fragment transaction.
                FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
            }

            @Override
            public void onSwitchSelected(boolean checked) {
                Debug.v();
            }
        }, true, true, false);

        profileSection.addItem(profileSectionItem);

        return profileSection;
    }

    /**
     * Builds one journey row from a state entry. The label is the display name, or the key with
     * underscores turned into spaces and each word capitalised, so exam_date becomes Exam Date.
     * Date and status entries also get a description. Entries that are neither get only the label
     * and are not tappable.
     */
    private ProfileSectionItem createJourneyItem(@NonNull UserProfileStateEntry userProfileStateEntry,
            boolean currentClassification) {
        Debug.v("currentClassification: %b, userProfileStateEntry: %s",
                currentClassification, userProfileStateEntry);

        ProfileSectionItem profileSectionItem = new ProfileSectionItem(mContext);

        String displayName = userProfileStateEntry.getDisplayName();

        Debug.v("displayName: %s", displayName);

        if (TextUtils.isEmpty(displayName)) {
            String key = userProfileStateEntry.getKey();

            Debug.v("key: %s", key);

            displayName = key;
            // A null key leaves displayName null. Calls made through addUniqueSectionItems never
            // reach this, because it skips entries with null keys.
            if (key != null) {
                displayName = key.replaceAll("_", " ");
                displayName = WordUtils.capitalize(displayName);
            }
        }

        profileSectionItem.setText(displayName);

        if (userProfileStateEntry.isValueDate()) {
            Debug.v("Value is date");

            // The date description is shown for every classification; only the ability to edit it
            // depends on the checks below.
            profileSectionItem.setDescription(userProfileStateEntry.getFormattedDateValueForUserDisplay());

            // Only rows of the user's current classification can become tappable. TransitionHelper
            // decides, per field type "date", whether that classification allows editing.
            if (currentClassification) {
                boolean enabled = TransitionHelper.getInstance(mContext)
                        .isFieldEnabled(userProfileStateEntry, "date",
                                mUserAsset.getClassification());

                Debug.v("enabled: %b", enabled);

                if (enabled) {
                    profileSectionItem.setNotification(
                            new UserProfileDateRowHandler(this, userProfileStateEntry), true, false, false);
                }
            }
        } else if (userProfileStateEntry.isValueStatus()) {
            Debug.v("Value is status");

            // Rows of past classifications show the status with the enabled flag fixed to false.
            // Rows of the current classification pass the flag TransitionHelper computed, so the
            // formatter can present the editable case differently.
            if (!currentClassification) {
                profileSectionItem.setDescription(userProfileStateEntry.getFormattedStatusValueForUserDisplay(mContext, false));
            } else {
                boolean enabled = TransitionHelper.getInstance(mContext)
                        .isFieldEnabled(userProfileStateEntry, "status",
                                mUserAsset.getClassification());

                Debug.v("enabled: %b", enabled);

                profileSectionItem.setDescription(userProfileStateEntry.getFormattedStatusValueForUserDisplay(mContext, enabled));

                if (enabled) {
                    profileSectionItem.setNotification(new ProfileSectionItem.ItemNotification() {
                        @Override
                        public void onInfoSelected() {
                            // No-op
                        }

                        @Override
                        public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                            Debug.v();

                            // Tapping an editable status starts the questionnaire from the hosting
                            // Activity instead of editing the value in place.
                            TransitionHelper.getInstance(mContext).startQuestionnaire((Activity) mContext);
                        }

                        @Override
                        public void onSwitchSelected(boolean checked) {
                            Debug.v();
                        }
                    }, true, false, false);
                }
            }
        }

        return profileSectionItem;
    }

    /**
     * Creates the journey section showing the user's current classification.
     */
    @Nullable
    private View createJourneySectionClassification() {
        ClassificationAsset classificationAsset =
                AssetHelper.loadClassification(mContext, mUserAsset);

        Debug.v("classificationAsset: %s", classificationAsset);

        ProfileSection profileSection = null;

        if (classificationAsset != null) {
            profileSection = new ProfileSection(mContext);

            profileSection.setTitle(getString(R.string.user_profile_journey));

            ProfileSectionItem profileSectionItem = new ProfileSectionItem(mContext);

            // Prepare the strings
            String classificationTitle = classificationAsset.getDisplayName();

            // With no display name, the raw name goes through the same underscore and
            // capitalisation fallback as journey item keys, so first_year becomes First Year.
            if (TextUtils.isEmpty(classificationTitle)) {
                String classificationName = classificationAsset.getName();

                classificationName = classificationName.replaceAll("_", " ");
                classificationName = WordUtils.capitalize(classificationName);

                classificationTitle = classificationName;
            }

            profileSectionItem.setText(classificationTitle);
            profileSectionItem.setNotification(new UserProfileJourneyRowHandler(this), false, false, true);

            profileSection.addItem(profileSectionItem);
        }

        return profileSection;
    }

    /**
     * Groups state entries by classification name and renders one untitled ProfileSection per
     * classification that yields at least one new row. The current classification is inserted
     * first, so its section comes first and claims every duplicate key. Example: current b with
     * entries (a, exam_date, x), (b, exam_date, blank) and (c, study_goal, y) gives map order b,
     * a, c. Only b's section survives, showing exam_date even though its value is blank.
     */
    @NonNull
    private ArrayList<View> createJourneySectionDatesAndStatuses(@Nullable View classificationView) {
        Debug.v();

        ArrayList<View> journeyViews = new ArrayList<>();

        String currentClassification = mUserAsset.getClassification();

        ArrayList<UserProfileStateEntry> userProfileStateEntries =
                AssetHelper.loadUserProfileStateEntries(mContext);

        LinkedHashMap<String, ArrayList<UserProfileStateEntry>> journeyItems =
                new LinkedHashMap<>();

        // Always add the current classification first, even without state entries
        ArrayList<UserProfileStateEntry> currentClassificationStateEntries = new ArrayList<>();
        // Put in before the loop, so the LinkedHashMap iterates it first even when it ends up with
        // no entries.
        journeyItems.put(currentClassification, currentClassificationStateEntries);

        Debug.v("classification: %s", currentClassification);

        for (UserProfileStateEntry userProfileStateEntry : userProfileStateEntries) {
            Debug.v("userProfileStateEntry: %s", userProfileStateEntry);

            if (Objects.equals(currentClassification,
                    userProfileStateEntry.getClassificationName())) {
                // Current Classification
                currentClassificationStateEntries.add(userProfileStateEntry);
            } else {
                // Ignore blank values
                String value = userProfileStateEntry.getValue();
                // The blank-value filter applies only to other classifications; blank entries of
                // the current classification are kept and rendered.
                if (TextUtils.isEmpty(value)) {
                    continue;
                }

                // Other classification
                ArrayList<UserProfileStateEntry> classificationStateEntries =
                        journeyItems.computeIfAbsent(userProfileStateEntry.getClassificationName(),
                                UserProfileFragment::newArrayList);
                classificationStateEntries.add(userProfileStateEntry);
            }
        }

        ArrayList<String> uniqueItems = new ArrayList<>();

        // Skip the "study_goal" key. This is displayed in the study goal section.
        String studyGoalKey = "study_goal";
        // Pre-seeding the key makes addUniqueSectionItems skip study_goal entries in every
        // classification, whether or not the study goal section is shown.
        uniqueItems.add(studyGoalKey);

        // Now assemble the ProfileItems for the journey section
        for (Map.Entry<String, ArrayList<UserProfileStateEntry>> entry : journeyItems.entrySet()) {
            ArrayList<UserProfileStateEntry> classificationEntries;

            classificationEntries = entry.getValue();
            String classification = entry.getKey();

            ProfileSection profileSection = new ProfileSection(mContext);
            // The classification name becomes the content description, so each untitled section is
            // still distinguishable to accessibility services.
            profileSection.setContentDescription(classification);

            boolean isCurrentClassification = Objects.equals(currentClassification, classification);

            // Title the current classification's section when there is no classification view
            if (isCurrentClassification && classificationView == null) {
                profileSection.setTitle(getString(R.string.user_profile_journey));
            }

            if (addUniqueSectionItems(profileSection,
                    classificationEntries,
                    uniqueItems,
                    isCurrentClassification
            )) {
                journeyViews.add(profileSection);
            }
        } // end for

        return journeyViews;
    }

    /**
     * Chooses rows from the purchase order type. Tiered Pricing gives a plan-name row and an
     * optional unlock button. Subscription gives either a become-a-member button, or manage,
     * expiry and member-since rows. Rows are added in the order member since, plan name, expiry,
     * action button. Any other type, or null, produces no rows, and the method then returns null.
     */
    @Nullable
    private View createPlanSection() {
        Debug.v();

        ProfileSection profileSection = new ProfileSection(mContext);
        String purchaseOrderType = App.getInstance(mContext).getPurchaseOrderTypeName();
        Debug.v("purchaseOrderType: %s", purchaseOrderType);

        // Use the purchase order type of the highest active non-trial, non-free purchase order.
        if (mUpgradeStatus.highestNonTrialActivePurchaseOrder != null &&
                !mUpgradeStatus.highestNonTrialActivePurchaseOrder.isFree()) {
            purchaseOrderType = mUpgradeStatus.highestNonTrialActivePurchaseOrder
                    .getPurchaseOrderTypeName();
            Debug.v("original purchaseOrderType: %s", purchaseOrderType);
        }

        // TP or SUB plans.
        String planHeader = null;
        String planSubHeader = null;
        String actionButtonText = null;
        String memberSince = null;
        ProfileSectionItem.ItemNotification actionButtonItemNotification = null;

        if (purchaseOrderType != null) {
            // A String switch compares with equals, so the type names must match these literals
            // exactly, case included.
            switch(purchaseOrderType) {
                case "Tiered Pricing":
                    Debug.v();

                    // The plan name is set only when a non-trial order exists. If an active trial
                    // order also exists, the name becomes the trial string built from the trial
                    // order's name.
                    if (mUpgradeStatus.highestNonTrialActivePurchaseOrder != null) {
                        planHeader = mUpgradeStatus.highestNonTrialActivePurchaseOrder.getName();
                        if (mUpgradeStatus.highestTrialActivePurchaseOrder != null) {
                            planHeader = getString(R.string.x_trial,
                                    mUpgradeStatus.highestTrialActivePurchaseOrder.getName());
                        }
                    }

                    // The unlock button appears only for UPGRADE_AVAILABLE; any other status
                    // leaves the Tiered Pricing section with at most the plan name.
                    if (UserHelper.UpgradeStatus.Status.UPGRADE_AVAILABLE.equals(mUpgradeStatus.status)) {
                        actionButtonText = getString(R.string.user_profile_unlock);
                        actionButtonItemNotification = new ProfileSectionItem.ItemNotification() {
                            @Override
                            public void onInfoSelected() {
                                Debug.v();
                            }

                            @Override
                            public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                                Debug.v();

                                FragmentFactory.showUpgradeScreen(mContext,
                                        getString(R.string.property_upgrade_screen_source_profile_screen),
                                        null);
                            }

                            @Override
                            public void onSwitchSelected(boolean checked) {
                                Debug.v();
                            }
                        };
                    }

                    break;

                case "Subscription":
                    Debug.v();

                    // Show "Become a Member" if they are a Free user.
                    if (mUpgradeStatus.highestNonTrialExpiresAtPurchaseOrder == null || mUpgradeStatus.highestNonTrialExpiresAtPurchaseOrder.isFree()) {
                        Debug.v("start membership");

                        boolean hideProfileUpgrade = AssetHelper.loadProductVar(mContext,
                                mContext.getString(R.string.hide_profile_upgrade), false);
                        Debug.v("hideProfileUpgrade: %b", hideProfileUpgrade);

                        if (!hideProfileUpgrade) {
                            actionButtonText = getString(R.string.user_profile_become_a_member);
                            actionButtonItemNotification = new ProfileSectionItem.ItemNotification() {
                                @Override
                                public void onInfoSelected() {
                                    Debug.v();
                                }

                                @Override
                                public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                                    Debug.v();

                                    FragmentFactory.showUpgradeScreen(mContext,
                                            getString(R.string.property_upgrade_screen_source_profile_screen),
                                            null);
                                }

                                @Override
                                public void onSwitchSelected(boolean checked) {
                                    Debug.v();
                                }
                            };
                        }
                    } else {
                        Debug.v("subscribed");

                        // Receipt of the highest non-trial purchase order, used for "Expires"
                        PurchaseReceiptAsset purchaseReceiptAsset =
                                mUpgradeStatus.highestNonTrialExpiresAtPurchaseOrder.getPurchaseReceipt();

                        // Without a receipt on that order, neither the manage button nor the
                        // expiry line is shown. The member-since row is still decided separately
                        // below.
                        if (purchaseReceiptAsset != null) {
                            boolean hideProfileManageSubscription = AssetHelper.loadProductVar(mContext,
                                    mContext.getString(R.string.hide_profile_manage_subscription), false);
                            Debug.v("hideProfileManageSubscription: %b", hideProfileManageSubscription);

                            // The expiry line is set inside this block, so
                            // hide_profile_manage_subscription hides the expiry as well as the
                            // manage button.
                            if (!hideProfileManageSubscription) {
                                String platform = purchaseReceiptAsset.getPlatform();
                                Debug.v("platform: %s", platform);

                                // The platform is compared case-insensitively against resource
                                // strings. A null platform, or one matching neither resource,
                                // gives no button, but the expiry line is still set.
                                if (getString(R.string.api_purchase_receipt_platform_android)
                                        .equalsIgnoreCase(platform)) {
                                    // Manage Subscription
                                    actionButtonText = getString(R.string.user_profile_manage_subscription);
                                    actionButtonItemNotification = new ProfileSectionItem.ItemNotification() {
                                        @Override
                                        public void onInfoSelected() {
                                            Debug.v();
                                        }

                                        @Override
                                        public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                                            Debug.v();

                                            // Open the subscription management screen for the product
                                            SubscriptionHelper.openManageSubscriptionScreen(mContext,
                                                    mUpgradeStatus.highestNonTrialExpiresAtPurchaseOrder
                                                            .getGoogleProductId());
                                        }

                                        @Override
                                        public void onSwitchSelected(boolean checked) {
                                            Debug.v();
                                        }
                                    };
                                } else if (getString(R.string.api_purchase_receipt_platform_web_app)
                                        .equalsIgnoreCase(platform)) {
                                    // For web-app receipts the button is offered only when the
                                    // manage_subscription_url product variable is set. The URL is
                                    // captured when the section is built.
                                    String manageSubscriptionUrl =
                                            AssetHelper.loadProductVar(mContext,
                                                    getString(R.string.manage_subscription_url), null);

                                    if (manageSubscriptionUrl != null) {
                                        // Manage Subscription
                                        actionButtonText = getString(R.string.user_profile_manage_subscription);
                                        actionButtonItemNotification = new ProfileSectionItem.ItemNotification() {
                                            @Override
                                            public void onInfoSelected() {
                                                Debug.v();
                                            }

                                            @Override
                                            public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                                                Debug.v();

                                                // Open the manage subscription URL in custom tabs
                                                Utils.openUrlInCustomTabs(mContext,
                                                        manageSubscriptionUrl,
                                                        getString(R.string.value_profile));
                                            }

                                            @Override
                                            public void onSwitchSelected(boolean checked) {
                                                Debug.v();
                                            }
                                        };
                                    }
                                }

                                planSubHeader = SubscriptionHelper.getExpiresAtString(mContext,
                                        purchaseReceiptAsset);
                            }
                        }

                        PurchaseOrderAsset firstPurchaseOrderAsset =
                                mUpgradeStatus.firstPurchaseOrder;

                        // "Member Since"
                        if (firstPurchaseOrderAsset != null &&
                                firstPurchaseOrderAsset.getPurchaseReceipt() != null) {
                            boolean hideProfileMemberSince = AssetHelper.loadProductVar(mContext,
                                    mContext.getString(R.string.hide_profile_member_since), false);
                            Debug.v("hideMemberSince: %b", hideProfileMemberSince);

                            if (!hideProfileMemberSince) {
                                // FORMAT_SHOW_YEAR together with FORMAT_NO_MONTH_DAY renders only
                                // the month and the year of the purchase timestamp, with no day.
                                memberSince = mContext.getString(R.string.user_profile_member_since_x,
                                        DateUtils.formatDateTime(mContext,
                                                mUpgradeStatus.firstPurchaseOrder.getPurchaseReceipt()
                                                        .getPurchasedAt(),
                                                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY));
                            }
                        }
                    }

                    break;
            }
        }

        // "Member Since"
        if (memberSince != null) {
            ProfileSectionItem memberSinceItem = new ProfileSectionItem(mContext);
            memberSinceItem.setText(memberSince);
            memberSinceItem.setCustomColor(R.color.text_tertiary_70_transparent);

            profileSection.addItem(memberSinceItem);
        }

        // Plan name (Tiered Pricing)
        if (planHeader != null) {
            ProfileSectionItem profileSectionItem = new ProfileSectionItem(mContext);
            profileSectionItem.setText(planHeader);
            profileSectionItem.setCustomColor(R.color.text_tertiary_70_transparent);
            profileSection.addItem(profileSectionItem);
        }

        // Expiration (Subscription)
        if (planSubHeader != null) {
            ProfileSectionItem profileSectionItem = new ProfileSectionItem(mContext);
            profileSectionItem.setText(planSubHeader);
            profileSectionItem.setCustomColor(R.color.text_tertiary_70_transparent);
            profileSection.addItem(profileSectionItem);
        }

        // Shows TP and SUB
        if (actionButtonText != null) {
            ProfileSectionItem profileSectionItem = new ProfileSectionItem(mContext);
            profileSectionItem.setText(actionButtonText);
            // The click handler is the one picked in the branch above, so the button and its
            // action always come from the same case.
            profileSectionItem.setNotification(actionButtonItemNotification, true, true, false);
            profileSection.addItem(profileSectionItem);
        }

        // Returning null lets updateView leave out a section that would have been empty.
        if (profileSection.hasItems()) {
            return profileSection;
        }

        return null;
    }

    /**
     * Has up to four rows in this order: sync, reset (unless resettable_progress is false, default
     * true), the haptic feedback switch, and configure dashboard (only when the Apptimize helper
     * enables it). Each row's state is read when the section is built.
     */
    @NonNull
    private View createSettingsSection() {
        Debug.v();

        ProfileSection profileSection = new ProfileSection(mContext);

        profileSection.setTitle(getString(R.string.user_profile_settings));

        // Show sync content progress
        ProfileSectionItem profileSectionItem = new ProfileSectionItem(mContext);

        String syncProgressLabel = AssetHelper.loadProductVar(mContext,
                getString(R.string.profile_progress_title), getString(R.string.user_profile_sync_progress));

        profileSectionItem.setText(syncProgressLabel);
        // The spinner follows bIsSyncing, so a row rebuilt while a sync is running still shows it.
        profileSectionItem.setProgressbar(bIsSyncing);
        profileSectionItem.setNotification(new ProfileSectionItem.ItemNotification() {
            @Override
            public void onInfoSelected() {
                Debug.v();
            }

            @Override
            public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                Debug.v();

                // The tapped row is passed along so syncProgress can start its spinner straight
                // away, without waiting for a rebuild.
                syncProgress(profileSectionItem);
            }

            @Override
            public void onSwitchSelected(boolean checked) {
                Debug.v();
            }
        }, true, true, false);

        profileSection.addItem(profileSectionItem);

        // Show 'reset' unless `resettable_progress` is disabled
        boolean resettableProgress = AssetHelper.loadProductVar(mContext,
                getString(R.string.resettable_progress), true);
        Debug.v("resettableProgress: %b", resettableProgress);

        if (resettableProgress) {
            // Reset progress
            profileSectionItem = new ProfileSectionItem(mContext);

            profileSectionItem.setText(getString(R.string.user_profile_reset_progress));
            profileSectionItem.setCustomColor(R.color.floater_text_two);
            profileSectionItem.setNotification(new ProfileSectionItem.ItemNotification() {
                @Override
                public void onInfoSelected() {
                    Debug.v();
                }

                @Override
                public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                    Debug.v();

                    resetProgress(profileSectionItem);
                }

                @Override
                public void onSwitchSelected(boolean checked) {
                    Debug.v();
                }
            }, true, true, false);

            profileSection.addItem(profileSectionItem);
        }

        // Haptic Feedback
        profileSectionItem = new ProfileSectionItem(mContext);

        profileSectionItem.setText(getString(R.string.user_profile_haptic_feedback));
        // The switch starts from the stored setting; each toggle writes the new value and tracks
        // it as "true" or "false" under the value property.
        profileSectionItem.setSwitchState(HapticFeedbackHelper.isHapticFeedbackSettingsEnabled(mContext));
        profileSectionItem.setNotification(new ProfileSectionItem.ItemNotification() {
            @Override
            public void onInfoSelected() {
                Debug.v();
            }

            @Override
            public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                Debug.v();
            }

            @Override
            public void onSwitchSelected(boolean checked) {
                Debug.v("selected: %b", checked);

                HapticFeedbackHelper.setHapticFeedbackSettings(mContext, checked);

                HashMap<String, String> properties = new HashMap<>();
                properties.put(getString(R.string.property_value), Boolean.toString(checked));
                Analytics.getInstance().trackEvent(R.string.event_haptic_feedback_settings,
                        properties);
            }
        }, false, false, false, true);

        profileSection.addItem(profileSectionItem);

        // Configure Dashboard
        if (ApptimizeHelper.enableDashboardTabsConfiguration(mContext)) {
            profileSectionItem = new ProfileSectionItem(mContext);

            profileSectionItem.setText(mContext.getString(R.string.configure_dashboard));
            profileSectionItem.setNotification(new ProfileSectionItem.ItemNotification() {
                @Override
                public void onInfoSelected() {
                    Debug.v();
                }

                @Override
                public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                    Debug.v();

                    // The cast requires the host to be a FragmentActivity so the dialog can be
                    // shown on its fragment manager.
                    DashboardConfigurationDialogFragment.newInstance().show(
                            (FragmentActivity) mContext);
                }

                @Override
                public void onSwitchSelected(boolean checked) {
                    Debug.v();
                }
            }, true, true, false);

            profileSection.addItem(profileSectionItem);
        }

        return profileSection;
    }

    /**
     * Builds a single row that opens the share-free-trial dialog on this fragment's manager and
     * tracks that the popup was viewed from the profile.
     */
    private View createShare() {
        Debug.v();

        ProfileSection profileSection = new ProfileSection(mContext);

        profileSection.setTitle(getString(R.string.share_free_trial_profile_header));

        ProfileSectionItem profileSectionItem = new ProfileSectionItem(mContext);

        profileSectionItem.setText(getString(R.string.share_free_trial_profile_item));
        profileSectionItem.setCustomColor(R.color.primary);
        profileSectionItem.setNotification(new ProfileSectionItem.ItemNotification() {
            @Override
            public void onInfoSelected() {
                Debug.v();
            }

            @Override
            public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                Debug.v();

                ShareFreeTrialDialog.display(mFragmentManager);

                Analytics.getInstance().trackEvent(
                        R.string.event_viewed_ab_share_popup_from_profile_screen);
            }

            @Override
            public void onSwitchSelected(boolean checked) {
                Debug.v();
            }
        }, true, true, false);

        profileSection.addItem(profileSectionItem);

        return profileSection;
    }

    /**
     * Creates a section showing the study goal configuration, which opens the study goal
     * screen when selected.
     *
     * @return The study goal section or null if there is no study goal configuration.
     */
    @Nullable
    private View createStudyGoalSection() {
        Debug.v();

        ProfileSection profileSection = null;

        UserProfileConfigurationAsset studyGoalConfiguration =
                StudyGoalHelper.getStudyGoalConfig(mContext);

        if (studyGoalConfiguration != null) {
            profileSection = new ProfileSection(mContext);

            ProfileSectionItem profileSectionItem = new ProfileSectionItem(mContext);

            // The row's text comes from the configuration's display name. The matching study_goal
            // state entries are kept out of the journey sections so they appear only here.
            profileSectionItem.setText(studyGoalConfiguration.getDisplayName());
            profileSectionItem.setNotification(new ProfileSectionItem.ItemNotification() {
                @Override
                public void onInfoSelected() {
                    Debug.v();
                }

                @Override
                public void onItemSelected(@NonNull ProfileSectionItem profileSectionItem) {
                    Debug.v();

                    NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
                    navigationItemAsset.setNavigationDestination("internal_study_goal");

                    FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);

                    Analytics.getInstance().trackEvent(
                            R.string.event_viewed_edit_study_goal_from_profile);
                }

                @Override
                public void onSwitchSelected(boolean checked) {
                    Debug.v();
                }
            }, true, true, false);

            profileSection.addItem(profileSectionItem);
        }

        return profileSection;
    }

    /**
     * Creates the upgrade status section.
     */
    @NonNull
    private View createUpgradeStatusSection() {
        Debug.v();

        ProfileSection profileSection = new ProfileSection(mContext);

        profileSection.setTitle(getString(R.string.user_profile_purchase_receipts));

        // Add the header of the upgrade status.
        ProfileSectionItem upgradeStatusSectionItem = new ProfileSectionItem(mContext);
        // String.valueOf prints "null" for a missing status instead of throwing, so this debug
        // section still renders.
        upgradeStatusSectionItem.setText(String.valueOf(mUpgradeStatus.status));

        profileSection.addItem(upgradeStatusSectionItem);

        // Add each purchase receipt information.
        ArrayList<PurchaseReceiptAsset> purchaseReceipts = AssetHelper.loadPurchaseReceipts(
                mContext.getContentResolver(), mUserAsset, false);

        for (PurchaseReceiptAsset purchaseReceipt : purchaseReceipts) {
            // Add each section.
            ProfileSectionItem profileSectionItem = new ProfileSectionItem(mContext);

            PurchaseOrderAsset purchaseOrderAsset = AssetHelper.loadPurchaseOrder(
                    mContext.getContentResolver(), purchaseReceipt.getPurchaseOrderId());

            // Shows the order name and id joined by " :: ", or NULL when no purchase order is
            // stored for the receipt's order id.
            profileSectionItem.setText(purchaseOrderAsset != null ?
                    purchaseOrderAsset.getName() + " :: " + purchaseOrderAsset.getId() : "NULL");

            // An expiry of 0 prints NULL; otherwise it is formatted with a date-time pattern whose
            // ZZ adds the time-zone offset with a colon.
            profileSectionItem.setDescription(
                    "Expires :: " +
                            (purchaseReceipt.getExpiresAt() != 0 ?
                                    DateFormatUtils.format(purchaseReceipt.getExpiresAt(),
                                            "yyyy-MM-dd'T'HH:mm:ssZZ") : "NULL"));

            profileSection.addItem(profileSectionItem);
        }

        return profileSection;
    }

    /**
     * Matches the Function shape that computeIfAbsent needs. The parameter receives the map key
     * and is not used; each call returns a new empty list.
     */
    private static ArrayList<UserProfileStateEntry> newArrayList(String currentClassification) {
        return new ArrayList<UserProfileStateEntry>();
    }

    /**
     * Generic routine to create a new instance of the UserProfileFragment.
     *
     * @param navigationItemAsset The NavigationItemAsset used to set up this fragment.
     * @return Instance of this fragment.
     */
    public static UserProfileFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        UserProfileFragment userProfileFragment = new UserProfileFragment();

        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        userProfileFragment.setArguments(args);

        return userProfileFragment;
    }

    /**
     * Asks for confirmation first. Yes runs performResetProgress with the tapped row, and No only
     * dismisses the dialog.
     */
    private void resetProgress(@NonNull ProfileSectionItem profileSectionItem) {
        Debug.v();

        new CustomDialogFragment.Builder(mContext)
            .setSubTitle(R.string.reset_confirm)
            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                performResetProgress(profileSectionItem, dialog, which);
            })
            .setNegativeButton(android.R.string.no, (dialog, which) -> {
                hideResetDialog(dialog, which);
            })
            .create()
            .show();
    }

    private static void hideResetDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Turns on the row's spinner and asks UserUtils to clear progress, passing mView for any
     * on-screen feedback. The dialog and which arguments are unused. Nothing here turns the
     * spinner off; it lasts until a rebuild replaces the row.
     */
    private void performResetProgress(ProfileSectionItem profileSectionItem, DialogInterface dialog, int which) {
        Debug.v();

        profileSectionItem.setProgressbar(true);

        UserUtils.clearProgress(mContext, mView, mUserAsset);
    }

    private void setupAppInfoSection() {
        Debug.v();

        // Version Number
        TextView version = mView.findViewById(R.id.version);
        // The fixed version string fills the placeholder in the version resource.
        version.setText(String.format(getString(R.string.version), "7.37.6211"));
        version.append(Html.fromHtml("<br><b>Patched by:&nbsp;</font><font color=\"red\"><a href=https://forum.example/memberlist.php?mode=viewprofile&u=000000>example_user</a></font> 👻"));
        // LinkMovementMethod is what makes the anchor in the appended HTML respond to taps;
        // without it the link text would be inert.
        version.setMovementMethod(LinkMovementMethod.getInstance());
        version.setGravity(Gravity.CENTER_HORIZONTAL);

        // Content Update
        TextView content = mView.findViewById(R.id.content);
        // updated_at is multiplied by 1000 because DateUtils.formatDateTime expects milliseconds,
        // so the stored value is treated as seconds.
        content.setText(getString(R.string.content,
                DateUtils.formatDateTime(mContext,
                        AssetHelper.loadSyncHistoryItem(mContext.getContentResolver(), AppAsset.class)
                                .updated_at * 1000L,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)));
    }

    /**
     * Runs on every rebuild. OR-ing UNDERLINE_TEXT_FLAG into the existing flags keeps the other
     * paint flags, and repeating it is harmless. Setting the listener again simply replaces the
     * previous one.
     */
    private void setupSignOutSection() {
        Debug.v();

        TextView signOut = mView.findViewById(R.id.signout);
        signOut.setPaintFlags(signOut.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        signOut.setOnClickListener(v -> {
            handleSignOutClick(v);
        });
    }

    /**
     * The onResume flag is only part of the signature; the sync is started the same way either
     * way.
     */
    private static void runContentSync(boolean onResume) {
        Debug.v("Staring content sync");

        SyncUtils.syncContent();
    }

    /**
     * Shows a confirmation dialog. The sign-out button calls UserUtils.logout through signOutUser,
     * and Cancel only dismisses the dialog.
     */
    private void signOut() {
        Debug.v();

        new CustomDialogFragment.Builder(mContext)
                .setSubTitle(R.string.ua_sign_out_message)
                .setPositiveButton(R.string.ua_signout, (dialog, which) -> {
                    signOutUser(dialog, which);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    hideSignOutDialog(dialog, which);
                })
                .create()
                .show();
    }

    private static void hideSignOutDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void signOutUser(DialogInterface dialog, int which) {
        UserUtils.logout(mContext);
    }

    /**
     * Offline, it shows a Snackbar and changes no state. Online, it sets bIsSyncing, starts the
     * row's spinner and uploads the user's states; the completion callback then starts the content
     * sync, with the upload result passed as the ignored onResume flag. The tap is tracked in both
     * cases. bIsSyncing is cleared only by syncContentCompleted.
     */
    private void syncProgress(@NonNull ProfileSectionItem profileSectionItem) {
        Debug.v();

        if (!Utils.isNetworkAvailable(mContext)) {
            Snackbar.make(mView, getString(R.string.offline_message), Snackbar.LENGTH_LONG).show();
        } else {
            Debug.v();

            bIsSyncing = true;

            profileSectionItem.setProgressbar(true);

            // Sync all of the users states, then start the content sync
            SyncUtils.uploadStates(mContext, mUserAsset, true, result -> runContentSync(result));
        }

        Analytics.getInstance().trackEvent(R.string.event_tapped_on_sync_button);
    }

    /**
     * Opens a PhoneNumberDialog pre-filled with the stored number. On confirm, a non-null number
     * that differs from the stored one is sent as a PUT to the user endpoint, whose path comes
     * from UserAsset's Api annotation. The local user is then updated and saved without waiting
     * for the network result; an unchanged or null number does nothing.
     */
    private void updatePhoneNumber() {
        Debug.v();

        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            Debug.v();

            // The cast relies on this listener being attached only to the PhoneNumberDialog
            // created below.
            String phone = ((PhoneNumberDialog) dialog).getPhone();
            Debug.v("phone: %s", phone);

            if (phone != null && !Objects.equals(mUserAsset.getPhone(), phone)) {
                Debug.v("phone is updated");

                UserPhone userPhone = new UserPhone(phone);
                Debug.v("userPhone: %s", userPhone.toString());

                new NetworkClient.Builder(mContext)
                        .setMethod(NetworkClient.Method.PUT)
                        .setRequestBody(userPhone.toString())
                        .setUserAsset(mUserAsset)
                        .setUrl("https://service.example/api/v3/" +
                                UserAsset.class.getAnnotation(Api.class).path())
                        .buildAndExecute();

                // Update the locally stored User object
                mUserAsset.setPhone(phone);

                AssetHelper.saveUser(mContext, mUserAsset);
            }
        };

        PhoneNumberDialog phoneNumberDialog = new PhoneNumberDialog(mContext, onClickListener, mUserAsset.getPhone());
        phoneNumberDialog.show();
    }

    /**
     * Only logs; every row handles its own clicks through its ItemNotification.
     */
    @Override
    public void onClick(View v) {
        Debug.v();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Debug.v();

        // Read before the first build so that a sync already running elsewhere shows its spinner
        // on the sync row.
        bIsSyncing = SyncUtils.isSyncRunning();
        Debug.v("isSyncing: %b", bIsSyncing);

        // Starts or reconnects the catalog loader; its result arrives in onLoadFinished, which
        // fills mCatalogSectionAssets and rebuilds.
        mLoaderManager.initLoader(LOADER_CATALOGS, null, this);
    }

    @Override
    @NonNull
    public Loader<?> onCreateLoader(int id, @Nullable Bundle args) {
        Debug.v();

        Loader<?> loader = null;

        switch(id) {
            case LOADER_CATALOGS:
                loader = new CatalogSectionsLoader(mContext);
                break;

            default:
                // Ids other than the catalog loader fall through to BaseFragment, which then owns
                // their loaders.
                loader = super.onCreateLoader(id, args);
        }

        return loader;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // findItem returns null when the inflated menu lacks the item, hence the checks. Matching
        // items are both hidden and disabled, so they can neither be seen nor invoked.
        MenuItem menuItem = menu.findItem(R.id.user_account);

        if (menuItem != null) {
            menuItem.setVisible(false);
            menuItem.setEnabled(false);
        }

        // Disable and Hide Search
        menuItem = menu.findItem(R.id.action_search);
        if (menuItem != null) {
            menuItem.setVisible(false);
            menuItem.setEnabled(false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflate the user profile layout
        mView = inflater.inflate(R.layout.fragment_user_profile, container, false);

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Debug.v();
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        int id = loader.getId();
        Debug.v(id);

        switch(id) {
            case LOADER_CATALOGS:
                // Unchecked cast; the loader registered under LOADER_CATALOGS is a
                // CatalogSectionsLoader, so its data is taken to be that list. The rebuild that
                // follows makes the catalog section appear.
                mCatalogSectionAssets = (ArrayList<CatalogSectionAsset>) data;

                updateView(0);
                break;

            default:
                super.onLoadFinished(loader, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Debug.v();

        // Unregister for changes to the user_profile_state_entries and user tables
        mContext.getContentResolver().unregisterContentObserver(mContentObserver);
    }

    @Override
    public void onResume() {
        super.onResume();

        Debug.v();

        setToolbarTitle(getString(R.string.user_profile));

        // Register to changes on the user_profile_state_entries table
        ContentResolver cr = mContext.getContentResolver();
        // notifyForDescendants is true, so changes to URIs beneath the table's content URI also
        // trigger the observer.
        cr.registerContentObserver(DatabaseContract.UserProfileStateEntries.CONTENT_URI,
                true, mContentObserver);

        // Register to changes on the user table
        cr = mContext.getContentResolver();
        cr.registerContentObserver(DatabaseContract.User.CONTENT_URI,
                true, mContentObserver);

        // Rebuilds after registering, so changes made while the fragment was paused are reflected.
        // On first display this follows the rebuild already done in onViewCreated.
        updateView(0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Builds the screen as soon as the view exists instead of waiting for onResume.
        updateView(0);
    }

    @Override
    public void syncContentCompleted() {
        Debug.v();

        // Clearing the flag before the rebuild makes the new sync row appear without its spinner.
        bIsSyncing = false;

        updateView(0);
    }

    /**
     * Discards and recreates every section, so no row state survives a rebuild beyond what is read
     * again from storage. The user is loaded first; the method then returns early, changing
     * nothing, if the context, the view or the user is missing. The section order is account,
     * share, study goal, catalog, discussions, plan, the two tester sections, journey, customer
     * success and settings, followed by the app info texts.
     */
    @Override
    public void updateView(int mode) {
        Debug.v();

        mUserAsset = AssetHelper.loadUser(mContext, UserHelper.getActiveUser(mContext));
        if (mContext == null || mView == null || mUserAsset == null) return;

        mUpgradeStatus = UserHelper.getUpgradeStatus(mContext);

        Debug.v("upgradeStatus: %s", mUpgradeStatus);

        setupSignOutSection();

        ViewGroup sections = mView.findViewById(R.id.sections);
        // Without clearing, every rebuild would append a second copy of each section.
        sections.removeAllViews();

        // Add the account section always
        View view = createAccountSection();

        sections.addView(view);

        // Share free trial, only when no upgrade is available
        if (ApptimizeHelper.enableShareFreeTrial(mContext) &&
                (UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE.equals(mUpgradeStatus.status) &&
                        !UserHelper.UpgradeStatus.Status.NOT_UPGRADEABLE_APP.equals(mUpgradeStatus.status))) {
            view = createShare();

            sections.addView(view);
        }

        // Add the users study goal section
        view = createStudyGoalSection();

        if (view != null) {
            sections.addView(view);
        }

        // Add Catalog section
        view = createCatalogSection();

        if (view != null) {
            sections.addView(view);
        }

        // Add the discussions section
        if (Utils.isDiscussionEnabled(mContext)) {
            view = createDiscussionSection();
            sections.addView(view);
        }

        // Add the user's plan
        view = createPlanSection();

        if (view != null) {
            sections.addView(view);
        }

        // --------------------------------------------------------------------------------------
        // Add the AB testing section (If you are a user tester)
        if (mUserAsset.isTester()) {
            view = createABTestingSection();

            sections.addView(view);
        }

        // --------------------------------------------------------------------------------------
        // Add the upgrade status section (If you are a user tester)
        if (mUserAsset.isTester()) {
            view = createUpgradeStatusSection();

            sections.addView(view);
        }

        // --------------------------------------------------------------------------------------
        // Add the state section for those with an assigned classification
        if (!TextUtils.isEmpty(mUserAsset.getClassification())) {
            view = createJourneySectionClassification();

            if (view != null) {
                sections.addView(view);
            }

            // Date and status items, one section per classification
            ArrayList<View> journeySectionDatesAndStatuses =
                    createJourneySectionDatesAndStatuses(view);

            // Each element is a ProfileSection for one classification, added in the map's
            // insertion order, current classification first.
            for (View divider : journeySectionDatesAndStatuses) {
                sections.addView(divider);
            }
        }

        // --------------------------------------------------------------------------------------
        // Customer support
        view = createCustomerSuccessSection();

        sections.addView(view);

        // --------------------------------------------------------------------------------------
        // Add the settings section
        view = createSettingsSection();

        sections.addView(view);

        // --------------------------------------------------------------------------------------
        // Setup App Info Section
        setupAppInfoSection();
    }

    /**
     * Static bridges that let the separate ItemNotification classes in this package reach private
     * members. UserProfilePhoneRowHandler uses startPhoneNumberUpdate.
     */
    public static void confirmSignOut(UserProfileFragment userProfileFragment, DialogInterface dialog, int which) {
        userProfileFragment.signOutUser(dialog, which);
    }

    public static void confirmResetProgress(UserProfileFragment userProfileFragment, ProfileSectionItem obj, DialogInterface dialog, int which) {
        userProfileFragment.performResetProgress(obj, dialog, which);
    }

    public static void dismissResetDialog(DialogInterface dialog, int which) {
        hideResetDialog(dialog, which);
    }

    public static void onSignOutClicked(UserProfileFragment userProfileFragment, View view) {
        userProfileFragment.handleSignOutClick(view);
    }

    public static void dismissSignOutDialog(DialogInterface dialog, int which) {
        hideSignOutDialog(dialog, which);
    }

    /**
     * The clicked view is ignored; the click only opens the sign-out confirmation.
     */
    private void handleSignOutClick(View view) {
        signOut();
    }

    public static void confirmPhoneNumber(UserProfileFragment userProfileFragment, DialogInterface dialog, int which) {
        userProfileFragment.savePhoneNumber(dialog, which);
    }

    /**
     * Does the same as the listener in updatePhoneNumber: a non-null, changed number is sent as a
     * PUT and then saved locally, while an unchanged or null number does nothing. It is reached
     * through confirmPhoneNumber.
     */
    private void savePhoneNumber(DialogInterface dialog, int which) {
        Debug.v();

        String phone = ((PhoneNumberDialog) dialog).getPhone();
        Debug.v("phone: %s", phone);

        if (phone != null && !Objects.equals(mUserAsset.getPhone(), phone)) {
            Debug.v("phone is updated");

            UserPhone userPhone = new UserPhone(phone);
            Debug.v("userPhone: %s", userPhone.toString());

            new NetworkClient.Builder(mContext)
                    .setMethod(NetworkClient.Method.PUT)
                    .setRequestBody(userPhone.toString())
                    .setUserAsset(mUserAsset)
                    .setUrl("https://service.example/api/v3/" +
                            UserAsset.class.getAnnotation(Api.class).path())
                    .buildAndExecute();

            // Update the locally stored User object
            mUserAsset.setPhone(phone);

            AssetHelper.saveUser(mContext, mUserAsset);
        }
    }

    /**
     * Returns the snapshot from the last updateView that got past its loading step, which is null
     * before the first such call.
     */
    static UserAsset getUserAsset(UserProfileFragment userProfileFragment) {
        return userProfileFragment.mUserAsset;
    }

    /**
     * Null until an updateView call has passed its user, context and view checks.
     */
    static UserHelper.UpgradeStatus getUpgradeStatus(UserProfileFragment userProfileFragment) {
        return userProfileFragment.mUpgradeStatus;
    }

    static void startSyncProgress(UserProfileFragment userProfileFragment,
            ProfileSectionItem profileSectionItem) {
        userProfileFragment.syncProgress(profileSectionItem);
    }

    static void startChangePassword(UserProfileFragment userProfileFragment) {
        userProfileFragment.changePassword();
    }

    static void startPhoneNumberUpdate(UserProfileFragment userProfileFragment) {
        userProfileFragment.updatePhoneNumber();
    }

    static void startResetProgress(UserProfileFragment userProfileFragment, ProfileSectionItem profileSectionItem) {
        userProfileFragment.resetProgress(profileSectionItem);
    }
}
