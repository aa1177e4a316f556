package com.qualadex.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.assistant.fragment.MiraFragment;
import com.qualadex.android.databinding.ViewVideoFullscreenBinding;
import com.qualadex.android.dialog.CustomDialogFragment;
import com.qualadex.android.model.AnnotationAsset;
import com.qualadex.android.model.BaseAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.model.Syncable;

import java.util.ArrayList;

/**
 * Base of the app's activities: sets the layout from {@link #getContentView()}, reads the
 * navigation item and assets that FragmentFactory put in the intent, and sets up the toolbar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    // The intent keys FragmentFactory writes: one nested bundle holding the item and the assets.
    private static final String KEY_INTENT_EXTRA = "key_intent_extra";
    private static final String KEY_NAVIGATION_ITEM_ASSET = "key_navigation_item_asset";
    private static final String KEY_ASSETS = "key_assets";
    // Tag of the dialog that asks for an app upgrade before content can sync.
    private static final String TAG_SYNC_UPGRADE_DIALOG = "sync_upgrade_dialog";
    // Back stack names of the assistant (Mira) shown over the screen and of its history above it.
    private static final String TAG_MIRA = "mira";
    private static final String TAG_MIRA_HISTORY = "mira_history";

    protected Context mContext;
    protected FragmentManager mFragmentManager;
    protected LoaderManager mLoaderManager;
    @Nullable
    protected NavigationItemAsset mNavigationItemAsset;
    @Nullable
    protected ArrayList<? extends BaseAsset> mAssets;
    @Nullable
    protected CoordinatorLayout mCoordinatorLayout;

    private boolean bUpdateInProgress;
    @Nullable
    private ViewVideoFullscreenBinding mFullscreenVideo;
    @Nullable
    private WebChromeClient.CustomViewCallback mFullscreenVideoCallback;

    /**
     * @return The layout this activity shows.
     */
    @LayoutRes
    public abstract int getContentView();

    /**
     * @return Whether the toolbar shows the title.
     */
    boolean displayToolbarTitle() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v("savedInstanceState: %s", savedInstanceState);

        mContext = this;
        mFragmentManager = getSupportFragmentManager();
        mLoaderManager = LoaderManager.getInstance(this);

        Bundle bundle = getIntent().getBundleExtra(KEY_INTENT_EXTRA);
        if (bundle != null) {
            bundle.setClassLoader(getClassLoader());
            mNavigationItemAsset = bundle.getParcelable(KEY_NAVIGATION_ITEM_ASSET);
            mAssets = bundle.getParcelableArrayList(KEY_ASSETS);
        }
        Debug.v("navigationItemAsset: %s", mNavigationItemAsset);

        setContentView(getContentView());
        mCoordinatorLayout = findViewById(R.id.coordinator_layout);
        setupToolbar();
    }

    /**
     * Makes the layout's toolbar, when it has one, the action bar.
     */
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(displayToolbarTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void showHomeAsUp(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(show);
        }
    }

    public void setToolbarTitle(@Nullable String title) {
        Debug.v("title: %s", title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            setTitle(title);
        }
    }

    public void hideToolbar(boolean hide) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (hide) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
    }

    @Nullable
    public CoordinatorLayout getCoordinatorLayout() {
        return mCoordinatorLayout;
    }

    /**
     * Notes whether the sync upgrade dialog is on screen; while it is, an update is in progress.
     */
    protected void checkForSyncUpgradeDialogStatus() {
        bUpdateInProgress = mFragmentManager.findFragmentByTag(TAG_SYNC_UPGRADE_DIALOG) != null;
        Debug.v("updateInProgress: %b", bUpdateInProgress);
    }

    protected boolean isUpdateInProgress() {
        return bUpdateInProgress;
    }

    /**
     * Shows a web page's video over the whole window until {@link #hideHTML5FullscreenVideo()}.
     */
    public void showHTML5FullscreenVideo(@NonNull View view, @NonNull WebChromeClient.CustomViewCallback callback) {
        Debug.v();
        hideHTML5FullscreenVideo();

        ViewGroup content = findViewById(android.R.id.content);
        mFullscreenVideo = ViewVideoFullscreenBinding.inflate(getLayoutInflater(), content, true);
        mFullscreenVideo.videoHolder.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullscreenVideoCallback = callback;
    }

    public void hideHTML5FullscreenVideo() {
        Debug.v();
        if (mFullscreenVideo != null) {
            mFullscreenVideo.videoHolder.removeAllViews();
            ((ViewGroup) findViewById(android.R.id.content)).removeView(mFullscreenVideo.getRoot());
            mFullscreenVideo = null;
        }
        if (mFullscreenVideoCallback != null) {
            WebChromeClient.CustomViewCallback callback = mFullscreenVideoCallback;
            mFullscreenVideoCallback = null;
            callback.onCustomViewHidden();
        }
    }
    /**
     * Shows an annotation of the content (e.g. a term's definition) over the screen, titled with
     * the text that was tapped.
     *
     * @param syncable The content the annotation belongs to.
     */
    public void showAnnotationOverlay(@NonNull AnnotationAsset annotation, @Nullable String title, @Nullable Syncable syncable) {
        Debug.v("annotation: %s, title: %s, syncable: %s", annotation, title, syncable);
        new CustomDialogFragment.Builder(this)
                .setTitle(title)
                .setSubTitle(Html.fromHtml(annotation.getBody() == null ? "" : annotation.getBody(), Html.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    /**
     * Opens the assistant's conversation history over the assistant.
     */
    public void openHistoryFragment(@NonNull Fragment fragment) {
        Debug.v();
        mFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment, TAG_MIRA_HISTORY)
                .addToBackStack(TAG_MIRA_HISTORY)
                .commitAllowingStateLoss();
    }

    /**
     * Opens the assistant over the current screen.
     */
    public void openMira() {
        Debug.v();
        NavigationItemAsset navigationItemAsset = new NavigationItemAsset();
        navigationItemAsset.setNavigationDestination("internal_mira");
        mFragmentManager.beginTransaction()
                .add(android.R.id.content, MiraFragment.newInstance(navigationItemAsset), TAG_MIRA)
                .addToBackStack(TAG_MIRA)
                .commitAllowingStateLoss();
    }

    public void closeMiraHistoryFragment() {
        Debug.v();
        mFragmentManager.popBackStack(TAG_MIRA_HISTORY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Closes the assistant, with its history when that is open.
     */
    public void closeMira() {
        Debug.v();
        mFragmentManager.popBackStack(TAG_MIRA, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
