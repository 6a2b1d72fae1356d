/*
 * Text view with a checked flag that adds the platform checked state to its drawable state, so
 * state-list drawables and colors can react to it. When dimWhenUnchecked is set, the view also
 * drops to 80% alpha while unchecked.
 */
package com.ixneren.photosuite.editor.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

public class ToolbarTabButton extends TextView implements Checkable{

  private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

  private boolean checked = false;
  private boolean dimWhenUnchecked = false;
  private boolean dimmed = false;

  public ToolbarTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public ToolbarTabButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ToolbarTabButton(Context context) {
    super(context);
    init(context);
  }

  @TargetApi(21)
  public ToolbarTabButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  private void init(Context context) {}

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    // Asks for one extra slot so there is room for the checked state merged below.
    final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
    if (isChecked()) {
      mergeDrawableStates(drawableState, CHECKED_STATE_SET);
    }
    return drawableState;
  }

  @Override
  public void setChecked(final boolean checked) {
    // Does nothing when the value is unchanged, so dimming and the drawable-state refresh happen
    // only on a real change.
    if (this.checked != checked) {
      this.checked = checked;
      if (dimWhenUnchecked) {
        setDimmed(!checked);
      }
      refreshDrawableState();
    }
  }

  public void setDimmed(final boolean dimmed) {
    if (this.dimmed != dimmed) {
      setAlpha(dimmed ? 0.8f : 1.0f);
      this.dimmed = dimmed;
    }
  }

  public void setDimmedWhenNotChecked(final boolean dimmedWhenNotChecked) {
    this.dimWhenUnchecked = dimmedWhenNotChecked;
    // Applies the dim state right away instead of waiting for the next setChecked.
    setDimmed(!isChecked());
  }

  @Override
  public void toggle() {
    setChecked(!checked);
  }
}
