/*
 * Listener for ProviderInstaller results that only logs under AppInitializer.TAG. Success is
 * logged as info. Failure is logged as an error with GoogleApiAvailability's error string when the
 * code is user-resolvable, or with a generic message otherwise.
 */
package com.ixneren.common.android;

import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

final class ProviderInstallCallback implements ProviderInstaller.ProviderInstallListener {
  @Override
  public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
    GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
    if (availability.isUserResolvableError(errorCode)) {
      Logger.error(AppInitializer.TAG, "error: " + availability.getErrorString(errorCode));
    } else {
      Logger.error(AppInitializer.TAG, "error: GPS not available");
    }
  }

  @Override
  public void onProviderInstalled() {
    Logger.info(AppInitializer.TAG, "successfully installed provider");

  }
}
