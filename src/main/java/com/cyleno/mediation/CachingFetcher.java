/*
 * Fetches a URL's text body over HTTP and keeps a copy on disk as a body file plus a metadata file
 * holding the expiry time and ETag. fetch first reads the cached pair and runs the caller's
 * validator over it. It returns the cached body while unexpired, and otherwise sends a request
 * carrying the stored ETag. A 304 reuses the cached body; a 200 body is read and validated, and
 * valid results are written back through cacheResponse. On network errors, or an invalid fresh
 * body, an earlier validated cached body is returned in its place.
 */
package com.cyleno.mediation;

import com.cyleno.common.android.CacheInfo;
import com.cyleno.common.android.FileUtils;
import com.cyleno.common.android.Logger;
import com.cyleno.common.android.RemoteFetcher;
import com.cyleno.common.android.StringSplitter;
import com.cyleno.common.android.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CachingFetcher {

    private final String url;
    private final String cacheKey;

    private final ResponseValidator validator;

    private int bufferSize;
    private final String bodyCachePath;
    private final String headerCachePath;

    public interface ResponseValidator {
        boolean validate(String body);
    }

    public static class FetchResult {
        private Map<String, List<String>> headers = new HashMap<String, List<String>>();

        private String body;
        private int responseCode;

        private boolean valid;

        public FetchResult(Map<String, List<String>> headers, String body, int responseCode, Boolean valid) {
            this.headers = headers;
            this.body = body;
            this.responseCode = responseCode;
            this.valid = valid;

        }

        /**
         * Results served from the cache are built with null headers, so they yield an empty list
         * here. Network results return the map lookup, which is null when the header is absent.
         */
        public List<String> getHeader(String key) {
            if (headers == null) {
                return new LinkedList<String>();
            }

            return headers.get(key);
        }

        /**
         * False for every result fetch builds from the cache, since those pass null headers;
         * network results carry the connection's header map.
         */
        public boolean hasHeaders() {
            return headers != null;
        }

        public Boolean isValid() {
            return valid;
        }

        public String getBody() {
            return body;
        }

    }

    /**
     * Creates a new caching fetcher to the given URL, which will cache in the given directory.
     *
     * @param url        the URL
     * @param cacheDir   the cache dir
     * @param bufferSize a buffer size to used during transfers (in bytes)
     * @param validator  a validator to ensure correct response.
     */
    public CachingFetcher(String url, String cacheDir, int bufferSize, ResponseValidator validator) {
        this.bufferSize = bufferSize;
        this.url = url;
        this.validator = validator;
        // Both cache files share this key and differ only by the F (body) or C (metadata) prefix,
        // so isCached needs both to exist.
        this.cacheKey = Integer.toHexString(url.hashCode());
        this.bodyCachePath = FileUtils.joinPath(cacheDir, "F" + cacheKey);
        this.headerCachePath = FileUtils.joinPath(cacheDir, "C" + cacheKey);

        FileUtils.makeDirectory(cacheDir, true);
    }

    /**
     * Writes the metadata before the body. If either write fails, both files are deleted so a
     * half-written pair is not read on the next fetch.
     */
    private void cacheResponse(HttpURLConnection con, String body) {
        if (body == null || con == null) {
            // sanity check
            return;
        }

        String etag = con.getHeaderField("ETag");
        // Cache-Control might be missing, so fall back to X-piq-cache-control
        String cacheControl = con.getHeaderField("Cache-Control");
        if (cacheControl == null)
            cacheControl = con.getHeaderField("X-piq-cache-control");

        // A missing or unparsable max-age gives 0, so the entry expires at once and the next fetch
        // revalidates with the ETag. For example, max-age=300 sets the expiry to now plus 300000
        // ms.
        int maxAge = parseMaxAge(cacheControl);
        long now = System.currentTimeMillis();
        CacheInfo cacheInfo = new CacheInfo(headerCachePath);
        // The 1000L literal makes the multiplication long, so large max-age values do not overflow
        // int.
        long expiryTime = now + maxAge * 1000L;
        cacheInfo.setExpirationTs(expiryTime);
        cacheInfo.setEtag(etag);
        try {
            Logger.debug("caching response with following cache-info:" + cacheInfo + " " + (expiryTime - now) / 1000 + " seconds from now.");
            cacheInfo.store();
            if (body != null) {
                FileUtils.writeFile(bodyCachePath, body);
            }
        } catch (IOException e) {
            Logger.logError("Error writing cache for: " + cacheKey, e);
            deleteCache();
        }
    }

    /**
     * Delete the cache for this request.
     */
    private void deleteCache() {
        Logger.debug("deleting cache for: " + url);
        FileUtils.deleteFiles(bodyCachePath, headerCachePath);
    }

    /**
     * Tests whether the request is cached.
     *
     * @return true if it is cached
     */
    private boolean isCached() {
        return FileUtils.fileExists(bodyCachePath) &&
                FileUtils.fileExists(headerCachePath);
    }

    /**
     * Fetch the response from cache or network.
     *
     * @return the response
     * @throws IOException if fetching fails and no cached version exists
     */
    public FetchResult fetch() throws IOException {
        CacheInfo cacheInfo = null;
        Logger.debug("got request for: " + url);
        String etag = null;

        // find something we can work with in local cache
        String bodyFromCache = null;
        if (isCached()) {
            try {
                cacheInfo = new CacheInfo(headerCachePath);
                cacheInfo.load();
                bodyFromCache = FileUtils.readText(bodyCachePath);
                // A cached body that fails validation is turned into an IOException so the same
                // catch deletes both files and clears the state. An invalid copy is therefore
                // never used as a fallback later.
                if (validator.validate(bodyFromCache)) {
                    // the from-cache version is validatable
                } else {
                    Logger.error("Cached response did not pass validation");
                    throw new IOException();
                }
            } catch (IOException e1) {
                Logger.error("Could not read from cache, or cache is invalid. deleting cache.");
                deleteCache();
                cacheInfo = null;
                bodyFromCache = null;
            }
        }

        // if from-cache version it still fresh, we can stop here.
        if (cacheInfo != null) {
            // Fresh cache skips the network entirely and reports code 200 with no headers.
            if (cacheInfo.isExpired() == false) {
                Logger.debug("returning cached response.");
                return new FetchResult(null, bodyFromCache, 200, true);
            }

            // log if debugging
            if (Logger.isEnabled()) {
                long now = System.currentTimeMillis();
                long expiry = cacheInfo.getExpirationTs();
                float ageSeconds = (now - expiry) / 1000.0F;
                Logger.debug(String.format("cache exists, but expired: %s now is %s (%.1f seconds ago)",
                        expiry, now, ageSeconds));

            }
            // An expired but stored ETag makes the request conditional, letting the server answer
            // 304 instead of resending the body.
            if (cacheInfo.hasEtag()) {
                Logger.debug("using etag: " + cacheInfo.getEtag());
                etag = cacheInfo.getEtag();
            }
        }

        FetchResult result = null;
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            // set if-none-match header
            if (etag != null) {
                con.setRequestProperty("If-None-Match", etag);
            }
            int responseCode = con.getResponseCode();
            Logger.debug("Got response: " + responseCode);
            // Any other status is thrown so it lands in the catch below and falls back to the
            // cached body if there is one.
            if ((responseCode != 304) && (responseCode != 200)) {
                //That is, this code HAS to go into the 'catch' block.
                throw new IOException("Got error response: " + responseCode);
            }

            String body = null;
            boolean valid = false;
            // If-None-Match is only sent after a cached body was loaded and validated, so a 304
            // here reuses that body and counts as valid.
            if (responseCode == 304) {
                body = bodyFromCache;
                valid = true;
            } else {
                Logger.assertTrue(responseCode == 200);
                byte[] buffer = new byte[bufferSize];
                body = FileUtils.readStreamBuffered(con.getInputStream(), buffer);
                valid = validator.validate(body);
            }

            // A valid response rewrites the cache; for a 304 this renews the expiry from the new
            // headers. An invalid body with no cache behind it is still returned, flagged invalid,
            // for the caller to reject.
            if (valid) {
                Logger.debug("saving to local cache");
                cacheResponse(con, body);
            } else if (bodyFromCache != null) {
                Logger.debug("Response did not pass validation, returning a stale, valid, cached response.");
                return new FetchResult(null, bodyFromCache, 200, true);
            }
            result = new FetchResult(con.getHeaderFields(), body, responseCode, valid);
            return result;
        } catch (IOException ioex) {
            Logger.logWarning("Error fetching from the network: ", ioex);
            //Try to return local (cached version if possible)
            if (bodyFromCache == null) {
                Logger.error("No cached version, Re-throwing the error");
                throw new IOException("Failed fetching from the network, and local cache does not exist. ", ioex);
            }

            Logger.debug("Returning a stale, valid, cached response.");
            result = new FetchResult(null, bodyFromCache, 200, true);
            return result;
        } finally {
            // Runs on every exit, including the early returns and the rethrow, so the connection
            // is always released.
            RemoteFetcher.disconnectQuietly(con);
        }
    }

    /**
     * Clear the cache, forcing the next fetch to go to the network.
     */
    public void clearCache() {
        deleteCache();
    }

    /**
     * Splits the header on commas, trimming parts and skipping empty ones. The first part starting
     * with max-age= must split on = into exactly two pieces. For example, "public, max-age=60"
     * gives 60, while "max-age=abc" logs a warning and gives 0.
     */
    private int parseMaxAge(String cacheControl) {
        if (StringUtils.isNullOrEmpty(cacheControl)) {
            return 0;
        }
        StringSplitter splitter = StringSplitter.create(",");
        splitter.trimming();
        splitter.ignoreEmpty();

        for (String part : splitter.split(cacheControl)) {
            if (part.startsWith("max-age=")) {
                StringSplitter eq = StringSplitter.create("=");
                eq.trimming();
                eq.ignoreEmpty();
                List<String> maxage = eq.split(part);
                if (maxage.size() != 2) {
                    Logger.warn("wrong cache format: " + part);
                    return 0;
                }
                try {
                    return Integer.valueOf(maxage.get(1));
                } catch (NumberFormatException e) {
                    Logger.warn("wrong cache format: " + part);
                    return 0;
                }
            }
        }
        return 0;
    }
}
