/*
 * Shows a list of categories, with section titles between them, and starts the matching content
 * when a row is tapped. The kind of content comes from the navigation item's destination:
 * flashcards or terminology, quizzes or scenarios, attachments, or learning modules. That
 * destination also picks how each row's status text and progress meter are drawn, and the shared
 * filter state picks which counts and which flashcards are used. Data arrives through
 * setCategoryInfo. A row tap either opens a subcategory list, starts content for the purchased
 * categories under that row, or shows an upgrade screen.
 */
package com.qualadex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.QuizUtils;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.activity.BaseActivity;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.fragment.CategoriesFragment;
import com.qualadex.android.fragment.CategoriesHeaderFragment;
import com.qualadex.android.model.CategoriesSection;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.CategoryInfoHolder;
import com.qualadex.android.model.CategoryTypeAsset;
import com.qualadex.android.model.FilterState;
import com.qualadex.android.model.FlashcardAsset;
import com.qualadex.android.model.FlashcardStatus;
import com.qualadex.android.model.LearningModuleAsset;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.ParentCategoryInfo;
import com.qualadex.android.model.ProgressMeterData;
import com.qualadex.android.ui.ProgressMeter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CategoriesItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view type values are the same numbers that getItemViewType returns and that
     * onCreateViewHolder switches on, so they must be changed together.
     */
    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_CATEGORY_SECTION = 1;
    static final int TYPE_HEADER = 2;
    /**
     * Each array holds the red, yellow and green counts last drawn at that position, in that
     * order, and fillBar reads and writes it.
     */
    private final SparseArray<int[]> mProgressCounts = new SparseArray<>();// Itemposition, bar counts
    /**
     * Starts as an empty holder so the adapter has one before setCategoryInfo supplies real data.
     */
    CategoryInfoHolder mCategoryInfoHolder = new CategoryInfoHolder();
    Context mContext;
    /**
     * Its state (ALL, RED, YELLOW, GREEN, SAVED) decides which counts each row shows and which
     * flashcards loadFlashcards queries.
     */
    FilterState mFilterState;
    private final FragmentManager mFragmentManager;
    LayoutInflater mLayoutInflater;
    /**
     * Filled by setupNames, either from the category type or from a fallback chosen by
     * destination, and used in every status line.
     */
    String mNamePlural;
    String mNameSingular;
    NavigationItemAsset mNavigationItemAsset;

    /**
     * The fields are assigned before setupNames because that method reads mNavigationItemAsset and
     * mContext.
     */
    public CategoriesItemAdapter(@NonNull Context context, @NonNull FragmentManager fragmentManager, @NonNull NavigationItemAsset navigationItemAsset, FilterState filterState) {
        Debug.v();
        this.mContext = context;
        this.mFragmentManager = fragmentManager;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mNavigationItemAsset = navigationItemAsset;
        this.mFilterState = filterState;
        setupNames(context, navigationItemAsset.getResourceId());
    }

    /**
     * First replays the counts last drawn at this position with the false flag, or clears the
     * meter if nothing was recorded. Then it draws the new counts with the true flag and stores
     * them, so the next bind at this position starts from these values.
     */
    private void fillBar(@NonNull ProgressMeter progressMeter, int position, int total, int red, int yellow, int green) {
        int[] previousCounts = this.mProgressCounts.get(position);
        if (previousCounts == null) {
            progressMeter.clearProgressBar();
        } else {
            progressMeter.updateProgressBar(false, total, previousCounts[0], previousCounts[1], previousCounts[2]);
        }
        progressMeter.updateProgressBar(true, total, red, yellow, green);
        this.mProgressCounts.put(position, new int[]{red, yellow, green});
    }

    /**
     * Returns this category if it is purchased, then the purchased parts of its subtree. The list
     * overload only descends into purchased subcategories, so an unpurchased subcategory and
     * everything under it are skipped.
     */
    private ArrayList<CategoryAsset> getCategoriesToStart(@NonNull CategoryInfo categoryInfo) {
        ArrayList<CategoryAsset> arrayList = new ArrayList<>();
        if (categoryInfo.isPurchased()) {
            arrayList.add(categoryInfo);
        }
        arrayList.addAll(getCategoriesToStart(categoryInfo.subcategoryInfos));
        return arrayList;
    }

    private void onCategoryLockClick(CategoryInfo categoryInfo, View view) {
        showUpgradeScreen(categoryInfo);
    }

    /**
     * Builds a "categories.id IN(...)" selection from the category ids and appends the matching
     * flashcards to the given list. The filter state picks the status or saved-card query.
     */
    private void loadFlashcards(@NonNull ArrayList<CategoryAsset> arrayList, @NonNull ArrayList<FlashcardAsset> flashcards) {
        Debug.v();
        int size = arrayList.size();
        // Load in chunks of at most 70 categories per query
        if (size > 70) {
            loadFlashcards(new ArrayList<>(arrayList.subList(70, size)), flashcards);
            arrayList = new ArrayList<>(arrayList.subList(0, 70));
            size = arrayList.size();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("categories.id");
        sb.append(" IN(");
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(arrayList.get(i).getId());
        }
        sb.append(")");
        String categorySelection = sb.toString();
        Debug.v("categorySelection: %s", categorySelection);
        // ALL queries with the unanswered status id and the true flag. The colour filters pass
        // their own status id with false. SAVED uses a separate saved-card query, and any other
        // state adds nothing.
        switch (this.mFilterState.state) {
            case ALL:
                flashcards.addAll(AssetHelper.loadFlashcardsForCategoryWithFlashcardStatusId(this.mContext, categorySelection, 0, FlashcardStatus.getInstance(this.mContext).unanswered, true));
                return;
            case RED:
                flashcards.addAll(AssetHelper.loadFlashcardsForCategoryWithFlashcardStatusId(this.mContext, categorySelection, 0, FlashcardStatus.getInstance(this.mContext).red, false));
                return;
            case YELLOW:
                flashcards.addAll(AssetHelper.loadFlashcardsForCategoryWithFlashcardStatusId(this.mContext, categorySelection, 0, FlashcardStatus.getInstance(this.mContext).yellow, false));
                return;
            case GREEN:
                flashcards.addAll(AssetHelper.loadFlashcardsForCategoryWithFlashcardStatusId(this.mContext, categorySelection, 0, FlashcardStatus.getInstance(this.mContext).green, false));
                return;
            case SAVED:
                flashcards.addAll(AssetHelper.loadFlashcardsForCategoryWithSavedStatusId(this.mContext.getContentResolver(), categorySelection, 0));
                return;
            default:
                return;
        }
    }

    /**
     * Used for destinations that are neither questions nor quizzes. It hides the meter and shows
     * purchased against total unanswered counts.
     */
    private void setupAsDefault(@NonNull CategoryItemHolder categoryItemHolder, @NonNull CategoryInfo categoryInfo, int i) {
        Debug.v(i);
        categoryItemHolder.progressBar.setVisibility(View.GONE);
        categoryItemHolder.categoryStatus.setText(Utils.getStatusText(this.mContext, this.mNameSingular, this.mNamePlural, categoryInfo.unansweredPurchased, categoryInfo.unansweredTotal));
    }

    /**
     * The status text uses counts for the current filter, but the meter total is always unanswered
     * + red + yellow + green. For example, with unanswered 10, red 2, yellow 3 and green 5 under
     * RED, the text uses redPurchased of 2, and the bar gets total 20 with red 2 and the other
     * colours 0.
     */
    private void setupAsQuestions(@NonNull CategoryItemHolder categoryItemHolder, @NonNull CategoryInfo categoryInfo, int i) {
        int red;
        int yellow;
        int green;
        Debug.v("state: %s, position: %d, categoryInfo: %s", this.mFilterState.state, i, categoryInfo);
        int total = categoryInfo.unansweredTotal;
        int purchased = categoryInfo.unansweredPurchased;
        switch (this.mFilterState.state) {
            case ALL:
                red = categoryInfo.red;
                yellow = categoryInfo.yellow;
                green = categoryInfo.green;
                break;
            case RED:
                total = categoryInfo.red;
                purchased = categoryInfo.redPurchased;
                red = total;
                yellow = 0;
                green = 0;
                break;
            case YELLOW:
                total = categoryInfo.yellow;
                purchased = categoryInfo.yellowPurchased;
                yellow = total;
                red = 0;
                green = 0;
                break;
            case GREEN:
                total = categoryInfo.green;
                purchased = categoryInfo.greenPurchased;
                green = total;
                red = 0;
                yellow = 0;
                break;
            // SAVED keeps all three colours, but only the saved cards' share of each.
            case SAVED:
                total = categoryInfo.saved;
                purchased = categoryInfo.savedPurchased;
                red = categoryInfo.savedRed;
                yellow = categoryInfo.savedYellow;
                green = categoryInfo.savedGreen;
                break;
            default:
                red = 0;
                yellow = 0;
                green = 0;
                break;
        }
        categoryItemHolder.categoryStatus.setText(Utils.getStatusText(this.mContext, this.mNameSingular, this.mNamePlural, purchased, total));
        // The position is the index into the category list, so fillBar's remembered counts stay
        // tied to the same row across rebinds.
        fillBar(categoryItemHolder.progressBar, i, categoryInfo.unansweredTotal + categoryInfo.red + categoryInfo.yellow + categoryInfo.green, red, yellow, green);
    }

    /**
     * A leaf category that holds exactly one quiz shows that quiz's own state, score and time. Any
     * other category shows free against total quiz counts.
     */
    private void setupAsQuiz(@NonNull CategoryItemHolder categoryItemHolder, @NonNull CategoryInfo categoryInfo, int i) {
        Debug.v("position: %d, info: %s", i, categoryInfo);
        categoryItemHolder.progressBar.setVisibility(View.GONE);
        int quizTotal = categoryInfo.quizTotal;
        int quizFreeTotal = categoryInfo.quizFreeTotal;
        Debug.v("total: %d, available: %d", quizTotal, quizFreeTotal);
        if (quizTotal == 1 && categoryInfo.subcategoryInfos.size() == 0) {
            categoryItemHolder.categoryStatus.setText(QuizUtils.getQuizStatusText(this.mContext, categoryInfo.category_state_status_id, categoryInfo.category_state_number, categoryInfo.unansweredTotal + categoryInfo.red + categoryInfo.yellow + categoryInfo.green, categoryInfo.correct, categoryInfo.time));
        } else {
            categoryItemHolder.categoryStatus.setText(Utils.getStatusText(this.mContext, this.mNameSingular, this.mNamePlural, quizFreeTotal, quizTotal));
        }
    }

    /**
     * The lock is hidden for purchased categories. Otherwise it is shown, and tapping it opens the
     * upgrade screen for this category.
     */
    private void setupCategoryLock(@NonNull CategoryItemHolder categoryItemHolder, @NonNull CategoryInfo categoryInfo) {
        if (categoryInfo.isPurchased()) {
            categoryItemHolder.lock.setVisibility(View.GONE);
            return;
        }
        categoryItemHolder.lock.setVisibility(View.VISIBLE);
        categoryItemHolder.lock.setOnClickListener(view -> onCategoryLockClick(categoryInfo, view));
    }

    /**
     * The argument is the navigation item's resource id, used to look up a category type. If no
     * type is found, or either name is empty, both names fall back to generic strings picked by
     * destination, so they are never left empty.
     */
    private void setupNames(@NonNull Context context, int i) {
        Debug.v();
        CategoryTypeAsset loadCategoryType = AssetHelper.loadCategoryType(context.getContentResolver(), i);

        if (loadCategoryType != null) {
            this.mNameSingular = loadCategoryType.getDisplayNameSingular();
            this.mNamePlural = loadCategoryType.getDisplayNamePlural();
        }
        if (TextUtils.isEmpty(this.mNameSingular) || TextUtils.isEmpty(this.mNamePlural)) {
            String navigationDestination = this.mNavigationItemAsset.getNavigationDestination();
            if (NavigationDestination.isQuiz(navigationDestination) || NavigationDestination.isUserQuiz(navigationDestination) || NavigationDestination.isScenario(navigationDestination)) {
                this.mNameSingular = this.mContext.getString(R.string.quiz);
                this.mNamePlural = this.mContext.getString(R.string.quizzes);
            } else if (NavigationDestination.isFlashcard(navigationDestination) || NavigationDestination.isTerminology(navigationDestination)) {
                this.mNameSingular = this.mContext.getString(R.string.question);
                this.mNamePlural = this.mContext.getString(R.string.questions);
            } else if (NavigationDestination.isLearningModule(navigationDestination)) {
                this.mNameSingular = this.mContext.getString(R.string.learning_module);
                this.mNamePlural = this.mContext.getString(R.string.learning_modules);
            } else {
                this.mNameSingular = this.mContext.getString(R.string.item);
                this.mNamePlural = this.mContext.getString(R.string.items);
            }
        }
        Debug.v("CategoryType NameSingular: %s, NamePlural: %s", this.mNameSingular, this.mNamePlural);
    }

    /**
     * Picks the row layout by destination, in the same order of checks as startContent. The lock
     * is set up last for every kind of row.
     */
    private void setupView(@NonNull CategoryItemHolder categoryItemHolder, @NonNull CategoryInfo categoryInfo, int i) {
        Debug.v();
        String navigationDestination = this.mNavigationItemAsset.getNavigationDestination();
        if (NavigationDestination.isFlashcard(navigationDestination) || NavigationDestination.isTerminology(navigationDestination)) {
            setupAsQuestions(categoryItemHolder, categoryInfo, i);
        } else if (NavigationDestination.isQuiz(navigationDestination) || NavigationDestination.isUserQuiz(navigationDestination) || NavigationDestination.isScenario(navigationDestination)) {
            setupAsQuiz(categoryItemHolder, categoryInfo, i);
        } else {
            setupAsDefault(categoryItemHolder, categoryInfo, i);
        }
        setupCategoryLock(categoryItemHolder, categoryInfo);
    }

    /**
     * Only plain practice-question destinations add the preferred-offer extras. The item count
     * sent is the category's unanswered + red + yellow + green total.
     */
    private void showUpgradeScreen(@NonNull CategoryInfo categoryInfo) {
        Bundle bundle = new Bundle();
        if (NavigationDestination.isPlainPracticeQuestion(this.mNavigationItemAsset.getNavigationDestination())) {
            bundle.putInt("key_extra_preferred_po_config_res", R.string.preferred_po_via_question_category);
            bundle.putInt("key_extra_preferred_po_config_category_item_count", categoryInfo.unansweredTotal + categoryInfo.red + categoryInfo.yellow + categoryInfo.green);
            bundle.putString("key_extra_preferred_po_config_category_name", categoryInfo.getName());
        }
        FragmentFactory.showUpgradeScreen(this.mContext, categoryInfo, this.mContext.getString(R.string.property_upgrade_screen_source_locked_category), String.valueOf(categoryInfo.getId()), bundle);
    }

    /**
     * Builds a fresh navigation item for the attachments screen and passes it the ids of all given
     * categories. The context must be an Activity for the cast below.
     */
    private void startAttachments(@NonNull ArrayList<CategoryAsset> arrayList, @NonNull CategoryInfo categoryInfo) {
        Debug.v();
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setName(categoryInfo.getName());
        navigationItemAsset.setNavigationDestination("attachments");
        int size = arrayList.size();
        int[] categoryIds = new int[size];
        for (int i = 0; i < size; i++) {
            categoryIds[i] = arrayList.get(i).getId();
        }
        navigationItemAsset.getExtraBundle().putIntArray("extra_attachments_category_ids", categoryIds);
        FragmentFactory.setFragment((Activity) this.mContext, navigationItemAsset);
    }

    /**
     * An empty list returns at once. This also keeps loadFlashcards from building an empty IN()
     * clause.
     */
    private void startFlashcards(@NonNull ArrayList<CategoryAsset> arrayList, @NonNull CategoryInfo categoryInfo) {
        int[] counts;
        Debug.v("filter: %s, categories: %s, categoryInfo: %s", this.mFilterState.state, arrayList.size(), categoryInfo);
        if (arrayList.size() == 0) {
            Debug.v("No categories selected");
            return;
        }
        ArrayList<FlashcardAsset> flashcards = new ArrayList<>();
        FlashcardStatus instance = FlashcardStatus.getInstance(this.mContext);
        int statusId = instance.unanswered;
        boolean includesUnanswered = false;
        int green;
        int yellow;
        int red;
        // counts is ordered green, yellow, red, which is the reverse of the order fillBar stores.
        // ALL is the only case that sets includesUnanswered. SAVED keeps the unanswered status id
        // but passes the saved colour counts.
        switch (this.mFilterState.state) {
            case ALL:
                includesUnanswered = true;
                statusId = instance.unanswered;
                counts = new int[]{categoryInfo.green, categoryInfo.yellow, categoryInfo.red};
                break;
            case RED:
                statusId = instance.red;
                counts = new int[]{0, 0, categoryInfo.red};
                break;
            case YELLOW:
                statusId = instance.yellow;
                counts = new int[]{0, categoryInfo.yellow, 0};
                break;
            case GREEN:
                statusId = instance.green;
                counts = new int[]{categoryInfo.green, 0, 0};
                break;
            case SAVED:
                counts = new int[]{categoryInfo.savedGreen, categoryInfo.savedYellow, categoryInfo.savedRed};
                break;
            default:
                counts = new int[]{0, 0, 0};
                break;
        }
        green = counts[0];
        yellow = counts[1];
        red = counts[2];
        loadFlashcards(arrayList, flashcards);
        // Cards are shuffled before the viewer starts. The card count passed to ProgressMeterData
        // is the size after shuffling.
        if (flashcards.size() > 0) {
            ArrayList<FlashcardAsset> randomizeFlashcards = Utils.randomizeFlashcards(this.mContext, flashcards);
            int size = randomizeFlashcards.size();
            ProgressMeterData progressMeterData = new ProgressMeterData(this.mContext, size, green, yellow, red, includesUnanswered, statusId);
            Debug.v("cards: %d, progressMeterData: %s", size, progressMeterData);
            Debug.v("Starting viewpager");
            FragmentFactory.setFragment((Activity) this.mContext, this.mNavigationItemAsset, randomizeFlashcards, progressMeterData);
            return;
        }
        // When nothing matches the filter, a snackbar says so instead of opening an empty viewer.
        // This needs the context to be a BaseActivity.
        CoordinatorLayout coordinatorLayout = ((BaseActivity) this.mContext).getCoordinatorLayout();
        if (coordinatorLayout != null) {
            Snackbar.make(coordinatorLayout, this.mContext.getString(R.string.must_select_category_know_somewhatknow_dontknow), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * When there is exactly one category and it has exactly one module, that module opens
     * directly. In every other case a module list opens, filtered by all the given category ids.
     */
    private void startLearningModules(@NonNull ArrayList<CategoryAsset> categoryInfo) {
        int i;
        Debug.v();
        NavigationItemAsset asset = new NavigationItemAsset();
        if(categoryInfo.size() == 1) {
            ArrayList<LearningModuleAsset> assets = AssetHelper.loadLearningModuleAssets(mContext.getContentResolver(), 0, new int[]{categoryInfo.get(0).getId()});
            if(assets.size() == 1) {
                asset.setNavigationDestination("learning_module");
                asset.setResourceId(assets.get(0).getId());
                FragmentFactory.setFragment((Activity) this.mContext, asset);
                return;
            }
        }
        int size = categoryInfo.size();
        int[] categoryIds = new int[size];
        for(i = 0; i < size; i++) {
            categoryIds[i] = categoryInfo.get(i).getId();
        }
        asset.setNavigationDestination("learning_modules");
        asset.getExtraBundle().putIntArray("extra_learning_modules_category_ids", categoryIds);
        FragmentFactory.setFragment((Activity) this.mContext, asset);
    }

    /**
     * Only a list of exactly one category starts anything. Several categories, or none, leave the
     * screen unchanged.
     */
    private void startQuiz(@NonNull ArrayList<CategoryAsset> categoryInfos) {
        Debug.v();
        if (categoryInfos.size() == 1) {
            CategoryAsset categoryAsset = categoryInfos.get(0);
            NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
            navigationItemAsset.setNavigationDestination(this.mNavigationItemAsset.getNavigationDestination());
            navigationItemAsset.setName(categoryAsset.getName());
            navigationItemAsset.setResourceId(categoryAsset.getId());
            // The new item copies the current destination and the dashboard-name extra, but takes
            // the category's own name and id.
            Utils.copyDashboardNameBundleExtra(this.mNavigationItemAsset, navigationItemAsset);
            QuizUtils.checkForQuizStart(this.mContext, navigationItemAsset, categoryAsset.getId());
        }
    }

    /**
     * Opens a nested category list. It copies the current navigation item and adds the subcategory
     * id as an extra. Question and quiz destinations get the header fragment with the current
     * filter state, attachments get the plain fragment with false, and learning modules get it
     * with true.
     */
    private void startSubcategoryInstance(@NonNull CategoryInfo subcategoryInfo) {
        Debug.v();
        String navigationDestination = this.mNavigationItemAsset.getNavigationDestination();
        Debug.v(navigationDestination);
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset(this.mNavigationItemAsset);
        navigationItemAsset.getExtraBundle().putInt("extra_categories_category_id", subcategoryInfo.getId());
        navigationItemAsset.setName(subcategoryInfo.getName());
        CategoriesFragment categoriesFragment = null;
        if (NavigationDestination.isFlashcard(navigationDestination) || NavigationDestination.isTerminology(navigationDestination) || NavigationDestination.isQuiz(navigationDestination) || NavigationDestination.isUserQuiz(navigationDestination) || NavigationDestination.isScenario(navigationDestination)) {
            categoriesFragment = CategoriesHeaderFragment.newInstance(navigationItemAsset, this.mFilterState, subcategoryInfo.getName(), false);
        } else if (NavigationDestination.isAttachment(navigationDestination)) {
            categoriesFragment = CategoriesFragment.newInstance(navigationItemAsset, subcategoryInfo.getName(), false);
        } else if (NavigationDestination.isLearningModule(navigationDestination)) {
            categoriesFragment = CategoriesFragment.newInstance(navigationItemAsset, subcategoryInfo.getName(), true);
        }
        FragmentFactory.commitFragment(this.mFragmentManager, categoriesFragment);
    }

    /**
     * Only flashcard and terminology destinations have a viewed-category event. Zero marks every
     * other destination, and for those nothing is sent.
     */
    private void trackViewedCategoryEvent(@NonNull CategoryInfo categoryInfo) {
        int i;
        String navigationDestination = this.mNavigationItemAsset.getNavigationDestination();
        if (NavigationDestination.isFlashcard(navigationDestination)) {
            i = R.string.event_viewed_question_category;
        } else {
            i = NavigationDestination.isTerminology(navigationDestination) ? R.string.event_viewed_terminology_category : 0;
        }
        if (i > 0) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(this.mContext.getString(R.string.property_category_id), String.valueOf(categoryInfo.getId()));
            hashMap.put(this.mContext.getString(R.string.property_category_name), String.valueOf(categoryInfo.getName()));
            Analytics.getInstance().trackEvent(i, hashMap);
        }
    }

    /**
     * Keeps only purchased entries and collects each one's own purchased subtree through the
     * single-category overload.
     */
    ArrayList<CategoryAsset> getCategoriesToStart(@NonNull ArrayList<CategoryInfo> arrayList) {
        ArrayList<CategoryAsset> categories = new ArrayList<>();
        Iterator<CategoryInfo> it = arrayList.iterator();

        while(it.hasNext()) {
            CategoryInfo categoryInfo = it.next();
            if(categoryInfo.isPurchased()) {
                categories.addAll(this.getCategoriesToStart(categoryInfo));
            }
        }
        return categories;
    }

    @Override
    public int getItemCount() {
        return mCategoryInfoHolder.categoryInfoList.size();
    }

    /**
     * Returns 1 for section entries and 0 for any other entry. This adapter never returns the
     * header type 2.
     */
    @Override
    public int getItemViewType(int i) {
        return this.mCategoryInfoHolder.categoryInfoList.get(i) instanceof CategoriesSection ? 1 : 0;
    }

    /**
     * Both holders subtract one from their bound position when this returns true.
     */
    boolean hasHeader() {
        return false;
    }

    /**
     * Every holder built for types 0 and 1 implements ViewHolderBinder, so binding is left to the
     * holder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((ViewHolderBinder) viewHolder).bind();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate;
        switch (viewType) {
            case 1:
                inflate = this.mLayoutInflater.inflate(R.layout.category_row_section, parent, false);
                return new CategorySectionHolder(inflate);
            case 2:
            default:
                // Header and unknown types get a holder around an empty View.
                return new RecyclerView.ViewHolder(new View(this.mContext)) {
                };
            case 0:
                inflate = this.mLayoutInflater.inflate(R.layout.category_row, parent, false);
                return new CategoryItemHolder(inflate);
        }
    }

    /**
     * Replaces the whole list and asks for a full rebind. Remembered progress counts stay keyed by
     * position.
     */
    public void setCategoryInfo(CategoryInfoHolder categoryInfoHolder) {
        this.mCategoryInfoHolder = categoryInfoHolder;

        notifyDataSetChanged();
    }

    /**
     * The destination decides which start method runs. A destination that matches none of these
     * checks does nothing.
     */
    void startContent(@NonNull ArrayList<CategoryAsset> categories, @NonNull CategoryInfo categoryInfo) {
        Debug.v();
        String navigationDestination = this.mNavigationItemAsset.getNavigationDestination();
        if (NavigationDestination.isFlashcard(navigationDestination) || NavigationDestination.isTerminology(navigationDestination)) {
            startFlashcards(categories, categoryInfo);
        } else if (NavigationDestination.isQuiz(navigationDestination) || NavigationDestination.isUserQuiz(navigationDestination) || NavigationDestination.isScenario(navigationDestination)) {
            startQuiz(categories);
        } else if (NavigationDestination.isAttachment(navigationDestination)) {
            startAttachments(categories, categoryInfo);
        } else if (NavigationDestination.isLearningModule(navigationDestination)) {
            startLearningModules(categories);
        }
    }

    /**
     * Holds one category row: title, status text, lock icon and progress meter, all looked up from
     * category_row.
     */
    private class CategoryItemHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
        TextView categoryStatus;
        TextView categoryTitle;
        ImageView lock;
        ProgressMeter progressBar;

        CategoryItemHolder(View view) {
            super(view);
            this.categoryTitle = view.findViewById(R.id.category);
            this.categoryStatus = view.findViewById(R.id.status);
            this.lock = view.findViewById(R.id.btn_lock);
            this.progressBar = view.findViewById(R.id.bar);
        }

        /**
         * A category with subcategories opens the nested list, unless it is a ParentCategoryInfo.
         * A ParentCategoryInfo, or a category without subcategories, starts its purchased content,
         * or shows the upgrade screen if it is not purchased. The viewed event is tracked in every
         * case.
         */
        private void onItemClick(CategoryInfo categoryInfo, View view) {
            Debug.v();
            if (!(categoryInfo instanceof ParentCategoryInfo) && categoryInfo.subcategoryInfos.size() != 0) {
                CategoriesItemAdapter.this.startSubcategoryInstance(categoryInfo);
            } else if (categoryInfo.isPurchased()) {
                CategoriesItemAdapter categoriesItemAdapter = CategoriesItemAdapter.this;
                categoriesItemAdapter.startContent(categoriesItemAdapter.getCategoriesToStart(categoryInfo), categoryInfo);
            } else {
                CategoriesItemAdapter.this.showUpgradeScreen(categoryInfo);
            }
            CategoriesItemAdapter.this.trackViewedCategoryEvent(categoryInfo);
        }

        @Override
        public void bind() {
            // Removes the header offset so the position indexes categoryInfoList directly.
            int adapterPosition = getBindingAdapterPosition() - (CategoriesItemAdapter.this.hasHeader() ? 1 : 0);
            CategoryInfo categoryInfo = CategoriesItemAdapter.this.mCategoryInfoHolder.categoryInfoList.get(adapterPosition);
            StringBuilder sb = new StringBuilder();
            // A ParentCategoryInfo row is titled with the "all" string before the name, so it
            // stands for the parent's whole content.
            if (categoryInfo instanceof ParentCategoryInfo) {
                sb.append(CategoriesItemAdapter.this.mContext.getString(R.string.all)).append(" ");
            }
            sb.append(categoryInfo.getName());
            String title = sb.toString();
            Debug.v("title: %s", title);
            CategoriesItemAdapter.this.setupView(this, categoryInfo, adapterPosition);
            this.itemView.setContentDescription(title);
            this.categoryTitle.setText(title);
            this.categoryTitle.setContentDescription(title);
            // The lock's spoken description is set only when a purchase order exists. Otherwise it
            // keeps its earlier value.
            if (categoryInfo.getPurchaseOrder() != null) {
                this.lock.setContentDescription(categoryInfo.getPurchaseOrder().getName());
            }
            // The listener captures this bind's categoryInfo, so each rebind must replace it to
            // keep taps matched to the row's current entry.
            this.itemView.setOnClickListener(view -> onItemClick(categoryInfo, view));
        }
    }

    /**
     * Holds a section title row. getItemViewType creates it only for CategoriesSection entries,
     * which makes the cast in bind hold.
     */
    private class CategorySectionHolder extends RecyclerView.ViewHolder implements ViewHolderBinder {
        TextView sectionName;

        CategorySectionHolder(View view) {
            super(view);
            // The section view is disabled so title rows are not treated as tappable.
            view.setEnabled(false);
            this.sectionName = view.findViewById(R.id.section);
        }

        @Override
        public void bind() {
            int adapterPosition = getBindingAdapterPosition() - (CategoriesItemAdapter.this.hasHeader() ? 1 : 0);
            String title = ((CategoriesSection) CategoriesItemAdapter.this.mCategoryInfoHolder.categoryInfoList.get(adapterPosition)).title;
            this.itemView.setContentDescription(title);
            this.sectionName.setText(title);
            this.sectionName.setContentDescription(title);
        }
    }
}
