/*
 * Shows the user's saved documents as a grid of selectable thumbnails, with ad and promo cells
 * mixed in, and handles tap-to-open and long-press multi-select. onCreateView measures spacing,
 * builds the thumbnail cache, attaches the shared EditorController, installs the grid and creates
 * the DocListPromo ad controller. Each updateGallery then rebuilds all rows through populateGrid
 * and refreshes the controller. Ad cells take slots in the grid's index space, so document ids are
 * looked up through getDocumentIdAt, which subtracts the ad slots before an index. Selection lives
 * in selectedIds and drives the activity's selection mode.
 */
package com.ixneren.photosuite.editor;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ads.AdSettings2;
import app.startup.AppSettings;
import app.resources3.Dimens;
import app.resources3.LayoutIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppSource;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.gallerygrid.ContentGridView;
import com.ixneren.common.android.gallerygrid.GalleryRow;
import com.ixneren.common.android.gallerygrid.RowItem;
import com.ixneren.common.android.gallerygrid.TitleRowItem;
import com.ixneren.common.android.image.ImageDownloader;
import com.ixneren.photosuite.ads.DocListPromo;
import com.ixneren.photosuite.drawer.FaceChanger2PromoActivity;
import com.ixneren.photosuite.drawer.FaceEditorPromoActivity;
import com.ixneren.photosuite.drawer.PhotoCollageMakerPromoActivity;
import com.ixneren.photosuite.editor.gallery.EditorController;
import com.ixneren.photosuite.editor.gallery.EditorControllerHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GalleryFragment extends Fragment implements TabbedPage {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that window.
     */
    private static GalleryFragment instance;

    private int spacing;
    private int sectionSpacing;
    private int largeItemSize;
    private int mediumItemSize;
    private int smallItemSize;

    private ImageDownloader thumbnailCache;
    /**
     * Ids of the documents currently selected; an empty set means no selection mode, which changes
     * what a tap does.
     */
    Set<String> selectedIds = new HashSet<String>();
    List<String> documentIds;

    private Handler handler = new Handler();

    ContentGridView gridView;
    private FrameLayout gridContainer;
    private BroadcastReceiver thumbnailReceiver;
    private EditorController galleryController;
    private DocListPromo adController;

    private void setupGridView() {
        // gridContainer is only set in onCreateView, so a call before that does nothing.
        if (gridContainer == null) {
            return;
        }

        // Old grids are removed so the container holds exactly one ContentGridView after each
        // rebuild.
        gridContainer.removeAllViews();

        gridView = (ContentGridView) getActivity().getLayoutInflater().inflate(LayoutIds.gallery_contentgrid, null);
        gridContainer.addView(gridView);

        // Column counts come from gridView.getWidth(), which a view only knows after layout, so a
        // global layout listener is registered on each new grid.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new EditorLayoutListener(this));
    }

    private void populateGrid() {
        // Requires onCreateView to have run, since adController and gridView are created there.
        adController.reload(getContext());
        documentIds = DocumentStorage.listDocumentIds(getActivity());
        List<RowItem> rows = new ArrayList<RowItem>();
        if (documentIds.size() > 0) {
            rows.add(new TitleRowItem(getResources().getString(StringIds.gallery_documents_header), false));

            // Ads are mixed in only with at least three documents, native ads enabled and the
            // doc-list ad setting on.
            boolean adEnabled = documentIds.size() > 2 && AdSettings2.isEnabled(AdSettings2.AdType.NATIVE)
                    && AppSettings.getInstance(getContext()).isNativeAdInDocList();

            int count = documentIds.size();
            // itemIndex counts document cells placed and ends the loop once every document has
            // one; row is the grid index of the current row's first cell, advanced by each row's
            // column count.
            int itemIndex = 0;
            int row = 0;
            while (itemIndex < count) {
                int col = calculateColumns(getLargeItemSize(), 2);

                // The first row gets one column fewer whenever more than two fit: width 1080 px
                // and large size 360 px give 3 columns, so row 0 has 2 and later rows 3.
                if(col>2 && row==0) col--;

                GalleryRow galleryRow = new GalleryRow(col);
                galleryRow.setSpacing(spacing);
                galleryRow.setTopMargin(row == 0 ? 0 : spacing);
                for (int i = 0; i < col && itemIndex < count; i++) {
                    // Cell indexes run row, row+1 and so on: in the example above, row 0 covers
                    // indexes 0 and 1, and the next row covers 2 to 4.
                    int documentIdIndex = i + row;
                    // When the ad controller claims this cell, itemIndex is not advanced, so the
                    // ad takes a grid slot without using up a document.
                    if (!adEnabled || !adController.maybeAssignAdRow(getActivity(), rows.size(), documentIds.size(), galleryRow, col, i, documentIdIndex)) {
                        String docId = getDocumentIdAt(documentIdIndex);

                        String path = DocumentStorage.getThumbPath(getActivity(), docId);
                        boolean selected = selectedIds.contains(docId);
                        GalleryRow.SelectableImageItem item = new GalleryRow.SelectableImageItem(thumbnailCache, path, selected);
                        // Listeners keep the grid index, not the id; the id is resolved through
                        // getDocumentIdAt at click time.
                        item.setOnClickListener(new GridItemClickListener(this, documentIdIndex, item));
                        item.setOnLongClickListener(new GridItemLongClickListener(this, documentIdIndex, item));

                        galleryRow.setItem(i, item);
                        itemIndex++;
                    }
                }

                rows.add(galleryRow);
                row += col;
            }
        }

        gridView.setRows(rows);
    }

    public static GalleryFragment getInstance() {
        return instance;
    }

    /**
     * The controller's rows follow the documents' rows, so both are laid out again.
     */
    public void refreshGallery() {
        updateGallery();
    }

    @Override
    public void onLayoutReady() {
        // Controller rows are cleared before the grid is recreated.
        if (galleryController != null) {
            galleryController.clear();
        }
        setupGridView();
    }

    @Override
    public List<String> getItemNames() {
        // Copies into a new list; HashSet iteration order is unspecified, so the order of the
        // names is arbitrary.
        ArrayList<String> selectedIdsList = new ArrayList<String>();
        for(String s:selectedIds){
            selectedIdsList.add(s);
        }
        return selectedIdsList;
    }

    @Override
    public int getTotalCount() {
        // Counts selected items, not documents; getDocumentCount gives the number of documents.
        return selectedIds.size();
    }

    @Override
    public void clearSelection() {
        // Only a non-empty selection leaves selection mode and rebuilds, so repeated calls add
        // nothing.
        if (!selectedIds.isEmpty()) {
            selectedIds.clear();
            getMainActivity().exitSelectionMode();
            updateGallery();
        }
    }

    @Override
    public void refresh() {
        refreshGallery();
        updateGallery();
    }

    @Override
    public void scrollToTop() {
        if (gridView != null) {
            gridView.smoothScrollToPosition(0);
        }
    }

    public int getSectionSpacing() {
        return sectionSpacing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.photosuite_editor_fragment_gallery, container, false);

        // A 2 dp gap between cells and 6 dp between sections, converted to pixels for this screen.
        spacing = (int) DensityUtils.dpToPx(container.getContext(), 2.0f);
        sectionSpacing = (int) DensityUtils.dpToPx(container.getContext(), 6.0f);

        largeItemSize = (int) getResources().getDimension(Dimens.photosuite_editor_gallery_item_size_large);
        mediumItemSize = (int) getResources().getDimension(Dimens.photosuite_editor_gallery_item_size_medium);
        smallItemSize = (int) getResources().getDimension(Dimens.photosuite_editor_gallery_item_size_small);

        int[] columnsAndRows = AppUtils.computeGridSize(getActivity(), mediumItemSize);
        // The cache holds one screen of medium cells plus two extra rows: a 3 × 5 grid gives 3 ×
        // (5 + 2) = 21 thumbnails.
        int maxThumbnails = columnsAndRows[0] * (columnsAndRows[1] + 2);
        thumbnailCache = new ImageDownloader(getActivity(), "fegallery", maxThumbnails);

        // The controller comes from a shared holder and is attached to this fragment before the
        // grid is built and it is shown.
        galleryController = EditorControllerHolder.getController();
        galleryController.attach(this);

        gridContainer = (FrameLayout) view.findViewById(ViewIds.content_grid_view_container);

        setupGridView();
        galleryController.show();

        thumbnailReceiver = new EditorReceiver(this);
        // Registered here and unregistered in onDestroyView, so thumbnail-change broadcasts reach
        // EditorReceiver only while the view exists.
        getActivity().registerReceiver(thumbnailReceiver, new IntentFilter("com.ixneren.faceeditor.thumbnailchanged"));

        // Created after the grid but before onResume's updateGallery, the first call that reaches
        // populateGrid and reads it.
        adController = new DocListPromo(getActivity(), 1, 4, galleryController.getPlaceholderImageRes(), new EditorAdListener(this), new AdPlacementCallback(this));

        return view;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against a detached activity and a receiver that was never registered.
        if (getActivity() != null && thumbnailReceiver != null) {
            getActivity().unregisterReceiver(thumbnailReceiver);
        }
    }

    @Override
    public void onResume() {
        Logger.flush();
        super.onResume();
        // In gallery mode, the banner is closed while the list itself carries ad rows or the
        // controller is active.
        if (getMainActivity().getScreenMode() == MainActivity.ScreenMode.GALLERY && isAdShowing()) {
            getMainActivity().closeBannerAd(false);
        }

        galleryController.onResume();
        // Rebuilding on each resume picks up documents changed while the fragment was paused.
        updateGallery();
    }

    public int getSpacing() {
        return spacing;
    }

    public ContentGridView getGridView() {
        return gridView;
    }

    public Handler getHandler() {
        return handler;
    }

    public int getLargeItemSize() {
        return largeItemSize;
    }

    public int getMediumItemSize() {
        return mediumItemSize;
    }

    public ImageDownloader getThumbnailCache() {
        return thumbnailCache;
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public int getDocumentCount() {
        return documentIds != null ? documentIds.size() : 0;
    }

    public boolean hasDocuments() {
        return documentIds != null && documentIds.size() > 0;
    }

    public void updateGallery() {
        // populateGrid needs getActivity and resources, so rebuilding is skipped while the
        // fragment is not attached.
        if (!isAdded() || isDetached()) {
            // Fragment is not attached, so nothing to do.
            return;
        }

        populateGrid();
        galleryController.refresh();
    }

    @Override
    public void refresh(boolean clearCache) {
        // clearCache only drops in-memory thumbnails; the grid is rebuilt either way.
        if (thumbnailCache != null && clearCache) {
            thumbnailCache.clearMemory();
        }

        updateGallery();
    }

    public int calculateColumns(int minimumSize, int minColumn) {
        // Divides the width by the minimum cell size, rounds, and never goes below minColumn: 1000
        // px / 360 px = 2.78 gives 3, while 500 px / 360 px gives 1, raised to 2.
        return Math.max(minColumn, Math.round((float) gridView.getWidth() / minimumSize));
    }

    final void onItemClick(View v, int docIdIndex, GalleryRow.SelectableImageItem item) {
        String docid = getDocumentIdAt(docIdIndex);
        // While anything is selected, a tap toggles selection instead of opening the document.
        if (!selectedIds.isEmpty()) {
            toggleSelection(docid, item);
        } else {
            ImageView imageView = (ImageView) v.findViewById(ViewIds.image);

            AnalyticsFactory.getAnalytics().trackEvent("galleryItemClicked", new String[]{"open_existing_doc"});
            AnalyticsFactory.getAnalytics().trackUserEvent("existingDocumentClick");

            // From API 21 on, the open is posted 150 ms later as a LoadImageTask on the fragment's
            // handler; older versions open directly with the thumbnail view.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                handler.postDelayed(new LoadImageTask(this, docid, imageView), 150);
            } else {
                getMainActivity().openDocumentWithThumbnail(docid, imageView);
            }
        }
    }

    void openDocument(String docid) {
        // Promo cells open only when nothing is selected.
        if (selectedIds.isEmpty()) {
            AnalyticsFactory.getAnalytics().trackEvent("galleryItemClicked", new String[]{"open_promo_doc"});

            // The prefix picks the promo screen, and the substring length equals the prefix
            // length: "_PCM-PRO_" is 9 characters, so substring(9) keeps what follows it;
            // "_SM-PRO_" is 8 characters.
            if (docid.startsWith("_PCM-PRO_")) {
                Intent i = new Intent(getContext(), PhotoCollageMakerPromoActivity.class);
                i.putExtra("did", docid.substring(9));
                i.putExtra("source", AppSource.DOC_LIST.getFullName());
                startActivity(i);
                AnalyticsFactory.getAnalytics().trackUserEvent("openPcmPromotionGallery");
            } else if (docid.startsWith("_FE-PRO_")) {
                Intent i = new Intent(getContext(), FaceEditorPromoActivity.class);
                i.putExtra("source", AppSource.DOC_LIST.getFullName());
                startActivity(i);
                AnalyticsFactory.getAnalytics().trackUserEvent("openFePromotionGallery");
            } else if (docid.startsWith("_FC2-PRO_")) {
                Intent i = new Intent(getContext(), FaceChanger2PromoActivity.class);
                i.putExtra("source", AppSource.DOC_LIST.getFullName());
                startActivity(i);
                AnalyticsFactory.getAnalytics().trackUserEvent("openFc2PromotionGallery");
            } else if (docid.startsWith("_SM-PRO_")) {
                String url = docid.substring(8);
                DocListPromo.openPromoGallery(getContext(), url);
            } else {
                // Any other id has its first 11 characters dropped, and the rest is used as the
                // promo URL.
                String url = docid.substring(11);
                DocListPromo.openPromoGallery(getContext(), url);
            }
        }
    }

    private void toggleSelection(String docid, GalleryRow.SelectableImageItem item) {
        // Removing the last selected id leaves selection mode; otherwise the title is refreshed
        // with the new count.
        if (selectedIds.contains(docid)) {
            item.setSelected(false);
            selectedIds.remove(docid);

            if (selectedIds.isEmpty()) {
                getMainActivity().exitSelectionMode();
            } else {
                getMainActivity().enterSelectionMode();
                getMainActivity().setSelectionTitle(getString(StringIds.gallery_X_selected, selectedIds.size()));
            }
        } else {
            item.setSelected(true);
            selectedIds.add(docid);
            getMainActivity().enterSelectionMode();
            getMainActivity().setSelectionTitle(getString(StringIds.gallery_X_selected, selectedIds.size()));
        }
    }

    private String getDocumentIdAt(int documentIdIndex) {
        // Grid indexes include ad slots, so the ad slots before this index are subtracted: index 5
        // with one ad before it reads documentIds[4].
        int offset = adController.countAdRowsBefore(documentIdIndex);
        return documentIds.get(documentIdIndex - offset);
    }

    final void onItemLongClick(View view, int docIdIndex, GalleryRow.SelectableImageItem item) {
        // A long press always toggles, so it is how selection mode starts when nothing is
        // selected.
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        String docid = getDocumentIdAt(docIdIndex);
        toggleSelection(docid, item);
    }

    @Override
    public boolean isAdShowing() {
        // Null-safe, so it can be called before onCreateView has created either controller.
        return (adController != null && adController.hasAdRows()) || (galleryController != null && galleryController.isActive());
    }
}
