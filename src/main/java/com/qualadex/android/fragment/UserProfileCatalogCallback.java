/*
 * Callback that passes each completion flag, with the owner captured at construction, to the
 * static UserProfileCatalogRemoveRowHandler.handleCompleted.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.Callback;

public final class UserProfileCatalogCallback
  implements Callback
{
  public final UserProfileCatalogRemoveRowHandler owner;
  
  public UserProfileCatalogCallback(UserProfileCatalogRemoveRowHandler owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onCompleted(boolean success)
  {
    UserProfileCatalogRemoveRowHandler.handleCompleted(this.owner, success);
  }
}
