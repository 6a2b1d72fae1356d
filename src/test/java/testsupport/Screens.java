package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Moving between screens as Android does, and finding what a screen shows. */
public final class Screens {
  private Screens() {}

  /**
   * Controllers that started built, kept so closeStarted can end each; static, so they outlast a
   * test until cleared.
   */
  private static final List<ActivityController<?>> opened = new ArrayList<>();

  /** Starts, up to resumed, the activity that {@code from} asked for with this request code. */
  public static <T extends Activity> T started(Activity from, int requestCode, Class<T> type) {
    // Takes the next request for a result off the queue; each call checks one, in the order they
    // were made.
    ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
    assertEquals(requestCode, next.requestCode);
    assertEquals(type.getName(), next.intent.getComponent().getClassName());
    // setup() takes the activity through create, start, postCreate, resume and visible.
    ActivityController<T> controller = Robolectric.buildActivity(type, next.intent).setup();
    opened.add(controller);
    return controller.get();
  }

  /** Closes the activities that {@link #started} started ({@link Editing#close()} calls it). */
  static void closeStarted() {
    for (ActivityController<?> controller : opened) {
      controller.pause().stop().destroy();
    }
    opened.clear();
  }

  /** Hands the finished activity's result to the activity that started it. */
  public static void returnResult(Activity started, Activity to) {
    // receiveResult finds the request code by matching started's intent, so it must be the one to
    // started.
    shadowOf(to).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
  }

  /** The shown views under root that match, in drawing order. */
  public static List<View> all(View root, Predicate<View> match) {
    List<View> found = new ArrayList<>();
    collect(root, match, found);
    return found;
  }

  private static void collect(View view, Predicate<View> match, List<View> found) {
    // isShown is false under any hidden ancestor, so a hidden view's whole subtree is left out.
    if (!view.isShown()) {
      return;
    }
    if (match.test(view)) {
      found.add(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), match, found);
      }
    }
  }

  /** The shown view of the window (an activity's or a dialog's) with this text, or null. */
  public static View withText(Window window, String text) {
    List<View> found = all(window.getDecorView(),
        v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    return found.isEmpty() ? null : found.get(0);
  }
}
