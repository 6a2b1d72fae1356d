/*
 * Lets the user pick a warp preset and intensity for each detected face in a photo, and shows the
 * reshaped result over the image. Face data comes either from a pending detection job, from cached
 * relative face data, or from running the detector in FaceLoadTask, which fills one FaceState per
 * face index. Preset taps and seek-bar moves write into the selected FaceState and start a
 * ReshapeTask. That task rebuilds every face's effect from the host image and stores the result in
 * originalBitmap, which onDraw2 paints and onHostReady writes back into the image. Presets and
 * paints must be set up in onHostPause and the toolbar views created before resetUndoState runs,
 * because that method rebuilds the preset list and starts face loading.
 */
package com.ixneren.facechanger2.plugin;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.face.reshape.FaceReshaper;
import app.face.reshape.Mesh;
import app.face.reshape.MeshRegistry;

import com.google.gson.JsonParseException;
import com.ixneren.common.PerfTimer;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.HorizontalIconListView;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.sound.SoundPlayer;
import com.ixneren.common.android.undo.ImageState;
import com.ixneren.common.android.undo.UndoState;
import com.ixneren.common.geometry.Interpolation;
import com.ixneren.face.manipulation.facedetection.FaceDetectionEngine;
import com.ixneren.face.manipulation.facedetection.FaceDetectionException;
import com.ixneren.face.manipulation.facedetection.FaceDetectionManager;
import com.ixneren.face.manipulation.facedetection.FaceInfoCache;
import com.ixneren.face.manipulation.facedetection.FaceInformation;
import com.ixneren.face.manipulation.facedetection.FacePosition;
import com.ixneren.face.manipulation.facedetection.MultipleFaceInformation;
import com.ixneren.face.manipulation.facedetection.RelativeFaceInformation;
import com.ixneren.facechanger2.FaceDetectionSettings;
import com.ixneren.facechanger2.NoFaceDialogHelper;
import com.ixneren.facechanger2.R;
import com.ixneren.photosuite.editor.plugins.PhotoTool;
import com.ixneren.photosuite.editor.ui.ToolSeekBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plugin for reshaping faces
 **/
public class AutoReshapePlugin extends PhotoTool implements
    ToolSeekBar.OnSeekBarChangeListener {

  static final String TAG = "f";

  /** Index of the selected face */
  int selectedFaceIndex = 0;
  /**
   * Set to selectedFaceIndex each time a reshape result is accepted in ReshapeTask.onPostExecute.
   */
  int appliedIndex;

  private Paint bitmapPaint;
  private View seekBarView, scanView;
  private HorizontalIconListView presetList;

  private Matrix imageMatrix = new Matrix();
  /**
   * Intensity last taken from the seek bar; updateEffect copies it into the selected face's state.
   */
  float intensity = 1.0f;

  /**
   * Time the white flash started; zero means no flash is running, and onDraw2 resets it to zero
   * once 250 ms have passed.
   */
  private long flashStartTime = 0;
  private Paint flashPaint = new Paint();

  /** The bitmap shown on screen, with the current reshaping applied. */
  private Bitmap originalBitmap;

  private Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Outline width for faces other than the selected one, set to 1.5 dp in onHostPause.
   */
  private float thinStrokeWidth;
  /**
   * Outline width for the selected face, set to 5 dp in onHostPause.
   */
  private float thickStrokeWidth;
  /**
   * Start time of the face-box hint animation in onDraw2; zero hides the boxes.
   */
  private long faceHintStartTime;

  /**
   * Reused scratch rectangle for mapping a face box to screen coordinates while drawing or
   * zooming, so no RectF is allocated per frame.
   */
  private RectF faceRect = new RectF();
  /**
   * Separate scratch rectangle for hit testing, so a touch does not overwrite faceRect while a
   * draw may use it.
   */
  private RectF touchRect = new RectF();

  MultipleFaceInformation faces;
  /**
   * Keyed by face index, matching the order of faces.getFaceInformationList(); every index from 0
   * to the face count minus one is filled by FaceLoadTask.
   */
  Map<Integer,FaceState> faceStates  = new HashMap<>();

  /**
   * Becomes true only after FaceLoadTask succeeds; touch handling and face-box drawing wait for
   * it.
   */
  private boolean facesLoaded;

  private ImageView volumeIcon;
  boolean soundEnabled = true;

  private FaceDetectionEngine faceDetector;

  /**
   * Full preset list built in onHostPause; index 0 is the "none" preset with an empty id and no
   * sound.
   */
  private List<Preset> allPresets = new ArrayList<>();
  /**
   * Preset list behind the icon strip; rebuildPresets fills it with the same objects as
   * allPresets, so the identity comparisons with presets.get(0) still hold.
   */
  List<Preset> presets = new ArrayList<>();

  private FaceReshaper.DebugLabel reshapeContext;

  ToolSeekBar intensitySeekBar;
  SharedPreferences prefs;
  private AutoReshapeScanAnimation scanAnimation;

  private SoundPlayer soundPlayer;
  private ReshapeTask reshapeTask;

  /**
   * Does nothing when the preset is the same object and the intensity is within 0.01 of the stored
   * value, so tiny seek-bar jitter does not start new work. Otherwise it cancels the running task,
   * records the new values on the selected face and starts a task whose flash is shown only when
   * the preset changed.
   */
  final void updateEffect() {
    Preset selectedPreset = presets.get(presetList.getSelectedIconIndex());
    final FaceState faceState = faceStates.get(selectedFaceIndex);
    boolean presetChanged = !faceState.preset.equals(selectedPreset);
    if (!presetChanged && intensity <= (faceState.intensity + 0.01f) && intensity >= (faceState.intensity - 0.01f)) {
      return;
    }
    if (reshapeTask != null) {
      reshapeTask.cancel(true);
    }
    faceState.preset = selectedPreset;
    faceState.intensity = intensity;
    reshapeTask = new ReshapeTask(presetChanged);
    reshapeTask.execute();
  }


  /**
   * Builds the reshaped image on a background thread from the per-face states, and hands it to the
   * UI in onPostExecute.
   */
  class ReshapeTask extends AsyncTask<Void, Void, Bitmap> {
    private boolean showFlash;
    public ReshapeTask(boolean showFlash) {
      this.showFlash = showFlash;
    }

    @Override
    protected Bitmap doInBackground(Void... dummy) {
      // isRunning() is checked so that no work is done once the tool is no longer running.
      if (isCancelled() || !isRunning()) {
        return null;
      }

      int numFaces = faces.getNumberOfFaces();
      List<FaceReshaper.FaceBitmap> selectedFaces = new ArrayList<>(numFaces);
      List<Mesh> morphData = new ArrayList<>(numFaces);

      MultipleFaceInformation selectedFaceInformations = new MultipleFaceInformation();

      // Faces still on the "none" preset are skipped. morphData, selectedFaces and
      // selectedFaceInformations are filled in step, so index k in each list refers to the same
      // face.
      for (int i = 0; i < numFaces; i++) {
        FaceState faceState = faceStates.get(i);
        Preset preset = faceState.preset;
        if (!preset.equals(presets.get(0))) {
          float intensity = faceState.intensity;
          Mesh m = MeshRegistry.get(preset.getPresetId());
          // The registered mesh is scaled by the face's own intensity, so each face can have a
          // different strength.
          m = FaceReshaper.scaleMesh(m, intensity);
          morphData.add(m);
          selectedFaces.add(faceState.reshapeData);

          selectedFaceInformations.add(faces.getFaceInformationList().get(i));
        }
      }

      if (isCancelled() || getHost() == null) {
        return null;
      }

      // Starts from the host image and not from originalBitmap, so every run rebuilds the effects
      // of all faces from that bitmap and does not stack them on an earlier result.
      Bitmap bitmapToReshape = getImageBitmap();

      try {
        // When any two effect squares overlap, faces are reshaped one after another, each on the
        // output of the previous one. Otherwise all faces go through one reshapeFaces call using
        // their prepared face bitmaps.
        if (facesIntersect(selectedFaceInformations)) {
          Logger.info(TAG, "Face bounding rects intersect, applying incrementally.");
          for (int i = 0; i < selectedFaceInformations.getNumberOfFaces(); i++) {
            FaceInformation fi= selectedFaceInformations.getFaceInformationList().get(i);
            bitmapToReshape = FaceReshaper.reshapeFaceFromSource(faceDetector, fi, bitmapToReshape, morphData.get(i), reshapeContext);
          }
        } else {
          Logger.info(TAG, "no intersect");
          bitmapToReshape = FaceReshaper.reshapeFaces(selectedFaces, selectedFaceInformations, bitmapToReshape, morphData, reshapeContext);
        }

        return bitmapToReshape;
      } catch (JsonParseException e) {
        // A parse failure ends as a null result, which onPostExecute reports with the no-face
        // dialog.
        Logger.error(TAG, "error : ", e);
      }

      return null;
    }

    @Override
    protected void onCancelled() {
      // The host may already be gone when the cancel arrives; in that case there is no progress
      // indicator to hide.
      if (getHost() == null) {
        return;
      }
      getHost().hideProgress();
    }

    @Override
    protected void onPreExecute() {
      // Shows progress before the background work starts; if the tool has stopped, the task
      // cancels itself straight away.
      getHost().showProgress();
      if (!isRunning()) {
        cancel(true);
      }
      if (bitmapStore != null) {
        // Asks the bitmap store to free room for two bitmaps the size of the image, for the input
        // and the reshaped output.
        bitmapStore.ensureMemory(BitmapHelper.getByteCount(getImageBitmap()) * 2);
      }
    }

    /**
     * dumb check for collisions between faces
     */
    private boolean facesIntersect(MultipleFaceInformation info) {
      int numFaces = info.getNumberOfFaces();
      if (numFaces < 2) {
        return false;
      }

      for (int i = 0; i < numFaces; i++) {
        Rect ra = getFaceBounds(info.getFaceInformationList().get(i));

        for (int j = i + 1; j < numFaces; j++) {
          Rect rb = getFaceBounds(info.getFaceInformationList().get(j));

          // Rect.intersect changes ra only when it returns true, and the method returns at once in
          // that case, so later pairs always see the original square.
          if (ra.intersect(rb)) {
            Logger.info(TAG, "Intersect: " + ra + " and " + rb);
            return true;
          }
        }
      }

      return false;
    }

    /**
     * Square centred on the face whose side equals the mask radius: r is half the radius. For
     * example, a radius of 200 and a centre of (300, 400) give the Rect (200, 300, 400, 500).
     */
    private Rect getFaceBounds(FaceInformation info) {
      int r = Math.round(FaceReshaper.computeMaskRadius(info) / 2);
      FacePosition pos = info.getFacePosition();
      return new Rect(pos.getCenterX() - r, pos.getCenterY() - r, pos
          .getCenterX() + r, pos.getCenterY() + r);
    }

    @Override
    protected void onPostExecute(Bitmap reshaped) {
      if (getHost() == null) {
        return;
      }
      getHost().hideProgress();

      // A non-null result replaces the displayed bitmap. The tool is marked as changed only while
      // at least one face has a preset other than "none".
      if (reshaped != null) {
        AutoReshapePlugin.this.originalBitmap = reshaped;
        setHasChanges(hasEffectOnAnyFace());

        if (showFlash) {
          flashStartTime = System.currentTimeMillis();
        }

        invalidateHost();
        appliedIndex = selectedFaceIndex;
      } else {
        NoFaceDialogHelper.showNoFaceDialog(getContext(), getHost());
      }
    }
  }

  /**
   * Uses only the first face's box, mapped to screen coordinates and shrunk by 20% of its width on
   * every side. If that inner box is not fully on screen, the host zooms to fit with a 12 dp
   * margin.
   */
  private void ensureFaceVisible() {
    if (faceStates.isEmpty()) {
      return;
    }
    faceRect.set(faceStates.get(0).faceRect);

    getHost().getImageOnScreenMapping().mapRect(faceRect);

    float margin = faceRect.width() * 0.2f;
    faceRect.left += margin;
    faceRect.top += margin;
    faceRect.right -= margin;
    faceRect.bottom -= margin;

    RectF viewportRect = new RectF(0, 0, getScreenWidth() , getScreenHeight());

    if (!viewportRect.contains(faceRect)) {
      getHost().zoomToFit((int) DensityUtils.dpToPx(getContext(), 12));
    }
  }

  /**
   * Builds the sound list in the same order as allPresets, including a 0 id for the "none" preset,
   * and plays one stream at a time.
   */
  private void loadSounds() {
    int[] resIds = new int[allPresets.size()];
    for (int i = 0; i < allPresets.size(); i++) {
      resIds[i] = allPresets.get(i).getRawResId();
    }

    soundPlayer = new SoundPlayer(getContext(), resIds, 1);
  }

  /**
   * True as soon as any face has a preset other than the "none" entry at index 0.
   */
  private boolean hasEffectOnAnyFace() {
    for (int i = 0; i < faces.getNumberOfFaces(); i++) {
      if (!faceStates.get(i).preset.equals(presets.get(0))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Copies allPresets into presets and refills the icon strip with each preset's icon and title,
   * so strip position i matches presets index i.
   */
  private void rebuildPresets() {
    presets.clear();
    presets.addAll(allPresets);
    initPaints();
    List<HorizontalIconListView.IconSource> iconsSource = new ArrayList<>();
    for (Preset preset : presets) {
      iconsSource.add(new HorizontalIconListView.IconSource(preset.getIconRes(), preset.getTitle()));
    }
    presetList.setIcons(iconsSource);
  }

  /**
   * Saves only the sound toggle; resetUndoState reads the same key back, defaulting to true.
   */
  final void savePrefs() {
    if (prefs != null) {
      SharedPreferences.Editor edit = prefs.edit();
      edit.putBoolean("pkse", soundEnabled)
          .apply();
    }
  }

  final void updateVolumeIcon() {
    final int iconRes = soundEnabled ? R.drawable.ic_volume_up_white : R.drawable.ic_volume_off_white;
    volumeIcon.setImageResource(iconRes);
  }

  private void initPaints() {
  }

  /**
   * Loads face data off the UI thread and builds one FaceState per face. It returns true on
   * success, false when detection fails, and null when the host has gone away.
   */
  class FaceLoadTask extends AsyncTask<List<RelativeFaceInformation>, Void, Boolean> {
    @Override
    protected Boolean doInBackground(List<RelativeFaceInformation>... inputFaceInformations) {
      try {
        PerfTimer t = PerfTimer.start("loadTask");
        if (getHost() == null) {
          return null;
        }

        Bitmap bitmap = getImageBitmap();

        // A non-null first argument is a list of pre-detected relative faces; calling execute()
        // with no arguments leaves the array empty and takes the detection path.
        if (inputFaceInformations.length != 0 && inputFaceInformations[0] != null) {
          // provided with pre detected face info
          List<RelativeFaceInformation> preDetectedFaceInformation = inputFaceInformations[0];
          faces = new MultipleFaceInformation();
          for (RelativeFaceInformation relativeFaceInformation : preDetectedFaceInformation) {
            // Relative face data is turned into pixel coordinates using the current image's width
            // and height.
            FaceInformation fi = RelativeFaceInformation.toAbsoluteFaceInformation(relativeFaceInformation, getImageBitmapWidth(), getImageBitmapHeight());
            faces.add(fi);
          }
        } else {
          // did not get a faceInformation. Just detect it now
          t.split("detectFace");
          Logger.info(TAG, "Not provided with pre-detected faceInformation, detecting now...");
          faces = faceDetector.detectFaces(bitmap, FaceDetectionSettings.get());
          // Sorting by size puts the largest face at index 0; ensureFaceVisible and the first
          // selectFace call use that index.
          faces.sortByFaceSize();
        }

        t.split("initFaceStates");
        for (int i = 0; i < faces.getNumberOfFaces(); i++) {
          FaceInformation fi = faces.getFaceInformationList().get(i);
          // Each face is cut out and normalised once here. ReshapeTask reuses that bitmap whenever
          // faces do not overlap.
          FaceReshaper.FaceBitmap fc = FaceReshaper.extractNormalizedFace(bitmap,
              fi, faceDetector);
          RectF rect = getFaceRect(fi);
          // Every face starts on the "none" preset, with the intensity that matches seek-bar
          // position 100.
          faceStates.put(i, new FaceState(presets.get(0), progressToIntensity(100), rect, fc));
        }
        t.stop();
        Logger.info(TAG, "took: " + t.toString());
        return true;
      } catch (SecurityException e) {
        Logger.error(TAG, "error: ", e);
      } catch (FaceDetectionException e) {
        Logger.error(TAG, "error: ", e);
      }

      return false;
    }

    @Override
    protected void onPostExecute(Boolean detectedFace) {
      // A result that arrives after the tool has stopped is dropped, and a null result means the
      // host was gone during loading.
      if (!isRunning()) {
        return;
      }

      if (detectedFace == null){
        return;
      }

      hideScanning();
      if (!detectedFace) {
        NoFaceDialogHelper.showNoFaceDialog(getContext(), getHost());
      } else {
        facesLoaded = true;
        ensureFaceVisible();
        selectFace(0);
        invalidateHost();
      }
    }
  }

  /**
   * Square box centred on the face whose side is five times the distance between the eyes. For
   * example, an eye distance of 40 px gives a half length of 100 and a 200 px square.
   */
  private RectF getFaceRect(FaceInformation fi) {
    float halfLength = (float) (fi.getProportions().getDistanceBetweenEyes() * 5) / 2;
    FacePosition fp = fi.getFacePosition();
    return new RectF(fp.getCenterX() - halfLength, fp.getCenterY() - halfLength, fp.getCenterX() + halfLength,
        fp.getCenterY() + halfLength);
  }

  /**
   * Shows the scanning message and scan strip at once; the scan animation starts after 500 ms.
   */
  private void showScanning() {
    getHost().showProgressMessage(getString2(R.string.scanning));

    showSecondaryToolbar(scanView, -1,
                         0, AnimationMode.DONT_ANIMATE);
    scanAnimation.startAfterDelay(500);
  }

  private void hideScanning() {
    scanAnimation.clearAnimation();
    hideSecondaryToolbar(AnimationMode.DONT_ANIMATE);
    getHost().hideProgress();
  }

  /**
   * If the engine is ready and already has a detection job for this document, a callback waits for
   * that job's result. Otherwise cached face data is used when the cache has any, and detection
   * runs when it has none. An IOException from the cache is logged and also falls back to
   * detection.
   */
  private void loadFaces() {
    String documentId = getHost().getDocumentId();
    FaceDetectionManager fdm = FaceDetectionManager.getInstance();
    if (fdm.isEngineReady() && fdm.hasJob(documentId)) {
      fdm.addCallback(documentId, new DocumentDetectCallback(this,
                                                             fdm,
                                                             documentId));
    } else {
      List<RelativeFaceInformation> fis = null;
      try {
        fis = FaceInfoCache.getInstance().load(documentId);
      } catch (IOException e) {
        Logger.error(TAG, "Error loading faceInformation from db: ", e);
      }
      if (fis != null && !fis.isEmpty()) {
        Logger.info(TAG, "Starting feature task with faceInformation from DB");
        new FaceLoadTask().execute(fis);
      } else {
        Logger.info(TAG, "Starting feature task without and faceInformation");
        new FaceLoadTask().execute();
      }
    }
  }

  private void startBackgroundSetup() {
    new LoadPrefsTask(this).execute();
  }

  /**
   * Resets the tool for a new session. Presets are rebuilt before faces load, because FaceLoadTask
   * gives every face presets.get(0).
   */
  @Override
  protected void resetUndoState() {
    super.resetUndoState();

    getHost().resetUndoState(
        new int[] { R.layout.help_plugin_autoreshape_1 },
        null
    );
    setTouchMode(TouchMode.SINGLE_FINGER);
    faceHintStartTime = 0;
    rebuildPresets();

    presetList.setSelectedIndex(0);
    // Keeps a mutable copy of the host image as the displayed bitmap until a reshape result
    // replaces it.
    originalBitmap = getImageBitmap().copy(getImageBitmap().getConfig(), true);
    setToolbarColor(getContext().getResources().getColor(android.R.color.transparent));
    showScanning();

    if (prefs != null) {
      soundEnabled = prefs.getBoolean("pkse", true);
    }

    updateVolumeIcon();

    // The detector is set before loadFaces, because FaceLoadTask uses it to detect faces and to
    // extract face bitmaps.
    faceDetector = FaceDetectionManager.getEngine();
    reshapeContext = new FaceReshaper.DebugLabel("ui", faceDetector.getName());

    loadFaces();
  }

  @Override
  protected void clearUndo() {
    super.clearUndo();
    hideScanning();
  }

  /**
   * Maps the seek bar's 0 to 150 range onto intensities from 0.30 to 1.5. intensityToProgress
   * makes the reverse call, so a stored intensity returns to the same seek-bar position.
   */
  final float progressToIntensity(int progress) {
    return Interpolation.remap(0, 150, progress, 0.30f, 1.5f);
  }

  /**
   * Moves the preset strip and seek bar to the chosen face's stored values and starts the face-box
   * hint animation.
   */
  private void selectFace(int index) {
    this.selectedFaceIndex = index;
    final FaceState faceState = faceStates.get(index);
    updateSelectedPreset(Integer.valueOf(presets.indexOf(faceState.preset)));
    Integer progress = intensityToProgress(faceState.intensity);
    intensitySeekBar.setProgress(progress);
    faceHintStartTime = System.currentTimeMillis();
    invalidateHost();
  }

  @Override
  public void onProgressChanged(ToolSeekBar seekBar, int progress, boolean fromUser) {
    // Only changes made by the user lead to a new reshape.
    if (!fromUser) {
      return;
    }

    float progressToIntensity = progressToIntensity(progress);
    if ((progressToIntensity != intensity)) {
      intensity = progressToIntensity;
      updateEffect();
    }
  }

  @Override
  public void onStartTrackingTouch(ToolSeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(ToolSeekBar seekBar) {
  }

  /**
   * Builds the paints, stroke widths and the full preset table, then loads the preset sounds and
   * starts loading preferences. allPresets is cleared first, so repeated calls do not duplicate
   * entries.
   */
  @Override
  public void onHostPause() {
    super.onHostPause();

    bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    thinStrokeWidth = DensityUtils.dpToPx(getContext(), 1.5f);
    thickStrokeWidth = DensityUtils.dpToPx(getContext(), 5f);

    allPresets.clear();

    Resources res = getContext().getResources();

    // The "none" entry must stay first: the rest of the class treats presets.get(0) as the
    // no-effect preset.
    allPresets.add(new Preset("",
                              R.drawable.ic_close,
                              res.getString(R.string.none),
                              0,
                              false));
    allPresets.add(new Preset("alien", R.drawable.warp_alien, res.getString(R.string.alien1), R.raw.alien1, false));
    allPresets.add(new Preset("alien2", R.drawable.warp_alien2, res.getString(R.string.alien2), R.raw.alien2, false));
    allPresets.add(new Preset("et", R.drawable.warp_et, res.getString(R.string.et), R.raw.et, false));
    allPresets.add(new Preset("blockhead", R.drawable.warp_block, res.getString(R.string.blockhead), R.raw.blockhead, false));
    allPresets.add(new Preset("frankenstein1", R.drawable.warp_terminator, res.getString(R.string.terminator), R.raw.terminator, false));
    allPresets.add(new Preset("frankenstein2", R.drawable.warp_frankenstein, res.getString(R.string.frankenstein), R.raw.frankenstein, false));
    allPresets.add(new Preset("grim", R.drawable.warp_grim, res.getString(R.string.grim), R.raw.grim, false));
    allPresets.add(new Preset("sad", R.drawable.warp_sad, res.getString(R.string.sad), R.raw.sad, false));
    allPresets.add(new Preset("skinny1", R.drawable.warp_skinny, res.getString(R.string.skinny), R.raw.skinny, false));
    allPresets.add(new Preset("fat", R.drawable.warp_fat, res.getString(R.string.chubby), R.raw.fat1, false));
    allPresets.add(new Preset("fat2", R.drawable.warp_fat2, res.getString(R.string.fatty), R.raw.fat2, false));
    allPresets.add(new Preset("chipmunk", R.drawable.warp_chipmunk, res.getString(R.string.chipmunk1), R.raw.chipmunk1, false));
    allPresets.add(new Preset("chipmunk2", R.drawable.warp_chipmunk2, res.getString(R.string.chipmunk2), R.raw.chipmunk2, false));
    allPresets.add(new Preset("crazysmile", R.drawable.warp_smile, res.getString(R.string.joker), R.raw.joker, false));
    allPresets.add(new Preset("crazysmile2", R.drawable.warp_smile2, res.getString(R.string.dude), R.raw.smile2, false));
    allPresets.add(new Preset("elephant", R.drawable.warp_nosy, res.getString(R.string.nosy1), R.raw.nose1, false));
    allPresets.add(new Preset("nosy1", R.drawable.warp_nosy2, res.getString(R.string.nosy2), R.raw.nose2, false));
    allPresets.add(new Preset("stretch", R.drawable.warp_stretch, res.getString(R.string.stretch), R.raw.stretch, false));
    allPresets.add(new Preset("fish", R.drawable.warp_fisheye, res.getString(R.string.fisheye), R.raw.fisheye, false));
    allPresets.add(new Preset("anime", R.drawable.warp_anime, res.getString(R.string.anime), R.raw.anime, false));
    allPresets.add(new Preset("chimp", R.drawable.warp_chimp, res.getString(R.string.chimp), R.raw.chimp, false));
    allPresets.add(new Preset("round", R.drawable.warp_round, res.getString(R.string.round), R.raw.round, false));

    loadSounds();

    startBackgroundSetup();
  }

  /**
   * Releases the detector and sound player and drops the displayed bitmap before the base class
   * stops the tool.
   */
  @Override
  public void stopIfRunning() {
    faceDetector.destroy();
    originalBitmap = null;
    soundPlayer.release();
    super.stopIfRunning();
  }

  /**
   * Inflates the preset strip plus two secondary views, the scan strip and the intensity panel,
   * and connects their listeners to this tool.
   */
  @Override
  public View createToolbarView() {
    View root = getLayoutInflater().inflate(
        R.layout.plugin_auto_reshape,
        null
    );

    presetList = root.findViewById(R.id.presets_horizontal_listview);
    presetList.setSelectedColor(getContext().getResources().getColor(R.color.photosuite_editor_background_toolbar_selected));
    presetList.setSelectionMarkType(HorizontalIconListView.SelectionMarkType.RECT);
    presetList.setScaleType(HorizontalIconListView.ScaleType.CENTER);
    presetList.setItemWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    presetList.setOnIconClickListener(new MeshIconClickListener(this));
    presetList.setOnIconLongClickListsner(new MeshIconSelectListener(this));

    scanView = getLayoutInflater().inflate(R.layout.plugin_auto_reshape_secondary_scan, null);
    scanAnimation = scanView.findViewById(R.id.scan_line);

    seekBarView = getLayoutInflater().inflate(R.layout.plugin_auto_reshape_secondary_seekbar, null);
    intensitySeekBar = seekBarView.findViewById(R.id.effect_intensity);
    // A maximum of 150 matches the range used by progressToIntensity, and the start value 100
    // matches the initial face intensity.
    intensitySeekBar.setMax(150);
    intensitySeekBar.setProgress(100);
    intensitySeekBar.setOnSeekBarChangeListener(this);
    volumeIcon = seekBarView.findViewById(R.id.volume_icon);
    volumeIcon.setOnClickListener(new ToggleClickListener(this));

    return root;
  }

  @Override
  public boolean onTouchEvent2(MotionEvent event) {
    // Touches are ignored until face data has loaded.
    if (!facesLoaded) {
      return false;
    }

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // Among the face boxes that contain the touch, the face whose box centre is nearest is
        // chosen, by squared distance to the centre.
        int nearestFace = -1;
        float nearestDistanceSquared = Float.MAX_VALUE;
        for (int i = 0; i < faces.getNumberOfFaces(); i++) {
          touchRect.set(faceStates.get(i).faceRect);
          getHost().getImageOnScreenMapping().mapRect(touchRect);
          if (touchRect.contains(event.getX(), event.getY())) {
            float dx = touchRect.centerX() - event.getX();
            float dy = touchRect.centerY() - event.getY();
            float sqd = dx * dx + dy * dy;
            if (sqd < nearestDistanceSquared) {
              nearestFace = i;
              nearestDistanceSquared = sqd;
            }
          }
        }
        // A hit selects that face. A touch outside every face box only restarts the hint so that
        // the boxes show again, and the event is still consumed.
        if (nearestFace >= 0) {
          selectFace(nearestFace);
          return true;
        }

        if (faces.getNumberOfFaces() >= 1) {
          faceHintStartTime = System.currentTimeMillis();
          invalidateHost();
        }
        return true;
    }

    return false;
  }

  /**
   * Draws the displayed bitmap through the image matrix, then the white flash, then the face-box
   * hint. The frame is invalidated again while an animation is running.
   */
  @Override
  public void onDraw2(Canvas canvas) {

    if (originalBitmap != null) {
      computeImageMatrix(imageMatrix);
      canvas.drawBitmap(originalBitmap, imageMatrix, bitmapPaint);
    }

    long time = System.currentTimeMillis();

    if (flashStartTime != 0) {
      int r = (int) (time - flashStartTime);
      if (r < 250) {
        flashPaint.setColor(Color.WHITE);
        // Alpha goes from 180 to 0 over the 250 ms after flashStartTime.
        int alpha = (int) Interpolation.remap(0, 250, r, 180, 0);

        flashPaint.setAlpha(alpha);
        canvas.drawRect(0, 0, getScreenWidth(), getScreenHeight(), flashPaint);
        invalidateHost();
      } else {
        flashStartTime = 0;
      }
    }

    if (facesLoaded && faces.getNumberOfFaces() >= 1) {
      int alpha = 255;
      boolean drawFaces = faceHintStartTime > 0;
      if (faceHintStartTime > 0) {
        long hintRunTime = time - faceHintStartTime;
        if (hintRunTime < 1600) {
          // Boxes are meant to stay fully opaque for the first 800 ms and fade out by 1600 ms. The
          // clamp keeps the value within 0 to 255.
          alpha = (int) Interpolation.remap(800, 1600, hintRunTime, 255, 0);
          alpha = Interpolation.clampInt(alpha, 0, 255);
          invalidateHost();
        } else {
          faceHintStartTime = 0;
          drawFaces = false;
        }
      }

      if (drawFaces) {
        for (int i = 0; i < faces.getNumberOfFaces(); i++) {
          faceRect.set(faceStates.get(i).faceRect);
          getHost().getImageOnScreenMapping().mapRect(faceRect);
          // Shrinks each box by 20% of its width on every side, as ensureFaceVisible does.
          float margin = faceRect.width() * 0.2f;
          faceRect.left += margin;
          faceRect.top += margin;
          faceRect.right -= margin;
          faceRect.bottom -= margin;

          // The selected face also gets a white fill at one third of the outline alpha, then a
          // thick outline; the other faces get a thin outline only.
          if (i == selectedFaceIndex) {
            facePaint.setStrokeWidth(thickStrokeWidth);
            facePaint.setStyle(Paint.Style.FILL);
            facePaint.setColor(Color.WHITE);
            facePaint.setAlpha(alpha / 3);
            canvas.drawRect(faceRect, facePaint);
          } else {
            facePaint.setStrokeWidth(thinStrokeWidth);
          }
          facePaint.setColor(Color.WHITE);
          facePaint.setAlpha(alpha);
          facePaint.setStyle(Paint.Style.STROKE);
          canvas.drawRect(faceRect, facePaint);
        }
      }
    }
  }

  /**
   * Keeps the current image state, plus, for each face with an effect, its face data relative to
   * the image, its normalised-face data relative to the extracted face bitmap, the preset id and
   * the intensity. Faces on "none" are left out.
   */
  @Override
  public UndoState createUndoState() {
    // store the original image
    Bitmap image = getImageBitmap();
    ImageState imageState = getHost().getUndoManager().createImageState(image, getHost().getFrameId());
    int faceCount = faces.getNumberOfFaces();

    List<AutoReshapeUndoState.FaceReshapeParams> params = new ArrayList<>(faceCount);
    for (int i = 0; i < faceCount; i++) {
      FaceState state = faceStates.get(i);
      Preset preset = state.preset;
      if (!preset.equals(presets.get(0))) {
        FaceReshaper.FaceBitmap fb = state.reshapeData;
        Bitmap faceImage = fb.bitmap;

        FaceInformation info = faces.getFaceInformationList().get(i);
        AutoReshapeUndoState.FaceReshapeParams halfParams = new AutoReshapeUndoState.FaceReshapeParams(
                new RelativeFaceInformation(info, getImageBitmapWidth(), getImageBitmapHeight()),
                new RelativeFaceInformation(fb.faceInfo, faceImage.getWidth(), faceImage.getHeight()),
                preset.getPresetId(),
                state.intensity
        );
        params.add(halfParams);
      }
    }

    AutoReshapeUndoState undoState = new AutoReshapeUndoState(imageState, params);

    return undoState;
  }

  /**
   * Per-face settings. faceRect is in image coordinates and is mapped to the screen each time it
   * is drawn or hit-tested.
   */
  static class FaceState {
    Preset preset;
    float intensity;
    RectF faceRect;
    FaceReshaper.FaceBitmap reshapeData;

    public FaceState(Preset preset, float intensity, RectF faceRect, FaceReshaper.FaceBitmap reshapeData) {
      this.preset = preset;
      this.intensity = intensity;
      this.faceRect = faceRect;
      this.reshapeData = reshapeData;
    }
  }

  /**
   * Preset does not override equals, so all preset comparisons in this class compare object
   * identity.
   */
  static class Preset {

    private String presetId;
    private final int iconRes;
    private final String title;
    private final int rawResId;
    /**
     * Set by the constructor but never read in this class.
     */
    private final boolean proOnly;

    Preset(String presetId, int iconRes, String title, int rawResId, boolean proOnly) {
      super();
      this.presetId = presetId;
      this.iconRes = iconRes;
      this.title = title;
      this.rawResId = rawResId;
      this.proOnly = proOnly;
    }

    public int getIconRes() {
      return iconRes;
    }

    public String getTitle() {
      return title;
    }

    public String getPresetId() {
      return presetId;
    }

    public int getRawResId() {
      return rawResId;
    }

  }

  /**
   * Draws the displayed reshaped bitmap onto the host image at the origin, so the result is
   * written into the image itself.
   */
  @Override
  public void onHostReady() {
    if (originalBitmap != null) {
      Bitmap imageBitmap = getImageBitmap();
      Canvas canvas = new Canvas(imageBitmap);
      canvas.drawBitmap(originalBitmap, 0, 0, bitmapPaint);
    }
  }

  /**
   * position indexes presets, which follows the icon strip order.
   */
  final void playPresetSound(int position) {
    if (!soundEnabled) {
      return;
    }

    int rawResId = presets.get(position).getRawResId();
    soundPlayer.play(rawResId);
  }

  /**
   * The "none" preset hides the intensity panel. Any other preset restores the toolbar colour and
   * shows the panel at the medium secondary height.
   */
  final void updateSelectedPreset(int selectedIndex) {

    // Show seekbar for all non-none presets
    if (presets.get(selectedIndex).equals(presets.get(0))) {
      hideSecondaryToolbarAnimated();
    } else {
      restoreToolbarColor();
      showSecondaryToolbar(seekBarView,
                           getContext().getResources().getDimensionPixelSize(R.dimen.photosuite_editor_toolbar_secondary_medium));
    }
    presetList.setSelectedIndex(selectedIndex);
  }

  /**
   * Reverse of progressToIntensity, rounded to the nearest whole seek-bar step.
   */
  private Integer intensityToProgress(float inensity) {
    return Math.round(Interpolation.remap(0.30f, 1.5f, inensity, 0, 150));
  }
}
