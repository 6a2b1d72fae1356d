/*
 * Runnable that shows the given FloatingButton when run.
 */
package com.ixneren.common.android;

class RunnableDelegate implements Runnable {
	final FloatingButton task;

	RunnableDelegate(FloatingButton task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.show();
	}
}
