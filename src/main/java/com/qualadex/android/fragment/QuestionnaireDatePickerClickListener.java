/*
 * Click listener that forwards each click, with the clicked view, to the static
 * QuestionnaireDatePickerFragment.showDatePicker for the captured fragment.
 */
package com.qualadex.android.fragment;

import android.view.View;

public final class QuestionnaireDatePickerClickListener
  implements View.OnClickListener
{
  public final QuestionnaireDatePickerFragment fragment;
  
  public QuestionnaireDatePickerClickListener(QuestionnaireDatePickerFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View source)
  {
    QuestionnaireDatePickerFragment.showDatePicker(this.fragment, source);
  }
}
