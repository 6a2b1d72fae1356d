/*
 * Builds one gallery card for a spot-the-difference level and starts loading its first image in
 * the background. addCards keeps the chosen DiffGame across calls, drops it only when the
 * repository reports its level as no longer available, and then picks the next level.
 * loadFirstImage puts the card's views into the loading state and hands an ImageShareListener to
 * DiffGameSharer. The listener's results come back through postToMainThread, so the view changes
 * run on the UI thread.
 */
package com.ixneren.photosuite.games.diffgame;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import com.ixneren.common.android.gallerygrid.ContainerRowItem;
import com.ixneren.common.android.gallerygrid.RowItem;

import java.util.List;

public class DiffGameCardBuilder {
  final Activity activity;
  /**
   * The level shown on the card. It is kept between addCards calls and replaced only when it is
   * null or its level is no longer available.
   */
  DiffGame game;
  private ContainerRowItem currentCard;
  
  public DiffGameCardBuilder(Activity activity) {
    this.activity = activity;
  }
  
  public void addCards(List<RowItem> items, int viewsHeight, int position) {
    if (game != null && !DiffGameRepository.getInstance(activity).isLevelAvailable(game.getLevelId())) {
      game = null;
    }
    
    // If pickNextLevel also returns null, game stays null and no card is added to items.
    if (game == null) {
      game = (DiffGame) DiffGameRepository.getInstance(activity).pickNextLevel();
    }
    if (game != null) {
      View gameView = activity.getLayoutInflater().inflate(LayoutIds.photosuite_diffgame_card, null);
      ImageView imageView = (ImageView) gameView.findViewById(ViewIds.image);
      View progressView = gameView.findViewById(ViewIds.image_load_progress);
      View failedView = gameView.findViewById(ViewIds.image_load_failed);
      loadFirstImage(imageView, progressView, failedView);
      
      failedView.setOnClickListener(new ImageCardClickListener(this, imageView, progressView, failedView));
      
      currentCard = new ContainerRowItem((ViewGroup) gameView);
      // The caller's viewsHeight becomes the card's top margin.
      currentCard.setTopMargin(viewsHeight);
      currentCard.setClickListener(new GalleryCardClickListener(this, progressView, failedView, position));
      
      items.add(currentCard);
    }
  }

  /**
   * Resets the views to progress-shown and failure-hidden before each request, so a repeated call
   * starts from the loading state again.
   */
  void loadFirstImage(ImageView imageView, View progressView, View failedView) {
    progressView.setVisibility(View.VISIBLE);
    failedView.setVisibility(View.GONE);
    new DiffGameSharer(activity).shareGame(game, DiffGameSharer.ImageScope.FIRST_IMAGE_ONLY, new ImageShareListener(this, imageView, progressView, failedView));
  }
  
  /**
   * Creates a new Handler on each call. post queues the runnable on the main looper, so it runs
   * later and not inline, even when the caller is already on the main thread.
   */
  final void postToMainThread(Runnable r) {
    Handler h = new Handler(Looper.getMainLooper());
    h.post(r);
  }
}
