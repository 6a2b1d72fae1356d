/*
 * Remote preference source that CyleNo.init installs, reporting a fixed remote URL.
 */
package com.cyleno;

import com.cyleno.common.android.RemotePrefs;

final class RemotePrefsSource extends RemotePrefs {

  @Override
  public String getRemoteUrl() {
    return "https://remote-prefs.example/remote_prefs";
  }
}
