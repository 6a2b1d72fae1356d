/*
 * Static registry from view type ids to RowType entries, filled with the built-in types when the
 * class loads. register adds or replaces the entry for an id, and get returns null for ids never
 * registered.
 */
package com.ixneren.common.android.gallerygrid;

import java.util.HashMap;
import java.util.Map;

public class RowTypes {
	public static final int HEADER = 0;
	public static final int GALLERY = 1;
	public static final int RATE = 2;
	public static final int FIXED_HEIGHT = 3;
	public static final int CONTAINER = 4;
	public static final int PROMOTED_APP = 5;
  public static final int CLICK = 8;

  private static Map<Integer, RowType> rowTypes = new HashMap<Integer, RowType>();
	static {
		rowTypes.put(HEADER, new RowType(HEADER, new HeaderRowFactory()));
		rowTypes.put(GALLERY, new RowType(GALLERY, new GalleryRowFactory()));
		rowTypes.put(RATE, new RowType(RATE, new RateRowFactory()));
		rowTypes.put(FIXED_HEIGHT, new RowType(FIXED_HEIGHT, new EmptyRowFactory()));
		rowTypes.put(CONTAINER, new RowType(CONTAINER, new GenericRowFactory()));
		rowTypes.put(PROMOTED_APP, new RowType(PROMOTED_APP, new PromotedAppRowFactory()));
    rowTypes.put(CLICK, new RowType(CLICK, new RemoveAdsRowFactory()));
	}
	/**
	 * Items built before a re-registration keep the old RowType, because RowItem looks it up only
	 * at construction.
	 */
	public static void register(int viewType, RowFactory factory) {
		rowTypes.put(viewType, new RowType(viewType, factory));
	}

	public static RowType get(int viewType) {
		return rowTypes.get(viewType);
	}
}
