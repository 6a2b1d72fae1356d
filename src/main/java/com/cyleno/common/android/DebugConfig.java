/*
 * Named debug checks: nine return AssertionConfig.isTestDevice(), isDebugFlag returns the bare
 * debugMode flag, and the two *Disabled methods call isTestDevice but always return false.
 */
package com.cyleno.common.android;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DebugConfig {

  private static final Set<String> restrictedVendors = new HashSet<String>(
    Arrays.asList(new String[]{"amazon", "facebook"}));

  public static boolean isTestMode() {
    return AssertionConfig.isTestDevice();
  }

  public static boolean isTestModeDisabled() {
    AssertionConfig.isTestDevice();
    return false;
  }

  public static boolean isDebugBuild() {
    // AnalyticsTracker switches Google Analytics to dry run when this is true.
    return AssertionConfig.isTestDevice();
  }

  public static boolean isDebugBuildDisabled() {
    AssertionConfig.isTestDevice();
    return false;
  }

  public static boolean isDryRun() {
    return AssertionConfig.isTestDevice();
  }

  public static boolean isDebugFlag() {
    // True whenever debugMode is set, whatever the device hash.
    return AssertionConfig.debugMode;
  }

  public static boolean isTestModeActive() {
    // PrefsStore.getBaseServerUrl picks the development server when this is true.
    return AssertionConfig.isTestDevice();
  }

  public static boolean isDebugSampling() {
    return AssertionConfig.isTestDevice();
  }

  public static boolean isDebugRefresh() {
    return AssertionConfig.isTestDevice();
  }

  public static boolean isEnabled() {
    return AssertionConfig.isTestDevice();
  }

  public static boolean allowAllCountries() {
    return AssertionConfig.isTestDevice();
  }

  public static boolean isDebugEnabled() {
    return AssertionConfig.isTestDevice();
  }
}
