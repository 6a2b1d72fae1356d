/*
 * Describes a sprite-sheet sticker and picks the frame to show from elapsed wall-clock time. It
 * stores a main set and an alternate set of animation settings, and currentFrameIndex chooses one
 * by its flag. It then reduces elapsed time to a position within one period and maps that position
 * to a frame by mode.
 */
package com.ixneren.common.android.media.model;

import com.ixneren.common.android.Logger;

public class AnimatedSticker extends Sticker {

  public enum AnimationMode {
    LOOP,
    VARYING_DURATION_LOOP,
    ONCE,
    ROUND_TRIP,
    ROUND_TRIP_ONCE,
    RANDOM_ACCESS,
    RANDOM_ACCESS_LOOP
  }

  private AssetUri sourceUri;
  private int frameWidth;
  private int frameHeight;
  private int frameCount;
  private int sheetColumns;
  private int sheetRows;
  private int startFrame = -1;
  /**
   * Length in ms of one whole cycle; it is the period for every mode, not the time of one frame.
   * Must be nonzero, or the modulo throws ArithmeticException.
   */
  private int frameDuration;
  private AnimationMode loopMode;
  private boolean autoPlay = false;
  /**
   * Frame indices visited in order by the RANDOM_ACCESS modes.
   */
  private int[] randomOrder;
  private int[] frameDurations;

  /**
   * Used instead of the main settings when currentFrameIndex gets useAlternate true.
   */
  private int altFrameCount;
  private int altFrameDuration;
  private AnimationMode altLoopMode;
  private int[] altRandomOrder;
  private int[] altFrameOrder;

  public AnimatedSticker(String id, AssetUri uri, Float length, String extraProperties,
                         int frameCount, int sheetColumns, int sheetRows, int frameDuration,
                         String loopMode, int startFrame, int[] randomOrder, int[] frameDurations,
                         AssetUri sourceUri, int altFrameCount, int frameWidth, int frameHeight,
                         int altFrameDuration, String altLoopMode, int[] altRandomOrder, int[] altFrameOrder,
                         boolean hasDarkOutline, boolean autoPlay) {

    // A null length becomes 0.3.
    super(id, uri, length != null ? length : 0.3f, 5, hasDarkOutline, extraProperties);

    this.frameCount = frameCount;
    this.sheetColumns = sheetColumns;
    this.sheetRows = sheetRows;
    this.frameDuration = frameDuration;
    // Enum.valueOf throws for null or for a string that is not an exact constant name.
    this.loopMode = AnimationMode.valueOf(loopMode);
    this.startFrame = startFrame;
    this.randomOrder = randomOrder;
    this.frameDurations = frameDurations;

    this.sourceUri = sourceUri;
    this.altFrameCount = altFrameCount;
    this.frameWidth = frameWidth;
    this.frameHeight = frameHeight;
    this.altFrameDuration = altFrameDuration;
    this.altLoopMode = AnimationMode.valueOf(altLoopMode);
    this.altRandomOrder = altRandomOrder;
    this.altFrameOrder = altFrameOrder;

    this.autoPlay = autoPlay;
  }

  public int currentFrameIndex(long recordStartTimeMs, boolean useAlternate) {
    AnimationMode mode = useAlternate ? altLoopMode: loopMode;
    int frameCount = useAlternate ? altFrameCount : this.frameCount;
    int frameDuration = useAlternate ? altFrameDuration : this.frameDuration;

    long mSinceStart = System.currentTimeMillis() - recordStartTimeMs;
    // LOOP example with 10 frames and a 1000 ms period: 2350 ms elapsed is 350 ms into the cycle,
    // so progress is 0.35 and the frame is 3.
    long mSinceLoopStart = mSinceStart % frameDuration;
    float loopProgress = mSinceLoopStart / (float)frameDuration;

    if (mode == AnimationMode.LOOP) {
      return (int)(frameCount * loopProgress);
    } else if (mode == AnimationMode.VARYING_DURATION_LOOP) {
      long mSum = 0;
      boolean found = false;
      int index = 0;
      // Compares the cycle position with running sums: durations 100, 200, 300 at 250 ms give sums
      // 100 and then 300, so the frame is 1.
      for (int i = 0; i < frameDurations.length && !found; i++) {
        mSum += frameDurations[i];
        if (mSinceLoopStart < mSum) {
          found = true;
          index = i;
        }
      }

      if (found) {
        return index;
      }
      // Reached past the sum of all durations or with an empty array.
      return  this.frameCount - 1;
    } else if (mode == AnimationMode.ROUND_TRIP) {
      // Uses 2n-2 steps so neither end repeats: 4 frames play 0, 1, 2, 3, 2, 1.
      int i = (int)((frameCount * 2 - 2) * loopProgress);
      if (i < frameCount - 1) {
        return i;
      }
      i = i - (frameCount - 1);
      return frameCount - 1 - i;
    } else if (mode == AnimationMode.ROUND_TRIP_ONCE) {
      // Runs the forward-and-back cycle only during the first period, then rests on frame 0.
      if ((System.currentTimeMillis() - recordStartTimeMs) < frameDuration) {
        int i = (int)((frameCount * 2 - 2) * loopProgress);
        if (i < frameCount - 1) {
          return i;
        }
        i = i - (frameCount - 1);
        return frameCount - 1 - i;
      } else {
        return 0;
      }
    } else if (mode == AnimationMode.RANDOM_ACCESS ||
               mode == AnimationMode.RANDOM_ACCESS_LOOP) {
      int[] order = useAlternate ? altRandomOrder : randomOrder;
      int orderIndex = (int) (order.length * loopProgress);
      return order[orderIndex];
    } else if (mode == AnimationMode.ONCE) {
      if ((System.currentTimeMillis() - recordStartTimeMs) < frameDuration) {
        return (int)(frameCount * loopProgress);
      } else {
        return frameCount - 1;
      }
    } else {
      // All seven modes are matched above.
      Logger.reportAssertion("Unsupported animated sticker animation mode: " + mode.name());
      return 0;
    }
  }

  public int getFrameHeight() {
    return frameHeight;
  }

  public int getFrameWidth() {
    return frameWidth;
  }

  public AssetUri getSourceUri() {
    return sourceUri;
  }
}
