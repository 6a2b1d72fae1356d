/*
 * Resets the controller's render state when run, and does nothing else.
 */
package com.ixneren.facechanger2.editor;

class RenderStartRunnable implements Runnable {
  final MakingOfController owner;

  RenderStartRunnable(MakingOfController makingOfController) {
    this.owner = makingOfController;
  }

  @Override
  public void run() {
    owner.resetState();
  }
}
