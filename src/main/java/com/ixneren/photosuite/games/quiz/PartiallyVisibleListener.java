/*
 * Logs quizGalleryCardPartiallyVisible the first time its row is bound. The partialLogged flag
 * lives on the shared builder, so the event fires at most once per builder, however many of these
 * listeners exist.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.gallerygrid.RowItem;

class PartiallyVisibleListener implements RowItem.RowBindListener {
  final QuizGalleryBuilder parent;

  PartiallyVisibleListener(QuizGalleryBuilder parent) {
    this.parent = parent;
  }
  
  @Override
  public void onBind(View v) {
    if (!parent.partialLogged) {
      parent.partialLogged = true;
      AnalyticsFactory.getAnalytics().trackUserEvent("quizGalleryCardPartiallyVisible");
    }
  }
}
