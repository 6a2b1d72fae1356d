package com.cyleno.mediation;

import android.content.Context;

import com.cyleno.BaseUrlProvider;
import com.cyleno.CyleNo;
import com.cyleno.PrefsStore;
import com.cyleno.common.android.AndroidUtils;
import com.cyleno.common.android.DebugConfig;
import com.cyleno.common.android.FileUtils;
import com.cyleno.common.android.Logger;

import java.io.IOException;
import java.util.List;

/**
 * A class that fetches Mediation Instructions from the network.<br/>
 */
public class MediationInstructions {

    private final PrefsStore countryCache;
    private CachingFetcher fetcher;

    /**
     * Creates an instance which can fetch MI. latest version.
     *
     * @param context a context, used to read app-version and bundle ID
     * @param slotId  the slotId to use.
     */
    public MediationInstructions(Context context, String slotId) {
        // This store receives the country code found in network responses.
        countryCache = PrefsStore.getInstance(context);
        String url = String.format("%s/mi?slotId=%s&mivc=%s&avc=%s&pid=%s&aid=%s", BaseUrlProvider.getInstance().getBaseUrl(context), slotId, "v4", AndroidUtils.getVersionCode(context), AndroidUtils.getPackageName(context), CyleNo.getAccountId());
        // Instructions are cached under the app cache directory and read with 1 KB buffers. The
        // body must pass MiValidator.
        fetcher = new CachingFetcher(url, FileUtils.joinPath(context.getCacheDir().getAbsolutePath(), "/piq/mediation_instructions/"), 1024, new MiValidator(this));
    }

    /**
     * Remove the cache, forcing the next instance to fetch MI from the network.
     */
    public void clearCache() {
        fetcher.clearCache();
    }

    /**
     * Fetch the MI. This method blocks while the MI is being fetched
     * from the network.
     *
     * @return the MI
     * @throws InstructionException if the MI fails validation
     * @throws IOException          if there is an IO exception fetching the file
     */
    public String fetchInstructions() throws InstructionException, IOException {
        // In debug modes the cache is dropped before each fetch, so every call goes to the
        // network.
        if (DebugConfig.isEnabled() || CyleNo.isDebugReloadMediationInstructions()) {
            Logger.debug("DebugSettings: Clearing cache so we get fresh MI.");
            fetcher.clearCache();
        }
        CachingFetcher.FetchResult result = fetcher.fetch();
        if (result.hasHeaders()) {
            List<String> country = result.getHeader("X-piq-country");
            // The country is stored only when the header has exactly one value. Cached results
            // have no headers and leave it unchanged.
            if (country != null && country.size() == 1) {
                Logger.debug("Extracted country information from MI: " + country.get(0));
                countryCache.setUserCountryCode(country.get(0));
                countryCache.saveToPrefs();
            }
        }

        String body = result.getBody();
        // An invalid result means the server body failed validation and no valid cache existed.
        if (!result.isValid()) {
            throw new InstructionException("Failed validation, got: " + body, true);
        } else
            return body;
    }

}
