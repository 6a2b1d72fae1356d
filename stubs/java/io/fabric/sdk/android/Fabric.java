// Stand-in for Fabric (io.fabric.sdk.android.Fabric): starts no kit, records and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
  public static void with(Context context, Kit... kits) {
  }
}
