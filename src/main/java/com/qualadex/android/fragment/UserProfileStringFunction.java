/*
 * Raw Function that casts its input to String for UserProfileFragment.newArrayList; non-String
 * input throws ClassCastException.
 */
package com.qualadex.android.fragment;

import java.util.function.Function;

public final class UserProfileStringFunction
  implements Function
{
  public UserProfileStringFunction() {}
  
  @Override
  public Object apply(Object input)
  {
    return UserProfileFragment.newArrayList((String) input);
  }
}
