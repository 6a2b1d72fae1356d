/*
 * Registers three collage layouts by id when the class is initialised, which happens once the
 * promo activity first creates an instance. The activity then fetches them with getLayoutById.
 */
package com.ixneren.photosuite.drawer;

import com.ixneren.common.android.collagecache.LayoutRegistry;
import com.ixneren.common.android.collagemaker.model.Hole;
import com.ixneren.common.android.collagemaker.model.Layout;

class CollageLayoutRegistry extends LayoutRegistry {

  static {
    addLayout(new Layout("0", "", 0, false, new Hole[] {}));

    // The first two arguments work out to hole centres (128,128), (384,128) and (256,384): two
    // holes side by side above a third whose next argument is twice as large.
    addLayout(new Layout("rect_3_uub", "rect", 0, true,
        new Hole[] { Hole.newRectCenter(256f/2f, 256f/2f, 256f/2f, 256f/2f),
            Hole.newRectCenter(256f/2f+256f, 256f/2f, 256f/2f, 256f/2f),
            Hole.newRectCenter(256f, 256+256f/2f, 256f, 256f/2f )}));

    addLayout(new Layout("rect_4_unevenv", "rect", 0, true,
        new Hole[] { Hole.newRectCenter(256f/2f, 320f/2f, 256f/2f, 320f/2f),
            Hole.newRectCenter(256f/2f,832f/2f, 256f/2f, 192f/2f),
            Hole.newRectCenter(256f/2f+512f/2f, 192f/2f, 256f/2f, 192f/2f),
            Hole.newRectCenter(256f/2f+512f/2f, 192f/2f+512/2, 256f/2f, 320f/2f)}));

  }
}
