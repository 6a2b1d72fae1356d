/*
 * Runs a full-screen picker where the user collects images and videos from several tabbed sources
 * and from external apps, then downloads the chosen items to a local folder. Callers build the
 * launch intent with IntentBuilder, and PickerOptions reads that intent back in onCreate. The
 * options decide which tabs setupTabs creates and which menu items show. Tabs hold lazily created
 * fragments that report picks through onImageSelected. Camera, gallery and Google Photos results
 * arrive in onActivityResult and are loaded in the background. Every path adds to the shared
 * selectedImages list, and confirmSelection checks the count limits before handing all URIs to
 * ImageCache for download.
 */
package com.ixneren.photopicker;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.ixneren.ads.lib.BannerManager;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.AreaOfInterestRegistry;
import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.FloatingButton;
import com.ixneren.common.android.ImageCache;
import com.ixneren.common.android.ImageSizeCache;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.MediaUtils;
import com.ixneren.common.android.ShrinkingHeaderLayout;
import com.ixneren.common.android.SlidingTabBar;
import com.ixneren.common.android.TipHandlerRegistry;
import com.ixneren.common.android.image.ImageDownloader;
import com.ixneren.common.android.instagram.InstagramUser;
import com.ixneren.common.android.media.model.ImageAreaOfInterest2;
import com.ixneren.facebook.ArrayProvider;
import com.ixneren.facedetection.FaceDatabase;
import com.ixneren.facedetection.FaceRectsDetector;
import com.ixneren.facedetection.FaceRectsDetectorHolder;
import com.ixneren.photopicker.PhotoPickerActivity.IntentBuilder.TabType;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Acts as the tab bar, pager, toolbar menu and selected-strip listener at once, so all four kinds
 * of event land in this class and share the tabs list and the selection state.
 */
public class PhotoPickerActivity extends FragmentActivity implements SlidingTabBar.OnTabSelectedListener, ViewPager.OnPageChangeListener, Toolbar.OnMenuItemClickListener, SelectedImagesView.RemoveListener {
    static final String TAG = PhotoPickerActivity.class.getSimpleName();

    // ----------------------------------------------------------------------------------------------------
    // Request codes for onActivityResult.
    // ----------------------------------------------------------------------------------------------------
    // Request code of the intent started when too many images are selected
    private static final int REQUEST_CODE_CUSTOM = 13;
    // Gallery {@link android.content.Intent} request code
    private static final int REQUEST_CODE_PHOTO_GALLERY = 9;
    // Camera {@link android.content.Intent} request code
    private static final int REQUEST_CODE_CAMERA = 10;
    // Google Photos {@link android.content.Intent} request code
    private static final int REQUEST_CODE_GOOGLE_PHOTOS = 11;
    // Video Camera {@link android.content.Intent} request code
    private static final int REQUEST_CODE_VIDEO_CAMERA = 12;
    /**
     * Static and shared by every flyover animation, so each animation in every instance eases the
     * same way.
     */
    private static Interpolator slideInterpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();
    /**
     * Scratch array reused by animateToFlyover for two window-location reads in a row; each read
     * overwrites the one before it.
     */
    private int[] locationBuffer = new int[2];
    /**
     * Parsed once from the launch intent in onCreate and read by almost every method;
     * onActivityResult may later raise maxImages.
     */
    PhotoPickerActivity.PickerOptions options;
    // the order of the images which the user picked
    List<PickerImage> selectedImages = new ArrayList<PickerImage>();
    /**
     * Overlay image that animateToFlyover slides from the tapped grid cell to the selected-images
     * strip.
     */
    ImageView flyoverImage;
    SelectedImagesView selectedImagesView;
    SlidingTabBar tabBar;
    FloatingButton acceptButton;
    /**
     * Zoom overlay controller; onBackPressed asks it first, so Back closes a zoomed photo before
     * it leaves the activity.
     */
    PhotoZoomController backHandler;
    private Handler handler = new Handler();
    /**
     * True only when both minImages and maxImages are 1; the strip is then hidden and a single
     * pick confirms at once.
     */
    boolean singleSelectMode = false;
    private ShrinkingHeaderLayout headerLayout;
    private ViewPager viewPager;
    private View progressBar;
    /**
     * Output file handed to the camera app; it must outlive the round trip to onActivityResult,
     * and finishCameraCapture sets it back to null afterwards.
     */
    private File cameraOutputFile;
    private Toolbar toolbar;
    private CallbackManager callbackManager;
    // ----------------------------------------------------------------------------------------------------
    // Members.
    // ----------------------------------------------------------------------------------------------------
    private FragmentAdapter pagerAdapter;
    /**
     * Index i here is also page i of the ViewPager and tab i of the tab bar, so the list must not
     * be reordered after setupTabs.
     */
    private List<TabInfo> tabs = new ArrayList<TabInfo>();
    /**
     * Replaced by a new banner each time configureForOrientation runs, including on every
     * configuration change.
     */
    private BannerManager adManager;
    private ImageDownloader imageCache;
    /**
     * One worker thread, so face-detection image loads queue up and run one at a time instead of
     * in parallel.
     */
    private Executor executor = Executors.newFixedThreadPool(1);
    /**
     * Non-null only when the caller asked for detection on select and the shared detector reported
     * ready; onDestroy releases it and sets it back to null.
     */
    FaceRectsDetector faceDetector = null;

    /**
     * Writes picker settings as intent extras whose keys must match the ones PickerOptions reads;
     * any setter left uncalled leaves that option at the PickerOptions default.
     */
    public static class IntentBuilder {
        private Intent intent;

        /**
         * Creates a new builder. A new {@link PhotoPickerActivity} intent is instantiated here.
         *
         * @param context The context starting the {@link PhotoPickerActivity}
         */
        public IntentBuilder(Context context) {
            intent = new Intent(context, PhotoPickerActivity.class);
        }

        /**
         * Sets the facebook permissions requested by the facebook tab.
         *
         * @param permissions a set of facebook permissions
         */
        public void setFacebookPermissions(ArrayProvider permissions) {
            // Stores the permission ids as a string array, which PickerOptions reads back and the
            // adapter passes to the Facebook tab as its "permissions" argument.
            intent.putExtra("com.ixneren.photopicker.efbp", permissions.getIds());
        }

        /**
         * Shows the Instagram tab only when the Instagram app is installed.
         */
        public void disallowInstagramLogin() {
            // With this flag false, isInstagramAvailable needs the Instagram app to be installed;
            // PickerOptions already defaults the flag to false.
            intent.putExtra("com.ixneren.photopicker.esfiianins", false);
        }

        /**
         * Enables the search tab.
         */
        public void enableSearch() {
            intent.putExtra("com.ixneren.photopicker.isa", true);
        }

        /**
         * Limits user's selection to 1 image only. Implies single image return.
         */
        public void setSingleImage() {
            // Setting both bounds to 1 is the exact condition onCreate checks to switch on
            // singleSelectMode.
            intent.putExtra("com.ixneren.photopicker.emni", 1);
            intent.putExtra("com.ixneren.photopicker.exni", 1);
        }

        public void setTitle(String title) {
            intent.putExtra("com.ixneren.photopicker.et", title);
        }

        /**
         * Enables the Instagram tab with the given Instagram details.
         */
        public void setInstagramUser(InstagramUser user) {
            intent.putExtra("com.ixneren.photopicker.eie0", true);
            intent.putExtra("com.ixneren.photopicker.eicid1", user.getClientId());
            intent.putExtra("com.ixneren.photopicker.eisi2", user.getClientSecret());
            intent.putExtra("com.ixneren.photopicker.eicu3", user.getRedirectUri());
        }

        /**
         * Shows a custom tab with the given id.
         */
        public void setCustomTabId(String customTabId) {
            intent.putExtra("com.ixneren.photopicker.eciid", customTabId);
        }

        /**
         * Set the name of the custom tab label.
         */
        public void setCustomTabName(String customTabName) {
            intent.putExtra("com.ixneren.photopicker.ecitn", customTabName);
        }

        /**
         * Use this base path location on the disk to download the selected files to.
         */
        public void setLocalBasePath(String localBasePath) {
            intent.putExtra("com.ixneren.photopicker.elbpfsi", localBasePath);
        }

        /**
         * Select an initial tab when opening the picker activity
         */
        public void setInitialTab(TabType tabIndex) {
            // Only the ordinal is stored, and PickerOptions turns it back with TabType.values(),
            // so reordering the enum would change which tab a stored value opens.
            intent.putExtra("com.ixneren.photopicker.eist", tabIndex.ordinal());
        }

        public void setCustomTabUrl(String url) {
            intent.putExtra("com.ixneren.photopicker.ecibu", url);
        }

        /**
         * Enables the faces tab. Only takes effect when the face database is open.
         */
        public void setFaceDetectionEnabled(boolean enabled) {
            if (enabled) {
                // The database state is read when the intent is built, not when the picker starts,
                // so a database closed later still leaves the flag true.
                enabled = FaceDatabase.getInstance().isOpen();
            }
            intent.putExtra("com.ixneren.photopicker.fdbp", enabled);
        }

        public Intent getIntent() {
            return intent;
        }

        /**
         * NOT_SET has ordinal 0, the default PickerOptions uses; no tab ever has that type, so
         * selectInitialTab then falls back to index 0.
         */
        public enum TabType {
            NOT_SET, GALLERY, FACEBOOK, SEARCH, INSTAGRAM, FACES, VIDEOS, CUSTOM
        }
    }

    /**
     * Pairs a tab type with its label; fragment stays null until FragmentAdapter.getItem first
     * creates it, so callers must null-check it.
     */
    private static class TabInfo {
        private TabType type;

        private String label;

        private PhotoPickerFragment fragment;

        TabInfo(TabType type, String label) {
            this.type = type;
            this.label = label;
        }
    }

    /**
     * Opens the Google Photos app's own picker, limited to images unless videos are allowed; its
     * result returns under REQUEST_CODE_GOOGLE_PHOTOS.
     */
    private void launchGooglePhotos() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType(options.includeVideos ? "*/*" : "image/*");
        intent.setPackage("com.google.android.apps.photos");

        if (! isSingleSelect() && Build.VERSION.SDK_INT >= 18) {
            // allow multiple select, only from api 18
            intent.putExtra(android.content.Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        // Starts the activity only when an activity in that package resolves the intent; otherwise
        // an error toast is shown and nothing is launched.
        if (intent.resolveActivity(getPackageManager()) != null
                && intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_GOOGLE_PHOTOS);
        } else {
            Toast.makeText(this, R.string.photopicker_error, Toast.LENGTH_LONG).show();
        }
    }

    private void launchVideoCapture() {
        final Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        // The output file is only built when some camera app can take the intent, so a device
        // without one gets a toast and cameraOutputFile is left unchanged.
        if (AppUtils.canHandleIntent(this, intent)) {
            // Build File
            SimpleDateFormat format = new SimpleDateFormat("yyMMdd_HHmmss", Locale.US);
            // Names the clip after the current time with a two-digit year and seconds, so two
            // captures in the same second get the same name.
            String fileName = this.getExternalFilesDir(null) + "/" + "camera_" + format.format(new Date()) + ".mp4";
            cameraOutputFile = new File(fileName);
            // put intent extra
            Uri fileUri = FileProvider.getUriForFile(this, AppUtils.getPackageName(this) + ".provider", cameraOutputFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // High quality
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // grant read permission on the output file
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // start camera activity
            startActivityForResult(intent, REQUEST_CODE_VIDEO_CAMERA);

        } else {
            Toast.makeText(this, R.string.camera_not_available, Toast.LENGTH_LONG).show();
        }
    }

    private void launchCamera() {
        // Same flow as launchVideoCapture, but writes a .jpg and returns under REQUEST_CODE_CAMERA
        // with no quality extra.
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (AppUtils.canHandleIntent(this, intent)) {
            // Build File
            SimpleDateFormat format = new SimpleDateFormat("yyMMdd_HHmmss", Locale.US);
            String fileName = this.getExternalFilesDir(null) + "/" + "camera_" + format.format(new Date()) + ".jpg";
            cameraOutputFile = new File(fileName);
            // put intent extra
            Uri fileUri = FileProvider.getUriForFile(this, AppUtils.getPackageName(this) + ".provider", cameraOutputFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // grant read permission on the output file
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // start camera activity
            startActivityForResult(intent, REQUEST_CODE_CAMERA);

        } else {
            Toast.makeText(this, R.string.camera_not_available, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Picks the first tab whose type matches options.initialTab, or tab 0 when none match; for
     * example, requesting SEARCH when search is disabled opens the gallery tab.
     */
    private void selectInitialTab() {
        int initialTab = 0;

        TabType initialTabType = options.initialTab;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).type == initialTabType) {
                initialTab = i;
                break;
            }
        }

        // The tab bar highlight is posted 100 ms later, while the pager moves at once and the
        // fragment, if it exists yet, is started right away.
        tabBar.postDelayed(new SetActiveTabRunnable(this, initialTab), 100);

        viewPager.setCurrentItem(initialTab, true);
        if (tabs.get(initialTab).fragment != null) {
            tabs.get(initialTab).fragment.onPickerStart();
        }
    }

    /**
     * The inflated menu holds both grouped and standalone actions; this swaps to the standalone
     * gallery item when Google Photos is missing and to the standalone photo item when videos are
     * off.
     */
    private void updateMenuVisibility() {
        Menu menu = toolbar.getMenu();

        if (!AppUtils.isAppInstalled(this, "com.google.android.apps.photos")) {
            // hide gallery button with label
            menu.findItem(R.id.photopicker_action_different_galleries).setVisible(false);

            // show gallery standalone button
            menu.findItem(R.id.photopicker_action_device_gallery_standalone).setVisible(true);
        }
        if (!options.includeVideos) {
            // hide the combined photo and video actions
            menu.findItem(R.id.photopicker_action_camera_actions).setVisible(false);
            // show photo standalone button
            menu.findItem(R.id.photopicker_action_take_photo_standalone).setVisible(true);
        }
    }

    /**
     * The tab shows when it is enabled and either login without the app is allowed or the
     * Instagram app is installed.
     */
    private boolean isInstagramAvailable() {
        return options.instagramEnabled
                && (options.allowInstagram || AppUtils.isAppInstalled(this, "com.instagram.android"));
    }

    /**
     * Rebuilds tabs in a fixed order: gallery, faces, videos, custom, search, Facebook, Instagram,
     * each only if its option or check allows it. The gallery tab is always added, so the list is
     * never empty.
     */
    private void setupTabs() {
        tabs.clear();

        TabInfo tabInfo;
        List<String> tabStrings = new ArrayList<String>();

        tabInfo = new TabInfo(TabType.GALLERY, getString(R.string.photopicker_gallery_tab_label));
        tabs.add(tabInfo);

        if (options.faceDetectionEnabled) {
            tabInfo = new TabInfo(TabType.FACES, getString(R.string.photopicker_faces_tab_label));
            tabs.add(tabInfo);
        }

        if (options.showVideosTab) {
            tabInfo = new TabInfo(TabType.VIDEOS, getString(R.string.photopicker_videos_tab_label));
            tabs.add(tabInfo);
        }

        if (options.customTabEnabled) {
            tabInfo = new TabInfo(TabType.CUSTOM, options.customTabName);
            tabs.add(tabInfo);
        }

        if (options.searchEnabled) {
            tabInfo = new TabInfo(TabType.SEARCH, getString(R.string.photopicker_search_tab_label));
            tabs.add(tabInfo);
        }

        // The Facebook tab needs the SDK to be initialized as well; with allowFacebook true, which
        // is the default, the app itself does not have to be installed.
        if (options.allowFacebook || AppUtils.isAppInstalled(this, "com.facebook.katana")) {
            if (FacebookSdk.isInitialized()) {
                tabInfo = new TabInfo(TabType.FACEBOOK, getString(R.string.photopicker_facebook_tab_label));
                tabs.add(tabInfo);
            }
        }

        if (options.instagramEnabled && isInstagramAvailable()) {
            tabInfo = new TabInfo(TabType.INSTAGRAM, getString(R.string.photopicker_instagram_tab_label));
            tabs.add(tabInfo);
        }

        for (TabInfo ti : tabs) {
            tabStrings.add(ti.label);
        }

        tabBar.setOptions(tabStrings);

        // With only the gallery tab left there is nothing to switch between, so the bar is hidden
        // and the header stops shrinking.
        if (tabs.size() <= 1) {
            tabBar.setVisibility(View.GONE);
            headerLayout.setEnabled(false);
        }
    }

    /**
     * Uses the pager's current item, so it must run before the pager moves to the new page or it
     * stops the wrong fragment.
     */
    private void stopCurrentTabWork() {
        PhotoPickerFragment fragment = tabs.get(viewPager.getCurrentItem()).fragment;
        if (fragment != null) {
            fragment.onPickerStop();
        }
    }

    /**
     * Reads the index from the tab bar rather than the pager; the result can still be a TabInfo
     * whose fragment is null.
     */
    private PhotoPickerActivity.TabInfo getCurrentTabInfo() {
        int currentTab = tabBar.getActiveTab();
        return tabs.get(currentTab);
    }

    /**
     * Each preselected path whose bitmap loads is added both to selectedImages and to the strip,
     * so the two stay in the same order; paths that fail to load are skipped silently.
     */
    private void loadPreselectedImages() {
        List<String> preselectedImages = options.preselectedImages;
        if (preselectedImages != null) {
            if (preselectedImages.size() > 0) {
                for (String fileName : preselectedImages) {
                    Bitmap bitmap = BitmapHelper.loadImage(fileName, 8, 3);
                    if (bitmap != null) {
                        // A preselected file has no separate remote source, so the path serves as
                        // both URIs and the source is UNKNOWN.
                        selectedImages.add(new PickerImage(ImageSource.UNKNOWN, fileName, fileName));
                        final int exifRotation = BitmapHelper.getExifRotation(fileName);
                        selectedImagesView.addImage(bitmap, "", exifRotation, MediaUtils.isVideo(fileName));
                    }
                }
            }
        }
    }

    /**
     * Reserves bottom space only if asked to and the device lacks a hardware Back or Home key. For
     * example, a device with both keys gets no placeholder, and a missing dimen resource leaves
     * the height at 0, which also skips it.
     */
    private void adjustNavBarPlaceholder() {
        if (options.reserveNavBarSpace) {
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            boolean showNavBar = !(hasBackKey && hasHomeKey);
            if (showNavBar) {
                int navBarHeight = 0;
                int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    navBarHeight = getResources().getDimensionPixelSize(resourceId);
                }
                if (navBarHeight > 0) {
                    View navPlaceHolder = findViewById(R.id.navbar_placeholder);
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navBarHeight);
                    navPlaceHolder.setLayoutParams(params);
                    navPlaceHolder.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Entry point for the accept button's click listener; it goes straight to confirmSelection.
     */
    final void onConfirmClicked() {
        confirmSelection();
    }

    /**
     * Tries ACTION_GET_CONTENT first and falls back to ACTION_PICK when no activity handles it;
     * both send the result under REQUEST_CODE_PHOTO_GALLERY and share the same MIME and
     * multi-select extras.
     */
    private void launchGetContentPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        setMimeTypeExtras(intent);
        try {
            startActivityForResult(intent, REQUEST_CODE_PHOTO_GALLERY);
        } catch (ActivityNotFoundException gete) {
            LogRegistry.getLogger().logMessage("Can't satisfy GET_CONTENT, tyring PICK");
            intent = new Intent(Intent.ACTION_PICK);
            setMimeTypeExtras(intent);
            startActivityForResult(intent, REQUEST_CODE_PHOTO_GALLERY);
        }
    }

    PhotoZoomController getBackHandler() {
        return backHandler;
    }

    void hideAcceptButton() {
        acceptButton.hide();
    }

    boolean isSingleSelect() {
        return singleSelectMode;
    }

    /**
     * Asks only the visible tab to redraw its grid, so it can update its selected markers after
     * the selection changes.
     */
    void refreshCurrentTab() {
        PhotoPickerActivity.TabInfo tabInfo = getCurrentTabInfo();
        if (tabInfo != null && tabInfo.fragment != null) {
            getCurrentTabInfo().fragment.refreshGrid();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes through the Facebook callback manager first, so login results for the
        // Facebook tab are delivered whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_PHOTO_GALLERY:
                handleGalleryResult(resultCode, data, "device_gallery");
                break;
            case REQUEST_CODE_GOOGLE_PHOTOS:
                handleGalleryResult(resultCode, data, "google_photos");
                break;
            case REQUEST_CODE_CAMERA:
                finishCameraCapture(resultCode, "camera");
                break;
            case REQUEST_CODE_VIDEO_CAMERA:
                finishCameraCapture(resultCode, "video_camera");
                break;
            case REQUEST_CODE_CUSTOM:
                if (resultCode == RESULT_OK) {
                    // Once the custom limit screen returns OK, the cap is lifted for the rest of
                    // this picker session, so later picks and confirms never hit the maximum
                    // again.
                    options.maxImages = Integer.MAX_VALUE;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the zoomed photo, if one is showing, and only leaves the activity when
        // nothing is zoomed.
        if (backHandler.isShowing()) {
            backHandler.zoomOut();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        // Rebuilds the banner and the accept-button hint for the new orientation; the layout
        // itself is not inflated again.
        configureForOrientation(isPortrait);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Options must be parsed before anything else, because the title, menu, tabs, cache and
        // single-select mode all depend on them.
        options = new PhotoPickerActivity.PickerOptions(getIntent());

        callbackManager = CallbackManager.Factory.create();

        setContentView(R.layout.photopicker_activity_photopicker);
        if (options.includeVideos) {
            setTitle(R.string.photopicker_select_photos_and_videos);
        }
        adjustNavBarPlaceholder();

        headerLayout = (ShrinkingHeaderLayout) findViewById(R.id.header);
        tabBar = (SlidingTabBar) findViewById(R.id.tabs);
        headerLayout.setMinimalHeaderHeight(tabBar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new FinishClickListener(this));

        // set title
        CharSequence toolbarTitle = options.title != null ? options.title : getTitle();
        toolbar.setTitle(toolbarTitle);

        // add menu items
        toolbar.inflateMenu(R.menu.photopicker_main_activity_actions);
        updateMenuVisibility();
        toolbar.setOnMenuItemClickListener(this);

        // loading the progress bar
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        // loading selected images
        selectedImagesView = (SelectedImagesView) findViewById(R.id.photopicker_selected_images);
        flyoverImage = (ImageView) findViewById(R.id.photopicker_image_flyover);
        selectedImagesView.setOnRemoveListener(this);

        // load images passed from a previous image picking
        loadPreselectedImages();

        // build the tabs
        setupTabs();

        // if no tabs are available, finish the activity
        if (tabs.size() == 0) {
            // setupTabs always adds the gallery tab, so this early exit only guards against an
            // empty list; once it runs, nothing below, including selectInitialTab, executes.
            finish();
            return;
        }

        // load the pager, and set the fragment adapter
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Set tab selection callbacks
        tabBar.setOnTabSelectedListener(this);
        viewPager.setOnPageChangeListener(this);

        // size the bitmap cache by the number of grid items that fit on the screen
        float imageHintSize = (int) getResources().getDimension(R.dimen.photopicker_grid_item_size);
        // Sizes the cache from the raw display size in pixels, so the figure depends on the
        // orientation the activity starts in.
        Display display = getWindowManager().getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();

        // Counts how many grid cells fit across and down. For example, a 1080x1920 display with
        // 120 px cells gives 9 x 16 = 144 cells, and a cache size of 1440.
        int numGridItems = (int) Math.round(width / imageHintSize) * (int) Math.round(height / imageHintSize);
        int cacheSize = numGridItems * 10;

        imageCache = new ImageDownloader(this, "pp", cacheSize);
        Logger.info(TAG, "setting bitmap cache size: " + cacheSize);

        // Canceled is the default result, so leaving by Back, by the toolbar arrow or with an
        // empty selection reports cancellation to the caller.
        setResult(RESULT_CANCELED);

        // Single-select hides the strip, so showAcceptButton then returns early and the accept
        // button never appears.
        if (options.minImages == 1 && options.maxImages == 1) {
            singleSelectMode = true;
            selectedImagesView.setVisibility(View.GONE);
        }

        backHandler = new PhotoZoomController(this);

        // The holder's detector is adopted only if it exists, the caller asked for detection on
        // select and it is ready for rectangle-only detection; otherwise faceDetector stays null
        // and every face step is skipped.
        FaceRectsDetector faceRectsDetector = FaceRectsDetectorHolder.getDetector(this);
        if (options.detectFacesOnSelect && faceRectsDetector != null
                && faceRectsDetector.isReady(FaceRectsDetector.DetectionMode.FACE_RECTS_ONLY)) {
            faceDetector = faceRectsDetector;
        }

        acceptButton = new FloatingButton(this);
        acceptButton.setClickListener(new ActionClickListener(this));
        acceptButton.setIconRes(R.drawable.photopicker_ic_accept);

        // Square displays count as portrait here, because the check is height >= width.
        boolean isPortrait = height >= width;
        configureForOrientation(isPortrait);

        // Must come after the adapter and listeners are set, because it moves the pager and starts
        // the chosen fragment.
        selectInitialTab();
    }

    @Override
    protected void onDestroy() {
        adManager.destroy();
        // The detector is released here and the field cleared, so queued face work that checks for
        // null skips itself afterwards.
        if (faceDetector != null) {
            faceDetector.release();
            faceDetector = null;
        }

        super.onDestroy();
    }

    /**
     * Each toolbar action, plain or standalone, maps to one launcher; only the gallery, Google
     * Photos and photo actions log an analytics event before launching.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if ((itemId == R.id.photopicker_action_device_gallery)
                || (itemId == R.id.photopicker_action_device_gallery_standalone)) {
            AnalyticsFactory
                    .getAnalytics()
                    .trackEvent("photopicker_menuClicked",
                            new String[]{"externalGallery"});

            launchGetContentPicker();

            return true;
        } else if (itemId == R.id.photopicker_action_google_photos) {
            AnalyticsFactory
                    .getAnalytics()
                    .trackUserEvent("photopicker_google_photos_button_clicked");

            launchGooglePhotos();
            return true;

        } else if ((itemId == R.id.photopicker_action_take_photo)
                || (itemId == R.id.photopicker_action_take_photo_standalone)) {
            AnalyticsFactory
                    .getAnalytics()
                    .trackEvent("photopicker_menuClicked",
                            new String[]{"takePhoto"});

            launchCamera();
            return true;

        } else if (itemId == R.id.photopicker_action_shoot_video) {
            launchVideoCapture();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.pause();
        TipHandlerRegistry.get().resume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resume();

        // Checked on every resume, so storage that becomes unavailable while the app is in the
        // background closes the picker on return.
        if (!AppUtils.isExternalStorageAvailable(this)) {
            // can't read or write SD card.
            AppUtils.showToast(this, R.string.photopicker_error_cant_access_storage_device);
            finish();
        }
        TipHandlerRegistry.get().pause();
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
     * Checks the selection against the limits and then downloads it. For example, with min 2 and
     * max 5, six items show the limit handler, one item shows the minimum message, and zero items
     * with min 0 just finish. Single-select skips both bounds.
     */
    void confirmSelection() {
        int min = options.minImages;
        int max = options.maxImages;

        if (!singleSelectMode) {
            if (selectedImages.size() > max) {
                showMaxImageLimit(max, true);
                return;
            } else if (selectedImages.size() < min) {
                AppUtils.showMessage(this, getString(R.string.photopicker_error), String.format(getString(R.string.photopicker_min_images), min));
                return;
            }
        }
        // An empty selection finishes with the canceled result set in onCreate; no download
        // starts.
        if (selectedImages.size() == 0) {
            finish();
            return;
        }
        // prepare directory to save images to
        String localBasePath = options.localBasePath;
        // Without a caller-supplied path the files go to the app's default download directory; if
        // that cannot be created the picker finishes as canceled.
        if (localBasePath == null) {
            Logger.warn(TAG, "WARNING: Calling without setting local base path will save downloaded files to cache dir, which may be deleted by the OS in a later time.");
            try {
                // fall back to a default directory
                localBasePath = AppUtils.getDefaultDownloadDir(this).getAbsolutePath();
                Logger.info(TAG, "No base path specified, generating default: " + localBasePath);
            } catch (IOException e) {
                showErrorToast(R.string.photopicker_error_cant_access_storage_device);
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }

        // build a list of urls to download
        List<String> imageUrls = new ArrayList<String>(selectedImages.size());
        // URLs are collected in selection order, so the download request keeps the order the user
        // picked in.
        for (PickerImage sri : selectedImages) {
            imageUrls.add(sri.getFullMediaUri());
        }

        // The accept button is hidden and the progress bar shown before the download starts, so
        // the user cannot confirm twice while it runs; DownloadCompleteCallback gets a reference
        // to this activity.
        acceptButton.hide();
        setProgressVisible(true);

        ImageCache imageCache = new ImageCache(getExternalCacheDir());
        imageCache.startDownload(getApplicationContext(), imageUrls, localBasePath, 3, 30000L, new DownloadCompleteCallback(this));

    }

    /**
     * Paging by swipe gets the same stop, start and tab bar update as tapping a tab; the tab bar
     * update is posted 100 ms later.
     */
    @Override
    public void onPageSelected(int position) {
        stopCurrentTabWork();
        tabBar.postDelayed(new SelectTabRunnable(this, position), 100);
        if (tabs.get(position).fragment != null) {
            tabs.get(position).fragment.onPickerStart();
        }
    }

    /**
     * The button shows only when the strip is visible, which is never in single-select mode, and
     * at least one item is selected.
     */
    void showAcceptButton() {
        if (selectedImagesView.getVisibility() != View.VISIBLE) {
            return;
        }

        if (selectedImages.size() == 0) {
            return;
        }

        acceptButton.show();
    }

    private void setMimeTypeExtras(Intent intent) {
        intent.setType(options.includeVideos ? "*/*" : "image/*");
        if (Build.VERSION.SDK_INT >= 19 && options.includeVideos) {
            // Specify both image and video mime types
            String[] mimeTypes = new String[]{"image/*", "video/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }

        if (! isSingleSelect() && Build.VERSION.SDK_INT >= 18) {
            // allow multiple select, only from api 18
            intent.putExtra(android.content.Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
    }

    /**
     * Ads show only on a display whose smaller side is at least 640 px, in portrait, and when the
     * picker did not open on the search tab. For example, 720x1280 in portrait shows the banner,
     * but in landscape the banner is removed.
     */
    private void configureForOrientation(boolean isPortrait) {
        Display display = getWindowManager().getDefaultDisplay();
        boolean isLargeScreen = Math.min(display.getWidth(), display.getHeight()) >= 640;
        if (isLargeScreen && options.initialTab == TabType.SEARCH) {
            isLargeScreen = false;
        }
        boolean showAds = isLargeScreen && isPortrait;
        adManager = BannerManager.createBanner(this);
        if (!showAds) {
            adManager.removeBanner(this);
        }

        // The accept button is hidden on every orientation setup, and the posted runnable runs 250
        // ms later.
        hideAcceptButton();
        handler.postDelayed(new DelayedHintRunnable(this), 250);

        toolbar.setTitleTextAppearance(this,
                R.style.PhotoPicker_TextAppearance_Toolbar_Title);
    }

    /**
     * Slides a copy of the picked thumbnail from the tapped view to its new slot in the strip over
     * 300 ms, the same duration given to the strip.
     */
    final void animateToFlyover(Bitmap bitmap, PickerImage image, View view) {
        view.getLocationInWindow(locationBuffer);
        // The source position has to be copied out before the buffer is reused for the flyover
        // view's position below.
        float fromX = locationBuffer[0];
        float fromY = locationBuffer[1];

        flyoverImage.getLocationInWindow(locationBuffer);
        boolean isVideo = image.isVideo();
        SelectedImagesView.WindowTarget target = selectedImagesView.addImageAndGetTarget(bitmap, "", image.getNaturalOrientation(), isVideo, 300);
        flyoverImage.setImageBitmap(target.bitmap);

        // Turns window positions into offsets from the overlay. For example, a cell at (100, 500)
        // and an overlay at (0, 80) give a start of (100, 420); a target at x 300, y 1700 gives an
        // end of (300, 1620).
        fromX -= locationBuffer[0];
        float toX = target.endX - locationBuffer[0];
        fromY -= locationBuffer[1];
        float toY = target.screenY - locationBuffer[1];

        TranslateAnimation movement = new TranslateAnimation(fromX, toX, fromY, toY);
        movement.setDuration(300);
        movement.setInterpolator(slideInterpolator);
        movement.setAnimationListener(new VisibilityAnimationListener(this));

        flyoverImage.startAnimation(movement);
    }

    /**
     * Adds the captured file only on RESULT_OK when the file really exists; the field is cleared
     * in every case so a stale path is never reused.
     */
    private void finishCameraCapture(int resultCode, String eventSource) {
        if (resultCode == RESULT_OK && cameraOutputFile != null) {
            AnalyticsFactory.getAnalytics()
                    .trackEvent("photopicker_selectedImageFromSource",
                            new String[]{eventSource});

            if (cameraOutputFile.exists()) {
                addSelectedUri(Uri.fromFile(cameraOutputFile));
            }
        }
        cameraOutputFile = null;
    }

    protected void handleGalleryResult(int resultCode, Intent data, String eventSource) {
        if ((resultCode == RESULT_OK) && (data != null)) {
            AnalyticsFactory.getAnalytics().trackEvent("photopicker_selectedImageFromSource",
                    new String[]{eventSource});

            // On API 18 and up, outside single-select mode, a multi-pick comes back as ClipData
            // and all of its URIs are loaded in one batch; otherwise only the single data URI is
            // used.
            if (! isSingleSelect() && Build.VERSION.SDK_INT >= 18) {
                try {
                    // this is relevant on Android API 18 and higher
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        Uri[] uris = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < uris.length; i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            uris[i] = item.getUri();
                        }
                        addSelectedUris(Arrays.asList(uris));
                    } else {
                        addSelectedUri(data.getData());
                    }

                } catch (Throwable t2) {
                    LogRegistry.getLogger().logException(t2);

                    if (data.getData() != null) {
                        addSelectedUri(data.getData());
                    } else {
                        Logger.error(TAG, "Couldn't get image from gallery ", t2);
                    }
                }

            } else {
                addSelectedUri(data.getData());
            }
        }
    }

    /**
     * Chooses the power-of-two sample size used to decode a file. With a detector, 3000x1800 and a
     * small size of 500 give max(6, 3.6) = 6, which rounds down to 4; if the 1024 max still fits,
     * 750x450 is decoded. Without one, the width divided by 256 is rounded, so 4000 px gives 16.
     */
    Bitmap loadSampledBitmap(String fileName) {
        Point size = ImageSizeCache.getImageSize(fileName);

        int sampleSize;
        if (faceDetector != null) {
            int requiredWidth = faceDetector.getSmallImageSize();
            float zoom = (float) size.x / requiredWidth;
            float zoomHeight = (float) size.y / faceDetector.getSmallImageSize();
            sampleSize = Math.max(1, Math.round(Math.max(zoom, zoomHeight)));
            // Rounds down to a power of two, for example 6 becomes 4, and the loop below then
            // doubles it while either side still exceeds the maximum.
            sampleSize = Integer.highestOneBit(sampleSize);
            // keep halving until both sides fit the detector's maximum size
            while (size.x / sampleSize > faceDetector.getMaxImageSize()
                    || size.y / sampleSize > faceDetector.getMaxImageSize()) {
                sampleSize *= 2;
            }
        } else {
            sampleSize = Math.max(1, Math.round(size.x / 256f));
        }

        return BitmapHelper.loadImage(fileName, sampleSize);
    }

    /**
     * A null URI, for example from a result with no data, is logged as an exception and shown as a
     * toast instead of being loaded.
     */
    private void addSelectedUri(Uri uri) {
        if (uri == null) {
            LogRegistry.getLogger().logException(new IllegalStateException("Shouldn't add null uri"));
            AppUtils.showToast(this, R.string.photopicker_error_cant_load_images);
            return;
        }
        addSelectedUris(Arrays.asList(uri));
    }

    /**
     * Shows progress and loads the URIs on the shared AsyncTask thread pool, so these loads can
     * run in parallel, unlike the single-thread face executor.
     */
    private void addSelectedUris(Collection<Uri> uris) {
        if (uris == null || uris.isEmpty()) {
            Logger.warn(TAG, "addExternallySelectedImage got no uris");
            return;
        }

        setProgressVisible(true);
        LoadExternalImagesTask task = new LoadExternalImagesTask(this, uris);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Detects faces on an already decoded bitmap and stores the rectangles, scaled to the bitmap's
     * width and height, as the first area of interest for that path; any failure is only logged.
     */
    final void saveFaceArea(String imagePath, Bitmap image) {
        try {
            AreaOfInterestRegistry.setFirst(imagePath, ImageAreaOfInterest2.toRelative(
                    faceDetector.detectFaces(image, 1, FaceRectsDetector.DetectionMode.FACE_RECTS_ONLY),
                    image.getWidth(), image.getHeight()));

        } catch (Throwable t2) {
            LogRegistry.getLogger().logException(t2);
        }
    }

    void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void showErrorToast(int toastStringRes) {
        // Posts to the UI thread, so it can be called from background download or load callbacks.
        runOnUiThread(new ShowToastRunnable(this, toastStringRes));
    }

    PickerOptions getOptions() {
        return options;
    }

    List<PickerImage> getSelectedImages() {
        return selectedImages;
    }

    SelectedImagesView getSelectedImagesView() {
        return selectedImagesView;
    }

    ImageDownloader getImageCache() {
        return imageCache;
    }

    /**
     * Stops the old tab's work before moving the pager, then starts the new tab only if its
     * fragment already exists; the analytics event fires only in that case.
     */
    @Override
    public void onTabSelected(SlidingTabBar tabBar, int position) {
        stopCurrentTabWork();
        viewPager.setCurrentItem(position);

        TabInfo tab = tabs.get(position);
        if (tab.fragment != null) {
            AnalyticsFactory.getAnalytics().trackEvent("photopicker_tabClicked",
                    new String[] { tab.type.name() });

            tab.fragment.onPickerStart();
        }
    }

    void onImageSelected(Bitmap bitmap, PickerImage image, View view) {
        if (bitmap != null) {
            // Since && binds tighter than ||, a FACES-source image always reaches
            // detectFacesIfNeeded, while GALLERY images need a detector and must not be videos;
            // the callee still returns early when faceDetector is null.
            if (faceDetector != null && !image.isVideo() && image.getSource() == ImageSource.GALLERY
                    || image.getSource() == ImageSource.FACES) {
                detectFacesIfNeeded(image.getFullMediaUri(), null);
            }
            // In single-select mode the pick is added and confirmed at once, with no limit check
            // or animation.
            if (singleSelectMode) {
                selectedImages.add(image);
                confirmSelection();
            } else {
                int max = options.maxImages;
                // For example, with max 3 and three items already selected, a fourth tap shows the
                // limit handler and is not added, though the analytics event below still fires.
                if (selectedImages.size() >= max) {
                    showMaxImageLimit(max, false);
                } else if (Build.VERSION.SDK_INT >= 21) {
                    // On API 21 and up the add is posted to a runnable 120 ms later; below that
                    // the flyover, the list add, the grid refresh and the accept button all happen
                    // here.
                    handler.postDelayed(new AddPhotoRunnable(this, bitmap, image, view), 120L);
                } else {
                    animateToFlyover(bitmap, image, view);
                    selectedImages.add(image);
                    refreshCurrentTab();
                    showAcceptButton();
                }
            }
            AnalyticsFactory.getAnalytics().trackEvent("photopicker_selectedImageFromSource",
                    new String[]{image.getSource().name()});
        }
    }

    /**
     * Shows the maximum-count message unless the caller supplied a bundle whose "intent" entry is
     * the Intent to launch; its result comes back as REQUEST_CODE_CUSTOM.
     */
    private void showMaxImageLimit(int maxImages, boolean fromConfirm) {
        Bundle maxImagesIntent = options.maxImagesIntent;
        if (maxImagesIntent == null) {
            AppUtils.showMessage(this, getString(R.string.photopicker_error),
                    String.format(getString(R.string.photopicker_max_images), maxImages));
        } else {
            startActivityForResult((Intent) maxImagesIntent.getParcelable("intent"), REQUEST_CODE_CUSTOM);
        }
    }

    /**
     * Skips work when detection is off or the path already has a stored area; without a bitmap it
     * queues a PhotoLoadTask on the single-thread executor, otherwise it detects right away on the
     * calling thread.
     */
    private void detectFacesIfNeeded(String imagePath, Bitmap image) {
        if (faceDetector == null) {
            return;
        }
        if (AreaOfInterestRegistry.contains(imagePath)) {
            return;
        }
        if (image == null) {
            // load the bitmap in the background before detecting
            new PhotoLoadTask(this, imagePath).executeOnExecutor(executor);
        } else {
            saveFaceArea(imagePath, image);
        }
    }

    /**
     * The index comes from the strip, so it must match the same position in selectedImages; the
     * button hides when the list becomes empty, and the grid refreshes to clear its marker.
     */
    @Override
    public void onRemoved(int index) {
        selectedImages.remove(index);

        if (selectedImages.size() == 0) {
            hideAcceptButton();
        }

        refreshCurrentTab();
    }

    /**
     * Looks up the index in the current tab's image list, not in selectedImages, and returns null
     * when the tab or fragment is missing or the index is out of range; for example, index 5 in a
     * list of 5 gives null.
     */
    PickerImage getSelectedImageAt(int index) {
        PhotoPickerActivity.TabInfo tab = getCurrentTabInfo();
        List<PickerImage> pickerImageList;
        return tab != null && tab.fragment != null
                && index < (pickerImageList = getCurrentTabInfo().fragment.getImageList()).size()
                && index >= 0 ? pickerImageList.get(index) : null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Plain holder for the launch settings; the fields keep Java defaults until the constructor
     * fills them, and confirmSelection and onActivityResult may change them later.
     */
    static class PickerOptions {

        // never set here, passed on to the faces tab
        String facesTabParam;

        boolean customTabEnabled = false;

        // title of the picker UI
        String title;

        /**
         * Defaults to 0, so with no extra an empty confirm is allowed and simply finishes.
         */
        int minImages;

        /**
         * Defaults to Integer.MAX_VALUE, so with no extra there is no upper limit.
         */
        int maxImages;

        // holds the intent that is started when more than the max images are selected
        private Bundle maxImagesIntent;

        // allow the facebook tab even when the facebook app is not installed
        boolean allowFacebook;

        // search tab is enabled
        boolean searchEnabled;

        boolean instagramEnabled;

        // allow the instagram tab even when the instagram app is not installed
        boolean allowInstagram;

        String instagramClientId;

        String instagramClientSecret;

        String instagramRedirectUri;

        TabType initialTab;

        // paths of images that were already picked
        ArrayList<String> preselectedImages;

        // local path we'll write the downloaded files to
        String localBasePath;

        // permissions to request from Facebook
        String[] facebookPermissions;

        // show faces tab
        boolean faceDetectionEnabled;

        // detect faces on selected images
        boolean detectFacesOnSelect;

        // show videos tab
        boolean showVideosTab;

        // allow videos along with images
        boolean includeVideos;

        String customTabId;

        String customTabUrl;

        // title of the custom tab
        String customTabName;

        String[] galleryFilters;

        // reserve space for the navigation bar
        boolean reserveNavBarSpace;

        /**
         * Reads every extra with its default; a null intent returns early and leaves everything at
         * Java defaults, including maxImages 0 and a null initialTab.
         */
        public PickerOptions(Intent intent) {
            if (intent == null) {
                return;
            }

            title = intent.getStringExtra("com.ixneren.photopicker.et");
            minImages = intent.getIntExtra("com.ixneren.photopicker.emni", 0);
            maxImages = intent.getIntExtra("com.ixneren.photopicker.exni", Integer.MAX_VALUE);
            maxImagesIntent = intent.getBundleExtra("com.ixneren.photopicker.exnidd");

            // Defaults to true, so the Facebook tab appears whenever the SDK is initialized, even
            // if the app is not installed.
            allowFacebook = intent.getBooleanExtra("com.ixneren.photopicker.esfiianifb", true);

            searchEnabled = intent.getBooleanExtra("com.ixneren.photopicker.isa", false);
            instagramEnabled = intent.getBooleanExtra("com.ixneren.photopicker.eie0", false);
            allowInstagram = intent.getBooleanExtra("com.ixneren.photopicker.esfiianins", false);

            instagramClientId = intent.getStringExtra("com.ixneren.photopicker.eicid1");
            instagramClientSecret = intent.getStringExtra("com.ixneren.photopicker.eisi2");
            instagramRedirectUri = intent.getStringExtra("com.ixneren.photopicker.eicu3");

            // The stored ordinal is used directly as an array index, so a value outside the enum
            // range throws ArrayIndexOutOfBoundsException here.
            initialTab = TabType.values()[intent.getIntExtra("com.ixneren.photopicker.eist", 0)];
            preselectedImages = intent.getStringArrayListExtra("com.ixneren.photopicker.epsi");

            localBasePath = intent.getStringExtra("com.ixneren.photopicker.elbpfsi");
            // Only checks and reports a missing path; confirmSelection still falls back to the
            // default download directory when it is null.
            Logger.checkTrue(localBasePath != null, "Must supply path to download external files to");

            facebookPermissions = intent.getStringArrayExtra("com.ixneren.photopicker.efbp");
            // Defaults to true, so the faces tab shows unless the builder stored false, which
            // setFaceDetectionEnabled does when the database is closed.
            faceDetectionEnabled = intent.getBooleanExtra("com.ixneren.photopicker.fdbp", true);
            detectFacesOnSelect = intent.getBooleanExtra("com.ixneren.photopicker.dfa", false);
            showVideosTab = intent.getBooleanExtra("com.ixneren.photopicker.svt", false);
            includeVideos = intent.getBooleanExtra("com.ixneren.photopicker.ve", false);

            customTabId = intent.getStringExtra("com.ixneren.photopicker.eciid");

            // The custom tab is driven only by its id; the URL and name are read only when an id
            // is present, so a name set without an id is ignored.
            if (customTabId != null) {
                customTabEnabled = true;
                customTabUrl = intent.getStringExtra("com.ixneren.photopicker.ecibu");
                customTabName = intent.getStringExtra("com.ixneren.photopicker.ecitn");
            }
            galleryFilters = intent.getStringArrayExtra("com.ixneren.photopicker.aif");
            reserveNavBarSpace = intent.getBooleanExtra("com.ixneren.photopicker.emrfnab", false);
        }
    }

    /**
     * Creates each tab's fragment on first request and caches it on its TabInfo, so the activity
     * can call onPickerStart, onPickerStop and refreshGrid on the same instance.
     */
    public class FragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {
        FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            PhotoPickerActivity.TabInfo tabInfo = tabs.get(position);
            if (tabInfo.fragment == null) {
                switch (tabInfo.type) {
                    case GALLERY:
                        // Gallery and faces tabs get the shared gallery filters; the gallery tab
                        // also gets the video flag, and the faces tab gets facesTabParam, which
                        // nothing in this class sets.
                        tabInfo.fragment = PhotoGalleryFragment.newGalleryInstance(options.includeVideos, options.galleryFilters);
                        break;
                    case FACEBOOK:
                        tabInfo.fragment = new FacebookPhotoPickerFragment();
                        // The Facebook tab receives the stored permission ids under "permissions";
                        // this is null if the builder never set them.
                        Bundle args = new Bundle(1);
                        args.putStringArray("permissions", options.facebookPermissions);
                        tabInfo.fragment.setArguments(args);
                        break;
                    case SEARCH:
                        tabInfo.fragment = new SearchFragment();
                        break;
                    case INSTAGRAM:
                        tabInfo.fragment = new InstagramPickerFragment();
                        break;
                    case FACES:
                        tabInfo.fragment = PhotoGalleryFragment.newFacesInstance(options.facesTabParam, options.galleryFilters);
                        break;
                    case VIDEOS:
                        tabInfo.fragment = PhotoGalleryFragment.newVideosInstance(options.galleryFilters);
                        break;
                    case CUSTOM:
                        tabInfo.fragment = GalleryFragment.newInstance(options.customTabUrl, options.customTabId);
                        break;
                }
            }

            return tabInfo.fragment;
        }

        @Override
        public int getCount() {
            // The page count always equals the number of tabs, which keeps pager positions in line
            // with tab indexes.
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the labels set in setupTabs, including the custom tab name, which
            // may be null.
            return tabs.get(position).label;
        }
    }

}
