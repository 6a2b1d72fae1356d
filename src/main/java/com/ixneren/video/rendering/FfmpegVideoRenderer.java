/*
 * Renders the video track with native ffmpeg. Frames come from the FrameProvider given at
 * construction, wrapped for progress reporting, and are written to the request's temporary
 * video-track file. The return code of FfmpegInvoker.renderVideo is passed straight back. It does
 * no audio muxing itself and never reports a cancellation of its own.
 */
package com.ixneren.video.rendering;

import android.content.Context;

import com.ixneren.common.PerfTimer;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.Logger;
import com.ixneren.common.sync.Condition2;

/**
 * A {@link VideoRenderer} that renders videos using native ffmpeg.
 */
public class FfmpegVideoRenderer implements VideoRenderer {

    private static final String TAG = "e";

    private Context appContext;
    private FrameProvider frameProvider;
    private boolean isAvcSupported;

    public FfmpegVideoRenderer(Context context, FrameProvider frameProvider) {
        // The application context is kept rather than the given one, since it is used later for
        // rendering.
        appContext = context.getApplicationContext();
        this.frameProvider = frameProvider;

        isAvcSupported = FfmpegInvoker.isAvcSupported();
        Logger.trace(TAG, "VideoRenderer created, will create MPEG4/" + (isAvcSupported ? "AVC" : "VISUAL"));

        // The AVC support result is sent to analytics once for each renderer created.
        AnalyticsFactory.getAnalytics().trackEvent("videoRendererNeonSupport", isAvcSupported);
    }

    @Override
    public int render(RenderRequest request, ProgressCallback progressCallback, Condition2 condition) {
        PerfTimer t = PerfTimer.start("FfmpegVideoRenderer");
        // The provider is wrapped so frames drawn during rendering report progress through the
        // callback.
        frameProvider = new ProgressFrameProvider(frameProvider, true, progressCallback);
        t.split("render");
        // The result code from FfmpegInvoker is returned without changes.
        int res = FfmpegInvoker.renderVideo(appContext, frameProvider, condition, request.getOutputVideoTrackTempFile());
        t.stop();
        Logger.info(TAG, t.toString());
        return res;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isSelfMuxing() {
        // Returning false tells callers that the audio must be muxed in a separate step.
        return false;
    }

    @Override
    public String toString() {
        return "FfmpegVideoRenderer{" +
                "isAvcSupported=" + isAvcSupported +
                '}';
    }
}
