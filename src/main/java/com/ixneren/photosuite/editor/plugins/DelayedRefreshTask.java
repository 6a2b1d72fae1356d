package com.ixneren.photosuite.editor.plugins;

class DelayedRefreshTask implements Runnable {
	final CloneTool cloneTool;

	DelayedRefreshTask(CloneTool cloneTool) {
		this.cloneTool = cloneTool;
	}

	public void run() {
		// only fade out once no interaction happened for a while
		if (System.currentTimeMillis() - this.cloneTool.lastInteractionTime >= 280) {
			this.cloneTool.startFadeOut();
		}
	}
}
