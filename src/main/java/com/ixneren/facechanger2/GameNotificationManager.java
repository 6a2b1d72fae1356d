/*
 * Builds at most one launch item for a game notification, trying each game in turn on the calling
 * thread. Each attempt starts asynchronous work and then blocks on the shared latch. A callback,
 * or GameNotificationThread for photobooth, either calls postGameNotification, which stores
 * pendingNotification and counts the latch down, or calls releaseLatch directly on failure. After
 * each wait, createNotification checks pendingNotification and returns it if it is set. The
 * photobooth path downloads the first template image, swaps faces into it and crops a full-width
 * strip around the first face.
 */
package com.ixneren.facechanger2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixneren.common.FileUtils;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.NetworkUtils;
import com.ixneren.common.android.NotificationLaunch;
import com.ixneren.common.android.StorageDirs;
import com.ixneren.common.android.launcher.LaunchItem;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.common.sync.Latch;
import com.ixneren.photobooth.lib.PhotoboothActivity;
import com.ixneren.photobooth.lib.PhotoboothTemplate;
import com.ixneren.photobooth.lib.PhotoboothTemplateList;
import com.ixneren.photobooth.lib.PhotoboothTemplateLoader;
import com.ixneren.photosuite.editor.PhotoExporter;
import com.ixneren.photosuite.games.LevelTracker;
import com.ixneren.photosuite.games.QuizManager;
import com.ixneren.photosuite.games.diffgame.DiffGame;
import com.ixneren.photosuite.games.diffgame.DiffGameRepository;
import com.ixneren.photosuite.games.diffgame.DiffGameSharer;
import com.ixneren.photosuite.games.quiz.QuizImageLoader;
import com.ixneren.photosuite.games.quiz.model.Quiz;

import app.startup.FeatureFlags;

import java.io.File;
import java.io.IOException;

/**
 * Create a GameNotification.
 *
 * <p>Tries, in order, Photobooth, Quiz and Diff Game, skipping each one the user already
 * visited or played. The chosen game's image is saved to a cache file.
 */
class GameNotificationManager {
  /**
   * Written only by postGameNotification. If it is still null after a wait, that game produced
   * nothing.
   */
  private LaunchItem pendingNotification;

  /**
   * A fresh latch per attempt in createNotification; each attempt waits on it until a callback
   * counts it down.
   */
  private Latch latch;

  /**
   * Also used by the image callbacks in their log calls.
   */
  static final String TAG = "t";

  /**
   * Offers a diff game only when no level is done yet. The thread then waits until
   * DiffGameImageCallback posts an item or releases the latch.
   */
  private void maybeNotifyDiffGame(final Context context) {
    LevelTracker diffGameTracker = DiffGameRepository.getInstance(context);
    if (diffGameTracker.hasNoneDone()) {
      DiffGameSharer sharer = new DiffGameSharer(context);
      DiffGame nextLevel = (DiffGame) diffGameTracker.pickNextLevel();
      if (nextLevel == null) {
        Logger.warn(TAG, "Can't get a random diff game, don't notify");
      } else {
        sharer.shareGame(
            nextLevel,
            DiffGameSharer.ImageScope.FIRST_IMAGE_ONLY,
            new DiffGameImageCallback(this, context, nextLevel));
        // Only reached when sharing was started, so a callback is expected to count this latch
        // down.
        awaitLatch();
      }
    } else {
      Logger.info(TAG, "Already played diff game, don't notify");
    }
  }

  /**
   * A stock pack being present is taken to mean the user already visited photobooth. Otherwise the
   * work runs on a separate thread while this one waits.
   */
  private void maybeNotifyPhotobooth(Context context) {
    if (PhotoboothTemplateLoader.hasStockPack(context)) {
      Logger.info(TAG, "Already visited photobooth, don't notify");
    } else {
      new GameNotificationThread(this, context).start();
      awaitLatch();
    }
  }

  private void maybeNotifyQuiz(Context context) {
    if (QuizManager.get(context).hasDoneLevels()) {
      Logger.info(TAG, "Already played quiz, don't notify");
    } else {
      QuizImageLoader quizImageSaver = new QuizImageLoader(context);
      Quiz nextQuiz = QuizManager.get(context).getNextQuiz();
      if (nextQuiz == null) {
        Logger.warn(TAG, "Can't get a random quiz, don't notify");
      } else {
        quizImageSaver.loadImages(
            nextQuiz,
            0,
            QuizImageLoader.ImageSet.QUESTION_IMAGE_ONLY,
            new QuizImageCallback(this, context, nextQuiz));
        awaitLatch();
      }
    }
  }

  /**
   * Proceeds only when promoCount is exactly 1 and the trial flag is active; in every other case
   * it returns null. Otherwise it returns the first game's item that gets posted, checking
   * photobooth, then quiz, then diff game.
   */
  LaunchItem createNotification(Context context, int promoCount) {
    if (promoCount == 1 && FeatureFlags.isTrialActive()) {
      // Each attempt gets its own latch, so a count down from one attempt never ends a later wait.
      latch = new Latch();
      // Cleared so an item from an earlier call is never returned by this one.
      pendingNotification = null;

      maybeNotifyPhotobooth(context);
      if (pendingNotification != null) {
        return pendingNotification;
      }

      latch = new Latch();
      maybeNotifyQuiz(context);
      if (pendingNotification != null) {
        return pendingNotification;
      }

      latch = new Latch();
      maybeNotifyDiffGame(context);
      if (pendingNotification != null) {
        return pendingNotification;
      }

      // None of the three games produced an item.
      return null;

    } else {
      Logger.info(TAG, "Not creating a game notification");
      return null;
    }
  }

  /**
   * An interrupt is logged and swallowed, so the caller goes on and reads whatever
   * pendingNotification holds.
   */
  private void awaitLatch() {
    try {
      latch.await();
    } catch (InterruptedException e) {
      LogRegistry.getLogger().logException(e);
    }
  }

  /**
   * Counts down whichever latch the field holds at that moment. createNotification assigns a new
   * one before each attempt.
   */
  void releaseLatch() {
    this.latch.countDown();
  }

  /**
   * Runs on GameNotificationThread. The failure exits shown here release the latch directly, and
   * the success path releases it through postGameNotification.
   */
  void notifyPhotobooth(Context context) {
    PhotoboothTemplateList templateList = PhotoboothTemplateLoader.loadTemplateList(context);

    if (templateList == null) {
      Logger.error(TAG, "Couldn't read custom image json");
      releaseLatch();
      return;
    }

    // Only the first template, and below only its first face, are used.
    PhotoboothTemplate firstTemplate = templateList.getTemplates()[0];

    String remoteBaseUrl = PhotoboothTemplateLoader.buildRemoteUrl(context);
    String url = FileUtils.joinPath(remoteBaseUrl, new String[] {firstTemplate.getFileName()});
    String downloadPath = StorageDirs.getCustomImagesDir(context);

    Bitmap imageWithFaces;

    // A failure in the download, the decode or the face swap is logged and ends the attempt
    // without an item.
    try {
      String downloadedImagePath = NetworkUtils.getCachedOrDownload(url, downloadPath);
      Bitmap bitmap = BitmapFactory.decodeFile(downloadedImagePath);

      imageWithFaces = PhotoboothTemplateLoader.swapFaces(context, firstTemplate, bitmap);
    } catch (Exception e) {
      LogRegistry.getLogger().logException(e);
      releaseLatch();
      return;
    }

    // croping out the face from the whole photo
    float faceY =
        PhotoboothActivity.getFaceRect(
                firstTemplate.getMultipleFaceInformation().getFaceInformationList().get(0))
            .centerY();

    // Half the height of the crop strip: 128dp, so the strip is 256dp tall, or the picture's
    // height where that is less.
    float imageFirstFaceRadius =
        Math.min(DensityUtils.dpToPx(context, 128), imageWithFaces.getHeight() / 2f);

    // Keeps the strip inside the bitmap. For example, with a 1000px-tall image, a 256px radius and
    // a face centre at y=100, faceY becomes 256 and the strip spans y 0 to 512. With a 400px-tall
    // image the radius drops to 200, and any faceY becomes 200, so the strip covers the whole
    // height.
    faceY =
        Interpolation.clampFloat(
            faceY,
            imageFirstFaceRadius,
            imageWithFaces.getHeight() - imageFirstFaceRadius);

    // Full width strip centred on the first face.
    Bitmap resizedBitmap =
        Bitmap.createBitmap(
            imageWithFaces,
            0,
            (int) (faceY - imageFirstFaceRadius),
            imageWithFaces.getWidth(),
            (int) (2 * imageFirstFaceRadius));

    String title = context.getString(R.string.photobooth_gallery_card_title);

    postGameNotification(
        context,
        resizedBitmap,
        title,
        new Intent(context, PhotoboothActivity.class),
        PhotoboothActivity.class);
  }

  void postGameNotification(
      Context context,
      Bitmap thumbnail,
      String gameTitle,
      Intent gameLaunchIntent,
      Class activityClass) {

    // A unique action from the current time keeps this intent from matching an earlier one under
    // Intent.filterEquals.
    NotificationLaunch.markFromNotification(gameLaunchIntent);
    gameLaunchIntent.setAction(Long.toString(System.currentTimeMillis()));

    String notificationTitle = context.getResources().getString(R.string.face_changer_games);

    // Uses a fixed file name, so each notification overwrites the previous thumbnail.
    File thumbnailFile = new File(context.getExternalCacheDir(), "face_changer_game_notification_image.jpg");

    // A save failure is only logged. The item is still built with this path.
    try {
      PhotoExporter.saveJpg(thumbnailFile.getAbsolutePath(), thumbnail);
    } catch (IOException eio) {
      LogRegistry.getLogger().logException(eio);
    }

    pendingNotification =
        new LaunchItem(
            notificationTitle,
            gameTitle,
            thumbnailFile.getAbsolutePath(),
            gameLaunchIntent,
            activityClass);

    // Runs after pendingNotification is set, so the waiting attempt sees the item when it resumes.
    releaseLatch();
  }
}
