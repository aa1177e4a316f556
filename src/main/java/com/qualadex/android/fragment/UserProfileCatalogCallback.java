package com.qualadex.android.fragment;

import com.qualadex.android.Callback;

/**
 * Completion callback bound to its owner object. It forwards only the success flag.
 */
public final class UserProfileCatalogCallback
  implements Callback
{
  public final UserProfileCatalogFragment$4 owner;
  
  public UserProfileCatalogCallback(UserProfileCatalogFragment$4 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onCompleted(boolean success)
  {
    UserProfileCatalogFragment$4.handleCompleted(this.owner, success);
  }
}
