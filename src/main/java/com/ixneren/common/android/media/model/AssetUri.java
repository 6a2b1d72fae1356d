package com.ixneren.common.android.media.model;

import android.content.Context;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.Logger;

/**
 * Represents an asset. Used either as a representation of an
 * asset from the app's resources (in which case a resource id is referenced
 * using a string of the form drawable://[drawable name]) or external:// to
 * represent a file that the app holds in its private path.
 * 
 * To get an AssetUri instance, use the following methods: {@link #fromDrawable(String)},
 * {@link #fromExternal(String)}, {@link #fromRaw(String)}, {@link #fromAssetUriString(String)}.
 * 
 */
public class AssetUri {

  private String uri;

  /**
   * Zero means "not looked up yet", so a failed lookup, which also yields 0, is retried on every
   * call. Transient so the id is never persisted.
   */
  private transient int cachedResourceId;

  private static final String PREFIX_RESOUCE_DRAWABLE = "drawable://";
  private static final String PREFIX_RESOUCE_RAW = "raw://";
  private static final String PREFIX_EXTERNAL = "external://";
  /**
   * Older form of a drawable reference; it still counts as a resource and resolves with the
   * "drawable" type.
   */
  private static final String PREFIX_DEPRECATED = "res://";

  private AssetUri() {
  }

  /**
   * Returns a new AssetUri instance of the passed AssetUri string.
   * 
   * @param assetUriString
   *          an AssetUri string (e.g. "drawable://a_png")
   * @return a new AssetUri instance.
   */
  public static AssetUri fromAssetUriString(String assetUriString) {
    // Only the "://" separator is checked here; the scheme itself is not validated.
    Logger.checkTrue(assetUriString.contains("://"), "Not a legal uri representation: " + assetUriString);
    AssetUri au = new AssetUri();
    au.uri = assetUriString;
    return au;
  }
  
  private AssetUri(String uri){
    this.uri = uri; 
  }
  
  /**
   * Returns an AssetUri representing the given name in the app's drawable
   * resource directory.
   * 
   * @param name
   *          the name of the drawable (without the file extension).
   * @return a new AssetUri instance.
   */
  public static AssetUri fromDrawable(String name) {    
    return new AssetUri(PREFIX_RESOUCE_DRAWABLE + name);
  }
  
  public static AssetUri fromExternal(String name) {    
    return new AssetUri(PREFIX_EXTERNAL + name);
  }
  
  public static AssetUri fromRaw(String name) {
    return new AssetUri(PREFIX_RESOUCE_RAW + name);
  }
  
  /**
   * Unlike fromAssetUriString, the string is stored without any check for "://".
   */
  public static AssetUri fromString(String assetString) {
    return new AssetUri(assetString);
  }

  public String getName() {
    int separatorIndex = uri.indexOf("://");
    int nameIndex = separatorIndex + 3;
    
    return uri.substring(nameIndex); 
  }
  
  /**
   * Returns 0 for external URIs and for names the resources do not contain. A non-zero id is
   * cached per instance, so the Context of the first successful call decides it.
   */
  public int getResourceId(Context context){
    
    if (cachedResourceId != 0) {
      return cachedResourceId;
    }
    
    if (!isFromResources()) {
      return 0;
    }
    
    // Anything from resources that is not drawable or the deprecated prefix is looked up as a raw
    // resource.
    String defType = "raw";
    if (uri.startsWith(PREFIX_RESOUCE_DRAWABLE) || uri.startsWith(PREFIX_DEPRECATED)) {
      defType = "drawable";
    }

    cachedResourceId = context.getResources().getIdentifier(getName(), defType, AppUtils.getPackageName(context)); 
    return cachedResourceId;
  }
  
  public boolean isExternal() {
    return uri.startsWith(PREFIX_EXTERNAL);
  }
  
  public boolean isFromResources() {
    return uri.startsWith(PREFIX_RESOUCE_DRAWABLE) ||
        uri.startsWith(PREFIX_RESOUCE_RAW) ||
        uri.startsWith(PREFIX_DEPRECATED);
  }
  
  
  @Override
  public String toString() {
    return uri;
  }
}
