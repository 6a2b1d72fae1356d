/*
 * Holds an image asset reference with its id, natural width, layer, visibility and colorize mode,
 * and parses the mode from a name string. Identity rests on id alone, and subclasses adjust width
 * and mode after construction through the protected setters.
 */
package com.ixneren.common.android.media.model;

import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.geometry.MathUtils;

import java.util.HashMap;
import java.util.Map;

public class Sticker {
	public enum ColorizeMode {
		WIDE_COLOR_RANGE("WIDE_COLOR_RANGE"),
		KEEP_COLOR_VARY_BRIGHTNESS("KEEP_COLOR_VARY_BRIGHTNESS"),
		PAINT_REPAINT("PAINT_REPAINT"),
		PAINT_TINT("PAINT_TINT");
		
		/**
		 * Maps each constant's label to the constant; unknown or null names give null, which the
		 * constructor below turns into WIDE_COLOR_RANGE.
		 */
		private static Map<String, ColorizeMode> BY_NAME;
		static{
			ColorizeMode[] values = ColorizeMode.values();
			BY_NAME = new HashMap<String, ColorizeMode>(values.length);
			for(ColorizeMode value : values) {
				BY_NAME.put(value.label, value);
				
			}
		}
		
		public static ColorizeMode fromName(String name) {
			return BY_NAME.get(name);
		}
		
		private String label;
		
		private ColorizeMode(String label) {
			this.label = label;
		}
		
		
	}
	
	private int classVersion = 2;

	private String id;
	private AssetUri uri;

	private float naturalWidth = 0.3f;
	private int layer = 5;
	private boolean hidden = false;
	private ColorizeMode colorizeMode;

	public Sticker() {
	}

	public Sticker(String id, AssetUri uri, float naturalWidth, int layer,
			boolean hidden, String colorizeModeStr) {
		this.id = id;
		this.uri = uri;
		this.naturalWidth = naturalWidth;
		this.layer = layer;
		this.hidden = hidden;
		
		// A null string and an unknown one both end as WIDE_COLOR_RANGE, but only the unknown one
		// is logged as an exception.
		if (colorizeModeStr != null) {
			colorizeMode = ColorizeMode.fromName(colorizeModeStr);
			if (colorizeMode == null) {
				LogRegistry.getLogger().logException(new IllegalArgumentException("No such colorize mode [" + colorizeModeStr +"]"));
				colorizeMode = ColorizeMode.WIDE_COLOR_RANGE;
			}
		} else {
			colorizeMode = ColorizeMode.WIDE_COLOR_RANGE;
		}
	}

	public ColorizeMode getColorizeMode() {
		return colorizeMode;
	}

	public String getId() {
		return id;
	}

	public AssetUri getUri() {
		return uri;
	}

	public float getNaturalWidth() {
		// The stored width passes through MathUtils.max with 0.1f, so the result may differ from
		// the raw value that toString prints.
		return MathUtils.max(naturalWidth, 0.1f);
	}

	public boolean isHidden() {
		return hidden;
	}

	@Override
	public boolean equals(Object otherObj) {
		if (otherObj == null) {
			return false;
		}

		// Equality and hashCode use only id, so two stickers with the same id but a different uri
		// or width count as one in sets and maps.
		return ((Sticker) otherObj).id.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return String
				.format("Sticker [classVersion=%s, id=%s, uri=%s, naturalWidth=%s, layer=%s, hidden=%b, monochrome=%s]",
						classVersion, id, uri, naturalWidth, layer, hidden, colorizeMode.name());
	}
	
	protected void setColorizeMode(ColorizeMode colorizeMode) {
		this.colorizeMode = colorizeMode;
	}
	
	protected void setNaturalWidth(float naturalWidth) {
		this.naturalWidth = naturalWidth;
	}

}
