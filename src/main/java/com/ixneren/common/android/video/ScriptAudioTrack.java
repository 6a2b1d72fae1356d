/*
 * Timeline item for an audio track read from a file, with a volume, trim flag and track type.
 * Identity is the integer id alone: equals compares only id and hashCode returns it, so two tracks
 * with the same id but different files count as equal.
 */
package com.ixneren.common.android.video;

public class ScriptAudioTrack extends TimelineItem {

  public enum TrackType {
    FOREGROUND_MUSIC,
    BACKGROUND_MUSIC,
    VOICE_OVER
  }

  /**
   * audioFile used as base for this track
   */
  private String filePath;

  private float volume;

  private int id;

  // offset relatively to the start of the source file
  private int startOffset;

  private boolean isTrimmed;

  private TrackType trackType;

  /**
   * The end frame is startFrame plus length: start 100 and length 50 end at 150.
   */
  public ScriptAudioTrack(int id2, String filePath, boolean isTrimmed, int startFrame, int startOffset, int length, float volume, TrackType trackType) {
    super(startFrame, startFrame + length);
    this.id = id2;
    this.filePath = filePath;
    this.isTrimmed = isTrimmed;
    this.volume = volume;
    this.startOffset = startOffset;
    this.volume = volume;
    this.trackType = trackType;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || ScriptAudioTrack.class != obj.getClass()) {
      return false;
    }

    ScriptAudioTrack that = (ScriptAudioTrack) obj;
    // Only id is compared; file, frames, volume and type are ignored.
    return id == that.id;
  }

  public String getFilePath() {
    return filePath;
  }

  @Override
  public int hashCode() {
    return id;
  }

  public int getId2() {
    return id;
  }

  public int getStartOffset() {
    return startOffset;
  }

  public TrackType getTrackType() {
    return trackType;
  }

  public float getVolume() {
    return volume;
  }

  public boolean isTrimmed() {
    return isTrimmed;
  }

  /**
   * trackType must not be null here, since its name() is called.
   */
  @Override
  public String toString() {
    return  "GlScriptAudioTrackObject{" +
        "id=" + id +
        ", filePath='" + filePath + '\'' +
        ", volume=" + volume +
        ", startOffsetWithinFile=" + startOffset +
        ", isTrimmed=" + isTrimmed +
        ", trackType=" + trackType.name() +
        '}';
  }
}
