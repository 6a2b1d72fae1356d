/*
 * Runs after the promo ripple delay and switches the main activity to discover tab 1.
 */
package com.ixneren.facechanger2.editor;

class DelayedMenuOpener implements Runnable {
  final PromoClickListener owner;

  DelayedMenuOpener(PromoClickListener promoClickListener) {
    this.owner = promoClickListener;
  }

  @Override
  public void run() {
    owner.owner.getMainActivity().selectDiscoverTab(1);
  }
}
