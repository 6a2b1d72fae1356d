package com.ixneren.common.android;

import android.content.Context;

import com.ixneren.common.FileUtils;
import com.ixneren.common.IoUtils;
import com.ixneren.common.ProgressListener;
import com.ixneren.common.checksum.ChecksumFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads one URL to a file, with resume, an optional MD5 check and percent progress callbacks,
 * and also offers a blocking helper that downloads a zip into the external cache and extracts it.
 * run opens a connection and repeats downloadToFile until an attempt ends without a retryable
 * socket error. It then verifies the MD5 if one was given and finally calls onDone, or onError if
 * any of these steps threw. An existing output file sets the append mode, the Range start and the
 * initial byte count all at once. The connection and counters are per-instance fields, so each
 * instance handles one download.
 */
public class UrlDownloader implements Runnable {
  private static final String TAG = "Downloader";
  /**
   * This chooses whether downloadAndUnzip verifies a checksum wrapper before extracting.
   */
  public enum DownloadType {
    ZIP,
    CHECKSUMMED_ZIP,
  }

  /**
   * Signals a 416 reply to a range request; downloadWithRetry treats it as the end of the download
   * rather than an error.
   */
  private class RangeNotSatisfiableException extends IOException {}
  private ResultCallback<String> callback;
  /**
   * This is replaced before each attempt and read by openStream, getContentLength and copyData.
   */
  private HttpURLConnection connection;
  /**
   * When true, socket errors propagate to run. When false, they start another attempt, with no
   * delay or limit.
   */
  private boolean failOnNetworkError;
  private String expectedMd5;
  private String url;
  private String filename;
  private String outputFileName;
  /**
   * Holds the last percent sent. It starts at 0, so the first report is at least 1.
   */
  private int lastProgress;
  /**
   * A running total that includes bytes already on disk, so percentages cover the whole file.
   */
  private long bytesDownloaded;

  /**
   * A 32 KiB read buffer that is reused for every read.
   */
  byte buffer[] = new byte[8192 * 4];

  /**
   * @param url
   * @param filename
   * @param expectedMd5 the expected MD5 sum of the file, or null to skip verification
   * @param failOnNetworkError
   * @param callback
   */
  public UrlDownloader(String url, String filename, String expectedMd5, boolean failOnNetworkError, ResultCallback<String> callback) {
    this.url = url;
    this.outputFileName = filename;
    this.filename = FileUtils.getFileName(filename);
    this.expectedMd5 = expectedMd5;
    this.failOnNetworkError = failOnNetworkError;
    this.callback = callback;
  }

  private void reportError(Throwable t) {
    if (callback != null) {
      callback.onError(t);
    }
  }


  private void downloadToFile() throws DownloadException, IOException {
    long fileLength = 0L;
    File tmpFile = new File(outputFileName);
    // An existing regular file means the download resumes. For example, 3000 bytes on disk gives
    // append mode and a Range header of "bytes=3000-", and adds 3000 to the count.
    boolean useTempFile = tmpFile.exists() && tmpFile.isFile();

    if (useTempFile) {
      fileLength = tmpFile.length();
      bytesDownloaded += fileLength;
    }
    FileOutputStream fos = null;
    try {
      fos = openOutputFile(filename, useTempFile);
      // A new connection is opened for each attempt, because downloadTo disconnects the previous
      // one.
      connection = (HttpURLConnection) new URL(url).openConnection();
      downloadTo(url, fos, fileLength);
    } finally {
      IoUtils.closeQuietly(fos);
    }
  }

  private long getContentLength() {
    long contentLength = -1L;
    // This returns -1 when the header is absent; a malformed value makes parseLong throw, and run
    // reports that through onError.
    String contentLengthStr = connection.getHeaderField("Content-Length");
    if (contentLengthStr != null) {
      contentLength = Long.parseLong(contentLengthStr);
    }
    return contentLength;
  }

  /**
   * SocketTimeoutException does not extend SocketException, so both need their own catch. Any
   * other IOException ends the loop and propagates.
   */
  private void downloadWithRetry() throws DownloadException, IOException {
    boolean retry = false;
    do {
      retry = false;
      try {
        downloadToFile();
      } catch (SocketException e) {
        if (failOnNetworkError) {
          throw e;
        }
        Logger.warn(TAG, "Network connectivity issue, retrying.");
        retry = true;
      } catch (SocketTimeoutException e) {
        if (failOnNetworkError) {
          throw e;
        }
        Logger.warn(TAG, "Network connectivity issue, retrying.");
        retry = true;
      } catch (RangeNotSatisfiableException e) {
        Logger.info(TAG, "Got: NotSatisfiable");
      }
    } while(retry);
  }

  private void notifySuccess() {
    if (callback != null) {
      callback.onDone(filename);
    }
  }

  private void notifyVerifying() {
    if (callback != null) {
      callback.onStart(3);
    }
  }

  private void verifyChecksum() throws DownloadException {
    Logger.info(TAG, "Verifying: " + outputFileName + "...");
    notifyVerifying();

    try {
      // A mismatched file is deleted so that a later run starts fresh instead of resuming from bad
      // data.
      if (!checksumMatches(outputFileName, expectedMd5)) {
        final long downloadLength = new File(outputFileName).length();
        //delete the problem file
        FileUtils.deleteFile(outputFileName);
        throw new DownloadException("Possible bad SD-Card. MD5 sum incorrect for file: " +
            filename + " its length: " + downloadLength);
      }
    } catch (NoSuchAlgorithmException e) {
      Logger.info(TAG, "can't find MD5 algorithm.", e);
      throw new DownloadException("Can't find MD5 algorithm to verify file: " + filename);
    } catch (IOException e) {
      throw new DownloadException("Error reading downloaded file: " + filename);
    }
  }

  @Override
  public void run() {
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      downloadWithRetry();
      if (expectedMd5 != null) {
        verifyChecksum();
      }
      finish();
      notifySuccess();
    } catch (Throwable t) {
      reportError(t);
    }
  }

  private void finish() {
  }

  private void reportProgress(int progress) {
    if (callback != null) {
      callback.onProgress(progress);
    }
  }

  private boolean checksumMatches(String filename, String expectedChecksum) throws IOException, NoSuchAlgorithmException {
    String checksum = FileUtils.computeMd5(filename);
    // The comparison ignores case, so upper- and lower-case hex digests match.
    final boolean checksumMatches = checksum.equalsIgnoreCase(expectedChecksum);
    if (!checksumMatches) {
      String msg = "Inconsisten checksum for [" + filename +
          "] checksum [" + checksum +
          "] expected checksum [" + expectedChecksum + "]";
      Logger.error(TAG, msg);
      LogRegistry.getLogger().logMessage(msg);
    }

    return checksumMatches;
  }


  private InputStream openStream(String url, long startOffset) throws IOException {

    // A full request expects 200 and a range request expects 206.
    int expectedResponseCode = HttpURLConnection.HTTP_OK;

    Logger.info(TAG, "Get " + url + " start offset: " + startOffset);
    if (startOffset > 0) {
      String range = "bytes=" + startOffset + "-";
      Logger.info(TAG, "requesting byte range " + range);
      connection.setRequestProperty("Range", range);
      expectedResponseCode = HttpURLConnection.HTTP_PARTIAL;
    }
    int responseCode = connection.getResponseCode();
    if (responseCode != expectedResponseCode) {
      if (responseCode == HttpURLConnection.HTTP_OK
              && expectedResponseCode == HttpURLConnection.HTTP_PARTIAL) {
        // the full content is sent, so the part already on disk is skipped below
        Logger.warn(TAG, "Byte range request ignored");
      } else if (expectedResponseCode == HttpURLConnection.HTTP_PARTIAL
              && responseCode == 416) {
        // 416: Range Not Satisfiable
        throw new RangeNotSatisfiableException();
      } else {
        throw new IOException("Failed to download [ " + url + "] " +
                "Unexpected Http status code [" + responseCode +
                "] expected [" + expectedResponseCode + "]");
      }
    } else {
      // On a 200 for a full request or a 206 for a range, the stream already starts at the right
      // place, so nothing is skipped.
      startOffset = 0L;
    }

    InputStream inputStream = connection.getInputStream();
    // skip may return fewer bytes or none, so the code reads one byte to tell a stall from end of
    // stream. For example, an offset of 3000 might take skips of 2048 and then 952.
    while (startOffset > 0) {
      long skipped = inputStream.skip(startOffset);
      if (skipped <= 0) {
        if (inputStream.read() < 0) {
          break;
        }
        skipped = 1;
      }
      startOffset -= skipped;
    }
    return inputStream;
  }

  private void downloadTo(String url, FileOutputStream fos, long startOffset) throws DownloadException, IOException {
    if (startOffset < 0) {
      throw new IllegalArgumentException("Negative startOffset:" + startOffset);
    }
    InputStream inputStream = openStream(url, startOffset);
    try {
      copyData(inputStream, fos);
    } finally {
      // The stream is closed and the connection disconnected even if copying fails, which makes
      // each connection single-use.
      inputStream.close();
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  private FileOutputStream openOutputFile(String filePath, boolean append) throws DownloadException, FileNotFoundException {
    final File downloadFile = new File(this.outputFileName);
    File downloadDir = downloadFile.getParentFile();

    if (!downloadDir.exists()) {
      downloadDir.mkdirs();
    }

    // mkdirs can fail without throwing, so the second check turns that case into a
    // DownloadException.
    if (!downloadDir.exists()) {
      throw new DownloadException("Could not create directory " + downloadDir.toString());
    }
    return new FileOutputStream(downloadFile, append);
  }

  private long copyData(InputStream inputStream, FileOutputStream outputStream) throws DownloadException, IOException {
    long totalRead = 0;
    long contentLength = getContentLength();

    while (true) {
      // Thread.interrupted() clears the interrupt flag. Checking it before each read lets a cancel
      // take effect between buffers.
      if (Thread.interrupted()) {
        Logger.warn(TAG, "downloader thread interrupted.");
        if (connection != null) {
          connection.disconnect();
        }
        throw new DownloadException("Thread interrupted");
      }
      int bytesRead = inputStream.read(buffer);

      if (bytesRead < 0) {
        break;
      }
      totalRead += bytesRead;
      outputStream.write(buffer, 0, bytesRead);
      bytesDownloaded += bytesRead;
      if (contentLength > 0L) {
        // For example, 3000 of 12000 bytes gives 25.
        final int downloadPercent = (int)((float) bytesDownloaded / contentLength * 100.0f);
        // Values outside 1..100, and repeats of the last value, are not reported.
        if (downloadPercent != lastProgress
            && downloadPercent >= 1
            && downloadPercent <= 100) {
          lastProgress = downloadPercent;
          reportProgress(downloadPercent);
        }
      }
    }

    return totalRead;
  }

  /**
   * Downloads a URL to local disk and then extracts it.
   * This method blocks until the download is complete.
   * @param context
   * @param url
   * @param type
   * @param outputPath
   * @param overwricteFiles
   * @return true if the method succeeded.
   */
  public static boolean downloadAndUnzip(Context context, String url, DownloadType type, String outputPath, boolean overwricteFiles, ProgressListener<Integer> listener) {

    if (!NetworkUtils.isNetworkAvailable(context)) {
      Logger.warn(TAG, "Can't download, no network!");
      LogRegistry.getLogger().logMessage("Tried to download when not in network Url: " + url);
      return false;
    }

    final String filename = FileUtils.getFileName(url);
    // getExternalCacheDir returns null when external storage is unavailable.
    File downloadDir = context.getExternalCacheDir();

    if (downloadDir == null) {
      final String message = "Can't access cache dir to download to. Url: " + url;
      LogRegistry.getLogger().logMessage(message);
      return false;
    }

    String downloadPath = FileUtils.joinPath(downloadDir.getAbsolutePath(), filename);

    Logger.info(TAG, "Running download of: " + url + " to: " + downloadPath);

    final AtomicBoolean success = new AtomicBoolean(false);
    boolean failOnNetworkError = true;
    // run is called directly, so this call blocks. failOnNetworkError stops socket errors from
    // retrying forever, and success is read after StringDownloadCallback has received the outcome.
    new UrlDownloader(url, downloadPath, null, failOnNetworkError, new StringDownloadCallback(success, listener)).run();

    if (success.get()) {
      try {
        File outputDirectory = new File(downloadPath);
        if (!outputDirectory.exists()) {
          Logger.info(TAG, "Creating path " + downloadPath);
          outputDirectory.mkdir();
        }
        Logger.info(TAG, "unzipping download from: " + downloadPath + " to: " + outputPath);
        // The checksummed type is verified first and then extracted from the ChecksumFile stream.
        // A missing algorithm is rethrown as IOException, so the one catch below handles it.
        if (type == DownloadType.CHECKSUMMED_ZIP) {
          ChecksumFile checksummedFile = new ChecksumFile(downloadPath);
          try {
            checksummedFile.verify();
          } catch (NoSuchAlgorithmException e) {
            LogRegistry.getLogger().logException(e);
            throw new IOException("Can't verify checksum of: " + downloadPath, e);
          }
          FileUtils.unzip(checksummedFile.open(), outputPath, overwricteFiles);
        } else {
          FileUtils.unzip(downloadPath, outputPath, overwricteFiles);
        }
        Logger.info(TAG, "unzipping completed");
      } catch (IOException e) {
        Logger.debug(TAG, "Error: ", e);
        // Only an IOException clears success; other exceptions propagate, but the finally block
        // still runs.
        success.set(false);
      } finally {

        //delete it regardless
        Logger.info(TAG, "Deleting zip file");
        // The zip is deleted only on this branch. After a failed download the partial file stays,
        // and the next call resumes from it.
        new File(downloadPath).delete();
      }
    }

    return success.get();
  }
}
