/*
 * Thread that saves the store's state once with the given context, used by saveInBackground.
 */
package app.content.unlock;

import android.content.Context;

class SaveThread extends Thread
{
	final ContentPackStore store;
	final Context context;

  SaveThread(ContentPackStore store, Context context) {
	this.store = store;
	this.context = context;
  }

  @Override
	public void run() {
	  store.save(context);
	}
}
