/*
 * Listener whose onDialogCreated passes the captured fragment, the captured asset map and the
 * CustomDialogFragment it receives to the static QuestionContainerFragment.onPremessageViewed; the
 * map is the same instance on each call.
 */
package com.qualadex.android.fragment;

import com.qualadex.android.dialog.CustomDialogFragment;

import java.util.HashMap;

public final class QuestionContainerDialogCreatedListener
  implements CustomDialogFragment.OnDialogCreatedListener
{
  public final QuestionContainerFragment fragment;
  public final HashMap assets;
  
  public QuestionContainerDialogCreatedListener(QuestionContainerFragment fragment, HashMap assets)
  {
    this.fragment = fragment;
    this.assets = assets;
  }
  
  @Override
  public void onDialogCreated(CustomDialogFragment dialog)
  {
    QuestionContainerFragment.onPremessageViewed(this.fragment, this.assets, dialog);
  }
}
