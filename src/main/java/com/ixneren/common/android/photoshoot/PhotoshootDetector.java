/*
 * Finds groups of photos and videos taken close together in time on shared storage and passes them
 * to a single static listener. detectNewPhotoshoots scans media taken since a stored timestamp.
 * detectHistoricPhotoshoots walks backwards through 90-day windows from a stored boundary. Both
 * query MediaStore and group the merged rows in detectPhotoshoots; detectFaces then adds titles
 * and face rectangles before the listener is called. Progress is kept in default SharedPreferences
 * under two keys, so each scan resumes where the last successful one stopped.
 */
package com.ixneren.common.android.photoshoot;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.facebook.device.yearclass.YearClass;
import com.ixneren.common.StringUtils;
import com.ixneren.common.TimeFormatter;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.AreaOfInterestRegistry;
import com.ixneren.common.android.DateTextUtils;
import com.ixneren.common.android.DisabledRollout;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.IxnerenAppInfo;
import com.ixneren.common.android.collagecache.StickerBitmapLoader;
import com.ixneren.common.android.geocoding.ReverseGeocoder;
import com.ixneren.common.android.launcher.LaunchItem;
import com.ixneren.common.android.image.MediaInfo;
import com.ixneren.common.android.media.model.ImageAreaOfInterest2;
import com.ixneren.common.android.video.VideoConfig;
import com.ixneren.common.android.video.VideoEnvironment;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.facedetection.FaceRectsDetector;
import com.ixneren.facedetection.FaceRectsDetectorHolder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Detects photoshoots.
 */
public class PhotoshootDetector {

    
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "e";

    
    /**
     * Public storage directories whose absolute paths, each followed by a wildcard, become the
     * LIKE filters when a query is limited to camera folders.
     */
    private static final String[] searchDirectories = new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES};
    /**
     * Shared empty result, returned on the first incremental run or when a query yields no cursor.
     */
    private static final List<Photoshoot> NO_PHOTOSHOOTS = new ArrayList<Photoshoot>();

    /**
     * Receiver for found photoshoots; isProcessingAllowed refuses to scan while it is null, and
     * because it is static every caller of the singleton shares it.
     */
    private static PhotoshootListener photoshootListener = null;

    private static final FaceRectsDetector.DetectionMode faceDetectionMode = FaceRectsDetector.DetectionMode.FACE_RECTS_WITH_EXTRA_INFO;
    /**
     * Fixed calendar cutoff: getScanStartTime takes the later of this instant and the install
     * time, so the historic scan never starts before it.
     */
    private static final Calendar cutoffDate = GregorianCalendar.getInstance();
    static {
        cutoffDate.set(2016,7,17);
    }

    /**
     * Output of one grouping pass: the accepted shoots, plus the date-taken of the first item the
     * merger yielded and of the last item it consumed; callers store these to resume later scans.
     */
    private static class DetectorResult {
        List<Photoshoot> photoshoots = new ArrayList<>();
        long mostRecentTsSeen;
        long leastRecentTsSeen;

        @Override
        public String toString() {
            return "DetectorResult{" +
                    "photoshoots=" + photoshoots.size() +
                    ", mostRecentTsSeen=" + formatDate(mostRecentTsSeen) +
                    ", leastRecentTsSeen=" + formatDate(leastRecentTsSeen) +
                    '}';
        }
    }

    /**
     * Returns the instance created in the static field below, so all callers share one detector.
     */
    public static PhotoshootDetector getInstance() {
        return instance;
    }
    
    // decides whether the current app should handle the photoshoot, given the other installed apps
    private boolean isPhotoshootValid(Context c, Photoshoot photoshoot) {
        boolean slideshowInstalled = IxnerenAppInfo.isInstalled(c, IxnerenAppInfo.SLIDESHOW_MAKER);
        boolean videoCollageInstalled = IxnerenAppInfo.isInstalled(c, IxnerenAppInfo.VIDEO_COLLAGE_MAKER);
        boolean collageInstalled = IxnerenAppInfo.isInstalled(c, IxnerenAppInfo.COLLAGE_MAKER);
        
        IxnerenAppInfo currentApp = IxnerenAppInfo.getCurrentApp(c);
        
        // Ten or more items is the size that decides how the slideshow app and the collage apps
        // share the work.
        boolean gotMinNumberOfImages = photoshoot.size()>=10;
        
        // Example with a 12-item shoot and the slideshow app installed: the collage maker returns
        // false and the slideshow maker returns true; with 6 items the collage maker returns true
        // and the slideshow maker false. Any app not listed falls through to false.
        switch(currentApp) {
            case COLLAGE_MAKER:
                if (!slideshowInstalled || (slideshowInstalled && !gotMinNumberOfImages)) {
                    return true;
                }
                return false;

            case VIDEO_COLLAGE_MAKER:
                // Also declines whenever the collage maker is installed, whatever the shoot's
                // size.
                if (!collageInstalled && (!slideshowInstalled || (slideshowInstalled && !gotMinNumberOfImages))) {
                    return true;
                }
                return false;

            case SLIDESHOW_MAKER:
                return gotMinNumberOfImages;

            case XAPPS_COLLAGE_MAKER:

                // Declines if a collage or video collage app is installed, and declines shoots of
                // ten or more when the slideshow app is installed.
                if (collageInstalled || videoCollageInstalled || (slideshowInstalled && gotMinNumberOfImages)) {
                    return false;
                }

                return true;
        }

        return false;
    }

    /**
     * Checks, in order, the processing flag in PhotoshootPrefs, read-storage permission and the
     * presence of a listener; the first failing check logs and returns false.
     */
    private boolean isProcessingAllowed(Context context) {
        if (!PhotoshootPrefs.getInstance(context).isProcessingEnabled()) {
            Logger.info(TAG, "Photoshoot processing disabled in prefs.");
            return false;
        }

        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            Logger.info(TAG, "External storage Read permissions not granted.");
            return false;
        }

        if(photoshootListener == null) {
            Logger.reportAssertion("No photoshoot receiver defined");
            return false;
        }

        return true;
    }

    /**
     * Scans media taken after the stored last-seen timestamp up to now and returns the shoots
     * found. On success it stores the newest date-taken seen, so the next run only looks at later
     * media; if detection throws, nothing is stored and the same range is scanned again.
     */
    private List<Photoshoot> searchNewPhotoshoots(Context c, PhotoshootSettings settings) throws IOException {
        Logger.info(TAG, "Searching for new photoshoots:" );

        Logger.info(TAG, "MIN_IMAGES_IN_PHOTOSHOOT=" + settings.minImageCount + "\n" +
                "MAX_TIME_BETWEEN_IMAGES=" + settings.maxAgeMillis + "\n" +
                "SHOULD_ONLY_USE_CAMERA_FOLDERS "+ settings.enabled + "\n" +
                "MAX_IMAGES_TO_PROCESS=" + settings.timeoutMillis + "\n");

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);

        // get the timestamp of the last seen image
        final String lastSeenImageDateTakenKey = "photoshoot_lastSeenImageDateTaken";
        // -1 means the key was never written, which marks the first run.
        long lastSeenDate = preferences.getLong(lastSeenImageDateTakenKey, -1L);
        if(lastSeenDate==-1) {
            // On first run the baseline becomes the app's last update time and nothing is
            // reported, so later runs only consider media taken after that time.
            lastSeenDate = AppUtils.getLastUpdateTime(c);
            Logger.info(TAG, "First run, don't have new photoshoots. Updated date for next time to: " + formatDate(lastSeenDate));
            saveLastSeenDate(preferences, lastSeenDate);
            return NO_PHOTOSHOOTS;
        }

        Logger.info(TAG, "Querying images taken after: " + formatDate(lastSeenDate));

        int maxImages = computeMaxImages(c, settings);
        Logger.info(TAG, "processing up to: " + maxImages);

        Cursor imagesCursor = null;
        Cursor videosCursor = null;

        try {
            // A null upper bound makes the query run up to now.
            imagesCursor = queryImages(c, lastSeenDate, settings.enabled, maxImages, null);

            if(imagesCursor == null) {
                Logger.info(TAG, "Got a null cursor, aborting.");
                return NO_PHOTOSHOOTS;
            }


            // Videos are only queried for the slideshow app; otherwise detectPhotoshoots
            // substitutes a video cursor that matches no rows.
            if(IxnerenAppInfo.getCurrentApp(c) == IxnerenAppInfo.SLIDESHOW_MAKER) {
                // 3000 is the minimum for the DURATION filter, which MediaStore stores in
                // milliseconds.
                videosCursor = queryVideos(c, lastSeenDate, settings.enabled, maxImages, null, 3000);
            }

            DetectorResult result = detectPhotoshoots(c, settings, imagesCursor, videosCursor, null);

            // Stored only after detection has returned; the next run's query starts after this
            // timestamp.
            saveLastSeenDate(preferences, result.mostRecentTsSeen);

            return result.photoshoots;
        } finally {
            // Both cursors are closed here on every path, including the early return and any
            // exception.
            if (imagesCursor!=null) {
                imagesCursor.close();
            }

            if (videosCursor!=null) {
                videosCursor.close();
            }

        }
    }

    public boolean hasListener() {
        return photoshootListener != null;
    }

    private static PhotoshootDetector instance = new PhotoshootDetector();

    /**
     * Runs an incremental scan: gate checks, search, titles and face detection, then the listener.
     * Returns the listener's LaunchItem when at least one shoot was found. Returns null when
     * processing is not allowed, when nothing was found, or when the search threw IOException,
     * which includes aborting because the newest media is still within the shoot gap.
     */
    public LaunchItem detectNewPhotoshoots(Context c, PhotoshootSettings settings) {
        Logger.flush();

        if (!isProcessingAllowed(c)) {
            return null;
        }

        // Read before searching; this scan does not write the historic key that decides it.
        boolean isFirstTimeScan = isFirstTimeScan(c);
        long startTs = System.currentTimeMillis();

        try {
        	List<Photoshoot> photoshoots = searchNewPhotoshoots(c, settings);
            long timeRecentDone = System.currentTimeMillis();

            // Adds titles and face rectangles in place before the listener sees the list.
            detectFaces(c, photoshoots);
            long timeDetect = System.currentTimeMillis();
        	int photoshootSize = photoshoots.size();

            long totalTime = timeDetect - startTs;

            // 5*60*1000 ms is five minutes; longer runs are reported with the time split between
            // searching and face detection.
            if (totalTime > 5*60*1000) {
                LogRegistry.getLogger().logMessage("Photoshoot time: detect: "+ TimeFormatter.formatShort(Locale.ENGLISH, (timeRecentDone -startTs))+ " instrument:"+ TimeFormatter.formatShort(Locale.ENGLISH, timeDetect -timeRecentDone));
                LogRegistry.getLogger().logMessage("Photoshoot detected:"+photoshootSize+" isFirst:"+isFirstTimeScan);

                LogRegistry.getLogger().logException(new Exception("Photoshoot running for too long"));
                Logger.info(TAG, "Photoshoot running for too long: "+totalTime);
            }
        	if (photoshootSize > 0) {
                Logger.info(TAG, "Notifying listener. isFirstTimeScan: "+ isFirstTimeScan + " isHistoric: false");
                LaunchItem holder = photoshootListener.onPhotoshootsFound(photoshoots, isFirstTimeScan, false);
        		return holder;
        	}
        } catch (IOException e) {
        	Logger.info(TAG, "Could not get new photoshoots: ", e);
        }

        return null;
    }
    
    /**
     * Scans one 90-day window further back in time and reports the shoots with isHistoric true; it
     * returns the listener's LaunchItem or null under the same conditions as detectNewPhotoshoots.
     */
    public LaunchItem detectHistoricPhotoshoots(Context c, PhotoshootSettings settings) {
        Logger.flush();

        if (!isProcessingAllowed(c)) {
            return null;
        }

        long startTs = System.currentTimeMillis();
        
        try {
        	// Must be read before searchHistoricPhotoshoots, which on success writes the key this
        	// check looks for; read afterwards it would be false.
        	boolean isFirstTime = isFirstTimeScan(c);

            // Up to 5 shoots on the first scan or when the rollout flag is on, otherwise 1;
            // grouping stops once this many are accepted.
            List<Photoshoot> photoshoots = searchHistoricPhotoshoots(c, settings, isFirstTime || DisabledRollout.isEnabled()? 5:1);
            
        	long historicTime = System.currentTimeMillis();
            detectFaces(c, photoshoots);
            
            
            long timeDetect = System.currentTimeMillis();
            long totalTime = timeDetect - startTs;
        	if (totalTime > 5*60*1000) {
                LogRegistry.getLogger().logMessage("Photoshoot ((historic) time: detect: "+(TimeFormatter.formatShort(Locale.ENGLISH, (historicTime -startTs)))+ " instrument:"+TimeFormatter.formatShort(Locale.ENGLISH, timeDetect -historicTime));

                LogRegistry.getLogger().logMessage("Photoshoot (historic) detected:"+ photoshoots.size()+" isFirst:"+isFirstTime);
                LogRegistry.getLogger().logException(new Exception("Photoshoot (historic) running for too long"));
        		Logger.info(TAG, "Photoshoot (historic) running for too long: "+totalTime);
        	}
        	
            if (!photoshoots.isEmpty()) {
                Logger.info(TAG, "Notifying listener. isFirstTimeScan: "+ isFirstTime +" isHistoric: true");
                return photoshootListener.onPhotoshootsFound(photoshoots, isFirstTime, true);
            }else {
            	// A first scan that finds nothing is tracked as its own analytics event.
            	if (isFirstTime) {
            		AnalyticsFactory.getAnalytics().trackUserEvent("photoshoot_first_scan_detected_nothing");
            	}
            }

        } catch (IOException e) {
        	Logger.info(TAG, "Could not get historic photoshoots: ", e);
        }
        
        return null;
    }

    /**
     * Picks the row limit for each query from the device year class: 2008 maps to half of
     * settings.timeoutMillis and 2014 to all of it, so with a value of 400 these give 200 and 400.
     * An unknown year class (-1) is treated as 2012, and /2 is integer division.
     */
    private int computeMaxImages(Context c, PhotoshootSettings settings) {
        int yearClass = YearClass.get(c);

        float fyearClass = yearClass ==-1? 2012f:yearClass; // if year class unknown, use 2012
        return Math.round(Interpolation.remap(2008, 2014, fyearClass,settings.timeoutMillis/2, settings.timeoutMillis));
    }

    /**
     * Resolves each entry of searchDirectories to its public external-storage directory, keeping
     * the same order.
     */
    private static List<File> getSearchFolders() {
        List<File> folders = new ArrayList<File>();
        for(String d:searchDirectories) {
            File f = Environment.getExternalStoragePublicDirectory(d);
            folders.add(f);
        }
        return folders;
    }

    /**
     * Searches the window from 90 days before the stored historic boundary up to that boundary
     * (exclusive), returning at most max shoots. On success it stores the date-taken of the last
     * media consumed as the new boundary, so each run moves further back; a thrown IOException
     * leaves the boundary unchanged.
     */
    private List<Photoshoot> searchHistoricPhotoshoots(Context c, PhotoshootSettings settings, Integer max) throws IOException {
        Cursor imagesCursor = null;
        Cursor videosCursor = null;
        try {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
            
            final String lastHistoricDateChecked = "photoshoot_lastHistoricDateChecked";

            long lastDateChecked = preferences.getLong(lastHistoricDateChecked, -1L);

            // Never checked before: start from getScanStartTime.
            if(lastDateChecked == -1) {
                lastDateChecked = getScanStartTime(c);
            }

            // Example: a boundary at day 200 gives a window from day 110 up to day 200.
            long fromDate = lastDateChecked - TimeUnit.DAYS.toMillis(90);

            Logger.info(TAG, String.format("Searching for historic photoshoot: from: %s to %s", formatDate(lastDateChecked), formatDate(fromDate)));

            int maxImages = computeMaxImages(c, settings);
            imagesCursor = queryImages(c, fromDate, settings.enabled, maxImages, lastDateChecked);

            if (imagesCursor == null) {
                Logger.info(TAG, "Got a null imagesCursor, aborting.");
                return NO_PHOTOSHOOTS;
            }

            // Videos are queried only for the slideshow app on devices where video is supported,
            // with the same row limit as images.
            if (IxnerenAppInfo.getCurrentApp(c) == IxnerenAppInfo.SLIDESHOW_MAKER &&
                    VideoEnvironment.getInstance().isSupported()) {
                int maxVideos = computeMaxImages(c, settings);
                videosCursor = queryVideos(c, fromDate, settings.enabled, maxVideos, lastDateChecked, 3000);

            }

            DetectorResult result = detectPhotoshoots(c, settings, imagesCursor, videosCursor, max);

            Logger.info(TAG, "updating historic last timestamp checked: " + formatDate(result.leastRecentTsSeen));
            SharedPreferences.Editor edit = preferences.edit();
            // When grouping stopped early at max, this is the date of the last item consumed, so
            // the next window, which excludes this date, still contains the items that were not
            // read.
            edit.putLong(lastHistoricDateChecked, result.leastRecentTsSeen);
            edit.apply();

            return result.photoshoots;


        } finally {
            if(imagesCursor != null) {
                imagesCursor.close();
            }
            if(videosCursor != null) {
                videosCursor.close();
            }
        }
    }

    /**
     * Returns the first historic boundary, the later of install time and cutoffDate; for example,
     * an install after the cutoff makes the install time the boundary.
     */
    private long getScanStartTime(Context c) {
        long firstInstallTime = AppUtils.getFirstInstallTime(c);
        long latestStartTime = cutoffDate.getTimeInMillis();
        long ret = Math.max(firstInstallTime, latestStartTime);
        if (ret == 0) {
            ret = System.currentTimeMillis();
            LogRegistry.getLogger().logException(new IllegalStateException("error getting app first install time"));
        }

        return ret;
    }

    /**
     * Treats a video as usable when VideoConfig.getTypedValue accepts its path; the returned value
     * is discarded.
     */
    private boolean registerVideo(Context c, String media) {
        try {
            VideoConfig.getInstance().getTypedValue(media);
            return true;
        } catch (IOException e) {
            // a video that can't be read is treated as unusable
            return false;
        }
    }

    /**
     * Formats in the default locale with DateFormat's short date and time style; used only for log
     * text.
     */
    private static String formatDate(long d) {
        return SimpleDateFormat.getInstance().format(new Date(d));
    }

    // indicates if this is the first time this app scans the device for photoshoots
    private boolean isFirstTimeScan(Context context) {
        SharedPreferences perfs = PreferenceManager.getDefaultSharedPreferences(context);

        final String lastHistoricDateChecked = "photoshoot_lastHistoricDateChecked";
        long l = perfs.getLong(lastHistoricDateChecked, -1L);
        // -1 means the historic boundary key was never written; only searchHistoricPhotoshoots
        // writes it, after a grouping pass returns.
        boolean isFirstTimeScan = l == -1L;

        Logger.info(TAG, "Is first time scan? " + isFirstTimeScan);

        return isFirstTimeScan;
    }

    /**
     * Builds a video cursor whose date condition (after 0 and before 0) and limit 0 match no rows,
     * so detectPhotoshoots always has two cursors to merge.
     */
    private Cursor queryDefaultImages(Context c) {
        return queryVideos(c, 0L, true, 0, 0L, 0);
    }

    /**
     * Groups the merged image and video rows into shoots. Consecutive usable, non-screenshot items
     * join the current shoot while their date-taken is less than settings.maxAgeMillis from its
     * start time; a larger gap closes the shoot and the item opens the next one. A closed shoot is
     * kept only with at least settings.minImageCount items and isPhotoshootValid's approval, and
     * the pass stops once max are kept (null means no limit).
     */
    private DetectorResult detectPhotoshoots(Context c, PhotoshootSettings settings, Cursor originalImages, Cursor originalVideos, Integer max ) throws IOException {
        if (originalVideos == null) {
            originalVideos = queryDefaultImages(c);
        }

        DetectorResult result  = new DetectorResult();
        ImageCursorMerger cursorMerger =  new ImageCursorMerger(c, originalImages, originalVideos);

        int numberOfMedia = 0;
        try {
            // An empty merge throws, so callers store no new timestamp.
            if (!cursorMerger.moveToFirst()) {
                throw new IOException("no media found");
            }
            boolean isNewPhotoshoot = false;
            Photoshoot currentShoot = new Photoshoot();
            if (!cursorMerger.isAtEnd()) {
                // The first item the merger yields supplies mostRecentTsSeen, which
                // searchNewPhotoshoots stores as the next start.
                result.mostRecentTsSeen = cursorMerger.peekNext().getDateTaken();
            }

            while (!cursorMerger.isAtEnd()){
                PhotoshootMediaInfo mediaInfo = cursorMerger.peekNext();

                // Only the first item is tested: if it was taken within maxAgeMillis of now a
                // shoot may still be growing, so the whole pass aborts and the same media is
                // scanned next time. Example with an hour's gap: a newest item 20 minutes old
                // aborts, one 2 hours old proceeds.
                if (cursorMerger.isAtStart() && (System.currentTimeMillis() - mediaInfo.getDateTaken()) < settings.maxAgeMillis) {
                    String msg = "User is currently in a middle of a photoshoot. aborting. Recent media is [" + mediaInfo.getFullMediaUri() + "]";
                    Logger.info(TAG, msg);
                    throw new IOException(msg);
                }

                if (!isMediaUsable(c, mediaInfo)) {
                    // skip media that is missing or can't be read
                    Logger.warn(TAG, "Skipping bad image: "+ mediaInfo.getFullMediaUri());
                }else {
                    // Paths containing screenshot in any letter case are left out of grouping but
                    // are still counted and still update leastRecentTsSeen.
                    if (!mediaInfo.getFullMediaUri().toLowerCase().contains("screenshot")) {
                        boolean startsNextShoot = false;
                        if (currentShoot.isEmpty()) {
                            currentShoot.add(mediaInfo);
                        }else {
                            // abs gives the size of the gap whichever side of the start time the
                            // item lies; with maxAgeMillis 3,600,000 an item 30 minutes from the
                            // start joins, and one 90 minutes away closes the shoot.
                            long timeSinceLast = Math.abs(mediaInfo.getDateTaken()- currentShoot.getStartTime());
                            if (timeSinceLast < settings.maxAgeMillis) {
                                currentShoot.add(mediaInfo);
                            } else {
                                isNewPhotoshoot = true;
                                startsNextShoot = true;
                            }

                            // At the last row the shoot is closed here, so the item just added
                            // counts; a lone final item, or one that opened a new shoot, is
                            // handled after the loop.
                            if (cursorMerger.isAtLast()) {
                                isNewPhotoshoot = true;
                            }
                        }

                        if (isNewPhotoshoot) {
                            if (currentShoot.size() >= settings.minImageCount && isPhotoshootValid(c, currentShoot)) {
                                result.photoshoots.add(currentShoot);
                                // Breaking here skips next() and the leastRecentTsSeen update, so
                                // the item that closed this shoot stays inside the next historic
                                // window and is read again.
                                if (max != null && result.photoshoots.size() == max) {
                                    // found enough photoshoots
                                    break;
                                }
                            }
                            isNewPhotoshoot = false;
                            currentShoot = new Photoshoot();
                            // The item that broke the gap becomes the first of the new shoot
                            // instead of being dropped.
                            if (startsNextShoot) {
                                currentShoot.add(mediaInfo);
                            }
                        }
                    }
                }

                cursorMerger.next();
                // Updated for every row consumed, skipped ones included, so it ends as the date of
                // the last row read.
                result.leastRecentTsSeen = mediaInfo.getDateTaken();

                // continue looking for new photoshoot
                numberOfMedia++;
            }

            // Keeps the trailing shoot under the same size, validity and max rules as shoots
            // closed inside the loop.
            if (!currentShoot.isEmpty() && (max == null || result.photoshoots.size() < max)
                    && currentShoot.size() >= settings.minImageCount && isPhotoshootValid(c, currentShoot)) {
                result.photoshoots.add(currentShoot);
            }
        }finally {
            // Runs even when the pass throws, so the merger is closed and the count logged on
            // every path.
            cursorMerger.close();
            Logger.info(TAG, "Done.\n media processed: "+numberOfMedia + "\n result: " + result.toString());
        }

        return result;
    }

    /**
     * Images must have a readable header and videos must pass registerVideo; any other media type
     * throws IllegalStateException.
     */
    private boolean isMediaUsable(Context c, PhotoshootMediaInfo m) {
        switch (m.getMediaType()) {
            case IMAGE:
                return isValidImage(m.getFullMediaUri());
            case VIDEO:
                return registerVideo(c, m.getFullMediaUri());
            default:
                throw new IllegalStateException();
        }
    }

    private boolean isValidImage(String image) {
        File f = new File(image);
        // Files shorter than 32 bytes are rejected before any decoding.
        if (!f.exists() || f.length() < 32) {
            return false;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so no pixel memory is allocated; BitmapFactory sets outWidth to
        // -1 when it cannot decode the file.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image, options);

        return options.outWidth != -1;
    }

    /**
     * Sets each shoot's title and stores face rectangles for each image by its list index. Videos,
     * and images where detection returns null or nothing, keep no rectangles. It runs after
     * grouping, so only kept shoots are scanned.
     */
    private void detectFaces(Context context, List<Photoshoot> photoshoots) {
        for(Photoshoot p : photoshoots) {
            p.setTitle(buildTitle(context, p));

            List<PhotoshootMediaInfo> images = p.getImageInfoList();
            Logger.info(TAG, "scanning photoshoot's images for faces");
            int n = images.size();

            for (int i = 0; i < n; ++i) {
                PhotoshootMediaInfo imageInfo = images.get(i);
                if (imageInfo.getMediaType()==MediaInfo.MediaType.VIDEO) {
                    Logger.info(TAG, "skipping video");
                    continue;
                }
                Logger.info(TAG, "scanning: " + imageInfo.getFullMediaUri());
                List<ImageAreaOfInterest2> faceRects = detectFacesInImage(context, imageInfo.getFullMediaUri());
                if (faceRects == null || faceRects.isEmpty()) {
                    continue;
                }

                // Index i matches the position in getImageInfoList, because skipped videos do not
                // shift it.
                p.setImageInfoFaceRects(i, faceRects);
            }
        }
    }

    /**
     * apply writes to disk asynchronously, but the new value is visible to later reads of these
     * preferences at once.
     */
    private void saveLastSeenDate(SharedPreferences preferences, long lastSeenDate) {
        SharedPreferences.Editor edit = preferences.edit();
        final String lastSeenImageDateTakenKey = "photoshoot_lastSeenImageDateTaken";
        edit.putLong(lastSeenImageDateTakenKey, lastSeenDate);
        Logger.info(TAG, "Updating last processed to: " + formatDate(lastSeenDate));
        edit.apply();
    }

    /**
     * Returns images with date-taken strictly between the two bounds, newest first, at most
     * maxImages rows; a null upper bound means now. With onlyFromCameraFolders set, the path must
     * also start with the DCIM or Pictures directory.
     */
    public static Cursor queryImages(Context c, long fromDateTimestampInclusive, boolean onlyFromCameraFolders, int maxImages, Long toDateTimestampoExclusive) {
        if (toDateTimestampoExclusive == null) {
            toDateTimestampoExclusive = System.currentTimeMillis();
        }
    
        Uri queryUri; 
                
        String[] projection = new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
        										MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.ORIENTATION,
        										MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.LATITUDE};
        queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        
        List<File> searchFolders = getSearchFolders();
        // Two slots for the date bounds, then one per search folder.
        String[] fileFilter = new String[searchFolders.size() + 2];
        
        fileFilter[0] = String.valueOf(fromDateTimestampInclusive);
        fileFilter[1] = String.valueOf(toDateTimestampoExclusive);
        
        // Example selection with camera folders: datetaken > ? and datetaken < ? and (_data like ?
        // or _data like ?), where each folder argument is its absolute path followed by %.
        String selection = String.format("%s > ? and %s < ?", MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DATE_TAKEN);
        StringBuilder selectionBuilder = new StringBuilder(selection);
        
        if (onlyFromCameraFolders) {
            selectionBuilder.append(" and (");
            
            int i = 0;
            for (File f : searchFolders) {
                selectionBuilder.append(MediaStore.Images.ImageColumns.DATA).append(" like ?");
                if (i < searchFolders.size() - 1) {
                    selectionBuilder.append(" or ");
                }
                fileFilter[i + 2] = f.getAbsolutePath() + "%";
                ++i;
            }
            
            selectionBuilder.append(")");
        }
        
        // The limit clause is carried in the sort order string, because this overload of query
        // takes no separate limit argument.
        String order = MediaStore.Images.ImageColumns.DATE_TAKEN + " desc";
        order += " limit " + String.valueOf(maxImages);
        
        ContentResolver cr = c.getContentResolver();
        return cr.query(queryUri, projection, selectionBuilder.toString(), fileFilter, order);
    }

    /**
     * Works as queryImages does but for videos, with an extra condition that DURATION exceeds
     * minDuration milliseconds; that argument takes slot 2, so folder arguments start at slot 3.
     */
    private static Cursor queryVideos(Context c, long fromDateTimestampInclusive, boolean onlyFromCameraFolders, int maxImages, Long toDateTimestampoExclusive, int minDuration) {
        if (toDateTimestampoExclusive == null) {
            toDateTimestampoExclusive = System.currentTimeMillis();
        }

        Uri queryUri;

        String[] projection = new String[] {
                MediaStore.Video.VideoColumns._ID , MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DATE_TAKEN,
                MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.LATITUDE};

        queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        List<File> searchFolders = getSearchFolders();
        String[] fileFilter = new String[searchFolders.size() + 3];

        fileFilter[0] = String.valueOf(fromDateTimestampInclusive);
        fileFilter[1] = String.valueOf(toDateTimestampoExclusive);
        fileFilter[2] = String.valueOf(minDuration);

        String selection = String.format("%s > ? and %s < ? and %s > ? ", MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.VideoColumns.DATE_TAKEN, MediaStore.Video.VideoColumns.DURATION);

        StringBuilder selectionBuilder = new StringBuilder(selection);

        if (onlyFromCameraFolders) {
            selectionBuilder.append(" and (");

            int i = 0;
            for (File f : searchFolders) {
                selectionBuilder.append(MediaStore.Video.VideoColumns.DATA).append(" like ?");
                if (i < searchFolders.size() - 1) {
                    selectionBuilder.append(" or ");
                }
                fileFilter[i + 3] = f.getAbsolutePath() + "%";
                ++i;
            }

            selectionBuilder.append(")");
        }

        String order = MediaStore.Video.VideoColumns.DATE_TAKEN + " desc";
        order += " limit " + String.valueOf(maxImages);

        ContentResolver cr = c.getContentResolver();
        return cr.query(queryUri, projection, selectionBuilder.toString(), fileFilter, order);
    }

    /**
     * Returns face rectangles relative to the image size, or null when the detector is not ready,
     * the scaled bitmap is missing, or anything throws. The image is loaded at the detector's
     * small size, and converting to relative coordinates makes the result independent of that
     * scale. The result is also registered with AreaOfInterestRegistry under the image path.
     */
    private List<ImageAreaOfInterest2> detectFacesInImage(Context context, String image) {
        Logger.flush();

        List<ImageAreaOfInterest2> faceRects = null;
        try {
            FaceRectsDetector faceRectsDetector = FaceRectsDetectorHolder.getDetector(context);

            if (!faceRectsDetector.isReady(faceDetectionMode)) {
                return null;
            }
            
            Bitmap scaledBitmap = StickerBitmapLoader.getTexture(context, image, faceRectsDetector.getSmallImageSize()).getBitmap();
            if (scaledBitmap == null) {
                return null;
            }

            faceRects = ImageAreaOfInterest2.toRelative(faceRectsDetector.detectFaces(scaledBitmap, 3, faceDetectionMode), scaledBitmap.getWidth(), scaledBitmap.getHeight());

            AreaOfInterestRegistry.setFirst(image, faceRects);
        } catch (Throwable e2) {
            Logger.info(TAG, "can't detect face: ", e2);
            return null;
        }

        return faceRects;
    }

    /**
     * Builds the title from the shoot's first item: capitalized day name and time-of-day greeting,
     * then a comma and the capitalized place name when the reverse geocoder returns one. The shoot
     * must not be empty.
     */
    private String buildTitle(Context context, Photoshoot photoshoot) {
        PhotoshootMediaInfo firstImage = photoshoot.getImageInfoList().get(0);
        
        String day = StringUtils.capitalize(DateTextUtils.formatDayName(firstImage.getDateTaken()));
        String time = StringUtils.capitalize(DateTextUtils.getTimeOfDayGreeting(context, firstImage.getDateTaken()));

        String name = day + " " + time;

        String city = ReverseGeocoder.getInstance().getLocationName(context, firstImage.getLatitude(), firstImage.getLongitude());
        if (city != null) {
            name += ", " + StringUtils.capitalize(city);
        }

        return name;
    }
}
