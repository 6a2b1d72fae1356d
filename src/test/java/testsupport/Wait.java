package testsupport;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Lets background work and the main looper run until a condition holds (at most about ten seconds). */
public final class Wait {
  private Wait() {}

  public static boolean until(BooleanSupplier condition) throws InterruptedException {
    return until(10, condition);
  }

  /** The same, for work that takes longer: at most about this many seconds. */
  public static boolean until(int seconds, BooleanSupplier condition) throws InterruptedException {
    // The condition is asked once a round: it may be one that compares with its last answer.
    for (int i = 0; i < seconds * 20; i++) {
      if (condition.getAsBoolean()) {
        return true;
      }
      // Runs looper tasks due within the next second of its clock, then lets other threads work
      // for 50 ms.
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
      Thread.sleep(50);
    }
    // One last check after the final round.
    return condition.getAsBoolean();
  }
}
