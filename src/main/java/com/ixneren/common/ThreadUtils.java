/*
 * Sleeps, printing rather than rethrowing any interrupt.
 */
package com.ixneren.common;

public class ThreadUtils {
	public static void sleep(long delay) {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
