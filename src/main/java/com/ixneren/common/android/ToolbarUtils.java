package com.ixneren.common.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ToolbarUtils {

  /**
   * Finds the view inside a toolbar that shows the given title, as text or as its content
   * description (icon-only menu items); null if none does.
   */
  public static View findViewByTitle(View view, String title) {
    CharSequence description = view.getContentDescription();
    // The content description is tried before the text. title must not be null.
    if ((description != null && title.contentEquals(description))
        || (view instanceof TextView && title.contentEquals(((TextView) view).getText()))) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      // Depth-first in child order. The view itself is checked first, and the first match wins.
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = findViewByTitle(group.getChildAt(i), title);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
