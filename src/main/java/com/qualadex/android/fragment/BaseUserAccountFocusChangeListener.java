/*
 * Focus listener that reports each focus gain or loss, with the view whose focus changed, to the
 * static BaseUserAccountFragment.onEmailFocusChange for the captured fragment.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class BaseUserAccountFocusChangeListener
  implements View.OnFocusChangeListener
{
  public final BaseUserAccountFragment fragment;
  
  public BaseUserAccountFocusChangeListener(BaseUserAccountFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onFocusChange(View source, boolean focus)
  {
    BaseUserAccountFragment.onEmailFocusChange(this.fragment, source, focus);
  }
}
