/*
 * Runs AppSettings.save on its own thread; save first blocks until the settings have loaded.
 */
package app.startup;

import android.content.Context;

class PrefsSaveThread extends Thread {
	final AppSettings settings;
	final Context context;
	
	PrefsSaveThread(AppSettings settings, Context context) {
		this.settings = settings;
		this.context = context;
	}
	
	@Override
	public void run() {
		settings.save(context);
	}

}
