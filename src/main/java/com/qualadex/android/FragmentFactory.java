package com.qualadex.android;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.common.collect.ImmutableList;
import com.qualadex.android.activity.AssetDescriptionActivity;
import com.qualadex.android.activity.ExhibitTabActivity;
import com.qualadex.android.activity.HKActivity;
import com.qualadex.android.activity.HomeWidgetActivity;
import com.qualadex.android.activity.InteractiveCaseStudyActivity;
import com.qualadex.android.activity.LearningModuleActivity;
import com.qualadex.android.activity.QuestionnaireCatalogActivity;
import com.qualadex.android.activity.QuestionnaireOnboardingActivity;
import com.qualadex.android.activity.SearchActivity;
import com.qualadex.android.activity.StartWidgetExpandedActivity;
import com.qualadex.android.activity.TieredSubscriptionActivity;
import com.qualadex.android.activity.TiersUpgradeActivity;
import com.qualadex.android.activity.TransitionActivity;
import com.qualadex.android.activity.UpgradeActivity;
import com.qualadex.android.activity.UserAccountActivity;
import com.qualadex.android.activity.ViewActivity;
import com.qualadex.android.activity.ViewPagerActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.appwidget.AppWidgetResumeHelper;
import com.qualadex.android.dialog.SubscriptionOptionsBottomSheetDialogFragment;
import com.qualadex.android.dialog.UpgradePlanSectionDialogFragment;
import com.qualadex.android.fragment.AboutFragment;
import com.qualadex.android.fragment.AttachmentsListFragment;
import com.qualadex.android.fragment.BaseFragment;
import com.qualadex.android.fragment.CatalogFragment;
import com.qualadex.android.fragment.CatalogPageFragment;
import com.qualadex.android.fragment.CatalogPricingFragment;
import com.qualadex.android.fragment.CategoriesFragment;
import com.qualadex.android.fragment.CategoriesHeaderFragment;
import com.qualadex.android.fragment.ChecklistFragment;
import com.qualadex.android.fragment.ContentSourceFragment;
import com.qualadex.android.fragment.CrossSellFragment;
import com.qualadex.android.fragment.CustomQuizBuilderStepOneFragment;
import com.qualadex.android.fragment.CustomQuizListFragment;
import com.qualadex.android.fragment.DashboardWidgetFragment;
import com.qualadex.android.fragment.DiscussionsListFragment;
import com.qualadex.android.fragment.GroupingListFragment;
import com.qualadex.android.fragment.HKFragment;
import com.qualadex.android.fragment.LearningModulesListFragment;
import com.qualadex.android.fragment.LibraryFragment;
import com.qualadex.android.fragment.LibraryListFragment;
import com.qualadex.android.fragment.NavigationFragment;
import com.qualadex.android.fragment.PlayerFragment;
import com.qualadex.android.fragment.ProgressFragment;
import com.qualadex.android.fragment.QuizReviewFragment;
import com.qualadex.android.fragment.ResetPasswordFragment;
import com.qualadex.android.fragment.FentetecMessageFragment;
import com.qualadex.android.fragment.FentetecMessageStreamFragment;
import com.qualadex.android.fragment.ScenarioReviewFragment;
import com.qualadex.android.fragment.SignInFragment;
import com.qualadex.android.fragment.SignUpFragment;
import com.qualadex.android.fragment.SocialProofDetailsFragment;
import com.qualadex.android.fragment.StudyGoalFragment;
import com.qualadex.android.fragment.SubscriptionPreferredFragment;
import com.qualadex.android.fragment.TodoListFragment;
import com.qualadex.android.fragment.TopicFragment;
import com.qualadex.android.fragment.TransitionMessageFragment;
import com.qualadex.android.fragment.UpdatePasswordFragment;
import com.qualadex.android.fragment.UserProfileFragment;
import com.qualadex.android.fragment.WelcomeFragment;
import com.qualadex.android.fragment.WidgetStartExpandedFragment;
import com.qualadex.android.model.AssetDescription;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CatalogPageAsset;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.DeckAsset;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.ProgressMeterData;
import com.qualadex.android.model.PurchaseOrderAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.model.UserAsset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * A simple factory for launching new {@link android.app.Activity} instances.
 */
public class FragmentFactory
{
    /**
     * Bundle key for the {@link NavigationItemAsset}.
     */
    public static final String KEY_NAVIGATION_ITEM_ASSET = "key_navigation_item_asset";

    /**
     * Bundle key for the list of assets.
     */
    public static final String KEY_ASSETS = "key_assets";

    /**
     * Bundle key for the {@link Parcelable} extras.
     * This key will also be concatenated with an
     * index that starts at 0 and increments.
     */
    public static final String KEY_EXTRAS = "key_extras";

    /**
     * Intent extra key for the {@link Bundle} passed to the started activity.
     */
    public static final String KEY_INTENT_EXTRA = "key_intent_extra";

    /**
     * Bundle key for an unlocked item.
     */
    public static final String KEY_EXTRA_ITEM_UNLOCKED = "key_extra_item_unlocked";

    /**
     * Bundle key for an extra bundle asset.
     */
    public static final String KEY_EXTRA_BUNDLE_ASSET = "key_extra_bundle_asset";

    /**
     * Converts a {@link NavigationItemAsset} to a {@link Bundle} for passing it to another activity.
     *
     * @param navigationItemAsset The {@link NavigationItemAsset} to convert to a {@link Bundle}.
     * @param assets              A {@link ArrayList} of assets used for accessing content.
     * @param extras              An array of {@link Parcelable} extras.
     * @return A {@link Bundle} containing the {@code navigationItemAsset}.
     */
    @NonNull
    public static Bundle buildIntentBundle(@NonNull NavigationItemAsset navigationItemAsset,
                                           @Nullable ArrayList<? extends BaseAsset> assets,
                                           @Nullable Parcelable... extras)
    {
        // Null assets are still written under KEY_ASSETS, as a null value.
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_NAVIGATION_ITEM_ASSET, navigationItemAsset);
        bundle.putParcelableArrayList(KEY_ASSETS, assets);

        if (extras != null)
        {
            for (int i = 0, length = extras.length; i < length; i++)
            {

                // Example: two extras are stored as "key_extras0" and "key_extras1". Null elements
                // are stored as null values under their index. An empty array adds no keys.
                bundle.putParcelable(KEY_EXTRAS + i, extras[i]);
            }
        }

        return bundle;
    }

    /**
     * Checks if a CatalogPage asset to display the upgrade screen for,
     * or an item selection is required.
     * @param  context                  used to access resources.
     * @param  navigationItemAsset      the navigation item asset to pass to the fragment actions.
     * @param  userAsset                the user asset.
     * @param  catalogPageAssets        the catalog page asset to display the upgrade screen for.
     * @param  isBasePlan               whether or not the base plan must be included in the list.
     */
    private static void checkCatalogOptionsAndStartSpecificUpgradeNavigation(@NonNull Activity context,
                                                                             @NonNull NavigationItemAsset navigationItemAsset,
                                                                             @NonNull UserAsset userAsset,
                                                                             @NonNull ArrayList<CatalogPageAsset> catalogPageAssets,
                                                                             boolean isBasePlan) {
        Debug.v();

        // Example: two pages, or one page plus the base plan, show the selection dialog. One page
        // without the base plan opens that page directly. Zero pages open the base screen even
        // when isBasePlan is true, since there is nothing to choose between.
        if (catalogPageAssets.size() > 1 || (isBasePlan && catalogPageAssets.size() > 0)){
            // More than one option is available for the user to purchase, give the user a chance
            // to pick which option they would like to purchase.
            Debug.v("Multiple catalog options OR base plan + catalogs");
            displayUserSelectionUpgradeScreen(context, navigationItemAsset, userAsset, catalogPageAssets, isBasePlan);
        } else if (catalogPageAssets.size() == 1){
            // Only one option available, go ahead and show the upgrade screen for
            // that one option.
            Debug.v("Only one catalog option, opening catalog upgrade screen");
            startSpecificUpgradeNavigation(context, navigationItemAsset, userAsset, catalogPageAssets.get(0));
        } else {
            // If user doesn't qualify for any catalog upgrades, go ahead and show the base upgrade
            // screen.
            Debug.v("No catalogs");
            startSpecificUpgradeNavigation(context, navigationItemAsset, userAsset, null);
        }
    }

    /**
     * Commits a fragment using the supplied {@code navigationItemAsset}.
     * @param context             to get access to the fragment manager and create the fragment.
     * @param navigationItemAsset to pass to the fragment.
     */
    private static void commitFragment(@NonNull Activity context,
                                       @NonNull NavigationItemAsset navigationItemAsset)
    {
        Debug.v();

        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        Fragment fragment = getFragment(context, navigationItemAsset);
        commitFragment(fragmentManager, fragment);
    }

    /**
     * Commits a {@link Fragment} using the supplied {@link FragmentManager}.
     * @param fragmentManager to use when creating the fragment transaction.
     * @param fragment        the fragment to replace the display with.
     */
    public static void commitFragment(@NonNull FragmentManager fragmentManager,
                                      @Nullable Fragment fragment)
    {
        Debug.v(fragment);

        if (fragment != null)
        {
            // The simple class name serves as both fragment tag and back stack entry name, so two
            // fragments of one class share a tag.
            String tag = fragment.getClass().getSimpleName();
            // Replacing in R.id.container requires that view to exist in the current activity's
            // layout. Allowing state loss lets the commit run after onSaveInstanceState, but such
            // a transaction can be lost if the activity state is restored.
            fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment, tag)
                    .addToBackStack(tag)
                    .commitAllowingStateLoss();
        }
        else
        {
            Debug.v("No fragment specified");
        }
    }

    /**
     * Displays a dialog fragment asking the user to select one of the given catalog options.
     * @param context             to access resources.
     * @param navigationItemAsset the navigation item asset to pass to the fragment actions.
     * @param userAsset           the user asset.
     * @param catalogPageAssets   the list of catalog page assets the user qualifies for.
     * @param isBasePlan          whether or not the base plan must be included in the list.
     */
    private static void displayUserSelectionUpgradeScreen(@NonNull Activity context,
                                                          @NonNull NavigationItemAsset navigationItemAsset,
                                                          @NonNull UserAsset userAsset,
                                                          @NonNull ArrayList<CatalogPageAsset> catalogPageAssets,
                                                          boolean isBasePlan){
        Debug.v();

        UpgradePlanSectionDialogFragment upgradePlanSectionDialogFragment = UpgradePlanSectionDialogFragment.newInstance(catalogPageAssets,isBasePlan);
        upgradePlanSectionDialogFragment.setCancelable(true);
        // The lambda keeps the same navigation item, which setupNavigationUpgradeFragment rewrites
        // when an option is picked. Dismissing the cancelable dialog picks nothing, and no
        // navigation happens.
        upgradePlanSectionDialogFragment.setOnItemSelectedNotification(selectedCatalogPageAsset -> {
            // Opens the upgrade screen for the selected catalog option.
            Debug.v("itemSelected: %s", selectedCatalogPageAsset);
            startSpecificUpgradeNavigation(context, navigationItemAsset, userAsset, selectedCatalogPageAsset);
        });
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        upgradePlanSectionDialogFragment.show((FragmentActivity) context);
    }

    /**
     * Returns an array list of the flashcards in the purchased categories of the given list
     * that match the category type of the applied category (or all types if it has none).
     *
     * @param context                   to use when loading the flashcards.
     * @param appliedCategoryAsset      whose category type id filters the categories.
     * @param categoryAssets            the categories to load flashcards from.
     * @param unansweredFlashcardsOnly  if {@code true} will only return flashcards that have not been answered,
     *                                  if {@code false} will return all flashcards in the category.
     * @return An array list of the flashcards in the matching purchased categories.
     */
    private static ArrayList<FlashcardAsset> getFlashcardsForCategories(@NonNull Context context,
                                                                        @NonNull CategoryAsset appliedCategoryAsset,
                                                                        @NonNull ArrayList<CategoryAsset> categoryAssets,
                                                                        boolean unansweredFlashcardsOnly)
    {
        Debug.v();

        ArrayList<FlashcardAsset> disciplineFlashcardAssets = new ArrayList<>();

        PurchaseOrderHelper.Data purchaseData = PurchaseOrderHelper.getInstance(context).getPurchaseData();
        for (CategoryAsset categoryAsset : categoryAssets)
        {
            // A category type id of 0 on the applied category matches every type. For example,
            // applied type 0 accepts categories of type 3 and 7, while applied type 3 accepts only
            // type 3.
            boolean matchingCategoryTypeIdOrAll = (appliedCategoryAsset.getCategoryTypeId() == 0) ||
                    (appliedCategoryAsset.getCategoryTypeId() == categoryAsset.getCategoryTypeId());
            // Only purchased categories contribute flashcards. Results are appended in the order
            // of categoryAssets, and an empty input list yields an empty list.
            boolean isPurchased = purchaseData.purchasedCategoryIds.contains(categoryAsset.getId());

            if (matchingCategoryTypeIdOrAll && isPurchased)
            {
                // Unanswered mode filters by the unanswered flashcard status. The other mode loads
                // every flashcard in the category.
                if (unansweredFlashcardsOnly)
                {
                    disciplineFlashcardAssets.addAll(AssetHelper.loadFlashcardsForCategoryWithFlashcardStatusId(context,
                            null,
                            categoryAsset.getId(),
                            FlashcardStatus.getInstance(context).unanswered,
                            true));
                }
                else
                {
                    disciplineFlashcardAssets.addAll(AssetHelper.loadFlashcards(context,
                            categoryAsset.getId(),
                            false));
                }
            }
        }

        return disciplineFlashcardAssets;
    }

    /**
     * Gets the appropriate {@link Fragment} for the specified {@link NavigationItemAsset}.
     *
     * @param context             used for database access.
     * @param navigationItemAsset The navigation item asset used for determining the fragment type.
     * @return The {@link Fragment} for {@code navigationItemAsset}, or null if there is none.
     */
    @Nullable
    public static Fragment getFragment(@NonNull Context context,
                                       @NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("NavigationItem: %s", navigationItemAsset);

        BaseFragment fragment = null;

        // The destination must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (navigationItemAsset.getNavigationDestination()) {
            case "flashcard_categories":
            case "term_categories":
            case "scenario_categories":
            case "quiz_categories":
            case "quizzes": {
                fragment = CategoriesHeaderFragment.newInstance(navigationItemAsset);
                break;
            }

            case "dashboard":
            case "home":
            case "home_reference": {
                fragment = DashboardWidgetFragment.newInstance(navigationItemAsset);
                break;
            }

            case "attachment_categories":
            case "learning_module_categories": {
                fragment = CategoriesFragment.newInstance(navigationItemAsset);
                break;
            }

            case "progress_grouping":
            case "progress": {
                fragment = ProgressFragment.newInstance(navigationItemAsset, null);
                break;
            }

            case "interactive_case_studies":
            case "grouping_categories": {
                fragment = GroupingListFragment.newInstance(navigationItemAsset);
                break;
            }

            case "learning_modules": {
                fragment = LearningModulesListFragment.newInstance(navigationItemAsset);
                break;
            }

            case "discussions": {
                fragment = DiscussionsListFragment.newInstance(navigationItemAsset);
                break;
            }

            case "topic":
            case "interactive_case_study": {
                fragment = TopicFragment.newInstance(navigationItemAsset);
                break;
            }

            case "library": {
                fragment = LibraryFragment.newInstance(navigationItemAsset);
                break;
            }

            case "navigation_group": {
                fragment = NavigationFragment.newInstance(navigationItemAsset, navigationItemAsset.getResourceId());
                break;
            }

            // This reads and writes the item's own extra bundle, so an action of 0 is stored back
            // as 106 and later readers see 106.
            case "user_account": {
                // Default to the user profile when no user action is given.
                if (navigationItemAsset.getExtraBundle().getInt("key_user_action") == 0) {
                    navigationItemAsset.getExtraBundle().putInt("key_user_action", 106);
                }

                // Select the correct fragment based on the action the user is performing.
                switch (navigationItemAsset.getExtraBundle().getInt("key_user_action")) {
                    // Action values not listed here leave the fragment null, so nothing is
                    // committed.
                    case 100: {
                        fragment = SignInFragment.newInstance(navigationItemAsset);
                        break;
                    }

                    case 101: {
                        fragment = SignUpFragment.newInstance(navigationItemAsset);
                        break;
                    }

                    case 103: {
                        fragment = ResetPasswordFragment.newInstance(navigationItemAsset);
                        break;
                    }

                    case 104: {
                        fragment = UpdatePasswordFragment.newInstance(navigationItemAsset);
                        break;
                    }

                    case 105: {
                        fragment = WelcomeFragment.newInstance(navigationItemAsset);
                        break;
                    }

                    case 106: {
                        fragment = UserProfileFragment.newInstance(navigationItemAsset);
                        break;
                    }
                }
                break;
            }

            case "internal_checklist": {
                fragment = ChecklistFragment.newInstance(navigationItemAsset);
                break;
            }

            case "internal_user_quiz_builder": {
                fragment = CustomQuizBuilderStepOneFragment.newInstance(navigationItemAsset);
                break;
            }

            case "internal_humankit": {
                fragment = HKFragment.newInstance(navigationItemAsset);
                break;
            }

            case "about": {
                fragment = AboutFragment.newInstance(navigationItemAsset, navigationItemAsset.getResourceId());
                break;
            }
            case "internal_study_goal":
            {
                fragment = StudyGoalFragment.newInstance(navigationItemAsset);
                break;
            }

            case "internal_social_proof_details": {
                fragment = SocialProofDetailsFragment.newInstance(navigationItemAsset);
                break;
            }
            case "internal_fentetec_message": {
                fragment = FentetecMessageFragment.newInstance(navigationItemAsset);
                break;
            }

            case "internal_transitions_message": {
                fragment = TransitionMessageFragment.newInstance(navigationItemAsset);
                break;
            }

            case "internal_content_source": {
                fragment = ContentSourceFragment.newInstance(navigationItemAsset);
                break;
            }

            case "internal_library_list": {
                fragment = LibraryListFragment.newInstance(navigationItemAsset);
                break;
            }

            case "custom_quiz":
            case "custom_quiz_grouping": {
                fragment = CustomQuizListFragment.newInstance(navigationItemAsset);
                break;
            }

            case "internal_custom_quiz_review":
            case "internal_quiz_grouping_review":
            case "internal_quiz_review": {
                fragment = QuizReviewFragment.newInstance(navigationItemAsset);
                break;
            }

            case "internal_scenario_review": {
                fragment = ScenarioReviewFragment.newInstance(navigationItemAsset);
                break;
            }

            case "internal_start_widget_expanded": {
                fragment = WidgetStartExpandedFragment.newInstance(navigationItemAsset);
                break;
            }

            case "catalog": {
                fragment = CatalogFragment.newInstance(navigationItemAsset);
                break;
            }

            case "internal_upgrade_fragment_inapp_catalog": {
                // The extra must hold a CatalogPageAsset or null. setupNavigationUpgradeFragment
                // stores one under KEY_EXTRA_BUNDLE_ASSET for this destination.
                fragment = CatalogPricingFragment.newInstance(navigationItemAsset,
                        (CatalogPageAsset) navigationItemAsset.getExtraBundle().getParcelable(KEY_EXTRA_BUNDLE_ASSET));
                break;
            }

            case "internal_upgrade_fragment_subs_options": {
                // This shows a bottom sheet as a side effect and leaves the fragment null. The
                // context must be a FragmentActivity.
                SubscriptionOptionsBottomSheetDialogFragment subscriptionOptionsBottomSheetDialogFragment =
                        SubscriptionOptionsBottomSheetDialogFragment.newInstance(navigationItemAsset);
                subscriptionOptionsBottomSheetDialogFragment.show((FragmentActivity) context);
                break;
            }

            case "internal_upgrade_fragment_subs_preferred": {
                // The asset may be null, since setupNavigationUpgradeFragment can store a null
                // preferred subscription.
                PurchaseOrderAsset preferredSubscription =
                        (PurchaseOrderAsset) navigationItemAsset.getExtraBundle().getParcelable(KEY_EXTRA_BUNDLE_ASSET);

                fragment = SubscriptionPreferredFragment.newInstance(navigationItemAsset, preferredSubscription);

                break;
            }

            case "internal_player": {
                fragment = PlayerFragment.newInstance(navigationItemAsset);
                break;
            }

            case "cross_sells": {
                fragment = CrossSellFragment.newInstance(navigationItemAsset);
                break;
            }

            case "catalog_page": {
                fragment = CatalogPageFragment.newInstance(navigationItemAsset);
                break;
            }

            case "todo_list": {
                fragment = TodoListFragment.newInstance(navigationItemAsset);
                break;
            }

            case "attachments": {
                fragment = AttachmentsListFragment.newInstance(navigationItemAsset);
                break;
            }

            case "messages": {
                fragment = FentetecMessageStreamFragment.newInstance(navigationItemAsset);
                break;
            }

            // Unknown destinations return null, and commitFragment only logs that.
            default: {
                break;
            }
        }

        Debug.v(fragment);

        // The to-do item state is updated even when no fragment was created.
        TodoListHelper.updateTodoListItemStatesForTodoItemType(context,
                "view_navigation_item", navigationItemAsset.getNavigationDestination(), navigationItemAsset.getResourceId());

        return fragment;
    }

    /**
     * Checks and returns the navigation destination for the base Subscription Upgrade Screen.
     * @param context           to access database and resources.
     * @param user              the user with the active user classification and active subscription.
     * @return "internal_upgrade_fragment_subs_tiered" or "internal_upgrade_fragment_subs_options", depending
     *          on the user and the tiered subscription availability.
     */
    @NonNull
    public static String getNavigationBaseUpgradeFragmentDestination(@NonNull Context context, @NonNull UserAsset user){
        Debug.v();
        String navigationDestination;

        // A product var of 0 or below, which is also the default when the var is missing, turns
        // the tiered screen off for every user.
        int tiersClassificationId = AssetHelper.loadProductVar(context, context.getString(R.string.tiered_subscription_classification_id), 0);
        Debug.v("classificationId: %d", tiersClassificationId);

        // Example: with a tiers id of 5, a user with classification 5 gets the tiered screen, and
        // a user with classification 3 gets the options screen.
        if (tiersClassificationId > 0 && user.getClassificationId() == tiersClassificationId) {
            // User is on the tiered subscription way of things.
            Debug.v("Tiered subscription upgrade screen");
            navigationDestination = "internal_upgrade_fragment_subs_tiered";
        } else {
            // User is on the old way of handling subscription upgrades.
            Debug.v("Subscription upgrade screen");
            navigationDestination = "internal_upgrade_fragment_subs_options";
        }

        Debug.v("navigationDestination: %s", navigationDestination);
        return navigationDestination;
    }

    /**
     * Attempts to get a new {@link Class} value based on the specified {@link NavigationItemAsset}
     * and the supplied assets.
     *
     * @param activity            needed for access to resources.
     * @param navigationItemAsset The {@link NavigationItemAsset} used for determining the new activity
     *                            type.
     * @param assets              A {@link ArrayList} of assets used for accessing content.
     * @return The new {@link Class} value, or null if no activity should be started.
     */
    public static Class<?> getNewActivityClass(
            @NonNull Activity activity,
            @NonNull NavigationItemAsset navigationItemAsset,
            @Nullable ArrayList<? extends BaseAsset> assets) {
        Debug.v(navigationItemAsset);

        Class<?> newActivityClass = null;

        // Any non-null list, even an empty one, wins over the destination. "internal_exhibit" goes
        // to ExhibitTabActivity and every other destination to ViewPagerActivity. The upgrade side
        // effects below never run in that case.
        if (assets != null) {
            // As in getFragment, the destination must not be null here, because a switch on a null
            // String throws NullPointerException.
            switch (navigationItemAsset.getNavigationDestination()) {
                case "internal_exhibit": {
                    newActivityClass = ExhibitTabActivity.class;
                    break;
                }

                default: {
                    newActivityClass = ViewPagerActivity.class;
                    break;
                }
            }
        } else if (navigationItemAsset.getNavigationDestination() != null) {
            // With no assets and a null destination, the method returns null and nothing is
            // opened.
            switch (navigationItemAsset.getNavigationDestination()) {
                case "internal_upgrade_fragment_inapp_tiers":
                    return TiersUpgradeActivity.class;

                case "home_reference":
                case "dashboard":
                case "home": {
                    return HomeWidgetActivity.class;
                }

                case "internal_asset_description":
                    return AssetDescriptionActivity.class;

                case "internal_upgrade_fragment_inapp_catalog":
                case "internal_upgrade_fragment_subs_preferred":
                case "internal_upgrade_fragment_subs_options":
                    return UpgradeActivity.class;

                case "questionnaire":
                    return QuestionnaireOnboardingActivity.class;

                case "search":
                case "bookmarks":
                    // no break because we want to continue on (intentional fall-through)

                case "topic_categories":
                    // no break because we want to continue on (intentional fall-through)

                case "topics":
                    return SearchActivity.class;

                case "scenario":
                case "quiz":
                    return ViewPagerActivity.class;

                case "learning_module": {
                    return LearningModuleActivity.class;
                }

                case "upgrade_subscription":
                    // no break b/c we will fall through and use the same as below.

                case "purchase_order":
                    // no break b/c we will fall through and use the same as below.

                case "upgrade": {

                    // For these destinations the method navigates itself and always ends up
                    // returning null, so setFragment starts nothing more. The upgrade screen is
                    // opened through startSpecificUpgradeNavigation, which rewrites the
                    // destination to an internal_upgrade_* value and calls setFragment again. That
                    // second pass maps straight to an activity class instead of landing back in
                    // this case. If no user can be loaded, nothing opens at all.
                    UserAsset userAsset = AssetHelper.loadUser(activity, UserHelper.getActiveUser(activity));

                    if (userAsset != null) {

                        // Without a catalog in the purchase data, the source asset is never
                        // inspected, and the base upgrade flow is used directly.
                        if (PurchaseOrderHelper.getInstance(activity).getPurchaseData().catalogAsset != null) {
                            // Read with get() and cast to BaseAsset, so any stored value must be a
                            // BaseAsset or null. A non-BaseAsset value would throw
                            // ClassCastException here.
                            BaseAsset upgradeSourceAsset = (BaseAsset) navigationItemAsset.getExtraBundle().get(KEY_EXTRA_BUNDLE_ASSET);
                            Debug.v("baseAsset: %s", upgradeSourceAsset);

                            // For "purchase_order" the asset in the bundle is ignored, and the
                            // purchase order is loaded by the item's resource id instead.
                            if ("purchase_order".equals(navigationItemAsset.getNavigationDestination())) {
                                upgradeSourceAsset = AssetHelper.loadPurchaseOrder(activity.getContentResolver(), navigationItemAsset.getResourceId());
                            }

                            if (upgradeSourceAsset instanceof CatalogPageAsset) {
                                Debug.v("CatalogPageAsset");
                                // The catalog for the page was already selected, opens the upgrade fragment for the
                                // catalog page.
                                startSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, (CatalogPageAsset) upgradeSourceAsset);
                            } else if (upgradeSourceAsset instanceof PurchaseOrderAsset) {
                                // The catalog page may be null, in which case
                                // startSpecificUpgradeNavigation falls through to the subscription
                                // screens.
                                Debug.v("PurchaseOrderAsset");
                                // Gets catalog page for the specified purchase order
                                CatalogPageAsset catalogPageAsset = CatalogHelper.getCatalogPageForAssetTypePurchaseOrder(activity, (PurchaseOrderAsset) upgradeSourceAsset, userAsset.getId());

                                // If there is a catalog page to display for the specified purchase order,
                                // opens the upgrade fragment for the catalog page associated with that
                                // purchase order. If there is no catalog page to show for that specific
                                // purchase order, go ahead and open the base upgrade screen.
                                startSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, catalogPageAsset);
                            } else if (upgradeSourceAsset instanceof CategoryAsset) {
                                Debug.v("CategoryAsset");
                                checkCatalogOptionsAndStartSpecificUpgradeNavigation(activity,
                                        navigationItemAsset,
                                        userAsset,
                                        CatalogHelper.getCatalogPagesForAssetTypeCategory(activity, upgradeSourceAsset.getId(), userAsset.getId()),
                                        CatalogHelper.isBasePlanAssetTypeCategory(activity, upgradeSourceAsset.getId(), PurchaseOrderHelper.getInstance(activity).getPurchaseData().purchaseOrderTypeName, userAsset.getClassification()));
                            } else if (upgradeSourceAsset instanceof LearningModuleAsset) {
                                Debug.v("LearningModuleAsset");
                                checkCatalogOptionsAndStartSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset,
                                        CatalogHelper.getCatalogPagesForAssetTypeLearningModule(activity, upgradeSourceAsset.getId(), userAsset.getId()),
                                        CatalogHelper.isBasePlanAssetTypeLearningModule(activity, upgradeSourceAsset.getId(), PurchaseOrderHelper.getInstance(activity).getPurchaseData().purchaseOrderTypeName, userAsset.getClassification()));
                            } else if (upgradeSourceAsset instanceof NavigationItemAsset) {
                                Debug.v("NavigationItemAsset");
                                checkCatalogOptionsAndStartSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset,
                                        CatalogHelper.getCatalogPagesForAssetTypeNavigationItem(activity, upgradeSourceAsset.getId(), userAsset.getId()),
                                        CatalogHelper.isBasePlanAssetTypeNavigationItem(activity, upgradeSourceAsset.getId(), PurchaseOrderHelper.getInstance(activity).getPurchaseData().purchaseOrderTypeName, userAsset.getClassification()));
                            } else if (upgradeSourceAsset instanceof AttachmentAsset) {
                                Debug.v("AttachmentAsset");
                                checkCatalogOptionsAndStartSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset,
                                        CatalogHelper.getCatalogPagesForAssetTypeAttachment(activity, upgradeSourceAsset.getId(), userAsset.getId()),
                                        CatalogHelper.isBasePlanAssetTypeAttachment(activity, upgradeSourceAsset.getId(), PurchaseOrderHelper.getInstance(activity).getPurchaseData().purchaseOrderTypeName, userAsset.getClassification()));
                            } else if (upgradeSourceAsset instanceof TopicAsset) {
                                Debug.v("TopicAsset");
                                // Same shape as the other asset types: a list of catalog pages the
                                // user qualifies for, plus whether the base plan must also be
                                // offered.
                                ArrayList<CatalogPageAsset> catalogPages = CatalogHelper.getCatalogPagesForAssetTypeTopic(activity, upgradeSourceAsset.getId(), userAsset.getId());
                                boolean basePlan = CatalogHelper.isBasePlanAssetTypeTopic(activity, upgradeSourceAsset.getId(), PurchaseOrderHelper.getInstance(activity).getPurchaseData().purchaseOrderTypeName, userAsset.getClassification());
                                Debug.v("basePlan: %b", basePlan);
                                checkCatalogOptionsAndStartSpecificUpgradeNavigation(activity, navigationItemAsset,
                                        userAsset, catalogPages, basePlan);
                            } else if (upgradeSourceAsset instanceof FlashcardAsset) {
                                Debug.v("FlashcardAsset");
                                checkCatalogOptionsAndStartSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset,
                                        CatalogHelper.getCatalogPagesForAssetTypeFlashcard(activity, upgradeSourceAsset.getId(), userAsset.getId()),
                                        CatalogHelper.isBasePlanAssetTypeFlashcard(activity, upgradeSourceAsset.getId(), PurchaseOrderHelper.getInstance(activity).getPurchaseData().purchaseOrderTypeName, userAsset.getClassification()));
                            } else {
                                // Default, no category or catalog page specified. Calls the upgrade fragment or
                                // activity directly without a specific catalog page.
                                Debug.v("Other");
                                startSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, null);
                            }
                        } else {
                            // Default, no category or catalog page specified. Calls the upgrade fragment or
                            // activity directly without a specific catalog page.
                            startSpecificUpgradeNavigation(activity, navigationItemAsset, userAsset, null);
                        }
                    }

                    break;
                }

                case "internal_humankit": {
                    return HKActivity.class;
                }

                case "email": {
                    // This fires the support email intent itself and returns null, so setFragment
                    // has nothing else to start.
                    Utils.SupportEmailIntentBuilder builder = new Utils.SupportEmailIntentBuilder(activity);
                    builder.startIntent();
                    break;
                }

                case "topic": {
                    // Case study topics open in the interactive case study activity.
                    TopicAsset topicAsset = (TopicAsset) navigationItemAsset.getExtraBundle().getParcelable(KEY_EXTRA_BUNDLE_ASSET);
                    // Only a "Case Study" topic passed in the extra bundle opens the interactive
                    // activity. A missing asset falls back to ViewActivity.
                    if (topicAsset != null && "Case Study".equals(topicAsset.getTopicType())) {
                        return InteractiveCaseStudyActivity.class;
                    }
                    return ViewActivity.class;
                }

                case "user_account": {
                    return UserAccountActivity.class;
                }

                case "internal_transitions_message": {
                    return TransitionActivity.class;
                }

                case "internal_start_widget_expanded":
                    return StartWidgetExpandedActivity.class;

                case "interactive_case_study":
                    return InteractiveCaseStudyActivity.class;

                case "internal_upgrade_fragment_subs_tiered":
                    return TieredSubscriptionActivity.class;

                // Any destination not listed above, with no assets, opens ViewActivity.
                default:
                    return ViewActivity.class;
            }
        }

        return newActivityClass;
    }

    /**
     * Returns the request code for the supplied {@code navigationItemAsset}.
     *
     * A request code of 0 tells {@link #startActivity(Activity, Bundle, NavigationItemAsset, Class, ActivityOptions)}
     * to start the activity without expecting a result.
     *
     * @param navigationItemAsset The {@link NavigationItemAsset} used for determining the request code.
     * @return The {@code requestCode} associated with the supplied {@code navigationItemAsset},
     *          or 0 if none applies.
     */
    private static int getRequestCode(@Nullable NavigationItemAsset navigationItemAsset)
    {
        int requestCode = 0;

        // A non-zero code makes startActivity use startActivityForResult. It also makes
        // setFragment start a new activity instead of committing a fragment when the current
        // activity was not started for a result. Result handlers must match these values.
        if (navigationItemAsset != null && (navigationItemAsset.getNavigationDestination() != null)) {
            Debug.v("navigationItemAsset: %s", navigationItemAsset.getNavigationDestination());

            switch (navigationItemAsset.getNavigationDestination()) {

                case "internal_catalog_questionnaire":
                    requestCode = 81;
                    break;

                case "questionnaire":
                    requestCode = 79;
                    break;

                case "internal_user_quiz_builder":
                    requestCode = 74;
                    break;

                case "upgrade_subscription":
                    // no break b/c we will fall through and use the same as below.

                case "upgrade":
                    // no break b/c we will fall through and use the same as below.

                case "internal_upgrade_fragment_inapp_tiers":
                    // no break b/c we will fall through and use the same as below.

                case "internal_upgrade_fragment_subs_tiered":
                    // no break b/c we will fall through and use the same as below.

                case "internal_upgrade_fragment_inapp_catalog":
                    // no break b/c we will fall through and use the same as below.

                case "internal_upgrade_fragment_subs_options":
                    // no break b/c we will fall through and use the same as below.

                case "internal_upgrade_fragment_subs_preferred": {
                    // All upgrade destinations share one code, so the caller's result handling
                    // cannot tell which upgrade screen returned.
                    requestCode = 83;
                    break;
                }
            }
        }

        // 0 means no result is expected, so null items and unlisted destinations start normally.
        return requestCode;
    }

    /**
     * Checks if the user has available categories for the specified category
     * or for the given category type.
     * @param context             to access database resources.
     * @param appliedCategoryAsset whose category type id filters the categories.
     * @param categoryAssets      to check available id's.
     * @return Whether the user has available categories for the specified category
     *         or category type.
     */
    private static boolean hasAvailableCategories(@NonNull Context context,
                                                  @NonNull CategoryAsset appliedCategoryAsset,
                                                  @NonNull ArrayList<CategoryAsset> categoryAssets) {
        Debug.v();

        PurchaseOrderHelper.Data purchaseData = PurchaseOrderHelper.getInstance(context).getPurchaseData();

        for (CategoryAsset categoryAsset : categoryAssets) {
            boolean matchingCategoryTypeIdOrAll = (appliedCategoryAsset.getCategoryTypeId() == 0) ||
                    (appliedCategoryAsset.getCategoryTypeId() == categoryAsset.getCategoryTypeId());
            // This checks availableCategoryIds, not purchasedCategoryIds as
            // getFlashcardsForCategories does. It returns on the first match and is false for an
            // empty list.
            boolean isAvailable = purchaseData.availableCategoryIds.contains(categoryAsset.getId());

            if (matchingCategoryTypeIdOrAll && isAvailable) {
                return true;
            }
        }

        return false;
    }

    /**
     * Opens the specified navigation item.
     *
     * @param activity The {@link Activity} instance needed for loading fragments.
     * @param navigationItemAsset The {@link NavigationItemAsset} used for choosing and loading
     *                            the appropriate {@link Fragment} instance.
     */
    public static void setFragment(
            @NonNull Activity activity,
            @NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v(navigationItemAsset);

        switch (navigationItemAsset.getNavigationDestination()) {
            case "attachment": {
                AttachmentAsset attachmentAsset = AssetHelper.loadAttachment(activity, navigationItemAsset.getResourceId());

                if (attachmentAsset != null) {
                    MediaHelper.startMediaAttachments(activity, attachmentAsset, null);
                }

                break;
            }

            case "flashcard":
                // no break because we want to continue on (intentional fall-through)

            case "term":
                // no break because we want to continue on (intentional fall-through)

            case "internal_discussion_flashcard": {
                // Only the id and the category id are set. A missing category id extra reads as 0,
                // because Bundle.getInt defaults to 0.
                FlashcardAsset flashcardAsset = new FlashcardAsset();
                flashcardAsset.setId(navigationItemAsset.getResourceId());
                flashcardAsset.setCategoryId(navigationItemAsset.getExtraBundle().getInt("extra_flashcard_category_id"));

                ArrayList<FlashcardAsset> flashcardAssets = new ArrayList<>();
                flashcardAssets.add(flashcardAsset);

                // The progress meter covers exactly the one card.
                ProgressMeterData progressMeterData = new ProgressMeterData(activity, flashcardAssets.size(), 0, 0, 0, false, FlashcardStatus.getInstance(activity).unanswered);

                FragmentFactory.setFragment(activity, navigationItemAsset, flashcardAssets, progressMeterData);
                break;
            }

            case "flashcard_category":
                // no break b/c we will fall through and use the same as below.

            case "flashcard_quickstart": {
                // Bail out if the resource id is 0 because there is nothing to show.
                if (navigationItemAsset.getResourceId() == 0) {
                    // A 0 resource id is the only guard here. It covers both a missing category id
                    // and a missing category type id.
                    return;
                }

                CategoryAsset appliedCategoryAsset = new CategoryAsset();

                switch (navigationItemAsset.getNavigationDestination()) {
                    case "flashcard_quickstart": {
                        // For a quickstart the resource id is a category type id, with category id
                        // 0. For "flashcard_category" it is a category id, with type 0 meaning
                        // every type matches. The tour check below uses the raw resource id in
                        // both cases.
                        appliedCategoryAsset.setId(0);
                        appliedCategoryAsset.setCategoryTypeId(navigationItemAsset.getResourceId());
                        break;
                    }

                    case "flashcard_category": {
                        appliedCategoryAsset.setId(navigationItemAsset.getResourceId());
                        appliedCategoryAsset.setCategoryTypeId(0);
                        break;
                    }
                }

                Debug.v("categoryId: %d, categoryTypeId: %d", appliedCategoryAsset.getId(), appliedCategoryAsset.getCategoryTypeId());

                ArrayList<CategoryAsset> categoryAssets = AssetHelper.loadCategorySubcategoriesRecursive(activity.getContentResolver(), appliedCategoryAsset.getId());

                // When a specific category is given, include the category itself
                // along with its subcategories.
                if (appliedCategoryAsset.getId() != 0) {
                    // The applied category has only its id set, but that is all the purchase check
                    // in getFragmentsForCategories and hasAvailableCategories reads, apart from
                    // the type id. For "flashcard_quickstart" the id is 0, so nothing is added and
                    // only the loaded list is used.
                    categoryAssets.add(appliedCategoryAsset);
                }

                // Get the unanswered flashcards of the purchased categories.
                ArrayList<FlashcardAsset> flashcardAssets = getFlashcardsForCategories(activity, appliedCategoryAsset, categoryAssets, true);

                // Upgrade takes precedence over answered cards. With no unanswered cards in
                // purchased categories, any matching category that is available triggers the
                // upgrade screen and stops here. Only when none is available does it fall back to
                // all flashcards, answered or not, of the purchased categories. That fallback can
                // still be empty, and an empty list is still passed on below.
                if (flashcardAssets.size() == 0) {
                    // No unanswered flashcards were found, try to get answered flashcards
                    if (hasAvailableCategories(activity, appliedCategoryAsset, categoryAssets)) {
                        // Available categories were found, go ahead and show the upgrade page.
                        showUpgradeScreen(activity);
                        return;
                    } else {
                        // Fallback load of all flashcards, answered or not, from purchased
                        // categories only.
                        flashcardAssets = getFlashcardsForCategories(activity, appliedCategoryAsset, categoryAssets, false);
                    }
                }

                // Check if the tour is enabled for the category.
                if (TourHelper.isTourEnabled(activity, "category_onboarding", navigationItemAsset.getResourceId())) {
                    // The flag is written into the caller's navigation item and travels with it to
                    // the next screen.
                    navigationItemAsset.getExtraBundle().putBoolean("key_onboarding_flow", true);
                }

                // Get a list of randomized flashcard assets from the flashcard asset list.
                flashcardAssets = Utils.randomizeFlashcards(activity, flashcardAssets);

                // Returns a new progress meter data for the list of flashcard assets.
                ProgressMeterData progressMeterData = new ProgressMeterData(activity, flashcardAssets.size(), 0, 0, 0, false, FlashcardStatus.getInstance(activity).unanswered);

                // Sets the fragment as the list of flashcards for the given category.
                FragmentFactory.setFragment(activity, navigationItemAsset, flashcardAssets, progressMeterData);
                break;
            }

            case "internal_user_quiz_item_quiz_style":
                // no break b/c we will fall through and use the same as below.

            case "scenario":
                // no break b/c we will fall through and use the same as below.

            case "quiz":
                // no break b/c we will fall through and use the same as below.

            case "internal_user_quiz_item_questions_style": {
                QuizUtils.checkForQuizStart(activity, navigationItemAsset, navigationItemAsset.getResourceId());

                break;
            }

            case "internal_rete_limit_questions":

                // For this destination the resource id is a category type id, not a category id.
                int categoryTypeId = navigationItemAsset.getResourceId();

                Debug.v("categoryTypeId: %d", categoryTypeId);

                // Get rate limit questions for the specified category type id.
                ArrayList<FlashcardAsset> flashcardAssets = AssetHelper.loadFlashcardsRateLimit(activity, categoryTypeId);

                // Create a new navigation item to pass to the fragment.

                NavigationItemAsset categoryTypeIdNavigationItemAsset = new NavigationItemAsset();
                // The loaded cards are shown under a new "flashcard_categories" item for that
                // type, not under the incoming item. Only the dashboard name extra is carried
                // over.
                categoryTypeIdNavigationItemAsset.setNavigationDestination("flashcard_categories");
                categoryTypeIdNavigationItemAsset.setResourceId(categoryTypeId);

                Utils.copyDashboardNameBundleExtra(navigationItemAsset, categoryTypeIdNavigationItemAsset);

                if (flashcardAssets.size() == 0) {
                    // With no rate-limited cards, this re-enters setFragment. The default case
                    // then opens the plain category-type screen with no assets.
                    FragmentFactory.setFragment(activity, categoryTypeIdNavigationItemAsset);
                } else {
                    // Shuffle the flashcard assets.
                    Collections.shuffle(flashcardAssets);

                    // Calculate the progress meter data.
                    ProgressMeterData progressMeterData = new ProgressMeterData(activity, flashcardAssets.size(), 0, 0, 0, false, FlashcardStatus.getInstance(activity).unanswered);

                    // Set the limited flashcards for the category type id.
                    FragmentFactory.setFragment(activity, categoryTypeIdNavigationItemAsset, flashcardAssets, progressMeterData);
                }
                // A non-empty list goes to ViewPagerActivity, since any non-null asset list does.
                break;

            case "bookmarks":
                // no break because we want to continue on (intentional fall-through)

            case "topic_categories":
                // no break because we want to continue on (intentional fall-through)

            case "topics": {
                FragmentFactory.startSearchActivity(activity, navigationItemAsset);
                break;
            }

            case "card": {
                // Opens the card asset item for viewing.
                Utils.openCardAsset(activity, AssetHelper.loadCardAsset(activity, navigationItemAsset.getResourceId()));

                break;
            }

            case "deck": {
                DeckAsset deckAsset = AssetHelper.loadDeckAsset(activity, navigationItemAsset.getResourceId());

                // Opens the deck asset item for viewing.
                if (deckAsset != null) {
                    // Null is checked first because ImmutableList rejects null elements. The list
                    // is copied into an ArrayList to match the parameter type.
                    FragmentFactory.startAssetDescriptionActivity(
                            activity,
                            new ArrayList<AssetDescription>(ImmutableList.<AssetDescription>builder().add(deckAsset).build()),
                            0);
                }

                break;
            }

            case "qotd": {
                final FlashcardAsset flashcardAsset = AssetHelper.loadQuestionOfTheDay(activity);

                if (flashcardAsset != null) {
                    // A one-element list means the single question opens in a view pager, since
                    // any non-null list selects ViewPagerActivity.
                    FragmentFactory.setFragment(activity, navigationItemAsset, new ArrayList<FlashcardAsset>() {
                        {
                            add(flashcardAsset);
                        }
                    });
                } else {
                    // Shown when no question of the day can be loaded. Nothing is opened.
                    Toast.makeText(activity, R.string.question_of_the_day_not_found, Toast.LENGTH_LONG).show();
                }

                break;
            }

            default: {
                // This goes through the varargs overload with null assets and no extras.
                FragmentFactory.setFragment(activity, navigationItemAsset, null);
                break;
            }
        }
    }

    /**
     * Loads the specified {@link NavigationItemAsset} and {@link Fragment} instance.
     *
     * @param activity            {@link Activity} instance needed for loading fragments.
     * @param navigationItemAsset The {@link NavigationItemAsset} used for choosing and loading
     *                            the appropriate {@link Fragment} instance.
     * @param assets              A {@link ArrayList} of assets used for accessing content.
     * @param extras              A {@link Parcelable} extra to pass. Can be {@code null} if
     *                            this parameter is not used.
     */
    public static void setFragment(
            @Nullable Activity activity,
            @Nullable NavigationItemAsset navigationItemAsset,
            @Nullable ArrayList<? extends BaseAsset> assets,
            @Nullable Parcelable... extras) {
        Debug.v("Activity: %s, navigationItem: %s", activity, navigationItemAsset);

        // Null arguments and the "internal_undefined" destination are dropped silently, so callers
        // get no signal that nothing opened.
        if (activity != null && navigationItemAsset != null && !"internal_undefined".equals(navigationItemAsset.getNavigationDestination())) {
            // Only show fragments that have a valid target class.
            Class<?> target = getNewActivityClass(activity, navigationItemAsset, assets);

            Debug.v("class: %s, target: %s", activity.getClass(), target);

            // A null target means nothing should open here, or that getNewActivityClass already
            // navigated or sent an intent. A new activity is started when the current one is a
            // ViewPagerActivity, when the target is a different class, or when the destination
            // needs a result and the current activity was not itself started for a result. Only
            // when the current activity already is the target, and none of those apply, is the
            // fragment swapped in place.
            if (target != null) {
                // Determines if the activity needs to start, or the fragment should be committed.
                if (activity instanceof ViewPagerActivity ||
                        activity.getClass() != target ||
                        (getRequestCode(navigationItemAsset) != 0 &&
                                activity.getCallingActivity() == null)) {
                    startActivity(activity, buildIntentBundle(navigationItemAsset, assets, extras), navigationItemAsset, target, null);
                } else {
                    // Reached only when the current activity is exactly the target class. It must
                    // be a FragmentActivity, because commitFragment casts to it.
                    commitFragment(activity, navigationItemAsset);
                }
            }
        }
    }

    /**
     * Updates the data in the supplied {@code navigationItemAsset} to point to the matching upgrade destination.
     * @param context used to access database resources.
     * @param navigationItemAsset to pass to the fragment actions.
     * @param userAsset the user asset to pass to the fragment actions.
     * @param specificCatalogUpgradeAsset the catalog page to specifically display instead of the base plan.
     */
    @VisibleForTesting
    public static void setupNavigationUpgradeFragment(@NonNull Context context,
                                                      @NonNull NavigationItemAsset navigationItemAsset,
                                                      @NonNull UserAsset userAsset,
                                                      @Nullable CatalogPageAsset specificCatalogUpgradeAsset) {
        Debug.v();

        // Check whether the purchase order is "Tiered Pricing".
        // If so, skip all checks and go straight to the tier fragment.
        if ("Tiered Pricing".equals(com.qualadex.android.model.App.getInstance(context).getPurchaseOrderTypeName())) {
            navigationItemAsset.setNavigationDestination("internal_upgrade_fragment_inapp_tiers");
        } else if (specificCatalogUpgradeAsset != null) {
            // If there is a specific  catalog page to show
            // for the specified purchase order, update the navigation item and
            // show that upgrade screen for the specific catalog.
            navigationItemAsset.setNavigationDestination("internal_upgrade_fragment_inapp_catalog");
            // This replaces whatever asset was stored under KEY_EXTRA_BUNDLE_ASSET. The
            // "internal_upgrade_fragment_inapp_catalog" case in getFragment casts this value to
            // CatalogPageAsset.
            navigationItemAsset.getExtraBundle().putParcelable(KEY_EXTRA_BUNDLE_ASSET, specificCatalogUpgradeAsset);
        } else {
            // Retrieve the Welcome Offer upgrade screen config
            WelcomeOfferUpgradeScreenHelper.Config welcomeOfferUpgradeScreenConfig = WelcomeOfferUpgradeScreenHelper.displayWelcomeOfferUpgradeScreenConfig(context, userAsset.getId());

            // The welcome offer is only used once the user has already viewed the upgrade screen
            // popup. Otherwise the regular subscription flow below is followed.
            if (welcomeOfferUpgradeScreenConfig != null && UserHelper.hasViewedUpgradeScreenPopup(context)) {
                PurchaseOrderAsset welcomeOfferSubscription = AssetHelper.loadPurchaseOrder(context.getContentResolver(), welcomeOfferUpgradeScreenConfig.purchase_order_id);

                if (welcomeOfferSubscription != null) {
                    navigationItemAsset.setNavigationDestination("internal_upgrade_fragment_subs_preferred");
                    navigationItemAsset.getExtraBundle().putParcelable(KEY_EXTRA_BUNDLE_ASSET, welcomeOfferSubscription);
                    // The resource id becomes the welcome offer's purchase order id, replacing the
                    // id the navigation item came in with.
                    navigationItemAsset.setResourceId(welcomeOfferUpgradeScreenConfig.purchase_order_id);
                }

            } else {
                // Get the user upgrade status
                UserHelper.UpgradeStatus upgradeStatus = UserHelper.getUpgradeStatus(context);
                Debug.v("upgradeStatus: %s", upgradeStatus.status);

                // Attempt to get a preferred Subscription.
                PurchaseOrderAsset preferredSubscriptionAsset = SubscriptionHelper.getPreferredPurchaseOrderAsset(context, userAsset);
                // In this branch KEY_EXTRA_BUNDLE_ASSET is always overwritten with the preferred
                // subscription, even when it is null or the base screen is chosen. Any source
                // asset stored there earlier, for example by showUpgradeScreen, is replaced.
                Debug.v("preferred po: %s", preferredSubscriptionAsset);

                // Go through the regular subscription upgrade screen flow
                if (!UserHelper.UpgradeStatus.Status.NO_UPGRADE_AVAILABLE.equals(upgradeStatus.status) && preferredSubscriptionAsset != null) {
                    // Open the Preferred Subscription for the user.
                    navigationItemAsset.setNavigationDestination("internal_upgrade_fragment_subs_preferred");
                } else {
                    // Open the base subscription upgrade screen
                    // depending on the user and the tiered subscription availability.
                    navigationItemAsset.setNavigationDestination(getNavigationBaseUpgradeFragmentDestination(context, userAsset));
                }

                // Sets the preferred subscription for the user in the bundle.
                navigationItemAsset.getExtraBundle().putParcelable(KEY_EXTRA_BUNDLE_ASSET, preferredSubscriptionAsset);
            }
        }

    }

    /**
     * Displays the upgrade screen.
     * @param context to access database resources.
     */
    public static void showUpgradeScreen(@NonNull Context context) {
        // This overload passes no asset, no source and no extras.
        showUpgradeScreen(context, null, (String) null);
    }

    /**
     * Displays the upgrade screen from the specified {@code context} for the specified {@code baseAsset}.
     *
     * @param context  to access database resources.
     * @param baseAsset if specified, the asset the upgrade screen is opened for.
     * @param sourceType The type of content that the user was on when they initiated the action to
     *                       navigate to the upgrade screen (ex: category, learning module, purchase order, etc...).
     *                       This is used for analytics purposes and is optional, so pass null if not needed.
     * @param sourceId The id of the content that the user was on when they initiated the action to
     *                     navigate to the upgrade screen.
     *                     This is used for analytics purposes and is optional, so pass null if not needed.
     * @param extras   Any extras to be passed to the upgrade screen as part of the
     *                 {@code navigationItemAsset.extraBundle}.
     */
    public static void showUpgradeScreen(@NonNull Context context, @Nullable BaseAsset baseAsset,
                                         @Nullable String sourceType, @Nullable String sourceId,
                                         @Nullable Bundle extras) {
        Debug.v("baseAsset: %s", baseAsset);

        HashMap<String, String> properties = new HashMap<>();

        // Extract the specific purchase order id to pass to the fragment.
        int specificPurchaseOrderId = 0;
        // Only a purchase order supplies the resource id and the analytics property. Any other
        // asset travels only in the extra bundle, and the analytics properties stay empty.
        if (baseAsset instanceof PurchaseOrderAsset) {
            specificPurchaseOrderId = baseAsset.getId();
            properties.put(context.getString(R.string.property_purchase_order_id), String.valueOf(specificPurchaseOrderId));
        }

        // Build a new Navigation Item to open the specific subscription upgrade screen.
        NavigationItemAsset purchaseOrderNavigationItemAsset = new NavigationItemAsset();
        purchaseOrderNavigationItemAsset.setNavigationDestination("upgrade");
        purchaseOrderNavigationItemAsset.setResourceId(specificPurchaseOrderId);

        if (extras != null) {
            // Caller extras are merged first, so the source asset, type and id written below win
            // over the same keys in extras.
            purchaseOrderNavigationItemAsset.getExtraBundle().putAll(extras);
        }

        // showUpgradeScreen casts context to Activity when it calls setFragment, so the context
        // must be an Activity. The analytics event is tracked after that call, whether or not any
        // screen opened.
        purchaseOrderNavigationItemAsset.getExtraBundle().putParcelable(KEY_EXTRA_BUNDLE_ASSET, baseAsset);
        purchaseOrderNavigationItemAsset.getExtraBundle().putString(context.getString(R.string.property_source_type), sourceType);
        purchaseOrderNavigationItemAsset.getExtraBundle().putString(context.getString(R.string.property_source_id), sourceId);

        // Set the new Navigation Item to open the specific subscription upgrade screen.
        setFragment((Activity) context, purchaseOrderNavigationItemAsset);

        // Track an event to analytics that the user has tapped on upgrade.
        Analytics.getInstance().trackEvent(R.string.event_tapped_on_upgrade, properties);
    }

    /**
     * Displays the upgrade screen from the specified {@code context}.
     *
     * @param context   to access database resources.
     * @param sourceType The type of content that the user was on when they initiated the action to
     *                       navigate to the upgrade screen (ex: category, learning module, purchase order, etc...).
     *                       This is used for analytics purposes and is optional, so pass null if not needed.
     * @param sourceId The id of the content that the user was on when they initiated the action to
     *                     navigate to the upgrade screen.
     *                     This is used for analytics purposes and is optional, so pass null if not needed.
     */
    public static void showUpgradeScreen(@NonNull Context context,
                                         @Nullable String sourceType, @Nullable String sourceId) {
        showUpgradeScreen(context, null, sourceType, sourceId, null);
    }

    /**
     * Starts an new activity that is associated with the specified class {@code c}.
     *
     * @param activity            The {@link Activity} instance needed to start the new activity.
     * @param bundle              A {@link Bundle} of properties and assets to pass to the new
     *                            activity.
     * @param navigationItemAsset The {@link NavigationItemAsset} used for the request code and
     *                            todo list updates.
     * @param c                   The {@link Class} instance for the new {@link Activity} instance.
     * @param options             Additional options for how the Activity should be started.
     */
    private static void startActivity(@NonNull Activity activity,
                                      @NonNull Bundle bundle,
                                      @Nullable NavigationItemAsset navigationItemAsset,
                                      @NonNull Class<?> c,
                                      @Nullable ActivityOptions options) {
        Debug.v();

        Intent intent = new Intent(activity, c);
        // The started activity reads its arguments from this single nested bundle, not from
        // top-level extras.
        intent.putExtra(KEY_INTENT_EXTRA, bundle);
        // NEW_TASK combined with CLEAR_TASK clears the existing task, making HomeWidgetActivity
        // its only activity, so back from Home leaves the app.
        if (c == HomeWidgetActivity.class) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        Bundle optionsBundle = (options != null) ? options.toBundle() : null;

        // The request code comes from the navigation item, so a null item, as passed by
        // startHomeActivity, always starts without a result.
        int requestCode = getRequestCode(navigationItemAsset);

        Debug.v("requestCode: %d", requestCode);

        if (requestCode != 0) {
            activity.startActivityForResult(intent, requestCode, optionsBundle);
        } else {
            activity.startActivity(intent, optionsBundle);
        }

        // With a null navigation item, no to-do state is updated.
        if (navigationItemAsset != null) {
            TodoListHelper.updateTodoListItemStatesForTodoItemType(activity,
                    "view_navigation_item", navigationItemAsset.getNavigationDestination(), navigationItemAsset.getResourceId());
        }
    }

    /**
     * Starts an new activity that is associated with the specified class {@code c}.
     *
     * @param activity The {@link Activity} instance needed to start the new activity.
     * @param navigationItemAsset The {@link NavigationItemAsset} to pass to the new activity.
     * @param c The {@link Class} instance for the new {@link Activity} instance.
     * @param options Additional options for how the Activity should be started.
     */
    private static void startActivity(@NonNull Activity activity,
                                      @NonNull NavigationItemAsset navigationItemAsset,
                                      @NonNull Class<?> c,
                                      @Nullable ActivityOptions options) {
        Debug.v();

        // No assets or extras are sent, only the navigation item.
        startActivity(activity, buildIntentBundle(navigationItemAsset, null), navigationItemAsset, c, options);
    }

    /**
     * Starts a new {@link AssetDescriptionActivity} for the given index, with multiple pages.
     *
     * @param context          to get access to {@link AssetDescriptionActivity}.
     * @param assetDescriptions The array of asset descriptions to display in the view pager activity.
     * @param startIndex       The 0-based index of the first asset description to pass on.
     */
    public static void startAssetDescriptionActivity(
            @NonNull Context context,
            @NonNull ArrayList<AssetDescription> assetDescriptions,
            int startIndex) {
        Debug.v();

        // Pass at most 25 asset descriptions, starting at the given index.
        int endIndex = Math.min(startIndex + 25, assetDescriptions.size());
        // Example: with 60 descriptions and a start of 50, items 50 to 59 are passed (10 items).
        // With a start of 10, items 10 to 34 are passed (25 items). startIndex must lie between 0
        // and the size, or subList throws. The copy is needed because subList returns a view and
        // the bundle needs an ArrayList.
        ArrayList<AssetDescription> list = new ArrayList<>(assetDescriptions.subList(startIndex, endIndex));

        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("internal_asset_description");
        // The index is 0 because the copied list starts at startIndex, so the item at startIndex
        // is now at position 0.
        navigationItemAsset.getExtraBundle().putInt("key_index", 0);
        navigationItemAsset.getExtraBundle().putParcelableArrayList("key_asset_descriptions", list);

        // The context must be an Activity, or this cast throws ClassCastException.
        FragmentFactory.startActivity(
                (Activity) context,
                navigationItemAsset,
                AssetDescriptionActivity.class,
                null);
    }

    /**
     * Attempts to start a new Catalog questionnaire activity.
     *
     * @param activity {@link Activity} instance needed for loading fragments.
     * @param catalogPageAsset  The {@link CatalogPageAsset} the questionnaire is shown for.
     * @param analyticsProperties A {@link HashMap} of analytics properties.
     */
    public static void startCatalogQuestionnaireForResults(@NonNull Activity activity,
                                                           @NonNull CatalogPageAsset catalogPageAsset,
                                                           @NonNull HashMap<String, String> analyticsProperties) {
        Debug.v();

        // Create Navigation asset for the questionnaire assets.
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setName(catalogPageAsset.getTitle());
        // This destination gives a non-zero request code in getRequestCode, so the questionnaire
        // starts for a result.
        navigationItemAsset.setNavigationDestination("internal_catalog_questionnaire");
        navigationItemAsset.setResourceId(catalogPageAsset.getQuestionnaireId());
        navigationItemAsset.getExtraBundle().putParcelable(KEY_EXTRA_BUNDLE_ASSET, catalogPageAsset);
        navigationItemAsset.getExtraBundle().putString("key_type", "Catalog");

        // Stored as a Serializable, which a HashMap is.
        navigationItemAsset.getExtraBundle().putSerializable("bundle_extra_analytics_properties", analyticsProperties);

        // Shows the Catalog questionnaire.
        FragmentFactory.startActivity(activity, navigationItemAsset, QuestionnaireCatalogActivity.class, null);
    }

    /**
     * Attempts to start a new deep linked {@link NavigationItemAsset} activity.
     *
     * The navigation items matching the navigation destination and the resource id
     * are loaded from the database to check whether the item is purchased.
     *
     * @param activity {@link Activity} instance needed for loading fragments.
     * @param navigationItemAsset A {@link NavigationItemAsset} used for determining the new
     *                            {@link Fragment} type.
     */
    public static void startDeeplinkNavigationItem(@NonNull Activity activity,
                                                   @NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v(navigationItemAsset);

        // Mark the deep linked item as purchased if one of the matching navigation items is purchased.
        ArrayList<NavigationItemAsset> dbNavigationItemAssetList = AssetHelper.loadNavigationItems(activity, navigationItemAsset.getNavigationDestination(), navigationItemAsset.getResourceId());
        PurchaseOrderHelper.Data purchaseData = PurchaseOrderHelper.getInstance(activity).getPurchaseData();
        for (NavigationItemAsset dbNavigationItemAsset : dbNavigationItemAssetList) {
            // One purchased match among the items with the same destination and resource id marks
            // the deep link as purchased. Later matches are not checked.
            if (purchaseData.purchasedNavigationItemIds.contains(dbNavigationItemAsset.getId())) {
                Debug.v("item is purchased");
                navigationItemAsset.setPurchased(true);
                break;
            }
        }

        // Record the resource id as the source id.
        navigationItemAsset.getExtraBundle().putInt(activity.getString(R.string.property_source_id), navigationItemAsset.getResourceId());

        // Attempt to lookup the data for this resource and attach it to the nav item asset as needed
        switch (navigationItemAsset.getNavigationDestination()) {
            case "flashcard_categories": {
                Debug.v("Flashcard Category");
                // With a category in the extra bundle, the category is reloaded from the database
                // and resumed through the widget helper. The method then returns whether or not
                // the reload succeeded. Without the extra it falls through to setFragment.
                CategoryAsset categoryAsset = navigationItemAsset.getExtraBundle().getParcelable(KEY_EXTRA_BUNDLE_ASSET);
                Debug.v("categoryAsset: %s", categoryAsset);
                if (categoryAsset != null) {
                    categoryAsset = AssetHelper.loadCategory(activity.getContentResolver(), categoryAsset.getId(), false, false);
                    if (categoryAsset != null) {
                        AppWidgetResumeHelper.startFlashcardCategories(activity, navigationItemAsset, categoryAsset, AssetHelper.loadFlashcards(activity, categoryAsset.getId(), true));
                    }
                    return;
                }
                break;
            }

            case "topic": {
                TopicAsset topicAsset = AssetHelper.loadTopicAsset(activity, navigationItemAsset.getResourceId());
                // A topic that cannot be loaded ends the deep link silently.
                if (topicAsset == null) {
                    return;
                }
                break;
            }

            case "quiz":
                // no break b/c we will fall through and use the same as below.

            case "scenario":
                Debug.v("Quiz Category");
                // Quizzes and scenarios are started by QuizUtils and never reach setFragment.
                QuizUtils.checkForQuizStart(activity, navigationItemAsset, navigationItemAsset.getResourceId());
                return;

            // The upgrade deep links only tag their source type here. The upgrade flow itself runs
            // later, inside getNewActivityClass.
            case "purchase_order": {
                navigationItemAsset.getExtraBundle().putString(activity.getString(R.string.property_source_type), activity.getString(R.string.property_upgrade_screen_source_purchase_order_deeplink));
                break;
            }

            case "upgrade_subscription": {
                navigationItemAsset.getExtraBundle().putString(activity.getString(R.string.property_source_type), activity.getString(R.string.property_upgrade_screen_source_subscription_upgrade_deeplink));
                break;
            }

            case "upgrade": {
                navigationItemAsset.getExtraBundle().putString(activity.getString(R.string.property_source_type), activity.getString(R.string.property_upgrade_screen_source_upgrade_deeplink));
                break;
            }
        }

        // Sets the fragment for the deep linked navigation item.
        FragmentFactory.setFragment(activity, navigationItemAsset);
    }

    /**
     * Starts a new instance of {@link HomeWidgetActivity}.
     *
     * @param activity    {@link Activity} instance needed for loading fragments.
     * @param intent      An {@link Intent} instance used for getting a
     *                    {@link NavigationItemAsset} instance.
     * @param loaderResults {@link SplashLoaderResults} instance containing the results of the loader initialization.
     * @param options     Additional options for how the Activity should be started.
     */
    public static void startHomeActivity(
            @NonNull Activity activity,
            @NonNull Intent intent,
            @Nullable SplashLoaderResults loaderResults,
            @Nullable ActivityOptions options) {
        Debug.v();

        NavigationItemAsset navigationItemAsset = Utils.getNavigationItemAssetFromIntent(activity, intent);
        // With no navigation item in the intent, Home opens on "internal_landing". The shortcut
        // event is only tracked when the intent did yield an item.
        if (navigationItemAsset == null) {
            // Set a default navigation item and send it to the activity.
            navigationItemAsset = new NavigationItemAsset();
            navigationItemAsset.setNavigationDestination("internal_landing");
        } else if ("com.qualadex.realestate.shortcuts".equalsIgnoreCase(intent.getAction())) {
            // The shortcut action is compared ignoring case, and the intent data is logged as a
            // string, "null" when absent.
            Debug.v("Opening app shortcut");
            HashMap<String, String> properties = new HashMap<>();
            properties.put(activity.getString(R.string.property_app_shortcut), String.valueOf(intent.getData()));
            Analytics.getInstance().trackEvent(R.string.event_opened_app_shortcut, properties);
        }

        // Build an intent bundle for the given navigation item, along with the loader results.
        Bundle intentBundle = buildIntentBundle(navigationItemAsset, null);
        // loaderResults may be null, and it is stored even then.
        intentBundle.putParcelable("args_splash_loader_results", loaderResults);

        // A null navigation item means no request code and no to-do update, and the
        // HomeWidgetActivity flags clear the task.
        startActivity(activity, intentBundle, null, HomeWidgetActivity.class, options);
    }

    /**
     * Attempts to start a new onboarding questionnaire activity.
     *
     * @param activity {@link Activity} instance needed for loading fragments.
     * @param navigationItemAsset A {@link NavigationItemAsset} used for determining the new
     *                            {@link Fragment} type.
     * @param options             Additional options for how the Activity should be started.
     */
    public static void startOnboardingQuestionnaireForResults(@NonNull Activity activity,
                                                              @NonNull NavigationItemAsset navigationItemAsset,
                                                              @Nullable ActivityOptions options) {
        Debug.v();

        // The request code, and so whether a result is expected, comes from the item's
        // destination, for example "questionnaire".
        FragmentFactory.startActivity(activity, navigationItemAsset, QuestionnaireOnboardingActivity.class, options);
    }

    /**
     * Attempts to start a new {@link SearchActivity}.
     *
     * @param activity {@link Activity} instance needed for loading fragments.
     * @param navigationItemAsset A {@link NavigationItemAsset} used for determining the new
     *                            {@link Fragment} type.
     */
    public static void startSearchActivity(@NonNull Activity activity,
                                           @NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();

        // "bookmarks", "topic_categories" and "topics" arrive here from setFragment, and they
        // always open a new SearchActivity.
        FragmentFactory.startActivity(activity, navigationItemAsset, SearchActivity.class, null);
    }

    /**
     * Opens the appropriate {@link NavigationItemAsset} to display.
     * @param context                   used to access resources.
     * @param navigationItemAsset       the navigation item asset to pass to the fragment actions.
     * @param userAsset                 the user asset.
     * @param specificCatalogUpgradeAsset the specific catalog upgrade asset to pass to the fragment actions.
     */
    private static void startSpecificUpgradeNavigation(@NonNull Activity context,
                                                       @NonNull NavigationItemAsset navigationItemAsset,
                                                       @NonNull UserAsset userAsset,
                                                       @Nullable CatalogPageAsset specificCatalogUpgradeAsset) {
        Debug.v();

        // Must run before setFragment: it rewrites the destination away from "upgrade",
        // "purchase_order" or "upgrade_subscription". If it ran after, setFragment would see the
        // original destination and re-enter the upgrade branch of getNewActivityClass.
        setupNavigationUpgradeFragment(context, navigationItemAsset, userAsset, specificCatalogUpgradeAsset);
        setFragment(context, navigationItemAsset);
    }

    /**
     * Starts a new instance of {@link StartWidgetExpandedActivity}.
     * Used for passing in a new request bundle to the activity.
     *
     * @param activity    {@link Activity} instance needed for loading fragments.
     * @param bundle      Bundle containing request information for displaying the appropriate
     *                    page.
     * @param itemAsset   {@link NavigationItemAsset} clicked by the student.
     * @param options     Additional options for how the Activity should be started.
     */
    public static void startStartWidgetExpandedActivity(
            @NonNull Activity activity,
            @NonNull Bundle bundle,
            @NonNull NavigationItemAsset itemAsset,
            @NonNull ActivityOptions options) {
        // The bundle is passed as given, not built from itemAsset. itemAsset only supplies the
        // request code and the to-do update.
        FragmentFactory.startActivity(activity, bundle, itemAsset, StartWidgetExpandedActivity.class, options);
    }

    /**
     * Attempts to start a new user account activity.
     *
     * @param activity       {@link Activity} instance needed for loading fragments.
     * @param intent     The {@link Intent} whose data and extras are passed to the new
     *                   {@link UserAccountActivity} instance.
     * @param options    Activity options to pass to the new
     *                   {@link UserAccountActivity} instance.
     * @param message  Optional {@link String} message for the user account activity.
     * @param userAction       User action for the user account activity. Determines which screen loads.
     */
    public static void startUserAccountActivityForResults(@NonNull Activity activity,
                                                          @NonNull Intent intent,
                                                          @Nullable ActivityOptions options,
                                                          @Nullable String message,
                                                          int userAction) {
        Debug.v();

        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("user_account");
        // An action of 0 is turned into 106 by getFragment, which opens the user profile.
        navigationItemAsset.getExtraBundle().putInt("key_user_action", userAction);
        navigationItemAsset.getExtraBundle().putString("key_message", message);

        Bundle intentBundle = buildIntentBundle(navigationItemAsset, null);

        Intent replacementIntent = new Intent(activity, UserAccountActivity.class);
        replacementIntent.setData(intent.getData());
        // The original intent's data and extras are copied first. KEY_INTENT_EXTRA is put last, so
        // it replaces any value of the same key from the original intent.
        replacementIntent.putExtras(intent);
        replacementIntent.putExtra(KEY_INTENT_EXTRA, intentBundle);

        // The request code is fixed here, because "user_account" has no entry in getRequestCode.
        activity.startActivityForResult(replacementIntent, 71, options != null ? options.toBundle() : null);
    }
}
