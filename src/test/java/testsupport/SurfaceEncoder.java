package testsupport;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * A device's video encoder takes its frames through an input surface; Robolectric's MediaCodec has none
 * (createInputSurface answers null) and never ends the stream. This encoder's surface draws into a bitmap;
 * each frame posted becomes one sample (the frame as a JPEG), and the end of input the end-of-stream sample.
 * A small copy of each frame posted is kept in {@link #frames}.
 */
@Implements(MediaCodec.class)
public class SurfaceEncoder extends ShadowMediaCodec {
  /**
   * Static: frames of every encoder and test gather here until cleared.
   */
  public static final List<Bitmap> frames = new CopyOnWriteArrayList<>();
  @RealObject private MediaCodec codec;
  private long startNanos;

  /**
   * Each buffer holds 1 << 20 bytes (1 MiB); a frame's JPEG larger than that overflows on put.
   */
  @Implementation
  protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
    // Buffers that hold a frame's sample, which the codec hands on unchanged.
    addEncoder(name, new CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
    super.__constructor__(name, nameIsType, encoder);
  }

  @Implementation
  protected Surface createInputSurface() {
    MediaFormat format = getInputFormat();
    // One bitmap serves every frame, so the input format needs its width and height before the
    // surface is made.
    Bitmap frame = Bitmap.createBitmap(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT), Bitmap.Config.ARGB_8888);
    startNanos = System.nanoTime();
    return new Surface() {
      @Override
      public Canvas lockCanvas(Rect dirty) {
        return new Canvas(frame);
      }

      @Override
      public void unlockCanvasAndPost(Canvas canvas) {
        // 1/20 size: a 1280×720 frame keeps 64×36.
        frames.add(Bitmap.createScaledBitmap(frame, frame.getWidth() / 20, frame.getHeight() / 20, true));
        ByteArrayOutputStream sample = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 80, sample);
        queue(sample.toByteArray(), 0);
      }

      @Override
      public void release() {}
    };
  }

  @Implementation
  protected void signalEndOfInputStream() {
    queue(new byte[0], MediaCodec.BUFFER_FLAG_END_OF_STREAM);
  }

  private void queue(byte[] sample, int flags) {
    // -1 waits without limit for a free input buffer.
    int index = codec.dequeueInputBuffer(-1);
    codec.getInputBuffer(index).put(sample);
    // Microseconds since the surface was made: 33,000,000 ns gives 33,000.
    codec.queueInputBuffer(index, 0, sample.length, (System.nanoTime() - startNanos) / 1000, flags);
  }
}
