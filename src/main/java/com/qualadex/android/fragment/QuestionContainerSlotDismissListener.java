/*
 * Dismiss listener that calls the static QuestionContainerFragment.onQotdResultConfirmed with the
 * captured fragment, the int code fixed at construction and the untyped result object reported by
 * the dialog.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.dialog.BaseDialogFragment;

public final class QuestionContainerSlotDismissListener
  implements BaseDialogFragment.OnDismissListener
{
  public final int code;
  public final QuestionContainerFragment fragment;
  
  public QuestionContainerSlotDismissListener(QuestionContainerFragment fragment, int code)
  {
    this.fragment = fragment;
    this.code = code;
  }
  
  @Override
  public void onDismiss(Object result)
  {
    QuestionContainerFragment.onQotdResultConfirmed(this.fragment, this.code, result);
  }
}
