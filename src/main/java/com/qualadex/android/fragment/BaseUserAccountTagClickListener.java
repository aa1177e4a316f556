/*
 * Click listener that calls the static BaseUserAccountFragment.showTermsAndConditions with the
 * captured fragment, the string fixed at construction and the view that was clicked.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class BaseUserAccountTagClickListener
  implements View.OnClickListener
{
  public final String text;
  public final BaseUserAccountFragment fragment;
  
  public BaseUserAccountTagClickListener(BaseUserAccountFragment fragment, String text)
  {
    this.fragment = fragment;
    this.text = text;
  }
  
  @Override
  public void onClick(View source)
  {
    BaseUserAccountFragment.showTermsAndConditions(this.fragment, this.text, source);
  }
}
