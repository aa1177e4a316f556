/*
 * Runnable that, when run, passes the captured fragment and the string fixed at construction to
 * the static BaseUserAccountFragment.setEmailText.
 */
package com.qualadex.android.fragment;

public final class BaseUserAccountRunnable
  implements Runnable
{
  public final String value;
  public final BaseUserAccountFragment fragment;
  
  public BaseUserAccountRunnable(BaseUserAccountFragment fragment, String value)
  {
    this.fragment = fragment;
    this.value = value;
  }
  
  @Override
  public void run()
  {
    BaseUserAccountFragment.setEmailText(this.fragment, this.value);
  }
}
