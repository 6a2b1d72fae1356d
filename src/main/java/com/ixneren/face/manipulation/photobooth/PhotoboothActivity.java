/*
 * Lets the user pick a template photo and replace each face detected in it with a face from a
 * palette, then save, share or return the composed image. Two horizontal palettes show faces and
 * templates, and tile 0 of each is an action (camera, image picker), so palette position p maps to
 * index p - 1 in faces and templates. The shared selection state is selectedTemplate,
 * selectedFaces (one palette position per face slot of that template, or -1 to keep the original
 * face), the parallel flippedFaces and the active slot selectedFaceIndex. onCreate starts
 * background loads of templates and faces; when templates arrive, template 1 is selected after a
 * delay, its bitmap is decoded and a SwapFacesTask composes the preview. Later selection changes
 * start a new swap that cancels the running one, and the floating button slides in an end screen
 * whose actions export the displayed bitmap.
 */
package com.ixneren.face.manipulation.photobooth;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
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
import com.ixneren.common.FileUtil;
import com.ixneren.common.android.AndroidUtil;
import com.ixneren.common.android.Analytics;
import com.ixneren.common.android.AppLog;
import com.ixneren.common.android.BitmapUtil;
import com.ixneren.common.android.CrashReporter;
import com.ixneren.common.android.DisplayUtil;
import com.ixneren.common.android.ExifUtil;
import com.ixneren.common.android.FabController;
import com.ixneren.common.android.FeedbackManager;
import com.ixneren.common.android.FileCache;
import com.ixneren.common.android.LaunchIntentReporter;
import com.ixneren.common.android.SaveButton;
import com.ixneren.common.android.IxnerenAppInfo;
import com.ixneren.common.android.cache.BitmapCache;
import com.ixneren.common.android.image.ImageLoader;
import com.ixneren.common.android.media.model.ImageAreaOfInterest;
import com.ixneren.common.android.media.model.ImageAreaOfInterest2;
import com.ixneren.common.android.referral.ReferralSource;
import com.ixneren.face.manipulation.FaceThumbnails;
import com.ixneren.face.manipulation.facedetection.FaceDetectionException;
import com.ixneren.face.manipulation.facedetection.FaceDetector;
import com.ixneren.face.manipulation.facedetection.FaceDetectors;
import com.ixneren.face.manipulation.facedetection.FaceInformation;
import com.ixneren.face.manipulation.facedetection.FacePosition;
import com.ixneren.face.manipulation.facedetection.MultipleFaceInformation;
import com.ixneren.face.manipulation.swap.FaceSwapper;
import com.ixneren.facedetection.FaceDatabase;
import com.ixneren.facedetection.FaceDetectionEngine;
import com.ixneren.facedetection.FaceDetectionEngines;
import com.ixneren.facedetection.FaceScanner;
import com.ixneren.photopicker.PhotoPickerActivity;
import com.ixneren.photosuite.drawer.FaceChanger2PromoActivity;
import com.ixneren.photosuite.editor.BitmapSaver;
import com.ixneren.photosuite.editor.EditorPaths;
import com.ixneren.photosuite.editor.MediaHelper;
import com.ixneren.photosuite.editor.OrientationHelper;
import com.ixneren.photosuite.editor.PhotoPickerIntents;

import core.app.res.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the overlay's listener so a tap on a face box in the preview makes that box's slot
 * the active one in selectedFaceIndex.
 */
public class PhotoboothActivity extends Activity implements PhotoboothMainImageTopView.OnFaceSelectedListener{

  // data
  private FaceDetector faceDetector;
  /**
   * Synchronized because loadFaces and addFaceFromImage add to it on background threads while
   * FaceAdapter reads it on the UI thread. Entry k is shown at face palette position k + 1.
   */
  List<FaceDatabase.Entry> faces = Collections.synchronizedList(new ArrayList<FaceDatabase.Entry>());
  /**
   * Parallel to templateList.getTemplates(): entry k here describes the bitmap of template k
   * there, and both are indexed by palette position - 1. A picked image goes first in both, as
   * templateList.add puts a template first, so the two stay aligned only while the code keeps that
   * pairing.
   */
  List<TemplateInfo> templates = new ArrayList<TemplateInfo>();
  /**
   * Null until LoadTemplatesTask finishes, and set to null again when loading fails. Indexed by
   * template palette position - 1.
   */
  private PhotoboothTemplateList templateList;

  /**
   * View holders keyed by adapter position, so refreshSelections can update the highlight of every
   * bound tile; rebinding a position replaces its holder.
   */
  private Map<Integer, FaceViewHolder> faceViews = new HashMap<Integer, FaceViewHolder>();
  /**
   * Same role as faceViews, for template tiles.
   */
  private Map<Integer, TemplateViewHolder> templateViews = new HashMap<Integer, TemplateViewHolder>();
  /**
   * One entry per face slot of the selected template, in the order of the template's face rects.
   * Each value is a face palette position (1 means faces[0]) or -1, which makes swapFaces keep the
   * template's own face in that slot.
   */
  private List<Integer> selectedFaces = new ArrayList<Integer>();
  /**
   * Template palette position of the current template; -1 means none, which makes SwapFacesTask
   * and loadTemplateBitmap reject the index.
   */
  private int selectedTemplate = -1;
  /**
   * Template of the last successful swap, used to roll back when a swap for a newly chosen
   * template fails.
   */
  private int previousTemplate = -1;
  /**
   * Index of the active slot in selectedFaces and flippedFaces; selectTemplate resets it to 0 when
   * switching templates.
   */
  private int selectedFaceIndex = 0;
  /**
   * Decides in onActivityResult whether cancelling the camera also finishes this activity.
   */
  private CameraExitMode cameraMode = CameraExitMode.BACK;
  /**
   * Holds the user's selection while a second tap on the current template shows its original
   * faces; empty means that revert is not in effect.
   */
  private List<Integer> savedSelection = new ArrayList<Integer>();
  /**
   * Set only after a non-empty list of saved faces was added, and checked inside synchronized
   * (faces), so the saved faces are added at most once even if both loadFaces and addFaceFromImage
   * try.
   */
  private boolean facesLoaded = false;
  /**
   * Long-press removal of faces and copying added images into face storage happen only when this
   * is true.
   */
  private boolean faceEditingEnabled = false;
  /**
   * Count of picked images at the front of templates. Positions 1 to this count are decoded from
   * the picked file itself, while higher positions come from the repository or resources in
   * loadTemplateBitmap, TemplateAdapter and the scale choice of showSwapResult.
   */
  private int builtinTemplateCount = 0;
  private ScreenState screenState = ScreenState.MAIN;
  /**
   * Parallel to selectedFaces: entry i tells swapFaces to mirror the face placed in slot i.
   */
  private List<Boolean> flippedFaces = new ArrayList<Boolean>();

  // loading
  private SwapFacesTask swapTask;

  // caching
  private ImageLoader imageLoader;
  /**
   * Holds decoded thumbnails; face thumbnails are stored under their path followed by the area's
   * hash code.
   */
  private BitmapCache bitmapCache  = BitmapCache.create(0.1f);

  // commonly used elements
  private RecyclerView faceRecycler, templateRecycler;
  private View progressBar, photoboothView;
  private ScrollView afterPhotoboothView;
  private ImageView mainImage;
  private PhotoboothMainImageTopView mainImageTop;
  private ImageView thumbnailView;
  private View saveToGalleryLayout;
  private TextView saveToGalleryLabel;
  private SaveButton saveButton;

  // misc
  private FabController fab;
  private static final String TAG = PhotoboothActivity.class.getSimpleName();
  /**
   * Directory under the external cache where FileCache resolves local copies of repository
   * template images.
   */
  private String templateDir;
  /**
   * Target file of the pending camera capture, set in openCamera and cleared once its result
   * arrives.
   */
  private File cameraFile;
  /**
   * Set on the UI thread before the background task of addTemplateFromImage reads it.
   */
  private String pickedImagePath;
  /**
   * Set on the UI thread before the background task of addFaceFromImage reads it.
   */
  private String externalImagePath;

  /**
   * The caller gets RESULT_OK with the composed image's file path in the "image" extra when the
   * face changer action of the end screen is used.
   */
  public static void start2(Activity activity, int requestCode) {
    Intent i = new Intent(activity, PhotoboothActivity.class);
    activity.startActivityForResult(i, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photobooth);
    FeedbackManager feedback = FeedbackManager.getInstance();
    feedback.register(this);

    faceRecycler = (RecyclerView) findViewById(R.id.palette_faces);
    faceRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    // The face adapter can attach at once because it only reads faces; the template adapter waits
    // for LoadTemplatesTask, since its items come from templates.
    faceRecycler.setAdapter(new FaceAdapter());

    templateRecycler = (RecyclerView) findViewById(R.id.palette_templates);
    templateRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    mainImage = (ImageView) findViewById(R.id.main_image);
    mainImageTop = (PhotoboothMainImageTopView) findViewById(R.id.main_image_top);
    mainImageTop.setOnFaceSelectedListener(this);

    progressBar = findViewById(R.id.progress_bar);
    thumbnailView = (ImageView) findViewById(R.id.photobooth_thumbnail);

    // Loads thumbnails of repository templates asynchronously in TemplateAdapter.
    imageLoader = new ImageLoader(this, "pb", 10);

    photoboothView = findViewById(R.id.photobooth);
    afterPhotoboothView = (ScrollView) findViewById(R.id.after_photobooth);
    saveToGalleryLayout = findViewById(R.id.save_to_gallery_layout);
    saveToGalleryLabel = (TextView) findViewById(R.id.save_to_gallery_label);
    saveButton = (SaveButton) findViewById(R.id.save_to_gallery_button);

    findViewById(R.id.back_to_photobooth).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Analytics.getInstance().logEvent("photoboothRetryClick");
        returnToMain();
      }
    });

    initSaveAndShareButtons();

    Intent intent = getIntent();
    (new LaunchIntentReporter(intent)).report("Photobooth");

    // Restores whether the end screen was visible, as written by onSaveInstanceState.
    boolean end = (savedInstanceState != null) ? savedInstanceState.getBoolean("end") : false;

    findViewById(R.id.button_flip).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        flipFace();
      }
    });

    fab = new FabController(this, (FrameLayout)findViewById(R.id.fab_container));
    fab.setIcon(R.drawable.ic_ok);
    fab.setPosition(null, FabController.HorizontalAnchor.INNER_RIGHT, -1000, FabController.VerticalAnchor.INNER_TOP, (int) DisplayUtil.dpToPx(this, 40));
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onFabClicked();
      }
    });

    // Repository template images are looked up in this directory by loadTemplateBitmap.
    String dir = FileUtil.joinPath(getExternalCacheDir().getAbsolutePath(), new String[] {"photobooth_templates"});
    FileUtil.createDirectory(dir, false);
    templateDir = dir;

    // The detector is assigned before the loads start, since picked templates and every swap read
    // it from background threads.
    faceDetector = FaceDetectors.getDetector();
    loadTemplates();
    loadFaces();

    // Shows the end screen over the photobooth at once, while the template and face loads still
    // run in the background.
    if (end) {
      showEndScreen();
    }
  }

  /**
   * Toggles the mirror state of the current slot and redoes the swap. Does nothing until
   * flippedFaces holds an entry for selectedFaceIndex.
   */
  private void flipFace() {
    if (selectedFaceIndex >= flippedFaces.size()) {
      return;
    }
    // The flag makes swapFaces flip the face bitmap and mirror its stored area; reloadTemplate
    // then composes again from a freshly decoded template.
    boolean oppositeFlip = !flippedFaces.get(selectedFaceIndex);
    flippedFaces.set(selectedFaceIndex, oppositeFlip);
    reloadTemplate();
  }

  /**
   * Returns from the end screen; a successful save had made the save layout unclickable, so its
   * state, label and click handling are reset here to allow another save.
   */
  protected void returnToMain() {
    hideEndScreen();
    // Reset the save button to be able to save again
    saveButton.setState(SaveButton.State.SAVE);
    saveToGalleryLabel.setText(getString(R.string.save_to_gallery));
    saveToGalleryLayout.setClickable(true);
    fab.show();
    screenState = ScreenState.MAIN;
  }

  @Override
  protected void onStart() {
    super.onStart();
    Analytics.getInstance().onActivityStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    Analytics.getInstance().onActivityStop(this);
  }

  @Override
  public void onBackPressed() {
    // On the end screen, back returns to the photobooth instead of leaving the activity.
    if (screenState == ScreenState.END_SCREEN) {
      returnToMain();
    }
    else {
      super.onBackPressed();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);
    // The end screen counts as shown while afterPhotoboothView is visible; hideEndScreen makes it
    // invisible only when its slide-out animation ends.
    state.putBoolean("end", afterPhotoboothView.getVisibility() == View.VISIBLE);
  }

  /**
   * Puts the file system path of the URI, not the URI string, into the result; the URI comes from
   * Uri.fromFile, so the path names the exported file.
   */
  private void finishWithImage(Uri uri) {
    Intent data = new Intent();
    data.putExtra("image", uri.getPath());
    setResult(RESULT_OK, data);
    finish();
  }

  private void launchImagePicker() {
    // Request code 11 is handled in onActivityResult, which adds the single picked image as a new
    // template.
    startActivityForResult(buildPickerIntent(), 11);
  }

  /**
   * Builds a single-selection picker intent with a stock tab and a remote URL base;
   * onActivityResult accepts only a result with exactly one image.
   */
  protected Intent buildPickerIntent() {
    PhotoPickerActivity.IntentBuilder builder = PhotoPickerIntents.newBuilder(this);

    builder.setDefaults();
    builder.setTitle(getString(R.string.pp_title_choose_image));
    builder.setSourceType(PhotoPickerActivity.IntentBuilder.SourceType.CUSTOM);
    builder.setSingleSelection(true);
    builder.setStockFolder("stock_demo_faces");
    builder.setStockTabName(getString(R.string.stock_tab_name));
    builder.setRemoteUrlBase(getString(R.string.remote_url_base));

    return builder.build();
  }

  /**
   * Wires the end screen actions: save to gallery, hand over to the face changer app, share to one
   * preferred app, and general share.
   */
  private void initSaveAndShareButtons() {
    // save to gallery
    saveToGalleryLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The button moves from SAVE to SAVING, then to SAVED or ERROR; only SAVED disables
        // further clicks, so a failed save can be retried.
        saveButton.setState(SaveButton.State.SAVING);
        saveToGalleryLabel.setText(R.string.saving_to_gallery);

        // The output is the default file name plus ".png" in the gallery directory; a null
        // directory is treated as unavailable storage.
        String defaultName = EditorPaths.getDefaultFileName(PhotoboothActivity.this);
        String galleryDir = EditorPaths.getGalleryDirectory(PhotoboothActivity.this);

        if (galleryDir != null) {
          String path = FileUtil.joinPath(galleryDir, new String[] {defaultName + ".png"});
          // Passes false so no spinner is shown; the button and label report progress instead.
          exportImage(path, false, new ExportCallback() {
            @Override
            public void onExported(Uri uri) {
              try {
                // Registers the written file with the gallery; an IOException here leaves the file
                // written but reports an error on the button.
                MediaHelper.addToGallery(PhotoboothActivity.this, uri.getPath());
                saveToGalleryLabel.setText(R.string.saved_to_gallery);
                saveButton.setState(SaveButton.State.SAVED);
                saveToGalleryLayout.setClickable(false);
              }
              catch (IOException e) {
                CrashReporter.getInstance().logException(e);
                saveToGalleryLabel.setText(R.string.error_saving_to_gallery_short_message);
                saveButton.setState(SaveButton.State.ERROR);
              }
            }
          });
        }
        else {
          saveToGalleryLabel.setText(R.string.error_saving_to_gallery_short_message);
          saveButton.setState(SaveButton.State.ERROR);
          Toast.makeText(PhotoboothActivity.this, getString(R.string.error_storage_should_be_available), Toast.LENGTH_LONG).show();
        }
      }
    });

    // change face
    findViewById(R.id.fc2_invite_layout).setOnClickListener(new View.OnClickListener() {


      @Override
      public void onClick(View v) {
        // Nothing can be exported until a template bitmap has been shown in the preview.
        if (mainImage == null || mainImage.getDrawable() == null) {
          return;
        }

        Context context = PhotoboothActivity.this;
        // Inside the face changer app itself, the image is written to the cache and returned to
        // the caller; otherwise it is shared to that app if installed, or its promo screen is
        // opened.
        if (IxnerenAppInfo.getCurrentApp(context).equals(IxnerenAppInfo.FACE_CHANGER2)) {
          // export to cache and finish with image
          File outFile = new File(getExternalCacheDir(), "photobooth_share.png");
          exportMainImage(outFile.getAbsolutePath(), new ExportCallback() {
            @Override
            public void onExported(Uri uri) {
              finishWithImage(uri);
            }
          });
        }
        else {
          // launch or suggest fc2
          if (IxnerenAppInfo.isInstalled(context, IxnerenAppInfo.FACE_CHANGER2)) {
            shareImage(IxnerenAppInfo.FACE_CHANGER2.getPackageName());
            AndroidUtil.trackAppLaunch(context, IxnerenAppInfo.FACE_CHANGER2.getPackageName());
          }
          else {
            Intent intent = new Intent(context, FaceChanger2PromoActivity.class);
            intent.putExtra("source", ReferralSource.EDIT_IMAGE.getValue());
            startActivity(intent);
          }
        }
      }
    });

    // preferred share app
    View preferredShareLayout = findViewById(R.id.preferred_share_app_layout);
    // Looks for one installed app among the listed packages; with none, the preferred share row is
    // hidden.
    final ApplicationInfo shareApp = MediaHelper.findInstalledApp(this,
        new String[] {"com.whatsapp", "com.tencent.mm", "com.facebook.katana"});
    if (shareApp == null) {
      preferredShareLayout.setVisibility(View.GONE);
    }
    else {
      PackageManager packageManager = getPackageManager();
      ImageView appIcon = (ImageView) preferredShareLayout.findViewById(R.id.app_icon_preferred_share_app);
      TextView appLabel = (TextView) preferredShareLayout.findViewById(R.id.app_label_preferred_share_app);

      appIcon.setImageDrawable(shareApp.loadIcon(packageManager));
      appLabel.setText(shareApp.loadLabel(packageManager));

      preferredShareLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          shareImage(shareApp.packageName);
        }
      });
    }

    // general share
    findViewById(R.id.general_share_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        shareImage(null);
      }
    });
  }

  /**
   * Opens the end screen only when external storage is available, since every end screen action
   * writes a file.
   */
  private void onFabClicked() {
    Analytics.getInstance().logEvent("photoboothFabClicked");

    if (!MediaHelper.isStorageAvailable()) {
      MediaHelper.showStorageUnavailable(this);
    }
    else {
      fab.hide();
      showEndScreen();
    }
  }

  /**
   * Keeps the photobooth visible under the end screen while it slides down by the photobooth's
   * height, and hides the end screen only when the slide ends.
   */
  private void hideEndScreen() {
    photoboothView.setVisibility(View.VISIBLE);

    TranslateAnimation a = new TranslateAnimation(0, 0, 0, photoboothView.getHeight());
    a.setDuration(400);
    a.setInterpolator(new AccelerateInterpolator());
    a.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {}
      @Override
      public void onAnimationEnd(Animation animation) {
        afterPhotoboothView.setVisibility(View.INVISIBLE);
      }

      @Override public void onAnimationRepeat(Animation animation) {}
    });

    afterPhotoboothView.startAnimation(a);
  }

  /**
   * Shows the end screen sliding up from below; screenState becomes END_SCREEN only when the
   * animation ends, so a back press during the slide still leaves the activity.
   */
  private void showEndScreen() {
    afterPhotoboothView.setVisibility(View.VISIBLE);

    TranslateAnimation a = new TranslateAnimation(0, 0, photoboothView.getHeight(), 0);

    a.setDuration(300);
    a.setInterpolator(new DecelerateInterpolator());
    a.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {}
      @Override
      public void onAnimationEnd(Animation animation) {
        photoboothView.setVisibility(View.INVISIBLE);
        screenState = ScreenState.END_SCREEN;
      }

      @Override public void onAnimationRepeat(Animation animation) {}
    });

    // Scrolls the end screen to its top so each showing starts at the first action.
    afterPhotoboothView.scrollTo(0, 0);
    afterPhotoboothView.startAnimation(a);
  }

  /**
   * Writes the preview to photobooth_share.png in the external cache, overwriting the file of any
   * earlier share, then starts a share intent for it.
   */
  private void shareImage(final String packageName) {
    File outFile = new File(getExternalCacheDir(), "photobooth_share.png");

    exportMainImage(outFile.getAbsolutePath(), new ExportCallback() {
      @Override
      public void onExported(Uri uri) {
        Intent shareIntent = AndroidUtil.createShareIntent(PhotoboothActivity.this,
            new ArrayList<Uri>(Arrays.asList(uri)),
            getString(R.string.market_link_photobooth_referrer));
        // A null package leaves the intent without a target package; otherwise the intent is
        // restricted to that app.
        if (packageName != null) {
          shareIntent.setPackage(packageName);
        }

        startActivity(shareIntent);
      }
    });
  }

  /**
   * Receives the URI of the written file; it is called only after a successful write.
   */
  private interface ExportCallback {
    void onExported(Uri uri);
  }

  private void exportMainImage(String path, ExportCallback callback) {
    exportImage(path, true, callback);
  }

  /**
   * Saves the bitmap currently shown in the preview on a background thread, then calls back on the
   * UI thread with its file URI or shows an error toast.
   */
  private void exportImage(final String path, final boolean showLoading,
                           final ExportCallback callback) {
    // The preview has no drawable until a template has been shown.
    if (mainImage == null || mainImage.getDrawable() == null) {
      AppLog.warn(TAG, "Attempt to export when no main image available, probably pressed FAB too fast");
      return;
    }

    // The preview is only filled with setImageBitmap in this class, so its drawable is a
    // BitmapDrawable.
    final Bitmap imageBitmap = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
    AsyncTask<Void, Void, Uri> task = new AsyncTask<Void, Void, Uri>() {
      @Override
      protected Uri doInBackground(Void... params) {
        Uri uri = null;
        try {
          BitmapSaver.save(path, imageBitmap);
          uri = Uri.fromFile(new File(path));
        }
        catch (IOException e) {
          AppLog.debug(TAG, "IOException while exporting photobooth image", e);
          CrashReporter.getInstance().logException(e);
        }
        return uri;
      }

      @Override
      protected void onPostExecute(Uri uri) {
        showExportResult(uri);
      }

      @Override
      protected void onPreExecute() {
        if (showLoading) {
          showLoading();
        }
      }

      protected void showExportResult(Uri uri) {
        // Skips UI work when the activity is finishing or destroyed before the write completes.
        if (AndroidUtil.isFinishingOrDestroyed(PhotoboothActivity.this)) {
          return;
        }

        hideLoading();
        if (uri != null) {
          callback.onExported(uri);
        }
        else {
          Toast.makeText(PhotoboothActivity.this, getString(R.string.error_export_photobooth_image), Toast.LENGTH_LONG).show();
        }
      }
    };
    // Runs on the default serial executor of AsyncTask, so it waits for any template, face or swap
    // task started with execute() before it.
    task.execute();
  }

  /**
   * Called by the overlay with the index of the tapped face box; the highlight then moves to the
   * face chosen for that slot.
   */
  @Override
  public void onFaceSelected(int faceIndex) {
    selectedFaceIndex = faceIndex;
    refreshSelections();
  }

  /**
   * Returns whether the long press was consumed. The camera tile at position 0 is never removable,
   * and removal waits for the dialog's OK button.
   */
  private boolean confirmRemoveFace(final int faceIndex) {
    boolean confirmed = false;
    if (faceEditingEnabled && faceIndex != 0) {
      confirmed = true;
      AlertDialog.Builder builder =
          new AlertDialog.Builder(this);
      builder.setTitle(R.string.confirm_remove_face);
      builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          removeFace(faceIndex);
        }
      });
      builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });

      builder.show();
    }
    return confirmed;
  }

  /**
   * Removes a face palette entry and keeps selections valid: a slot using the removed face is set
   * to -1 (keep original) and slots using later positions move down by one. Example: removing
   * position 3 turns selectedFaces [3, 5, 1] into [-1, 4, 1].
   */
  private void removeFace(int facePosition) {
    if (faceEditingEnabled) {
      boolean removeCurrentlySelectedFace = false;

      for (int i = 0; i < selectedFaces.size(); i++) {
        int selectedFacePosition = selectedFaces.get(i);
        if (selectedFacePosition == facePosition) {
          selectedFaces.set(i, -1);
          removeCurrentlySelectedFace = true;
        }
        else if (selectedFacePosition > facePosition) {
          selectedFaces.set(i, selectedFacePosition - 1);
        }
      }

      // Palette position p is index p - 1 in faces.
      FaceDatabase.Entry faceItem = faces.get(facePosition - 1);

      FaceDatabase faceDb = FaceDatabase.getInstance();
      String facePath = faceItem.getPath();
      // The entry leaves the database before the in-memory list; a failed database save is only
      // logged.
      faceDb.remove(facePath);
      try {
        faceDb.save();
      } catch (IOException ioe) {
        AppLog.debug(TAG, "Failed to save face db.", ioe);
      }

      // Removed only after the selection shift above, which still counted on the old positions.
      faces.remove(facePosition - 1);

      RecyclerView.Adapter adapter = faceRecycler.getAdapter();
      adapter.notifyDataSetChanged();

      // Only delete the file if it is inside the face storage directory
      if (facePath.contains(getFaceStoragePath())) {
        FileUtil.delete(facePath);
      }

      // A new swap is needed only when a slot lost its face; other slots kept their faces at
      // shifted positions.
      if (removeCurrentlySelectedFace) {
        reloadTemplate();
      }
    }
  }

  private String getFaceStoragePath() {
    return FaceStorage.getFacesDirectory(this);
  }

  /**
   * Handles a tap on a face tile. It does nothing until a template has set up slots, or when the
   * tapped face already fills the active slot.
   */
  private void selectFace(int clickedFacePosition) {
    if (selectedFaces.isEmpty() || clickedFacePosition == selectedFaces.get(selectedFaceIndex)) {
      return;
    }

    // The camera tile adds a new face through openCamera and onActivityResult instead of selecting
    // one.
    if (clickedFacePosition == 0) {
      Analytics.getInstance().logEvent("photoboothCameraClicked");
      Analytics.getInstance().logEvent("photoboothInteraction", new String[] {"camera"});
      openCamera(CameraExitMode.BACK);
    }
    else {
      AppLog.debug(TAG, "Face Position: " + clickedFacePosition);
      Analytics.getInstance().logEvent("photoboothFaceSelected");
      Analytics.getInstance().logEvent("photoboothInteraction", new String[] {"face"});
      // Puts the tapped face into the active slot, unmirrored; clearing savedSelection makes the
      // next tap on the current template store this new selection.
      selectedFaces.set(selectedFaceIndex, clickedFacePosition);
      flippedFaces.set(selectedFaceIndex, false);
      savedSelection.clear();
      reloadTemplate();
      refreshSelections();
    }
  }

  /**
   * Starts a capture into a new timestamped file in the camera directory, with request code 10.
   * The timestamp has one second resolution, so two captures in the same second share a name.
   */
  protected void openCamera(CameraExitMode mode) {
    this.cameraMode = mode;
    // Taken from intentFactory, so replacing that field changes which capture intent is sent.
    Intent intent = intentFactory.createIntent();

    if (!AndroidUtil.canHandleIntent(this, intent)) {
      Toast toast = Toast.makeText(this, R.string.camera_not_available, Toast.LENGTH_LONG);
      toast.show();
    }
    else {
      SimpleDateFormat df = new SimpleDateFormat("yyMMdd_HHmmss", Locale.US);
      String storagePath =
          EditorPaths.getCameraDirectory(this) + "/camera_" +
          df.format(new Date()) + ".jpg";

      cameraFile = new File(storagePath);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
      intent.putExtra("android.intent.extras.CAMERA_FACING",
          Camera.CameraInfo.CAMERA_FACING_FRONT);

      startActivityForResult(intent, 10);
    }
  }

  protected enum CameraExitMode {
    BACK, FINISH
  }

  /**
   * Request 10 is the camera, whose file becomes a face; 11 is the template picker; 12 adds a
   * picked image as a face.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 10:
        // A successful capture is used only if the file was actually written.
        if (resultCode == RESULT_OK && cameraFile != null) {
          if (cameraFile.exists()) {
            String faceImagePath = Uri.fromFile(cameraFile).getPath();
            addFaceFromImage(faceImagePath);
          }
        }
        else if (resultCode == RESULT_CANCELED && cameraMode == CameraExitMode.FINISH) {
          finish();
        }
        // Cleared in every case so a later result cannot reuse an old capture file.
        cameraFile = null;
        break;
      case 11:
        if (resultCode == RESULT_OK && data != null) {
          ArrayList<String> pickedImages = data.getStringArrayListExtra("images");
          if (pickedImages.size() == 1) {
            addTemplateFromImage(pickedImages.get(0));
          }
        }
        break;
      case 12:
        if (resultCode == RESULT_OK && data != null) {
          ArrayList<String> pickedImages = data.getStringArrayListExtra("images");
          if (pickedImages.size() == 1) {
            addFaceFromImage(pickedImages.get(0));
          }
        }
        break;
    }
  }

  /**
   * Detects up to 3 faces in the picked image, largest first, and adds it as a new template. It
   * goes to the front of both templates and templateList, and the builtin count grows by one.
   */
  private void addTemplateFromImage(String templatePath) {
    // Stored in a field before the task starts because the background code reads this field.
    pickedImagePath = templatePath;
    showLoading();

    new AsyncTask<Void, Void, Boolean>() {
      @Override
      protected Boolean doInBackground(Void... params) {
        Boolean isTemplateAdded = false;
        int imageOrientation = OrientationHelper.getOrientation(getApplicationContext(), pickedImagePath);
        Bitmap templateBitmap = BitmapUtil.decodeFile(pickedImagePath, imageOrientation, 2);
        int exifOrientation = ExifUtil.getRotation(pickedImagePath);
        // The decoded bitmap is also rotated by its EXIF angle, the same steps loadTemplateBitmap
        // takes for picked templates.
        templateBitmap = exifOrientation != 0 ? BitmapUtil.rotate(templateBitmap, exifOrientation) : templateBitmap;
        String fileName = FileUtil.getFileName(pickedImagePath);
        try {
          if (templateBitmap == null) {
            throw new IllegalStateException(TAG + ": templateBitmap is null");
          }
          // Sorting by size puts the largest face in slot 0.
          MultipleFaceInformation multipleInfo = faceDetector.detectFaces(templateBitmap, 3);
          multipleInfo.sortByFaceSize();
          PhotoboothTemplate template = new PhotoboothTemplate(fileName, multipleInfo);
          int i = 0;
          for (FaceInformation faceInfo : template.getMultipleFaceInformation().getFaceInformationList()) {
            // Slot i gets the box of face information i, so slot indexes in selectedFaces line up
            // with the template's face information list used in swapFaces.
            RectF faceRect = faceRectFor(faceInfo);
            template.setFaceRect(i, faceRect);
            ++i;
          }
          templateList.add(template);
          // Picked templates go to the top of the list
          templates.add(0, new TemplateInfo(pickedImagePath, pickedImagePath));
          // The new template counts as a picked image, so loadTemplateBitmap decodes it from its
          // own path.
          ++builtinTemplateCount;
          isTemplateAdded = true;
        }
        catch (FaceDetectionException e) {
          // No face found, or detection failed, reports failure through a toast without logging a
          // crash.
          isTemplateAdded = false;
        }
        catch (Exception e) {
          isTemplateAdded = false;
          CrashReporter.getInstance().logException(e);
        }
        return isTemplateAdded;
      }

      @Override
      protected void onPostExecute(Boolean isTemplateAdded) {
        if (AndroidUtil.isFinishingOrDestroyed(PhotoboothActivity.this)) {
          return;
        }
        hideLoading();
        if (isTemplateAdded) {
          AppLog.debug(TAG, "Added new template");
          templateRecycler.getAdapter().notifyDataSetChanged();
          // Clearing the field makes selectTemplate(1) take its path for a new template, even if
          // position 1 was selected before and now shows the picked image.
          selectedTemplate = -1;
          selectTemplate(1);
        }
        else {
          AndroidUtil.showToast(PhotoboothActivity.this, R.string.error_detecting_face);
        }
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Adds the largest face found in an image as a new face at the front of the palette and puts it
   * into the active slot. A null path is ignored.
   */
  private void addFaceFromImage(final String facePath) {
    if (facePath != null) {
      externalImagePath = facePath;
      showLoading();
      new AsyncTask<Void, Void, Boolean>() {
        @Override
        protected Boolean doInBackground(Void... voids) {
          final Bitmap faceBitmap;
          // The field is read once into a local, so the rest of the task works on one path even if
          // another add overwrites the field meanwhile.
          final String externalPath = externalImagePath;
          try {
            faceBitmap = BitmapFactory.decodeFile(externalPath);
            if (faceBitmap == null) {
              return false;
            }
            int exifOrientation = ExifUtil.getRotation(externalPath);
            Bitmap faceBitmapOriented =
                exifOrientation != 0 ? BitmapUtil.rotate(faceBitmap, exifOrientation) : faceBitmap;
            FaceDetectionEngine faceDetector = FaceDetectionEngines.getEngine(PhotoboothActivity.this);
            // Detects up to three faces, using the engine obtained for this context rather than
            // faceDetector.
            List<ImageAreaOfInterest2> aois = faceDetector.detect(faceBitmapOriented, 3,
                FaceDetectionEngine.Capability.SUPPORT_FOLLOWUP_IN_REGION_FACE_LANDMARKS_DETECTION);
            // The face areas become relative to the image size; mirrorInterest relies on this when
            // it uses 1 - x.
            List<ImageAreaOfInterest> faceRects = ImageAreaOfInterest2.toRelative(aois,
                faceBitmapOriented.getWidth(), faceBitmapOriented.getHeight());
            if (faceRects.isEmpty()) {
              return false;
            }
            // Sorts by width in descending order, since the arguments of Float.compare are
            // swapped; widths 0.2 and 0.4 end up as 0.4 first.
            Collections.sort(faceRects, new Comparator<ImageAreaOfInterest>() {
              @Override
              public int compare(ImageAreaOfInterest r1, ImageAreaOfInterest r2) {
                float r1w = r1.toRectF().width();
                float r2w = r2.toRectF().width();
                return Float.compare(r2w,r1w);
              }
            });
            ImageAreaOfInterest biggestFaceRect = faceRects.get(0);

            FaceDatabase.Entry newFaceItem =
                new FaceDatabase.Entry(externalPath, biggestFaceRect);
            // The new face goes first, at palette position 1; saved faces loaded just below go
            // after it.
            faces.add(0, newFaceItem);
            // Shares the facesLoaded check with loadFaces, so saved faces are added by whichever
            // task reaches this first and skipped by the other.
            synchronized (faces) {
              if (!facesLoaded) {
                // saved faces were not loaded yet, load them now
                List<FaceDatabase.Entry> loadedFaces =
                    FaceDatabase.getInstance().loadSavedFaces(PhotoboothActivity.this);
                if (!loadedFaces.isEmpty()) {
                  faces.addAll(loadedFaces);
                  facesLoaded = true;
                }
              }
            }
            // With editing on, the image is copied into face storage and scanned on a separate
            // low-priority thread; any failure there is only logged.
            if (faceEditingEnabled) {
              final Bitmap externalBitmap = faceBitmapOriented;// save local copy
              Thread saveFaceThread = new Thread("DetectFaceInExternalImage") {
                @Override
                public void run() {
                  android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
                  try {
                    AppLog.debug(TAG, "save and detect external face image");
                    saveExternalFace(externalBitmap, externalPath);
                  } catch (Throwable t) {
                    AppLog.debug(TAG, "Failed to save or detect faces in: " + externalPath);
                  }
                }
              };
              saveFaceThread.start();
            }
          }
          catch (IOException e) {
            AppLog.logException(TAG, e);
            return false;
          }
          return true;
        }

        @Override
        protected void onPostExecute(Boolean isFaceAdded) {
          if (AndroidUtil.isFinishingOrDestroyed(PhotoboothActivity.this)) {
            return;
          }
          hideLoading();
          // The palette is refreshed and the floating button shown even when no face was found.
          faceRecycler.getAdapter().notifyDataSetChanged();
          fab.show();
          if (isFaceAdded) {
            AppLog.debug(TAG, "Swapping with face from camera");
            // The active slot gets palette position 1, the new face, and every other slot adds one
            // because all palette positions moved up. Example: [1, 2] with slot 1 active becomes
            // [2, 1].
            for (int i = 0; i < selectedFaces.size(); i++) {
              // the currently selected slot gets the new face
              if (i == selectedFaceIndex) {
                selectedFaces.set(i, 1);
              }
              // all other faces need to be shifted (as all face positions shift by 1)
              else {
                selectedFaces.set(i, selectedFaces.get(i) + 1);
              }
            }

            reloadTemplate();
            refreshSelections();
            // move to first position
            faceRecycler.smoothScrollToPosition(0);
          }
          else {
            showNoFaceDialog();
          }
        }
      }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  /**
   * Copies the image into face storage. If a copy was made and an engine with face rects exists,
   * the copy is scanned, found faces are stored and the database is saved; an IOException from
   * saving goes to the caller.
   */
  protected void saveExternalFace(Bitmap externalBitmap, String externalPath) throws IOException {
    AppLog.debug("Saving external image of: " + externalPath);
    String saved = FaceStorage.saveExternalImage(this, externalPath);
    if (saved != null) {
      AppLog.debug("Saved external image of: " + externalPath + " as: " + saved);
      FaceDetectionEngine digitalMagic = FaceDetectionEngines.getEngine(this);
      if (digitalMagic != null && digitalMagic.supports(FaceDetectionEngine.Capability.FACE_RECTS_ONLY)) {
        FaceDatabase db = FaceDatabase.getInstance();
        boolean hasFaces = FaceScanner.scanAndStore(externalBitmap, saved, db, digitalMagic);
        AppLog.debug("Found faces in: " + saved + "? " + hasFaces);
        db.save();
        AppLog.debug("saved face database");
      }
    }
  }

  private void showNoFaceDialog() {
    AlertDialog.Builder builder =
        new AlertDialog.Builder(this);
    builder.setTitle(R.string.error_detecting_face);
    builder.setView(R.layout.dialog_no_face_detected);
    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        onNoFaceRetry();
      }
    });
    builder.show();
  }

  /**
   * Does nothing here; subclasses can override it to react to OK on the no-face dialog.
   */
  protected void onNoFaceRetry() {

  }

  /**
   * Also hides the floating button; hideLoading leaves it hidden, so callers show it again
   * themselves.
   */
  private void showLoading() {
    fab.hide();
    progressBar.setVisibility(View.VISIBLE);
  }

  private void hideLoading() {
    progressBar.setVisibility(View.GONE);
  }

  /**
   * Handles a tap on a template tile: position 0 opens the picker, other positions update slots
   * and flips, show the template bitmap and start a swap.
   */
  private void selectTemplate(int clickedTemplatePosition) {
    /*
     * Two main states.
     * State 1: Current selection/template is the same as the clicked position
     *          If there aren't any saved selections, we save the current selection and
     *          set all faces of this template to -1 (keep the original faces).
     *          Otherwise, restore saved selection.
     * State 2: Current selection/template is different from the clicked position
     *          Update or reset the list of selectedFaces depending on the clicked template face count
     */
    if (clickedTemplatePosition == 0) {
      launchImagePicker();
    }
    else {
      // The slot count is the number of face rects of the tapped template.
      int faceCount = templateList.getTemplates()[clickedTemplatePosition - 1].getFaceRects().size();
      // State 1
      if (clickedTemplatePosition == selectedTemplate) {
        // Example for a two-slot template: [2, 3] is saved and slots become [-1, -1], so the swap
        // shows the original faces; a further tap restores [2, 3].
        if (savedSelection.isEmpty()) {
          savedSelection.addAll(selectedFaces);
          selectedFaces.clear();
          for (int i = 0; i < faceCount; i++) {
            selectedFaces.add(i, -1);
          }
        }
        // Restore saved selection
        else {
          selectedFaces.clear();
          selectedFaces.addAll(savedSelection);
          savedSelection.clear();
        }
      }
      // State 2
      else {
        // Example for a new template with three face rects: [2, -1] grows to [2, -1, 1], and the
        // loop below turns -1 into 1, giving [2, 1, 1].
        savedSelection.clear();
        selectedFaceIndex = 0;
        AppLog.debug(TAG, "Template position: " + clickedTemplatePosition);
        selectedTemplate = clickedTemplatePosition;
        // New slots default to palette position 1, the first face; extra slots are cut from the
        // end.
        if (selectedFaces.size() < faceCount) {
          for (int i = selectedFaces.size(); i < faceCount; i++) {
            selectedFaces.add(i, 1);
          }
        }
        else {
          while (selectedFaces.size() > faceCount) {
            selectedFaces.remove(faceCount);
          }
        }
        for (int i = 0; i < selectedFaces.size(); i++) {
          if (selectedFaces.get(i) == -1) {
            selectedFaces.set(i, 1);
          }
        }
      }
      // Mirror flags reset for every slot, one entry per slot, whichever path was taken.
      flippedFaces.clear();
      for (int i = 0; i < selectedFaces.size(); i++) {
        flippedFaces.add(false);
      }

      mainImageTop.setSelectedFaceIndex(1);
      refreshSelections();

      showLoading();

      // Decodes the template in the background and shows it unmodified before swapping, then hands
      // the same bitmap to the swap so it is not decoded twice.
      new AsyncTask<Void, Void, Bitmap>() {
        @Override
        protected Bitmap doInBackground(Void... voids) {
          Bitmap templateBitmap = null;
          try {
            templateBitmap = loadTemplateBitmap();
          } catch (IOException e) {
            CrashReporter.getInstance().logException(e);
          }
          return templateBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap templateBitmap) {
          if (templateBitmap != null) {
            mainImage.setImageBitmap(templateBitmap);
            mainImageTop.setImageMatrix(mainImage.getImageMatrix());
          }
          // Called even with a null bitmap; SwapFacesTask then tries the decode itself and reports
          // failure if it fails again.
          startSwap(templateBitmap);
        }
      }.execute();
    }
  }

  /**
   * Composes again with the current selections, starting from a freshly decoded template.
   */
  private void reloadTemplate() {
    // don't pass a preloaded bitmap, because we've changed the face selection
    startSwap((Bitmap) null);
  }

  /**
   * Keeps only the newest swap. The cancelled task gets onCancelled instead of onPostExecute, so
   * an older result never replaces a newer one.
   */
  private void startSwap(Bitmap templateBitmap) {
    if (swapTask != null) {
      swapTask.cancel(true);
    }
    // Started with execute(), so it waits on the serial executor until the cancelled task's
    // background work returns.
    swapTask = new SwapFacesTask(templateBitmap);
    swapTask.execute();
  }

  /**
   * Composes the preview for the current template and selections; it reads the activity's fields
   * when it runs in the background, not when it is created.
   */
  private class SwapFacesTask extends AsyncTask<Void, Void, Bitmap> {
    private Bitmap templateBitmap;

    private SwapFacesTask(Bitmap templateBitmap) {
      this.templateBitmap = templateBitmap;
    }

    @Override
    protected void onPreExecute() {
      showLoading();
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
      // A swap cancelled while it waited in the queue ends at once.
      if (isCancelled()) {
        return null;
      }
      // Template palette position p is index p - 1; -1 (no selection) gives -2 and is rejected
      // below.
      int templatePos = selectedTemplate - 1;

      int length = templateList.getTemplates().length;
      if (templatePos < 0 || templatePos >= length) {
        CrashReporter.getInstance().logException(new ArrayIndexOutOfBoundsException("Template List Index Out Of Bounds. Index: " + templatePos + " Length:" + length));
        return null;
      }

      // This local hides the int field of the same name for the rest of the method, where the name
      // means the template object.
      PhotoboothTemplate selectedTemplate = templateList.getTemplates()[templatePos];
      if (templateBitmap == null) {
        try {
          templateBitmap = loadTemplateBitmap();
          if (templateBitmap == null) {
            CrashReporter.getInstance().logException(new IllegalStateException("getTemplateBitmap returned null"));
            return null;
          }
        } catch (IOException e) {
          AppLog.debug(TAG, "error: ", e);
          CrashReporter.getInstance().logException(e);
          return null;
        }
      }

      // Returns null on any failure, which showSwapResult reports and may undo.
      return swapFaces(templateBitmap, selectedTemplate);
    }

    @Override
    protected void onPostExecute(Bitmap newPreviewBitmap) {
      showSwapResult(newPreviewBitmap);
    }

    /**
     * On success it records the template as previousTemplate, fits picked images whole and crops
     * the others, and passes the image matrix and face rects to the overlay so its boxes match the
     * preview.
     */
    protected void showSwapResult(Bitmap newPreviewBitmap) {
      if (AndroidUtil.isFinishingOrDestroyed(PhotoboothActivity.this)) {
        return;
      }
      hideLoading();
      fab.show();
      if (newPreviewBitmap != null) {
        previousTemplate = selectedTemplate;
        if (selectedTemplate <= builtinTemplateCount) {
          mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        else {
          mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        mainImage.setImageBitmap(newPreviewBitmap);
        mainImageTop.setImageMatrix(mainImage.getImageMatrix());
        // The overlay gets the face rects of the template shown, in slot order.
        mainImageTop.setFaceRectList(templateList.getTemplates()[selectedTemplate - 1].getFaceRects());
        thumbnailView.setImageBitmap(((BitmapDrawable)mainImage.getDrawable()).getBitmap());
      } else {
        AndroidUtil.showToast(PhotoboothActivity.this, R.string.failed_to_load_photo);
        // On failure with a different template shown before, that template is selected again,
        // which decodes and swaps it anew.
        if (previousTemplate != selectedTemplate && previousTemplate != -1) {
          // Some error happened, let's undo
          selectTemplate(previousTemplate);
        }
      }
    }

    @Override
    protected void onCancelled() {
      hideLoading();
      fab.show();
    }

    /**
     * Swaps each slot in order. Faces are taken from the unmodified template while results pile up
     * in swappedBitmap. An empty face list returns the template unchanged, and a detection
     * exception ends the swap with null.
     */
    private Bitmap swapFaces(Bitmap templateBitmap, PhotoboothTemplate template) {

      Bitmap newPreviewBitmap = null;

      MultipleFaceInformation templateMFI = template.getMultipleFaceInformation();

      if (faces == null || faces.isEmpty()) {
        return templateBitmap;
      }

      // faces are read from the original template, swaps accumulate here
      Bitmap swappedBitmap = templateBitmap;
      // Slot i uses template face information i, which exists because selectTemplate sized the
      // slots from that template's face rects.
      for (int i = 0; i < selectedFaces.size(); i++) {
        int faceIndex = selectedFaces.get(i);
        // -1 means that we're keeping the original, skip this face
        if (faceIndex == -1) {
          continue;
        }

        // load template's face
        AppLog.debug(TAG, "detecting face info on template image");
        faceIndex = faceIndex - 1; // 0 is camera
        FaceInformation templateFaceInfo = templateMFI.getFaceInformationList().get(i);
        FaceSwapper.FaceData templateFcs =
            FaceSwapper.extractFace(templateBitmap, templateFaceInfo, faceDetector);
        FaceSwapper.prepareFace(PhotoboothActivity.this, templateFcs);

        // A palette position with no matching face skips this slot, leaving its original face.
        if (faceIndex < 0 || faceIndex >= faces.size()) {
          CrashReporter.getInstance().log("Attempt to set face with invalid index. faceIndex: " + faceIndex
              + ", faceList.size: " + faces.size() + ", template: " + template.getFileName() + ", replaced face index: " + i);
          continue;
        }

        String path = faces.get(faceIndex).getPath();

        AppLog.debug(TAG, "fetching face image");
        AppLog.debug(TAG, "detecting face info on face image");
        FaceSwapper.FaceData faceFcs;
        try {
          // The face image is decoded at full size and rotated by its EXIF angle before any
          // mirroring.
          Bitmap faceBitmap = BitmapFactory.decodeFile(path);
          int exifOrientation = ExifUtil.getRotation(path);
          faceBitmap = exifOrientation != 0 ? BitmapUtil.rotate(faceBitmap, exifOrientation) : faceBitmap;

          if (flippedFaces.get(i)) {
            faceBitmap = BitmapUtil.flipHorizontally(faceBitmap, true);
          }

          ImageAreaOfInterest faceRect = faces.get(faceIndex).getArea();

          // The stored area is mirrored along with the bitmap so it still covers the same face.
          ImageAreaOfInterest correctedFaceRect = flippedFaces.get(i) ? mirrorInterest(faceRect) : faceRect;

          if (faceBitmap == null) {
            CrashReporter.getInstance().logException(new IllegalStateException(TAG + ": faceBitmap is null"));
            return null;
          }
          // Detection is limited to the stored area; when nothing is found, faceFcs stays null and
          // the slot keeps its original face.
          FaceInformation faceInfo = faceDetector.detectFace(faceBitmap, correctedFaceRect);
          if (faceInfo != null) {
            faceFcs = FaceSwapper.extractFace(faceBitmap, faceInfo, faceDetector);
            FaceSwapper.prepareFace(PhotoboothActivity.this, faceFcs);
          }
          else {
            faceFcs = null;
          }
        }
        catch (FaceDetectionException e) {
          AppLog.logException(TAG, e);
          return null;
        }
        // swap templateFcs face with faceFcs
        AppLog.debug(TAG, "Swaping faces");
        // Errors of a single swap are logged and skipped, leaving the bitmap of the earlier slots.
        if (templateFcs != null && templateFaceInfo != null && faceFcs != null) {
          try {
            swappedBitmap = FaceSwapper.swapFace(templateFcs, templateFaceInfo,
                swappedBitmap, faceFcs);
          } catch (FaceDetectionException | JsonParseException | IOException e) {
            AppLog.debug(TAG, "error : ", e);
          }
        }
      }
      newPreviewBitmap = swappedBitmap;
      return newPreviewBitmap;
    }
  }

  /**
   * Reflects an area horizontally in relative coordinates. Example: left 0.1 and right 0.3 become
   * left 0.7 and right 0.9, with top and bottom unchanged.
   */
  private ImageAreaOfInterest mirrorInterest(ImageAreaOfInterest faceRect) {
    return new ImageAreaOfInterest(1 - faceRect.getRight(), faceRect.getTop(),
        1 - faceRect.getLeft(), faceRect.getBottom());
  }

  /**
   * Decodes the bitmap of the current template, read from selectedTemplate when it runs. A
   * position outside templates is logged and thrown as an IOException.
   */
  private Bitmap loadTemplateBitmap() throws IOException {
    AppLog.debug(TAG, "fetching template image");
    int templatePos = selectedTemplate - 1;
    if (templatePos >= templates.size() || templatePos < 0) {
      String msg = "Invalid template bitmap: " + templatePos + " Number of templates: " + templates.size();
      ArrayIndexOutOfBoundsException e = new ArrayIndexOutOfBoundsException(msg);
      CrashReporter.getInstance().logException(e);
      throw new IOException(e);
    }
    TemplateInfo info = templates.get(templatePos);
    String imagePath = info.imagePath;
    Bitmap templateBitmap;
    // Repository templates use the local copy under templateDir, or their resource when imagePath
    // is null; picked images are decoded from their own path with orientation and EXIF rotation.
    if (selectedTemplate > builtinTemplateCount) {
      if (info.imagePath != null) {
        String fileName = FileCache.getLocalPath(imagePath, templateDir);
        templateBitmap = BitmapFactory.decodeFile(fileName);
      } else {
        templateBitmap = BitmapFactory.decodeResource(getResources(), info.resourceId);
      }
    }
    else {
      int imageOrientation = OrientationHelper.getOrientation(getApplicationContext(), imagePath);
      templateBitmap = BitmapUtil.decodeFile(imagePath, imageOrientation, 2);
      int exifOrientation = ExifUtil.getRotation(imagePath);
      templateBitmap = exifOrientation != 0 ? BitmapUtil.rotate(templateBitmap, exifOrientation) : templateBitmap;
    }
    return templateBitmap;
  }

  /**
   * Loads repository templates merged with getCustomTemplates in the background, fills in missing
   * face rects, then on the UI thread appends a TemplateInfo per template and selects template 1.
   */
  class LoadTemplatesTask extends AsyncTask<Void, Void, PhotoboothTemplateList> {
    @Override
    protected void onPreExecute() {
      showLoading();
    }

    @Override
    protected void onPostExecute(PhotoboothTemplateList result) {
      if (AndroidUtil.isFinishingOrDestroyed(PhotoboothActivity.this)) {
        return;
      }
      hideLoading();
      templateList = result;
      // With no template list, a dialog that cannot be cancelled offers to retry or to close the
      // activity.
      if (result == null) {
        AlertDialog.Builder builder =
            new AlertDialog.Builder(PhotoboothActivity.this);
        builder.setTitle(R.string.error_no_internet_connection);
        builder.setMessage(R.string.error_please_connect_and_retry);
        builder.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            loadTemplates();
          }
        });
        builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            finish();
          }
        });
        builder.setCancelable(false);

        builder.create().show();
      }
      else {
        // Repository templates live in this directory; the thumbnail file name is the image's base
        // name plus "_th." plus its extension.
        String templatePath = TemplateRepository.getTemplateDirectory(PhotoboothActivity.this);
        for (PhotoboothTemplate t : result.getTemplates()) {
          String imageFileName = t.getFileName();
          TemplateInfo info;
          if (imageFileName != null) {
            String thumbFileName = FileUtil.getBaseName(imageFileName) + "_th." + FileUtil.getExtension(imageFileName);
            info = new TemplateInfo(FileUtil.joinPath(templatePath, new String[] {imageFileName}),
                FileUtil.joinPath(templatePath, new String[] {thumbFileName}));
          }
          else {
            // Resource templates leave both paths null, which loadTemplateBitmap and the adapters
            // check to use resources.
            info = new TemplateInfo(t.getImageResourceId(), t.getThumbnailResourceId());
          }
          // Appended after any picked images, so positions above builtinTemplateCount keep naming
          // repository templates.
          templates.add(info);
        }

        TemplateAdapter templateAdapter = new TemplateAdapter();
        templateRecycler.setAdapter(templateAdapter);

        final Handler handler = new Handler();
        // Selecting template 1 one second later starts decoding it and the first swap.
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            selectTemplate(1);
          }
        }, 1000);
      }
    }

    @Override
    protected PhotoboothTemplateList doInBackground(Void... params) {
      Thread.currentThread().setName("TemplateListLoadTask");
      PhotoboothTemplateList list = TemplateRepository.loadTemplates(PhotoboothActivity.this);
      PhotoboothTemplateList customList = getCustomTemplates();
      // Either list can be null; only when both are null is the result null, which leads to the
      // retry dialog.
      if (list == null) {
        list = customList;
      }
      else if (customList != null) {
        list.addAll(customList);
      }
      if (list == null) {
        AppLog.error(TAG, "Couldn't read custom image json");
      }
      else {
        for (PhotoboothTemplate t : list.getTemplates()) {
          // Face rects are computed only for templates with face information but no rects yet.
          if (t.getMultipleFaceInformation() != null && (t.getFaceRects() == null || t.getFaceRects().isEmpty())) {
            int i = 0;
            for (FaceInformation faceInfo : t.getMultipleFaceInformation().getFaceInformationList()) {
              RectF faceRect = faceRectFor(faceInfo);
              t.setFaceRect(i, faceRect);
              ++i;
            }
          }
        }
      }
      return list;
    }
  }

  /**
   * Returns null here; subclasses can override it, and a non-null list is appended to the
   * repository templates.
   */
  protected PhotoboothTemplateList getCustomTemplates() {
    return null;
  }

  /**
   * Returns a square around the face center with a half side of 2.5 times the eye distance.
   * Example: eyes 40 apart and center (200, 300) give (100, 200, 300, 400).
   */
  public static RectF faceRectFor(FaceInformation faceInfo) {
    // make a bounding box around the face
    // we just take the distance between the eyes and multiply by 2.5
    // centering around the face position
    float symmetryDist = (float) faceInfo.getProportions().getDistanceBetweenEyes();
    float halfDim = symmetryDist * 2.5f;
    final FacePosition facePosition = faceInfo.getFacePosition();
    return new RectF(facePosition.getCenterX() - halfDim,
        facePosition.getCenterY() - halfDim,
        facePosition.getCenterX() + halfDim,
        facePosition.getCenterY() + halfDim);
  }

  /**
   * Loads faces in the background: saved faces from the database, then faces from the face storage
   * directory added at the front; afterwards the palette is refreshed and slides in.
   */
  private void loadFaces() {
    showLoading();
    new AsyncTask<Void, Void, Void>() {

      @Override
      protected Void doInBackground(Void... params) {
        // previously saved faces
        FaceDatabase facesDb = FaceDatabase.getInstance();
        // Saved faces are loaded only with storage write permission, and at most once through
        // facesLoaded.
        if (ContextCompat.checkSelfPermission(PhotoboothActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
          synchronized (faces) {
            if (!facesLoaded) {
              List<FaceDatabase.Entry> loadedFaces =
                  facesDb.loadSavedFaces(PhotoboothActivity.this);
              if (!loadedFaces.isEmpty()) {
                facesLoaded = true;
                faces.addAll(loadedFaces);
              }
            }
          }
        } else {
          String errorMsg = "Can't init faces and templates yet because permissions weren't yet granted";
          AppLog.warn(TAG, errorMsg);
          CrashReporter.getInstance().log(errorMsg);
        }
        // user saved faces
        String facesDir = getFaceStoragePath();
        if (facesDir != null) {
          List<FaceDatabase.Entry> userFaces = facesDb.loadFacesFromDirectory(PhotoboothActivity.this, facesDir);
          faces.addAll(0 /* add on top */, userFaces);
        }
        return null;
      }

      @Override
      protected void onPostExecute(Void nothing) {
        if (AndroidUtil.isFinishingOrDestroyed(PhotoboothActivity.this)) {
          return;
        }
        // The palette is refreshed even when no faces were added, to show the camera tile.
        RecyclerView.Adapter adapter = faceRecycler.getAdapter();
        adapter.notifyDataSetChanged();
        final Handler handler = new Handler();
        // The palette slides in 200 ms after the refresh.
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            animateFacePalette();
          }
        }, 200);
      }
    }.execute();
  }

  /**
   * Makes the face palette visible and slides it in from a screen width to the right while its
   * horizontal scale shrinks from 1.5 to 1, over 900 ms.
   */
  private void animateFacePalette() {
    faceRecycler.setVisibility(View.VISIBLE);

    int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

    TranslateAnimation translateAnimation = new TranslateAnimation(
        screenWidth, 0.0f, 0.0f, 0.0f);
    ScaleAnimation scaleAnimation = new ScaleAnimation(
        1.5f, 1.0f, 1.0f, 1.0f);

    // true makes both animations share the decelerating interpolator set on the set.
    AnimationSet animationSet = new AnimationSet(true);
    animationSet.setInterpolator(new DecelerateInterpolator());
    animationSet.addAnimation(translateAnimation);
    animationSet.addAnimation(scaleAnimation);
    animationSet.setDuration(900);
    faceRecycler.startAnimation(animationSet);
  }

  private void loadTemplates() {
    LoadTemplatesTask loadTask = new LoadTemplatesTask();
    loadTask.execute();
  }

  /**
   * Position 0 is the add tile; position p shows templates[p - 1]. Picked images are decoded on
   * the UI thread, while other thumbnails go through the asynchronous imageLoader.
   */
  private class TemplateAdapter extends RecyclerView.Adapter<TemplateViewHolder> {
    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext())
          .inflate(R.layout.activity_photobooth_template_item, parent, false);
      return new TemplateViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(TemplateViewHolder holder, final int position) {
      if (position == 0) {
        holder.image.setImageBitmap(
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_white_36dp));
        holder.image.setScaleType(ImageView.ScaleType.CENTER);
        holder.image.setBackgroundResource(R.drawable.photobooth_add_template_background);
      }
      else {
        holder.image.setBackgroundResource(R.drawable.photobooth_template_background);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TemplateInfo info = templates.get(position - 1);
        String imagePath = info.thumbPath;
        // Repository templates load a thumbnail file, or the thumbnail resource when there is no
        // path.
        if (position > builtinTemplateCount) {
          // async caching loader
          if (imagePath == null) {
            imageLoader.loadResource(info.thumbResourceId, holder.image);
          }
          else {
            imageLoader.loadFile(imagePath, holder.image);
          }
        } else {
          // Picked images have no separate thumbnail, so the image itself is decoded at a reduced
          // size.
          Bitmap loadedBitmap = bitmapCache.get(imagePath);
          if (loadedBitmap == null) {
            // load synchronously
            final int inSampleSize = Math.max(1, Math.round(
                BitmapUtil.getImageSize(imagePath).x / 256f));
            // Sampled to about 256 pixels wide: a width of 4000 gives round(15.6) = 16, and widths
            // under 128 round to 0, raised to 1.
            loadedBitmap = BitmapUtil.decodeSampled(imagePath, inSampleSize);
            if (loadedBitmap != null) {
              int exifOrientation = ExifUtil.getRotation(imagePath);
              loadedBitmap = exifOrientation != 0 ? BitmapUtil.rotate(loadedBitmap, exifOrientation)
                  : loadedBitmap;
            }
            else {
              String errorMessage = "Can't load image from: " + imagePath;
              AppLog.warn(TAG, errorMessage);
              CrashReporter.getInstance().log(errorMessage);
            }
          }
          if (loadedBitmap != null) {
            holder.image.setImageBitmap(loadedBitmap);
          }
        }
      }
      // Stored so the click listener and refreshSelections use the position this holder now shows.
      holder.position = position;
      templateViews.put(position, holder);
      refreshSelections();
    }

    @Override
    public int getItemCount() {
      // One more than the number of templates for the add tile.
      return templates.size() + 1;
    }
  }

  /**
   * Position 0 is the camera tile; position p shows a thumbnail of faces[p - 1] cropped to its
   * stored face area.
   */
  private class FaceAdapter extends RecyclerView.Adapter<FaceViewHolder> {

    @Override
    public FaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext())
          .inflate(R.layout.activity_photobooth_face_item, parent, false);
      return new FaceViewHolder(
          layout
      );
    }

    @Override
    public void onBindViewHolder(FaceViewHolder holder, final int position) {
      if (position == 0) {
        holder.image.setImageBitmap(
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_camera));
        holder.image.setScaleType(ImageView.ScaleType.CENTER);
      }
      else {
        int adapterPosition = position - 1;
        String path = faces.get(adapterPosition).getPath();
        ImageAreaOfInterest faceRect = faces.get(adapterPosition).getArea();
        // Thumbnails are cached per path and area, so two faces from the same image are cached
        // apart.
        Bitmap faceBitmap = bitmapCache.get(path + faceRect.hashCode());
        if (faceBitmap == null) {
          BitmapRegionDecoder bitmapRegionDecoder;
          try {
            // When the file cannot be opened for region decoding, an asynchronous task loads,
            // caches and shows the thumbnail; faceBitmap stays null on this path, so the view is
            // cleared below until the task fills it.
            bitmapRegionDecoder = BitmapRegionDecoder.newInstance(path, true);
          }
          catch (IOException e) {
            bitmapRegionDecoder = null;
            CrashReporter.getInstance().logException(e);
            // asynchronously load, cache and display the face
            FaceThumbnails.LoadTask task =
                new FaceThumbnails.LoadTask(bitmapCache, holder.image, path,
                    faceRect,
                    getResources().getDimension(R.dimen.activity_photobooth_face_size));
            task.execute();
          }
          if (bitmapRegionDecoder != null) {
            faceBitmap = FaceThumbnails.decodeFaceThumbnail(path, faceRect, bitmapRegionDecoder,
                getResources().getDimension(R.dimen.activity_photobooth_face_size));
            bitmapCache.put(path + faceRect.hashCode(), faceBitmap);
          }
        }
        // The camera tile is never cropped; face tiles fill their square.
        holder.image.setImageBitmap(faceBitmap);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
      }
      holder.position = position;
      faceViews.put(position, holder);
      refreshSelections();
    }

    @Override
    public int getItemCount() {
      return faces.size() + 1;
    }
  }

  /**
   * Highlights the face tile whose position is in the active slot and the template tile of
   * selectedTemplate. The action tiles at position 0 are never touched, and nothing changes for
   * faces while slots are empty or the active slot is out of range.
   */
  private void refreshSelections() {
    for (FaceViewHolder h : faceViews.values()) {
      if (h != null) {
        if (!selectedFaces.isEmpty() && h.position != 0 && selectedFaceIndex < selectedFaces.size()) {
          h.image.setSelected(h.position == selectedFaces.get(selectedFaceIndex));
        }
      }
    }

    for (TemplateViewHolder h : templateViews.values()) {
      if (h != null) {
        if (h.position != 0) {
          h.image.setSelected(h.position == selectedTemplate);
        }
      }
    }
  }

  /**
   * Its listeners read the position field when clicked, so a recycled holder acts on the item it
   * was last bound to.
   */
  private class FaceViewHolder extends RecyclerView.ViewHolder {
    private ImageView image;
    private int position;

    public FaceViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          selectFace(position);
        }
      });
      // The long-press listener is attached when the holder is created, so the editing flag at
      // that moment decides whether its tile can be removed.
      if (faceEditingEnabled) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            return confirmRemoveFace(position);
          }
        });
      }
      image = (ImageView) itemView.findViewById(R.id.item_image);
    }
  }

  /**
   * A click logs which template was chosen, then selects it.
   */
  private class TemplateViewHolder extends RecyclerView.ViewHolder {
    private ImageView image;
    private int position;

    public TemplateViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Any failure while building the log label is reported, and the selection below still
          // runs.
          try {
            String label;
            if (position == 0) {
              label = "dynamic_template";
            } else {
              String path = templates.get(position - 1).imagePath;
              if (path == null) {
                label = "ResId:" + templates.get(position - 1).resourceId;
              } else {
                label = FileUtil.getBaseName(path);
              }
            }
            Analytics.getInstance().logEvent("photoboothTemplateSelected", new String[] {label});
            Analytics.getInstance().logEvent("photoboothInteraction", new String[] {"template"});
          } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
          }
          selectTemplate(position);
        }
      });
      image = (ImageView) itemView.findViewById(R.id.item_image);
    }
  }

  protected enum ScreenState {
    MAIN, END_SCREEN
  }

  protected interface IntentFactory {
    Intent createIntent();
  }
  /**
   * By default asks for the standard image capture action.
   */
  protected IntentFactory intentFactory = new IntentFactory() {
    @Override
    public Intent createIntent() {
      return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }
  };

  /**
   * Holds either file paths or resource ids for a template's image and thumbnail; the unused pair
   * keeps its default value.
   */
  private static class TemplateInfo {
    int resourceId;
    int thumbResourceId;
    String imagePath;
    String thumbPath;

    /**
     * Picked images pass their own path for both, since they have no separate thumbnail.
     */
    public TemplateInfo(String imagePath, String thumbPath) {
      this.imagePath = imagePath;
      this.thumbPath = thumbPath;
    }

    public TemplateInfo(int resourceId, int thumbResourceId) {
      this.resourceId = resourceId;
      this.thumbResourceId = thumbResourceId;
    }
  }
}
