/*
 * Builds the gallery's row items section by section: each add method appends rows to a
 * caller-supplied list after checking settings, document count or ad flags, and
 * buildEditPhotoItems returns a fresh list of camera and thumbnail rows. Several sections are
 * built once and cached in fields, so later calls append the same row objects until resetSections
 * or clearContentPacks drops them. Click handlers receive the builder and reach back through its
 * package-private editor and activity fields and its openDocument method. initFacebook must run
 * before addFacebookAds while native ads are enabled.
 */
package com.ixneren.photosuite.editor.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import app.ads.AdSettings2;
import app.content.unlock.ContentPackInstaller;
import app.content.unlock.ContentPackManager;
import app.content.unlock.ContentPacksUnlocker;
import app.startup.AppSettings;
import app.startup.FeatureFlags;
import app.core.startup.R;
import com.ixneren.ads.lib.Offer;
import com.ixneren.ads.lib.IxnerenAds;
import com.ixneren.common.ProgressListener;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.gallerygrid.ClickRowItem;
import com.ixneren.common.android.gallerygrid.FixedHeightRowItem;
import com.ixneren.common.android.gallerygrid.GalleryRow;
import com.ixneren.common.android.gallerygrid.ImageTextRow;
import com.ixneren.common.android.gallerygrid.RateRowItem;
import com.ixneren.common.android.gallerygrid.RowItem;
import com.ixneren.common.android.gallerygrid.TitleRowItem;
import com.ixneren.common.android.media.model.AssetUri;
import com.ixneren.content.catalog.Catalog;
import com.ixneren.content.catalog.CatalogManager;
import com.ixneren.content.catalog.ContentPack;
import com.ixneren.facebook.InfeedAd;
import com.ixneren.photopicker.PhotoPickerActivity.IntentBuilder.TabType;
import com.ixneren.photosuite.editor.GalleryFragment;
import com.ixneren.photosuite.editor.MainActivity;
import com.ixneren.photosuite.editor.PhotoSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PhotoSectionBuilder {
  /**
   * Log tag used by addOffers when an offer image cannot be loaded.
   */
  private static final String TAG = "G";

  /**
   * Callback for code that appends its own rows to a gallery item list.
   */
  public static interface SectionsFiller {
    void fillSections(List<RowItem> items);
  }

  /**
   * Header and button row for extra photo sources, built on the first addPhotoSourceSections call
   * and kept until resetSections.
   */
  private TitleRowItem morePhotosItem = null;
  private GalleryRow morePhotosSection = null;

  /**
   * Demo header and photo row, built on the first addDemoPhotos call and kept until resetSections.
   */
  private TitleRowItem demoHeaderItem = null;
  private GalleryRow demoPhotosSection = null;

  /**
   * Cached single rows; resetSections does not clear them, so once built they are reused for the
   * builder's lifetime.
   */
  private RowItem iapPromotionItem = null;
  private RowItem offerItem = null;

  /**
   * Pack order reused across addContentPacks calls; emptied by clearContentPacks.
   */
  private List<ContentPack> contentPacks = new ArrayList<>();
  /**
   * Null unless initFacebook ran with native ads enabled; isFacebookConnected checks for that.
   */
  private InfeedAd infeedAd;

  /**
   * 16dp converted to pixels in the constructor; used as the top margin for most section headers.
   */
  private int padding;

  /**
   * Package-private so the click listeners and runnables in this package can reach the fragment
   * and activity.
   */
  GalleryFragment editor;
  MainActivity activity;

  public PhotoSectionBuilder(GalleryFragment mainEditor) {
    this.editor = mainEditor;
    this.activity = editor.getMainActivity();
    padding = (int) DensityUtils.dpToPx(activity, 16);
  }

  private Resources getResources() {
    return activity.getResources();
  }

  public int getPadding() {
    return padding;
  }

  /**
   * Builds the source rows once, one button per source: FACEBOOK only when that app is installed,
   * INSTAGRAM only when analytics is enabled and its app is installed, and SEARCH always. With
   * neither app the row has one column; with both and analytics on it has three. The cached rows
   * are appended on each call.
   */
  public void addPhotoSourceSections(List<RowItem> items) {
    if (morePhotosSection == null) {
      morePhotosItem = new TitleRowItem(getResources().getString(R.string.get_more_photos), false);
      morePhotosItem.setTopMargin(padding);

      MainActivity activity = editor.getMainActivity();

      List<PhotoSelection> images = new ArrayList<>();
      if (AppUtils.isAppInstalled(activity, "com.facebook.katana")) {
        images.add(new PhotoSelection(TabType.FACEBOOK, 0xFF3b5998, R.drawable.ic_facebook, R.string.photopicker_facebook_tab_label));
      }

      if (FeatureFlags.isAnalyticsEnabled()) {
        if (AppUtils.isAppInstalled(activity, "com.instagram.android")) {
          images.add(new PhotoSelection(TabType.INSTAGRAM, 0xFF517fa4, R.drawable.ic_instagram, R.string.photopicker_instagram_tab_label));
        }
      }

      images.add(new PhotoSelection(TabType.SEARCH, 0xFF55aded, R.drawable.ic_search, R.string.photopicker_search_tab_label));

      morePhotosSection = new GalleryRow(images.size());
      morePhotosSection.setSpacing(editor.getSpacing());
      morePhotosSection.setItemHeight((int) DensityUtils.dpToPx(activity, 72));

      for (int i = 0; i < images.size(); i++) {
        PhotoSelection selection = images.get(i);
        // getHeight is read as a string resource id, getWidth as the button icon and getIndex as
        // the background colour.
        String label = getResources().getString(selection.getHeight());
        GalleryRow.ButtonItem item = new GalleryRow.ButtonItem(selection.getWidth(), label);
        item.setBackgroundColor(selection.getIndex());
        morePhotosSection.setItem(i, item);
        item.setOnClickListener(new MoreSourcesClickListener(this, i, selection));
      }
    }

    items.add(morePhotosItem);
    items.add(morePhotosSection);
  }

  /**
   * Adds a fresh rating row on each call unless the upgrade-promo flag is set, which
   * RateDialogRunnable sets after a rating dialog finishes, or the user has no documents yet.
   */
  public void addRatingSection(List<RowItem> items) {
    MainActivity activity = editor.getMainActivity();

    if (AppSettings.getInstance(activity).isUpgradePromoRequired()) {
      return;
    }

    if (editor.getDocumentCount() < 1) {
      // only shown once the user has at least one document
      return;
    }

    RateRowItem item = new RateRowItem();
    item.setTopMargin(padding);
    items.add(item);
    item.setRateListener(new RatingSelectionListener(this, activity));
  }


  /**
   * Adds the cached promotion row when remote ads are off and at least one document exists; the
   * row and its listener are created on first use only.
   */
  public void addIapPromotion(List<RowItem> items) {
    MainActivity activity = editor.getMainActivity();

    if (AppSettings.getInstance(activity).isHasRemoteAds()) {
      return;
    }

    if (editor.getDocumentCount() < 1) {
      // only shown once the user has at least one document
      return;
    }

    if (iapPromotionItem == null) {
      ClickRowItem item = new ClickRowItem();
      item.setTopMargin(padding);
      item.setClickListener(new IapPromotionClickListener(this, activity));
      iapPromotionItem = item;
    }

    items.add(iapPromotionItem);
  }

  /**
   * Returns a new list: a title that opens the picker, a first row with a camera button then
   * thumbnails, and, when there are at least as many images as columns, a second row whose last
   * cell links to the larger gallery. For 4 columns and 10 images, row one shows images 0 to 2,
   * row two shows 3 to 5, and its last cell shows image 6 labelled more.
   */
  public List<RowItem> buildEditPhotoItems(List<GalleryImageLoader.GalleryImage> images) {
    List<RowItem> items = new ArrayList<>();
    TitleRowItem header = new TitleRowItem(getResources().getString(R.string.select_photo_to_edit), true);
    if (editor.hasDocuments()) {
      header.setTopMargin(padding);
    }
    items.add(header);
    header.setClickListener(new PhotoPickerClickListener(this));


    int itemSize = editor.getMediumItemSize();
    int imageIndex = 0;
    int columns = computeColumns(itemSize, 2);
    GalleryRow row1 = new GalleryRow(columns);

    items.add(row1);
    row1.setSpacing(editor.getSpacing());

    GalleryRow.GalleryItem cameraItem = new GalleryRow.ButtonItem(R.drawable.ic_camera);
    cameraItem.setOnClickListener(new CameraClickListener(this));
    row1.setItem(0, cameraItem);

    // bind first row
    for (int i = 1; i < columns; i++) {
      // With fewer images than columns minus one, the loop stops early and the remaining cells of
      // row one stay empty.
      if (imageIndex >= images.size()) {
        break;
      }

      bindPhotoItem(row1, i, images, imageIndex);
      imageIndex++;
    }

    if (images.size() >= columns) {
      GalleryRow row2 = new GalleryRow(columns);
      items.add(row2);
      row2.setSpacing(editor.getSpacing());
      row2.setTopMargin(editor.getSpacing());

      // in the last row, we also want a button for a bigger gallery. add space
      // for it.
      for (int i = 0; i < columns - 1; i++) {
        if (imageIndex >= images.size()) {
          break;
        }

        bindPhotoItem(row2, i, images, imageIndex);
        imageIndex++;
      }

      // The next unused image becomes the background of the more cell instead of a normal
      // thumbnail; both branches attach the same kind of listener.
      if (imageIndex < images.size()) {
        GalleryImageLoader.GalleryImage image = images.get(imageIndex);
        GalleryRow.GalleryItem item = new GalleryRow.AnnotatedImageItem(editor.getThumbnailCache(), image.getMediaId(), getResources().getString(R.string.more), R.drawable.photopicker_ic_gallery);
        item.setOnClickListener(new LastImageClickListener(this));
        row2.setItem(columns - 1, item);
      } else {
        // Reached when every image is already placed, e.g. 4 columns and 4 images: image 3 sits in
        // cell 0, cells 1 and 2 stay empty, and this button fills cell 3.
        GalleryRow.ButtonItem item = new GalleryRow.ButtonItem(getResources().getString(R.string.more));
        item.setOnClickListener(new LastImageClickListener(this));
        row2.setItem(columns - 1, item);
      }
    }

    return items;
  }

  /**
   * Adds a fixed 128dp row that reserves space; built once and reused on later calls.
   */
  public void addOfferPlaceholder(List<RowItem> items) {
    if (offerItem == null) {
      int height = (int) DensityUtils.dpToPx(activity, 128);
      offerItem = new FixedHeightRowItem(height);
    }
    items.add(offerItem);
  }

  /**
   * Adds a header and one row of packs that are unlocked but not installed, preinstalled, hidden
   * or set to install automatically; nothing is added when no such pack exists or the catalog
   * lookup throws a NullPointerException.
   */
  public void addContentPacks(List<RowItem> items) {
    MainActivity activity = editor.getMainActivity();
    Catalog catalog;
    try {
      catalog = CatalogManager.getInstance(activity).getCatalog();
    } catch (NullPointerException npe) {
      return;
    }
    ContentPacksUnlocker unlocker = ContentPackManager.getInstance().getUpdater();
    ContentPackInstaller installer = ContentPackManager.getInstance().getInstaller();
    List<ContentPack> newPacks = new ArrayList<>();
    for (ContentPack pack : catalog.getAllContentPacks()) {
      String packId = pack.getId();
      if (!pack.isInstallAutomatically() && unlocker.isUnlocked(pack) && !pack.isPreInstalled() && !pack.isHidden()
          && !installer.isInstalled(packId)) {
        newPacks.add(pack);
      }
    }
    int packCount = newPacks.size();

    // we don't want to show the section at all if there are no packs available
    if (packCount == 0) {
      return;
    }

    // reshuffle only when the number of available packs changes
    if (packCount != contentPacks.size()) {
      Collections.shuffle(newPacks, new Random());
      contentPacks.clear();
      contentPacks.addAll(newPacks);
    }

    List<RowItem> contentPackItems = new ArrayList<>();
    int itemSize = editor.getLargeItemSize();

    int columns = computeColumns(itemSize, 2);

    // The header opens the full list only when some packs do not fit; with 5 packs and 3 columns
    // it is clickable and the first 3 shuffled packs are shown.
    boolean clickable = packCount > columns;
    TitleRowItem catalogHeader = new TitleRowItem(getResources().getString(R.string.free_extensions), clickable);
    catalogHeader.setTopMargin(padding);
    contentPackItems.add(catalogHeader);

    if (clickable) {
      catalogHeader.setClickListener(new ExtensionsHeaderClickListener(this, activity));
    }

    GalleryRow catalogExtensionRow = new GalleryRow(columns);
    ViewGroup listView = editor.getGridView();
    contentPackItems.add(catalogExtensionRow);
    catalogExtensionRow.setSpacing(editor.getSectionSpacing());
    catalogExtensionRow.setTopMargin(editor.getSpacing());
    // Row height is the column width computed from the grid's current pixel width and section
    // spacing, plus 48dp.
    catalogExtensionRow.setItemHeight(GalleryRow.computeItemWidth(listView.getContext(), listView.getWidth(), columns, editor.getSectionSpacing()) + (int) DensityUtils.dpToPx(listView.getContext(), 48));

    // Reads from contentPacks, not newPacks, so the shuffled order decides which packs appear.
    for (int i = 0; i < packCount && i < columns; i++) {
      ContentPack cp = contentPacks.get(i);

      String title = cp.getDescription(activity);
      AssetUri iconUri = cp.getIconUri();
      // A pack without an icon is logged and its cell left empty; later packs keep their own index
      // i.
      if (iconUri == null) {
        LogRegistry.getLogger().logException(new NullPointerException(cp.getId() + " has no icon uri"));
        continue;
      }

      // Checks that the icon comes from resources before its resource id is read below.
      Logger.checkTrue(iconUri.isFromResources(), "we no longer support catalog remote updates");

      GalleryRow.TextItem packItem = new GalleryRow.TextItem(iconUri.getResourceId(activity), title);
      catalogExtensionRow.setItem(i, packItem);
      packItem.setOnClickListener(new ExtensionClickListener(this, i, activity, cp));
    }

    items.addAll(contentPackItems);
  }

  public void addFacebookAds(List<RowItem> items) {
    // When native ads are disabled, infeedAd is never created, so this check must stay
    // before the dereference.
    boolean enableFacebookAds = AdSettings2.isEnabled(AdSettings2.AdType.NATIVE);
    if (!enableFacebookAds) {
      return;
    }

    infeedAd.addToItems(items);
  }

  /**
   * Places images[index] in the given cell, rotated by the image's orientation, with a click
   * listener bound to that image.
   */
  private void bindPhotoItem(GalleryRow row, int columnIndex, List<GalleryImageLoader.GalleryImage> images, int index) {
    GalleryImageLoader.GalleryImage image = images.get(index);

    GalleryRow.ImageItem imageItem = new GalleryRow.ImageItem(editor.getThumbnailCache(), image.getMediaId());
    imageItem.setRotation(image.getOrientation());
    row.setItem(columnIndex, imageItem);
    imageItem.setOnClickListener(new ImageClickListener(this, image));
  }

  // clear the content packs, so they will be reshuffled on next load.
  public void clearContentPacks() {
    contentPacks.clear();
  }

  /**
   * Delegates to the fragment's column calculation, passing the second argument through unchanged.
   */
  private int computeColumns(int itemSize, int i) {
    return editor.calculateColumns(itemSize, i);
  }

  /**
   * Builds the demo header and photo row on the first call and caches them; later calls append the
   * cached rows and ignore all arguments until resetSections. Cell i shows resIds[i] and opens
   * urls[i], so urls needs at least as many entries as resIds. Always returns true.
   */
  public boolean addDemoPhotos(List<RowItem> items, int headerTitleResid, int[] resIds, final String[] urls, final boolean clickable) {
    int imageCount = resIds.length;

    if (demoPhotosSection == null) {
      demoHeaderItem = new TitleRowItem(getResources().getString(headerTitleResid), clickable);
      demoHeaderItem.setTopMargin(getPadding());

      if (clickable) {
        demoHeaderItem.setClickListener(new DemoHeaderClickListener(this));
      }

      int itemSize = editor.getLargeItemSize();
      int columns = computeColumns(itemSize, imageCount);
      demoPhotosSection = new GalleryRow(columns);
      demoPhotosSection.setSpacing(editor.getSpacing());
      for (int i = 0; i < imageCount; i++) {
        GalleryRow.GalleryItem item = new GalleryRow.ImageItem(resIds[i]);
        demoPhotosSection.setItem(i, item);
        item.setOnClickListener(new DemoPhotoClickListener(this, i, urls));
      }
    }

    items.add(demoHeaderItem);
    items.add(demoPhotosSection);

    return true;
  }

  /**
   * Shared entry for DemoPhotoClickListener and PhotoOpenRunnable; it reads the activity from the
   * fragment at call time.
   */
  void openDocument(String dataUri) {
    editor.getMainActivity().openDocumentFromCache(dataUri);
  }

  /**
   * False when native ads were disabled at initFacebook, since infeedAd is then null, or while the
   * ad has not loaded.
   */
  public boolean isFacebookConnected() {
    return infeedAd != null && infeedAd.isLoaded();
  }

  /**
   * Does nothing if the activity has already been destroyed, so a late click cannot launch the
   * picker from it.
   */
  void openPhotoPicker(TabType tab) {
    MainActivity activity = editor.getMainActivity();
    if (AppUtils.isActivityDestroyed(activity)) {
      return;
    }

    activity.launchPhotoPicker(tab);
  }

  /**
   * Same gates as addIapPromotion, no remote ads and at least one document; then one random offer
   * row may be added.
   */
  public void addOffersSection(List<RowItem> items) {
    if (AppSettings.getInstance(activity).isHasRemoteAds()) {
      return;
    }

    if (editor.getDocumentCount() < 1) {
      // only shown once the user has at least one document
      return;
    }

    addOffers(items, padding, new OfferUrlHandler(this));
  }

  /**
   * Picks one offer at random from the first four, e.g. with 7 offers nextInt(4) chooses among
   * indices 0 to 3, decodes its image file and adds an image row only if a bitmap results. No
   * offers, a decode exception or a null bitmap adds nothing.
   */
  public static void addOffers(List<RowItem> items, int topMargin, ProgressListener<Offer> offerProgressListener) {
    List<Offer> offers = IxnerenAds.get().getOffers();
    if (offers == null || offers.size() == 0) {
      return;
    }

    List<Offer> top4offers = offers.subList(0, Math.min(4, offers.size()));

    Random r = new Random();
    Offer offer = top4offers.get(r.nextInt(top4offers.size()));

    String imagePath = offer.getImageUrl();
    Bitmap bitmap;
    try {
      // decodeFile returns null rather than throwing when the file cannot be decoded, which the
      // null check below handles.
      bitmap = BitmapFactory.decodeFile(imagePath);
    } catch (Exception e) {
      Logger.error(TAG, "Could not load bitmap for offer: " + offer.getId(), e);
      return;
    }

    if (bitmap != null) {
      ImageTextRow item = new ImageTextRow(bitmap, offer.getTitle(), offer.getDescription());
      item.setTopMargin(topMargin);
      item.setClickListener(new OfferClickListener(offerProgressListener, offer));
      items.add(item);
    } else {
        Logger.warn(TAG, "Could not load bitmap for offer: " + offer.getId());
    }
  }

  /**
   * Only the photo-source and demo rows are dropped; the promotion, offer placeholder and content
   * pack state survive.
   */
  public void resetSections() {
    // clear the sections, so they will be reloaded next time.
    morePhotosItem = null;
    morePhotosSection = null;

    demoHeaderItem = null;
    demoPhotosSection = null;
  }


  /**
   * Skips creation when native ads are off; when on, each call creates a new InfeedAd that
   * replaces any earlier one.
   */
  public void initFacebook(Context context, String placementId) {
    boolean enableFacebookAds = AdSettings2.isEnabled(AdSettings2.AdType.NATIVE);
    if (!enableFacebookAds) {
      return;
    }

    // Created only when native ads are enabled, so infeedAd stays null otherwise.
    infeedAd = new InfeedAd(context, placementId, 0, new GalleryResumeListener(this));
  }
}
