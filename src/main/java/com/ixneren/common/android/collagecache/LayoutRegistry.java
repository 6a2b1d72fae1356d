/*
 * Keeps process-wide static tables of collage layouts keyed by id, and finds the layout a collage
 * uses. Layouts are registered through addLayout, and lookups then read the shared map.
 */
package com.ixneren.common.android.collagecache;

import com.ixneren.common.android.Logger;
import com.ixneren.common.android.collagemaker.model.Collage;
import com.ixneren.common.android.collagemaker.model.Layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LayoutRegistry {
  private static final String logTag = "e";
  
  private static Map<String, Layout> layoutsById = new HashMap<String, Layout>();
  private static List<Layout> layoutList = new ArrayList<Layout>();
  private static int maxHoleCount = 0;
  private static List<Layout>[] layoutBuckets = new List[10];

  /**
   * A layout whose id is already registered is skipped, so the first layout added for an id is
   * kept. Otherwise it goes into both the map and the list, and maxHoleCount grows to the largest
   * hole count seen.
   */
  public static void addLayout(Layout layout) {
    String layoutId = layout.getId();
    if (layoutsById.containsKey(layoutId)) {
      Logger.info(logTag, "Skipping already added layout: " + layoutId);
      return;
    }
    
    layoutsById.put(layoutId, layout);
    layoutList .add(layout);
    maxHoleCount = Math.max(layout.getHoles().size(), maxHoleCount);
  }
  
  public Layout getLayoutById(String id) {
    return layoutsById.get(id);
  }

  /**
   * A layout attached to the collage takes precedence. The id lookup is only the fallback and
   * returns null for an unregistered id.
   */
  public Layout getLayoutFor(Collage collage) {
    Layout layout = collage.getLayout();
    
    if (layout != null) {
      return layout;
    }
    
    return layoutsById.get(collage.getLayoutId());
  }
}
