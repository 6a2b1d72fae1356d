/*
 * Installs the auto-install content packs off the main thread at background priority. Any
 * Throwable is caught and logged with a fixed message under StartupTasks.TAG, so a failed install
 * ends the thread without crashing the app.
 */
package app.startup;

import android.content.Context;
import android.os.Process;

import app.content.unlock.ContentPackManager;

import com.ixneren.common.android.Logger;

final class PackInstallThread extends Thread {
	final Context context;
	
	PackInstallThread(Context context) {
		this.context = context;
	}
	
	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		
		try {
			ContentPackManager.getInstance().getInstaller().installAutoPacks(context);
		} catch(Throwable t) {
			Logger.error(StartupTasks.TAG, "Error installing auto installation packs");
		}
	}
};
