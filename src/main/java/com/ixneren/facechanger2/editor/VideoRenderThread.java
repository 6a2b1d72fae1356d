/*
 * Background thread that prepares and submits one making-of video render for the controller's
 * document. It takes the renderer type, profile and codec from a capability probe; when the
 * tutorial flag is on and HD media is removed, it uses FFMPEG with the first profile instead. It
 * then builds the movie timeline and sound track, wires up the frame provider, renderer and audio
 * muxer, registers the controller's listener and submits the job. The job's progress and its end
 * arrive through that listener.
 */
package com.ixneren.facechanger2.editor;

import android.os.Build;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.video.TimelineBuilder;
import com.ixneren.common.android.video.TimelineFrameRenderer;
import com.ixneren.common.android.video.audio.AudioData;
import com.ixneren.facechanger2.MakingOfMovieBuilder;
import com.ixneren.photosuite.editor.DocumentStorage;
import com.ixneren.photosuite.editor.MainActivity;
import com.ixneren.photosuite.editor.model.Document;
import com.ixneren.video.rendering.FfmpegVideoAudioMuxer;
import com.ixneren.video.rendering.FfmpegVideoRenderer;
import com.ixneren.video.rendering.MediaCodecVideoRenderer;
import com.ixneren.video.rendering.MediaCodecMuxer;
import com.ixneren.video.rendering.RenderRequest;
import com.ixneren.video.rendering.RenderingException;
import com.ixneren.video.rendering.RenderingPrerequisites;
import com.ixneren.video.rendering.VideoAudioMuxer;
import com.ixneren.video.rendering.VideoCapabilities;
import com.ixneren.video.rendering.VideoCodec;
import com.ixneren.video.rendering.VideoProfile;
import com.ixneren.video.rendering.VideoRenderer;
import com.ixneren.video.rendering.VideoRendererType;
import com.ixneren.video.rendering.VideoRenderingService;

import java.io.File;

import app.startup.AppSettings;
import app.startup.FeatureFlags;

class VideoRenderThread extends Thread {
  final MakingOfController editor;
  final MakingOfMovieBuilder.Direction renderRequest;

  VideoRenderThread(MakingOfController makingOfController, String name, MakingOfMovieBuilder.Direction medium) {
    super(name);
    this.editor = makingOfController;
    this.renderRequest = medium;
  }

  @Override
  public void run() {
    // 10 is Thread.MAX_PRIORITY, so this setup work runs at top priority.
    Thread.currentThread().setPriority(10);
    VideoRendererType videoRendererType;
    // Default profile for the FFMPEG branch; the probe replaces it.
    VideoProfile videoProfile = MakingOfController.profiles[0];
    // Stays null on the FFMPEG path, where no codec is passed to the renderer.
    VideoCodec codec = null;
    MainActivity activity = editor.getActivity();
    AppSettings settings = AppSettings.getInstance(activity);
    // Runs the probe unless both the tutorial flag is on and HD media is removed.
    if (!FeatureFlags.isTutorialEnabled() || !settings.isHdMediaRemoved()) {
      VideoCapabilities videoCapabilities = new VideoCapabilities(activity);
      try {
        // Offers only MediaCodec, with the AVC and MPEG4 codecs and all controller profiles; the
        // probe's chosen type, profile and codec are read just below.
        videoCapabilities.setCapabilities(new VideoRendererType[]{VideoRendererType.MEDIA_CODEC}, new VideoCodec[]{VideoCodec.AVC, VideoCodec.MPEG4}, MakingOfController.profiles);
      } catch (RenderingException e) {
        // The failure is reported on the UI thread and this thread stops without rendering.
        AppUtils.runOnUiThread(new RenderFailureRunnable(this));
        return;
      }
      videoRendererType = videoCapabilities.getRendererType();
      videoProfile = videoCapabilities.getProfile();
      codec = videoCapabilities.getCodec();
    } else {
      videoRendererType = VideoRendererType.FFMPEG;
    }
    VideoRenderer videoRenderer;
    // Temporary directory for this render; its absolute path goes into the request.
    File file = new File(DocumentStorage.createTempDir(activity));
    RenderingPrerequisites.prepare(activity);
    VideoRenderingService service = editor.renderer.getService();
    // The controller's listener hears this job; it takes itself off when the job finishes, fails or
    // is cancelled.
    service.addListener(editor.renderListener);
    MakingOfMovieBuilder movieBuilder = new MakingOfMovieBuilder();
    Document document = DocumentStorage.loadDocument(activity, editor.documentId);
    // Builds the movie from the saved document. The result provides the timeline and the output
    // URI that the sound copy uses.
    MakingOfMovieBuilder.Result result = movieBuilder.buildMovie(activity, editor.documentId, document, renderRequest);
    TimelineBuilder timeline = result.getMovieBuilder();
    String soundPath = MakingOfController.copySoundFromResources(activity, result.getOutputUri());
    if (soundPath == null) {
      Logger.error(MakingOfController.TAG, "Error getting sound file, rendering will fail.");
    }
    File file2 = new File(soundPath);
    // Frames are drawn at the chosen profile's width and height with the high-and-slow quality
    // setting.
    TimelineFrameRenderer timelineFrameRenderer = new TimelineFrameRenderer(activity, videoProfile.getWidth(), videoProfile.getHeight(), timeline, TimelineFrameRenderer.RenderQuality.HIGH_AND_SLOW);
    VideoFrameProvider videoFrameProvider = new VideoFrameProvider(timelineFrameRenderer, videoProfile);
    // FFmpeg muxing is the default; MediaCodec rendering on API 23 and up switches to
    // MediaCodecMuxer.
    VideoAudioMuxer audioMuxer = new FfmpegVideoAudioMuxer();
    if (videoRendererType == VideoRendererType.FFMPEG) {
      videoRenderer = new FfmpegVideoRenderer(activity, videoFrameProvider);
    } else {
      videoRenderer = new MediaCodecVideoRenderer(activity, codec, videoFrameProvider);
      if (Build.VERSION.SDK_INT >= 23) {
        audioMuxer = new MediaCodecMuxer();
      }
    }
    // The request carries the document id, renderer, muxer, background audio built from the copied
    // sound file and the timeline duration, the temp directory, the variant path with the
    // TheMakingOf_ prefix, and the duration.
    service.submitJob(activity, new RenderRequest(editor.documentId, videoRenderer, audioMuxer, AudioData.createBackground(file2.getAbsolutePath(), 0, timeline.getDuration(), 1.0f), file.getAbsolutePath(), DocumentStorage.getVariantPath(activity, "TheMakingOf_", editor.documentId), Long.valueOf(timeline.getDuration())));
  }
}
