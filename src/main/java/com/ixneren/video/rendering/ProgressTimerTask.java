/*
 * Timer task that raises a ProgressFrameProvider's reported progress from 92 toward 100 in equal
 * steps.
 */
package com.ixneren.video.rendering;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final ProgressFrameProvider owner;

	ProgressTimerTask(ProgressFrameProvider owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// A tickTotal of 0 cancels here, before any division.
		if (owner.tickCount >= owner.tickTotal) {
			owner.progressTimer.cancel();
			return;
		}
		
		// With tickTotal 8, reports 92, 93 and so on up to 99, then cancels.
		int p = (int)(92f + (owner.tickCount)*(8f/owner.tickTotal));
		owner.progressListener.onProgress(p);
		
		owner.tickCount++;
	}
}
