/*
 * Shows either a static help layout or a help video with a play button, chosen by fragment
 * arguments set through the two factory methods. In video mode, a missing file swaps in a no-video
 * message. Otherwise VideoAutoStopper starts the video just long enough to reach the playing state
 * and then pauses it at the start. Taps on the play button or the click layer toggle playback
 * through togglePlayback, which shows the button while paused and hides it while playing.
 */
package com.ixneren.photosuite.editor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.VideoView;

import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.LogSink;
import com.ixneren.common.android.ImpressionTracker;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

import java.io.File;

public class HelpVideoFragment extends Fragment {
    private static final String TAG = "P";

    private View rootView;
    private String videoFilePath;
    private VideoAutoStopper autoStopper;
    private VideoView videoView;

    private int helpResId = 0;

    final void showWithAnimation(View view) {
        // Views that are already visible are left alone, so repeated calls do not restart the
        // animation.
        if (view.getVisibility() == View.VISIBLE) return;

        view.setVisibility(View.VISIBLE);

        AnimationSet set = new AnimationSet(true);

        // Scales from 150% down to 100% around the view's centre while fading in from transparent,
        // both over 500 ms.
        Animation a = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        set.addAnimation(a);

        a = new AlphaAnimation(0, 1.0f);
        set.addAnimation(a);

        set.setDuration(500);

        view.startAnimation(set);
    }

    final void togglePlayback(View view) {
        // The view passed in is the play button: it is shown while the video is paused and hidden
        // while it plays.
        if (videoView.isPlaying()) {
            videoView.pause();
            showWithAnimation(view);
        } else {
            videoView.start();

            hideView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, helpResId stays 0 and videoFilePath stays null, which selects video
        // mode.
        helpResId = getArguments() != null ? getArguments().getInt("help_res_id_param") : 0;
        videoFilePath = getArguments() != null ? getArguments().getString("help_video_file_param") : null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A non-zero layout id means static help; 0 means video mode.
        if (helpResId == 0) {
            rootView = inflater.inflate(LayoutIds.photosuite_editor_help_video_view, container, false);
            videoView = (VideoView) rootView.findViewById(ViewIds.video_layer);

            View view = rootView.findViewById(ViewIds.play_button);

            try {
                // Any exception while resolving or loading the video is caught below and logged to
                // both Logger and the LogSink.
                String fullVideoPath = DocumentStorage.getVideoFile(getActivity(), videoFilePath);
                File fullVideoFile = new File(fullVideoPath);
                if (fullVideoFile.exists()) {
                    rootView.findViewById(ViewIds.no_video_text_view).setVisibility(View.GONE);

                    rootView.findViewById(ViewIds.click_layer).setVisibility(View.VISIBLE);
                    rootView.findViewById(ViewIds.play_button).setVisibility(View.VISIBLE);
                    videoView.setVideoPath(fullVideoPath);
                    // The stopper starts playback itself in its constructor, before the play
                    // button is faded in.
                    autoStopper = new VideoAutoStopper(videoView);

                    showWithAnimation(view);

                    videoView
                            .setOnCompletionListener(new HelpVideoCompletionListener(this, view));

                    view.setOnClickListener(new PlayButtonClickListener(this, view));

                    rootView.findViewById(ViewIds.click_layer).setOnClickListener(
                            new ClickLayerClickListener(this, view));
                } else {
                    rootView.findViewById(ViewIds.no_video_text_view).setVisibility(View.VISIBLE);

                    rootView.findViewById(ViewIds.click_layer).setVisibility(View.GONE);
                    rootView.findViewById(ViewIds.play_button).setVisibility(View.GONE);

                    // Missing videos are reported with the requested path.
                    AnalyticsFactory.getAnalytics().trackEvent("missingHelpVideo", new String[]{videoFilePath});
                }
            } catch (Exception e) {
                Logger.error(TAG, "Error loading video.", e);
                LogSink reporter = LogRegistry.getLogger();
                reporter.logMessage("Error loading help video: " + videoFilePath);
                reporter.logException(e);
            }
        } else {
            rootView = inflater.inflate(helpResId, container, false);

            ImpressionTracker.getInstance().track(rootView, "help");
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels the pending poll so the stopper no longer touches the destroyed VideoView.
        if (autoStopper != null) {
            autoStopper.stop();
        }
    }

    public static HelpVideoFragment newInstanceWithResId(int helpResId) {
        HelpVideoFragment p = new HelpVideoFragment();
        Bundle args = new Bundle();
        args.putInt("help_res_id_param", helpResId);
        p.setArguments(args);
        return p;
    }

    public static HelpVideoFragment newInstanceWithVideo(String videoFilePath) {
        HelpVideoFragment p = new HelpVideoFragment();
        Bundle args = new Bundle();
        args.putString("help_video_file_param", videoFilePath);
        p.setArguments(args);
        return p;
    }

    private void hideView(View view) {
        if (view.getVisibility() != View.VISIBLE) return;

        view.setVisibility(View.GONE);
    }

    /**
     * Starts a video and then polls on the main looper by reposting itself until isPlaying() is
     * true. It then pauses, seeks to 0 and drops its VideoView, leaving the video ready at its
     * start. stop() ends the polling early.
     */
    public static class VideoAutoStopper implements Runnable {
        private VideoView videoView;
        /**
         * One static handler on the main looper is shared by all stoppers; removeCallbacks(this)
         * removes only this instance's posts.
         */
        private static Handler mainHandler = new Handler(
                Looper.getMainLooper());

        public void stop() {
            videoView = null;
            mainHandler.removeCallbacks(this);
        }

        public void run() {
            // The field is read into a local and checked, so a stop() between posts ends the loop.
            VideoView vv = videoView;
            if (vv == null)
                return;

            if (vv.isPlaying()) {
                videoView.pause();
                videoView.seekTo(0);
                // Clearing the reference makes any later run a no-op.
                videoView = null;
            } else {
                mainHandler.post(this);
            }
        }

        private VideoAutoStopper(VideoView videoView) {
            this.videoView = videoView;
            videoView.start();
            videoView.resume();
            mainHandler.post(this);
        }
    }
}
