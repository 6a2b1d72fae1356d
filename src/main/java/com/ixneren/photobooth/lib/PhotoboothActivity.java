/*
 * Runs a photo booth screen that pastes the user's saved face images onto the faces of a chosen
 * template picture. onCreate starts TemplateLoadTask, which fills templateList and templateItems,
 * and InitFacesTask. Both recyclers reserve position 0 for an action cell (camera for faces, photo
 * picker for templates), so a recycler position p maps to list index p - 1. selectTemplate and
 * onFaceSlotSelected edit the shared selection state (selectedTemplatePosition,
 * selectedFaceIndices, faceFlipFlags). Each change then starts a FaceSwapTask, which snapshots
 * that state, renders the swapped image off the main thread and shows it in mainImage. The FAB
 * opens the end screen, where exportImage writes the shown bitmap for saving or sharing.
 */
package com.ixneren.photobooth.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.ixneren.common.FileUtils;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.FloatingButton;
import com.ixneren.common.android.ImageSizeCache;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.NetworkUtils;
import com.ixneren.common.android.NotificationLaunch;
import com.ixneren.common.android.SaveButton;
import com.ixneren.common.android.StorageDirs;
import com.ixneren.common.android.TipHandlerRegistry;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.bitmapio.MemoryBitmapCache;
import com.ixneren.common.android.image.ImageDownloader;
import com.ixneren.common.android.media.model.ImageAreaOfInterest;
import com.ixneren.face.manipulation.facedetection.FaceDetectionEngine;
import com.ixneren.face.manipulation.facedetection.FaceDetectionManager;
import com.ixneren.face.manipulation.facedetection.FaceInformation;
import com.ixneren.face.manipulation.facedetection.FacePosition;
import com.ixneren.face.manipulation.facedetection.MultipleFaceInformation;
import com.ixneren.facedetection.FaceDatabase;
import com.ixneren.facedetection.FaceIndexer;
import com.ixneren.facedetection.FaceRectsDetector;
import com.ixneren.facedetection.FaceRectsDetectorHolder;
import com.ixneren.photopicker.PhotoPickerActivity;
import com.ixneren.photosuite.editor.BitmapLoader;
import com.ixneren.photosuite.editor.DocumentStorage;
import com.ixneren.photosuite.editor.EditorUtils;
import com.ixneren.photosuite.editor.PhotoPickerFactory;

import app.face.reshape.FaceReshaper;
import app.imagecrop.ImageRegionLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PhotoboothActivity extends Activity implements PhotoboothMainImageTopView.OnFaceSelectedListener {
    static final String TAG = PhotoboothActivity.class.getSimpleName();

    // Request Codes
    protected static final int REQUEST_CODE_CAMERA = 10;
    /**
     * Request codes matched in onActivityResult: 11 sends the single picked image to
     * loadPickedImage, which adds a template, and 12 sends it to loadExternalImage, which adds a
     * face.
     */
    protected static final int REQUEST_CODE_PICKER_PHOTOS = 11;
    protected static final int REQUEST_CODE_PICKER_EXTERNAL = 12;

    /**
     * Stored by launchCamera; when the camera returns RESULT_CANCELED, FINISH closes this activity
     * and BACK leaves it open.
     */
    protected enum ResultAction {BACK, FINISH }

    /**
     * onBackPressed reads this to return from the end screen to the main screen instead of leaving
     * the activity; resetToMainScreen sets it back to MAIN.
     */
    protected enum Screen {MAIN, END_SCREEN }

    TextView saveToGalleryLabel;
    FloatingButton fabHelper;

    View saveToGalleryLayout;
    SaveButton saveToGalleryButton;

    RecyclerView faceRecycler;
    RecyclerView templateRecycler;

    ImageView mainImage;
    PhotoboothMainImageTopView mainImageTopView;

    View photoboothLayout;
    ScrollView afterPhotoboothLayout;

    private View progressBar;

    /**
     * Faces shown in faceRecycler, where recycler position p is element p - 1 because position 0
     * is the camera cell; the wrapper makes each single call synchronized.
     */
    List<FaceDatabase.FaceImage> faceList = Collections.synchronizedList(new ArrayList<FaceDatabase.FaceImage>());
    /**
     * One entry per template, appended by TemplateLoadTask in the same order as
     * templateList.getTemplates(), so index i in both refers to the same template.
     */
    List<TemplateItem> templateItems = new ArrayList<>();

    private ImageView thumbnailImage;
    private ImageDownloader imageLoader;

    /**
     * Holds template thumbnails keyed by file path and face crops keyed by path plus the area's
     * hash code.
     */
    private MemoryBitmapCache bitmapCache = MemoryBitmapCache.create(0.1f);

    /**
     * Last bound holder for each adapter position, kept so refreshSelectionState can update the
     * selected state of visible cells without rebinding them.
     */
    private Map<Integer, FaceViewHolder> faceViewHolders = new HashMap<>();
    private Map<Integer, TemplateViewHolder> templateViewHolders = new HashMap<>();

    /**
     * One entry per face slot of the selected template, each a face recycler position (faceList
     * index + 1) or -1 meaning the template's own face is kept for that slot.
     */
    List<Integer> selectedFaceIndices = new ArrayList<>();
    /**
     * Template recycler position of the current template, -1 before any selection; the template
     * index is this value minus one.
     */
    int selectedTemplatePosition = -1;
    /**
     * Last template position whose FaceSwapTask produced a bitmap, used to fall back when a newer
     * template fails to render.
     */
    private int lastLoadedTemplatePosition = -1;

    /**
     * Index into selectedFaceIndices that the next face click replaces; set by onFaceSelected and
     * reset to 0 when a different template is chosen.
     */
    int selectedFaceSlot = 0;

    /**
     * Directory under the external cache where remote template images are downloaded, created in
     * onCreate.
     */
    private String templateCacheDir;
    /**
     * Target file handed to the camera app; cleared after every camera result so an old file is
     * not loaded again.
     */
    private File cameraImageFile;

    /**
     * Passed to AddTemplateTask through this field rather than as a task argument.
     */
    String pickedImagePath;
    /**
     * Passed to DetectFaceFromFileTask through this field, set by loadExternalImage before the
     * task starts.
     */
    String externalImagePath;

    /**
     * Null until TemplateLoadTask finishes, and stays null if no template list could be read.
     */
    PhotoboothTemplateList templateList;
    // Task that loads the template bitmap and replaces the faces in it.
    private FaceSwapTask templateBitmapTask;

    private ResultAction resultAction = ResultAction.BACK;
    /**
     * Keeps the real selection while selectTemplate shows the template's original faces; cleared
     * whenever a face is picked or another template is chosen.
     */
    private List<Integer> savedFaceIndices = new ArrayList<>();

    FaceDetectionEngine faceDetector;

    boolean isReady = false;
    /**
     * Controls whether face cells get a long-click listener and whether removeFace and
     * confirmFaceRemoval do anything; false unless changed elsewhere.
     */
    boolean faceRemovalEnabled = false;

    /**
     * Template positions from 1 up to this count are decoded from local files with EXIF rotation
     * and shown FIT_CENTER; higher positions come from the template list as downloads or resources
     * and are shown CENTER_CROP.
     */
    int resourceTemplateCount = 0;

    Screen currentScreen = Screen.MAIN;

    /**
     * Parallel to selectedFaceIndices: true mirrors the source face of that slot before swapping;
     * rebuilt all false by selectTemplate.
     */
    private List<Boolean> faceFlipFlags = new ArrayList<>();

    /**
     * launchCamera asks this for the capture intent before adding the output file and front-camera
     * extras.
     */
    protected CameraIntentProvider cameraIntentProvider = new ImageCaptureIntentProvider(this);

    /**
     * Routes results by request code. A camera result loads the captured file only when RESULT_OK
     * and the file exists; a picker result is used only when its "images" list has exactly one
     * path, so zero or several paths are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK && cameraImageFile != null) {
                    if (cameraImageFile.exists()) {
                        loadExternalImage(Uri.fromFile(cameraImageFile).getPath());
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (resultAction == ResultAction.FINISH) {
                        finish();
                    }
                }

                // Cleared for every camera outcome, including cancel and error, so the next
                // launchCamera always creates a fresh file.
                cameraImageFile = null;
                break;
            case REQUEST_CODE_PICKER_PHOTOS:
                if (resultCode == RESULT_OK && data != null) {
                    List<String> matrix = data.getStringArrayListExtra("images");
                    if (matrix.size() == 1) {
                        loadPickedImage(matrix.get(0));
                    }
                }
                break;
            case REQUEST_CODE_PICKER_EXTERNAL:
                if (resultCode == RESULT_OK && data != null) {
                    List<String> matrix = data.getStringArrayListExtra("images");
                    if (matrix.size() == 1) {
                        loadExternalImage(matrix.get(0));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * On the end screen Back animates back to the template editor instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        if (currentScreen == Screen.END_SCREEN) {
            resetToMainScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Wires both recyclers, the FAB and the share buttons, then starts the template list load and
     * InitFacesTask. The template adapter is set only later, in TemplateLoadTask.onPostExecute,
     * once templateItems is filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_photobooth);

        TipHandlerRegistry.get().attachActivity(this);

        faceRecycler = findViewById(ViewIds.palette_faces);
        faceRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        faceRecycler.setAdapter(new FaceAdapter());

        templateRecycler = findViewById(ViewIds.palette_templates);
        templateRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mainImage = findViewById(ViewIds.main_image);
        mainImageTopView = findViewById(ViewIds.main_image_top);
        mainImageTopView.setOnFaceSelectedListener(this);
        progressBar = findViewById(ViewIds.progress_bar);

        thumbnailImage = findViewById(ViewIds.photobooth_thumbnail);
        imageLoader = new ImageDownloader(this, "pb", 10);

        photoboothLayout = findViewById(ViewIds.photobooth);
        afterPhotoboothLayout = findViewById(ViewIds.after_photobooth);

        saveToGalleryLayout = findViewById(ViewIds.save_to_gallery_layout);
        saveToGalleryLabel = findViewById(ViewIds.save_to_gallery_label);
        saveToGalleryButton = findViewById(ViewIds.save_to_gallery_button);


        findViewById(ViewIds.back_to_photobooth).setOnClickListener(new RetryClickListener(this));

        setupShareButtons();

        Intent intent = getIntent();
        NotificationLaunch notificationLaunch = new NotificationLaunch(intent);
        notificationLaunch.trackLaunch("Photobooth");

        boolean scrollToEnd = false;
        // Restores the flag written by onSaveInstanceState so a recreated activity reopens the end
        // screen.
        if (savedInstanceState != null) {
            scrollToEnd = savedInstanceState.getBoolean("end");
        }

        findViewById(ViewIds.button_flip).setOnClickListener(new SecondaryClickListener(this));

        fabHelper = new FloatingButton(this, (FrameLayout) findViewById(ViewIds.fab_container));
        fabHelper.setIconRes(DrawableIds.ic_ok);
        fabHelper.placeRelativeTo(null, FloatingButton.HorizontalAlignment.INNER_RIGHT, -1000, FloatingButton.VerticalAlignment.INNER_TOP, (int) DensityUtils.dpToPx(this, 40));
        fabHelper.setClickListener(new TertiaryClickListener(this));

        // Template downloads go to a photobooth_templates folder in the external cache, created
        // here before any task uses it.
        String templatesDir = FileUtils.joinPath(getExternalCacheDir().getAbsolutePath(), "photobooth_templates");

        FileUtils.createDirectory(templatesDir, false);
        templateCacheDir = templatesDir;

        faceDetector = FaceDetectionManager.getEngine();

        // The template list and the faces task both start here and both call showProgress, so the
        // spinner stays up until one of them hides it.
        startTemplateListLoad();

        loadTemplates();

        if (scrollToEnd) {
            showAfterPhotoboothScreen();
        }
    }

    /**
     * Saves only whether the end screen is visible; the selection state is not kept and is rebuilt
     * after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("end", afterPhotoboothLayout.getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsFactory.getAnalytics().startSession(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsFactory.getAnalytics().endSession(this);
    }

    /**
     * Slides the face strip in from the right edge of the display over 900 ms while its width
     * shrinks from 1.5x to normal, with deceleration.
     */
    final void animateFaceListIn() {
        faceRecycler.setVisibility(View.VISIBLE);

        int width = getWindowManager().getDefaultDisplay().getWidth();
        TranslateAnimation anim1 = new TranslateAnimation(width, 0, 0, 0);
        ScaleAnimation anim2 = new ScaleAnimation(1.5f, 1f, 1f, 1f);

        AnimationSet ase = new AnimationSet(true);
        ase.setInterpolator(new DecelerateInterpolator());
        ase.addAnimation(anim1);
        ase.addAnimation(anim2);
        ase.setDuration(900);

        faceRecycler.startAnimation(ase);
    }

    final String getPhotoboothFacesDir() {
        return ExternalFaceImages.getPhotoboothFacesDir(this);
    }

    final Bitmap loadTemplateBitmap() throws IOException {
        return loadTemplateBitmap(selectedTemplatePosition);
    }

    /**
     * Maps a template position to its bitmap. Example with resourceTemplateCount = 2: position 3
     * gives index 2, and since 3 > 2 it downloads or reuses the cached file for a URL item, or
     * decodes the resource for a resource item; position 1 decodes the local file at a computed
     * sample size and scale 2, then applies EXIF rotation. Any out-of-range index is logged and
     * rethrown as IOException so callers handle one exception type.
     */
    final Bitmap loadTemplateBitmap(int templatePosition) throws IOException {
        Logger.info(TAG, "fetching template image");
        Bitmap bitmap;
        int templateIndex = templatePosition - 1;

        // Checks against templateItems, not templateList, so both lists must stay the same length
        // for the index to be valid in each.
        if (templateIndex >= templateItems.size() || templateIndex < 0) {
            String message = "Invalid template bitmap: " + templateIndex + " Number of templates: " + templateItems.size();
            RuntimeException e = new ArrayIndexOutOfBoundsException(message);
            LogRegistry.getLogger().logException(e);
            throw new IOException(e);
        }
        TemplateItem templateItem = templateItems.get(templateIndex);
        String imagePath = templateItem.imagePath;

        if (templatePosition > resourceTemplateCount) {
            if (imagePath != null) {
                String downloadPath = NetworkUtils.getCachedOrDownload(imagePath, templateCacheDir);
                bitmap = BitmapFactory.decodeFile(downloadPath);
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), templateItem.resourceId);
            }
        } else {
            int scale = 2;

            bitmap = BitmapHelper.loadImage(imagePath, BitmapLoader.computeSampleSize(getApplicationContext(), imagePath), scale);

            // The rotation in degrees is applied only when it is non-zero.
            int deg = ImageSizeCache.getExifRotation(imagePath);

            if (deg != 0) {
                bitmap = BitmapHelper.rotate(bitmap, deg);
            }
        }

        return bitmap;
    }

    final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the spinner before InitFacesTask starts; hiding it is left to later code.
     */
    private void loadTemplates() {
        showProgress();

        new InitFacesTask(this).execute();
    }

    final void startTemplateListLoad() {
        new TemplateLoadTask().execute();
    }

    /**
     * Marks the face cell chosen for the current slot and the current template cell as selected;
     * position 0 cells are skipped because they are the camera and add buttons.
     */
    final void refreshSelectionState() {
        for (FaceViewHolder fvh : faceViewHolders.values()) {
            // The slot bound check prevents an index error when selectedFaceSlot is beyond the
            // slot count of a newly chosen template.
            if (fvh != null && !selectedFaceIndices.isEmpty() && fvh.position != 0 && selectedFaceSlot < selectedFaceIndices.size()) {
                fvh.imageView.setSelected(fvh.position == selectedFaceIndices.get(selectedFaceSlot));
            }
        }
        for (TemplateViewHolder tvh : templateViewHolders.values()) {
            if (tvh != null && tvh.position != 0) {
                tvh.imageView.setSelected(tvh.position == selectedTemplatePosition);
            }
        }
    }

    final void toggleFaceFlip() {
        // Does nothing until selectTemplate has built faceFlipFlags, one entry per face slot.
        if (selectedFaceSlot >= faceFlipFlags.size()) {
            return;
        }
        faceFlipFlags.set(selectedFaceSlot, !faceFlipFlags.get(selectedFaceSlot));
        updateMainImage();
    }

    /**
     * Refuses to open the end screen when EditorUtils reports too little storage, since saving and
     * sharing there write image files.
     */
    final void onPhotoboothFabClicked() {
        AnalyticsFactory.getAnalytics().trackUserEvent("photoboothFabClicked");

        if (!EditorUtils.hasEnoughStorage()) {
            EditorUtils.showNoStorageError(this);
            return;
        }

        fabHelper.hide();
        showAfterPhotoboothScreen();
    }

    /**
     * Subclasses may supply additional templates here.
     */
    protected PhotoboothTemplateList getCustomTemplates() {
        // Called from TemplateLoadTask.doInBackground, so it runs off the main thread; null means
        // no extra templates and the remote list is used alone.
        return null;
    }

    /**
     * Empty by default.
     */
    protected void onCustomTemplatesLoaded() {
        // Hook for subclasses
    }

    private void startPhotoPicker() {
        startActivityForResult(createPhotoPickerIntent(), REQUEST_CODE_PICKER_PHOTOS);
    }

    /**
     * Looks up an installed app from a fixed list of sharing app package names; the direct-share
     * row is hidden when none is found, otherwise it shows that app's icon and label and launches
     * it on click.
     */
    private void setupShareButtons() {
        saveToGalleryLayout.setOnClickListener(new SaveClickListener(this));
        findViewById(ViewIds.fc2_invite_layout).setOnClickListener(new FaceChangerClickListener(this));

        View preferredShareAppLayout = findViewById(ViewIds.preferred_share_app_layout);
        String[] pkgNames = {"com.whatsapp", "com.tencent.mm", "com.facebook.katana"};
        ApplicationInfo applicationInfo = EditorUtils.findInstalledApp(this, pkgNames);
        if (applicationInfo == null) {
            preferredShareAppLayout.setVisibility(View.GONE);
        } else {
            PackageManager packageManager = getPackageManager();

            ImageView appIcon = preferredShareAppLayout.findViewById(ViewIds.app_icon_preferred_share_app);
            TextView appLabel = preferredShareAppLayout.findViewById(ViewIds.app_label_preferred_share_app);

            appIcon.setImageDrawable(applicationInfo.loadIcon(packageManager));
            appLabel.setText(applicationInfo.loadLabel(packageManager));

            preferredShareAppLayout.setOnClickListener(new AppLaunchClickListener(this, applicationInfo));
        }

        findViewById(ViewIds.general_share_layout).setOnClickListener(new ResetAppClickListener(this));
    }

    /**
     * Scrolls the end screen to its top, then slides it up from a distance equal to the editor's
     * height over 300 ms; EndScreenAnimationListener receives the animation events.
     */
    private void showAfterPhotoboothScreen() {
        afterPhotoboothLayout.setVisibility(View.VISIBLE);

        TranslateAnimation animation =
                new TranslateAnimation(
                        0, 0, photoboothLayout.getHeight(), 0); // From bottom to up
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new EndScreenAnimationListener(this));

        afterPhotoboothLayout.scrollTo(0, 0);
        afterPhotoboothLayout.startAnimation(animation);
    }

    final void showNoFaceDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(StringResources.error_detecting_face);
        dialog.setView(LayoutIds.dialog_no_face_detected);

        dialog.setPositiveButton(android.R.string.ok, new DismissAndRetryClickListener(this));
        dialog.show();
    }

    /**
     * Also hides the FAB, so no export can start while the main image is being rendered;
     * FaceSwapTask shows it again when it finishes or is cancelled.
     */
    final void showProgress() {
        fabHelper.hide();
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A null bitmap makes FaceSwapTask load the template bitmap itself from its snapshot of
     * selectedTemplatePosition.
     */
    final void updateMainImage() {
        startFaceSwap((Bitmap) null);
    }

    /**
     * Handles a tap on a face cell. Tapping the face already in the current slot does nothing;
     * position 0 opens the camera. Otherwise the slot takes the new face with its flip cleared,
     * and savedFaceIndices is dropped so a later re-tap of the template cannot restore the older
     * selection.
     */
    final void onFaceSlotSelected(int position) {
        if (selectedFaceIndices.isEmpty()) {
            return;
        }

        if (position == selectedFaceIndices.get(selectedFaceSlot)) {
            return;
        }

        if (position == 0) {
            AnalyticsFactory.getAnalytics().trackUserEvent("photoboothCameraClicked");
            AnalyticsFactory.getAnalytics().trackEvent("photoboothInteraction", new String[]{"camera"});

            launchCamera(ResultAction.BACK);
        } else {
            Logger.info(TAG, "Face Position: " + position);
            AnalyticsFactory.getAnalytics().trackUserEvent("photoboothFaceSelected");
            AnalyticsFactory.getAnalytics().trackEvent("photoboothInteraction", new String[]{"face"});

            selectedFaceIndices.set(selectedFaceSlot, position);
            faceFlipFlags.set(selectedFaceSlot, false);

            savedFaceIndices.clear();
            updateMainImage();
            refreshSelectionState();
        }
    }

    /**
     * Handles a tap on a template cell; position 0 opens the photo picker. Re-tapping the current
     * template toggles original faces: selection [3, 1] is saved and becomes [-1, -1], and a
     * second tap restores [3, 1]. A new template keeps existing picks, pads with face 1 or trims
     * to its slot count, and replaces -1 with 1: [3, -1] for a 3-slot template becomes [3, 1, 1].
     */
    final void selectTemplate(int position) {
        if (position == 0) {
            startPhotoPicker();
        } else {
            // The slot count is the number of face rects, which TemplateLoadTask derives from face
            // information when a template has none.
            int facesRequired = templateList.getTemplates()[position - 1].getFaceRects().size();
            if (position == selectedTemplatePosition) {
                if (savedFaceIndices.isEmpty()) {
                    savedFaceIndices.addAll(selectedFaceIndices);
                    selectedFaceIndices.clear();
                    for (int i = 0; i < facesRequired; i++) {
                        selectedFaceIndices.add(i, -1);
                    }
                } else {
                    selectedFaceIndices.clear();
                    selectedFaceIndices.addAll(savedFaceIndices);
                    savedFaceIndices.clear();
                }
            } else {
                savedFaceIndices.clear();

                selectedFaceSlot = 0;

                Logger.info(TAG, "Template position: " + position);
                selectedTemplatePosition = position;

                int currentSize = selectedFaceIndices.size();
                if (currentSize < facesRequired) {
                    for (int i = currentSize; i < facesRequired; i++) {
                        selectedFaceIndices.add(i, 1);
                    }
                } else {
                    while (selectedFaceIndices.size() > facesRequired) {
                        selectedFaceIndices.remove(facesRequired);
                    }
                }

                for (int i = 0; i < selectedFaceIndices.size(); i++) {
                    if (selectedFaceIndices.get(i) == -1) {
                        selectedFaceIndices.set(i, 1);
                    }
                }
            }

            // Flip flags are rebuilt for every template tap, so any mirroring is dropped even when
            // the same template is toggled.
            faceFlipFlags.clear();
            for (int i = 0; i < selectedFaceIndices.size(); i++) {
                faceFlipFlags.add(false);
            }

            mainImageTopView.setSelectedFaceIndex(1);
            refreshSelectionState();

            // The render itself is started by LoadBitmapTask, which runs after the selection state
            // above is complete.
            showProgress();
            new LoadBitmapTask(this).execute();
        }
    }

    /**
     * Makes the editor visible and slides the end screen down by the editor's height over 400 ms
     * with acceleration; HideAnimationListener receives its events.
     */
    private void showMainScreen() {
        photoboothLayout.setVisibility(View.VISIBLE);

        TranslateAnimation animation =
                new TranslateAnimation(
                        0, 0, 0, photoboothLayout.getHeight());
        animation.setDuration(400);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new HideAnimationListener(this));

        afterPhotoboothLayout.startAnimation(animation);
    }

    /**
     * Puts the save button back into its SAVE state and makes its row clickable again so the next
     * image can be saved.
     */
    protected void resetToMainScreen() {
        showMainScreen();
        saveToGalleryButton.setState(SaveButton.State.SAVE);
        saveToGalleryLabel.setText(getString(StringResources.save_to_gallery));
        saveToGalleryLayout.setClickable(true);

        fabHelper.show();

        currentScreen = Screen.MAIN;
    }

    /**
     * Builds a single-image picker that opens on a custom stock tab with face detection enabled
     * and writes into a new random temp directory.
     */
    protected Intent createPhotoPickerIntent() {
        PhotoPickerActivity.IntentBuilder intentBuilder = PhotoPickerFactory.createPhotoPicker(this, DocumentStorage.createRandomTempDir(getApplicationContext()));
        intentBuilder.setSingleImage();
        intentBuilder.setTitle(getString(StringResources.pp_title_choose_image));

        intentBuilder.setInitialTab(PhotoPickerActivity.IntentBuilder.TabType.CUSTOM);
        intentBuilder.setFaceDetectionEnabled(true);
        intentBuilder.setCustomTabId("stock_demo_faces");
        intentBuilder.setCustomTabName(getString(StringResources.stock_tab_name));
        intentBuilder.setCustomTabUrl(getString(StringResources.remote_url_base));

        return intentBuilder.getIntent();
    }

    /**
     * Returns true only when a confirmation dialog was shown; it returns false when removal is
     * disabled or the camera cell at position 0 was long-pressed.
     */
    final boolean confirmFaceRemoval(final int faceIndex) {
        final boolean result;
        final boolean confirmEnabled = faceRemovalEnabled;
        if (!confirmEnabled) {
            result = false;
        } else if (faceIndex == 0) {
            result = false;
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(StringResources.confirm_remove_face);
            dialog.setPositiveButton(android.R.string.ok, new ChoiceClickListener(this, faceIndex));
            dialog.setNegativeButton(android.R.string.cancel, new DismissClickListener(this));
            dialog.show();
            result = true;
        }
        return result;
    }

    /**
     * Exports to a fixed PNG name in the external cache, so each share overwrites the previous
     * file; the argument is passed on to ShareResultListener.
     */
    private void shareImage(final String chooserTitle) {
        final String sharePicPath = new File(getExternalCacheDir(), "photobooth_share.png").getAbsolutePath();
        exportImage(sharePicPath, new ShareResultListener(this, chooserTitle));
    }

    /**
     * Logs the share target (null for the system chooser) and shares the current image to it.
     */
    final void addLaunchAppLog(String packageName) {
        // String.valueOf turns a null package name into the text "null", so the analytics event
        // always gets a string.
        AnalyticsFactory.getAnalytics().trackEvent("photoboothShare", new String[]{String.valueOf(packageName)});
        shareImage(packageName);
    }

    /**
     * Starts the photo booth for a result.
     *
     * @param activity
     *            the calling activity
     * @param requestCode
     *            identifies this activity start
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhotoboothActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Removes a face cell. Example with selection [2, 4, -1] and position 2 removed: slot 0
     * becomes -1, slot 1 becomes 3 because later faces move down one place, and slot 2 is
     * unchanged. Then the face database entry is removed and saved, the list and adapter are
     * updated, and the image is re-rendered only if a slot lost its face.
     */
    final void removeFace(int position) {
        if (!faceRemovalEnabled) {
            return;
        }

        boolean faceListChanged = false;
        for (int i = 0; i < selectedFaceIndices.size(); i++) {
            int currentFace = selectedFaceIndices.get(i);
            if (currentFace == position) {
                selectedFaceIndices.set(i, -1);
                faceListChanged = true;
            } else if (currentFace > position) {
                selectedFaceIndices.set(i, selectedFaceIndices.get(i) - 1);
            }
        }

        // Read before the list removal below; position - 1 converts the recycler position to the
        // list index.
        FaceDatabase.FaceImage face = faceList.get(position - 1);

        FaceDatabase fdb = FaceDatabase.getInstance();
        String path = face.getPath();
        fdb.removeFaces(path);

        try {
            // A failed database save is only logged; the face is still removed from the list and
            // screen.
            fdb.save();
        } catch (IOException e1) {
            Logger.error(TAG, "Failed to save face db.", e1);
        }

        faceList.remove(position - 1);
        faceRecycler.getAdapter().notifyDataSetChanged();

        // Deletes the image file only when it lives in the photobooth faces directory, so photos elsewhere
        // are never removed.
        if (path.contains(getPhotoboothFacesDir())) {
            FileUtils.deleteFile(path);
        }

        if (faceListChanged) {
            updateMainImage();
        }
    }

    /**
     * Returns the image's file path, not the full URI, in the "image" extra and closes the
     * activity.
     */
    final void finishWithImageUri(Uri uri) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("image", uri.getPath());

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * The path travels to AddTemplateTask through pickedImagePath; the thread pool executor lets
     * the task run alongside tasks started with execute(), which share the default serial
     * executor.
     */
    private void loadPickedImage(String path) {
        pickedImagePath = path;
        showProgress();

        AddTemplateTask task = new AddTemplateTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    final void exportImage(final String path, final UriCallback callback) {
        exportImage(path, true, callback);
    }

    /**
     * Exports whatever bitmap mainImage is showing right now; with no image it only logs and
     * returns, so the callback is never called in that case.
     */
    final void exportImage(final String path, final boolean copyExif, final UriCallback callback) {
        if (mainImage == null || mainImage.getDrawable() == null) {
            Logger.warn(TAG, "Attempt to export when no main image available, probably pressed FAB too fast");
            return;
        }

        Bitmap currentBitmap = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();

        ExportImageTask task = new ExportImageTask(this, copyExif, path, currentBitmap, callback);
        task.execute();
    }

    /**
     * Called by the top view when a face rect is tapped; later face clicks replace that slot.
     */
    @Override
    public void onFaceSelected(int faceIndex) {
        selectedFaceSlot = faceIndex;
        refreshSelectionState();
    }

    /**
     * Stops with a toast when no app can handle the capture intent. Otherwise it creates a
     * timestamped JPEG path in the app's external files directory, passes it as EXTRA_OUTPUT
     * through StorageDirs, and starts the camera; onActivityResult reads the same file back.
     */
    protected void launchCamera(ResultAction action) {
        resultAction = action;
        Intent cameraIntent = cameraIntentProvider.createIntent();
        if (!AppUtils.canHandleIntent(this, cameraIntent)) {
            Toast.makeText(this, StringResources.camera_not_available, Toast.LENGTH_LONG).show();
            return;
        }

        // Locale.US keeps the date digits in ASCII whatever the device language, so the file name
        // stays stable.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd_HHmmss", Locale.US);
        String filename = getExternalFilesDir(null).getAbsolutePath() + "/camera_" + sdf.format(new Date()) + ".jpg";
        cameraImageFile = new File(filename);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, StorageDirs.getFileUri(PhotoboothActivity.this, cameraImageFile));

        // Undocumented hints asking for the front-facing camera
        cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
        cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        cameraIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);

        startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
    }

    /**
     * A null path is ignored; otherwise the path is stored for DetectFaceFromFileTask, which runs
     * on the thread pool executor.
     */
    private void loadExternalImage(final String externalImagePath) {
        if (externalImagePath == null) {
            return;
        }

        this.externalImagePath = externalImagePath;

        showProgress();
        DetectFaceFromFileTask task = new DetectFaceFromFileTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Copies the image into the face storage through ExternalFaceImages. Only when the copy
     * succeeds and the face-rect detector exists and is ready does it index the faces and save the
     * database, so otherwise the file is kept without database entries. IOException from saving
     * goes to the caller.
     */
    protected void saveExternalImage(Bitmap bitmap, String externalImagePath) throws IOException {
        Logger.info(TAG, "Saving external image of: " + externalImagePath);
        String saveTo = ExternalFaceImages.saveExternalFaceImage(this, externalImagePath);
        if (saveTo != null) {
            Logger.info(TAG, "Saved external image of: " + externalImagePath + " as: " + saveTo);
            FaceRectsDetector faceRectsDetector = FaceRectsDetectorHolder.getDetector(this);
            if (faceRectsDetector != null) {
                if (faceRectsDetector.isReady(FaceRectsDetector.DetectionMode.FACE_RECTS_ONLY)) {
                    FaceDatabase faceDb = FaceDatabase.getInstance();
                    boolean containsFace = FaceIndexer.detectAndStore(bitmap, saveTo, faceDb, faceRectsDetector);
                    Logger.info(TAG, "Found faces in: " + saveTo + "? " + containsFace);
                    faceDb.save();
                    Logger.info(TAG, "saved face database");
                }
            }

        }
    }

    /**
     * Cancels any running render so only the newest selection reaches the screen; the cancelled
     * task gets onCancelled instead of onPostExecute.
     */
    final void startFaceSwap(Bitmap templateBitmap) {
        if (templateBitmapTask != null) {
            templateBitmapTask.cancel(true);
        }
        templateBitmapTask = new FaceSwapTask(templateBitmap);
        templateBitmapTask.execute();
    }

    /**
     * Mirrors the area horizontally, assuming horizontal coordinates run from 0 to 1: left 0.2 and
     * right 0.5 become left 0.5 and right 0.8.
     */
    private ImageAreaOfInterest mirrorInterest(ImageAreaOfInterest interest) {
        return new ImageAreaOfInterest(1 - interest.getRight(), interest.getTop(), 1 - interest.getLeft(), interest.getBottom());
    }

    /**
     * Loads the remote template list and the subclass's custom templates in the background and
     * merges them; on the main thread it builds templateItems and the template adapter, or shows a
     * retry dialog when neither list exists.
     */
    class TemplateLoadTask extends AsyncTask<Void, Void, PhotoboothTemplateList> {
        final PhotoboothActivity activity = PhotoboothActivity.this;

        @Override
        protected PhotoboothTemplateList doInBackground(Void... params) {
            Thread.currentThread().setName("TemplateListLoadTask");

            PhotoboothTemplateList remote = PhotoboothTemplateLoader.loadTemplateList(PhotoboothActivity.this);
            PhotoboothTemplateList custom = getCustomTemplates();
            PhotoboothTemplateList list;
            if (remote == null) {
                list = custom;
            } else if (custom == null) {
                list = remote;
            } else {
                // When both lists exist, the custom templates are appended to the remote list
                // object itself, after the remote ones.
                list = remote;
                list.addAll(custom);
            }

            // Could not read templates
            if (list == null) {
                Logger.error(TAG, "Couldn't read custom image json");
            } else {
                // Templates with face information but no face rects get one rect per face, in list
                // order, so selectTemplate can count slots from the rects.
                for (PhotoboothTemplate t : list.getTemplates()) {
                    MultipleFaceInformation mfi = t.getMultipleFaceInformation();
                    if (mfi != null && (t.getFaceRects() == null || t.getFaceRects().isEmpty())) {
                        // Derive face rects from the face information
                        int index = 0;
                        for (FaceInformation fi : mfi.getFaceInformationList()) {
                            t.setFaceRect(index, getFaceRect(fi));
                            index++;
                        }
                    }
                }
            }

            return list;
        }

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected void onPostExecute(PhotoboothTemplateList photoboothTemplateList) {
            // Skips all UI work if the activity was destroyed during the load.
            if (AppUtils.isActivityDestroyed(PhotoboothActivity.this)) {
                return;
            }

            hideProgress();

            templateList = photoboothTemplateList;

            // Couldn't get a list of any kind
            if (photoboothTemplateList == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PhotoboothActivity.this);
                builder.setTitle(StringResources.error_no_internet_connection);
                builder.setMessage(StringResources.error_please_connect_and_retry);

                // The dialog cannot be cancelled, so the user must choose retry or exit.
                builder.setPositiveButton(StringResources.retry, new DialogOkClickListener(this));
                builder.setNegativeButton(StringResources.exit, new DialogFinishClickListener(this));
                builder.setCancelable(false);

                AlertDialog dialog = builder.create();
                dialog.show();
                return;
            }

            String baseUrl = PhotoboothTemplateLoader.buildRemoteUrl(PhotoboothActivity.this);

            // Populates the full template list with all appropriate data
            for (PhotoboothTemplate photoboothTemplate : photoboothTemplateList.getTemplates()) {
                final TemplateItem templateItem;
                String templatePath = photoboothTemplate.getFileName();
                if (templatePath != null) {
                    // A remote template's thumbnail is the same file with "_th" before the
                    // extension: "party.jpg" gives "party_th.jpg", both joined to the remote base
                    // URL.
                    String thumbnailPath = FileUtils.getNameWithoutExtension(templatePath) + "_th" + "." + FileUtils.getExtension(templatePath);
                    templateItem = new TemplateItem(
                            FileUtils.joinPath(baseUrl, templatePath),
                            FileUtils.joinPath(baseUrl, thumbnailPath));
                } else {
                    // Templates without a file name are resource-backed, and their item keeps
                    // imagePath null.
                    templateItem = new TemplateItem(photoboothTemplate.getImageResourceId(), photoboothTemplate.getThumbnailResourceId());
                }
                templateItems.add(templateItem);
            }

            RecyclerView.Adapter adapter = new TemplateAdapter();
            templateRecycler.setAdapter(adapter);

            // ShowTemplateRunnable runs one second after the adapter is set.
            new Handler().postDelayed(
                    new ShowTemplateRunnable(this), 1000);
        }
    }

    /**
     * Holds either a URL or path pair, or a resource id pair; a null imagePath marks the resource
     * form, which loadTemplateBitmap and the thumbnail binding check.
     */
    static class TemplateItem {
        String imagePath;
        String thumbnailPath;

        int resourceId;
        int thumbnailResourceId;

        public TemplateItem(String templatePath, String thumbnailPath) {
            this.imagePath = templatePath;
            this.thumbnailPath = thumbnailPath;
        }

        public TemplateItem(int resourceId, int resourceThumbnailId) {
            this.resourceId = resourceId;
            this.thumbnailResourceId = resourceThumbnailId;
        }
    }

    /**
     * Binds the add cell at position 0 and template thumbnails after it. Positions above
     * resourceTemplateCount load through ImageDownloader from a URL or resource; lower ones are
     * decoded locally and cached by path.
     */
    private class TemplateAdapter extends RecyclerView.Adapter<TemplateViewHolder> {
        @Override
        public TemplateViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            ViewGroup root = (ViewGroup) inflater.inflate(LayoutIds.activity_photobooth_template_item, viewGroup, false);

            return new TemplateViewHolder(root);
        }

        @Override
        public void onBindViewHolder(TemplateViewHolder holder, int position) {
            if (position == 0) {
                holder.imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), DrawableIds.ic_add_white_36dp));
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.imageView.setBackgroundResource(DrawableIds.photobooth_add_template_background);
            } else {
                holder.imageView.setBackgroundResource(DrawableIds.photobooth_template_background);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                TemplateItem thumbnailItem = templateItems.get(position - 1);
                String thumbnailPath = thumbnailItem.thumbnailPath;

                if (position > resourceTemplateCount) {
                    if (thumbnailPath == null) {
                        imageLoader.loadResource(thumbnailItem.thumbnailResourceId, holder.imageView);
                    } else {
                        imageLoader.load(thumbnailPath, holder.imageView);
                    }
                } else {
                    Bitmap bitmap = bitmapCache.get(thumbnailPath);
                    if (bitmap == null) {
                        // Chooses a sample size that brings the width near 256 px: width 1024
                        // gives 4, and width 100 rounds to 0 and is raised to 1.
                        int sampleSize = Math.max(1, Math.round(BitmapHelper.getImageDimensions(thumbnailPath).x / 256.0f));

                        bitmap = BitmapHelper.loadImage(thumbnailPath, sampleSize);
                        if (bitmap != null) {
                            int rotation = ImageSizeCache.getExifRotation(thumbnailPath);

                            if (rotation != 0) {
                                bitmap = BitmapHelper.rotate(bitmap, rotation);
                            }

                            bitmapCache.put(thumbnailPath, bitmap);
                        } else {
                            String logMessage = "Can't load image from: " + thumbnailPath;
                            Logger.warn(TAG, logMessage);
                            LogRegistry.getLogger().logMessage(logMessage);
                        }
                    }

                    if (bitmap != null) {
                        holder.imageView.setImageBitmap(bitmap);
                    }
                }
            }

            // Registers the holder under its position so refreshSelectionState can mark it.
            holder.position = position;
            templateViewHolders.put(position, holder);
            refreshSelectionState();
        }

        @Override
        public int getItemCount() {
            // One extra cell for the add-template button at position 0.
            return templateItems.size() + 1;
        }
    }

    /**
     * Renders the selected template with the chosen faces swapped in. The fields copy the
     * selection when the task is created on the main thread, so later taps do not change a render
     * already running.
     */
    private class FaceSwapTask extends AsyncTask<Void, Void, Bitmap> {
        private Bitmap bitmap;
        private final int templatePosition = selectedTemplatePosition;
        private final List<Integer> faceIndices = new ArrayList<>(selectedFaceIndices);
        private final List<Boolean> flipFlags = new ArrayList<>(faceFlipFlags);
        private final List<FaceDatabase.FaceImage> faces = new ArrayList<>(faceList);

        private FaceSwapTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // A task cancelled before it started returns at once without loading anything.
            if (isCancelled()) {
                return null;
            }

            // The template is the one that was selected when the task was created.
            int templateIndex = templatePosition - 1;
            int listSize = templateList.getTemplates().length;
            if (templateIndex < 0 || templateIndex >= listSize) { // safe check
                LogRegistry.getLogger().logException(new ArrayIndexOutOfBoundsException("Template List Index Out Of Bounds. Index: " + templateIndex + " Length:" + listSize));
                return null;
            }
            PhotoboothTemplate photoboothTemplate = templateList.getTemplates()[templateIndex];

            // A supplied bitmap is used as the template; otherwise it is loaded from the snapshot
            // position, and a null decode or IOException ends the render with null.
            if (bitmap == null) {
                try {
                    bitmap = loadTemplateBitmap(templatePosition);
                    if (bitmap == null) {
                        // null returned from getTemplateBitmap
                        LogRegistry.getLogger().logException(new IllegalStateException("getTemplateBitmap returned null"));
                        return null;
                    }
                } catch (IOException e) {
                    Logger.error(TAG, "error: ", e);
                    LogRegistry.getLogger().logException(e);
                    return null;
                }
            }

            return swapFaces(bitmap, photoboothTemplate);
        }

        /**
         * Restores the spinner and FAB that onPreExecute changed, since onPostExecute is not
         * called after cancel.
         */
        @Override
        protected void onCancelled() {
            hideProgress();
            fabHelper.show();
        }

        /**
         * Shows a successful render and remembers its template as the fallback. On null it shows a
         * toast and re-selects the last template that rendered, unless none has rendered yet or it
         * is the current one.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            if (AppUtils.isActivityDestroyed(PhotoboothActivity.this)) {
                return;
            }

            hideProgress();
            fabHelper.show();
            if (result != null) {
                lastLoadedTemplatePosition = selectedTemplatePosition;

                // Local file templates are shown whole with FIT_CENTER; list templates fill the
                // view with CENTER_CROP.
                if (selectedTemplatePosition <= resourceTemplateCount) {
                    mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                mainImage.setImageBitmap(result);
                // The top view gets the image's matrix so its face rects line up with the scaled
                // and cropped image.
                mainImageTopView.setImageMatrix(mainImage.getImageMatrix());
                mainImageTopView.setFaceRectList(templateList.getTemplates()[selectedTemplatePosition - 1].getFaceRects());

                BitmapDrawable drawable = (BitmapDrawable) mainImage.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                thumbnailImage.setImageBitmap(bitmap);
            } else {
                AppUtils.showToast(PhotoboothActivity.this, StringResources.failed_to_load_photo);

                // Fall back to the last template that loaded
                if (lastLoadedTemplatePosition != selectedTemplatePosition && lastLoadedTemplatePosition != -1) {
                    selectTemplate(lastLoadedTemplatePosition);
                }
            }
        }

        /**
         * Replaces each slot in turn. The template face is always extracted from the untouched
         * templateBitmap, but each swap draws onto the result of earlier swaps, so every replaced
         * face stays in the output. With no faces at all the template is returned unchanged.
         */
        private Bitmap swapFaces(Bitmap templateBitmap, PhotoboothTemplate photoboothTemplate) {
            MultipleFaceInformation faceInfoList = photoboothTemplate.getMultipleFaceInformation();
            if (faces.isEmpty()) {
                return templateBitmap;
            }

            Bitmap destinationBitmap = templateBitmap;

            // For each selected face, cast over the image to replace
            for (int replacedFaceIndex = 0; replacedFaceIndex < faceIndices.size(); replacedFaceIndex++) {
                int sourceFaceIndex = faceIndices.get(replacedFaceIndex);
                if (sourceFaceIndex == -1) {
                    continue;
                }
                // Converts the face recycler position to a faces list index: position 1 is index
                // 0.
                sourceFaceIndex = sourceFaceIndex - 1; //maps position to index

                // Find original face image & info
                Logger.info(TAG, "detecting face info on template image");
                // Slot i of the selection is matched to face information entry i of the template.
                FaceInformation originalFaceInfo = faceInfoList.getFaceInformationList().get(replacedFaceIndex);
                FaceReshaper.FaceBitmap faceBitmap =
                        FaceReshaper.extractNormalizedFace(templateBitmap, originalFaceInfo, faceDetector);
                FaceReshaper.drawFaceMask(PhotoboothActivity.this, faceBitmap);

                if (sourceFaceIndex < 0 || sourceFaceIndex >= faces.size()) {
                    // Invalid face position
                    LogRegistry.getLogger().logMessage("Attempt to set face with invalid index. faceIndex: " + sourceFaceIndex + ", faceList.size: "
                            + faces.size() + ", template: " + photoboothTemplate.getFileName() + ", replaced face index: " + replacedFaceIndex);
                    continue;
                }

                // Find the picture replacing the face and it's information (e.g. eyes, mouth...)
                String facePath = faces.get(sourceFaceIndex).getPath();
                FaceReshaper.FaceBitmap maskedNewFace;
                {
                    Logger.info(TAG, "fetching face image");
                    Logger.info(TAG, "detecting face info on face image");

                    Bitmap newFaceBitmap = BitmapFactory.decodeFile(facePath);
                    int deg = ImageSizeCache.getExifRotation(facePath);
                    if (deg != 0) {
                        newFaceBitmap = BitmapHelper.rotate(newFaceBitmap, deg);
                    }
                    // The face bitmap and its stored area are mirrored together so face detection
                    // searches the flipped region.
                    if (flipFlags.get(replacedFaceIndex)) {
                        newFaceBitmap = BitmapHelper.mirror(newFaceBitmap, true);
                    }

                    ImageAreaOfInterest faceImageArea = faces.get(sourceFaceIndex).getArea();
                    if (flipFlags.get(replacedFaceIndex)) {
                        faceImageArea = mirrorInterest(faceImageArea);
                    }

                    // A face file that cannot be decoded aborts the whole render with null, which
                    // leads to the failure toast and template fallback.
                    if (newFaceBitmap == null) {
                        LogRegistry.getLogger().logException(new IllegalStateException(TAG + ": faceBitmap is null"));
                        return null;
                    }

                    // When no face is found in the area, maskedNewFace stays null and this slot
                    // keeps the template's face.
                    FaceInformation newFaceInfo = faceDetector.detectFaceInArea(newFaceBitmap, faceImageArea);
                    if (newFaceInfo != null) {
                        FaceReshaper.FaceBitmap newFaceBM =
                                FaceReshaper.extractNormalizedFace(newFaceBitmap, newFaceInfo, faceDetector);
                        FaceReshaper.drawFaceMask(PhotoboothActivity.this, newFaceBM);
                        maskedNewFace = newFaceBM;
                    } else {
                        maskedNewFace = null;
                    }
                }

                // Do the cast over the image
                Logger.info(TAG, "Swaping faces");
                // A JsonParseException from the swap is logged and only this slot is skipped;
                // destinationBitmap keeps the earlier swaps.
                if (faceBitmap != null && originalFaceInfo != null && maskedNewFace != null) {
                    try {
                        destinationBitmap = FaceReshaper.swapFace(
                                faceBitmap,
                                originalFaceInfo,
                                destinationBitmap,
                                maskedNewFace);
                    } catch (JsonParseException e) {
                        Logger.error(TAG, "error : ", e);
                    }
                }
            }

            return destinationBitmap;
        }
    }

    /**
     * Holds one template cell; position is set on each bind and read by the click listener and
     * refreshSelectionState.
     */
    class TemplateViewHolder extends RecyclerView.ViewHolder {
        final PhotoboothActivity activity = PhotoboothActivity.this;
        private ImageView imageView;
        int position;

        public TemplateViewHolder(final View itemView) {
            super(itemView);

            itemView.setOnClickListener(new TemplateClickListener(this, PhotoboothActivity.this));
            imageView = itemView.findViewById(ViewIds.item_image);
        }
    }

    /**
     * Holds one face cell; the long-click listener is attached only if faceRemovalEnabled is
     * already true when the holder is created.
     */
    class FaceViewHolder extends RecyclerView.ViewHolder {
        final PhotoboothActivity activity = PhotoboothActivity.this;
        private ImageView imageView;
        int position;

        public FaceViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(new NestedHolderClickListener(this, PhotoboothActivity.this));

            if (faceRemovalEnabled) {
                itemView.setOnLongClickListener(new LongClickItemListener(this, PhotoboothActivity.this));
            }

            imageView = itemView.findViewById(ViewIds.item_image);
        }
    }

    /**
     * Binds the camera cell at position 0 and face crops after it. Each crop is decoded from the
     * face's area and cached by path plus area hash.
     */
    private class FaceAdapter extends RecyclerView.Adapter<FaceViewHolder> {
        @Override
        public FaceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            ViewGroup root = (ViewGroup) inflater.inflate(LayoutIds.activity_photobooth_face_item, viewGroup, false);

            return new FaceViewHolder(root);
        }

        @Override
        public void onBindViewHolder(FaceViewHolder faceViewHolder, int position) {
            if (position == 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.ic_camera);
                faceViewHolder.imageView.setImageBitmap(bitmap);
                faceViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            } else {
                int dataPosition = position - 1;
                String path = faceList.get(dataPosition).getPath();
                final ImageAreaOfInterest area = faceList.get(dataPosition).getArea();

                Bitmap bitmap = bitmapCache.get(path + area.hashCode());

                if (bitmap == null) {
                    BitmapRegionDecoder bitmapRegionDecoder = null;
                    try {
                        // If the region decoder cannot be created, RegionLoadTask loads the crop
                        // in the background into the same cache and view instead.
                        bitmapRegionDecoder = BitmapRegionDecoder.newInstance(path, true);
                    } catch (IOException e) {
                        LogRegistry.getLogger().logException(e);

                        // Fall back to loading the region in the background
                        new ImageRegionLoader.RegionLoadTask(bitmapCache,
                                faceViewHolder.imageView, path, area,
                                getResources().getDimension(ResourceIds.activity_photobooth_face_size)).execute();
                    }

                    if (bitmapRegionDecoder != null) {
                        bitmap = ImageRegionLoader.decodeRegion(path, area, bitmapRegionDecoder,
                                getResources().getDimension(ResourceIds.activity_photobooth_face_size));
                        bitmapCache.put(path + area.hashCode(), bitmap);
                    }

                }
                faceViewHolder.imageView.setImageBitmap(bitmap);
                faceViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            faceViewHolder.position = position;
            faceViewHolders.put(position, faceViewHolder);
            refreshSelectionState();
        }

        @Override
        public int getItemCount() {
            // One extra cell for the camera button at position 0.
            return faceList.size() + 1;
        }
    }

    /**
     * Receives the URI of the file written by exportImage.
     */
    interface UriCallback {
        void onExported(Uri uri);
    }

    /**
     * Supplies the capture intent used by launchCamera.
     */
    protected interface CameraIntentProvider {
        Intent createIntent();
    }

    /**
     * Builds a square around the face centre whose half-side is 2.5 times the eye distance,
     * truncated to int first. With centre (200, 150) and eye distance 40.7, the half-side is 40 ×
     * 2.5 = 100, so the rect is (100, 50, 300, 250).
     */
    public static RectF getFaceRect(FaceInformation fi) {
        float eyeTransformAmplifier = 2.5f;
        FacePosition fp = fi.getFacePosition();
        int distanceBetweenEyes = (int) fi.getProportions().getDistanceBetweenEyes();     //used to get the size of the face

        float left = fp.getCenterX() - (distanceBetweenEyes * eyeTransformAmplifier);
        float right = fp.getCenterX() + (distanceBetweenEyes * eyeTransformAmplifier);
        float top = fp.getCenterY() - (distanceBetweenEyes * eyeTransformAmplifier);
        float bottom = fp.getCenterY() + (distanceBetweenEyes * eyeTransformAmplifier);

        return new RectF(left, top, right, bottom);
    }
}
