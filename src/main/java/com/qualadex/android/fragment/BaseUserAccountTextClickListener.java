/*
 * Click listener that calls the static BaseUserAccountFragment.showConditionsOfUse with the
 * captured fragment, the string fixed at construction and the view that was clicked.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class BaseUserAccountTextClickListener
  implements View.OnClickListener
{
  public final String text;
  public final BaseUserAccountFragment fragment;
  
  public BaseUserAccountTextClickListener(BaseUserAccountFragment fragment, String text)
  {
    this.fragment = fragment;
    this.text = text;
  }
  
  @Override
  public void onClick(View source)
  {
    BaseUserAccountFragment.showConditionsOfUse(this.fragment, this.text, source);
  }
}
