/*
 * Runnable that, when run, starts the activity's face list entry animation through its owning
 * task.
 */
package com.ixneren.photobooth.lib;

class DelayedInitRunnable implements Runnable {
	final InitFacesTask owner;
	
	DelayedInitRunnable(InitFacesTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.animateFaceListIn();
	}
}
