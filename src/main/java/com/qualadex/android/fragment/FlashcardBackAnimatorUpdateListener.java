/*
 * Animator update listener that, on every animation frame, passes the captured view and the
 * running animator to the static FlashcardBackFragment.applyAnimatedHeight.
 */
package com.qualadex.android.fragment;

import android.animation.ValueAnimator;
import android.view.View;

public final class FlashcardBackAnimatorUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  public final View view;
  
  public FlashcardBackAnimatorUpdateListener(View view)
  {
    this.view = view;
  }
  
  @Override
  public void onAnimationUpdate(ValueAnimator animator)
  {
    FlashcardBackFragment.applyAnimatedHeight(this.view, animator);
  }
}
