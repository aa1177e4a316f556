/*
 * Plays a timed, full-screen "category completed" transition over the host and reports its end
 * through the dismiss listener inherited from BaseDialogFragment. newInstance stores the category
 * name in the arguments, onCreate reads it back, and onViewCreated binds the views and starts two
 * independent animator sets measured from the same moment. The main set groups seven timed steps
 * that resize backgrounds, fade text and the checkmark in and out, and move margins. When that set
 * ends, completed() notifies the host. onDestroyView cancels both sets so no callback reaches
 * views that are gone.
 */
package com.qualadex.android.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualadex.android.Debug;
import com.qualadex.android.R;

import java.util.ArrayList;

public class CategoryCompletedTransitionFragment extends BaseDialogFragment {

    private static final String ARGS_CATEGORY_NAME = "args_category_name";

    /**
     * Read from the arguments in onCreate and shown in onViewCreated; null if the fragment was
     * created without arguments.
     */
    private String mCategoryName;
    private View mBgWhiteView;
    private View mBgBlueView;
    private TextView mCategoryNameView;
    private View mCategoryCompletedView;
    private View mCategoryImageView;
    /**
     * Kept so onDestroyView can strip its listeners and cancel it; null before the animation
     * starts and after teardown.
     */
    private AnimatorSet mMainAnimatorSet;
    private AnimatorSet mBgBlueFadeOutAnimatorSet;

    /**
     * Use this instead of the constructor so the name survives fragment re-creation through the
     * arguments Bundle.
     */
    public static CategoryCompletedTransitionFragment newInstance(@NonNull String categoryName) {
        Debug.v();
        CategoryCompletedTransitionFragment fragment = new CategoryCompletedTransitionFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_CATEGORY_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();

        Bundle args = getArguments();
        if (args != null) {
            mCategoryName = args.getString(ARGS_CATEGORY_NAME);
        }

        // Runs after super.onCreate, so it replaces the frameless style chosen by the base class.
        // STYLE_NO_INPUT makes the window neither focusable nor touchable, so touches pass through
        // to the host while the transition plays.
        setStyle(STYLE_NO_INPUT, android.R.style.Theme_DeviceDefault_Wallpaper_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Debug.v();
        return inflater.inflate(R.layout.fragment_category_completed_transition, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Debug.v();

        mBgWhiteView = view.findViewById(R.id.bg_white);
        mBgBlueView = view.findViewById(R.id.bg_blue);
        mCategoryNameView = view.findViewById(R.id.category_name);
        mCategoryNameView.setText(mCategoryName);
        mCategoryImageView = view.findViewById(R.id.category_image);
        // Set here but started only when the fade-in in step D ends; the cast there assumes this
        // drawable is an AnimationDrawable.
        mCategoryImageView.setBackgroundResource(R.drawable.ic_checkmark_animated);
        mCategoryCompletedView = view.findViewById(R.id.category_complete);

        Activity activity = getActivity();

        // With no activity, no screen height can be measured, so nothing animates and completed()
        // is never reached from this method.
        if (activity != null) {
            // Get screen height.
            Rect rectangle = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            // Despite its name, this holds the toolbar height in pixels, not a resource id; it is
            // used only in step G.
            int toolbarHeightResId = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
            // The visible display frame excludes system bars, so a 1920px screen with a 63px
            // status bar gives 1857.
            int screenHeight = rectangle.height();

            Debug.v("screenHeight: %d, toolbarHeight: %d", screenHeight, toolbarHeightResId);

            // Main AnimatorSet (contains all others, plays together).
            AnimatorSet mainAnimatorSet = new AnimatorSet();
            ArrayList<Animator> animators = new ArrayList<>();

            // (A) 0 - 500ms: Grow white background height.
            AnimatorSet aAnimatorSet = new AnimatorSet();
            // An AnimatorSet duration overrides its children's durations. Each start delay counts
            // from the moment the main set starts, because all sets play together.
            aAnimatorSet.setDuration(500);
            aAnimatorSet.setStartDelay(0);
            aAnimatorSet.setInterpolator(new DecelerateInterpolator());
            ValueAnimator aValueAnimator = ValueAnimator.ofInt(0, screenHeight);
            aValueAnimator.addUpdateListener(animation -> updateBgWhiteHeight(aValueAnimator, animation));
            aAnimatorSet.play(aValueAnimator);
            animators.add(aAnimatorSet);

            // (B) 350 - 700ms: Fade-in category name.
            AnimatorSet bAnimatorSet = new AnimatorSet();
            bAnimatorSet.setDuration(350);
            bAnimatorSet.setStartDelay(350);
            Animator bShowCategoryNameAnimator = ObjectAnimator.ofFloat(mCategoryNameView, "alpha", 0f, 1f);
            bAnimatorSet.play(bShowCategoryNameAnimator);
            animators.add(bAnimatorSet);

            // (C) 500 - 850ms: Fade-in and adjust category-completed top-margin.
            AnimatorSet cAnimatorSet = new AnimatorSet();
            cAnimatorSet.setDuration(350);
            cAnimatorSet.setStartDelay(500);
            cAnimatorSet.setInterpolator(new DecelerateInterpolator());
            Animator completedFadeIn = ObjectAnimator.ofFloat(mCategoryCompletedView, "alpha", 0f, 1f);
            // Although named duration, this is the pixel size of margin_32; the top margin
            // animates from it down to 0, so the label slides up while it fades in.
            int duration = getResources().getDimensionPixelSize(R.dimen.margin_32);
            ValueAnimator cValueAnimator = ValueAnimator.ofInt(duration, 0);
            cValueAnimator.addUpdateListener(animation -> updateCompletedTopMargin(cValueAnimator, animation));
            cAnimatorSet.playTogether(completedFadeIn, cValueAnimator);
            animators.add(cAnimatorSet);

            // (D) 500 - 850ms: Fade-in category image and start animation.
            AnimatorSet dAnimatorSet = new AnimatorSet();
            dAnimatorSet.setDuration(350);
            dAnimatorSet.setStartDelay(500);
            Animator imageFadeIn = ObjectAnimator.ofFloat(mCategoryImageView, "alpha", 0f, 1f);
            imageFadeIn.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    Debug.v();
                    AnimationDrawable categoryImage = (AnimationDrawable) mCategoryImageView.getBackground();
                    if (categoryImage != null) {
                        categoryImage.start();
                    }
                }
            });
            dAnimatorSet.play(imageFadeIn);
            animators.add(dAnimatorSet);

            // (E) 2900 - 3050ms: Fade out category completed, name and image.
            AnimatorSet eAnimatorSet = new AnimatorSet();
            eAnimatorSet.setDuration(150);
            eAnimatorSet.setStartDelay(2900);
            Animator eCategoryCompletedFadeOut = ObjectAnimator.ofFloat(mCategoryCompletedView, "alpha", 1f, 0f);
            Animator eCategoryNameFadeOut = ObjectAnimator.ofFloat(mCategoryNameView, "alpha", 1f, 0f);
            Animator eCategoryImageFadeout = ObjectAnimator.ofFloat(mCategoryImageView, "alpha", 1f, 0f);
            eAnimatorSet.playTogether(eCategoryCompletedFadeOut, eCategoryNameFadeOut, eCategoryImageFadeout);
            animators.add(eAnimatorSet);

            // (F) 2800 - 3400ms: Grow blue background height.
            AnimatorSet fAnimatorSet = new AnimatorSet();
            fAnimatorSet.setDuration(600);
            // Starts at 2800ms, 100ms before the text fade-out in E, so the blue cover begins
            // rising while the text is still visible.
            fAnimatorSet.setStartDelay(2800);
            fAnimatorSet.setInterpolator(new DecelerateInterpolator());
            ValueAnimator fValueAnimator = ValueAnimator.ofInt(0, screenHeight);
            fValueAnimator.addUpdateListener(animation -> updateBgBlueHeight(fValueAnimator, animation));
            fAnimatorSet.play(fValueAnimator);
            animators.add(fAnimatorSet);

            // (G) 3400 - 4000ms: Increase blue background bottom-margin.
            AnimatorSet gAnimatorSet = new AnimatorSet();
            gAnimatorSet.setDuration(600);
            gAnimatorSet.setStartDelay(3400);
            gAnimatorSet.setInterpolator(new DecelerateInterpolator());
            // Ends at screen height minus toolbar height; for example, 1857 - 168 = 1689px of
            // bottom margin once the step ends at 4000ms.
            ValueAnimator gValueAnimator = ValueAnimator.ofInt(0, screenHeight - toolbarHeightResId);
            gValueAnimator.addUpdateListener(animation -> updateBgBlueBottomMargin(gValueAnimator, animation));
            gAnimatorSet.play(gValueAnimator);
            animators.add(gAnimatorSet);

            // The whole set ends when its latest child ends: G at 3400 + 600 = 4000ms.
            mainAnimatorSet.playTogether(animators);
            mainAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    Debug.v();
                    completed();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    Debug.v();
                    completed();
                }
            });
            mainAnimatorSet.start();
            mMainAnimatorSet = mainAnimatorSet;

            // Fade out blue background (start after main set is completed).
            AnimatorSet bgBlueFadeOutAnimatorSet = new AnimatorSet();
            bgBlueFadeOutAnimatorSet.setDuration(400);
            // Started apart from the main set, at 4100ms, which is 100ms after the 4000ms end that
            // calls completed(). It fades the blue cover out over the next 400ms, after the host
            // has already been notified.
            bgBlueFadeOutAnimatorSet.setStartDelay(4100);
            Animator fadeOutAnimator = ObjectAnimator.ofFloat(mBgBlueView, "alpha", 1f, 0f);
            bgBlueFadeOutAnimatorSet.play(fadeOutAnimator);
            bgBlueFadeOutAnimatorSet.start();
            mBgBlueFadeOutAnimatorSet = bgBlueFadeOutAnimatorSet;
        }
    }

    @Override
    public void onDestroyView() {
        if (mMainAnimatorSet != null) {
            // Listeners are removed before cancel(), so cancelling during teardown does not call
            // completed() after the views are destroyed.
            mMainAnimatorSet.removeAllListeners();
            mMainAnimatorSet.cancel();
            mMainAnimatorSet = null;
        }
        if (mBgBlueFadeOutAnimatorSet != null) {
            mBgBlueFadeOutAnimatorSet.cancel();
            mBgBlueFadeOutAnimatorSet = null;
        }
        super.onDestroyView();
    }

    /**
     * Each update method reads the value from the animator captured when the listener was built;
     * the animation argument is the same object and is not used. The animated value is an Integer
     * from ofInt and is unboxed here.
     */
    void updateCompletedTopMargin(ValueAnimator valueAnimator, ValueAnimator animation) {
        ConstraintLayout.LayoutParams completedLayoutParams = (ConstraintLayout.LayoutParams) mCategoryCompletedView.getLayoutParams();
        completedLayoutParams.topMargin = (int) valueAnimator.getAnimatedValue();
        // Changing the layout params alone does not re-measure the view, so requestLayout() makes
        // the new margin take effect on this frame.
        mCategoryCompletedView.requestLayout();
    }

    void updateBgBlueBottomMargin(ValueAnimator valueAnimator, ValueAnimator animation) {
        ConstraintLayout.LayoutParams bgBlueLayoutParams = (ConstraintLayout.LayoutParams) mBgBlueView.getLayoutParams();
        bgBlueLayoutParams.bottomMargin = (int) valueAnimator.getAnimatedValue();
        mBgBlueView.requestLayout();
    }

    /**
     * Height runs from 0 to the measured screen height over 500ms, so the white cover grows across
     * the screen.
     */
    void updateBgWhiteHeight(ValueAnimator valueAnimator, ValueAnimator animation) {
        mBgWhiteView.getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
        mBgWhiteView.requestLayout();
    }

    void updateBgBlueHeight(ValueAnimator valueAnimator, ValueAnimator animation) {
        mBgBlueView.getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
        mBgBlueView.requestLayout();
    }

    /**
     * Does not dismiss the dialog. The listener receives the stored dismiss result, which stays
     * null unless dismissWithResult has been called.
     */
    private void completed() {
        Debug.v();

        // Notify host of dismissal.
        notifyHostOfDismissal();
    }
}
