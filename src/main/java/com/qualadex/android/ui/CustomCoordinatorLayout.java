/*
 * Extends CoordinatorLayout into a host for bottom actions. setupMenu inflates the layout for the
 * chosen menu type. It places navigation items in a bottom bar or in an overflow card over a
 * dimming overlay, and it wires the FAB, primary, secondary and asset-tray buttons.
 * setSyncableAsset then supplies the current asset. From it, bookmark state, note state and the
 * tray's associated items are loaded through AssetHelper, and syncUi binds optional indicator
 * views that mirror that state. The tray's open or closed state lives in its view tag; it animates
 * between two dimension heights and can be dragged or flung to full height. User actions go to the
 * ViewActions given to setupMenu, and an inner ScrollBehavior hides and shows the menu on vertical
 * nested scrolls.
 */
package com.qualadex.android.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.qualadex.android.AssetHelper;
import com.qualadex.android.Debug;
import com.qualadex.android.FragmentFactory;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.analytics.Analytics;
import com.qualadex.android.dialog.NoteDialogFragment;
import com.qualadex.android.model.AnnotationAsset;
import com.qualadex.android.model.App;
import com.qualadex.android.model.AssetAssociable;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.BookmarkState;
import com.qualadex.android.model.CategoryAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.NoteState;
import com.qualadex.android.model.Syncable;
import com.qualadex.android.model.TopicAsset;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Menu views are created lazily by setupMenu, so the fields that refer to them stay null until it
 * has inflated a layout that contains them.
 */
@SuppressWarnings({"SameParameterValue", "unused", "deprecation"})
// Note: this "Coordinator" implementation is far from a standard CoordinatorLayout. It is a custom CoordinatorLayout.
public class CustomCoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {

    /**
     * Setup static resource ID references and parameters for Menu and Button usage.
     */

    private static float FLING_VELOCITY_THRESHOLD = 6000;
    // Number of slots in the navigation bar. When a group has more items than this, one slot goes
    // to the overflow button and only MAX_ICONS_IN_NAV - 1 items stay in the bar. For example, 5
    // items give 2 bar items, the overflow button and 3 overflow rows.
    private static int MAX_ICONS_IN_NAV = 3;
    // Stored as the tag of an overflow row's icon view; such icons are hidden when no drawable
    // resolves for them.
    private static int ICON_TAG_OVERFLOW = 2;
    // Stored as the tag of a bar item's icon view; setupMenuItemIcon falls back to the default
    // button icon only for icons carrying this tag.
    private static int ICON_TAG_NAVIGATION = 1;

    /**
     * Setup property types and accessors.
     */

    private Context mContext;
    // One of the MenuType values, set by setupMenu. It decides the layout, where items go, what
    // the FAB click does and whether the standalone bookmark and note indicators are updated.
    private int mMenuType;

    // Items behind the tray buttons, replaced as a whole by updateAssetTray; openAssetTray
    // rebuilds one button per entry in this order.
    private ArrayList<AssetAssociable> mAssetTrayAssets = new ArrayList<>();
    // Position of the bold, selected tray button. It survives closing and reopening the tray and
    // is reset to 0 only when a new list arrives, so reopening selects the same entry again.
    private int mAssetTraySelectedAssetIndex = 0;
    // Bottom tray panel inside the inflated menu layout, or null if that layout has none. Its
    // height is changed directly through its layout params, and its tag holds an AssetTrayState
    // string.
    private View mAssetTrayLayout;
    private BaseAsset mSourceAsset;
    // Last bookmark state applied; a null value and a deleted state both count as not bookmarked.
    private BookmarkState mBookmarkState;
    private CategoryAsset mCategoryAsset;

    @Nullable
    private ImageButton mImageButtonAssetTray;
    @Nullable
    private ImageButton mImageButtonFab;
    @Nullable
    private ImageButton mImageButtonPrimary;
    @Nullable
    private Button mImageButtonSecondary;
    // Optional indicator bound by syncUi for the create_bookmark destination.
    @Nullable
    private View mImageBookmark;
    // Optional indicator bound by syncUi for the create_note destination; tapping it opens the
    // note dialog.
    @Nullable
    private View mImageNote;
    private NoteState mNoteState;

    // Nav and FAB menu
    @Nullable
    private FrameLayout mOverlay;
    // FAB menu
    private CardView mMenuOverflowHolder;
    // Vertical list inside the overflow card. Rows and the optional header are inserted at index
    // 0, so the last one added appears at the top.
    private LinearLayout mMenuOverflowItemsLayout;
    // Every inflated menu item, bar and overflow alike, each tagged with its NavigationItemAsset;
    // setItemState scans this list by destination.
    private ArrayList<View> mMenuItems = new ArrayList<>();
    // Nav menu
    private LinearLayout mMenuNavigationItemsLayout;

    // Syncable asset used for bookmark, note and asset tray state
    private Syncable mSyncable;
    // Toolbar holder found after inflation; hidden while the tray is in full screen mode.
    private View mToolbarLayout;
    // Receiver of user actions, assigned at the start of setupMenu before any of the listeners
    // that call it are wired.
    private ViewActions mViewActions;

    // Extras key under which setupMenu stores the navigation group name in each item's extra
    // bundle; the value is null when no group name was given.
    public static final String KEY_MENU_NAME = "key_menu_name";

    /**
     * Definitions and constants.
     */

    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuType {
        /**
         * FAB is a single floating button that runs the primary action. FAB_MENU is a floating
         * button that opens an overflow card holding every item. NAVIGATION is a bottom bar of
         * items with an overflow card for the excess.
         */
        int FAB = 1;
        int FAB_MENU = 2;
        int NAVIGATION = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface AssetTrayState {
        /**
         * Values stored as the tray layout's tag. toggleAssetTray compares against OPENED with the
         * constant first, so any other tag, including none, is treated as closed.
         */
        String ASSET_TRAY_OPENED = "opened";
        String ASSET_TRAY_CLOSED = "closed";
    }

    // Callbacks through which this layout hands user actions back to its host; supplied to
    // setupMenu.
    public interface ViewActions {
        void onButtonAssetTrayClick();

        void onButtonPrimaryClick();

        /**
         * Receives the tray item bound by updateButtonSecondary(AssetAssociable); the text
         * variant's click passes null instead.
         */
        void onButtonSecondaryClick(@NonNull AssetAssociable assetAssociable);

        void onMenuItemSelected(@NonNull NavigationItemAsset navigationItemAsset);

        /**
         * Asked to record an analytics event given as a string resource; called after the
         * improve-topic email is started.
         */
        void sendMenuAnalytics(@StringRes int stringResource);
    }

    /**
     * Initialize inherited class properties.
     */

    public CustomCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Debug.v();

        // Kept for resource lookups, inflation and the Activity casts used by the menu actions.
        mContext = context;

        // Children may draw beyond their own bounds instead of being clipped by this layout.
        setClipChildren(false);
    }

    /**
     * Method for fading a view in.
     *
     * @param view the view to be animated
     */

    private void animateIn(final View view) {
        Debug.v();

        // Set up animated views
        view.clearAnimation();
        // Loads a new Animation instance on every call, so each view animates independently.
        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.view_animate_alpha_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Views arrive here GONE, as createOverlay builds them, and become visible only
                // when the fade begins.
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    @SuppressWarnings("SameParameterValue")
    private void assetTrayFullscreenMode(boolean fullscreenMode) {
        Debug.v("fullscreenMode: %b", fullscreenMode);

        // Only the full-screen case changes the height here. Leaving full screen keeps the current
        // height, which callers set: the collapse handler restores the opened height first, and
        // the drag handler sets the dragged height after this call.
        if (fullscreenMode) {
            ViewGroup.LayoutParams params = mAssetTrayLayout.getLayoutParams();
            // Uses the larger side of this layout, so on a 1080 by 2200 pixel layout the tray
            // becomes 2200 pixels tall in either orientation.
            params.height = getAssetTrayFullHeight();
            mAssetTrayLayout.setLayoutParams(params);
        }

        // Full screen hides the toolbar, the button strip and its background bar, and shows the
        // title, divider and collapse control; leaving full screen reverses each of these.
        setToolbarVisibility(fullscreenMode ? GONE : VISIBLE);

        ContentSmartView contentTitleView = mAssetTrayLayout.findViewById(R.id.view_topic_title);
        contentTitleView.setVisibility(fullscreenMode ? VISIBLE : GONE);

        View assetTrayDividerView = mAssetTrayLayout.findViewById(R.id.view_topic_divider);
        assetTrayDividerView.setVisibility(fullscreenMode ? VISIBLE : GONE);

        View collapseView = mAssetTrayLayout.findViewById(R.id.graphic_collapse);
        collapseView.setVisibility(fullscreenMode ? VISIBLE : GONE);
        // The listener is rebound on every call, replacing the earlier one.
        collapseView.setOnClickListener(view -> handleFullscreenCollapseClick(view));

        HorizontalScrollView assetTrayScrollView = mAssetTrayLayout.findViewById(R.id.asset_tray);
        assetTrayScrollView.setVisibility(fullscreenMode ? GONE : VISIBLE);

        View assetTrayBarBg1View = mAssetTrayLayout.findViewById(R.id.asset_tray_bar_bg_1);
        assetTrayBarBg1View.setVisibility(fullscreenMode ? GONE : VISIBLE);
    }

    private void handleFullscreenCollapseClick(@NonNull final View view) {
        Debug.v();

        // Shrinks to the fixed opened height first, because assetTrayFullscreenMode(false) never
        // changes the height itself.
        ViewGroup.LayoutParams params = mAssetTrayLayout.getLayoutParams();
        params.height = getAssetTrayOpenedHeight();
        mAssetTrayLayout.setLayoutParams(params);

        assetTrayFullscreenMode(false);
    }

    /**
     * Method for handling clicks on the FAB or the overflow menu button.
     */

    private void handleMenuClick(@NonNull final View view) {
        Debug.v();

        // In FAB mode the floating button runs the primary action directly. In the other modes
        // this handler toggles the overlay, which exists only when setupMenu created an overflow.
        if (mMenuType == MenuType.FAB) {
            mViewActions.onButtonPrimaryClick();
        } else if (mOverlay != null) {
            if (mOverlay.getVisibility() == VISIBLE) {
                closeMenu();
            } else {
                openMenu();
                // The analytics event is tracked only on opening, not on closing.
                Analytics.getInstance().trackEvent(R.string.event_viewed_floating_action_screen);
            }
        }
    }

    private void handleTrayAnimatorUpdate(@NonNull final ValueAnimator valueAnimator) {
        ViewGroup.LayoutParams params = mAssetTrayLayout.getLayoutParams();
        // The animator is built with ofInt, so each animated value is an Integer height in pixels.
        params.height = (int) valueAnimator.getAnimatedValue();
        mAssetTrayLayout.setLayoutParams(params);
    }

    private void handleAssetTrayButtonClick(@NonNull final ViewGroup viewGroup, @NonNull final HorizontalScrollView scrollView, @NonNull final View view) {
        Debug.v("button clicked: %s", view);

        // Walks every child so that exactly the tapped button is bold and the rest return to
        // normal. Each child is cast to Button, which holds because openAssetTray clears the
        // holder before adding only tray buttons.
        for (int assetPosition = 0; assetPosition < viewGroup.getChildCount(); assetPosition++) {
            final Button assetButton = (Button) viewGroup.getChildAt(assetPosition);
            final boolean assetMatched = assetButton == view;
            if (assetMatched) {
                // Remembered so that reopening the tray reselects this position.
                mAssetTraySelectedAssetIndex = assetPosition;
            }
            setSelectedAssetTrayAsset(scrollView, assetButton, assetMatched);
        }
    }

    private boolean handleAssetTrayTouch(@NonNull final View view, @NonNull final MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        // Only move events resize or switch mode; down and up events are consumed without change.
        if (MotionEvent.ACTION_MOVE == action) {

            // Raw Y is measured on the screen, so dragging the handle above the upper-zone
            // position switches the tray to full screen.
            final int touchY = (int) motionEvent.getRawY();

            if (touchY < getAssetTrayZoneUpper()) {
                Debug.v("Asset tray entering to full screen");

                assetTrayFullscreenMode(true);
                updateAssetTrayButton(true);

            } else {
                Debug.v("Asset tray resizing on drag");

                assetTrayFullscreenMode(false);

                final ViewGroup.LayoutParams layoutParams = mAssetTrayLayout.getLayoutParams();
                final int minHeight = getAssetTrayZoneLower();

                // getY is relative to the drag handle, so a finger above the handle gives a
                // negative value and the tray grows by that amount. With a height of 400 and a Y
                // of -50 the new height is 450; with a Y of 30 it shrinks to 370.
                int resizedHeight = (int) (layoutParams.height - motionEvent.getY());

                Debug.v("minHeight: %d", minHeight);
                Debug.v("resizedHeight: %d", resizedHeight);

                // Clamped so a drag never leaves the tray shorter than the lower-zone dimension.
                layoutParams.height = resizedHeight >= minHeight ? resizedHeight : minHeight;
                mAssetTrayLayout.setLayoutParams(layoutParams);

                updateAssetTrayButton(true);
            }
        }

        // Consuming every event, including ACTION_DOWN, keeps the following move events coming to
        // this listener.
        return true;
    }

    /**
     * Method for creating custom drawable and styling for the Menu icons on Navigation items.
     *
     * @return Drawable - need null checking
     */

    @Nullable
    private Drawable getDrawableAndStyleFromResourceId(@DrawableRes final int resourceId) {
        Drawable drawable = null;

        // Resource id 0 means no icon and yields null without a lookup.
        if (resourceId != 0) {
            drawable = ContextCompat.getDrawable(mContext, resourceId);
            if (drawable != null) {
                // mutate gives this drawable its own state, so the color filter does not spread to
                // other users of the same resource.
                drawable.mutate();
                // SRC_ATOP paints the tertiary text color over the drawable's opaque pixels,
                // keeping its shape and alpha.
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.text_tertiary), PorterDuff.Mode.SRC_ATOP));
            }
        }

        return drawable;
    }

    /**
     * Method for finding and returning the drawable resource for Navigation items.
     *
     * @return Drawable
     */

    private Drawable getDrawableFromNavigationItemIconId(final int navigationResourceId, final boolean defaultResource) {
        int drawableId = 0;
        if (navigationResourceId != 0) {
            // Icons are looked up by name: an icon id of 12 resolves the drawable named
            // nav_icon_12, and a result of 0 means no such drawable was found.
            drawableId = Utils.getResourceDrawableFromString(mContext, "nav_icon_" + navigationResourceId);
        }
        // With defaultResource set, a missing or zero icon id falls back to the generic button
        // icon. Without it, the method returns null and the caller hides the icon.
        if (drawableId == 0 && defaultResource) {
            drawableId = R.drawable.icon_btn_default;
        }

        return drawableId != 0 ? getDrawableAndStyleFromResourceId(drawableId) : null;
    }

    private int getAssetTrayClosedHeight() {
        // Heights come from dimension resources as whole pixels; the closed and opened values are
        // the two ends of the open animation.
        return mContext.getResources().getDimensionPixelSize(R.dimen.asset_tray_closed);
    }

    private int getAssetTrayFullHeight() {
        return Math.max(getHeight(), getWidth());
    }

    private int getAssetTrayOpenedHeight() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.asset_tray_opened);
    }

    // The lower zone is the smallest height a drag can leave, and the upper zone is the raw screen
    // Y above which a drag goes full screen.
    private int getAssetTrayZoneLower() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.asset_tray_zone_lower);
    }

    private int getAssetTrayZoneUpper() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.asset_tray_zone_upper);
    }

    @Nullable
    private String getScreenName() {
        // Only a TopicAsset supplies a title; any other syncable, or none, gives null, which
        // becomes the note dialog's item name.
        final Syncable topicAsset = mSyncable;
        if (topicAsset instanceof TopicAsset) {
            return ((TopicAsset) topicAsset).getTitle();
        }
        return null;
    }

    private static boolean handleGestureTouch(@NonNull final GestureDetectorCompat gestureDetector, @NonNull final View view, @NonNull final MotionEvent motionEvent) {
        // Feeds the detector so flings are seen, but returns false so the content view still
        // receives the event and scrolls normally.
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    /**
     * Method for closing Menu view.
     */

    private void handleCloseMenuClick(@NonNull final View view) {
        closeMenu();
    }

    private void handleMenuItemClick(@NonNull final NavigationItemAsset navigationItemAsset, @NonNull final View view) {
        Debug.v();

		// Hides the overlay at once instead of going through closeMenu, then resets the FAB icon
		// before acting on the item.
		if (mOverlay != null) {
			mOverlay.setVisibility(GONE);
		}
		setupFabAsOpenMenu();
		onMenuItemSelected(navigationItemAsset);
    }

    /**
     * Method for closing Overlay view.
     */

    private void handleAnnotationOverlayClose(@NonNull final FrameLayout overlayView, @NonNull final View view) {
        removeView(overlayView);
    }

    private void handleNoteStateUpdate(@Nullable final NoteState noteState) {
        Debug.v();

        updateNoteState(noteState);
    }

    private void handleSyncUiClick(@NonNull final View view) {
        showNote();
    }

    /**
     * Method for executing Asset Tray Toggle Button click listener actions.
     */

    private void handleAssetTrayToggleClick(@NonNull final View view) {
        Debug.v();

        toggleAssetTray();
        mViewActions.onButtonAssetTrayClick();
    }

    /**
     * Methods for executing click listener actions.
     */

    private void handlePrimaryClick(@NonNull final View view) {
        closeMenu();
        mViewActions.onButtonPrimaryClick();
    }

    private void handleSecondaryAssociableClick(@NonNull final AssetAssociable assetAssociable, @NonNull final View view) {
        closeMenu();
        mViewActions.onButtonSecondaryClick(assetAssociable);
    }

    private void handleSecondaryDefaultClick(@NonNull final View view) {
        closeMenu();
        mViewActions.onButtonSecondaryClick(null);
    }

    /**
     * Method for triggering an action based on the navigation destination of the selected item.
     */

    private void onMenuItemSelected(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v("navigationItemAsset: %s", navigationItemAsset);

        // NavigationItem Destination
        if (navigationItemAsset.isPurchased()) {

            final String navigationDestination = navigationItemAsset.getNavigationDestination();

            // Four destinations are handled here; any other is handed to FragmentFactory with the
            // item itself.
            switch (navigationDestination) {

                case "create_bookmark":
                    if (mSyncable != null && mBookmarkState != null) {
                        // Passes the negation of the current deleted flag to AssetHelper and
                        // applies whatever state it returns, which also refreshes the bookmark
                        // menu item and indicator. Nothing happens until both a syncable and its
                        // bookmark state are loaded.
                        final BookmarkState bookmarkState = AssetHelper.updateBookmarkState(mContext, mSyncable, null, mSourceAsset, mCategoryAsset, !mBookmarkState.isDeleted());
                        updateBookmarkState(bookmarkState);
                    }
                    break;

                case "create_note":
                    showNote();
                    break;

                case "email": {
                    final Activity activity = Utils.getActivity(mContext);
                    if (activity != null) {
                        // For a topic, the email is prefilled with a subject and body built from
                        // the product name and topic id, and an analytics event is sent; otherwise
                        // a blank support email is started.
                        if (mSyncable instanceof TopicAsset) {
                            new Utils.SupportEmailIntentBuilder(activity)
                                    .setSubject(activity.getString(R.string.improve_this_topic_subject, App.getInstance(activity).getProductName(), mSyncable.getId()))
                                    .setBody(activity.getString(R.string.improve_this_topic_body, mSyncable.getId()))
                                    .startIntent();

                            mViewActions.sendMenuAnalytics(R.string.event_improved_asset);

                        } else {
                            new Utils.SupportEmailIntentBuilder(activity).startIntent();
                        }
                    }
                    break;
                }

                case "suggest_topic":
                    // The URL is a product variable whose key is the suggest_url string, opened in
                    // a custom tab.
                    final String suggestTopicUrl = AssetHelper.loadProductVar(mContext, mContext.getString(R.string.suggest_url), null);
                    Utils.openUrlInCustomTabs(mContext, suggestTopicUrl, mContext.getString(R.string.value_topic));
                    break;

                default:
                    FragmentFactory.setFragment((Activity) mContext, navigationItemAsset);
                    break;
            }

        } else {
            NavigationItemAsset upgradeNavigationItemAsset = new NavigationItemAsset();
            upgradeNavigationItemAsset.setNavigationDestination("upgrade");

            FragmentFactory.setFragment((Activity) mContext, upgradeNavigationItemAsset);
        }

        // The host is notified for every item, purchased or not, after the local action has run.
        mViewActions.onMenuItemSelected(navigationItemAsset);
    }

    /**
     * Method for opening Asset Tray (region at the bottom of the screen).
     */

    private void openAssetTray() {
        Debug.v();

        // Leaves the tray untouched when the layout has no tray or tray button, but still closes
        // the menu below.
        if (mImageButtonAssetTray != null && mAssetTrayLayout != null) {
            Debug.v("Asset Tray - Opening");

            // Marks the tray as opened before the animation starts, so a quick second toggle
            // already sees the new state.
            updateAssetTrayButton(true);

            // Setup tray open animation parameters
            final ValueAnimator trayAnimator = ValueAnimator.ofInt(getAssetTrayClosedHeight(), getAssetTrayOpenedHeight());
            trayAnimator.addUpdateListener(animation -> handleTrayAnimatorUpdate(animation));
            trayAnimator.setInterpolator(new DecelerateInterpolator());
            trayAnimator.setDuration(mContext.getResources().getInteger(R.integer.animation_duration));
            trayAnimator.start();

            // Clear tray topic buttons and scroll to the start
            final ViewGroup viewGroup = mAssetTrayLayout.findViewById(R.id.asset_tray_buttons_holder);
            // Buttons are rebuilt on every open, so changes to mAssetTrayAssets appear the next
            // time the tray opens.
            viewGroup.removeAllViews();
            final HorizontalScrollView scrollView = mAssetTrayLayout.findViewById(R.id.asset_tray);
            scrollView.fullScroll(View.FOCUS_LEFT);

            // Setup tray topic buttons from list of tray assets
            if (mAssetTrayAssets.size() > 0) {
                for (int assetPosition = 0; assetPosition < mAssetTrayAssets.size(); assetPosition++) {
                    final AssetAssociable assetAssociable = mAssetTrayAssets.get(assetPosition);

                    final Button assetTrayButton = (Button) LayoutInflater.from(mContext).inflate(R.layout.asset_tray_button, viewGroup, false);
                    assetTrayButton.setTag(assetAssociable);
                    assetTrayButton.setText(assetAssociable.getAssetAssociationButtonText());
                    assetTrayButton.setTypeface(assetTrayButton.getTypeface(), Typeface.NORMAL);
                    // Each button carries its asset as its tag, which setSelectedAssetTrayAsset
                    // reads back when the button is selected.
                    assetTrayButton.setOnClickListener(view -> handleAssetTrayButtonClick(viewGroup, scrollView, view));
                    viewGroup.addView(assetTrayButton);
                }

                // Update asset tray selection
                setSelectedAssetTrayAsset(scrollView, (Button) viewGroup.getChildAt(mAssetTraySelectedAssetIndex), true);
            }
        }

        // Opening the tray always dismisses an open overflow menu.
        closeMenu();
    }

    /**
     * Method for opening Menu view.
     */

    private void openMenu() {
        Debug.v();

        setupFabAsCloseMenu();

        if (mAssetTrayLayout != null) {
            // Bottom padding equal to the tray's current height keeps the lowest overflow rows
            // above the tray.
            mMenuOverflowItemsLayout.setPaddingRelative(0, 0, 0, mAssetTrayLayout.getHeight());
        }

        if (mOverlay != null) {
            // The overlay holds the overflow card, so fading it in shows the menu; closeMenu hides
            // it again.
            animateIn(mOverlay);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setInitialAssetTrayFullScreenAction() {
        Debug.v();

        View dragView = mAssetTrayLayout.findViewById(R.id.drag_view);
        // The drag handle resizes the tray through handleAssetTrayTouch. Setting a touch listener
        // replaces any earlier one, so repeated selections do not stack handlers.
        dragView.setOnTouchListener((view, motionEvent) -> handleAssetTrayTouch(view, motionEvent));

        ContentSmartView contentView = mAssetTrayLayout.findViewById(R.id.view_topic_content);
        android.view.View contentWebView = contentView.getRenderedView();
        // The rendered content view may be null, and in that case no fling handling is attached.
        if (contentWebView != null) {

            final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(mContext, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    Debug.v("onFling velocity: %s", velocityY);

                    // Check if user flings up above threshold...
                    if (-velocityY > FLING_VELOCITY_THRESHOLD) {
                        // Set as full screen visible
                        assetTrayFullscreenMode(true);
                    }

                    // This return only reports the fling as handled to the detector; the content
                    // view keeps its own touch handling because handleGestureTouch returns false.
                    return true;
                }
            });

            contentWebView.setOnTouchListener((view, motionEvent) -> handleGestureTouch(gestureDetector, view, motionEvent));
        }
    }

    /**
     * Method for setting the current Menu items state.
     */

    private void setItemState(@NonNull final String navigationDestination, final boolean active) {
        Debug.v("destination: %s, active: %b", navigationDestination, active);

        // Every item with a matching destination is updated, so the same destination in the bar
        // and in the overflow changes together. Items with no match are left as they are.
        for (final View viewItem : mMenuItems) {
            final NavigationItemAsset navigationItemAsset = (NavigationItemAsset) viewItem.getTag();
            if (navigationItemAsset.getNavigationDestination().equals(navigationDestination)) {
                setupMenuItemText(viewItem, active);
                setupMenuItemIcon(viewItem, active);
            }
        }
    }

    private void setSelectedAssetTrayAsset(@NonNull final HorizontalScrollView scrollView, @NonNull final Button assetButton, final boolean assetSelected) {
        Debug.v("selected: %b", assetSelected);

        // Keeps the button's typeface family and only switches its style between bold and normal.
        assetButton.setTypeface(assetButton.getTypeface(), assetSelected ? Typeface.BOLD : Typeface.NORMAL);

        // Update selected asset
        if (assetSelected) {
            final AssetAssociable assetAssociable = (AssetAssociable) assetButton.getTag();
            // Only topic assets load content; other associable types just get the bold style.
            if (assetAssociable instanceof TopicAsset) {
                final TopicAsset topicAsset = (TopicAsset) assetAssociable;

                mAssetTrayLayout.findViewById(R.id.graphic_collapse).setVisibility(GONE);

                ContentSmartView titleView = mAssetTrayLayout.findViewById(R.id.view_topic_title);
                titleView.setTextFontWeight(getResources().getInteger(R.integer.font_weight_bold), true);
                // The title is filled now but stays hidden until full screen mode shows it.
                titleView.setContent(topicAsset, topicAsset.getAssetAssociationButtonText(), "title");
                titleView.setVisibility(GONE);

                View assetTrayDividerView = mAssetTrayLayout.findViewById(R.id.view_topic_divider);
                assetTrayDividerView.setVisibility(GONE);

                ContentSmartView contentView = mAssetTrayLayout.findViewById(R.id.view_topic_content);
                contentView.setContent(topicAsset, topicAsset.getContent(), "content");

                // Center the selected button in the scroll view
                final int scrollX = (int) (assetButton.getX() + (assetButton.getWidth() / 2) - (getWidth() / 2));
                scrollView.smoothScrollTo(scrollX, 0);

                // Set up drag and fling actions for full screen mode
                setInitialAssetTrayFullScreenAction();
            }
        }
    }

    /**
     * Methods for setting default Menu type values.
     */

    private void setupFabAsCloseMenu() {
        // The FAB type never shows an open or close state, so its icon stays as setFabIcon set it.
        if (mMenuType != MenuType.FAB) {
            if (mImageButtonFab != null) {
                mImageButtonFab.setImageResource(R.drawable.ic_fab_close);
                // The content description changes with the icon, so accessibility services
                // announce the action the button now performs.
                mImageButtonFab.setContentDescription(mContext.getResources().getString(R.string.fab_menu_close_menu));
            }
        }
    }

    private void setupFabAsOpenMenu() {
        if (mMenuType != MenuType.FAB) {
            if (mImageButtonFab != null) {
                mImageButtonFab.setImageResource(R.drawable.ic_fab_open);
                mImageButtonFab.setContentDescription(mContext.getResources().getString(R.string.fab_menu_open_menu));
            }
        }
    }

    private void setupMenuItemIcon(@NonNull View viewItem, final boolean active) {
        ImageView imageView = viewItem.findViewById(R.id.icon);
        if (imageView != null) {
            NavigationItemAsset navigationItemAsset = (NavigationItemAsset) viewItem.getTag();

            Drawable iconDrawable = null;
            // An active item first tries its active icon without a fallback and only then its
            // regular icon, so a missing active icon shows the normal one.
            if (active) {
                iconDrawable = getDrawableFromNavigationItemIconId(navigationItemAsset.getActiveNavigationIconId(), false);
            }
            if (iconDrawable == null) {
                // The icon view's Integer tag, set by setupMenu, decides the fallback: bar icons
                // get the default icon, and overflow icons are hidden when nothing resolves.
                iconDrawable = getDrawableFromNavigationItemIconId(navigationItemAsset.getNavigationIconId(), ((Integer) imageView.getTag()) == ICON_TAG_NAVIGATION);
            }

            if (iconDrawable != null) {
                imageView.setImageDrawable(iconDrawable);
                // The tint is the color Utils.getNavigationItemColor gives for this item, the same
                // call used for its text color.
                imageView.setImageTintList(ColorStateList.valueOf(Utils.getNavigationItemColor(mContext, navigationItemAsset, R.color.text_tertiary)));
            } else {
                imageView.setVisibility(GONE);
            }
        }
    }

    private void setupMenuItemText(@NonNull View viewItem, final boolean active) {
        NavigationItemAsset navigationItemAsset = (NavigationItemAsset) viewItem.getTag();

        String navigationName;
        // The active name is used only when the item is active and the name is non-empty;
        // otherwise the regular name is shown, so an item without an active name keeps its label.
        if (active && !TextUtils.isEmpty(navigationItemAsset.getActiveName())) {
            navigationName = navigationItemAsset.getActiveName();
        } else {
            navigationName = navigationItemAsset.getName();
        }

        TextView textView = viewItem.findViewById(R.id.text);
        if (textView != null) {
            textView.setText(navigationName);
            textView.setTextColor(Utils.getNavigationItemColor(mContext, navigationItemAsset, R.color.text_tertiary));
        }

        // The whole item is described by the same label for accessibility.
        viewItem.setContentDescription(navigationName);
    }

    private void setupOverflowHeader() {
        if (mMenuOverflowItemsLayout != null) {
            // Only the navigation menu gets a header, and only when the product variable keyed by
            // the overflow_header string is non-empty.
            if (mMenuType == MenuType.NAVIGATION) {
                String menuOverflowTitle = AssetHelper.loadProductVar(mContext, mContext.getString(R.string.overflow_header), null);

                if (!TextUtils.isEmpty(menuOverflowTitle)) {
                    View menuItem = View.inflate(mContext, R.layout.menu_action_item_overflow_large, null);

                    int paddingSize = mContext.getResources().getDimensionPixelSize(R.dimen.global_padding_mid_small);
                    View itemViewContainer = menuItem.findViewById(R.id.item_view);
                    itemViewContainer.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

                    TextView textView = menuItem.findViewById(R.id.text);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_copy));
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    // The header reuses the large overflow row layout, restyled as bold,
                    // semi-transparent text with smaller padding and no click listener.
                    textView.setAlpha(0.43f);

                    textView.setText(menuOverflowTitle);
                    menuItem.setContentDescription(menuOverflowTitle);

                    // Inserted at index 0 after all rows have been added, so it sits above them.
                    mMenuOverflowItemsLayout.addView(menuItem, 0);
                }
            }
        }
    }

    /**
     * Method for opening the Note dialog.
     */

    private void showNote() {
        Debug.v();

        // Without a syncable there is nothing to attach a note to, so no dialog opens.
        if (mSyncable != null) {
            NavigationItemAsset asset = new NavigationItemAsset();
            asset.setName(getScreenName());

            NoteDialogFragment noteDialogFragment = NoteDialogFragment.newInstance(asset, mNoteState, mSyncable, null);
            // The dialog's resulting state, possibly null, comes back through this listener and
            // refreshes the note menu item and indicator.
            noteDialogFragment.setOnUpdateListener(noteState -> handleNoteStateUpdate(noteState));
            // The context must be a FragmentActivity for the dialog to be shown.
            noteDialogFragment.show((FragmentActivity) mContext);
        }
    }

    /**
     * Methods for toggling views, buttons, and visual states.
     */

    private void toggleAssetTray() {
        Debug.v();

        // Relies on the tag written by updateAssetTrayButton; a tray that was never tagged counts
        // as closed and opens.
        if ((AssetTrayState.ASSET_TRAY_OPENED).equals(mAssetTrayLayout.getTag())) {
            closeAssetTray();
        } else {
            openAssetTray();
        }
    }

    private void updateAssetTray(@NonNull final ArrayList<AssetAssociable> assetTrayAssets) {
        Debug.v();

        mAssetTrayAssets = assetTrayAssets;
        mAssetTraySelectedAssetIndex = 0;
        // Shows the tray and its button only when there is at least one item.
        // updateButtonAssetTray also closes the tray, so a new asset always starts with it
        // collapsed.
        updateButtonAssetTray(mAssetTrayAssets.size() > 0);
    }

    private void updateAssetTrayButton(final boolean activeAssetTray) {
        Debug.v("opened: %b", activeAssetTray);

        // The icon and the tag change together, so the icon always matches the state
        // toggleAssetTray reads; an opened tray shows the close graphic.
        mImageButtonAssetTray.setImageDrawable(ContextCompat.getDrawable(mContext, activeAssetTray ? R.drawable.ic_asset_tray_close : R.drawable.ic_asset_tray_open));
        mAssetTrayLayout.setTag(activeAssetTray ? AssetTrayState.ASSET_TRAY_OPENED : AssetTrayState.ASSET_TRAY_CLOSED);
    }

    /**
     * Methods for updating a group of views and buttons.
     */

    private void updateBookmarkState(@Nullable final BookmarkState bookmarkState) {
        Debug.v();

        mBookmarkState = bookmarkState;

        // A state that exists but is flagged deleted counts as not bookmarked.
        final boolean isBookmarked = (bookmarkState != null && !bookmarkState.isDeleted());
        setItemState("create_bookmark", isBookmarked);
        // In NAVIGATION mode the bookmark shows only through its menu item, and the standalone
        // indicator stays as syncUi left it, hidden.
        if (mImageBookmark != null && mMenuType != CustomCoordinatorLayout.MenuType.NAVIGATION) {
            mImageBookmark.setVisibility(isBookmarked ? VISIBLE : GONE);
        }
    }

    private void updateNoteState(@Nullable final NoteState noteState) {
        Debug.v();

        mNoteState = noteState;

        // Any non-null note state counts as having a note.
        final boolean hasANote = (noteState != null);
        setItemState("create_note", hasANote);
        if (mImageNote != null && mMenuType != CustomCoordinatorLayout.MenuType.NAVIGATION) {
            mImageNote.setVisibility(hasANote ? VISIBLE : GONE);
        }
    }

    /**
     * Methods for setting primary and secondary action button data.
     */

    public void setFabIcon(@DrawableRes final int drawableResourceId, @ColorInt final int color) {
        Debug.v("drawableResourceId: %d", drawableResourceId);

        // Update FAB
        if (mImageButtonFab != null) {
            // In FAB_MENU and NAVIGATION modes, openMenu and closeMenu later replace this icon
            // with the open and close graphics; the background tint stays.
            mImageButtonFab.setImageResource(drawableResourceId);
            mImageButtonFab.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    // Update passed asset data
    public void setSyncableAsset(@NonNull final Syncable syncable, @Nullable final BaseAsset sourceAsset, @Nullable final CategoryAsset categoryAsset) {
        Debug.v();

        // Stored first, because the bookmark toggle, the note dialog and getScreenName read these
        // fields later.
        mSyncable = syncable;
        mSourceAsset = sourceAsset;
        mCategoryAsset = categoryAsset;

        // Update bookmark and note state for the passed asset
        updateBookmarkState(AssetHelper.loadBookmarkState(mContext, syncable, null));
        updateNoteState(AssetHelper.loadNoteState(mContext, mSyncable, null));

        // Load asset tray associations
        final ArrayList<AssetAssociable> assetAssociables = AssetHelper.loadTopicAssetAssociationsAssetTray(mContext, syncable);
        // Replaces the tray items, resets the selection to the first entry and collapses the tray.
        updateAssetTray(assetAssociables);
    }

    public void setToolbarVisibility(final int visibility) {
        if (mToolbarLayout != null) {
            mToolbarLayout.setVisibility(visibility);
        }
    }

    /**
     * Method for setting up all of the button and menu options.
     */

    public void setupMenu(@MenuType final int menuType, @Nullable final String navigationGroupName, @NonNull final ViewActions activityInterface) {
        Debug.v("menuType: %d, menuString: %s", menuType, navigationGroupName);

        // Update menu properties
        mMenuType = menuType;
        // Both the menu type and the callbacks change on every call, even when the inflation below
        // is skipped.
        mViewActions = activityInterface;

        // Fetch navigationItemAssets from navigationGroupName if valid
        ArrayList<NavigationItemAsset> navigationItemAssets = new ArrayList<>();
        // With no group name, or a group that fails to load, the item list stays empty and the
        // menu gets no items.
        if (navigationGroupName != null) {
            final BaseAsset navigationGroupAsset = AssetHelper.loadNavigationGroupByName(mContext, navigationGroupName);

            Debug.v("navigationGroupAsset: %s", navigationGroupAsset);

            if (navigationGroupAsset != null) {
                navigationItemAssets = AssetHelper.loadNavigationItemsByGroupIdWithOwnership(mContext, navigationGroupAsset.getId(), null);
            }
        }

        Debug.v("navigationItemAssets: %s", navigationItemAssets);

        // Setup parameters for each menu type
        int overflowActions = 0;
        int layoutResourceId = 0;

        int gravity = 0;
        // Starts as the full item count; each case below trims it to the number of items that go
        // in the bar, and the rest go to the overflow.
        int navigationActions = navigationItemAssets.size();
        int verticalMenuOffset = 0;

        switch (mMenuType) {
            case MenuType.FAB: {
                // FAB shows no items at all: nothing goes in the bar and no overflow is created.
                navigationActions = 0;
                layoutResourceId = R.layout.menu_fab;
                gravity = Gravity.RIGHT;
            }
            break;

            case MenuType.FAB_MENU: {
                // FAB_MENU puts every item in the overflow card. With no items the layout id stays
                // 0, and no menu view is inflated.
                overflowActions = navigationActions > 0 ? 1 : 0;
                navigationActions = 0;
                verticalMenuOffset = mContext.getResources().getDimensionPixelSize(R.dimen.menu_offset_vertical_fab);
                layoutResourceId = overflowActions == 0 ? 0 : R.layout.menu_fab;
                gravity = Gravity.RIGHT;
            }
            break;

            case MenuType.NAVIGATION: {
                // Up to MAX_ICONS_IN_NAV items fill the bar. One more makes room for the overflow
                // button, so 4 items give 2 in the bar and 2 in the overflow.
                if (navigationActions > MAX_ICONS_IN_NAV) {
                    navigationActions = MAX_ICONS_IN_NAV - 1;
                    overflowActions = 1;
                }
                verticalMenuOffset = mContext.getResources().getDimensionPixelSize(R.dimen.menu_offset_vertical_navigation);
                layoutResourceId = R.layout.menu_navigation;
                // This gravity is combined with BOTTOM for the menu view and also aligns each
                // overflow row inside its container.
                gravity = Gravity.LEFT;
            }
            break;
        }

        // Setup overflow layout
        if (overflowActions > 0 && mOverlay == null) {
            mOverlay = createOverlay();
            // Tapping the dim area around the card closes the menu.
            mOverlay.setOnClickListener(view -> handleCloseMenuClick(view));
            addView(mOverlay);

            // Setup overflow holder parameters
            int menuOffsetHorizontal = mContext.getResources().getDimensionPixelSize(R.dimen.menu_offset_horizontal);
            int buttonCornerRadius = mContext.getResources().getDimensionPixelSize(R.dimen.xxxlarge_corner_radius);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            // The card is pinned to the overlay's bottom, inset by the horizontal offset on both
            // sides and lifted by the offset for the menu type.
            params.setMargins(menuOffsetHorizontal, 0, menuOffsetHorizontal, verticalMenuOffset);

            mMenuOverflowHolder = new CardView(mContext);
            mMenuOverflowHolder.setLayoutParams(params);
            mMenuOverflowHolder.setRadius(buttonCornerRadius);
            mOverlay.addView(mMenuOverflowHolder);

            mMenuOverflowItemsLayout = new LinearLayout(mContext);
            mMenuOverflowItemsLayout.setOrientation(LinearLayout.VERTICAL);
            mMenuOverflowItemsLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mMenuOverflowItemsLayout.setContentDescription(mContext.getString(R.string.menu_overflow));
            mMenuOverflowHolder.addView(mMenuOverflowItemsLayout);
        }

        // Setup menu layout resource
        Debug.v("layoutId: %d", layoutResourceId);

        // Inflates only once. If a bar or FAB already exists from an earlier call, no new menu
        // view, buttons or items are created.
        if (layoutResourceId != 0 && mMenuNavigationItemsLayout == null && mImageButtonFab == null) {
            ViewGroup menuView = (ViewGroup) View.inflate(mContext, layoutResourceId, null);
            addView(menuView);

            // Searched from this layout rather than from menuView, so a toolbar_holder anywhere
            // among its descendants is found.
            mToolbarLayout = findViewById(R.id.toolbar_holder);

            mMenuNavigationItemsLayout = menuView.findViewById(R.id.navigation_bar_menu);
            // Types other than NAVIGATION hide the bar and its two backgrounds when the inflated
            // layout contains them.
            if (mMenuType != MenuType.NAVIGATION) {
                View navigationBackground1 = menuView.findViewById(R.id.navigation_bar_bg_1);
                if (navigationBackground1 != null) {
                    navigationBackground1.setVisibility(GONE);
                }
                View navigationBackground2 = menuView.findViewById(R.id.navigation_bar_bg_2);
                if (navigationBackground2 != null) {
                    navigationBackground2.setVisibility(GONE);
                }
                if (mMenuNavigationItemsLayout != null) {
                    mMenuNavigationItemsLayout.setVisibility(GONE);
                }
            }

            mImageButtonFab = menuView.findViewById(R.id.button_fab);
            if (mImageButtonFab != null) {
                // The shared listener routes to handleMenuClick, which runs the primary action in
                // FAB mode and toggles the overlay otherwise.
                mImageButtonFab.setOnClickListener(mMnuClickListener);
            }

            mImageButtonPrimary = menuView.findViewById(R.id.button_action_primary);
            // The primary button starts hidden and without an icon until the host calls
            // updateButtonPrimary.
            updateButtonPrimary(0, false);

            mImageButtonSecondary = menuView.findViewById(R.id.button_action_secondary);
            // The cast selects the AssetAssociable overload, since a bare null would match both;
            // the call hides the secondary button.
            updateButtonSecondary((AssetAssociable) null);
            mAssetTrayLayout = menuView.findViewById(R.id.asset_tray_layout);
            mImageButtonAssetTray = menuView.findViewById(R.id.button_asset_tray);
            // The tray and its button start hidden and closed; setSyncableAsset shows them when
            // items exist.
            updateButtonAssetTray(false);
            // Setup Overflow if Overflow is needed
            if (mMenuNavigationItemsLayout != null) {
                if (overflowActions > 0) {
                    // The overflow button is added to the bar before any item, so it holds index 0
                    // and items are inserted after it.
                    View menuItem = View.inflate(mContext, R.layout.menu_action_item_navigation, null);
                    menuItem.setContentDescription(mContext.getString(R.string.menu));

                    View itemView = menuItem.findViewById(R.id.item_view);
                    itemView.setOnClickListener(mMnuClickListener);

                    ImageView imageView = menuItem.findViewById(R.id.icon);
                    imageView.setImageDrawable(getDrawableAndStyleFromResourceId(R.drawable.ic_more_options_vertical));

                    if (mMenuNavigationItemsLayout != null) {
                        mMenuNavigationItemsLayout.addView(menuItem);
                    }
                }
            }

            // After addView the view carries this CoordinatorLayout's own LayoutParams, so the
            // cast holds; the changes take effect at the next layout pass.
            LayoutParams layoutParams = (LayoutParams) menuView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = gravity | Gravity.BOTTOM;

            // The behavior receives nested scroll events from scrolling children and hides or
            // shows the whole menu view.
            final ScrollBehavior<ViewGroup> scrollBehavior = new ScrollBehavior<>();
            ((LayoutParams) menuView.getLayoutParams()).setBehavior(scrollBehavior);

            // Setup each navigation item and add it to menu(s)
            for (NavigationItemAsset navigationItemAsset : navigationItemAssets) {
                // Add menu group name to the item's extras
                navigationItemAsset.getExtraBundle().putString(KEY_MENU_NAME, navigationGroupName);

                View menuItem = null;
                View itemViewContainer = null;
                int iconTag = 0;

                // The first navigationActions items go to the bar, each inserted at index
                // overflowActions, so a later item lands before earlier ones, right after the
                // overflow button when there is one. The remaining items go to the overflow list.
                if (navigationActions > 0) {
                    menuItem = View.inflate(mContext, R.layout.menu_action_item_navigation, null);
                    itemViewContainer = menuItem.findViewById(R.id.item_view);
                    iconTag = ICON_TAG_NAVIGATION;

                    if (mMenuNavigationItemsLayout != null) {
                        mMenuNavigationItemsLayout.addView(menuItem, overflowActions);
                    }

                    navigationActions--;
                } else {
                    // The navigation overflow uses the large row layout, and other types use the
                    // regular one.
                    int resourceId = mMenuType == MenuType.NAVIGATION ? R.layout.menu_action_item_overflow_large : R.layout.menu_action_item_overflow;
                    menuItem = View.inflate(mContext, resourceId, null);
                    itemViewContainer = menuItem.findViewById(R.id.item_view);
                    iconTag = ICON_TAG_OVERFLOW;

                    FrameLayout.LayoutParams itemViewContainerLayout = (FrameLayout.LayoutParams) itemViewContainer.getLayoutParams();
                    // Aligns the row to the menu's side: right for FAB_MENU, left for NAVIGATION.
                    itemViewContainerLayout.gravity = gravity;

                    if (mMenuOverflowItemsLayout != null) {
                        switch (mMenuType) {
                            case MenuType.FAB_MENU:
                                // FAB_MENU removes the card background so the rows stand on the
                                // dim overlay, while NAVIGATION stretches the list to the card's
                                // width.
                                mMenuOverflowHolder.setBackground(null);
                                break;
                            case MenuType.NAVIGATION:
                                mMenuOverflowItemsLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                                break;
                        }

                        // Inserted at index 0, so overflow rows appear in reverse order of the
                        // item list; items 3, 4 and 5 show as 5, 4, 3.
                        mMenuOverflowItemsLayout.addView(menuItem, 0);
                    }
                }

                ImageView imageView = menuItem.findViewById(R.id.icon);
                // The menu item's tag holds the asset, read by setItemState and by the icon and
                // text setup. The icon's tag holds its placement, and the click container's tag
                // holds the destination string.
                menuItem.setTag(navigationItemAsset);
                imageView.setTag(iconTag);

                itemViewContainer.setOnClickListener(view -> handleMenuItemClick(navigationItemAsset, view));
                itemViewContainer.setTag(navigationItemAsset.getNavigationDestination());

                // Registered so setItemState can later switch the item between its active and
                // inactive look.
                mMenuItems.add(menuItem);

                // Items start inactive; the bookmark and note loads in setSyncableAsset switch
                // matching ones to active.
                setupMenuItemIcon(menuItem, false);
                setupMenuItemText(menuItem, false);
            }

            // Added after all rows, so its index-0 insert places it at the top.
            setupOverflowHeader();
        }

        // Ends with the overlay hidden and the FAB showing its open icon, whether or not anything
        // was built above.
        closeMenu();
    }

    /**
     * Method for closing Menu view.
     */

    private void closeMenu() {
        Debug.v();

        setupFabAsOpenMenu();

        // Without an overlay only the FAB icon is reset; most tray and menu actions end by calling
        // this.
        if (mOverlay != null) {
            mOverlay.setVisibility(GONE);
        }
    }

    /**
     * Method for closing Asset Tray (region at the bottom of the screen).
     */

    private void closeAssetTray() {
        Debug.v();

        // Check if views inflated and in use
        if (mImageButtonAssetTray != null && mAssetTrayLayout != null) {
            Debug.v("Asset Tray - Closing");

            // Reset tray to its closed height
            ViewGroup.LayoutParams layoutParams = mAssetTrayLayout.getLayoutParams();
            // Jumps straight to the closed height with no animation, unlike opening.
            layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.asset_tray_closed);
            mAssetTrayLayout.setLayoutParams(layoutParams);

            // Switches the button icon and the tag that toggleAssetTray reads back to the closed
            // state.
            updateAssetTrayButton(false);
        }

        closeMenu();
    }

    /**
     * Method which can be called to show the annotation overlay in a CoordinatorLayout.
     *
     * @param annotationAsset AnnotationAsset to use for displaying the content in the overlay
     * @param title           Title to use for title
     */

    public void showAnnotationOverlay(@NonNull final AnnotationAsset annotationAsset, @Nullable final String title) {
        Debug.v();

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        // Each call builds a separate overlay through createOverlay and adds it to this layout;
        // closing removes that overlay instead of hiding it.
        FrameLayout overlayView = createOverlay();
        // One listener serves both the dim background and the close control, and each removes this
        // overlay.
        final View.OnClickListener overlayClickListener = view -> handleAnnotationOverlayClose(overlayView, view);
        overlayView.setVisibility(View.GONE);
        overlayView.setOnClickListener(overlayClickListener);
        addView(overlayView);

        // Inflate annotation content view
        ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.view_annotation_overlay, overlayView, false);
        // Setting a listener, even a null one, marks the content clickable, so taps on it are
        // consumed and do not reach the overlay's close listener.
        viewGroup.setOnClickListener(null);

        viewGroup.findViewById(R.id.close).setOnClickListener(overlayClickListener);

        ContentWebView contentWebView = viewGroup.findViewById(R.id.content_web_view);
        contentWebView.setContent(annotationAsset, annotationAsset.getBody());

        // With a null or empty title, the layout's own title text stays as inflated.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = viewGroup.findViewById(R.id.title);
            titleView.setText(title);
        }

        overlayView.addView(viewGroup);

        // Setup overlay transition animations
        viewGroup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom));
        animateIn(overlayView);
    }

    /**
     * Method which creates the hidden overlay frame that holds the actual overlay view.
     */

    private FrameLayout createOverlay() {
        // Add FrameLayout for overlay view
        FrameLayout frameLayout = new FrameLayout(mContext);
        // Covers the whole layout and starts GONE; animateIn makes it visible when its fade
        // starts.
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_60_transparent));
        frameLayout.setVisibility(View.GONE);

        return frameLayout;
    }

    public void syncUi(@NonNull final String navigationDestination, @IdRes final int viewId) {
        Debug.v("navigationDestination: %s, resourceId: %d", navigationDestination, viewId);

        // Resolves the id among this layout's descendants; a missing id gives null, which leaves
        // the indicator unbound.
        syncUi(navigationDestination, findViewById(viewId));

    }

    public void syncUi(@NonNull final String navigationDestination, @Nullable final View view) {
        Debug.v("navigationDestination: %s, view: %s", navigationDestination, view);

        // Only the bookmark and note destinations bind indicators; any other destination is
        // ignored.
        switch (navigationDestination) {
            case "create_bookmark":
                // Hidden first, then shown by updateBookmarkState only if the current syncable is
                // bookmarked and the menu type is not NAVIGATION.
                mImageBookmark = view;
                if (mImageBookmark != null) {
                    mImageBookmark.setVisibility(GONE);
                    if (mSyncable != null) {
                        updateBookmarkState(AssetHelper.loadBookmarkState(mContext, mSyncable, null));
                    }
                }
                break;

            case "create_note":
                mImageNote = view;
                if (mImageNote != null) {
                    mImageNote.setVisibility(GONE);
                    // Tapping the note indicator opens the note dialog for the current syncable.
                    mImageNote.setOnClickListener(clickedView -> handleSyncUiClick(clickedView));
                    if (mSyncable != null) {
                        updateNoteState(AssetHelper.loadNoteState(mContext, mSyncable, null));
                    }
                }
                break;
        }
    }

    /**
     * Methods for triggering Asset Tray button actions.
     */

    public void updateButtonAssetTray(final boolean shouldShow) {
        Debug.v();

        if (mImageButtonAssetTray != null) {
            mImageButtonAssetTray.setVisibility(shouldShow ? VISIBLE : GONE);
            // The listener is rebound on every call, replacing the earlier one.
            mImageButtonAssetTray.setOnClickListener(view -> handleAssetTrayToggleClick(view));
        }

        if (mAssetTrayLayout != null) {
            mAssetTrayLayout.setVisibility(shouldShow ? VISIBLE : GONE);
        }

        // Always ends with the tray closed and the menu dismissed, whether the tray was shown or
        // hidden.
        closeAssetTray();
    }

    /**
     * Methods for triggering primary action button.
     */

    public void updateButtonPrimary(@DrawableRes final int drawableResourceId, final boolean shouldShow) {
        Debug.v();

        if (mImageButtonPrimary != null) {
            Drawable drawable = null;
            // A resource id of 0 clears the icon.
            if (drawableResourceId != 0) {
                drawable = ContextCompat.getDrawable(mContext, drawableResourceId);
            }
            mImageButtonPrimary.setImageDrawable(drawable);
            mImageButtonPrimary.setVisibility(shouldShow ? VISIBLE : GONE);
            // Closes any open menu before handing the tap to the host.
            mImageButtonPrimary.setOnClickListener(view -> handlePrimaryClick(view));
        }
    }

    /**
     * Methods for triggering secondary action button with label.
     */

    public void updateButtonSecondary(@Nullable final String buttonText) {
        Debug.v("buttonText: %s", buttonText);

        if (mImageButtonSecondary != null) {
            // Null and empty text both hide the button and clear its label.
            if (!TextUtils.isEmpty(buttonText)) {
                mImageButtonSecondary.setText(buttonText);
                mImageButtonSecondary.setVisibility(VISIBLE);
                mImageButtonSecondary.setOnClickListener(view -> handleSecondaryDefaultClick(view));
            } else {
                mImageButtonSecondary.setText(null);
                mImageButtonSecondary.setVisibility(GONE);
            }
        }
    }

    /**
     * Methods for triggering secondary action button.
     */

    public void updateButtonSecondary(@Nullable final AssetAssociable assetAssociable) {
        Debug.v("assetAssociable: %s", assetAssociable);

        if (mImageButtonSecondary != null) {
            if (assetAssociable != null) {
                mImageButtonSecondary.setText(assetAssociable.getAssetAssociationButtonText());
                mImageButtonSecondary.setVisibility(VISIBLE);
                // The asset is captured by the listener and handed to the host on tap.
                mImageButtonSecondary.setOnClickListener(view -> handleSecondaryAssociableClick(assetAssociable, view));
            } else {
                mImageButtonSecondary.setText(null);
                mImageButtonSecondary.setVisibility(GONE);
            }
        }
    }

    /**
     * Method for animating Button actions with a scroll view when scrolled.
     */

    public class ScrollBehavior<V extends View> extends Behavior<V> {

        /**
         * Set while hiding has started; being non-null blocks further hide calls until showLayout
         * clears it.
         */
        private Animation mHideAnimation;
        /**
         * Set while showing has started; being non-null blocks further show calls until hideLayout
         * clears it.
         */
        private Animation mShowAnimation;

        ScrollBehavior() {
            super();
            Debug.v();
        }

        @Override
        public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                           @NonNull V child,
                                           @NonNull View directTargetChild,
                                           @NonNull View target,
                                           int nestedScrollAxes, int type) {
            Debug.v("onStartNestedScroll");

            // Accepts every purely vertical nested scroll so that onNestedScroll is delivered;
            // other axes defer to the default behavior.
            return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                    super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target,
                            nestedScrollAxes, type);
        }

        @Override
        public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull V child, @NonNull View target, int type) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type);

            Debug.v("onStopNestedScroll");
        }

        @Override
        public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                   @NonNull V child, @NonNull View target, int dxConsumed,
                                   int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
                    dxUnconsumed, dyUnconsumed, type, consumed);

            Debug.v();

            // Positive scroll amounts over 1 pixel hide the menu, and negative ones below -1 show
            // it; moves of 1 pixel or less change nothing. The null checks keep an animation
            // already started from being restarted on each scroll step.
            if ((dyConsumed > 1 || dyUnconsumed > 1) && mHideAnimation == null) {
                hideLayout(child);
            } else if ((dyConsumed < -1 || dyUnconsumed < -1) && mShowAnimation == null) {
                showLayout(child);
            }
        }

        private void hideLayout(@NonNull final V child) {
            Debug.v();

            // An open overflow overlay is hidden immediately, before the menu slides away.
            if (mOverlay != null) {
                mOverlay.setVisibility(GONE);
            }

            // Stops a running show animation and clears it, so a later upward scroll can show the
            // menu again.
            if (mShowAnimation != null) {
                mShowAnimation.cancel();
                mShowAnimation = null;
            }

            mHideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.view_animate_translate_alpha_out);
            mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE keeps the menu's space in the layout; the tray is collapsed once
                    // the menu is hidden.
                    child.setVisibility(INVISIBLE);
                    closeAssetTray();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            child.startAnimation(mHideAnimation);
        }

        private void showLayout(@NonNull final V child) {
            if (mHideAnimation != null) {
                mHideAnimation.cancel();
                mHideAnimation = null;
            }

            mShowAnimation = AnimationUtils.loadAnimation(mContext, R.anim.view_animate_translate_alpha_in);
            mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The menu becomes visible for good once the slide-in ends.
                    child.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            child.startAnimation(mShowAnimation);

            // Resets the FAB to its open icon as the menu returns.
            setupFabAsOpenMenu();
        }
    }

    // Shared by the FAB and the navigation overflow button. As a field initializer it exists
    // before the constructor body runs, so setupMenu can always assign it.
    private final View.OnClickListener mMnuClickListener = view -> handleMenuClick(view);
}
