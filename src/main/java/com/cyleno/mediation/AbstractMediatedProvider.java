package com.cyleno.mediation;

import android.content.Context;

import com.cyleno.common.android.AsyncTaskCompat;
import com.cyleno.common.android.DebugConfig;
import com.cyleno.common.android.ExceptionReporter;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.Proguard;
import com.cyleno.common.android.RetryBackoff;
import com.cyleno.common.android.TimeFormatter;
import com.cyleno.mediation.logic.SampledEventLogger;
import com.ixneren.common.android.NetworkUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * A base class for the MediatedXXXProvider classes (Banner, Interstitial, NativeAd)
 */
public abstract class AbstractMediatedProvider implements Proguard.KeepMethods {

  /**
   * A single worker per instance runs instruction loads one after another, so overlapping loads
   * for the same provider never run in parallel.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();

  String providerName;

  AdListener listener;
  Context context;
  String slotId;

  AdProvider provider;
  SampledEventLogger analytics;
  MediationInstructions instructions;

  protected int bannerRefreshSeconds;

  /**
   * Guards against overlapping loads. It is set on entry to loadInBackground and cleared on
   * failure or on the no-network path; the success path leaves it set here.
   */
  AtomicBoolean loading = new AtomicBoolean();

  // we keep a static map of slot id to backoff objects.
  // this will ensure that multiple slots get individual backoff logic.
  private static Map<String, RetryBackoff> backOffs = new HashMap<>();

  /**
   * Create a new instance with the given parameters.
   * @param context A non-null context object.
   * @param slotId A non-null NON EMPTY slotId.
   */
  public AbstractMediatedProvider(Context context, String slotId) {
    this.context = context;
    this.slotId = slotId;
    this.instructions = new MediationInstructions(context, slotId);

    if (backOffs.get(slotId) == null) {
      // Each slot id gets one backoff the first time any provider for it is built, and later
      // instances reuse it, so its retry state outlives single ad objects.
      backOffs.put(slotId, new RetryBackoff(5, 1800));
    }
  }

  /**
   * Gets the loaded provider's name.
   * @return a string with the provider's specific name.
   */
  String getLoadedProviderName() {
    return providerName;
  }

  /**
   * Kicks off the loading process: the mediation instructions are downloaded and parsed
   * in the background, then the chosen provider is loaded.
   * @param fromActivity The context on which the ad is being loaded.
   */
  void loadInBackground(final Context fromActivity) {
    Logger.logEnterMessage(slotId);
    context = fromActivity;
    // getAndSet makes the check and the claim one atomic step, so only one of two racing callers
    // starts a load.
    if (loading.getAndSet(true)) {
      Logger.warn("called but already loading, ignoring. slotId: " + slotId);
      return;
    }

    // short circuit before going deeper: if theres no network, we don't want to trigger the backoff logic
    if (!NetworkUtils.isNetworkAvailable(fromActivity)) {
      Logger.debug("no network, aborting.");
      // Clear the flag before returning, or every later load for this instance would be ignored.
      loading.set(false);
      return;
    }

    new LoadInstructionsTask().executeOnExecutor(executor, new Void[0]);
  }

  /**
   * Sets the listener this instance should notify of loads, errors, etc.
   * @param listener The listener to notify.
   */
  public void setListener(AdListener listener) {
    Logger.logEnterMessage(slotId);
    this.listener = listener;
  }

  class LoadInstructionsTask extends AsyncTaskCompat<Void, Void, AdProvider> {
    final AbstractMediatedProvider owner = AbstractMediatedProvider.this;

    @Override
    protected AdProvider doInBackground(Void... params) {
      String fileContent = null;
      try {
        // While the backoff window is open, no fetch is made and the task returns null, which the
        // UI thread reports as a failed load.
        if (!backOffs.get(slotId).isRetryDue()) {

          if (Logger.isEnabled()) {
            long backOffTimeLeft = backOffs.get(slotId).getNextRetryTime() - System.currentTimeMillis();
            Logger.debug("back-off enforced for: " + slotId + ". not attempting to get new mediation instructions. next time allowed: " + TimeFormatter.formatShort(Locale.ENGLISH, backOffTimeLeft));
          }

          return null;
        }

        fileContent = instructions.fetchInstructions();
        InstructionParser parser = new InstructionParser();

        AdProvider parsedProvider = (AdProvider) parser.parse(fileContent);

        // sampling value
        String samplingStr = (String) parser.getVariables().get("mediationAnalyticsSampling");
        // A missing sampling variable means 0.0. A value that Double.valueOf cannot parse throws,
        // and that is handled below like any other instruction failure.
        double mediationEventsSamplingVal = samplingStr != null ? Double.valueOf(samplingStr) : 0.00;
        if (DebugConfig.isDebugSampling()) {
          Logger.debug("Enabling debug- turning off mediation analytics sampling.");
          mediationEventsSamplingVal = 1.00D;
        }
        analytics = new SampledEventLogger(slotId, mediationEventsSamplingVal);

        // banner image rotation
        String refreshStr = (String) parser.getVariables().get("bannerRefreshRateSeconds");
        if (refreshStr != null) {
          // This is kept only when present. A previous or default value stays otherwise, and 0 or
          // less disables the banner refresh timer.
          bannerRefreshSeconds = Integer.parseInt(refreshStr);
        }

        if (DebugConfig.isDebugRefresh()) {
          Logger.debug("Enabling debug- turning off mediation analytics sampling.");
          bannerRefreshSeconds = 10;
        }

        return parsedProvider;
      } catch (Throwable error) {
        Logger.logError(slotId + " error downloading or parsing mediation instructions: ", error);
        // Only InstructionException changes the backoff. Any other error, such as a network
        // failure, leaves the backoff state untouched.
        if (error instanceof InstructionException) {
          // if this was a validation error, don't call the backoff as its a problem with the file
          if (((InstructionException)error).isValidationError()) {
            Logger.error("bad file received, not enabling backoff.");
            // A validation error resets the backoff, so the next load can retry at once instead of
            // waiting.
            backOffs.get(slotId).reset();
          } else {
            Logger.error("mediation-instructions received, but contain syntax error");
            // purge file cache file for the slot id
            instructions.clearCache();
            ExceptionReporter reporter = ExceptionReporter.getInstance();
            reporter.setCustomParam("instructions", fileContent);
            reporter.report(error);

            // A syntax error counts as a failed attempt, which pushes the next allowed retry
            // further out.
            backOffs.get(slotId).recordAttempt();
          }

          return null;
        }
        return null;
      }
    }

    @Override
    protected void onPostExecute(AdProvider provider) {
      Logger.logEnter();
      if (provider != null) {
        // clear backoff time
        backOffs.get(slotId).reset();
        // Provider callbacks pass through a ForwardingAdListener built from this task and the
        // provider.
        provider.setListener(new ForwardingAdListener(this, provider));
        Logger.debug("calling provider.load() for: " + slotId);
        provider.load(context);
      } else {
        // mark not loading
        loading.set(false);
        //failed to download & parse instructions
        Logger.error(slotId + " download and parsing instructions failed, notifying listener");
        AdListener listener = AbstractMediatedProvider.this.listener;
        if (listener != null) {
          listener.onFailedToLoad(AdError.UNKNOWN);
        }

        // report the failure to analytics
        if (AbstractMediatedProvider.this.analytics != null) {  // (only if we got as far as creating the analytics object)
          // analytics is null if parsing failed before the sampling step on the first load. On
          // later loads it may still hold the previous instance.
          AbstractMediatedProvider.this.analytics.reportEvent(AdError.UNKNOWN);
        }
      }
    }

    @Override
    protected void onCancelled(AdProvider provider) {
      loading.set(false);
    }
  }
}
