/*
 * Runs the downloader against the content server that the base class provides. It covers a single
 * file checked against an MD5 digest and a checksummed zip unpacked into a folder. The test calls
 * run() directly and asserts straight after, so the download and its callbacks finish on the
 * test's thread. Result only records which callback fired.
 */
package com.ixneren.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixneren.common.FileUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.WithContentServer;

@RunWith(RobolectricTestRunner.class)
public class UrlDownloaderTest extends WithContentServer {
  /**
   * Base URL of the packs on the content server; each test appends a file name.
   */
  private static final String PACKS = "https://content.example/packs/";
  /** Records what a download reports. */
  private static class Result implements ResultCallback<String> {
    /**
     * Each field stays null until its callback fires, so a null done next to a set error marks a
     * failed download.
     */
    final AtomicReference<String> done = new AtomicReference<>();
    final AtomicReference<Throwable> error = new AtomicReference<>();

    /**
     * Start and progress counts are not checked here.
     */
    public void onStart(int totalItems) {}

    public void onProgress(int count) {}

    public void onError(Throwable t) {
      error.set(t);
    }

    public void onDone(String file) {
      done.set(file);
    }
  }

  @Test
  public void downloadsAFileAndChecksItsMd5() throws Exception {
    File dir = RuntimeEnvironment.getApplication().getCacheDir();
    String path = new File(dir, "sample.txt").getPath();
    Result result = new Result();
    // The expected digest is the MD5 of the file's bytes as 32 lowercase hex digits; onDone
    // reports the bare file name, not the full path.
    new UrlDownloader(PACKS + "sample.txt", path, "ceb401bb2d2f6c81c904da0ee616c921", true, result).run();
    assertEquals("sample.txt", result.done.get());
    assertEquals("A sample pack.\n", FileUtils.readTextFile(path));

    // a wrong checksum fails and removes the file
    String badPath = new File(dir, "bad/sample.txt").getPath();
    Result bad = new Result();
    // A digest that does not match the content ends in onError with a DownloadException, no
    // onDone, and no file left at the target path.
    new UrlDownloader(PACKS + "sample.txt", badPath, "00000000000000000000000000000000", true, bad).run();
    assertNull(bad.done.get());
    assertTrue(bad.error.get() instanceof DownloadException);
    assertFalse(new File(badPath).exists());
  }

  @Test
  public void downloadsAndUnzipsAChecksummedZip() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    File out = new File(context.getFilesDir(), "packs");
    // Returns a boolean instead of throwing; the archive's entries unpack under out, so
    // sample/readme.txt ends up at packs/sample/readme.txt.
    assertTrue(UrlDownloader.downloadAndUnzip(context, PACKS + "sample.czip",
        UrlDownloader.DownloadType.CHECKSUMMED_ZIP, out.getPath(), true, null));
    assertEquals("A sample pack.\n", FileUtils.readTextFile(new File(out, "sample/readme.txt").getPath()));

    // an archive that is not there is a failure, not an exception
    assertFalse(UrlDownloader.downloadAndUnzip(context, PACKS + "missing.czip",
        UrlDownloader.DownloadType.CHECKSUMMED_ZIP, out.getPath(), true, null));
  }
}
