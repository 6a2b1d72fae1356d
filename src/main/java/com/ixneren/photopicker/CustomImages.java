/*
 * Locates, downloads and validates the JSON descriptor of a custom image pack. readCustomImages
 * looks for the descriptor in the cache folder and downloads it from the base URL when it is
 * absent and the network is up. It returns the text only when the text carries the end marker; any
 * failure deletes the cached copy so the next call downloads again. The descriptor's file name
 * comes from an optional name map kept in preferences.
 */
package com.ixneren.photopicker;

import android.content.Context;

import com.ixneren.common.FileUtils;
import com.ixneren.common.StringUtils;
import com.ixneren.common.CsvUtils;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.NetworkUtils;
import com.ixneren.common.android.KeyValueStore;
import com.ixneren.common.android.PrefsProvider;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.UrlDownloader;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Utility class to access a list of images downloaded as an image pack
 */
public class CustomImages {
  static final String TAG = "e";

  /**
   * Folder segment shared by the local pack path and the download URL.
   */
  private static final String FILENAME_CUSTOM_IMAGES = "custom_images";

  private static String jsonFileName(final String customImagesPackRealName) {
    final String fileName = getDescriptorFileName(customImagesPackRealName);
    return fileName + ".json";
  }

  public static boolean isDownloaded(final Context context, final String cacheFolder, final String customImagesPackRealName) {
    final String fileName = jsonFileName(customImagesPackRealName);
    String localFilePath = FileUtils.joinPath(cacheFolder, new String[]{fileName});

    return FileUtils.exists(localFilePath);
  }

  public static String getCustomImagesPath(final String baseFolder, final String customImagesRealName) {
    return FileUtils.joinPath(baseFolder, new String[]{FILENAME_CUSTOM_IMAGES, customImagesRealName});
  }

  public static String readCustomImages(final Context context, final String baseUrl, final String cacheFolder, final String customImagesPackRealName) {
    final String fileName = jsonFileName(customImagesPackRealName);
    final String localFilePath = FileUtils.joinPath(cacheFolder, new String[]{fileName});

    // When nothing is cached and there is no network, null is returned without touching the disk.
    if (!FileUtils.exists(localFilePath)) {
      final String imagePackUrl = FileUtils.joinPath(baseUrl, new String[]{FILENAME_CUSTOM_IMAGES, customImagesPackRealName, fileName});
      if (NetworkUtils.isNetworkAvailable(context)) {
        // run() is called directly on the calling thread; the callback deletes the target on
        // error, and the check below treats a still missing file as a failed download.
        UrlDownloader urlDownloader = new UrlDownloader(imagePackUrl, localFilePath, null, true, new CustomImageDownloadCallback(localFilePath));
        urlDownloader.run();
      } else {
        return null;
      }
    }

    try {
      if (!FileUtils.exists(localFilePath)) {
        throw new IOException(localFilePath + ": File not found. Probably download error.");
      }

      String customImagesJsonString = FileUtils.readTextFile(localFilePath);

      // The text must contain "_eof":"eof"} somewhere, with DOTALL letting .* span line breaks, so
      // a download cut off before that marker fails the match and is deleted.
      final Pattern pattern = Pattern.compile(".*\"_eof\":\"eof\"\\}.*", Pattern.DOTALL);
      if (!pattern.matcher(customImagesJsonString).matches()) {
        throw new IOException("Invalid file magic, expected: " + pattern.toString());
      }

      return customImagesJsonString;
    } catch (Throwable t) {
      Logger.error(TAG, "Couldn't read custom image json:", t);
      LogRegistry.getLogger().logException(t);
      // Removing the bad copy makes isDownloaded false and forces a fresh download on the next
      // read.
      FileUtils.deleteFile(localFilePath);
    }

    return null;
  }

  /**
   * Maps the pack name to its descriptor file name, if such a mapping is configured.
   */
  private static String getDescriptorFileName(String customImagesPackRealName) {
    KeyValueStore prefsProvider = PrefsProvider.getProvider();
    String descriptorFileNamesString = prefsProvider.getString("customImagesDescriptorFileNames");
    if (StringUtils.isEmpty(descriptorFileNamesString)) {
      return customImagesPackRealName;
    }

    // Example: with no entry for pack "summer", the pack name itself is used and the descriptor
    // becomes summer.json.
    Map<String, String> nameNameMap = CsvUtils.parseMap(descriptorFileNamesString);
    String nameVariant = nameNameMap.get(customImagesPackRealName);

    return nameVariant == null ? customImagesPackRealName : nameVariant;
  }
}
