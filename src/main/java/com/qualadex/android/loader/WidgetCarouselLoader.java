package com.qualadex.android.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.MediaHelper;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.model.AttachmentAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.CategoryInfo;
import com.qualadex.android.model.NavigationDestination;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.TopicAsset;
import com.qualadex.android.viewmodel.CustomQuizViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Loads the navigation items of a carousel widget's navigation group, one carousel each, with the
 * carousel's cards under the extra "extra_widget_carousel_cards" that WidgetCarouselCardsAdapter
 * reads.
 */
public class WidgetCarouselLoader extends WidgetLoader {

    public WidgetCarouselLoader(@NonNull Context context, @NonNull NavigationItemAsset navigationItemAsset, int navigationGroupAssetId,
            boolean includeNavItemCounts) {
        super(context, navigationItemAsset, navigationGroupAssetId, includeNavItemCounts);
    }

    @Override
    @Nullable
    public Data loadInBackground() {
        Data data = super.loadInBackground();
        if (data != null && data.refreshViews) {
            for (NavigationItemAsset navigationItemAsset : data.navigationItemAssets) {
                navigationItemAsset.getExtraBundle().putParcelableArrayList("extra_widget_carousel_cards", loadCards(navigationItemAsset));
            }
        }
        return data;
    }

    /**
     * The carousel's cards: for "topics" the topics of the category type the carousel's item
     * names (its resource id), for "attachments" its playable media, each carrying its asset; for
     * other carousels one card per top-level category of that category type, each carrying its
     * category. A bought category opens its questions ("flashcards" or "terminology" with its
     * category id) or the carousel's own screen. A card not bought opens the upgrade screen. A
     * custom quiz carousel's cards are the user's quizzes.
     */
    @NonNull
    private ArrayList<NavigationItemAsset> loadCards(@NonNull NavigationItemAsset carousel) {
        Context context = getContext();
        String destination = carousel.getNavigationDestination();
        if (NavigationDestination.isUserQuiz(destination)) {
            return loadUserQuizCards(carousel);
        }
        ArrayList<NavigationItemAsset> cards = new ArrayList<>();
        List<Integer> categoryTypeIds = Collections.singletonList(carousel.getResourceId());
        if ("topics".equals(destination)) {
            // The topics the carousel's own screen lists.
            for (TopicAsset topic : AssetHelper.searchTopics(context, categoryTypeIds, 0, "")) {
                cards.add(createCard(carousel, topic, topic.getId(), "topic", topic.getTitle()));
            }
        } else if ("attachments".equals(destination)) {
            for (AttachmentAsset attachment : AssetHelper.loadAttachmentsForCategoryTypeId(context, carousel.getResourceId())) {
                if (MediaHelper.isCategoriesSupportedMediaType(attachment.getContentContentType())) {
                    cards.add(createCard(carousel, attachment, attachment.getId(), "attachment", attachment.getName()));
                }
            }
        } else {
            for (CategoryInfo categoryInfo : AssetHelper.loadCategories(context, categoryTypeIds, "0", null, false, false, false)) {
                NavigationItemAsset card = createCard(carousel, categoryInfo, carousel.getResourceId(), destination, categoryInfo.getName());
                if (categoryInfo.isPurchased() && (NavigationDestination.isPlainPracticeQuestion(destination)
                        || NavigationDestination.isTerminology(destination))) {
                    card.setNavigationDestination(NavigationDestination.isTerminology(destination) ? "terminology" : "flashcards");
                    card.getExtraBundle().putIntArray("extra_widget_carousel_category_ids", new int[]{categoryInfo.getId()});
                }
                cards.add(card);
            }
        }
        Debug.v("carousel: %s, cards: %d", carousel.getName(), cards.size());
        return cards;
    }

    /**
     * A card of the carousel for the asset, opening the destination, or the upgrade screen when
     * the asset is not bought.
     */
    @NonNull
    private NavigationItemAsset createCard(@NonNull NavigationItemAsset carousel, @NonNull BaseAsset asset, int resourceId,
            @NonNull String destination, @Nullable String name) {
        NavigationItemAsset card = new NavigationItemAsset(resourceId, destination);
        card.setName(name);
        card.setPurchased(asset.isPurchased());
        card.getExtraBundle().putParcelable(FragmentFactory.KEY_EXTRA_BUNDLE_ASSET, asset);
        Utils.copyDashboardNameBundleExtra(carousel, card);
        if (!asset.isPurchased()) {
            card.setNavigationDestination("upgrade");
            card.getExtraBundle().putString(getContext().getString(R.string.property_destination_type), carousel.getNavigationDestination());
        }
        return card;
    }

    /**
     * One card per quiz of the signed-in user, as the user's quiz list (CustomQuizListFragment)
     * shows and opens it; a quiz that needs an upgrade is locked.
     */
    @NonNull
    private ArrayList<NavigationItemAsset> loadUserQuizCards(@NonNull NavigationItemAsset carousel) {
        CustomQuizViewModel.RepositoryImpl repository = new CustomQuizViewModel.RepositoryImpl();
        repository.setSourceNavigationItemAsset(carousel);
        ArrayList<NavigationItemAsset> cards;
        try {
            cards = ((CustomQuizViewModel.Data) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> repository.getData(getContext(), continuation))).getQuizNavItems();
        } catch (InterruptedException e) {
            return new ArrayList<>();
        }
        for (NavigationItemAsset card : cards) {
            card.setPurchased(!"upgrade".equals(card.getNavigationDestination()));
        }
        Debug.v("carousel: %s, quizzes: %d", carousel.getName(), cards.size());
        return cards;
    }
}
