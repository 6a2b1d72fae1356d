/*
 * Maps each known app to its package name and a short code, with UNKNOWN carrying null for both as
 * the fallback. getCurrentApp looks up the entry for the running package and valueOfShortName
 * looks one up by its code; both scan values() in declaration order and return UNKNOWN when
 * nothing matches.
 */
package com.ixneren.common.android;

import android.content.Context;

import com.ixneren.common.Proguard;

public enum IxnerenAppInfo implements Proguard.Keep {
	FACE_CHANGER("com.ixneren.facechanger", "fc"),
	FACE_CHANGER2("com.ixneren.facechanger2", "fc2"),
	COLLAGE_MAKER("com.ixneren.collagemaker", "pcm"),
	VIDEO_COLLAGE_MAKER("com.ixneren.collagemaker.video", "vcm"),
	SLIDESHOW_MAKER("com.ixneren.slideshow", "sm"),
	FACE_EDITOR("com.ixneren.faceeditor", "fe"),
	TALKING_FRIENDS("com.ixneren.talkingfriends", "tf"),
	VOICE_CHANGER("com.ixneren.voicechanger", "vc"),
	PHOTOBOOTH("com.ixneren.photobooth", "pb"),
	XAPPS_COLLAGE_MAKER("com.xapps.collage", "xcm"),
	MOVIE_MAKER("com.ixneren.moviemaker", "mm"),
	UNKNOWN(null, null);
	
	private final String packageName;
	private final String shortName;
	
	private IxnerenAppInfo(String packageName, String shortName) {
		this.packageName = packageName;
		this.shortName = shortName;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public String getShortName() {
		return shortName;
	}
	
	public static boolean isInstalled(Context context,	IxnerenAppInfo app) {
		return AppUtils.isAppInstalled(context, app.getPackageName());
	}
	
	public static IxnerenAppInfo getCurrentApp(Context context) {
		String currentPackage = AppUtils.getPackageName(context);
		
		for (IxnerenAppInfo app : IxnerenAppInfo.values()) {
			// UNKNOWN is skipped because its null package name would throw on equals; any package
			// not listed falls through to UNKNOWN.
			if (app == UNKNOWN) {
				continue;
			}
			
			if (app.getPackageName().equals(currentPackage)) {
				return app;
			}
		}
		
		return UNKNOWN;
	}

	public static IxnerenAppInfo valueOfShortName(String shortName) {
		for (IxnerenAppInfo app : IxnerenAppInfo.values()) {
			if (app == UNKNOWN) {
				continue;
			}
			
			// The null check guards entries without a code; a null or unmatched argument such as
			// "xyz" yields UNKNOWN.
			if (app.getShortName() != null && app.getShortName().equals(shortName)) {
				return app;
			}
		}
		
		return UNKNOWN;
	}
}
