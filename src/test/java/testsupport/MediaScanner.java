package testsupport;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Android's media scanner answers each scan with the file's media Uri, later; Robolectric's never answers. */
@Implements(MediaScannerConnection.class)
public class MediaScanner {
  @Implementation
  protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
    ContentValues values = new ContentValues();
    // Only the first path is registered and answered.
    values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(paths[0]).getName());
    // Always registered as PNG, whatever the file holds.
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
    Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    // The callback comes later on another thread, after scanFile has returned, as on Android.
    new Thread(() -> {
      // Real time: Robolectric's SystemClock.sleep only moves its clock on.
      LockSupport.parkNanos(100_000_000L);
      callback.onScanCompleted(paths[0], uri);
    }).start();
  }
}
