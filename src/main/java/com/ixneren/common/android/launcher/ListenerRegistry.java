/*
 * Holds one process-wide LoadListener in a static field. setInstance must be called before
 * getInstance, which asserts this through Logger.checkTrue.
 */
package com.ixneren.common.android.launcher;

import com.ixneren.common.android.Logger;

public class ListenerRegistry {
	private static LoadListener instance;
	
	public static void setInstance(LoadListener instance) {
		ListenerRegistry.instance = instance;
	}

	public static LoadListener getInstance() {
		Logger.checkTrue(instance != null, "Must call setInstance before getInstance");
		return instance;
	}
}
