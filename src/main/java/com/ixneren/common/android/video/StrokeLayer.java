/*
 * create counts the points of all strokes, spreads them evenly over one chunk per frame, and
 * copies each stroke's brush and layer alpha into chunk-local pieces. updateFrame draws chunks on
 * top of what the bitmap already holds, continuing after the last frame drawn, so each step
 * forward only adds new points. Going backwards or running reversed clears the bitmap and redraws
 * from chunk 0. The superclass gets an EmptyBitmapSource built from the source, while the source
 * itself is kept for eraser-copy strokes.
 */
package com.ixneren.common.android.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixneren.common.android.bitmap.BrushCache;
import com.ixneren.common.android.media.model.DrawingBrush;
import com.ixneren.common.android.media.model.DrawingStroke;

import java.util.ArrayList;
import java.util.List;

/**
 * Reveals strokes over time. The points are split into one chunk per frame of the duration, and
 * each frame draws the chunks up to that point.
 */
public class StrokeLayer extends FrameSequenceClip {
  /**
   * Pieces of strokes whose points fall into one frame; a stroke that spans several chunks is cut
   * into one piece per chunk.
   */
  static class Chunk {
    List<DrawingStroke> strokes;

    Chunk() {
      strokes = new ArrayList<DrawingStroke>();
    }

    public void addStroke(DrawingStroke s) {
      strokes.add(s);
    }
  }

  /**
   * The undecorated source, whose bitmap drawBrush receives instead of the frame bitmap for
   * TYPE_ERASER_COPY_SOURCE brushes.
   */
  private BitmapSource source2;
  private Chunk[] chunks;
  /**
   * Created lazily on the first frame, because it needs the bitmap width.
   */
  private BrushCache brushCache = null;

  private Paint layerPaint = new Paint();
  private boolean reversed = false;

  private StrokeLayer(EmptyBitmapSource emptyBitmapSource, BitmapSource bitmapSource, int framesPerSecond, int startTime, int endTime) {
    super(emptyBitmapSource, framesPerSecond, startTime, endTime);
    source2 = bitmapSource;
  }

  public static StrokeLayer create(BitmapSource source, int startTime, int duration, int framesPerSecond, List<DrawingStroke> lines) {
    EmptyBitmapSource emptyBitmapSource = new EmptyBitmapSource(source);

    int endTime = startTime + duration;
    StrokeLayer strokeLayer = new StrokeLayer(emptyBitmapSource, source, framesPerSecond, startTime, endTime);

    // For example, 3600 ms at 12 frames per second gives 44 chunks, one a frame.
    int chunkCount = (int) Math.ceil((duration * (float) framesPerSecond) / 1000.0f);
    // The duration must give at least one chunk, since chunks[0] is read below.
    Chunk[] chunks = new Chunk[chunkCount];
    strokeLayer.chunks = chunks;

    int totalPoints = 0;
    for (DrawingStroke stroke : lines) {
      // Points are stored as x,y pairs, so the count is half the list size.
      totalPoints += stroke.getPoints().size() / 2;
    }

    // For example, 440 points over 44 chunks gives 10 points per chunk.
    int targetPointsPerChunk = (int) Math.ceil((totalPoints / (float) chunkCount));
    int currentChunkPointLeft = targetPointsPerChunk;
    int chunkIdx = 0;
    for (int i = 0; i < chunkCount; i++) {
      chunks[i] = new Chunk();
    }
    Chunk currentChunk = chunks[chunkIdx];
    DrawingStroke currentChunkStroke = null;

    for (DrawingStroke originalStroke : lines) {
      List<Float> particles = originalStroke.getPoints();
      // A new piece starts at each original stroke and at each chunk boundary, so separate strokes
      // never merge into one.
      currentChunkStroke = null;
      // For each point in the original stroke
      for (int i = 0; i < originalStroke.getPoints().size(); i += 2) {
        float x = particles.get(i);
        float y = particles.get(i + 1);

        // Add the point to the currentChunk
        if (currentChunkStroke == null) {
          // Each piece gets a clone of the brush and the original stroke's layer alpha.
          currentChunkStroke = new DrawingStroke(originalStroke.getBrush().clone());
          currentChunkStroke.setLayerAlpha(originalStroke.getLayerAlpha());

          currentChunk.addStroke(currentChunkStroke);
        }
        currentChunkStroke.add(x, y);

        // If the target number of points is reached, start filling the next chunk
        currentChunkPointLeft--;
        // The check comes after the decrement, so each chunk takes targetPointsPerChunk + 1
        // points: with 10 per chunk, points 0 to 10 go to chunk 0.
        if (currentChunkPointLeft < 0) {
          chunkIdx++;
          currentChunkPointLeft = targetPointsPerChunk;
          currentChunkStroke = null;
          currentChunk = chunks[chunkIdx];
        }
      }
    }

    return strokeLayer;
  }

  public void setReversed(boolean reversed) {
    this.reversed = reversed;
  }

  @Override
  protected void updateFrame(Bitmap bitmap, Canvas c, int currentFrame, int lastFrame, float elapsed) {
    if (brushCache == null) {
      brushCache = new BrushCache(bitmap.getWidth());
    }
    Canvas canvas = c;
    // A negative lastFrame means nothing has been drawn yet; otherwise drawing continues after it,
    // so lastFrame 3 and currentFrame 6 draw chunks 4 to 6 over the existing bitmap.
    int startFrame = lastFrame < 0 ? 0 : lastFrame + 1;

    if (reversed) {
      bitmap.eraseColor(Color.TRANSPARENT);
      // Reversed mode maps frame 0 to the last chunk and redraws everything up to the mapped
      // index, so strokes vanish from the end: with 44 chunks, frame 10 draws chunks 0 to 33.
      currentFrame = chunks.length - currentFrame - 1;
      startFrame = 0;
    } else if (currentFrame < lastFrame) {
      // If this is not a forward sequence, restart
      bitmap.eraseColor(Color.TRANSPARENT);
      startFrame = 0;
    }

    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();
    Bitmap textBitmap = null;
    Canvas textCanvas = null;
    for (int i = startFrame; i <= currentFrame; i++) {
      // Draw each stroke
      for (DrawingStroke currentChunkStroke : chunks[i].strokes) {
        DrawingBrush drawingBrush = currentChunkStroke.getBrush();
        Bitmap brush = brushCache.createBrushBitmap(drawingBrush);

        // If using alpha, create a temporary bitmap
        if (currentChunkStroke.getLayerAlpha() != 255) {
          if (textBitmap == null) {
            textBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            textCanvas = new Canvas(textBitmap);
          } else {
            textBitmap.eraseColor(Color.TRANSPARENT);
          }
        }
        List<Float> particles = currentChunkStroke.getPoints();
        for (int j = 0; j < particles.size(); j += 2) {
          float x = particles.get(j) * bitmapWidth;
          float y = particles.get(j + 1) * bitmapHeight;

          if (drawingBrush.getType() == DrawingBrush.TYPE_ERASER_COPY_SOURCE) {
            // Eraser-copy strokes draw straight onto the frame canvas using source2's bitmap,
            // whatever their layer alpha.
            brushCache.drawBrush(source2.getBitmap(), canvas, x, y, drawingBrush, brush);
          } else if (currentChunkStroke.getLayerAlpha() == 255) {
            brushCache.drawBrush(bitmap, canvas, x, y, drawingBrush, brush);
          } else {
            brushCache.drawBrush(textBitmap, textCanvas, x, y, drawingBrush, brush);
          }
        }

        if (currentChunkStroke.getLayerAlpha() != 255) {
          layerPaint.setAlpha(currentChunkStroke.getLayerAlpha());
          canvas.drawBitmap(textBitmap, 0, 0, layerPaint);
        }
      }
    }
  }
}
