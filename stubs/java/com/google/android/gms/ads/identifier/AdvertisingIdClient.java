// Stand-in for Play services' AdvertisingIdClient (com.google.android.gms.ads.identifier): Play services
// are absent here, so asking for the id throws as GMS does then, and callers fall back.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public class AdvertisingIdClient {
  public static final class Info {
    private final String id;

    public Info(String id) {
      this.id = id;
    }

    public String getId() {
      return id;
    }
  }

  public static Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesNotAvailableException {
    throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
  }
}
