// Stand-in for the native ffmpeg invoker (libvideokit through JNI), which is not here: every call reports
// failure, so the app renders and muxes through MediaCodec and MediaMuxer, its fallback path.
package com.ixneren.video.rendering;

import android.content.Context;

import com.ixneren.common.sync.Condition2;

public class FfmpegInvoker {
	public static final int NOT_AVAILABLE = -1;

	public static boolean isAvcSupported() {
		return false;
	}

	public static int renderVideo(Context context, FrameProvider frameProvider, Condition2 isCancelled, String outputPath) {
		return NOT_AVAILABLE;
	}

	public static int run(Context context, String[] args) {
		return NOT_AVAILABLE;
	}
}
