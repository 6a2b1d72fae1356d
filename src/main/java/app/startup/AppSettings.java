/*
 * Holds per-install user settings as one shared instance whose fields are filled from the private
 * preferences file by a PrefsLoader running in the background. Every accessor of those fields
 * first waits on the static latch that the loader counts down, so reads and writes happen after
 * loading; the export-size and ad getters instead read PrefsProvider directly and do not wait.
 * Changes stay in memory until save writes them back under the same short keys the loader reads,
 * or until savePersistently does so on a new thread.
 */
package app.startup;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixneren.common.TokenLimiter;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.PrefsProvider;
import com.ixneren.common.sync.Latch;

/**
 * application settings
 */
public class AppSettings {
    private static AppSettings instance;

    /**
     * Static, so the loader's single countdown releases every waiter in the process; PrefsLoader
     * counts it down after assigning every field.
     */
    static Latch monitor = new Latch();
    TokenLimiter timeSettings;
    boolean hasRemoteAds;
    boolean upgradePromoRequired;
    boolean dailyUpdateDone;
    boolean heavyEffectsTutorialShown;
    boolean hdMediaRemoved;
    long installTime;
    String lastDownloadId;
    boolean photoPrintTutorial;

    /**
     * Loading starts here, so the object is returned before its fields are set; callers must go
     * through the accessor methods, which wait.
     */
    private AppSettings(Context context) {
        super();
        AppUtils.runInBackground(new PrefsLoader(this, context));
    }

    /**
     * If interrupted, the exception is only logged and the method returns, so the caller may then
     * read fields before loading has finished.
     */
    private void awaitLoaded() {
        try {
            monitor.await();
        } catch (InterruptedException e) {
            LogRegistry.getLogger().logException(e);
        }
    }

    /**
     * Alternating key and value strings, e.g. export_size_small maps to 400; the keys match the
     * ones the PrefsProvider getters below read.
     */
    public static String[] getDefaultSettings() {
        return new String[] {
                "min_documents_for_showing_interstitials", "1",
                "export_size_small", "400",
                "export_size_medium", "800",
                "native_ad_in_doc_list", "true"
        };
    }

    public int getExportSizeSmall() {
        return PrefsProvider.getProvider().getInt("export_size_small");
    }

    public int getExportSizeMedium() {
        return PrefsProvider.getProvider().getInt("export_size_medium");
    }

    public int getMinDocumentsForInterstitials() {
        return PrefsProvider.getProvider().getInt("min_documents_for_showing_interstitials");
    }

    public boolean isNativeAdInDocList() {
        return PrefsProvider.getProvider().getBoolean("native_ad_in_doc_list");
    }

    public boolean isUpgradePromoRequired() {
        awaitLoaded();
        return upgradePromoRequired;
    }

    public boolean isHdMediaRemoved() {
        awaitLoaded();
        return hdMediaRemoved;
    }

    public boolean isHeavyEffectsTutorialShown() {
        awaitLoaded();
        return heavyEffectsTutorialShown;
    }

    public boolean isHasRemoteAds() {
        awaitLoaded();
        return hasRemoteAds;
    }

    public boolean isDailyUpdateDone() {
        awaitLoaded();
        return dailyUpdateDone;
    }

    public AppSettings enableRemoteAds() {
        awaitLoaded();
        hasRemoteAds = true;
        return this;
    }

    public boolean isPhotoPrintTutorial() {
        awaitLoaded();
        return photoPrintTutorial;
    }

    public void save(Context context) {
        awaitLoaded();
        SharedPreferences prefs = context.getSharedPreferences("photosuite", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("ts", timeSettings.serialize());
        // hra is written only when true, so saving false leaves any stored true in place.
        if (hasRemoteAds) {
            edit.putBoolean("hra", true);
        }
        edit.putBoolean("upr", upgradePromoRequired);
        edit.putLong("ins", installTime);
        edit.putBoolean("dud", dailyUpdateDone);
        edit.putBoolean("uhdmr", hdMediaRemoved);
        edit.putBoolean("uhet", heavyEffectsTutorialShown);
        edit.putString("qidl", lastDownloadId);
        edit.putBoolean("ppt", photoPrintTutorial);

        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        edit.apply();
    }

    /**
     * Uses the application context and a separate PrefsSaveThread, which calls save and therefore
     * also waits for loading.
     */
    public void savePersistently(Context context) {
        awaitLoaded();
        final Context appContext = context.getApplicationContext();

        PrefsSaveThread prefsSaveThread = new PrefsSaveThread(this, appContext);
        prefsSaveThread.start();
    }

    public AppSettings setHdMediaRemoved(boolean hdMediaRemoved) {
        awaitLoaded();
        this.hdMediaRemoved = hdMediaRemoved;
        return this;
    }

    public AppSettings setHeavyEffectsTutorialShown(boolean heavyEffectsTutorialShown) {
        awaitLoaded();
        this.heavyEffectsTutorialShown = heavyEffectsTutorialShown;
        return this;
    }

    public String getLastDownloadId() {
        awaitLoaded();
        return lastDownloadId;
    }

    /**
     * Creates the instance from the application context on the first call; later calls ignore the
     * context passed in.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context.getApplicationContext());
        }
        return instance;
    }

    public long getInstallTime() {
        awaitLoaded();
        return installTime;
    }

    public void setDailyUpdateDone(boolean dailyUpdateDone) {
        awaitLoaded();
        this.dailyUpdateDone = dailyUpdateDone;
    }

    public AppSettings allowUnlimited(char c) {
        awaitLoaded();
        timeSettings.allowUnlimited(c);
        return this;
    }

    public AppSettings setUpgradePromoRequired(boolean upgradePromoRequired) {
        awaitLoaded();
        this.upgradePromoRequired = upgradePromoRequired;
        return this;
    }

    /**
     * Delegates to the token limiter for key c; the changed state stays in memory until save
     * serializes it under ts.
     */
    public boolean tryConsume(char c) {
        awaitLoaded();
        return timeSettings.tryConsume(c);
    }

    /**
     * Replaces the limiter with one parsed from the same empty input the loader uses when no ts
     * value is stored.
     */
    public AppSettings resetTimeSettings() {
        awaitLoaded();
        timeSettings = TokenLimiter.parse("");
        return this;
    }

    public void setLastDownloadId(String lastDownloadId) {
        awaitLoaded();
        this.lastDownloadId = lastDownloadId;
    }

    public void setPhotoPrintTutorial(boolean enabled) {
        awaitLoaded();
        photoPrintTutorial = enabled;
    }
}
