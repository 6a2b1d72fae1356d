package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

/** Another app on the device that takes shared pictures, and the program's share sheet that offers it. */
public final class Sharing {
  private Sharing() {}

  /** Installs an app that takes pictures shared with this action; returns its activity. */
  public static ComponentName installShareApp(String action) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // A fixed component; a second call adds another filter to the same activity, not a second app.
    ComponentName shareApp = new ComponentName("com.example.share", "com.example.share.ShareActivity");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(shareApp);
    IntentFilter takesPictures = new IntentFilter(action);
    // Intents passed to startActivity carry CATEGORY_DEFAULT, so the filter needs it to match.
    takesPictures.addCategory(Intent.CATEGORY_DEFAULT);
    takesPictures.addDataType("image/*");
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(shareApp, takesPictures);
    return shareApp;
  }

  /** The share sheet the activity shows, once it shows one. */
  public static GridView sheet(Activity activity) throws Exception {
    // The sheet appears later; the wait looks for the first GridView in the window.
    assertTrue(Wait.until(() -> PlayTab.find(activity.getWindow().getDecorView(), GridView.class) != null));
    return PlayTab.find(activity.getWindow().getDecorView(), GridView.class);
  }

  /** Taps the sheet's entry at this position; returns what it starts. */
  public static Intent pick(Activity activity, int position) throws Exception {
    sheet(activity).performItemClick(null, position, position);
    // Null if the tap started nothing.
    return shadowOf(activity).getNextStartedActivity();
  }
}
