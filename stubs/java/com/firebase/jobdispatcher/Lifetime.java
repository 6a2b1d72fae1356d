// Stand-in for the JobDispatcher's Lifetime constants (com.firebase.jobdispatcher.Lifetime).
package com.firebase.jobdispatcher;

public final class Lifetime {
  public static final int UNTIL_NEXT_BOOT = 1;
  public static final int FOREVER = 2;
}
