package com.ixneren.video.rendering;

import android.content.Context;

/**
 * What must be in place before a video is rendered.
 */
public class RenderingPrerequisites {
	/**
	 * Creates the notification channels that the rendering service's notifications use.
	 */
	public static void prepare(Context context) {
		// This must run before the rendering service posts a notification on any of these
		// channels.
		VideoRenderingService.createNotificationChannels(context);
	}
}
