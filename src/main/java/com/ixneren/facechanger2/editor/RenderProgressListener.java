/*
 * Only events whose id matches the controller's documentId are acted on for cancel, error and
 * finish. Progress events for any id update the dialog, but only while it is showing and the bar
 * is not cancelled. On finish the existing video is shared; on error or cancel the state is reset.
 */
package com.ixneren.facechanger2.editor;

import com.ixneren.common.TimeFormatter;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.video.rendering.VideoRenderingService;

import java.util.Locale;

/**
 * Turns render callbacks into progress text and takes the controller's listener off once a job
 * ends.
 */
class RenderProgressListener implements VideoRenderingService.RenderListener {
  final MakingOfController owner;

  RenderProgressListener(MakingOfController makingOfController) {
    this.owner = makingOfController;
  }

  @Override
  public void onProgress(String id, int progress, long elapsed) {
    String remainingText;
    if (owner.progressDialog != null && owner.progressDialog.isShowing() && !owner.progressBar.isCancelled()) {
      // Up to 2 percent or up to 1000 ms elapsed shows no time, which also keeps a progress of 0
      // from reaching the division.
      if (progress <= 2 || elapsed <= 1000) {
        remainingText = "";
      } else {
        // Estimated total time from the percentage done so far
        long remaining = (100 * elapsed) / ((long) progress);
        // Example: 40 percent after 20000 ms gives a total of 50000, so 30000 ms remain. Any
        // estimate of 600000 ms or more left shows blank.
        if (remaining - elapsed < 600000) {
          remaining = Math.max(0L, remaining - elapsed);
          Long lastRemaining = (Long) owner.progressBar.getTag();
          // The bar's tag holds the last remaining time shown. A new value replaces it only if it
          // is lower, at least 3000 ms higher, or progress is under 10; otherwise the old figure
          // stays. For example, with 30000 shown, a new 31500 at 50 percent keeps 30000.
          if (lastRemaining == null || remaining <= lastRemaining.longValue() || remaining - lastRemaining.longValue() >= 3000 || progress < 10) {
            owner.progressBar.setTag(Long.valueOf(remaining));
          } else {
            remaining = lastRemaining.longValue();
          }
          remainingText = TimeFormatter.format2(Locale.getDefault(), remaining, TimeFormatter.TimeFormatStyle.MM_SS);
        } else {
          remainingText = "";
        }
      }
      owner.progressBar.setProgressAndText(progress, remainingText);
    }
  }

  @Override
  public void onCancelled(String id) {
    // Events for other documents are ignored.
    if (id.equals(owner.documentId)) {
      owner.renderer.getService().removeListener(owner.renderListener);
      owner.resetState();
    }
  }

  @Override
  public String toString() {
    return "EditorFragment::notificationRenderingListener:" + hashCode();
  }

  @Override
  public void onError(String id, Throwable error) {
    if (id.equals(owner.documentId)) {
      owner.renderer.getService().removeListener(owner.renderListener);
      owner.resetState();
      if (error == null) {
        // A null error is replaced so that the logger and the error message always receive an
        // object.
        error = new UnknownError("Internal video rendering error: 2526");
      }
      LogRegistry.getLogger().logException(error);
      owner.showRenderError("Exception: " + error.toString());
    }
  }

  @Override
  public void onFinished(String id) {
    // Logs are flushed on every finish event, including events for other documents.
    Logger.flush();
    if (id.equals(owner.documentId)) {
      owner.renderer.getService().removeListener(owner.renderListener);
      owner.shareExistingVideo();
    }
  }
}
