/*
 * Tracks an ETag and expiry time for a cached resource, persisted as one 'etag,expiry' line in the
 * file at filePath. On any failure, load falls back to no ETag and expiry 0, which isExpired
 * reports as expired. store writes the current values back.
 */
package com.cyleno.common.android;

import java.io.IOException;
import java.util.Locale;

public class CacheInfo {

  private String etag;
  private long expirationTs;
  private String filePath;

  public CacheInfo(String filePath) {
    this.filePath = filePath;
  }

  /**
   * Deletes the backing file; load calls it to discard contents it cannot parse.
   */
  public void save() {
    FileUtils.deleteFile(filePath);
  }

  public String getEtag() {
    return etag;
  }

  public long getExpirationTs() {
    return expirationTs;
  }

  public boolean hasEtag() {
    return etag != null;
  }

  public boolean isExpired() {
    return expirationTs < System.currentTimeMillis();
  }

  public void load() {
    String cacheInfoText = null;
    try {
      cacheInfoText = FileUtils.readText(filePath);
    } catch (IOException e) {
      etag = null;
      expirationTs = 0;
      return;
    }
    // An ETag containing a comma yields more than two fields, so the whole entry is discarded.
    String[] values = cacheInfoText.split(",");

    if (values.length != 2) {
      save();
      etag = null;
      expirationTs = 0;
      return;
    }
    // the literal "null" stands for a missing etag
    etag = values[0];
    if (etag.equals("null")) {
      etag = null;
    }

    try {
      // For 'abc,xyz' the ETag stays abc, while expiry drops to 0 and the file is deleted.
      expirationTs = Long.valueOf(values[1]);
    } catch (NumberFormatException e) {
      Logger.error("Got invalid expiration time: " + values[1]);
      expirationTs = 0;
      save();
    }
  }

  public void store() throws IOException {
    String value = String.format(Locale.ENGLISH, "%s,%d", etag, expirationTs);
    FileUtils.writeFile(filePath, value);
  }

  @Override
  public String toString() {
    return "CacheInfo{" +
      "etag='" + etag + '\'' +
      ", expirationTs=" + expirationTs +
      '}';
  }

  public void setExpirationTs(long expirationTs) {
    this.expirationTs = expirationTs;
  }

  public void setEtag(String etag) {
    this.etag = etag;
  }
}
