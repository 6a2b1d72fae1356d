/*
 * Keeps a process-wide map from each feature constant to a name supplied at runtime through
 * register. Registering the same feature again replaces its earlier name.
 */
package app.ads;

import java.util.EnumMap;

/**
 * Maps features to names registered for them at runtime.
 */
public class FeatureNames {

  private static final EnumMap<Feature, String> names = new EnumMap<Feature, String>(Feature.class);

  public static void register(Feature feature, String gamName) {
    names.put(feature, gamName);
  }

  public static String nameOf(Feature feature) {
    // Returns null for a feature that was never registered. EnumMap accepts null values, so use
    // isRegistered to tell that case apart from a name registered as null.
    return names.get(feature);
  }

  public static boolean isRegistered(Feature feature) {
    return names.containsKey(feature);
  }

  public enum Feature {
    FB_EXTENSIONS_LIST,
    FB_POST_SHARE_WALL,
    PIQ_APP_OF_THE_DAY,
    FB_DOC_LIST,
    FB_QUIZ_ACTIVITY,
    FB_PLAY_TAB,
    FB_DOC_LIST_2ND
  }
}
