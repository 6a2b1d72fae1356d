/*
 * Keeps a process-wide static registry of texture clip options keyed by their name. It is filled
 * through addTexture and read through getTextureById.
 */
package com.ixneren.common.android.collagecache;

import android.content.Context;

import com.ixneren.common.android.Logger;
import com.ixneren.common.android.collagemaker.model.ClipOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of available textures
 */
public abstract class TextureRegistry {
  private static final String logTag = "f";
  private static Map<String, ClipOptions> texturesById = new HashMap<String, ClipOptions>();
  private static List<ClipOptions> texturesInOrder = new ArrayList<ClipOptions>();

  public static void addTexture(ClipOptions textureOptions) {
    String textureId = textureOptions.getName();
    // A repeated name is logged and skipped, so the first registration for a name is kept.
    if (texturesById.containsKey(textureId)) {
      Logger.info(logTag, "Texture already defined:" + textureId);
      return;
    }
    
    texturesById.put(textureId, textureOptions);
    
    if (!textureOptions.isEnabled()) {
      texturesInOrder.add(textureOptions);
    }
  }
  
  /**
   * Returns null for an unknown name. The context argument is not used.
   */
  public ClipOptions getTextureById(Context context, String textureId) {
    return texturesById.get(textureId);
  }
  
  public String getTexturePath(Context context, String textureId) {
    return null;
  }
}
