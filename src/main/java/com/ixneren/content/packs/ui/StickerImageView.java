/*
 * Image view that draws a sticker bitmap scaled to fit inside an 8dp padding and centred in the
 * view. For an AnimatedSticker the bitmap is read as a sprite sheet: each draw picks the current
 * frame from the time since the bitmap was set, maps that frame's centre to the view centre, clips
 * to the frame and posts frameTicker 100 ms later. For any other bitmap the matrix is built once
 * and reused until setImageBitmap, setImageResource or a size change sets needsLayout again. A
 * shared badge bitmap is drawn in the top-left corner when the view is flagged new and has a tag.
 */
package com.ixneren.content.packs.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;

import app.resources2.DrawableResources;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.media.model.AnimatedSticker;
import com.ixneren.common.android.media.model.Sticker;
import com.ixneren.common.geometry.MathUtils;

public class StickerImageView extends AppCompatImageView {
	private int padding;
	private Matrix matrix = new Matrix();
	private Sticker sticker;
	private long animationStart;
	private Bitmap bitmap = null;
	/**
	 * True while the matrix must be rebuilt. A successful animated layout never clears it, so the
	 * frame, matrix and clip are recomputed on every draw.
	 */
	private boolean needsLayout = true;
	private boolean isNew;
	private Rect clipRect = new Rect();
	/**
	 * Static, so it is decoded on first use and then shared by every instance.
	 */
	private static Bitmap newLabel;
	
	public StickerImageView(Context context) {
		super(context);
		initPadding(context);
	}
	
	private void initPadding(Context context) {
		padding = (int)DensityUtils.dpToPx(context, 8.0f);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if ((getWidth() == 0) || (getHeight() == 0)){
			return;
		}
		
		if (bitmap == null){
			return;
		}
		
		canvas.save();
		if (needsLayout){
			matrix.reset();
			if (sticker != null && sticker instanceof AnimatedSticker) {
				AnimatedSticker animatedSticker = (AnimatedSticker) sticker;
				// Number of frame columns per sheet row. A frame wider than the bitmap gives 0,
				// which is treated as a failed load.
				int spritesheetColumns = bitmap.getWidth() / animatedSticker.getFrameWidth();
				if (spritesheetColumns > 0) {
					int currentFrameIndex = animatedSticker.currentFrameIndex(animationStart, true);
					// Row-major frame position. For example, 10 columns and frame index 23 give
					// column 3, row 2.
					int currentFrameX = currentFrameIndex % spritesheetColumns;
					int currentFrameY = currentFrameIndex / spritesheetColumns;
					// Centre of the current frame in sheet pixels. For example, a frame width of
					// 100 at column 3 gives 350.
					int xt = (int)(animatedSticker.getFrameWidth() * (currentFrameX + 0.5f));
					int yt = (int)(animatedSticker.getFrameHeight() * (currentFrameY + 0.5f));
					float noPaddingWidth = getWidth() - padding * 2;
					float noPaddingHeight = getHeight() - padding * 2;
					// Largest uniform scale at which one frame fits the padded area, so the aspect
					// ratio is kept.
					float scale = MathUtils.min2(noPaddingWidth / animatedSticker.getFrameWidth(), noPaddingHeight / animatedSticker.getFrameHeight());
					// The order matters: move the frame centre to the origin, scale around it,
					// then move it to the view centre.
					matrix.postTranslate(-xt, -yt);
					matrix.postScale(scale, scale);
					matrix.postTranslate(getWidth() / 2, getHeight() / 2);

					// set the clip area, so the scaled sticker isn't drawn out of bounds
					float scaledWidth = animatedSticker.getFrameWidth() * scale;
					// Clip bounds of the centred frame. For example, width 216 with padding 8
					// gives an area of 200; a scaled width of 150 gives left 8+25=33 and right
					// min(208, 183)=183.
					int scaledLeft = padding + (int) Math.max(0, (noPaddingWidth - scaledWidth) / 2);
					int scaledRight = (int) Math.min(padding + noPaddingWidth, scaledLeft + scaledWidth);
					float scaledHeight = animatedSticker.getFrameHeight() * scale;
					int scaledTop = padding + (int) Math.max(0, (noPaddingHeight - scaledHeight) / 2);
					int scaledBottom = (int) Math.min(padding + noPaddingHeight, scaledTop + scaledHeight);
					clipRect.set(scaledLeft, scaledTop, scaledRight, scaledBottom);
					canvas.clipRect(clipRect);
				} else {
					LogRegistry.getLogger().logMessage("Failed to load bitmap for animated sticker: " + animatedSticker.getId());
					// The matrix stays reset, so from now on the whole bitmap is drawn unscaled at
					// the origin without a clip.
					needsLayout = false;
				}
			} else {
				int bw = bitmap.getWidth();
				int bh = bitmap.getHeight();
				// Fit scale for a plain bitmap. For example, a 216x216 view with padding 8 and a
				// 400x200 bitmap gives min(200/400, 200/200)=0.5.
				float sc = MathUtils.min2((float)(getWidth()-padding*2) / bw, (float)(getHeight()-padding*2) / bh);
				// Integer halving, so an odd bitmap size shifts the centre by half a pixel.
				matrix.postTranslate(-bw/2, -bh/2);
				matrix.postScale(sc, sc);
				matrix.postTranslate(getWidth()/2, getHeight()/2);
				needsLayout=false;
			}
		}
		canvas.drawBitmap(bitmap, matrix, null);
		// Restoring here removes the frame clip, so the badge drawn next is not cut off.
		canvas.restore();
		if (isNew && getTag() != null) {
			if (newLabel == null) {
				newLabel = BitmapFactory.decodeResource(getResources(), DrawableResources.content_packs_lib_new_label);
			}
			canvas.drawBitmap(newLabel, 4, 4, null);
		}
		if (sticker != null && sticker instanceof AnimatedSticker) {
			// Each animated draw posts the ticker again, so redraws continue about every 100 ms
			// while the view keeps drawing.
			postDelayed(frameTicker, 100);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size changes the fit scale, so the cached matrix must be rebuilt.
		needsLayout = true;
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		this.bitmap = bm;
		needsLayout = true;
		// Restarts the animation clock, so a new sheet begins at the frame for elapsed time zero.
		animationStart = System.currentTimeMillis();
		invalidate();
	}
	
	@Override
	public void setImageResource(int resId) {
		// Decodes the resource on the calling thread before scheduling the redraw.
		this.bitmap = BitmapFactory.decodeResource(getResources(), resId);
		needsLayout = true;
		animationStart = System.currentTimeMillis();
		invalidate();
	}

	/**
	 * Neither this nor setSticker invalidates the view; the value is used on the next draw.
	 */
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * Does not set needsLayout. The animated path is chosen only during a relayout, so set the
	 * sticker before the bitmap.
	 */
	public void setSticker(Sticker sticker) {
		this.sticker = sticker;
	}

	/**
	 * Posted by onDraw for animated stickers only.
	 */
	Runnable frameTicker = new InvalidateRunnable(this);
}
