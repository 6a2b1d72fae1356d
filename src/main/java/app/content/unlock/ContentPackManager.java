/*
 * Holds one lazily created manager that owns the installer and the unlocker; init must run before
 * the getters, which return null until then.
 */
package app.content.unlock;

import android.content.Context;

public class ContentPackManager {

  private ContentPackInstaller installer;
  private ContentPacksUnlocker contentPackUpdater;

  private static ContentPackManager instance;

  private ContentPackManager() {
  }

  public static ContentPackManager getInstance() {
  	if (instance == null) {
      instance = new ContentPackManager();
    }
    return instance;
  }

  public void init(Context context, String contentRemotePath, String contentLocalPath, ContentPackInstaller.InstallListener installListener) {
	// Switches to the application context first, so the objects built here never receive the
	// caller's Activity.
	context = context.getApplicationContext();
    // Calling init again replaces both objects, and the new unlocker is built with the new
    // installer.
    installer = new ContentPackInstaller(context, contentRemotePath, contentLocalPath, installListener);
    contentPackUpdater = new ContentPacksUnlocker(context, installer);
  }


  /**
   * Returns the {@link ContentPacksUnlocker} instance
   * @return the previously initialized unlocker
   */
  public ContentPacksUnlocker getUpdater() {
    return contentPackUpdater;
  }

  /**
   * Returns the {@link ContentPackInstaller} instance
   *
   * @return the installer instance
   */
  public ContentPackInstaller getInstaller() {
    return installer;
  }

}
