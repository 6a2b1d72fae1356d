// Stand-in for Facebook Audience Network's AdSettings: keeps the test devices and child-directed flag.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
  private static final Set<String> testDevices = new HashSet<>();
  private static boolean childDirected;

  public static void addTestDevice(String deviceIdHash) {
    testDevices.add(deviceIdHash);
  }

  public static void clearTestDevices() {
    testDevices.clear();
  }

  public static void setIsChildDirected(boolean isChildDirected) {
    childDirected = isChildDirected;
  }
}
