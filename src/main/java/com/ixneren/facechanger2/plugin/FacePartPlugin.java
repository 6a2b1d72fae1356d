/*
 * Limits the sticker tool to face parts and pads each face-part bitmap before it is saved for
 * undo. saveBitmapUndo records the unpadded width, which getStickerWidth then reports; it is -1
 * until the first save.
 */
package com.ixneren.facechanger2.plugin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixneren.common.android.media.model.FacePartSticker;
import com.ixneren.content.packs.ui.StickerPickerView;
import com.ixneren.facechanger2.R;
import com.ixneren.photosuite.editor.plugins.StickerPlugin;

public class FacePartPlugin extends StickerPlugin {
  private int lastWidth = -1;

  @Override
  protected StickerPickerView createExecutor(){
    return new StickerPickerView(getContext(), null, false, StickerPickerView.StickerFilter.FACE_PART);
  }

  @Override
  protected int getStickerWidth() {
    return lastWidth;
  }

  //pads the bitmap with a transparent margin, a smaller one for beard, hair, mask and hat parts

  @Override
  protected Bitmap saveBitmapUndo(Bitmap bitmap) {
    lastWidth = bitmap.getWidth();
    // The cast is unchecked, so the current sticker must be a FacePartSticker.
    FacePartSticker fps = (FacePartSticker) getSticker();
    FacePartSticker.FacePartType t = fps.getFacePartType();

    float stretchAmount = 0.3f;

    if (t == FacePartSticker.FacePartType.BEARD
        || t == FacePartSticker.FacePartType.HAIR
        || t == FacePartSticker.FacePartType.MASK
        || t == FacePartSticker.FacePartType.HAT) {
      stretchAmount = 0.1f;
    }

    // Example: a 200x100 bitmap with the default 0.3 gets widthStretch 60 and heightStretch 30,
    // giving a 260x130 result with the original drawn at (30, 15), so the margin is split evenly;
    // an odd stretch leaves the extra pixel on the right or bottom.
    int widthStretch = (int) (bitmap.getWidth() * stretchAmount);
    int heightStretch = (int) (bitmap.getHeight() * stretchAmount);
    Bitmap stretchedBitmap = Bitmap.createBitmap(bitmap.getWidth() + widthStretch, bitmap.getHeight() + heightStretch, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(stretchedBitmap);
    canvas.drawBitmap(bitmap, widthStretch / 2, heightStretch / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
    return stretchedBitmap;
  }

  @Override
  protected int initPaints() {
    return R.string.select_facepart_message;
  }
}
