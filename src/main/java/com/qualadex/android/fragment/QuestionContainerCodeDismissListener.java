/*
 * Dismiss listener that calls the static QuestionContainerFragment.onStartWidgetFlashcardColor
 * with the captured fragment, the int code fixed at construction and the untyped result object
 * reported by the dialog.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.dialog.BaseDialogFragment;

public final class QuestionContainerCodeDismissListener
  implements BaseDialogFragment.OnDismissListener
{
  public final int code;
  public final QuestionContainerFragment fragment;
  
  public QuestionContainerCodeDismissListener(QuestionContainerFragment fragment, int code)
  {
    this.fragment = fragment;
    this.code = code;
  }
  
  @Override
  public void onDismiss(Object result)
  {
    QuestionContainerFragment.onStartWidgetFlashcardColor(this.fragment, this.code, result);
  }
}
