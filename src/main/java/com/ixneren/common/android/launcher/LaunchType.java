/*
 * Kinds of launch, each with a code of 15000 plus its type number, so TYPE_PHOTOSHOOT gives 15001.
 */
package com.ixneren.common.android.launcher;

public enum LaunchType {

	TYPE_CONTENT(0), TYPE_PHOTOSHOOT(1), TYPE_FACE_CHANGER_GAME(2);
	
	private final int baseCode = 15000;
	private int code;
	
	private LaunchType(int type) {
		code = baseCode + type;
	}
	
	public int getCode() {
		return code;
	}
}
