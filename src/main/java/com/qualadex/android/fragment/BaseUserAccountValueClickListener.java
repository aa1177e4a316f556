/*
 * Click listener that calls the static BaseUserAccountFragment.showPrivacyPolicy with the captured
 * fragment, the name string fixed at construction and the view that was clicked.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class BaseUserAccountValueClickListener implements View.OnClickListener {
    public final BaseUserAccountFragment fragment;
    public final String name;
    
    public BaseUserAccountValueClickListener(BaseUserAccountFragment fragment, String name) {
      this.fragment = fragment;
      this.name = name;
    }
    
    @Override
    public final void onClick(View view) {
      BaseUserAccountFragment.showPrivacyPolicy(this.fragment, this.name, view);
    }
  }
