/*
 * Animator update listener that, on every animation frame, hands the captured fragment and the
 * running ValueAnimator to the static FlashcardFrontFragment.applyAnimatedUpdate.
 */
package com.qualadex.android.fragment;

import android.animation.ValueAnimator;

public final class FlashcardFrontAnimatorUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  public final FlashcardFrontFragment fragment;
  
  public FlashcardFrontAnimatorUpdateListener(FlashcardFrontFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onAnimationUpdate(ValueAnimator animation)
  {
    FlashcardFrontFragment.applyAnimatedUpdate(this.fragment, animation);
  }
}
