/*
 * Lists content packs as cards that can be previewed and downloaded, with native ads mixed in.
 * onCreate reads tag filters and a focus pack id from the intent and starts LoadPacksTask, which
 * filters and orders the catalog's unlocked packs into the packs list that CardsAdapter binds.
 * Tapping a card's status label runs DownloadPackTask on a single-thread executor, and progress
 * handed to ProgressForwarder returns to that card's progress bar. Download state and the maps
 * between pack ids and card views are static, so they outlive a recreated activity. Native ads are
 * requested only after packs has been filled.
 */
package com.ixneren.content.packs.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.NetworkUtils;
import com.ixneren.common.android.NotificationLaunch;
import com.ixneren.common.android.TipHandlerRegistry;
import com.ixneren.common.android.launcher.LaunchType;
import com.ixneren.common.android.launcher.ListenerRegistry;
import com.ixneren.common.android.image.ImageDownloader;
import com.ixneren.common.android.media.model.AssetUri;
import com.ixneren.content.catalog.Catalog;
import com.ixneren.content.catalog.CatalogManager;
import com.ixneren.content.catalog.ContentItem;
import com.ixneren.content.catalog.ContentPack;

import app.ads.AdSettings2;
import app.ads.FeatureNames;
import app.ads.OnLoadInterstitial;
import app.content.unlock.ContentPackInstaller;
import app.content.unlock.ContentPackManager;
import app.content.unlock.ContentPackStore;
import app.content.unlock.ContentPacksUnlocker;
import app.resources3.ColorResourceIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadPacksCardsActivity extends AppCompatActivity {
    /**
     * Each builder method returns the Intent rather than the builder, so calls can't be chained;
     * call them on the builder and then use build(). The one-letter extra keys must match the ones
     * onCreate reads: "e" for required tags, "f" for excluded tags and "b" for the pack id.
     */
    public static class IntentBuilder {
        private Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, DownloadPacksCardsActivity.class);
        }

        public Intent build() {
            return intent;
        }

        /**
         * Marks the intent through NotificationLaunch. onCreate checks isFromNotification on the
         * incoming intent to decide whether to show the notifications checkbox and how the Up
         * button behaves.
         */
        public Intent applyDefaults() {
            NotificationLaunch.markFromNotification(intent);
            return intent;
        }

        public Intent withRequiredTags(String[] tags) {
            intent.putExtra("e", tags);
            return intent;
        }

        public Intent withExcludedTags(String[] tags) {
            intent.putExtra("f", tags);
            return intent;
        }

        public Intent withPackId(String packId) {
            intent.putExtra("b", packId);
            return intent;
        }
    }

    /**
     * Binds the activity's packs list. Entries whose id is "__nativeAd" become native ad units,
     * and every other entry becomes a pack card whose status follows the static download state.
     * Each bound card is recorded in listItemViews and viewPackIds so download callbacks can find
     * the card that shows a pack.
     */
    class CardsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return packs.size();
        }

        @Override
        public Object getItem(int position) {
            // Items aren't fetched through the adapter; getView reads packs directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ContentPack pack = packs.get(position);
            final String packId = pack.getId();
            final DownloadPacksCardsActivity activity = DownloadPacksCardsActivity.this;

            if (packId.equals("__nativeAd")) {
                final NativeAd ad;
                // Ads are cached by list position, so rebinding a row while scrolling shows the
                // same ad instead of pulling a new one from the manager each time.
                if (nativeAdCache.containsKey(position)) {
                    ad = nativeAdCache.get(position);
                } else {
                    ad = nativeAdsManager.nextNativeAd();
                    nativeAdCache.put(position, ad);
                }
                View adUnit;

                // A recycled ad unit is rebound as is. A null view or a recycled pack card needs a
                // fresh ad layout, and only that fresh layout gets an AdChoicesView added.
                if (!isNativeAdView(convertView)) {
                    adUnit = getLayoutInflater().inflate(LayoutIds.content_packs_lib_card_download_ad_unit, null);

                    final AdChoicesView adChoicesView = new AdChoicesView(activity, ad, true);
                    ((LinearLayout) adUnit.findViewById(ViewIds.adchoices)).addView(adChoicesView);
                } else {
                    adUnit = convertView;
                }
                final TextView nativeAdTitle = ((TextView) adUnit.findViewById(ViewIds.card_description));
                final TextView nativeAdBody = ((TextView) adUnit.findViewById(ViewIds.card_pack_restriction));
                final ImageView nativeAdImage = (ImageView) adUnit.findViewById(ViewIds.local_image_view);
                final TextView nativeAdCallToAction = (TextView) adUnit.findViewById(ViewIds.card_status);

                nativeAdTitle.setText(ad.getAdTitle());
                nativeAdBody.setText(ad.getAdBody());

                NativeAd.downloadAndDisplayImage(ad.getAdIcon(), nativeAdImage);

                String callToActionText = ad.getAdCallToAction();
                if (callToActionText != null) {
                    nativeAdCallToAction.setVisibility(View.VISIBLE);
                    nativeAdCallToAction.setText(callToActionText.toUpperCase(Locale.getDefault()));
                } else {
                    nativeAdCallToAction.setVisibility(View.GONE);
                }

                // Only the call-to-action label and the icon are registered as clickable parts of
                // the ad.
                ad.registerViewForInteraction(adUnit, Arrays.asList(new View[]{nativeAdCallToAction, nativeAdImage}));
                return adUnit;
            }

            // A recycled ad unit lacks the card's views, so a new card is inflated. A recycled
            // card is first unlinked from the pack it showed, so listItemViews never points that
            // pack at a view that now shows another pack.
            if (convertView == null || isNativeAdView(convertView)) {
                convertView = getLayoutInflater().inflate(LayoutIds.content_packs_lib_card_download_packs, null);
            } else {
                String oldPackId = viewPackIds.remove(convertView);

                if (oldPackId != null) {
                    listItemViews.remove(oldPackId);
                }
            }

            View listItemView = convertView;
            // Keeps the two maps as inverses of each other: one view per pack id and one pack id
            // per view.
            listItemViews.put(packId, listItemView);
            viewPackIds.put(listItemView, packId);

            // Reset first, because a recycled card may still show the progress bar of a pack that
            // was downloading.
            hideDownloadingProgress(listItemView);

            // Status priority: downloading comes before failed (shown as retry), failed comes
            // before installed, and anything else is offered for download.
            if (downloadingPackIds.contains(packId)) {
                updatePackCard(listItemView, StringIds.content_packs_lib_downloading, pack);
                showDownloadingProgress(listItemView);
            } else if (failedPackIds.contains(packId)) {
                updatePackCard(listItemView, StringIds.content_packs_lib_retry, pack);
            } else if (packInstaller.isInstalled(packId)) {
                updatePackCard(listItemView, StringIds.content_packs_lib_installed, pack);
            } else {
                updatePackCard(listItemView, StringIds.content_packs_lib_download, pack);
            }

            TextView descView = (TextView) listItemView.findViewById(ViewIds.card_description);
            descView.setText(pack.getDescription(activity));

            // The window is 7 days in milliseconds, 7*24*60*60*1000 = 604,800,000, which still
            // fits in an int. Installed packs never get the new tag.
            boolean isNew = !packInstaller.isInstalled(packId) &&
                    packFreshnessTracker.isRecentlyUnlocked(packId,7 * 24 * 60 * 60 * 1000);


            View newTagImageView = listItemView.findViewById(ViewIds.new_tag_image_view);
            newTagImageView.setVisibility(isNew ? View.VISIBLE : View.GONE);


            ImageView iconView = (ImageView) listItemView.findViewById(ViewIds.local_image_view);

            // Icons must resolve to app resources. If the URI is missing or resolving it fails,
            // the problem is logged and the view keeps whatever image it had before.
            AssetUri iconUri = pack.getIconUri();
            if (iconUri != null) {
                Logger.checkTrue(iconUri.isFromResources(), "we not longer support remote catalog updates");

                try {
                    int imageResourceId = iconUri.getResourceId(activity);
                    iconView.setImageResource(imageResourceId);
                } catch (Exception e) {
                    Logger.error(TAG, "No icon for [" + iconUri + "]", e);
                    LogRegistry.getLogger().logException(e);
                }
            } else {
                LogRegistry.getLogger().logException(new IOException("missingPackImageUri " + pack.getId()));
            }

            // Tapping the card body opens the preview dialog, while the status label wired in
            // updatePackCard starts the download directly.
            listItemView.findViewById(ViewIds.content_pack_card_layout).setOnClickListener(new PreviewClickListener(this, pack));
            return listItemView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows themselves can't be selected; all interaction goes through the click listeners
            // on the card body and the status label.
            return false;
        }

        DownloadPacksCardsActivity getActivity() {
            return DownloadPacksCardsActivity.this;
        }

        /**
         * Keyed by adapter position and filled lazily in getView.
         */
        private HashMap<Integer, NativeAd> nativeAdCache = new HashMap<>();
    }

    /**
     * Installs one pack off the UI thread. Each UI-thread callback looks the card up again in
     * listItemViews by pack id, because the card can be recycled or replaced while the download
     * runs. If no card is found, that UI update is skipped.
     */
    class DownloadPackTask extends AsyncTask<String, Integer, Boolean> {

        public DownloadPackTask(String packId) {
            // packId is set here so onPreExecute can use it. doInBackground sets it again from
            // params[0], and startDownload passes the same id there.
            this.packId = packId;
        }

        @Override
        protected void onPreExecute() {
            final View listItemView = listItemViews.get(packId);
            if (listItemView != null) {
                ProgressBar progressBar = (ProgressBar) listItemView.findViewById(ViewIds.downloading_progress_bar);
                // The bar stays indeterminate until the installer reports a nonzero value.
                progressBar.setIndeterminate(true);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            packId = params[0];

            DownloadPacksCardsActivity activity = DownloadPacksCardsActivity.this;
            // Progress reported to the ProgressForwarder comes back through
            // publishDownloadProgress on this task. Only a successful install is tracked as an
            // analytics event.
            boolean result = packInstaller.install(activity, packId, new ProgressForwarder(this));

            if (result) {
                AnalyticsFactory.getAnalytics().trackEvent("extensionInstalled", packId);
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            final View listItemView = listItemViews.get(packId);
            if (listItemView != null) {
                // A null value counts as 0. A value of 0 keeps the bar indeterminate, while a
                // value such as 40 switches it to a determinate bar at 40.
                int progressValue = (progress[0] == null) ? 0 : progress[0].intValue();

                ProgressBar progressBar = (ProgressBar) listItemView.findViewById(ViewIds.downloading_progress_bar);
                progressBar.setIndeterminate(progressValue == 0);
                progressBar.setProgress(progressValue);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The id is removed before the refresh so getView renders the card as installed or
            // retry rather than downloading.
            downloadingPackIds.remove(packId);

            final View listItemView = listItemViews.get(packId);
            if (listItemView != null) {
                hideDownloadingProgress(listItemView);
            }

            DownloadPacksCardsActivity activity = DownloadPacksCardsActivity.this;
            if (result) {
                // Both branches refresh this activity's adapter and activeCardsAdapter. These are
                // the same object unless the activity was recreated during the download, in which
                // case the newer screen is refreshed too.
                cardsAdapter.notifyDataSetChanged();
                notifyActiveAdapter();

            } else {
                Toast.makeText(activity, StringIds.content_packs_lib_error_downloading_pack, Toast.LENGTH_SHORT).show();
                // The failed id makes the card show retry until startDownload removes it on the
                // next attempt.
                failedPackIds.add(packId);
                cardsAdapter.notifyDataSetChanged();
                notifyActiveAdapter();
            }
        }

        /**
         * Exposes the protected publishProgress to ProgressForwarder; AsyncTask delivers the value
         * to onProgressUpdate on the UI thread.
         */
        void publishDownloadProgress(Integer progress) {
            publishProgress(progress);
        }

        private String packId;
    }

    /**
     * Builds the display list on a background thread. One pass collects unlocked packs that aren't
     * installed and sorts them with PackComparator, and a second pass appends unlocked installed
     * packs in catalog order.
     */
    class LoadPacksTask extends AsyncTask<Void, Void, List<ContentPack>> {

        @Override
        protected List<ContentPack> doInBackground(Void... params) {
            List<ContentPack> packsToDisplay = new LinkedList<ContentPack>();

            List<ContentPack> contentPacks = catalog.getAllContentPacks();
            for (ContentPack pack : contentPacks) {
                if (isFilteredOut(pack)) {
                    continue;
                }

                String packId = pack.getId();
                if (packFreshnessTracker.isUnlocked(pack) && !packInstaller.isInstalled(packId)) {
                    packsToDisplay.add(pack);
                }
            }

            // Only the not-installed group is sorted. Installed packs are appended after the sort,
            // so they always stay at the end.
            Collections.sort(packsToDisplay, new PackComparator(this));

            for (ContentPack pack : contentPacks) {
                if (isFilteredOut(pack)) {
                    continue;
                }

                String packId = pack.getId();
                if (packFreshnessTracker.isUnlocked(pack) && packInstaller.isInstalled(packId)) {
                    packsToDisplay.add(pack);
                }
            }

            return packsToDisplay;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so the old list is gone before new
            // results are appended.
            packs.clear();
        }

        /**
         * A pack is dropped if it is hidden, preinstalled, set to install automatically and
         * already installed, carries any excluded tag, or lacks every required tag when required
         * tags are given. For example, required tags {"x"} and pack tags {"y"} are disjoint, so
         * that pack is dropped. A null tag array disables its check.
         */
        private boolean isFilteredOut(ContentPack pack) {
            return pack.isHidden()
                    || (pack.isInstallAutomatically() && packInstaller.isInstalled(pack.getId()))
                    || pack.isPreInstalled()
                    || (excludedTags != null && !Collections.disjoint(Arrays.asList(excludedTags), pack.getTags()))
                    || (requiredTags != null && Collections.disjoint(Arrays.asList(requiredTags), pack.getTags()));
        }

        @Override
        protected void onPostExecute(List<ContentPack> contentPacks) {
            // Runs on the UI thread, so packs is filled and the adapter notified there.
            packs.addAll(contentPacks);
            cardsAdapter.notifyDataSetChanged();

            hideProgressBar();
            // Cleared so the field shows that no load is running.
            loadPacksTask = null;

            // Ads are requested only here, after packs is filled, because loadNativeAds sizes its
            // request from the pack count.
            if (AdSettings2.isEnabled(AdSettings2.AdType.NATIVE) && FeatureNames.isRegistered(FeatureNames.Feature.FB_EXTENSIONS_LIST)) {
                String facebookPlacementId = FeatureNames.nameOf(FeatureNames.Feature.FB_EXTENSIONS_LIST);
                loadNativeAds(facebookPlacementId);
            }
        }

        DownloadPacksCardsActivity getActivity() {
            return DownloadPacksCardsActivity.this;
        }
    }

    /**
     * Shows a pack's preview image, description and buttons. The image loads asynchronously
     * through previewImageLoader, with a PackPreviewCallback that holds this dialog.
     */
    class PackPreviewDialog extends Dialog {

        PackPreviewDialog(Context context, ContentPack pack) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutIds.content_packs_lib_download_card_preview_dialog);

            // Shown from the start, while the preview image loads.
            previewProgressBar = findViewById(ViewIds.preview_progress_bar);
            previewProgressBar.setVisibility(View.VISIBLE);

            ImageView previewImageView = (ImageView) findViewById(ViewIds.content_pack_preview_image);
            previewImageLoader.load(ContentPackManager.getInstance().getInstaller().getPreviewPath(pack.getId()), previewImageView, new PackPreviewCallback(this, DownloadPacksCardsActivity.this, pack));

            TextView tv = (TextView) findViewById(ViewIds.content_pack_name);
            tv.setText(pack.getDescription(DownloadPacksCardsActivity.this));

            View cancelPreview = findViewById(ViewIds.cancel_preview);
            cancelPreview.setOnClickListener(new DismissDialogClickListener(this, DownloadPacksCardsActivity.this));
            View okButton = findViewById(ViewIds.ok_button);
            okButton.setOnClickListener(new CloseDialogClickListener(this, DownloadPacksCardsActivity.this));
            View downloadButton = findViewById(ViewIds.download_button);
            downloadButton.setOnClickListener(new DownloadPackClickListener(this, DownloadPacksCardsActivity.this, pack));

            String packId = pack.getId();

            // A pack that is already downloading or installed can't be downloaded again, so the
            // cancel and download buttons are replaced by a single OK button.
            if (downloadingPackIds.contains(packId) || packInstaller.isInstalled(packId)) {
                okButton.setVisibility(View.VISIBLE);
                cancelPreview.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
            }
        }

        DownloadPacksCardsActivity getActivity() {
            return DownloadPacksCardsActivity.this;
        }

        View previewProgressBar;
        private ImageDownloader previewImageLoader = new ImageDownloader(DownloadPacksCardsActivity.this, "pd", 100);
    }

    /**
     * Order matters: the adapter, installer, tracker, tag filters and catalog are all set before
     * LoadPacksTask starts, because its background passes read them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TipHandlerRegistry.get().attachActivity(this);
        setContentView(LayoutIds.content_packs_lib_activity_download_packs_cards);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);

        ListView cardsContainer = (ListView) findViewById(ViewIds.cards_container);
        cardsAdapter = new CardsAdapter();
        // This newest adapter replaces any older one in the static field, so downloads started on
        // an earlier instance also refresh this screen when they finish.
        activeCardsAdapter = cardsAdapter;
        cardsContainer.setAdapter(cardsAdapter);

        progressBar = findViewById(ViewIds.progress_bar);
        packInstaller = ContentPackManager.getInstance().getInstaller();
        packFreshnessTracker = ContentPackManager.getInstance().getUpdater();

        final Intent intent = getIntent();

        final NotificationLaunch notificationLaunch = new NotificationLaunch(intent);
        notificationLaunch.trackLaunch("");
        showNotificationsToggle = notificationLaunch.isFromNotification();
        // The notifications checkbox is shown and wired only for a notification launch; its
        // initial state comes from ContentPackStore.
        if (showNotificationsToggle) {
            ContentPackStore notificationPrefs = ContentPackStore.getInstance(this);
            CheckBox notificationToggle = (CheckBox) findViewById(ViewIds.enable_notifications);

            notificationToggle.setVisibility(View.VISIBLE);
            notificationToggle.setChecked(notificationPrefs.isShowNotifications());
            notificationToggle.setOnCheckedChangeListener(new NotificationToggleListener(this, notificationPrefs));
        }
        excludedTags = intent.getStringArrayExtra("f");
        requiredTags = intent.getStringArrayExtra("e");
        focusPackId = intent.getStringExtra("b");
        catalog = CatalogManager.getInstance(this).getCatalog();

        if (loadPacksTask == null) {
            // The spinner stays visible until LoadPacksTask.onPostExecute hides it. The task runs
            // on the shared AsyncTask thread pool.
            showProgressBar();
            loadPacksTask = new LoadPacksTask();
            loadPacksTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Logger.info(TAG, "not reload content packs list, a reload is already in progress");
        }

        if (OnLoadInterstitial.isInitialized()) {
            OnLoadInterstitial.getInstance().loadAndShow(DownloadPacksCardsActivity.this);
        }

        // The focus pack's preview opens right away only when a network connection is available.
        // The same id is also sorted first by PackComparator.
        if (focusPackId != null && NetworkUtils.isNetworkAvailable(this)) {
            ContentPack focusPack = catalog.getPackById(focusPackId);
            PackPreviewDialog previewDialog = new PackPreviewDialog(this, focusPack);
            previewDialog.show();
        }
    }

    protected void onDestroy() {
        // Clears the static adapter only if it is still this instance's, because a newer instance
        // may already have set its own in onCreate.
        if (activeCardsAdapter == cardsAdapter) {
            activeCardsAdapter = null;
        }
        // Empties the static view maps so they stop holding this activity's card views.
        listItemViews.clear();
        viewPackIds.clear();
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // For a notification launch, Up is left to AppCompatActivity's default handling; otherwise
        // it simply finishes this screen.
        if (id == android.R.id.home) {
            if (showNotificationsToggle) {
                return super.onOptionsItemSelected(item);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        // Reported on every resume, with the content launch type.
        ListenerRegistry.getInstance().onLoaded(this, LaunchType.TYPE_CONTENT);
    }

    protected void onStart() {
        // The analytics session is opened in onStart and closed in onStop, bracketing the time the
        // screen is visible.
        AnalyticsFactory.getAnalytics().startSession(this);
        super.onStart();
    }

    protected void onStop() {
        AnalyticsFactory.getAnalytics().endSession(this);
        super.onStop();
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Ad units have no downloading progress bar, so they are skipped.
     */
    private static void showDownloadingProgress(View listItemView) {
        if (isNativeAdView(listItemView)) {
            return;
        }
        ProgressBar progressBar = (ProgressBar) listItemView.findViewById(ViewIds.downloading_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
    }

    private static boolean isNativeAdView(View listItemView) {
        // An ad unit is recognized by containing the ad_unit view; a null view yields false.
        return listItemView != null && listItemView.findViewById(ViewIds.ad_unit) != null;
    }

    private static void notifyActiveAdapter() {
        // Static, so it reaches whichever activity instance is newest. It does nothing after that
        // instance is destroyed and the field is cleared.
        if (activeCardsAdapter != null) {
            activeCardsAdapter.notifyDataSetChanged();
        }
    }

    private static void hideDownloadingProgress(View listItemView) {
        if (isNativeAdView(listItemView)) {
            return;
        }
        ProgressBar progressBar = (ProgressBar) listItemView.findViewById(ViewIds.downloading_progress_bar);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The request is rounded up: 12 packs give 12/5.0 = 2.4, so 3 ads are requested. Auto refresh
     * is turned off so the loaded set stays fixed. Only icons are cached, since the ad unit shows
     * only the icon.
     */
    private void loadNativeAds(String placementId) {
        Logger.checkTrue(packs.size() > 0, "loadFbNativeAd should be called only after packs are populated.");
        // one ad for every five packs
        int adsCount = (int) Math.ceil(packs.size() / 5.0F);
        Logger.info(TAG, "fetching " + adsCount + " ads.");
        nativeAdsManager = new NativeAdsManager(this, placementId, adsCount);
        nativeAdsManager.disableAutoRefresh();
        // NativeAdsListener inserts the placeholders into packs once the ads arrive.
        nativeAdsManager.setListener(new NativeAdsListener(this));
        nativeAdsManager.loadAds(EnumSet.of(NativeAd.MediaCacheFlag.ICON));
    }

    /**
     * Without a network, only a toast is shown. Installed or already downloading packs are
     * ignored, which also absorbs repeated taps. A download needs the pack's card to be on screen;
     * without one, the state is logged and nothing starts.
     */
    private void startDownload(ContentPack pack) {
        String packId = pack.getId();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, StringIds.content_packs_lib_error_downloading_pack, Toast.LENGTH_LONG).show();
            return;
        }
        if (!packInstaller.isInstalled(packId) && !downloadingPackIds.contains(packId)) {
            View listItemView = listItemViews.get(packId);
            if (listItemView == null) {
                LogRegistry.getLogger().logException(new IllegalStateException("No listItemView found for pack [" + packId + "]"));
                return;
            }
            listItemView.playSoundEffect(SoundEffectConstants.CLICK);
            // The card and the state sets are updated before the task is queued, so any rebind
            // while it waits shows the pack as downloading. The pack also leaves the failed set,
            // so it no longer shows retry.
            showDownloadingProgress(listItemView);
            updatePackCard(listItemView, StringIds.content_packs_lib_downloading, pack);
            failedPackIds.remove(packId);
            downloadingPackIds.add(packId);
            // downloadExecutor has a single thread, so downloads queue up and run one at a time.
            new DownloadPackTask(packId).executeOnExecutor(downloadExecutor, new String[]{packId});
            AnalyticsFactory.getAnalytics().trackEvent("extensionClicked", new String[]{packId});
        }
    }

    /**
     * Package-visible entry point, used by PackClickListener.
     */
    void downloadPack(ContentPack pack) {
        startDownload(pack);
    }

    /**
     * Sets the status label and the restriction line for one state. Installed is drawn in the
     * disabled color and disabled, and every other state is enabled. The free restriction text
     * shows only in the plain download state. The status label's click listener is bound again on
     * every call.
     */
    private void updatePackCard(View listItemView, int statusTextId, ContentPack pack) {
        TextView statusView = (TextView) listItemView.findViewById(ViewIds.card_status);
        String statusText = listItemView.getResources().getText(statusTextId).toString().toUpperCase(Locale.getDefault());
        if (statusTextId == StringIds.content_packs_lib_installed) {
            statusView.setTextColor(listItemView.getResources().getColor(ColorResourceIds.content_packs_lib_card_action_disabled));
            statusView.setEnabled(false);
        } else {
            statusView.setTextColor(listItemView.getResources().getColor(ColorResourceIds.content_packs_lib_card_action_enabled));
            statusView.setEnabled(true);
        }
        TextView restrictionView = (TextView) listItemView.findViewById(ViewIds.card_pack_restriction);
        if (statusTextId == StringIds.content_packs_lib_download) {
            restrictionView.setText(StringIds.content_packs_lib_pack_restriction_free);
            restrictionView.setVisibility(View.VISIBLE);
        } else {
            restrictionView.setVisibility(View.GONE);
        }
        statusView.setText(statusText);
        statusView.setOnClickListener(new PackClickListener(this, pack));
    }

    public static final String TAG = DownloadPacksCardsActivity.class.getSimpleName();
    /**
     * Static so download state outlives a recreated activity. These sets are shared by all
     * instances and changed only from UI-thread code.
     */
    private static final Set<String> downloadingPackIds = new HashSet<String>();
    private static final Set<String> failedPackIds = new HashSet<String>();

    // Maps to preserve the views while they are being reused by ListView.
    private static final Map<String, View> listItemViews = new HashMap<String, View>();
    /**
     * Reverse of listItemViews, used to unlink a recycled view from the pack it showed.
     */
    private static final Map<View, String> viewPackIds = new HashMap<View, String>();
    /**
     * One worker thread, created once for the process.
     */
    private static ExecutorService downloadExecutor = Executors.newFixedThreadPool(1);
    // Adapter of the newest screen, so finished downloads also reach it after recreation.
    private static CardsAdapter activeCardsAdapter;

    private View progressBar;
    private ContentPackInstaller packInstaller;
    ContentPacksUnlocker packFreshnessTracker;
    private LoadPacksTask loadPacksTask;
    CardsAdapter cardsAdapter;
    private NativeAdsManager nativeAdsManager;
    /**
     * Set once by NativeAdsListener so placeholders are inserted only one time.
     */
    boolean nativeAdsLoaded;

    /**
     * A single shared placeholder instance can fill several list positions; getView detects it by
     * its "__nativeAd" id.
     */
    static ContentPack nativeAdPlaceholderPack = new ContentPack("__nativeAd", new ContentItem[]{new ContentItem()});

    /**
     * Filled by LoadPacksTask, then grown by NativeAdsListener's ad placeholders; the adapter
     * reads it by position.
     */
    ArrayList<ContentPack> packs = new ArrayList<ContentPack>();
    // if set, the pack with this id will be featured first.
    String focusPackId = null;
    private boolean showNotificationsToggle;
    private Catalog catalog;
    /**
     * Null when the intent lacks the extra, which turns off this filter in isFilteredOut.
     */
    private String[] requiredTags;
    private String[] excludedTags;
}
