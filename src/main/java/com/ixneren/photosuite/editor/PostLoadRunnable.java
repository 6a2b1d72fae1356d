/*
 * When run, asks MainActivity to create its banner ad.
 */
package com.ixneren.photosuite.editor;

class PostLoadRunnable implements Runnable {

    final MainActivity activity;

    PostLoadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.createBannerAd();
    }
}
