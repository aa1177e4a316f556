/*
 * Stateless Callback that passes each completion flag to the static
 * UserProfileFragment.syncContent.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.Callback;

public final class UserProfileCompletionCallback
  implements Callback
{
  @Override
  public void onCompleted(boolean success)
  {
    UserProfileFragment.syncContent(success);
  }
}
