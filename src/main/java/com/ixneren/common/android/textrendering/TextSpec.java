/*
 * Describes one piece of styled text: its content and hint, font name and style, fill and stroke
 * colors, frame resource, alignment, padding and a speech-bubble look (id, colors, width factor,
 * mirroring). It is a mutable bean that can be compared, hashed, copied with clone and sent
 * through a Parcel. The style is held as the FontModifier's stable id string and turned back into
 * a constant on each getFontModifier call. Any new field has to be added to equals, hashCode,
 * writeToParcel, clone and the reader behind CREATOR together.
 */
package com.ixneren.common.android.textrendering;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixneren.common.Proguard;

public class TextSpec implements Parcelable, Proguard.Keep {
  private String text;
  private String hint;
  private String fontName;
  private int textColor;
  private int strokeColor;
  private float relativeStrokeWidth;
  private int frameResId;
  private int textAlign;
  private int padding;
  private int bubbleId;
  private int bubbleColor;
  private int bubbleStrokeColor;
  private float bubbleWidthFactor;
  private boolean bubbleMirror;
  /**
   * Package-private so code in this package can set it directly; getFontModifier maps an
   * unrecognised value to REGULAR.
   */
  String fontModifierId;

  /**
   * Values for textAlign; setTextAlign stores any int as given.
   */
  public static final int ALIGN_LEFT = 0;
  public static final int ALIGN_CENTER = 0x01;
  public static final int ALIGN_RIGHT = 0x02;

  /**
   * Fields not set here keep Java defaults: null strings, zero sizes and ALIGN_LEFT, and textColor
   * 0, which as an Android color int is fully transparent.
   */
  public TextSpec() {
    this.fontModifierId = FontModifier.REGULAR.getStableId();
    this.bubbleColor = Color.WHITE;
    this.bubbleStrokeColor = Color.TRANSPARENT;
    this.bubbleWidthFactor = 1.0f;
    this.bubbleMirror = false;
  }

  @Override
  public boolean equals(Object o) {
    
    if (this == o) return true;
    // The exact class test means a subclass instance never equals a TextSpec.
    if (o == null || TextSpec.class != o.getClass()) return false;
    
    TextSpec textSpec = (TextSpec) o;

    if (textColor != textSpec.textColor) return false;
    if (strokeColor != textSpec.strokeColor) return false;
    // Float.compare counts NaN as equal to NaN and 0.0f as different from -0.0f, and hashCode
    // below keeps equal specs hashing alike.
    if (Float.compare(textSpec.relativeStrokeWidth, relativeStrokeWidth) != 0) return false;
    if (frameResId != textSpec.frameResId) return false;
    if (textAlign != textSpec.textAlign) return false;
    if (padding != textSpec.padding) return false;
    if (bubbleId != textSpec.bubbleId) return false;
    if (bubbleColor != textSpec.bubbleColor) return false;
    if (bubbleStrokeColor != textSpec.bubbleStrokeColor) return false;
    if (Float.compare(textSpec.bubbleWidthFactor, bubbleWidthFactor) != 0) return false;
    if (bubbleMirror != textSpec.bubbleMirror) return false;
    if (text != null ? !text.equals(textSpec.text) : textSpec.text != null) return false;
    if (hint != null ? !hint.equals(textSpec.hint) : textSpec.hint != null) return false;
    if (fontName != null ? !fontName.equals(textSpec.fontName) : textSpec.fontName != null)
      return false;
    return !(fontModifierId != null ? !fontModifierId.equals(textSpec.fontModifierId) : textSpec.fontModifierId != null);
    
  }

  @Override
  public int hashCode() {
    // Folds in, with the usual multiply-by-31 scheme, the same fields equals compares, so equal
    // specs give equal hashes.
    int result = text != null ? text.hashCode() : 0;
    result = 31 * result + (hint != null ? hint.hashCode() : 0);
    result = 31 * result + (fontName != null ? fontName.hashCode() : 0);
    result = 31 * result + (fontModifierId != null ? fontModifierId.hashCode() : 0);
    result = 31 * result + textColor;
    result = 31 * result + strokeColor;
    // Both 0.0f and -0.0f contribute 0 here, since -0.0f != +0.0f is false; other values
    // contribute their bit pattern.
    result = 31 * result + (relativeStrokeWidth != +0.0f ? Float.floatToIntBits(relativeStrokeWidth) : 0);
    result = 31 * result + frameResId;
    result = 31 * result + textAlign;
    result = 31 * result + padding;
    result = 31 * result + bubbleId;
    result = 31 * result + bubbleColor;
    result = 31 * result + bubbleStrokeColor;
    result = 31 * result + (bubbleWidthFactor != +0.0f ? Float.floatToIntBits(bubbleWidthFactor) : 0);
    result = 31 * result + (bubbleMirror ? 1 : 0);
    return result;
  }
  
  public int getBubbleColor() {
    return bubbleColor;
  }

  public int getBubbleId() {
    return bubbleId;
  }

  public int getBubbleStrokeColor() {
    return bubbleStrokeColor;
  }

  public float getBubbleWidthFactor() {
    return bubbleWidthFactor;
  }

  /**
   * Parsed from the stored id on every call rather than cached.
   */
  public FontModifier getFontModifier() {
    return FontModifier.fromStableId(fontModifierId);
  }

  public String getFontName() {
    return fontName;
  }

  public int getFrameResId() {
    return frameResId;
  }
  
  public String getHint() {
    return hint;
  }

  public int getPadding() {
    return padding;
  }

  public float getRelativeStrokeWidth() {
    return relativeStrokeWidth;
  }

  public int getStrokeColor() {
    return strokeColor;
  }

  public String getText() {
    return text;
  }

  public int getTextAlign() {
    return textAlign;
  }

  public int getTextColor() {
    return textColor;
  }

  public boolean isBubbleMirror() {
    return bubbleMirror;
  }

  public void setBubbleColor(int bubbleColor) {
    this.bubbleColor = bubbleColor;
  }

  public void setBubbleId(int bubbleId) {
    this.bubbleId = bubbleId;
  }

  public void setBubbleMirror(boolean bubbleMirror) {
    this.bubbleMirror = bubbleMirror;
  }

  public void setBubbleStrokeColor(int bubbleStrokeColor) {
    this.bubbleStrokeColor = bubbleStrokeColor;
  }

  public void setBubbleWidthFactor(float bubbleWidthFactor) {
    this.bubbleWidthFactor = bubbleWidthFactor;
  }

  /**
   * A null style is stored as REGULAR, so this setter never leaves the id null.
   */
  public void setFontModifier(FontModifier m) {
    if (m == null) {
      m = FontModifier.REGULAR;
    }
    this.fontModifierId = m.getStableId();
  }

  public void setFontName(String fontName) {
    this.fontName = fontName;
  }

  public void setFrameResId(int frameResId) {
    this.frameResId = frameResId;
  }
  
  public void setHint(String hint) {
    this.hint = hint;
  }
  
  public void setPadding(int padding) {
    this.padding = padding;
  }

  public void setRelativeStrokeWidth(float relativeStrokeWidth) {
    this.relativeStrokeWidth = relativeStrokeWidth;
  }

  public void setStrokeColor(int strokeColor) {
    this.strokeColor = strokeColor;
  }

  public void setText(String text) {
    this.text = text;
  }

  /**
   * Expected to be ALIGN_LEFT, ALIGN_CENTER or ALIGN_RIGHT, though the value is not checked.
   */
  public void setTextAlign(int gravity) {
    this.textAlign = gravity;
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  /**
   * No file descriptors are written, so no content flags are reported.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * A Parcel carries no field names, so the reader behind CREATOR must read these in exactly this
   * order; the boolean goes out as one byte, 1 or 0, and the style id is written last.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(text);
    dest.writeString(hint);
    dest.writeString(fontName);
    dest.writeInt(textColor);
    dest.writeInt(strokeColor);
    dest.writeFloat(relativeStrokeWidth);
    dest.writeInt(frameResId);
    dest.writeInt(textAlign);
    dest.writeInt(padding);
    dest.writeInt(bubbleId);
    dest.writeInt(bubbleColor);
    dest.writeInt(bubbleStrokeColor);
    dest.writeFloat(bubbleWidthFactor);
    dest.writeByte((byte) (bubbleMirror ? 1 : 0));
    dest.writeString(fontModifierId);
  }
  
  /**
   * Builds a fresh spec through the constructor rather than Object.clone, then overwrites every
   * field including the constructor defaults; strings are shared, not copied.
   */
  public TextSpec clone() {
    TextSpec clone = new TextSpec();
    clone.text = text;
    clone.hint = hint;
    clone.fontName = fontName;
    clone.fontModifierId = fontModifierId;
    clone.textColor = textColor;
    clone.strokeColor = strokeColor;
    clone.relativeStrokeWidth = relativeStrokeWidth;
    clone.frameResId = frameResId;
    clone.textAlign = textAlign;
    clone.padding = padding;
    clone.bubbleId = bubbleId;
    clone.bubbleColor = bubbleColor;
    clone.bubbleStrokeColor = bubbleStrokeColor;
    clone.bubbleWidthFactor = bubbleWidthFactor;
    clone.bubbleMirror = bubbleMirror;
    return clone;
  }
  
  /**
   * Parcelable requires this public static field named CREATOR to rebuild specs from a Parcel.
   */
  public static final Parcelable.Creator<TextSpec> CREATOR  = new TextSpecCreator();

}
