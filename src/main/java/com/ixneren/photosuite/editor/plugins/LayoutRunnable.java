/*
 * Runnable that asks the given container to lay itself out again when it runs.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.ViewGroup;

class LayoutRunnable implements Runnable {
	final PhotoTool host;
	final ViewGroup container;
	
	LayoutRunnable(PhotoTool host, ViewGroup container) {
		this.host = host;
		this.container = container;
	}
	
	@Override
	public void run() {
		container.requestLayout();
	}
}
