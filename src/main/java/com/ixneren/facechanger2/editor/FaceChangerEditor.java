/*
 * Supplies the rows of the gallery grid shown by a GalleryFragment. attach must run first, because
 * it stores the host and creates the PhotoSectionBuilder that every other method and the
 * section-filler classes use. refresh builds the rows as the cached camera-photo items followed by
 * the cached section list, and it rebuilds each cache only while that cache is null. show and hide
 * both start a background GalleryImageLoader that reports to onImagesLoaded; when the image list
 * has changed, that callback drops the camera cache and asks the host to refresh. The promo row is
 * built once and reused, and its touch listener stores the tap point that its click listener
 * reads.
 */
package com.ixneren.facechanger2.editor;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.gallerygrid.ContainerRowItem;
import com.ixneren.common.android.gallerygrid.ContentGridView;
import com.ixneren.common.android.gallerygrid.RowItem;
import com.ixneren.facechanger2.R;
import com.ixneren.facedetection.FaceDatabase;
import com.ixneren.photosuite.editor.GalleryFragment;
import com.ixneren.photosuite.editor.MainActivity;
import com.ixneren.photosuite.editor.gallery.EditorController;
import com.ixneren.photosuite.editor.gallery.GalleryImageLoader;
import com.ixneren.photosuite.editor.gallery.PhotoSectionBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceChangerEditor implements EditorController, GalleryImageLoader.LoadCallback {
  private static final String logTag = "q";
  private GalleryFragment editorHost;
  /**
   * Cached rows built from selectedSources. Null means the next refresh rebuilds them; clear and
   * onImagesLoaded set it back to null.
   */
  private List<RowItem> cameraPhotos = null;
  /**
   * Cached section rows from loadPhotoSources. Null forces a rebuild, including the ad setup, on
   * the next refresh; clear and onResume set it back to null.
   */
  private List<RowItem> allPhotos = null;
  /**
   * Last image list reported by the loader. onImagesLoaded compares against it to skip refreshes
   * when nothing changed.
   */
  private List<GalleryImageLoader.GalleryImage> selectedSources = new ArrayList<>();
  PhotoSectionBuilder photoLoader;
  /**
   * Position of the last ACTION_UP on the promo row, relative to that row's view.
   * TouchPositionListener writes it and PromoClickListener reads it as the ripple's starting
   * offset.
   */
  float touchX;
  float touchY;
  /**
   * Created lazily by addGamesPromo and then reused on later rebuilds, so its listeners are
   * attached only once.
   */
  private ContainerRowItem promoRow = null;
  /**
   * The current camera-image load, if any. Starting a new load cancels this one first.
   */
  private GalleryImageLoader cameraLoadTask;
  static final String[] demoPhotoNames = {
      "demo_photo-1",
      "demo_photo-2",
      "demo_photo-3",
      "demo_photo-4"
  };
  static final int[] demoPhotoThumbs =  {
      R.drawable.demo_photo_thumb_1,
      R.drawable.demo_photo_thumb_2,
      R.drawable.demo_photo_thumb_3,
      R.drawable.demo_photo_thumb_4
  };

  /**
   * Section order depends on the host's document count. With 0 documents demo photos lead; with 1,
   * recent photos come first; with 2, content packs lead and demo comes last; with 3 or more, the
   * recent section joins the fast group. The fast group (offers, IAP promotion, rating, plus
   * recent for 3 or more) is shuffled on every call and always follows the slow group, and an
   * offer placeholder ends the list. Example: with 1 document the rows start with recent, demo,
   * content packs, promo and Facebook ads, followed by the three shuffled fast sections.
   */
  private void loadPhotoSources() {
    List<PhotoSectionBuilder.SectionsFiller> slow = new ArrayList<>();
    List<PhotoSectionBuilder.SectionsFiller> fast = new ArrayList<>();
    RecentPhotosListener recentPhotosListener = new RecentPhotosListener(this);
    DemoPhotosListener demoPhotosListener = new DemoPhotosListener(this);
    SecondaryPhotosListener secondaryPhotosListener = new SecondaryPhotosListener(this);
    TertiaryPhotosListener tertiaryPhotosListener = new TertiaryPhotosListener(this);
    PrimaryPhotosListener primaryPhotosListener = new PrimaryPhotosListener(this);
    QuaternaryPhotosListener quaternaryPhotosListener = new QuaternaryPhotosListener(this);
    QuinaryPhotosListener quinaryPhotosListener = new QuinaryPhotosListener(this);
    PromoListener promoListener = new PromoListener(this);
    switch (editorHost.getDocumentCount()) {
      case 0:
        slow.add(demoPhotosListener);
        slow.add(recentPhotosListener);
        slow.add(secondaryPhotosListener);
        slow.add(tertiaryPhotosListener);
        slow.add(promoListener);
        break;
      case 1:
        slow.add(recentPhotosListener);
        slow.add(demoPhotosListener);
        slow.add(secondaryPhotosListener);
        slow.add(promoListener);
        slow.add(tertiaryPhotosListener);
        break;
      case 2:
        slow.add(secondaryPhotosListener);
        slow.add(promoListener);
        slow.add(tertiaryPhotosListener);
        slow.add(recentPhotosListener);
        slow.add(demoPhotosListener);
        break;
      default:
        slow.add(secondaryPhotosListener);
        slow.add(tertiaryPhotosListener);
        slow.add(promoListener);
        slow.add(demoPhotosListener);
        fast.add(recentPhotosListener);
        break;
    }
    fast.add(primaryPhotosListener);
    fast.add(quaternaryPhotosListener);
    fast.add(quinaryPhotosListener);
    Collections.shuffle(fast);
    List<PhotoSectionBuilder.SectionsFiller> all = new ArrayList<>();
    all.addAll(slow);
    all.addAll(fast);
    // The capacity is only a starting size; each filler may add any number of rows.
    List<RowItem> rows = new ArrayList<>(all.size() + 2);
    for (PhotoSectionBuilder.SectionsFiller sectionsFiller : all) {
      sectionsFiller.fillSections(rows);
    }
    photoLoader.addOfferPlaceholder(rows);
    allPhotos = rows;
  }

  final Activity getActivity() {
    return editorHost.getActivity();
  }

  final MainActivity getMainActivity() {
    return editorHost.getMainActivity();
  }

  @Override
  public void clear() {
    cameraPhotos = null;
    allPhotos = null;
    photoLoader.resetSections();
  }

  @Override
  public void onResume() {
    allPhotos = null;
    photoLoader.clearContentPacks();
  }

  @Override
  public void refresh() {
    ContentGridView gridView = editorHost.getGridView();

    int gridViewWidth = gridView.getWidth();
    // A grid that is not laid out yet has width 0. In that case refresh returns without appending
    // anything and leaves both caches untouched.
    if (gridViewWidth == 0) return;

    List<RowItem> rows = new ArrayList<>();
    if (cameraPhotos == null) {
      cameraPhotos = photoLoader.buildEditPhotoItems(selectedSources);
    }
    rows.addAll(cameraPhotos);
    if (allPhotos == null) {
      // The ad setup runs only when the section cache is rebuilt, so it runs again after clear or
      // onResume.
      photoLoader.initFacebook(editorHost.getContext(), "YOUR_FACEBOOK_PLACEMENT_ID");
      loadPhotoSources();
    }
    rows.addAll(allPhotos);
    gridView.appendRows(rows);
  }

  @Override
  public void hide() {
    // Without read permission no load starts, and the current selectedSources stay as they are.
    if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      Logger.info(logTag, "No read_external_storage permission, not showing camera images.");
      return;
    }
    if (cameraLoadTask != null) {
      // Cancelling before replacing means at most one load task is held here at a time.
      cameraLoadTask.cancel(true);
      cameraLoadTask = null;
    }
    String photoType = AppUtils.getPhotoDir(getActivity());
    // The loader is told whether the face database is open, and it reports back to onImagesLoaded.
    cameraLoadTask = new GalleryImageLoader(getActivity(), FaceDatabase.getInstance().isOpen(), this);
    // Runs on the shared AsyncTask thread pool, with the photo directory as its single argument.
    cameraLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, photoType);
  }

  @Override
  public boolean isActive() {
    return photoLoader.isFacebookConnected();
  }

  @Override
  public int getPlaceholderImageRes() {
    return R.drawable.photosuite_placeholder_doclist_icon;
  }

  final void addGamesPromo(List<RowItem> list) {
    if (promoRow == null) {
      promoRow = new ContainerRowItem(R.layout.gallery_row_games_promo);
      promoRow.setTopMargin(photoLoader.getPadding());
      promoRow.setTouchListener(new TouchPositionListener(this));
      promoRow.setClickListener(new PromoClickListener(this));
    }
    list.add(promoRow);
  }

  @Override
  public void attach(GalleryFragment galleryFragment) {
    editorHost = galleryFragment;
    photoLoader = new PhotoSectionBuilder(galleryFragment);
  }

  @Override
  public void show() {
    hide();
  }

  @Override
  public void onImagesLoaded(List<GalleryImageLoader.GalleryImage> list) {
    // Comparing the lists avoids a gallery refresh when a reload returns the same images. addAll
    // copies the elements into this class's own list.
    if (!selectedSources.equals(list)) {
      selectedSources.clear();
      selectedSources.addAll(list);
      cameraPhotos = null;
      editorHost.refreshGallery();
    }
  }
}
