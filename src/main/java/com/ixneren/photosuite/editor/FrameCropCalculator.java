/*
 * Computes two matching four-point grids for placing a frame sticker over a bitmap. The frame's
 * positioning info gives a frame rect and a content rect, both as 0..1 fractions. The sticker's
 * content band is stretched along one axis until the sticker's aspect ratio matches the frame
 * rect's, and that stretch decides where the sticker's crop lines fall. The result pairs pixel cut
 * points on the bitmap with screen coordinates of the scaled and positioned sticker.
 */
package com.ixneren.photosuite.editor;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.ixneren.common.android.media.model.Frame;

public class FrameCropCalculator {

    public static int[][][] computeCropMatrices(Frame frame, Bitmap origBitmap, float left, float top, Bitmap sticker, float scale) {
        // Indexes 0 to 3 are the frame rect's left, top, right and bottom; for the content rect, 4
        // and 5 are left and right and 6 and 7 are top and bottom.
        RectF frameRect = new RectF(frame.getPositioningInfo(0), frame.getPositioningInfo(1), frame.getPositioningInfo(2),
                frame.getPositioningInfo(3));
        RectF contentRect = new RectF(frame.getPositioningInfo(4),
                frame.getPositioningInfo(6),
                frame.getPositioningInfo(5), frame.getPositioningInfo(7));
        // Despite its name, this is the aspect ratio of the frame rect, not of origBitmap.
        final float origBitmapRatio = frameRect.width() / frameRect.height();
        final float stickerRatio = ((float) sticker.getWidth()) / sticker.getHeight();
        float horzScale;
        float vertScale;
        // Example: frame ratio 2, sticker ratio 1 and content height 0.5 give vertScale = (2 - 1 +
        // 0.5) / 0.5 = 3, so the middle band is tripled in height.
        if (origBitmapRatio > stickerRatio) {
            // frame area is relatively wider than the sticker, stretch vertically
            vertScale = (origBitmapRatio / stickerRatio - 1 + contentRect.height()) / contentRect.height();
            horzScale = 1;
        } else {
            // frame area is relatively taller than the sticker, stretch horizontally
            horzScale = (stickerRatio / origBitmapRatio - 1 + contentRect.width()) / contentRect.width();
            vertScale = 1;
        }

        // xNorm is the stretched width in units of the original sticker width: left margin plus
        // stretched content plus right margin; with horzScale 1 it equals 1.
        float xNorm = ((contentRect.left - 0) + (horzScale * contentRect.width()) + (1 - contentRect.right));
        RectF stickerCrop = new RectF();

        // Dividing by xNorm keeps stickerCrop in 0..1 of the stretched sticker; content 0.2..0.8
        // with horzScale 2 gives xNorm 1.6, left 0.125, right 0.875.
        stickerCrop.left = contentRect.left / xNorm;
        stickerCrop.right = (xNorm - (1 - contentRect.right)) / xNorm;

        float yNorm = (vertScale * contentRect.height()) + (contentRect.top - 0) + (1 - contentRect.bottom);
        stickerCrop.top = contentRect.top / yNorm;
        stickerCrop.bottom = (yNorm - (1 - contentRect.bottom)) / yNorm;


        RectF origCrop = new RectF();
        // Frame margins are scaled by the ratio in which the content margins shrank; contentRect
        // left and top must be nonzero and right and bottom below 1, or the float division yields
        // infinity or NaN.
        origCrop.left = frameRect.left / contentRect.left * stickerCrop.left;
        origCrop.right = 1 - (1 - frameRect.right) / (1 - contentRect.right) * (1 - stickerCrop.right);

        origCrop.top = frameRect.top / contentRect.top * stickerCrop.top;
        origCrop.bottom = 1 - (1 - frameRect.bottom) / (1 - contentRect.bottom) * (1 - stickerCrop.bottom);
        float bitmapWidth = origBitmap.getWidth();
        float bitmapHeight = origBitmap.getHeight();


        // crop holds four x,y points on origBitmap: the origin, the content top-left, the content
        // bottom-right and the full size, with fractions scaled to pixels and truncated.
        int[][] crop = new int[4][2];
        int[][] rect = new int[4][2];
        crop[0][0] = 0;
        crop[0][1] = 0;

        crop[1][0] = (int) (contentRect.left * bitmapWidth);
        crop[1][1] = (int) (contentRect.top * bitmapHeight);

        crop[2][0] = (int) (contentRect.right * bitmapWidth);
        crop[2][1] = (int) (contentRect.bottom * bitmapHeight);

        crop[3][0] = origBitmap.getWidth();
        crop[3][1] = origBitmap.getHeight();


        // Dividing by origCrop's width and height enlarges the drawn sticker size, so origCrop
        // must have a nonzero size.
        float stickerWidthOnScreen = scale * sticker.getWidth() / origCrop.width();
        float stickerHeightOnScreen = scale * sticker.getHeight() / origCrop.height();

        float xOffset = 0;
        float yOffset = 0;

        // A left of -1 means no position is given: the offsets stay 0 and the grid starts at the
        // origin; otherwise the sticker's content centre lands on left, top.
        if (left != -1) {
            xOffset = left - stickerCrop.centerX() * stickerWidthOnScreen;
            yOffset = top - stickerCrop.centerY() * stickerHeightOnScreen;
        }

        // rect mirrors crop's layout in screen pixels: outer corner, content top-left, content
        // bottom-right and outer far corner, each truncated to int.
        rect[0][0] = (int) (xOffset);
        rect[0][1] = (int) (yOffset);

        rect[1][0] = (int) (xOffset + (stickerCrop.left) * stickerWidthOnScreen);
        rect[1][1] = (int) (yOffset + (stickerCrop.top) * stickerHeightOnScreen);

        rect[2][0] = (int) (xOffset + (stickerCrop.right) * stickerWidthOnScreen);
        rect[2][1] = (int) (yOffset + (stickerCrop.bottom) * stickerHeightOnScreen);

        rect[3][0] = (int) (xOffset + stickerWidthOnScreen);
        rect[3][1] = (int) (yOffset + stickerHeightOnScreen);

        // Index 0 holds the bitmap cut points and index 1 the matching screen points.
        return new int[][][]{crop, rect};

    }

}
