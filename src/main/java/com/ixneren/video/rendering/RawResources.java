/*
 * Holds integer identifiers for two raw resources as compile-time constants.
 */
package com.ixneren.video.rendering;

public final class RawResources {
	public static final int doc_credits=2131558417;
	public static final int vrl_video_ready_notification_sound=2131558438;
}
