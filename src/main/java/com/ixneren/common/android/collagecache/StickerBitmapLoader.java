/*
 * Loads bitmaps for stickers, named as "sticker:" followed by an asset URI, or for image paths,
 * where a "file:" prefix is resolved against a base directory. Sticker bitmaps are decoded
 * directly from app resources or sticker storage. Path images are decoded at a computed sample
 * size and kept in a shared memory cache. getImageSize and resolvePath apply the same "file:"
 * rule, and getTexture passes straight through to ImageBitmapLoader.
 */
package com.ixneren.common.android.collagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.StorageDirs;
import com.ixneren.common.android.bitmapio.MemoryBitmapCache;
import com.ixneren.common.android.collagemaker.model.AssetUriResolver;
import com.ixneren.common.android.bitmap.ImageBitmapLoader;
import com.ixneren.common.android.bitmap.ImageLoadResult;
import com.ixneren.common.android.media.model.AssetUri;

/**
 * Loader for sticker bitmaps
 */
public abstract class StickerBitmapLoader {
  /**
   * Shared by all calls, and filled only by path-loaded images, never by stickers.
   */
  private static MemoryBitmapCache bitmapCache = MemoryBitmapCache.create(0.25);

  /**
   * Load a bitmap by a sticker id or an image path.
   */
  public static Bitmap loadBitmap(Context context, String imagePathOrStickerId, int desiredWidth, float widthPercentage, String basePathForLocalImages, AssetUriResolver stickerUriResolver) {
    Bitmap bitmap = null;
    if (imagePathOrStickerId.startsWith("sticker:")) {
      String stickerId = imagePathOrStickerId.substring("sticker:".length());
      AssetUri stickerUri = AssetUri.fromString(stickerId);
      // Resource stickers decode from app resources and external ones from the sticker storage
      // path. Any other id goes through the resolver, and an id it cannot find is logged and
      // yields null.
      if (stickerUri.isFromResources()) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), stickerUri.getResourceId(context));
      } else if (stickerUri.isExternal()) {
        bitmap = BitmapFactory.decodeFile(StorageDirs.getStickerPath(context, stickerUri));
      } else {
        stickerUri = stickerUriResolver.resolve(context, stickerId);
        if (null == stickerUri) {
          LogRegistry.getLogger().logException(new IllegalStateException(stickerId + " is supposedly a stickerid ,but it couldn't be found"));
          return null;
        }
        bitmap = BitmapFactory.decodeResource(context.getResources(), stickerUri.getResourceId(context));
      }
    } else {
      if (imagePathOrStickerId.startsWith("file:")) {
        // For example, "file:a.jpg" with base "/data/imgs" becomes "/data/imgs/a.jpg".
        imagePathOrStickerId = basePathForLocalImages + "/" + imagePathOrStickerId.substring("file:".length());
      }
      
      int decodedSize = ImageBitmapLoader.calculateSampleSize(imagePathOrStickerId, desiredWidth, widthPercentage);
      // The sample size is part of the key, so one image loaded at two sizes is cached as two
      // entries, such as "/data/imgs/a.jpg:2" and "/data/imgs/a.jpg:4".
      String key = imagePathOrStickerId + ":" + decodedSize;
      bitmap = bitmapCache.get(key);
      
      // A recycled cached bitmap is treated as a miss and reloaded. A failed load returns null and
      // caches nothing.
      if (bitmap == null || bitmap.isRecycled()) {
        bitmap = BitmapHelper.loadImage(imagePathOrStickerId, decodedSize, 4);
        if (null != bitmap) {
          bitmapCache.put(key, bitmap);
        }
      }
    }
    return bitmap;
  }
  
  public static Point getImageSize(String imagePath, String basePathForLocalImages) {
    String imagePathFull = resolvePath(imagePath, basePathForLocalImages);
    return ImageBitmapLoader.getImageSize(imagePathFull);
  }
  
  public static String resolvePath(String imagePath, String basePathForLocalImages) {
    String imagePathFull = imagePath;
    if (imagePath.startsWith("file:")) {
      imagePathFull = basePathForLocalImages + "/" + imagePath.substring("file:".length());
    }
    return imagePathFull;
  }

  public static ImageLoadResult getTexture(Context context, String texturePath, int desiredSize) {
    return ImageBitmapLoader.load(context, texturePath, desiredSize);
  }
}
