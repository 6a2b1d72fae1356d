/*
 * Logs quizGalleryCardFullyVisible the first time its row is bound. The fullLogged flag lives on
 * the shared builder, so the event fires at most once per builder, however many of these listeners
 * exist.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.gallerygrid.RowItem;

class FullyVisibleListener implements RowItem.RowBindListener {
  final QuizGalleryBuilder parent;

  FullyVisibleListener(QuizGalleryBuilder parent) {
    this.parent = parent;
  }
  
  @Override
  public void onBind(View v) {
    if (!parent.fullLogged) {
      parent.fullLogged = true;
      AnalyticsFactory.getAnalytics().trackUserEvent("quizGalleryCardFullyVisible");
    }
  }
}
