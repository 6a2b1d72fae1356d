/*
 * Holds the state of one image edit as a plain bean that DocumentJson reads and writes as JSON. It
 * stores the edited and original image paths, a frame id, a movie title, the timing choice and an
 * undo stack. The timing choice is kept as its string id and turned back into the enum through
 * TimingOption.fromId.
 */
package com.ixneren.photosuite.editor.model;

import com.ixneren.common.Proguard.Keep;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.undo.UndoStack;

/**
 * An image document.
 *
 * Do not rename fields - used as json attributes.
 */
public class Document implements Keep {

  public enum TimingOption {
    NORMAL("normal"),
    SHORT("short");

    private String id;

    private TimingOption(final String id) {
      this.id = id;
    }

    public String getId() {
      return id;
    }

    /**
     * Scans both constants in turn. A null or unknown id matches neither, is reported as an
     * assertion and falls back to NORMAL rather than throwing.
     */
    public static TimingOption fromId(final String id) {
      for (TimingOption timingOption : values()) {
        if (timingOption.getId().equals(id)) {
          return timingOption;
        }
      }

      Logger.reportAssertion("Invalid timing value: " + id);
      return NORMAL;
    }
  }

  private UndoStack undoStack = new UndoStack();

  private String editedImagePath;
  private String originalImagePath;
  private String frameId;
  private String movieTitle;
  /**
   * Stored as the id text rather than the enum. A document read from JSON without this member
   * keeps the NORMAL default set here.
   */
  private String timingOptionId = TimingOption.NORMAL.getId();

  private Document() {}

  public Document(final String editedImagePath, final String originalImagePath) {
    this.editedImagePath = editedImagePath;
    this.originalImagePath = originalImagePath;
  }

  public String getEditedImagePath() {
    return editedImagePath;
  }

  public String getFrameId() {
    return frameId;
  }

  public String getMovieTitle() {
    return movieTitle;
  }

  public String getOriginalImagePath() {
    return originalImagePath;
  }

  public TimingOption getTimingOption() {
    return TimingOption.fromId(timingOptionId);
  }

  public UndoStack getUndoStack() {
    return undoStack;
  }

  public void setEditedImagePath(final String editedImagePath) {
    this.editedImagePath = editedImagePath;
  }

  public void setFrameId(final String frameId) {
    this.frameId = frameId;
  }

  public void setMovieTitle(final String movieTitle) {
    this.movieTitle = movieTitle;
  }

  public void setTimingOption(final TimingOption timingOption) {
    // The option must be non-null, because its id is read right away.
    this.timingOptionId = timingOption.getId();
  }
}
