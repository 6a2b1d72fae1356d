/*
 * Models a sticker bound to a face part, whose type comes from a name string and supplies the
 * natural width and colorize mode when the caller gives none. The constructor lets Sticker set the
 * fields and parse the mode, then resolves the type and overwrites only the values that arrived as
 * null. Layer is always 5 and hidden is always false.
 */
package com.ixneren.common.android.media.model;

import com.ixneren.common.android.LogRegistry;

import java.util.HashMap;
import java.util.Map;

public class FacePartSticker extends Sticker {

	public enum FacePartType {
		UNKNOWN("UNKNOWN"),
		BEARD("BEARD"),
		EARS("EARS"),
		EYES("EYES"),
		GLASSES("GLASSES"),
		HAIR("HAIR"),
		HAT("HAT"),
		JEWEL("JEWEL"),
		MASK("MASK"),
		MOUTH("MOUTH"),
		NOSE("NOSE"),
		SCARS("SCARS"),		
		TIE("TIE");
		
		/**
		 * Built once from each constant's label, so lookup is exact and case-sensitive: "beard" or
		 * null gives null.
		 */
		private static Map<String, FacePartType> BY_NAME;
		static{
			FacePartType[] values = FacePartType.values();
			BY_NAME = new HashMap<String, FacePartType>(values.length);
			for(FacePartType value : values) {
				BY_NAME.put(value.label, value);
				
			}
		}
		
		public static FacePartType fromName(String name) {
			return BY_NAME.get(name);
		}
		
		private String label;
		
		private FacePartType(String label) {
			this.label = label;
		}		
	}
	
	private static class FacePartDefaults {
		private float defaultWidth;
		private ColorizeMode defaultColorizeMode;
		
		private FacePartDefaults(float defaultWidth, ColorizeMode colorizeMode){
			this.defaultWidth = defaultWidth;
			this.defaultColorizeMode = colorizeMode;
		}
	}
	
	/**
	 * Has one entry for each of the 13 types; any new constant needs an entry here, or building it
	 * with a null width or mode fails on the lookup below.
	 */
	private static Map<FacePartType, FacePartDefaults> DEFAULTS_BY_TYPE = new HashMap<FacePartType, FacePartDefaults>(20);
	static {
		DEFAULTS_BY_TYPE.put(FacePartType.UNKNOWN, new FacePartDefaults(0.30f, ColorizeMode.WIDE_COLOR_RANGE));
		DEFAULTS_BY_TYPE.put(FacePartType.BEARD, new FacePartDefaults(0.45f, ColorizeMode.KEEP_COLOR_VARY_BRIGHTNESS));
		DEFAULTS_BY_TYPE.put(FacePartType.EARS, new FacePartDefaults(0.12f, ColorizeMode.KEEP_COLOR_VARY_BRIGHTNESS));
		DEFAULTS_BY_TYPE.put(FacePartType.EYES, new FacePartDefaults(0.2f, ColorizeMode.KEEP_COLOR_VARY_BRIGHTNESS));
		DEFAULTS_BY_TYPE.put(FacePartType.GLASSES, new FacePartDefaults(0.52f, ColorizeMode.WIDE_COLOR_RANGE));
		DEFAULTS_BY_TYPE.put(FacePartType.HAIR, new FacePartDefaults(0.55f, ColorizeMode.WIDE_COLOR_RANGE));
		DEFAULTS_BY_TYPE.put(FacePartType.HAT, new FacePartDefaults(0.55f, ColorizeMode.WIDE_COLOR_RANGE));
		DEFAULTS_BY_TYPE.put(FacePartType.JEWEL, new FacePartDefaults(0.12f, ColorizeMode.WIDE_COLOR_RANGE));
		DEFAULTS_BY_TYPE.put(FacePartType.MASK, new FacePartDefaults(0.55f, ColorizeMode.WIDE_COLOR_RANGE));
		DEFAULTS_BY_TYPE.put(FacePartType.MOUTH, new FacePartDefaults(0.28f, ColorizeMode.KEEP_COLOR_VARY_BRIGHTNESS));
		DEFAULTS_BY_TYPE.put(FacePartType.NOSE, new FacePartDefaults(0.15f, ColorizeMode.KEEP_COLOR_VARY_BRIGHTNESS));
		DEFAULTS_BY_TYPE.put(FacePartType.SCARS, new FacePartDefaults(0.2f, ColorizeMode.KEEP_COLOR_VARY_BRIGHTNESS));
		DEFAULTS_BY_TYPE.put(FacePartType.TIE, new FacePartDefaults(0.3f, ColorizeMode.WIDE_COLOR_RANGE));
	}
	
	private FacePartType facePartType;
	
	public FacePartSticker(String id, AssetUri uri, Float defaultWidth,
			String colorizeModeStr, String facePartTypeName) {
		super(id, uri, defaultWidth == null ? 0.3f : defaultWidth.floatValue(), 5, false, colorizeModeStr);
		
		if (facePartTypeName != null) {
			facePartType = FacePartType.fromName(facePartTypeName);
			// An unrecognised name is logged rather than thrown, and the sticker falls back to
			// UNKNOWN (width 0.30, WIDE_COLOR_RANGE).
			if (facePartType == null) {
				LogRegistry.getLogger().logException(new IllegalArgumentException("No such facepart type [" + facePartTypeName +"]"));
				facePartType = FacePartType.UNKNOWN;
			}
		} else {
			facePartType = FacePartType.UNKNOWN;
		}
		
		FacePartDefaults defaults =  DEFAULTS_BY_TYPE.get(facePartType);
		// Example: "HAIR" with a null width and a null mode ends with width 0.55 and
		// WIDE_COLOR_RANGE, while a given width of 0.4 is kept.
		if (defaultWidth == null) {	
			setNaturalWidth(defaults.defaultWidth);
		}
		
		// Only a null string takes the type default; an unknown string already became
		// WIDE_COLOR_RANGE in Sticker and stays that way, so "NOSE" with "FOO" does not get
		// KEEP_COLOR_VARY_BRIGHTNESS.
		if (colorizeModeStr == null) {
			setColorizeMode(defaults.defaultColorizeMode);
		}
		

	}

	public  FacePartType getFacePartType() {
		return facePartType;
	}

}
