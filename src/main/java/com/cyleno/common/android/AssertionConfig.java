/*
 * Static assertion and test-device flags; isTestDevice needs both debugMode and a known device
 * hash.
 */
package com.cyleno.common.android;

import com.cyleno.CyleNo;

import java.util.HashSet;
import java.util.Set;

public class AssertionConfig {

  public static boolean debugMode;
  public static boolean productionMode;

  private static Set<String> testDeviceHashes = new HashSet<>();

  static {
    // Evaluated once at class load, while debugMode is still false, so productionMode starts true
    // and later changes to debugMode don't update it.
    AssertionConfig.productionMode = !debugMode;
    testDeviceHashes.add("9PKE6N0S9SN3VJJOCC7N0W"); // Nexus 5
    testDeviceHashes.add("XUK+Q5NYKDKKTLVA7OSU+G"); // Galaxy s5
  }

  /**
   * Assertions run outside production mode only.
   */
  public static boolean isEnabled() {
    return !productionMode;
  }

  public static boolean isTestDevice() {
    return debugMode && testDeviceHashes.contains(CyleNo.getDeviceHash());
  }
}
