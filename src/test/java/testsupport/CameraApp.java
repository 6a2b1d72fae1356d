package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A camera app on the device: it answers the image capture intent by writing a picture to the given output. */
public final class CameraApp {
  private CameraApp() {}

  public static void install() {
    // A package of its own, so the capture intent resolves to an activity the app does not own.
    ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.CaptureActivity");
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
    IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
    // An implicit intent started as an activity only matches filters that carry the default
    // category.
    capture.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
  }

  /** Takes the capture that the activity asked for with the request code: the picture as a JPEG, result OK. */
  public static void shoot(Activity activity, int requestCode, Bitmap picture) throws Exception {
    ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
    assertEquals(requestCode, capture.requestCode);
    // The Uri the app passed in EXTRA_OUTPUT. The picture goes there, and the result carries no
    // data intent.
    Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
      picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
    }
    shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
  }
}
