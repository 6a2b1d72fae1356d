/*
 * Registers the "denim" and "hearts2" textures, each tied to a drawable, at class initialisation
 * so the collage promo activity can fetch them by id.
 */
package com.ixneren.photosuite.drawer;

import com.ixneren.common.android.collagecache.TextureRegistry;
import com.ixneren.common.android.collagemaker.model.ClipOptions;

import app.resources3.DrawableIds;

class CollageTextureRegistry extends TextureRegistry {

  static {
    addTexture(new ClipOptions("denim", DrawableIds.cm_texture_denim, 0));
    addTexture(new ClipOptions("hearts2", DrawableIds.cm_texture_hearts2, 0.25f));
  }
}
