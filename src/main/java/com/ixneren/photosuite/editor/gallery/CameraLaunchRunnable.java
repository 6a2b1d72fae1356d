/*
 * The deferred half of the camera tap: when run, it launches the camera through the listener's
 * owner activity.
 */
package com.ixneren.photosuite.editor.gallery;

class CameraLaunchRunnable implements Runnable {
    final CameraClickListener owner;

    CameraLaunchRunnable(CameraClickListener owner) {
        this.owner = owner;
    }

  @Override
  public void run() {
    owner.owner.activity.launchCamera();
  }
}
