/*
 * Registers two background shapes by id at class initialisation, and gives "rrect2" a
 * rounded-square outline path.
 */
package com.ixneren.photosuite.drawer;

import com.ixneren.common.android.collagecache.BackgroundShapes;

class CollageShapeRegistry extends BackgroundShapes {

  static {
    createShape("rect2", 1, 500);
    createShape("rrect2", 1, 480).setPath(createRoundedSquarePath(3f/32f));
  }

}
