/*
 * Mixes a script's audio tracks and sound effects, with or without a prerendered video track, by
 * building one ffmpeg command line with a filter_complex graph and running it through
 * FfmpegInvoker. Inputs go on the command line in a fixed order: background tracks, the video,
 * foreground and voice-over tracks, then effects. The filter builders compute each input index
 * from that order. When the audio has more entries than the current cap, groups are first premixed
 * into temporary audio-only files that are added back as single tracks. Ignorable failures retry
 * with a smaller cap, and the cap that worked is kept per job in SharedPreferences. Failure codes
 * are stored and reported once a later mux succeeds.
 */
package com.ixneren.video.rendering;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.ixneren.common.CsvUtils;
import com.ixneren.common.FileUtils;
import com.ixneren.common.PerfTimer;
import com.ixneren.common.StringUtils;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.LogSink;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.video.ScriptAudioEffect;
import com.ixneren.common.android.video.ScriptAudioTrack;
import com.ixneren.common.android.video.ScriptAudioTrack.TrackType;
import com.ixneren.common.android.video.audio.AudioChange;
import com.ixneren.common.android.video.audio.AudioData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FfmpegVideoAudioMuxer implements VideoAudioMuxer {

    private static final String TAG = "d";

    /**
     * A filter_complex text fragment plus the output labels it leaves open, all of which are later
     * fed into the final amix tree.
     */
    private static class FilterChain {
        String filter;
        List<String> labels;

        FilterChain(String filter, List<String> labels) {
            this.filter = filter;
            this.labels = labels;
        }
    }

    /**
     * A filter_complex text fragment plus the one label naming its output stream, such as "[BG0]",
     * "[FG3]" or "[MIXED]".
     */
    private static class FilterOutput {
        String filter;
        String label;

        FilterOutput(String filter, String label) {
            this.filter = filter;
            this.label = label;
        }

    }

    /**
     * Keeps, per job id, the input cap that last produced a successful mux, so a job that needed a
     * fallback starts at that level next time.
     */
    private static class FallbackLimits {

        /**
         * Maps the stored cap back to a level by returning the first level whose cap is at or
         * below it. With nothing stored, the default 20 gives level 0, a stored 10 gives level 1,
         * and a stored 7 gives level 2 because only 5 <= 7. A value below 5 matches nothing and
         * falls through to the last level.
         */
        static int getMaxInputsLevel(Context context, String jobId) {
            SharedPreferences prefs = context.getSharedPreferences("fallbackPrefs", Context.MODE_PRIVATE);
            int maxInputsLimit = prefs.getInt("maxAllowedInputsPerJobId_" + jobId, MAX_INPUTS_PER_LEVEL[0]);
            for (int i = 0; i < MAX_INPUTS_PER_LEVEL.length; i++) {
                if (MAX_INPUTS_PER_LEVEL[i] <= maxInputsLimit) {
                    return i;
                }
            }
            return MAX_INPUTS_PER_LEVEL.length - 1;
        }

        /**
         * Stores the cap value itself, not the level index; getMaxInputsLevel converts it back to
         * a level when it is read.
         */
        static void saveMaxInputsLevel(Context context, String jobId, int maxInputs) {
            SharedPreferences prefs = context.getSharedPreferences("fallbackPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("maxAllowedInputsPerJobId_" + jobId, maxInputs);
            editor.apply();
        }
    }

    /**
     * Holds the distinct ffmpeg failure codes as one comma-separated preference string, so they
     * can be reported after a later run succeeds.
     */
    static class ErrorDetector {

        private static final String PREF_NAME = "error_detector";
        private static final String ERROR_CODES = "ERROR_CODES";

        /**
         * Called after a successful run: sends all stored codes as one event, then removes them so
         * that batch is reported only once.
         */
        static void reportAndClearErrors(Context context) {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String errStr = prefs.getString(ERROR_CODES, null);
            if (!StringUtils.isEmpty(errStr)) {
                AnalyticsFactory.getAnalytics().trackEvent("error_mux_recovered_from", new String[]{errStr});
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(ERROR_CODES);
                editor.apply();
            }
        }

        /**
         * Adds the code only when it is not already stored, so a repeated failure with the same
         * code causes no write.
         */
        public static void recordErrorCode(Context context, int errCode) {
            String errCodeStr = String.valueOf(errCode);
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            Set<String> errorCodes = CsvUtils.splitToSet(prefs.getString(ERROR_CODES, null));
            if (errorCodes == null) {
                errorCodes = new HashSet<>();
            }
            if (!errorCodes.contains(errCodeStr)) {
                errorCodes.add(errCodeStr);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(ERROR_CODES, CsvUtils.join(errorCodes));
                editor.apply();
            }
        }
    }

    /**
     * Caps on how many audio entries one ffmpeg run may take, indexed by fallback level; each
     * retry moves to the next, smaller cap.
     */
    private static final int[] MAX_INPUTS_PER_LEVEL = {20, 10, 5};
    /**
     * A volume of 1.0 means unchanged. A volume change back to this value closes a range without
     * opening a new one, and premixed clip tracks are added back at this volume.
     */
    private static float DEFAULT_VOLUME = 1.0f;

    public FfmpegVideoAudioMuxer() {
    }

    /**
     * Builds and runs one ffmpeg invocation. videoFile is null for audio-only premixes, which then
     * get -vn and no video map. Throws MuxException when an input file is missing, when ffmpeg
     * returns non-zero, or when the native call raises an Error.
     */
    private void muxAudioAndVideo(Context context, String videoFile, AudioData audio, String outFilePath, Long endTimeMs) throws MuxException {
        boolean isAvcSupported = FfmpegInvoker.isAvcSupported();
        Logger.trace(TAG, "VideoRenderer created, will create MPEG4/" + (isAvcSupported ? "AVC" : "VISUAL"));

        String logFilePath = getFfmpegLogPath(context);

        // order: file > filters > stream mappings > misc > output filename

        ArrayList<String> args = new ArrayList<>();
        args.add(logFilePath); // the log file path goes first

        // INPUT FILES
        args.add("-hide_banner");
        args.add("-report");

        // Background tracks are added first so their input indices start at 0, matching the
        // numbering in buildBackgroundFilters.
        List<ScriptAudioTrack> bgTracks = getBackgroundTracks(audio);
        for (ScriptAudioTrack track : bgTracks) {
            args.add("-i");
            args.add(track.getFilePath());
            requireFileExists(track.getFilePath(), false);
        }
        // The video's input index equals the number of background inputs; for example, with 2
        // background tracks the video is input 2 and is mapped as "2:v".
        int videotrackCounter = bgTracks.size();
        if (videoFile != null) {
            args.add("-i");
            args.add(videoFile);
            requireFileExists(videoFile, false);
        }
        // The first foreground input comes right after the video, or right after the background
        // tracks when there is no video.
        int filterCounter = videotrackCounter + (videoFile != null ? 1 : 0);

        // When the loop below finishes, this holds the index of the first effect input. With 2
        // background tracks, a video and 3 foreground tracks, foreground inputs are 3 to 5 and
        // effects start at 6.
        int inputCounter = filterCounter;
        for (ScriptAudioTrack track : audio.getTracks()) {
            if (track.getTrackType() == TrackType.FOREGROUND_MUSIC || track.getTrackType() == TrackType.VOICE_OVER) {
                args.add("-i");
                args.add(track.getFilePath());
                // Only a missing foreground or voice-over file raises MissingFileException; other
                // missing inputs raise a plain MuxException with code "fileNotFound".
                requireFileExists(track.getFilePath(), true);
                inputCounter++;
            }
        }

        // Effects go last, with one input per effect; buildSoundEffectFilters then splits each one
        // into a copy per play.
        for (ScriptAudioEffect effect : audio.getEffects()) {
            args.add("-i");
            args.add(effect.getFilePath());
            requireFileExists(effect.getFilePath(), false);
        }

        // FILTER COMPLEX
        args.add("-filter_complex");

        // The returned label names the graph's final mixed stream, which the audio map below
        // selects.
        FilterOutput audioGraph = buildAudioFilterGraph(audio, filterCounter, inputCounter);
        args.add(audioGraph.filter);

        // for video mux

        if (videoFile != null) {
            args.add("-map");
            // Only the video stream is taken from the video input; all audio comes from the filter
            // graph.
            args.add(String.format(Locale.ENGLISH, "%d:v", videotrackCounter));
        }

        // output stream for the final audio
        args.add("-map");
        args.add(audioGraph.label + ":a");

        // video codec
        if (videoFile != null) {
            if (!isAvcSupported) {
                args.add("-vcodec");
                args.add("mpeg4");
            }
            args.add("-vcodec");
            args.add("copy");
        } else {
            args.add("-vn");
        }
        args.add("-y");
        if (endTimeMs != null) {
            args.add("-t");
            // The duration limit is given in seconds with two decimals; for example, 90000 ms
            // becomes "90.00".
            args.add(String.format(Locale.ENGLISH, "%.2f", (double) endTimeMs.floatValue() / 1000.0));
        }

        args.add(outFilePath);

        String[] cmdline = new String[args.size()];
        cmdline = args.toArray(cmdline);

        String cmdlineString = Arrays.toString(cmdline);
        LogSink logSink = LogRegistry.getLogger();
        logSink.logMessage("Mux cmdline: " + cmdlineString);
        Logger.info(TAG, "cmdline: " + cmdlineString);
        try {
            // The log path is the same on every call, so the old log is deleted first; a log read
            // after a failure therefore comes from this run.
            FileUtils.deleteFile(logFilePath);

            int ffmpegError = FfmpegInvoker.run(context, cmdline);
            if (ffmpegError == 0) {
                // On success, any codes stored by earlier failed runs are reported as recovered.
                ErrorDetector.reportAndClearErrors(context);
                return;
            }
            AnalyticsFactory.getAnalytics().trackEvent("error_vrl_mux_failed_reason", new String[]{String.valueOf(ffmpegError)});

            // The value of this environment variable becomes the detail text of the MuxException
            // thrown below.
            String errorsFromFFmpeg = System.getenv("VIDEOKIT_ERROR");

            ErrorDetector.recordErrorCode(context, ffmpegError);

            // A failure to read the log is only logged, so the MuxException carrying the exit code
            // is still thrown.
            try {
                String ffmpegLogContents = FileUtils.readTextFile(logFilePath);
                logSink.logMessage("Ffmpeg log:\n" + ffmpegLogContents);
            } catch (Exception e) {
                Logger.error(TAG, "could not get ffmpeg output: ", e);
                logSink.logException(e);
            }

            throw new MuxException("Muxing audio failed, error: " + ffmpegError, String.valueOf(ffmpegError), errorsFromFFmpeg);
        } catch (Error error) {
            Logger.error(TAG, "ffmpeg got unix signal: ", error);
            logSink.logMessage("Got bad unix signal. cmdline: " + cmdlineString);
            logSink.logException(error);

            String errorsFromFFmpeg = System.getenv("VIDEOKIT_OUTPUT");
            LogRegistry.getLogger().logMessage(errorsFromFFmpeg);

            throw new MuxException(error.getMessage(), "java.lang.Error", error.getMessage());
        }
    }

    /**
     * throwMissingFile picks the exception type: MissingFileException when true, a MuxException
     * coded "fileNotFound" when false.
     */
    private void requireFileExists(String audioTrackFile, boolean throwMissingFile) throws MuxException {
        File f = new File(audioTrackFile);
        if (!f.exists()) {
            if (throwMissingFile) {
                throw new MissingFileException(audioTrackFile);
            } else {
                throw new MuxException("File not found: " + audioTrackFile, "fileNotFound", null);
            }
        }
    }

    /**
     * Concatenates the background, foreground and effect fragments, then adds one amix tree over
     * all their labels in that order. The two index arguments must match the input positions used
     * in muxAudioAndVideo. The background part always yields at least one label, so the amix tree
     * never gets an empty list.
     */
    private static FilterOutput buildAudioFilterGraph(AudioData audio, int firstForegroundInput, int firstEffectInput) throws MuxException {
        List<String> amixInputs = new ArrayList<>();
        FilterChain background = buildBackgroundFilters(audio);
        StringBuilder filterComplexList = new StringBuilder(background.filter);
        amixInputs.addAll(background.labels);

        FilterChain foreground = buildForegroundFilters(audio, firstForegroundInput);
        filterComplexList.append(foreground.filter);

        FilterChain effects = buildSoundEffectFilters(audio, firstEffectInput);
        filterComplexList.append(effects.filter);

        amixInputs.addAll(foreground.labels);
        amixInputs.addAll(effects.labels);

        FilterOutput amixes = buildAmixTree(amixInputs);
        filterComplexList.append(amixes.filter);

        String lastLabel = amixes.label;
        return new FilterOutput(filterComplexList.toString(), lastLabel);
    }

    /**
     * Mixes the labels in chunks of 22, each into MIXED_0, MIXED_1 and so on. If there is more
     * than one chunk, a last amix combines the chunk outputs into MIXED. For example, 30 labels
     * give MIXED_0 from labels 0 to 21, MIXED_1 from labels 22 to 29, then [MIXED_0][MIXED_1] into
     * [MIXED].
     */
    private static FilterOutput buildAmixTree(List<String> labels) {
        List<String> finalAmixLabels = new ArrayList<>();
        StringBuilder amixes = new StringBuilder();

        int level = 0;
        int y = 0;

        while (true) {
            // The chunk size is 20 + 2 = 22 on every call, whatever fallback level the caller is
            // at.
            int ffmpegMaxAllowedForAmix = MAX_INPUTS_PER_LEVEL[0] + 2;

            // This takes the smaller of a full chunk and what remains; with 30 labels and y = 22
            // it gives nextY = 22 + min(22, 8) = 30.
            int nextY = y + Math.min(ffmpegMaxAllowedForAmix, labels.size() - y);
            List<String> subLabels = labels.subList(y, nextY);
            String bigLabelName = String.format(Locale.ENGLISH, "MIXED_%d", level++);

            FilterOutput amixDraw = buildAmixFilter(subLabels, bigLabelName);
            amixes.append(amixDraw.filter);
            finalAmixLabels.add(amixDraw.label);

            amixes.append(";");
            // The loop stops once a chunk reaches the end of the list, so a list of 22 or fewer
            // labels makes exactly one chunk.
            if (nextY == labels.size()) {
                break;
            }
            y = nextY;
        }

        // With several chunks, the separators after each chunk stay in place and the combining
        // amix follows them as the last chain.
        if (level > 1) {
            FilterOutput finalAmix = buildAmixFilter(finalAmixLabels, "MIXED");
            amixes.append(finalAmix.filter);
            return new FilterOutput(amixes.toString(), "[MIXED]");
        }

        // With one chunk, the trailing separator is removed so the graph ends with the amix chain
        // itself.
        amixes.deleteCharAt(amixes.lastIndexOf(";")); // remove last ";"
        return new FilterOutput(amixes.toString(), String.format(Locale.ENGLISH, "[%s]", "MIXED_0"));
    }

    /**
     * Joins the input labels, then adds an amix that runs for the longest input. A volume equal to
     * the input count follows, so inputs=3 gives volume=3, scaling the mixed result back up by the
     * number of inputs.
     */
    private static FilterOutput buildAmixFilter(List<String> labels, String outLabel) {
        StringBuilder sb = new StringBuilder();
        for (String label : labels) {
            sb.append(label);
        }

        int inputs = labels.size();
        sb.append(String.format(Locale.ENGLISH,
                "amix=inputs=%d:duration=longest:dropout_transition=1000000,volume=%d[%s]",
                inputs, inputs, outLabel
        ));

        return new FilterOutput(sb.toString(), "[" + outLabel + "]");
    }

    /**
     * Keeps the order of getTracks; both the input list and the background filters call this, so
     * their indices agree.
     */
    private static List<ScriptAudioTrack> getBackgroundTracks(AudioData audioData) {
        List<ScriptAudioTrack> backgroundTracks = new ArrayList<>();
        for (ScriptAudioTrack track : audioData.getTracks()) {
            if (track.getTrackType() == TrackType.BACKGROUND_MUSIC) {
                backgroundTracks.add(track);
            }
        }
        return backgroundTracks;
    }

    /**
     * With no background tracks, an anullsrc source labeled [SILENCE] is used so the amix always
     * has at least one input, for example when only foreground tracks exist.
     */
    private static FilterChain buildBackgroundFilters(AudioData audio) throws MuxException {
        List<ScriptAudioTrack> bgTracks = getBackgroundTracks(audio);
        if (bgTracks.isEmpty()) {
            // no background tracks: return a silent dummy input
            return new FilterChain("anullsrc=cl=mono[SILENCE];", Arrays.asList("[SILENCE]"));
        }

        StringBuilder graph = new StringBuilder();
        List<String> labels = new ArrayList<>();

        // Counting starts at 0 because background inputs are the first files on the command line.
        int inputNumber = 0; // from ffmpeg file arguments
        for (ScriptAudioTrack track : bgTracks) {
            FilterOutput amixFilters = buildTrackFilter(audio, inputNumber, track);
            graph.append(amixFilters.filter);
            labels.add(amixFilters.label);
            inputNumber++;
        }

        return new FilterChain(graph.toString(), labels);
    }

    /**
     * Builds a chain for each foreground or voice-over track, numbering inputs from firstInput in
     * the same order they were added as inputs. A track at input 3 with start frame 1500 and
     * volume 0.5 gives "[3:a]adelay=1500|1500,volume=0.500[FG3];".
     */
    private static FilterChain buildForegroundFilters(AudioData audioData, int firstInput) {
        StringBuilder foreL = new StringBuilder();
        List<String> foregroundLabels = new ArrayList<>();
        int inputNumber = firstInput;
        for (ScriptAudioTrack track : audioData.getTracks()) {
            if (track.getTrackType() == TrackType.FOREGROUND_MUSIC
                    || track.getTrackType() == TrackType.VOICE_OVER) {
                int startTime = track.getStartFrame();
                String currentLabel = String.format(Locale.ENGLISH, "[%d:a]", inputNumber);
                StringBuilder filter = new StringBuilder(currentLabel);

                // Trim bounds are in seconds from the file start; a start offset of 2000 and a
                // duration of 5000 give "atrim=2.000:7.000,".
                if (track.isTrimmed()) {
                    // "atrim=%f:%f," start end
                    filter.append(
                            String.format(Locale.ENGLISH, "atrim=%.3f:%.3f,",
                                    track.getStartOffset()/1000.0f,
                                    ((float) track.getDuration() + track.getStartOffset())/1000.0f));
                }
                // The start frame is used as a delay in milliseconds and is applied to both
                // channels.
                if (startTime != 0) {
                    filter.append(String.format(Locale.ENGLISH, "adelay=%d|%d,", startTime, startTime));
                }
                if (track.getVolume() != 1.0f) {
                    filter.append(String.format(Locale.ENGLISH, "volume=%.3f,", track.getVolume()));
                }
                String filterStr = filter.toString();
                // If no filter was appended, the raw input label goes straight into the amix and
                // no chain is emitted for this track.
                if (filterStr.equals(currentLabel)) {
                    foregroundLabels.add(currentLabel);
                } else {
                    String foregroundLabel = String.format(Locale.ENGLISH, "[FG%d]", inputNumber);
                    // The trailing comma of the last filter is dropped before the output label is
                    // attached.
                    filter.deleteCharAt(filter.lastIndexOf(","));
                    filter.append(foregroundLabel).append(";");
                    foregroundLabels.add(foregroundLabel);
                    foreL.append(filter);
                }
                inputNumber++;
            }
        }
        return new FilterChain(foreL.toString(), foregroundLabels);
    }

    /**
     * Returns a fixed file name inside the external cache directory, so every run reuses the same
     * log file.
     */
    private String getFfmpegLogPath(Context context) {
        String fileName = "/tmp284.log";
        return FileUtils.joinPath(context.getExternalCacheDir().getAbsolutePath(), new String[]{fileName});
    }

    /**
     * Builds the volume ranges for one background track from its CHANGE_VOLUME timeline entries.
     * The state is 0 when no range is open, 1 when a range is open, and 2 just after a range has
     * closed. For example, changes to 0.5 at 2000 ms, 0.8 at 5000 ms and 1.0 at 7000 ms give
     * ranges 2 to 5 s at 0.5 and 5 to 7 s at 0.8, each shifted by the track's start frame.
     */
    private static FilterOutput buildTrackFilter(AudioData audioData, int inputNumber, ScriptAudioTrack track) throws MuxException {
        String currentLabel = String.format(Locale.ENGLISH, "[%d:a]", inputNumber);
        StringBuilder filter = new StringBuilder(currentLabel);
        int startTime = track.getStartFrame();
        float startTimecode = -1;
        float endTimecode = -1;
        float value = -1;
        AudioChange changedVolume = null;

        int state = 0;

        for (List<AudioChange> changes : audioData.getTimeline().values()) {
            for (AudioChange change : changes) {
                if (change.getTrackId() == track.getId2() && change.getType() == AudioChange.AudioChangeType.CHANGE_VOLUME) {
                    if (state == 0) {
                        startTimecode = change.getTimecode();
                        value = change.getParam();
                        state++;
                    } else if (state == 1) {
                        endTimecode = change.getTimecode();
                        changedVolume = change;
                        state++;
                        // Once a change closes a range, the rest of this timeline list is skipped
                        // and the scan moves on to the next list.
                        break;
                    } else {
                        throw new MuxException("Invalid audioData. Got weird change volume directive: " + audioData.toString());
                    }
                }
            }
            if (state == 2) {
                // volume=enable='between(t,1.000,3.000)':volume=0.2
                appendVolumeFilter(filter, startTimecode, value, endTimecode, startTime);
                // If the closing change sets a volume other than 1.0, it opens the next range at
                // its own timecode; the state drops back to 1 instead of 0.
                float nextVolume = changedVolume.getParam();
                if (nextVolume != DEFAULT_VOLUME) {
                    // the closing change starts a new volume range
                    startTimecode = changedVolume.getTimecode();
                    value = nextVolume;
                    state = 1;
                    continue;
                }
                state = 0;
            }
        }
        // A range still open after the scan runs until the track's stop time from findStopTime.
        if (state == 1) {
            int endOfPlay = audioData.findStopTime(track.getId2());
            appendVolumeFilter(filter, startTimecode, value, endOfPlay, startTime);
        }

        // Adds milliseconds of delay at start.
        if (startTime != 0) {
            filter.append(String.format(Locale.ENGLISH, "adelay=%d|%d,", startTime, startTime));
        }
        // The fade is appended after adelay, so its start uses the change timecode as it is,
        // without subtracting the track start.
        AudioChange fadeOut = audioData.findFadeOut(track.getId2());
        if (fadeOut != null) {
            // fade=t=out:st=3:d=2
            filter.append(String.format(Locale.ENGLISH, "afade=t=out:st=%.3f:d=%.3f,", fadeOut.getTimecode()/1000.0f, fadeOut.getParam()/1000.0f));
        }
        String filterResult = filter.toString();
        // If no filter was appended, the fragment is empty and the raw "[n:a]" label is returned
        // for the amix.
        if (filterResult.equals(currentLabel)) {
            filterResult = "";
        } else {
            currentLabel = String.format(Locale.ENGLISH, "[BG%d]", inputNumber);

            filter.deleteCharAt(filter.lastIndexOf(","));
            filter.append(currentLabel).append(";");
            filterResult = filter.toString();
        }
        return new FilterOutput(filterResult, currentLabel);
    }

    /**
     * Volume filters come before adelay in the chain, so t counts from the track's own start; that
     * is why startTime is subtracted. With a range from 4000 to 6000 ms and a start frame of 3000,
     * the result is between(t,1.0,3.0). The bounds use %s, so they print as Float text such as
     * "1.0".
     */
    private static void appendVolumeFilter(StringBuilder filter, float startTimecode, float volume, float endTimecode, int startTime) {
        filter.append(
                String.format(
                        Locale.ENGLISH,
                        "volume=enable='between(t,%s,%s)':volume=%.3f,",
                        (startTimecode - startTime) / 1000f,
                        (endTimecode - startTime) / 1000f,
                        volume));
    }

    /**
     * Each PLAY_EFFECT entry becomes one copy of that effect's input, created by asplit and
     * delayed to its timecode. An effect at input 5 played at 0 ms and at 2000 ms with volume 0.5,
     * and with id H, gives
     * "[5:a]asplit=2[H_0][H_1];[H_1]adelay=2000|2000,volume=0.50[H_1_final];". Its labels are
     * [H_0] and [H_1_final].
     */
    private static FilterChain buildSoundEffectFilters(AudioData audioData, int splitCounter) {
        StringBuilder effects = new StringBuilder();
        Map<Integer, Integer> split = new HashMap<>();
        List<String> labels = new ArrayList<>();

        // Build filter
        for (ScriptAudioEffect effect : audioData.getEffects()) {
            // [1:a]asplit=3[s1][s2][s3];[s1]aecho=0.8:0.9:1000:0.3[echoed_s1]
            int effectId = effect.getNameHashCode();
            // The play counter for each effect starts at 0 and sets both the copy index c and the
            // final asplit count.
            split.put(effectId, 0);
            for (List<AudioChange> changes : audioData.getTimeline().values()) {
                for (AudioChange change : changes) {
                    if (change.getTrackId() == effectId && change.getType() == AudioChange.AudioChangeType.PLAY_EFFECT) {
                        float volume = change.getParam();
                        int c = split.get(effectId);
                        split.put(effectId, c+1);

                        // Each delayed play gets its own "_final" label, so every play feeds the
                        // amix as a separate input.
                        String effectLabel = String.format(Locale.ENGLISH, "[%s_%d_final]", effectId, c);
                        int time = change.getTimecode();
                        // only delayed when timecode > 0
                        if (change.getTimecode() > 0) {
                            effects.append(String.format(Locale.ENGLISH, "[%s_%d]adelay=%d|%d", effectId, c, time, time));
                            if (volume != 1.0f) {
                                effects.append(String.format(Locale.ENGLISH, ",volume=%.2f", volume));
                            }
                            effects.append(String.format(Locale.ENGLISH, "%s;", effectLabel));
                        } else {
                            // A play at timecode 0 or earlier uses a split copy directly with no
                            // delay chain.
                            effectLabel = String.format(Locale.ENGLISH, "[%s_%d]", effectId, 0);
                        }

                        labels.add(effectLabel);
                    }
                }
            }
        }

        // Create split filter if needed
        if (!split.isEmpty()) {
            // The asplit chains are put in front of the delay chains that read their outputs.
            StringBuilder splitFilter = new StringBuilder();
            int i = 0;
            for (ScriptAudioEffect effect : audioData.getEffects()) {
                int effectId = effect.getNameHashCode();
                int splitCount = split.get(effectId);
                // Effect inputs are numbered from splitCounter in the order of getEffects, the
                // same order in which muxAudioAndVideo added them.
                splitFilter.append(String.format(Locale.ENGLISH, "[%d:a]asplit=%d", splitCounter + i++, splitCount));
                for (int j = 0; j < splitCount; j++) {
                    splitFilter.append(String.format(Locale.ENGLISH, "[%s_%d]", effectId, j));
                }
                splitFilter.append(";");
            }
            effects.insert(0, splitFilter);
        }
        return new FilterChain(effects.toString(), labels);
    }

    @Override
    public void muxVideoAndAudio(Context context, RenderRequest r) throws MuxException {
        // The starting fallback level comes from the cap saved for this job id, or level 0 when
        // nothing is saved.
        int maxInputsLevel = FallbackLimits.getMaxInputsLevel(context, r.getId());
        mixWithFallback(context, r.getOutputVideoTrackTempFile(), r.getAudioData(), r.getOutputFilename(), r.getDurationMs(), r.getId(), maxInputsLevel);
    }

    /**
     * Premixes groups of entries until the count fits the cap for maxInputsLevel, then runs the
     * final mux with the video. Temporary files are written next to the output and deleted
     * afterwards. On an ignorable MuxException it recurses at the next level, using the copy taken
     * before any premixing.
     */
    private void mixWithFallback(final Context context, final String inFilePath, final AudioData audioData, final String outFilePath, final Long durationMs, final String jobId, final int maxInputsLevel) throws MuxException {
        PerfTimer t = PerfTimer.start("invokeSingleFfmpeg");

        Logger.checkTrue(audioData.hasContent(), "Shouldn't invokeFfmpeg if there is no audio");
        // The loop below splits tracks off audioData, so a retry starts from this copy.
        final AudioData originalAudio = audioData.copy();
        int maxAllowedInputs = MAX_INPUTS_PER_LEVEL[maxInputsLevel];
        List<String> tempFiles = new ArrayList<>();
        try {
            int counter = 0;
            while (audioData.count() > maxAllowedInputs) {
                int listSize = audioData.count();
                // For example, with 25 entries and a cap of 20, lastElements = min(max(2, 25 - 20
                // + 1), 20) = 6, so six entries are premixed into one track and 20 remain. The
                // minimum of 2 means each pass mixes at least two entries, and the upper bound
                // keeps one premix within the cap.
                int lastElements = Math.min(Math.max(2, listSize - maxAllowedInputs + 1), maxAllowedInputs);
                AudioData clip = audioData.split(lastElements);
                String tempAudioPath = FileUtils.getParentPath(outFilePath) + "/tmpAudio" + counter + ".mp4";
                tempFiles.add(tempAudioPath);

                // Each premix is audio-only and is cut to the same duration as the final output.
                muxAudioAndVideo(context, null, clip, tempAudioPath, durationMs);

                // The premixed file's real duration becomes the length of the track added back.
                long newTrackDurationMs = getMediaDurationMs(context, tempAudioPath);
                // the mixed-down clip is added back as a single foreground track
                ScriptAudioTrack clipTrack = new ScriptAudioTrack(
                        Math.abs(tempAudioPath.hashCode()),
                        tempAudioPath,
                        false,
                        0,
                        0,
                        (int)newTrackDurationMs,
                        DEFAULT_VOLUME,
                        TrackType.FOREGROUND_MUSIC);
                audioData.addTrack(clipTrack);
                counter++;
            }

            muxAudioAndVideo(context, inFilePath, audioData, outFilePath, durationMs);
            t.stop();
            Logger.info(TAG, "took: " + t.toString());
            // The cap is saved only when a fallback level above 0 succeeded; level 0 is already
            // the default when nothing is stored.
            if (maxInputsLevel > 0) {
                FallbackLimits.saveMaxInputsLevel(context, jobId, MAX_INPUTS_PER_LEVEL[maxInputsLevel]);
            }
        } catch (MuxException ex) {
            // An ignorable failure is retried with the next smaller cap until the last level. The
            // retry runs on the audio data as it was before this attempt split and premixed it.
            if (ex.isIgnorable() && maxInputsLevel < MAX_INPUTS_PER_LEVEL.length - 1) {
                LogRegistry.getLogger().logMessage("Mixing fallbacked from level: " + maxInputsLevel);
                mixWithFallback(context, inFilePath, originalAudio, outFilePath, durationMs, jobId, maxInputsLevel + 1);
            } else {
                throw ex;
            }
        } catch (IOException e) {
            // An IOException, for example from reading a premix's duration, is logged and rethrown
            // as a MuxException.
            String err = "Error mixing down tracks. ";
            Logger.error(TAG, err, e);
            throw new MuxException(err, e);
        } finally {
            // Runs after success or failure. When a retry happened, it runs after the recursive
            // call returns, and that call has already cleaned up its own files.
            for (String tempFile : tempFiles) {
                Logger.info(TAG, "deleting temp file: " + tempFile);
                new File(tempFile).delete();
            }
        }
    }

    /**
     * Reads the file's duration in milliseconds from MediaMetadataRetriever's duration metadata.
     */
    private long getMediaDurationMs(Context context, String mediaFileToDurationInMs) throws IOException {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(context, Uri.parse(mediaFileToDurationInMs));
            String durationStr = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationStr != null) {
                return Long.parseLong(durationStr);
            }
            // A missing duration value is an IOException, which mixWithFallback turns into a
            // MuxException.
            throw new IOException("Can't get duration for: " + mediaFileToDurationInMs);
        } finally {
            // The retriever is released whether the read succeeds or throws.
            metaRetriever.release();
        }
    }

    @Override
    public String toString() {
        return "FfmpegVideoAudioMuxer";
    }
}
