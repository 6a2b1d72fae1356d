/*
 * Photo editor tool that finds faces in the current image and either swaps faces among themselves
 * (two or more faces) or puts a user-picked face onto the single face. resetUndoState starts
 * detection. FaceLoadTask turns fresh detections, or cached relative face data, into absolute face
 * data, extracts one normalized face bitmap per face, and chooses the mode. In swap mode, the
 * permutation methods give each face a target index and SwapPreviewTask builds a preview from
 * them. In single mode, a palette lists a clear entry, a camera entry, then picked faces, and
 * SingleFacePreviewTask swaps the selected face onto the first face. Each background result lands
 * in previewBitmap, which onDraw2 draws over the image with a fading ring effect and onHostReady
 * paints into the image bitmap.
 */
package com.ixneren.facechanger2.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.gson.JsonParseException;
import com.ixneren.common.PerfTimer;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.bitmapio.MemoryBitmapCache;
import com.ixneren.common.android.image.Point;
import com.ixneren.common.android.media.model.ImageAreaOfInterest;
import com.ixneren.common.android.undo.UndoState;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.face.manipulation.facedetection.FaceDetectionEngine;
import com.ixneren.face.manipulation.facedetection.FaceDetectionException;
import com.ixneren.face.manipulation.facedetection.FaceDetectionManager;
import com.ixneren.face.manipulation.facedetection.FaceInfoCache;
import com.ixneren.face.manipulation.facedetection.FaceInformation;
import com.ixneren.face.manipulation.facedetection.MultipleFaceInformation;
import com.ixneren.face.manipulation.facedetection.RelativeFaceInformation;
import com.ixneren.facedetection.FaceDatabase;
import com.ixneren.facechanger2.FaceDetectionSettings;
import com.ixneren.facechanger2.NoFaceDialogHelper;
import com.ixneren.facechanger2.R;
import com.ixneren.photopicker.PhotoPickerActivity;
import com.ixneren.photosuite.editor.PhotoPickerFactory;
import com.ixneren.photosuite.editor.plugins.PhotoTool;
import app.imagecrop.ImageRegionLoader;
import app.face.reshape.FaceReshaper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FaceSwapPlugin extends PhotoTool {
    static final String TAG = "o";
    /**
     * Scratch matrix that computeImageMatrix refills on every draw, so no allocation happens per
     * frame.
     */
    private Matrix matrix = new Matrix();
    private Paint bitmapPaint;
    private Bitmap previewBitmap;
    private AutoReshapeScanAnimation scanAnimation;
    private View scanView;
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set once FaceLoadTask finishes successfully; the shown code only writes it.
     */
    private boolean hasFaces;
    /**
     * One entry per kept face, in the same order as faces.getFaceInformationList(), so entry i
     * always describes face i.
     */
    private List<FaceState> faceStates = new ArrayList<>();
    private int[] swapOrder; // face indices before the last permutation was applied
    /**
     * Faces picked through the photo picker; palette position p shows entry p - 2, because
     * positions 0 and 1 are fixed clear and camera items.
     */
    List<FaceDatabase.FaceImage> detectedFaces;
    /**
     * Palette position of the current choice: 0 means no replacement, 1 is the camera entry, and 2
     * or more picks detectedFaces at selectedIndex - 2.
     */
    int selectedIndex;
    /**
     * Reused two-float buffer for mapping a face centre from image to screen coordinates inside
     * onDraw2.
     */
    private float[] tmpPoint = new float[2];
    /**
     * Time of the last preview change in milliseconds; 0 means the ring effect in onDraw2 is idle.
     */
    private long lastChangeTime;
    private MultipleFaceInformation faces;
    private Mode mode;
    /**
     * Position inside permutations of the assignment currently applied; it wraps at faces^faces.
     */
    private int permutationIndex = 0;
    /**
     * Shuffled list of assignment numbers from 0 to n^n - 1 with 0 pinned first; each number is
     * split into base-n digits by toDigits.
     */
    private List<Integer> permutations;
    private SingleFacePreviewTask previewTask;
    private SwapPreviewTask swapTask;
    RecyclerView palette;
    /**
     * Cache of palette thumbnails, keyed by image path plus the hash of the face area.
     */
    private MemoryBitmapCache bitmapCache = MemoryBitmapCache.create(.1f);
    /**
     * Last holder bound to each palette position, so the selection highlight can be refreshed
     * without rebinding.
     */
    private Map<Integer, FaceViewHolder> viewHolders = new HashMap<>();
    private View rootView;
    /**
     * Path of the image chosen in the photo picker; set in onActivityResult before a face is
     * detected in it.
     */
    String imagePath;

    /**
     * SINGLE_IMAGE is chosen when fewer than two faces are kept, SWAP when two or more are kept.
     */
    private enum Mode {
        SINGLE_IMAGE, SWAP
    }

    /**
     * Slides the palette in from the right edge of the screen while shrinking its width from 1.5x
     * to normal over 1200 ms; the listener acts when the animation ends.
     */
    final void animateEntrance() {
        int screenWidth = getScreenWidth();
        TranslateAnimation translateAnimation = new TranslateAnimation(screenWidth, 0, 0, 0);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 1.0f, 1f, 1.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(1200);
        animationSet.setAnimationListener(new ShowOnAnimationEndListener(this));
        palette.startAnimation(animationSet);
    }

    private void initPaints() {
        // Does nothing until the picker has supplied a path; otherwise it shows progress and
        // detects faces in that file on the thread pool.
        if (imagePath == null) {
            return;
        } else {
            getHost().showProgress();
            new DetectFacesFromFileTask(this).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Used when fewer than two faces are found, so the single-face flow can start its own
     * detection task.
     */
    private void startSingleFaceTask() {
        getHost().showProgress();
        new FaceDetectionTask(this).execute();
    }

    /**
     * Builds the pool of assignments for n faces: n^n numbers, where 0 leaves every face in place.
     * With 2 faces, max is 4, so 1..3 are shuffled and 0 is inserted in front, giving for example
     * [0, 3, 1, 2].
     */
    private void shuffleOrder() {
        // The capacity here is only a hint; the list grows to n^n entries.
        permutations = new ArrayList<>(faceStates.size());
        int max = (int) (Math.pow(faces.getNumberOfFaces(), faces.getNumberOfFaces()));
        for (int i = 0; i < max - 1; i++) {
            permutations.add(i + 1);
        }
        Collections.shuffle(permutations);
        permutations.add(0, 0);
    }

    /**
     * In single mode, only a real face choice (position 2 or more) counts as a change, since 0
     * clears and 1 only opens the picker. In swap mode, any face whose target differs from its own
     * position counts as a change.
     */
    private boolean hasOrderChanged() {
        if (mode == Mode.SINGLE_IMAGE) {
            if (selectedIndex == 0) {
                return false;
            } else {
                return selectedIndex != 1;
            }
        }
        for (int i = 0; i < faceStates.size(); i++) {
            if (faceStates.get(i).index != i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks only the holder whose position equals selectedIndex as selected. Holders that are not
     * bound yet are skipped until onBindViewHolder records them.
     */
    final void refreshPaletteSelection() {
        for (FaceViewHolder viewHolder : viewHolders.values()) {
            if (viewHolder != null) {
                viewHolder.imageView.setSelected(viewHolder.position == selectedIndex);
            }
        }
    }

    /**
     * Launches the photo picker to choose a face to swap with.
     */
    private void openFacePicker() {
        // The picker opens on its faces tab with face detection on and a custom stock tab. Its
        // result comes back through onActivityResult.
        AppUtils.showToast(getContext(), R.string.pick_a_face_to_swap);
        PhotoPickerActivity.IntentBuilder builder = PhotoPickerFactory.createPhotoPicker(getContext(),
                getContext().getExternalCacheDir().getAbsolutePath());
        builder.setSingleImage();
        builder.setTitle(getString2(R.string.pp_title_swap_with));
        builder.setInitialTab(PhotoPickerActivity.IntentBuilder.TabType.FACES);

        // add a custom stock tab
        builder.setFaceDetectionEnabled(true);
        builder.setCustomTabId("stock_swap_faces");
        builder.setCustomTabName(getString2(R.string.stock_tab_name));
        builder.setCustomTabUrl(getString2(R.string.remote_url_base));
        getHost().startActivity(builder.getIntent());
    }

    /**
     * Palette positions map to actions: reselecting does nothing, 0 drops the preview and marks
     * the image unchanged, 1 opens the picker without changing the selection, and 2 or more start
     * a swap preview for that face.
     */
    final void onPaletteItemSelected(int position) {
        if (position == selectedIndex) {
            //reselect
            return;
        } else if (position == 0) {
            selectedIndex = 0;
            previewBitmap = null;
            setHasChanges(false);
            refreshPaletteSelection();
            invalidateHost();
            return;
        } else if (position == 1) {
            openFacePicker();
            return;
        }

        Logger.info(TAG, "Face Position: " + position);
        // selectedIndex is set before the task starts, because SingleFacePreviewTask reads it in
        // the background to find its face.
        selectedIndex = position;
        startSingleFacePreview();
        refreshPaletteSelection();
    }

    /**
     * Returns to assignment 0, whose digits are all zero, so every face targets itself again. The
     * previous targets are saved in swapOrder so onDraw2 can ring only the faces that moved.
     */
    final void resetPermutation() {
        if (!faceStates.isEmpty()) {
            permutationIndex = 0;
            int[] digits = toDigits(faceStates.size(), permutations.get(permutationIndex));
            for (int i = 0; i < faceStates.size(); i++) {
                FaceState faceState = faceStates.get(i);
                swapOrder[i] = faceState.index;
                faceState.index = (i + digits[i]) % faceStates.size();
            }
        }
    }

    /**
     * Steps to the next shuffled assignment and wraps after n^n steps. Each face i gets target (i
     * + digit i) mod n. With 2 faces and number 3, the digits are [1,1], so face 0 targets 1 and
     * face 1 targets 0. Number 2 gives digits [0,1], so both faces target 0.
     */
    final void advancePermutation() {
        if (!faceStates.isEmpty()) {
            permutationIndex++;
            // The wrap bound n^n equals permutations.size(), so the get below stays in range.
            permutationIndex %= (Math.pow(faceStates.size(), faceStates.size()));
            int[] digits = toDigits(faceStates.size(), permutations.get(permutationIndex));
            for (int i = 0; i < faceStates.size(); i++) {
                FaceState faceState = faceStates.get(i);
                swapOrder[i] = faceState.index;
                faceState.index = (i + digits[i]) % faceStates.size();

            }
        }
    }

    /**
     * Pairs a face's extracted bitmap with the index of the face it is composed onto in swap mode;
     * index starts equal to the face's own position.
     */
    static class FaceState {
        int index;
        FaceReshaper.FaceBitmap state;

        public FaceState(int index, FaceReshaper.FaceBitmap state) {
            this.index = index;
            this.state = state;
        }
    }

    /**
     * If the shared manager already has a detection job running for this document, a callback is
     * attached to it instead of detecting again. Otherwise, cached relative face data for the
     * document is used when present, and the load task detects from scratch when it is not.
     */
    private void detectFaces() {
        String documentId = getHost().getDocumentId();

        List<RelativeFaceInformation> cachedFaceInfos = null;
        FaceDetectionManager manager = FaceDetectionManager.getInstance();
        if (manager.isEngineReady() && manager.hasJob(documentId)) {
            manager.addCallback(documentId, new DocumentDetectFallbackCallback(this, manager, documentId));
        } else {
            try {
                cachedFaceInfos = FaceInfoCache.getInstance().load(documentId);
            } catch (IOException e) {
                Logger.error(TAG, "Error loading faceInformation from db: ", e);
            }
            if (cachedFaceInfos == null || cachedFaceInfos.isEmpty()) {
                Logger.info(TAG, "Starting feature task without and faceInformation");
                FaceLoadTask loadTask = new FaceLoadTask();
                loadTask.execute();
            } else {
                Logger.info(TAG, "Starting feature task with faceInformation from DB");
                FaceLoadTask loadTask = new FaceLoadTask();
                loadTask.execute(cachedFaceInfos);
            }
        }
    }


    /**
     * Puts the scan view into the secondary toolbar and starts its line animation after a 500 ms
     * delay; hideScanAnimation undoes all three steps.
     */
    private void showScanAnimation() {
        getHost().showProgressMessage(getString2(R.string.scanning));
        showSecondaryToolbar(scanView, -1, 0, AnimationMode.DONT_ANIMATE);
        scanAnimation.startAfterDelay(500);
    }

    private void hideScanAnimation() {
        scanAnimation.clearAnimation();
        hideSecondaryToolbar(AnimationMode.DONT_ANIMATE);
        getHost().hideProgress();
    }

    /**
     * Cancels any preview that is still running, so a slower earlier task cannot overwrite a newer
     * choice. A new AsyncTask instance is needed because each one can run only once.
     */
    final void startSingleFacePreview() {
        if (previewTask != null) {
            previewTask.cancel(true);
        }
        previewTask = new SingleFacePreviewTask();
        previewTask.execute();
    }

    /**
     * Same cancel-then-restart pattern as the single-face preview, for the swap composition.
     */
    final void startSwapPreview() {
        if (swapTask != null) {
            swapTask.cancel(true);
        }
        swapTask = new SwapPreviewTask();
        swapTask.execute();
    }

    @Override
    public void onHostPause() {
        super.onHostPause();
        // Sets up the bitmap paint used by onDraw2 and onHostReady, and the grey stroke paint for
        // the rings drawn around changed faces.
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        circlePaint.setColor(Color.LTGRAY);
        circlePaint.setStyle(Paint.Style.STROKE);
    }

    FaceDetectionEngine faceDetector;

    @Override
    public void stopIfRunning() {
        // Releases the detection engine obtained in resetUndoState and drops the preview before
        // the base class stops the tool.
        faceDetector.destroy();
        previewBitmap = null;
        super.stopIfRunning();
    }

    /**
     * Entry setup for the tool. It hides the swap menu, starts the preview as a mutable copy of
     * the image, shows the scan effect, and hides the palette. faceDetector must be assigned
     * before detectFaces, because the load task it starts reads that field in the background.
     */
    @Override
    protected void resetUndoState() {
        super.resetUndoState();
        selectedIndex = 0;
        rootView.findViewById(R.id.menu_multiple_faces).setVisibility(View.GONE);
        setTouchMode(TouchMode.SINGLE_FINGER);
        lastChangeTime = 0;
        // The copy keeps the preview separate from the image bitmap, which onHostReady later draws
        // into.
        previewBitmap = getImageBitmap().copy(getImageBitmap().getConfig(), true);
        setToolbarColor(getContext().getResources().getColor(android.R.color.transparent));
        showScanAnimation();
        palette.setVisibility(View.GONE);
        faceDetector = FaceDetectionManager.getEngine();
        detectFaces();
        permutationIndex = 0;
    }

    @Override
    protected void clearUndo() {
        super.clearUndo();
        // Also stops the scan effect and hides progress in case detection is still showing it.
        hideScanAnimation();
    }

    /**
     * Inflates the tool UI and the separate scan view, wires the shuffle and reset buttons, and
     * sets up the palette as a horizontal list.
     */
    @Override
    public View createToolbarView() {
        rootView = getLayoutInflater().inflate(R.layout.plugin_face_swap, null);
        scanView = getLayoutInflater().inflate(R.layout.plugin_auto_reshape_secondary_scan, null);
        scanAnimation = (AutoReshapeScanAnimation) scanView.findViewById(R.id.scan_line);
        ImageView shuffleButton = (ImageView) rootView.findViewById(R.id.shuffle);
        shuffleButton.setOnClickListener(new ApplyClickListener(this));
        ImageView resetButton = (ImageView) rootView.findViewById(R.id.reset);
        resetButton.setOnClickListener(new ResetClickListener(this));
        palette = (RecyclerView) rootView.findViewById(R.id.palette_faces);
        palette.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        return rootView;
    }

    @Override
    public UndoState createUndoState() {
        return getHost().getUndoManager().createImageState(getImageBitmap(), getHost().getFrameId());
    }

    /**
     * Draws the preview over the image, then draws a short pulse of two rings around each changed
     * face. The pulse lasts 500 ms after lastChangeTime and redraws itself until then.
     */
    @Override
    public void onDraw2(Canvas canvas) {
        if (previewBitmap != null) {
            computeImageMatrix(matrix);
            canvas.drawBitmap(previewBitmap, matrix, bitmapPaint);
        }
        long animationTime = System.currentTimeMillis();
        int elapsed = (int) (animationTime - lastChangeTime);
        boolean doAnimation = lastChangeTime > 0;
        int alpha = 255;
        // Alpha rises with elapsed time mapped onto 0..255 and folds back down after 150. For
        // example, 400 ms maps to 204, which becomes 150 - 54 = 96, so the rings fade in and then
        // out.
        if (lastChangeTime > 0) {
            if (elapsed >= 500) {
                lastChangeTime = 0;
                doAnimation = false;
            } else {
                alpha = (int) Interpolation.remap(0, 500, elapsed, 0, 255);
                if (alpha > 150) {
                    alpha = 150 - (alpha - 150);
                }

                alpha = Interpolation.clampInt(alpha, 0, 255);
                // Requests another frame while the pulse is running; after 500 ms lastChangeTime
                // is reset to 0 and the redraws stop.
                invalidateHost();
            }
        }

        if (doAnimation) {
            circlePaint.setAlpha(alpha);
            int numFaces = faces.getNumberOfFaces();
            Matrix imageOnScreenMapping = getHost().getImageOnScreenMapping();
            for (int i = 0; i < numFaces; i++) {
                // In swap mode, faces whose target did not change in the last permutation step get
                // no ring.
                if (mode == Mode.SWAP && faceStates.get(i).index == swapOrder[i]) {
                    continue;
                }
                FaceInformation faceInformation = faces.getFaceInformationList().get(i);
                Point[] landmarks = faceInformation.getLandmarks().getLandmarks();
                // The ring is centred halfway between landmarks 0 and 1, with a radius equal to
                // their horizontal distance. It is scaled to screen space and enlarged 1.5x.
                float radius = Math.abs(landmarks[1].x - landmarks[0].x);
                int screenRadius = (int) (imageOnScreenMapping.mapRadius(radius) * 1.5f);
                tmpPoint[0] = Math.abs(landmarks[0].x + (landmarks[1].x - landmarks[0].x) / 2);
                tmpPoint[1] = Math.abs(landmarks[0].y + (landmarks[1].y - landmarks[0].y) / 2);
                imageOnScreenMapping.mapPoints(tmpPoint);
                circlePaint.setStrokeWidth(screenRadius / 5);

                // The outer ring grows from 0 to the full screen radius over 500 ms, and an inner
                // ring at half that radius is drawn with it.
                int rad = (int) Interpolation.remap(0, 500, elapsed, 0, screenRadius);
                canvas.drawCircle(tmpPoint[0], tmpPoint[1], rad, circlePaint);
                canvas.drawCircle(tmpPoint[0], tmpPoint[1], rad / 2, circlePaint);
            }
        }
    }

    // digits of number written in the given base, least significant digit first
    static int[] toDigits(int base, int number) {
        // The array has one slot per digit position, so for base n it holds n digits with zeros in
        // the unused high slots. For example, toDigits(3, 5) gives "12", which reversed is "21",
        // so the result is [2,1,0].
        int[] r = new int[base];
        String s = Long.toString(number, base);
        String revStr = new StringBuilder(s).reverse().toString();
        for (int i = 0; i < revStr.length(); i++) {
            r[i] = revStr.charAt(i) - '0';
        }
        return r;
    }

    @Override
    public void onHostReady() {
        // Commits the preview by painting it over the image bitmap at the origin; with no preview
        // the image is left unchanged.
        if (previewBitmap != null) {
            Bitmap d = getImageBitmap();
            Canvas canvas = new Canvas(d);
            canvas.drawBitmap(previewBitmap, 0, 0, bitmapPaint);
        }
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // Only a picker result with exactly one image is used. Its path is stored and face
        // detection on that file is started.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("images");
            if (images.size() == 1) {
                imagePath = images.get(0);
                initPaints();
            }
        }
    }

    /**
     * This task goes over all the detected faces, and computes a new image based on them.
     * It is then fed to the UI to preview.
     */
    private class SwapPreviewTask extends
            AsyncTask<Void, Void, Bitmap> {

        /**
         * Captured on the UI thread in onPreExecute, so the background work does not call
         * getContext.
         */
        private Context context;

        /**
         * Builds parallel lists indexed by face: the extracted face bitmap, its target face index,
         * a composite value of -1, and the face geometry. FaceReshaper then composes all the swaps
         * onto the current image. A parse failure is logged and yields null, which onPostExecute
         * reports as a no-face dialog.
         */
        @Override
        protected Bitmap doInBackground(Void... params) {

            // Checked again after the lists are built, since the host can go away while the task
            // is queued.
            if (isCancelled() || !isRunning()) {
                return null;
            }

            final int numFaces = faces.getNumberOfFaces();
            List<FaceReshaper.FaceBitmap> states = new ArrayList<FaceReshaper.FaceBitmap>(numFaces);
            List<Integer> targets = new ArrayList<Integer>(numFaces);
            List<Integer> targetCompositeModes = new ArrayList<Integer>(numFaces);
            List<Integer> compositeRests = new ArrayList<Integer>(numFaces);
            MultipleFaceInformation translatedFaces = new MultipleFaceInformation();
            for (int i = 0; i < numFaces; i++) {
                FaceState s = faceStates.get(i);
                targets.add(s.index);
                compositeRests.add(-1);
                states.add(s.state);
                translatedFaces.add(faces.getFaceInformationList().get(i));
            }

            if (isCancelled() || getHost() == null) {
                return null;
            }

            final Bitmap image = getImageBitmap();
            Bitmap result = null;
            try {
                result = FaceReshaper.reshapeFacesWithMasks(context, states,
                        translatedFaces, image, targets, compositeRests,
                        targetCompositeModes, null);
            } catch (JsonParseException e) {
                Logger.error(TAG, "error : ", e);
            }

            return result;
        }

        @Override
        protected void onCancelled() {
            if (getHost() == null) {
                return;
            }
            getHost().hideProgress();
        }

        @Override
        protected void onPreExecute() {
            context = getContext();
            getHost().showProgress();
            // Starts the ring pulse as soon as a new swap begins, not when it finishes.
            lastChangeTime = System.currentTimeMillis();
            if (!isRunning()) {
                cancel(true);
            }
            if (bitmapStore != null) {
                // Asks the bitmap store to make room for two images' worth of bytes, for the
                // result plus working copies.
                bitmapStore.ensureMemory(BitmapHelper.getByteCount(getImageBitmap()) * 2);
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Results that arrive after the tool stopped are dropped, and progress stays as the
            // stop left it.
            if (!isRunning() || getHost() == null) {
                return;
            }

            getHost().hideProgress();
            if (bitmap != null) {
                previewBitmap = bitmap;
                setHasChanges(hasOrderChanged());
                invalidateHost();
            } else {
                NoFaceDialogHelper.showNoFaceDialog(getContext(), getHost());
            }
        }
    }

    /**
     * This task is responsible for finding the key features of each face, creating
     * the bitmap of each face, and adding them to the appropriate local 'cache'
     */
    class FaceLoadTask extends
            AsyncTask<List<RelativeFaceInformation>, Void, Boolean> {
        /**
         * Captured in onPreExecute on the UI thread, then used by drawFaceMask in the background.
         */
        private Context context;

        /**
         * Returns null when the host is gone, which onPostExecute ignores, false on a security or
         * detection error, and true otherwise, even when no face is kept. With no argument or a
         * null list the engine detects faces; otherwise cached relative coordinates are scaled to
         * the image size.
         */
        @Override
        protected Boolean doInBackground(List<RelativeFaceInformation>... faceInfos) {
            try {
                PerfTimer t = PerfTimer.start("loadTask");
                if (getHost() == null) {
                    return null;
                }
                final Bitmap image = getImageBitmap();

                if (faceInfos.length == 0 || faceInfos[0] == null) {
                    t.split("detectFace");
                    Logger.info(TAG, "Not provided with pre-detected faceInformation, detecting now...");

                    faces = faceDetector.detectFaces(image, FaceDetectionSettings.get());
                } else {
                    List<RelativeFaceInformation> info = faceInfos[0];
                    faces = new MultipleFaceInformation();
                    for (RelativeFaceInformation faceInformation : info) {
                        FaceInformation absoluteFaceInformation = RelativeFaceInformation.toAbsoluteFaceInformation(faceInformation, getImageBitmapWidth(), getImageBitmapHeight());
                        faces.add(absoluteFaceInformation);
                    }
                }
                sortAndFilterFaces();

                t.split("initFaceStates");
                // faceStates is rebuilt from scratch so its order matches the filtered and sorted
                // faces, with each state starting at its own index.
                faceStates.clear();
                if (faces.getNumberOfFaces() > 0) {
                    for (int i = 0; i < faces.getNumberOfFaces(); i++) {
                        FaceReshaper.FaceBitmap st =
                                FaceReshaper.extractNormalizedFace(image,
                                        faces.getFaceInformationList().get(i),
                                        faceDetector);
                        // The mask is drawn into each face bitmap here, before any preview task
                        // uses the bitmap.
                        FaceReshaper.drawFaceMask(context, st);
                        faceStates.add(new FaceState(i, st));
                    }
                }
                t.stop();
                Logger.info(TAG, "took: " + t.toString());
                return true;
            } catch (SecurityException | FaceDetectionException e) {
                Logger.error(TAG, "error: ", e);
                return false;
            }

        }

        @Override
        protected void onPreExecute() {
            context = getContext();
        }

        /**
         * The scan effect is hidden only for a real result. With two or more faces, swap mode
         * starts with the identity order and a fresh shuffle; otherwise single mode starts its own
         * face task. The matching menu is then shown.
         */
        @Override
        protected void onPostExecute(Boolean res) {
            if (!isRunning() || getHost() == null) {
                return;
            }
            if(res == null) {
                return;
            }
            hideScanAnimation();
            if (!res) {
                NoFaceDialogHelper.showNoFaceDialog(getContext(), getHost());
            } else {
                hasFaces = true;

                if (faces.getNumberOfFaces() < 2) {
                    mode = Mode.SINGLE_IMAGE;
                    startSingleFaceTask();
                } else {
                    mode = Mode.SWAP;
                    // swapOrder starts as the identity, so before the first permutation step no
                    // face counts as moved.
                    swapOrder = new int[faces.getNumberOfFaces()];
                    for (int i = 0; i < swapOrder.length; i++) {
                        swapOrder[i] = i;
                    }
                    shuffleOrder();
                }
                View swapMenu = rootView.findViewById(R.id.menu_multiple_faces);
                View singleMenu = rootView.findViewById(R.id.menu_single_faces);
                if (mode == Mode.SWAP) {
                    singleMenu.setVisibility(View.GONE);
                    swapMenu.setVisibility(View.VISIBLE);
                } else {
                    singleMenu.setVisibility(View.VISIBLE);
                    swapMenu.setVisibility(View.GONE);
                }
                invalidateHost();
            }
        }

        /**
         * Sorts by face size and always keeps the first face. Every later face whose eye distance
         * is under 2% of the image's longer side is removed. On a 4000x3000 image, for example,
         * faces with eyes closer than 80 px are dropped.
         */
        private void sortAndFilterFaces() {
            if (getHost() != null) {
                faces.sortByFaceSize();

                Iterator<FaceInformation> faceIterator = faces.getFaceInformationList()
                        .iterator();
                if (faceIterator.hasNext()) {
                    faceIterator.next();
                }
                while (faceIterator.hasNext()) {
                    FaceInformation info = faceIterator.next();
                    if (info.getProportions().getDistanceBetweenEyes() < Math
                            .max(getImageBitmapHeight(), getImageBitmapWidth())
                            * 0.02f) {
                        faceIterator.remove();
                    }
                }
            }
        }
    }

    /**
     * This task is launched every time the user selects a face from the palette.
     * It previews that face swapped onto the current photo.
     */
    private class SingleFacePreviewTask extends
            AsyncTask<Void, Void, Bitmap> {

        private Context context;

        /**
         * Takes the picked face at selectedIndex - 2, detects it in its source file, and swaps it
         * onto the first face of the photo using the first face state. An out-of-range index is
         * logged and reported, then yields null, which shows an error toast.
         */
        @Override
        protected Bitmap doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }
            if (!detectedFaces.isEmpty()) {
                int i = selectedIndex - 2;
                if (i < 0 || i >= detectedFaces.size()) {
                    String s = "Invalid face index " + i + " Face list size is " + detectedFaces.size();
                    Logger.warn(TAG, s);
                    LogRegistry.getLogger().logException(new IllegalStateException(s));
                    return null;
                }

                String state = detectedFaces.get(i).getPath();
                // Index 0 is the first face after sortAndFilterFaces, so the swap always targets
                // that face.
                FaceState src = faceStates.get(0);
                FaceInformation dstface = faces.getFaceInformationList().get(0);
                if (isCancelled() || getHost() == null) {
                    return null;
                }

                Bitmap image = getImageBitmap();

                Bitmap result = null;
                try {
                    FaceReshaper.FaceBitmap dst = FaceReshaper.detectFaceFromFile(state, detectedFaces.get(i), faceDetector, context);

                    result = FaceReshaper.swapFace(src.state, dstface, image,
                            dst);
                } catch (JsonParseException | IOException e) {
                    Logger.error(TAG, "error : ", e);
                }

                return result;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            if (getHost() == null) {
                return;
            }
            getHost().hideProgress();
        }

        @Override
        protected void onPreExecute() {
            context = getContext();
            getHost().showProgress();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (!isRunning() || getHost() == null) {
                return;
            }

            getHost().hideProgress();
            // The ring pulse starts when the preview arrives, even if the swap failed.
            lastChangeTime = System.currentTimeMillis();
            if (bitmap != null) {
                previewBitmap = bitmap;
                setHasChanges(hasOrderChanged());
                invalidateHost();
            } else {
                AppUtils.showToast(getContext(), R.string.error_detecting_face);
            }
        }
    }

    /**
     * The View Holder is used by the Recycler view to update images when
     * they are recycled
     */
    class FaceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Adapter position recorded at bind time; the click listener reads it to tell the plugin
         * which item was tapped.
         */
        int position;
        private ImageView imageView;

        public FaceViewHolder(View view) {
            super(view);
            // The listener holds this holder rather than a position, so it always uses the
            // position from the latest bind.
            view.setOnClickListener(new FaceItemClickListener(this, FaceSwapPlugin.this));
            imageView = (ImageView) view.findViewById(R.id.item_image);
        }

    }

    /**
     * Recycler view adapter for our faces
     */
    class FacePaletteAdapter extends RecyclerView.Adapter<FaceViewHolder> {

        /**
         * Positions 0 and 1 show fixed clear and camera icons, and later positions show a crop of
         * the picked face. A cached crop is used first; otherwise the region is decoded now and
         * cached. If the region decoder cannot be created, a background region load is started for
         * this view.
         */
        @Override
        public void onBindViewHolder(FaceViewHolder holder, int position) {
            if (position == 0) {
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getContext()
                        .getResources(), R.drawable.ic_close));
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            } else if (position == 1) {
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getContext()
                        .getResources(), R.drawable.ic_camera));
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            } else {
                int index = position - 2;
                final String path = detectedFaces.get(index).getPath();
                final ImageAreaOfInterest areaOfInterest = detectedFaces.get(index).getArea();
                Bitmap bitmap = bitmapCache.get(path + areaOfInterest.hashCode());
                if (bitmap == null) {
                    BitmapRegionDecoder decoder = null;
                    try {
                        decoder = BitmapRegionDecoder.newInstance(path, true);
                    } catch (IOException e) {
                        new ImageRegionLoader.RegionLoadTask(
                                bitmapCache,
                                holder.imageView,
                                path,
                                areaOfInterest,
                                getContext().getResources().getDimension(R.dimen.plugin_face_swap_face_size)
                        ).execute();
                    }
                    if (decoder != null) {
                        bitmap = ImageRegionLoader.decodeRegion(path,
                                areaOfInterest,
                                decoder,
                                getContext().getResources().getDimension(R.dimen.plugin_face_swap_face_size));
                        bitmapCache.put(path + areaOfInterest.hashCode(), bitmap);
                    }
                }
                holder.imageView.setImageBitmap(bitmap);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // The position and holder map are updated after the image is set, and then the
            // selection highlight is refreshed for every bound holder.
            holder.position = position;
            viewHolders.put(position, holder);
            refreshPaletteSelection();
        }

        @Override
        public int getItemCount() {
            // Two fixed entries come before the picked faces, which matches the position offset
            // used throughout.
            return detectedFaces.size() + 2;
        }

        @Override
        public FaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.plugin_face_swap_face_item, parent, false);
            return new FaceViewHolder(v);
        }
    }
}
