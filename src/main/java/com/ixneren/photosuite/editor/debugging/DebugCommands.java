/*
 * Parses a typed debug command and dispatches it to a diagnostic action: experiment pickers,
 * purchase listing, pack unlocking or reinstalling, settings resets, a memory report, cleanup, and
 * crash logging. Dialog flows chain through small listener classes that call back into the static
 * show methods; for example, the experiment list opens a variant picker, which reopens the list
 * after a choice. The purchase flow shares the static billingClient: runDebugCommand creates it,
 * setup completion calls showActivePurchases, and a later pick consumes through that same
 * instance. Text that names no command is handed to the registered listeners.
 */
package com.ixneren.photosuite.editor.debugging;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import app.ads.AdSettings2;
import app.content.unlock.ContentItemCatalog;
import app.content.unlock.ContentPackManager;
import app.startup.AppSettings;
import app.startup.ProductSku;

import com.ixneren.common.ProgressListener;
import com.ixneren.common.StringUtils;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.billing.BillingConfig;
import com.ixneren.common.android.billing.KeyParts;
import com.ixneren.common.android.billing.iab.BillingException;
import com.ixneren.common.android.billing.iab.BillingHelper;
import com.ixneren.common.android.billing.iab.Purchase;
import com.ixneren.common.android.billing.PurchaseInventory;
import com.ixneren.common.android.experiments.ExperimentList.ExperimentId;
import com.ixneren.common.android.experiments.Experiments;
import com.ixneren.content.catalog.CatalogManager;
import com.ixneren.content.catalog.ContentPack;
import com.ixneren.photosuite.editor.CleanUpIntentService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs debug commands.
 */
public class DebugCommands {
  /**
   * Each listener receives the trimmed command text whenever parsing or a command throws
   * IllegalArgumentException.
   */
  private static List<ProgressListener<String>> listeners = new ArrayList<>();
  /**
   * Package-visible so the setup and cancel listeners reach the same helper; it is null until the
   * first PURCHASES command and is replaced on each one.
   */
  static BillingHelper billingClient;

  /**
   * Extends Throwable and is only constructed, never thrown, so it can carry the app details into
   * the exception logged for CRASH.
   */
  private static class DebugCrashException extends Throwable {
    public DebugCrashException(String string) {
      super(string);
    }
  }

  /**
   * Reinstalls a pack on a background thread after the caller has already unloaded it, then toasts
   * the outcome on the main thread.
   */
  static class ReinstallPackTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Also used by DownloadLogListener, so download progress lines share this tag.
     */
    static final String logTag = "a";

    private Context context;
    private String packId;

    public ReinstallPackTask(Context context, String packId) {
      this.context = context;
      this.packId = packId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
      // Progress goes to the log through DownloadLogListener; the installer's boolean becomes the
      // task result.
      return ContentPackManager.getInstance().getInstaller().install(
          context, packId, new DownloadLogListener(this));
    }

    @Override
    protected void onPostExecute(Boolean result) {
      // A false result still follows the unload done before execute, which is why the failure
      // message says uninstalled.
      if (result) {
        Toast.makeText(context, "Reinstalled " + packId, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(context, "Uninstalled, but failed reinstalling " + packId, Toast.LENGTH_LONG).show();
      }
    }
  }

  /** Shows the exposed experiments in a picker. */
  static void showActiveExperiments(Context context) {
    // Copied into a list so an index picked in the dialog maps to the same ExperimentId as the
    // names array built from it.
    List<ExperimentId> experimentList = new ArrayList<>(Experiments.getExposedExperiments());
    String[] experimentNames = new String[experimentList.size()];
    for (int i = 0; i < experimentList.size(); i++) {
      experimentNames[i] = experimentList.get(i).name();
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("Active experiments");
    // Passing -1 checks no entry; the listener gets the ExperimentId list, not the names, and
    // looks up the tapped index in it.
    builder.setSingleChoiceItems(experimentNames, -1, new ExperimentListClickListener(experimentList, context));
    builder.show();
  }

  /**
   * Lists the default variant first, followed by every declared variant, with the current one
   * checked; for example, default A, variants [B, C] and current C give options [A, B, C] and
   * selectedIndex 2.
   */
  static void showExperimentOptions(Context context, ExperimentId experimentId) {
    String currentVariant = Experiments.getVariant(context, experimentId);
    String defaultVariant = Experiments.getDefaultVariant(experimentId);
    String[] availableVariants = Experiments.getVariants(experimentId);
    String[] options = new String[availableVariants.length + 1];

    options[0] = defaultVariant;
    // Starts at 0 only when the current variant is the default, else -1 (none checked); a later
    // match among the variants overrides this, so the later index wins if the default is also
    // listed there.
    int selectedIndex = currentVariant.equals(defaultVariant) ? 0 : -1;
    for (int i = 0; i < availableVariants.length; i++) {
      options[1 + i] = availableVariants[i];
      if (availableVariants[i].equals(currentVariant)) {
        selectedIndex = 1 + i;
      }
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(experimentId.name());
    // The listener reads options by the tapped index, so picking entry 0 stores the default like
    // any other variant.
    builder.setSingleChoiceItems(options, selectedIndex, new ExperimentOptionListener(options, context, experimentId));
    builder.show();
  }

  /**
   * Needs billingClient to have finished setup; a failing query propagates as BillingException to
   * the caller.
   */
  static void showActivePurchases(final Context context) throws BillingException {
    final List<Purchase> purchases = new ArrayList<>(ProductSku.values().length);

    // Collect the SKU ids to query, split into the two lists the inventory query takes.
    List<String> nonConsumeSkuToQuery = new ArrayList<>(ProductSku.values().length);
    List<String> consumeSkuToQuery = new ArrayList<>(ProductSku.values().length);
    for (ProductSku productSku : ProductSku.values()) {
      final String skuId = productSku.getSkuId();
      if (productSku.isConsumable()) {
        consumeSkuToQuery.add(skuId);
      } else {
        nonConsumeSkuToQuery.add(skuId);
      }
    }
    // Non-consumable SKUs go as the first list and consumable SKUs as the second.
    final PurchaseInventory purchaseInventory =
        billingClient.queryInventory(
            nonConsumeSkuToQuery,
            consumeSkuToQuery);

    // Walks ProductSku in enum order again, so purchases are listed in that order and SKUs with no
    // purchase are skipped.
    for (ProductSku productSku : ProductSku.values()) {
      Purchase purchase = purchaseInventory.getPurchase(productSku.getSkuId());
      if (purchase != null) {
        purchases.add(purchase);
      }
    }

    // Labels are SKU ids; index i here matches index i in purchases, which PurchaseCancelListener
    // relies on.
    String[] items = new String[purchases.size()];
    for (int i = 0; i < purchases.size(); i++) {
      items[i] = purchases.get(i).getSku();
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("Active purchases");
    // With no purchases found, the dialog still opens with an empty list.
    builder.setSingleChoiceItems(items, -1, new PurchaseCancelListener(purchases, context));
    builder.show();
  }

  /**
   * The command name is matched case-insensitively with spaces as underscores, and arguments
   * follow in double quotes; for example, reinstall pack "p1" splits into ["reinstall pack ",
   * "p1"], giving REINSTALL_PACK with args ["p1"].
   */
  public static void runDebugCommand(Context context, String commandText) {
    // Built before parsing because both DETAILS and CRASH use it.
    final String appDetails =
        "Some interesting facts: \r\n" +
            " Days installed: " + AppUtils.getDaysSinceInstall(context) + "\r\n" +
            " Days since last update: " + AppUtils.getDaysSinceUpdate(context);

    try {
      String[] tokens = commandText.split("\"");
      // An unknown or empty name makes valueOf throw IllegalArgumentException, which the catch
      // below turns into listener calls.
      PhotosuiteCommand command = PhotosuiteCommand.valueOf(tokens[0].trim().toUpperCase().replaceAll(" ", "_"));
      // Holds every token after the first quote, so any unquoted text between several quoted
      // values also appears in args.
      String[] args = Arrays.copyOfRange(tokens, 1, tokens.length);
      switch (command){
        case EXPERIMENTS:
          showActiveExperiments(context);
          break;

        case PURCHASES:
          // Replaces any earlier helper; the purchase list appears only after setup calls back
          // into PurchaseSetupListener.
          billingClient = new BillingHelper();
          KeyParts keys = BillingConfig.getKeyParts();
          final String extraData = BillingHelper.buildKey(context, keys.first(), keys.second(), keys.third());
          // The three configured key parts are combined into the string passed to setup.
          billingClient.startSetup(context, extraData, new PurchaseSetupListener(context));
          break;

        case UNLOCK_ALL_PACKS:
          ContentPackManager.getInstance().getUpdater().unlockAllNotInstalled();
          Toast.makeText(context, "Unlocked", Toast.LENGTH_LONG).show();
          break;

        case REINSTALL_PACK:
          // Without a quoted argument, packId is null and only a toast is shown.
          String packId = args.length > 0 ? args[0] : null;
          if (packId == null) {
            Toast.makeText(context, "Please provide packid in double quotes", Toast.LENGTH_LONG).show();
          } else {
            ContentPack pack = CatalogManager.getInstance(context).getCatalog().getPackById(packId);
            if (pack != null) {
              // The pack is unloaded before the task starts, so a failed install leaves it
              // uninstalled.
              ContentItemCatalog.getInstance(context).unloadPack(context, pack);
              // Runs asynchronously, so this case returns before installation finishes.
              new ReinstallPackTask(context, packId).execute();
            } else {
              Toast.makeText(context, "Coudn't find pack named " + packId, Toast.LENGTH_LONG).show();
            }
          }
          break;

        case RESET_TIPS:
          AppSettings appSettings = AppSettings.getInstance(context);
          appSettings.resetTimeSettings();
          appSettings.save(context);
          Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
          break;

        case REMOVE_ADS:
          AppSettings as = AppSettings.getInstance(context);
          as.enableRemoteAds();
          as.save(context);
          AdSettings2.disableAll();
          Toast.makeText(context, "Removed ads", Toast.LENGTH_LONG).show();
          break;

        case MEMORY_PROFILE:
          Runtime runtime = Runtime.getRuntime();
          // Heap figures come from Runtime and available memory from AppUtils, each passed through
          // StringUtils.formatBytes.
          String msg = String.format("Max: %s\nTotal %s\nFree: %s\nAvailable: %s\n",
              StringUtils.formatBytes(runtime.maxMemory()),
              StringUtils.formatBytes(runtime.totalMemory()),
              StringUtils.formatBytes(runtime.freeMemory()),
              StringUtils.formatBytes(AppUtils.getAvailableMemory()));
          AlertDialog.Builder memUsageBuilder = new AlertDialog.Builder(context);
          memUsageBuilder.setMessage(msg);
          memUsageBuilder.show();

          break;

        case RUN_CLEANUP:
          // The toast confirms only that the service was started, not that cleanup finished.
          final Intent intent = new Intent(context, CleanUpIntentService.class);
          context.startService(intent);
          Toast.makeText(context, "Cleanup requested", Toast.LENGTH_LONG).show();
          break;

        case DETAILS:
          Toast.makeText(context, appDetails, Toast.LENGTH_LONG).show();
          break;

        case CRASH:
          // The exception is logged rather than thrown, so the app keeps running and the report
          // carries the app details as its message.
          LogRegistry.getLogger().logException(new DebugCrashException(appDetails));
          Toast.makeText(context, "Sent crash to fabric", Toast.LENGTH_LONG).show();
          break;
      }
    } catch (IllegalArgumentException e) {
      // Also reached by any IllegalArgumentException thrown inside a case, not just an unknown
      // command name.
      for (ProgressListener<String> listener : listeners) {
        listener.onResult(commandText.trim());
      }
    }
  }

}
