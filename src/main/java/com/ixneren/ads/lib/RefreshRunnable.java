/*
 * Posted by AdsLoaderThread to the AdsManager's Handler. When run, it starts a new AdsDownloadTask
 * on the shared single-thread executor and logs any failure to start it instead of propagating it.
 */
package com.ixneren.ads.lib;

import com.ixneren.common.android.Logger;

class RefreshRunnable implements Runnable {

  final AdsLoaderThread loader;

  RefreshRunnable(AdsLoaderThread loaderThread) {
    this.loader = loaderThread;
  }


  @Override
  public void run() {
    try {
      Logger.info("IxnerenAds", "Calling refresh task.");
      loader.adsManager.new AdsDownloadTask().executeOnExecutor(AdsManager.executor);
    } catch (Throwable t) {
      Logger.error("IxnerenAds", "Can't execute download ads task.", t);
    }
  }
}
