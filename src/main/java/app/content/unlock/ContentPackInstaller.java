package app.content.unlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import com.ixneren.common.FileUtils;
import com.ixneren.common.ProgressListener;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.StorageDirs;
import com.ixneren.common.android.UrlDownloader;
import com.ixneren.common.android.media.model.AssetUri;
import com.ixneren.content.catalog.CatalogManager;
import com.ixneren.content.catalog.ContentItem;
import com.ixneren.content.catalog.ContentPack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Installs Content Packs and keeps track of which packs are installed and when.
 */
public class ContentPackInstaller {
  private String destPath;
  private String contentDir;

  private InstallListener installListener;

  /**
   * Replaced in the constructor by the store's ignored-pack set, which is the same object the
   * store keeps, so changes here show in the store at once.
   */
  private Set<String> installedPackIds = new HashSet<>();
  /**
   * A copy taken from the store; saveState writes it back.
   */
  private Map<String, Long> installTimes;

  // Single thread to serialize install requests.
  private static ExecutorService executor = Executors.newFixedThreadPool(1);

  /**
   * Listener that allows caller to be notified when a Content Pack is finished installing.
   */
  public interface InstallListener {
    /**
     * Called when the given pack has finished installing.
     *
     * @param packId The id of the pack that has finished installing
     */
    void onPackInstalled(String packId);
  }

  /**
   * Constructs a new Content Pack Installer.
   *
   * @param context Application Context.
   * @param contentDir The base path from which content packs are downloaded.
   * @param destPath The directory into which downloaded content packs are unzipped.
   * @param installListener may be null
   */
  ContentPackInstaller(Context context, String contentDir, String destPath, InstallListener installListener) {
    this.installListener = installListener;
    this.contentDir = contentDir;
    this.destPath = destPath;

    ContentPackStore store = ContentPackStore.getInstance(context);
    // The installed set is kept under the store's ignored-packs key.
    installedPackIds = store.getIgnoredPackIds();
    installTimes = store.getInstallTimes();
  }

  /**
   * Returns the timestamp when the given pack was installed, or null if it was not installed.
   *
   * @param packId the id of the pack to check.
   * @return the timestamp, in milliseconds, of when the pack was installed
   */
  public Long getInstallTime(String packId) {
    return installTimes.get(packId);
  }

  /**
   * Checks if any pack is installed, but missing files and attempts to re-install those packs.
   *
   * @param context Application Context
   */
  public void reinstallMissingPacks(Context context) {

    // Only packs already marked installed are checked; packs missing files stay marked installed
    // while they download again.
    List<ContentPack>packs = CatalogManager.getInstance(context).getCatalog().getAllContentPacks();
    List<ContentPack>missingPacks = new ArrayList<>(packs.size());

    for (ContentPack pack : packs) {
      if (isInstalled(pack.getId())) {
        List<ContentItem> items = pack.getItems();

        if (items != null) {
          boolean isMissing = false;
          // stop at the first missing file
          for (Iterator<ContentItem> i = items.iterator(); i.hasNext() && !isMissing; ) {
            ContentItem item = i.next();
            AssetUri assetUri = item.getAssetUri();

            if (assetUri != null) {
              if (assetUri.isExternal()) {
                // Only external assets are checked; a null path counts as present.
                String path = StorageDirs.getPacksPath(context,
                    FileUtils.joinPath(item.getType().getValue(), assetUri.getName()));

                if (path != null && !FileUtils.exists(path)) {
                  isMissing = true;
                  // isMissing ends the loop, so each pack is added at most once.
                  missingPacks.add(pack);
                }
              }
            }
          }
        }
      }
    }

    for (ContentPack pack: missingPacks) {
      LogRegistry.getLogger().logMessage(TAG + ": Re-installing pack due to missing content files. Pack id:" + pack.getId());
      // Runs on the calling thread; only the files are fetched, and neither the install time nor
      // the listener is updated.
      downloadPack(context, pack.getId(), null);
    }
  }

  /**
   * Checks whether a pack is installed.
   *
   * @param id Pack id.
   * @return true if installed, false otherwise.
   */
  public boolean isInstalled(String id) {
    return installedPackIds.contains(id);
  }

  /**
   * @return the number of packs marked installed, pre-installed ones included.
   */
  public int getInstalledCount() {
    return installedPackIds.size();
  }

  /**
   * Saves current state to disk.
   * @param context Application context.
   */
  private void saveState(Context context) {
    ContentPackStore store = ContentPackStore.getInstance(context);

    store.setIgnoredPackIds(installedPackIds);
    store.setInstallTimes(installTimes);

    // save immediately
    store.save(context);
  }

  /**
   * Marks the given pack as installed and saves the state.
   *
   * @param context Application context.
   * @param packId The id of the pack to install.
   * @param installTime the timestamp of when this pack was installed.
   */
  public void markInstalled(Context context, String packId, long installTime) {
    installedPackIds.add(packId);
    installTimes.put(packId, installTime);
    saveState(context);
  }

  /**
   * Marks the given pack as not installed and saves the state if anything changed.
   *
   * @param context Application context.
   * @param packId The id of the pack to mark as not installed.
   * @return true if the pack was marked uninstalled, false if it is was not installed and nothing was done.
   */
  public boolean markUninstalled(Context context, String packId) {
    boolean markedUninstalled = true;

    // Non-short-circuit & so the install time is removed even when the id was not in the set.
    markedUninstalled = markedUninstalled & installedPackIds.remove(packId);

    Long removed = installTimes.remove(packId);
    // Returns true only if the id was in both the set and the time map; if it was in just one, it
    // is still removed from it but nothing is saved.
    markedUninstalled = markedUninstalled & (removed != null);

    if (markedUninstalled) {
      saveState(context);
    }

    return markedUninstalled;
  }

  /**
   * Installs the given Content Pack.
   *
   * Blocks current thread until operation is finished.
   *
   * @param context the context
   * @param packId the Pack ID to install.
   * @param listener optional listener to be called on progress
   * @return true if installation succeeded, false otherwise.
   */
  public boolean install(Context context, String packId, ProgressListener<Integer> listener) {
    // Marking, analytics and the catalog reload happen only after the download has succeeded.
    boolean success = downloadPack(context, packId, listener);
    if (success) {
      finishInstall(context, packId);
    }
    return success;
  }

  /**
   * Installs the given Content Pack in the background and shows a progress dialog.  Calls listener when install is finished
   * @param activity Activity.
   * @param packId Pack id.
   * @param listener listener to be called when installation is finished
   * @param cancelCallback callback to call if installation is cancelled
   * @return the dialog
   */
  public Dialog showInstallDialog(Activity activity, String packId, ProgressListener<Boolean> listener, Runnable cancelCallback) {
    AlertDialog.Builder builder= new AlertDialog.Builder(activity);
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View layout = inflater.inflate(LayoutIds.content_packs_lib_dialog_install_progress, null);
    builder.setView(layout);

    ProgressBar progress = (ProgressBar) layout.findViewById(ViewIds.downloading_progress_bar);

    Dialog dialog = builder.create();
    dialog.setOnCancelListener(new CancelDialogListener(this, cancelCallback));
    // Shown before the cancel button is wired and the task started, so a cancel cannot come before
    // the dialog is up.
    dialog.show();

    ImageButton cancelButton = (ImageButton) layout.findViewById(ViewIds.cancel_download);
    AtomicBoolean cancelled = new AtomicBoolean(false);
    cancelButton.setOnClickListener(new CancelButtonListener(this, dialog, cancelled, cancelCallback));

    InstallTask task = new InstallTask(this, activity, packId, cancelled,
        dialog, listener, progress);

    // Runs on the shared single thread, behind any install already queued.
    task.executeOnExecutor(executor);

    return dialog;
  }

  private boolean downloadPack(Context context, String packId, ProgressListener<Integer> listener) {
    // destPath is null when storage could not be reached at startup; this is logged and counted as
    // a failed download, with no throw.
    if (destPath == null) {
      LogRegistry.getLogger().logException(new IllegalStateException("Can't download ["+ packId +"]. "
      + "Destination path is null. "
      + "Probably storage was not accesible at startup"));
      return false;
    }
    // contentDir is joined with no separator, so it has to end with one; for example "base/" with
    // "p1" gives "base/p1.czip".
    String archiveUrl = contentDir + packId + ".czip";
    return UrlDownloader.downloadAndUnzip(context, archiveUrl, UrlDownloader.DownloadType.CHECKSUMMED_ZIP, destPath,
        false, listener);
  }

  /**
   * Returns the url of the Pack's preview image
   * @param packId the pack's id
   * @return  url of the pack's preview image
   */
  public String getPreviewPath(String packId) {
    return contentDir + packId + "_preview.jpg";
  }

  // saves state and calls listener
  private void finishInstall(Context context, String packId) {
    markInstalled(context, packId, System.currentTimeMillis());
    AnalyticsFactory.getAnalytics().trackEvent("packInstalled", packId);

    // let the item catalog load the installed pack
    ContentItemCatalog contentItemCatalog = ContentItemCatalog.getInstance(context);
    contentItemCatalog.loadPackById(context, packId);

    if (installListener != null) {
      installListener.onPackInstalled(packId);
    }
  }

  /**
   * Install all packs that are marked to be installed automatically
   * that are not already installed
   *
   * @param context application context
   */
  public void installAutoPacks(Context context) {
    // Install automatic Packs
    Logger.info(TAG, "Searching for auto-install packs.");

    List<ContentPack> packs = CatalogManager.getInstance(context).getCatalog().getAllContentPacks();

    for (ContentPack pack : packs) {
      String id = pack.getId();
      // Runs one at a time on the calling thread; a failed install is skipped and tried again on
      // the next call.
      if (!isInstalled(id) && pack.isInstallAutomatically()) {
        install(context, id, null);
      }
    }
  }

  private final static String TAG = "e";
}
