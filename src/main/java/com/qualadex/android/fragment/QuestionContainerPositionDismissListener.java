/*
 * Dismiss listener that calls the static QuestionContainerFragment.onQotdModalClosed with the
 * captured fragment, the int position fixed at construction and the untyped result object reported
 * by the dialog.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.dialog.BaseDialogFragment;

public final class QuestionContainerPositionDismissListener
  implements BaseDialogFragment.OnDismissListener
{
  public final int position;
  public final QuestionContainerFragment fragment;
  
  public QuestionContainerPositionDismissListener(QuestionContainerFragment fragment, int position)
  {
    this.fragment = fragment;
    this.position = position;
  }
  
  @Override
  public void onDismiss(Object result)
  {
    QuestionContainerFragment.onQotdModalClosed(this.fragment, this.position, result);
  }
}
