/*
 * A checked, message-only exception that UrlDownloader throws on download and verification
 * failures.
 */
package com.ixneren.common.android;

class DownloadException extends Exception {
  public DownloadException(String msg) {
    super(msg);
  }
}
