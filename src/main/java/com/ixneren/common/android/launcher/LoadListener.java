/*
 * Callback that receives a context and the LaunchType that was loaded.
 */
package com.ixneren.common.android.launcher;

import android.content.Context;

public interface LoadListener {
	
	public void onLoaded(Context context, LaunchType launchType);
}
