/*
 * RippleView posts this once its animation ends; it removes the ripple view through the owning
 * RippleAnimator.
 */
package com.ixneren.common.android;

class RemoveRippleTask implements Runnable {

  final RippleAnimator.RippleView ripple;

  RemoveRippleTask(RippleAnimator.RippleView ripple) {
    this.ripple = ripple;
  }

  @Override
  public void run() {
    ripple.animator.removeRipple();
  }
}
