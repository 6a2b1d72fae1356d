/*
 * Timeline item for an audio effect whose equality and hash depend only on its name, so two
 * effects with the same name match as one in sets and maps.
 */
package com.ixneren.common.android.video;

/**
 * An audio effect placed on the timeline, identified by its name.
 */
public class ScriptAudioEffect extends TimelineItem {

  /**
   * Name is unique identifier
   */
  private String name;

  private float volume;

  private String filePath;

  protected ScriptAudioEffect() {
    super(0, 0);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Requires the exact same class, so a subclass instance never equals this class's.
    if (obj == null || ScriptAudioEffect.class != obj.getClass()) {
      return false;
    }
    ScriptAudioEffect that = (ScriptAudioEffect) obj;
    return name.equals(that.name);
  }

  public String getFilePath() {
    return filePath;
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  /**
   * Returns the same value as hashCode().
   */
  public int getNameHashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return "GlScriptAudioEffectObject{" +
        "name=" + name +
        ", filePath='" + filePath + '\'' +
        ", volume=" + volume +
        '}';
  }
}
