/*
 * Shows a ContentGridView of stacked rows: a go-back row with an optional title message, a
 * recommended native ad, a clickable divider, a section of shuffled content packs, one offer and a
 * bottom spacer. onCreate reads sizes and intent extras, inflates the grid and registers a
 * global-layout listener on it. refreshRows does nothing until the grid has a nonzero width and
 * height, because column counts and item heights come from that width. Most rows are built once
 * and cached in fields for later refreshes, while the offer row is rebuilt each time.
 */
package com.ixneren.photosuite.ads;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.content.unlock.ContentPackInstaller;
import app.content.unlock.ContentPackManager;
import app.content.unlock.ContentPacksUnlocker;
import app.resources3.Dimens;
import app.resources3.LayoutIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

import com.facebook.ads.NativeAd;
import com.ixneren.ads.lib.Offer;
import com.ixneren.ads.lib.IxnerenAds;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.gallerygrid.ClickRowItem;
import com.ixneren.common.android.gallerygrid.ContainerRowItem;
import com.ixneren.common.android.gallerygrid.ContentGridView;
import com.ixneren.common.android.gallerygrid.FixedHeightRowItem;
import com.ixneren.common.android.gallerygrid.GalleryRow;
import com.ixneren.common.android.gallerygrid.ImageTextRow;
import com.ixneren.common.android.gallerygrid.NativeAdRow;
import com.ixneren.common.android.gallerygrid.RowItem;
import com.ixneren.common.android.gallerygrid.TitleRowItem;
import com.ixneren.common.android.image.ImageDownloader;
import com.ixneren.content.catalog.Catalog;
import com.ixneren.content.catalog.CatalogManager;
import com.ixneren.content.catalog.ContentPack;
import com.ixneren.facebook.NativeAdProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PostShareWallActivity extends AppCompatActivity {
	private static final String TAG = PostShareWallActivity.class.getSimpleName();
	private TitleRowItem recommendedHeader;
	private int itemSize;
	private int itemSpacing;
	private int sectionPadding;
	private int rowPadding;
	private TitleRowItem extensionsHeader;
	private NativeAdRow adRow;
	private GalleryRow extensionsRow;
	private FixedHeightRowItem spacerRow;
	private ClickRowItem dividerRow;
	/**
	 * This field is static, so every instance shares it. When it is null, addRecommendedAd shows
	 * the header with no ad row.
	 */
	private static NativeAdProvider adProvider;
	private ContainerRowItem goBackRow;
	private ImageDownloader imageLoader;
	/**
	 * String resource id from the kmri extra. 0, the default when the extra is absent, hides the
	 * title message.
	 */
	private int titleMessageId;
	private FrameLayout contentContainer;
	
	ContentGridView gridView;
	
	Intent primaryIntent;
	int primaryIntentId;
	
	Intent secondaryIntent;
	int secondaryIntentId;
	
	private Toolbar toolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.photosuite_post_share_wall_activity);
		toolbar = (Toolbar)findViewById(ViewIds.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		itemSize = (int)getResources().getDimension(Dimens.photosuite_post_share_wall_item_size);
		itemSpacing = (int)DensityUtils.dpToPx(this, 2.0F);
		sectionPadding = (int)DensityUtils.dpToPx(this, 24.0F);
		rowPadding = (int)DensityUtils.dpToPx(this, 16.0F);

		contentContainer = (FrameLayout)findViewById(ViewIds.main_content_container);
		imageLoader = new ImageDownloader(this, "postsharewall", 1);
		
		// getParcelableExtra returns null when the extra is missing, and the int ids fall back to
		// 0.
		primaryIntent = getIntent().getParcelableExtra("koei");
		primaryIntentId = getIntent().getIntExtra("koeid", 0);	
		
		secondaryIntent= getIntent().getParcelableExtra("korai");
		secondaryIntentId = getIntent().getIntExtra("koraid", 0);
		
		titleMessageId = getIntent().getIntExtra("kmri", 0);
		
		setupContentGrid();
	}
	
	private void setupContentGrid() {
		contentContainer.removeAllViews();
		
		gridView = (ContentGridView) getLayoutInflater().inflate(LayoutIds.gallery_contentgrid, null);
		contentContainer.addView(gridView);
		
		// The grid has no size until a layout pass has run, so rows cannot be built here in
		// onCreate. refreshRows also returns early while either dimension is zero.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ShareWallLayoutListener(this));				
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on every pause means that once another screen comes to the front this one is
		// gone. It is never shown again after leaving.
		finish();		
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

	public void backToEditorClicked(View v) {	
		finish();
	}
	
	/**
	 * The order of these calls fixes the row order on screen. Each helper may add nothing, so the
	 * list holds from four rows (go-back, recommended header, divider, spacer) up to eight.
	 */
	private List<RowItem> setupRows() {
		List<RowItem> rows = new ArrayList<>();
		
		addGoBackRow(rows);
		addRecommendedAd(rows);	
		addDividerRow(rows);
		addExtensionsSection(rows);
		addOffersRow(rows);

		if (spacerRow == null) {
			// padding row at the bottom of the grid
			int padding = (int)(DensityUtils.dpToPx(this, 128.0F));
			spacerRow = new FixedHeightRowItem(padding);
		}
		
		rows.add(spacerRow);
		
		return rows;
	}	

	private void addExtensionsSection(List<RowItem> rows) {
		// The section is built only on the first pass that gets past these checks, and later
		// refreshes append the cached header and row. If there is no catalog or no eligible pack,
		// extensionsRow stays null and the next refresh tries again.
		if (extensionsRow == null) {
			// create section
			Catalog catalog;
			// Any NullPointerException from getInstance or getCatalog is taken to mean there is no
			// catalog, and the section is left out.
			try {
				catalog = CatalogManager.getInstance(this).getCatalog();
			} catch (NullPointerException e) {
				// no catalog available, so don't show the extensions section
				return;
			}

			ContentPacksUnlocker unlocker = ContentPackManager.getInstance().getUpdater();
			ContentPackInstaller installer = ContentPackManager.getInstance().getInstaller();

			List<ContentPack> eligibleExtensions = new ArrayList<>();

			// A pack is kept only if it is not auto-installed, is unlocked, has no music tag, is
			// neither hidden nor pre-installed, and is not yet installed. The first check it fails
			// skips it.
			for (ContentPack pack : catalog.getAllContentPacks()) {
				String packId = pack.getId();

				if (pack.isInstallAutomatically()) {
					continue;
				}

				if (!unlocker.isUnlocked(pack)) {
					continue;
				}

				// skip music, hidden and pre-installed packs
				if (pack.hasTag("music") || pack.isHidden() || pack.isPreInstalled()) {
					continue;
				}

				// don't evaluate packs that are already installed
				if (installer.isInstalled(packId)) {
					continue;
				}

				eligibleExtensions.add(pack);
			}

			int numForShowing = eligibleExtensions.size();
			if (numForShowing == 0) {
				return;
			}

			// shuffle them, so different ones are shown each time.
			Collections.shuffle(eligibleExtensions, new Random());

			int numColumns = computeColumnCount(itemSize, 2);

			extensionsHeader = new TitleRowItem(getResources().getString(StringIds.photosuite_post_share_wall_extensions_header, getResources().getString(StringIds.app_name)), false);
			extensionsHeader.setTopMargin(rowPadding);

			// The header becomes clickable only when there are more eligible packs than columns.
			// For example, 5 packs for 4 columns makes it clickable, while with exactly 4 every
			// pack already fits in the row.
			boolean hasMore = numForShowing > numColumns;
			if (hasMore) {
				extensionsHeader.setClickListener(new ExtensionsClickListener(this));
			}

			extensionsRow = new GalleryRow(numColumns);
			extensionsRow.setSpacing(itemSpacing);
			// Item height is one column's width for the grid's current width plus 48dp.
			// refreshRows has already checked that this width is nonzero.
			extensionsRow.setItemHeight(GalleryRow.computeItemWidth(gridView.getContext(), gridView.getWidth(), numColumns, itemSpacing) + (int) DensityUtils.dpToPx(gridView.getContext(), 48.0F));

			int packsAdded = 0;
			for (int i = 0; i < numForShowing; i++) {
				ContentPack pack = eligibleExtensions.get(i);
				// Slots are filled from index 0 by packsAdded, not by i. A pack with no icon URI
				// is skipped without leaving a hole, and a later pack takes its slot. The loop
				// stops once numColumns slots are full.
				if (packsAdded >= numColumns) {
					break;
				}

				String title = pack.getDescription(this);
				if (pack.getIconUri() != null) {
					Logger.checkTrue(pack.getIconUri().isFromResources(),
							"we no longer support remote catalog updates");

					int iconResId = pack.getIconUri().getResourceId(this);
					GalleryRow.GalleryItem ri = new GalleryRow.TextItem(iconResId, title);
					extensionsRow.setItem(packsAdded, ri);
					packsAdded++;

					ri.setOnClickListener(new ContentPackClickListener(this, pack));
				}
			}

			if (packsAdded == 0) {
				return;
			}
		}



		rows.add(extensionsHeader);
		rows.add(extensionsRow);
	}

	private void addGoBackRow(List<RowItem> rows) {
		if (goBackRow == null) {
			ViewGroup view = (ViewGroup) getLayoutInflater().inflate(LayoutIds.photosuite_post_share_wall_go_back_row, null);
			TextView titleMessageView = (TextView)view.findViewById(ViewIds.title_message);
			
			// 0 hides the message. Any other value is looked up as a string resource, and
			// getString throws if no such resource exists.
			if (titleMessageId == 0) {
				titleMessageView.setVisibility(View.GONE);
			} else {
				titleMessageView.setVisibility(View.VISIBLE);
				String title = getResources().getString(titleMessageId);
				titleMessageView.setText(title);
			}
			
			goBackRow = new ContainerRowItem(view);
			goBackRow.setTopMargin(rowPadding);
		}
		
		rows.add(goBackRow);	
	}
	
	private void addRecommendedAd(List<RowItem> rows) {
		if (recommendedHeader == null) {
			recommendedHeader = new TitleRowItem(getResources().getString(StringIds.photosuite_post_share_wall_recommended_for_you), false);
			recommendedHeader.setTopMargin(rowPadding);
		}
		rows.add(recommendedHeader);
		
		if (adRow == null) {
			// An ad is fetched only while adRow is null. If none comes back, the next refresh asks
			// again; once a row exists, each refresh shows the same ad.
			NativeAd nativeAd = adProvider != null ? adProvider.getNativeAd() : null;

			if (nativeAd == null) {
				Logger.warn(TAG, "null nativeAd returned");
				return;
			}
			
			adRow = new NativeAdRow(null);
			adRow.setTopMargin(rowPadding);
			adRow.setNativeAd(nativeAd);
		}
			
		rows.add(adRow);
	}
	
	private int computeColumnCount(int itemSize, int minColumns) {
		// Rounds width over item size to the nearest whole column, with a floor of minColumns.
		// Width 1080 and item 300 give 3.6, so 4 columns; width 400 gives 1.33, which rounds to 1
		// and is then raised to 2.
		return Math.max(minColumns, (int) Math.round((float)gridView.getWidth() / itemSize));
	}
	
	private void addDividerRow(List<RowItem> rows) {
		if (dividerRow == null) {
			dividerRow = new ClickRowItem();
			dividerRow.setTopMargin(rowPadding);
			dividerRow.setClickListener(new RemoveAdsClickListener(this));
		}
		
		rows.add(dividerRow);
	}
	
	private void addOffersRow(List<RowItem> rows) {
		List<Offer> offers = IxnerenAds.get().getOffers();
		if (offers == null || offers.size() == 0) {
			return;
		}

		// pick one of the top four offers
		List<Offer> topOffers = offers.subList(0, Math.min(4, offers.size()));
		Offer offer = topOffers.get(new Random().nextInt(topOffers.size()));

		String fileUri = offer.getImageUrl();
		Bitmap offerImageBitmap;
		try {
			// The image URL is decoded as a local file path. decodeFile usually signals failure by
			// returning null, which is handled below, and the catch covers anything it throws.
			offerImageBitmap = BitmapFactory.decodeFile(fileUri);

		} catch (Exception e) {
			Logger.error(TAG, "Could not load bitmap for offer: " + offer.getId(), e);
			return;
		}

		if (offerImageBitmap == null) {
			Logger.info(TAG, "Could not load bitmap for offer: " + offer.getId());
			return;
		}

		// Unlike the other rows, this one is not cached. Every refresh builds a new row and may
		// pick a different offer.
		ImageTextRow offerRow = new ImageTextRow(offerImageBitmap, offer.getTitle(), offer.getDescription());
		offerRow.setTopMargin(rowPadding);
		offerRow.setClickListener(new OfferClickListener(this, offer));
		rows.add(offerRow);
	}
	
	void refreshRows() {
		// Before the first layout pass the grid measures 0 by 0. Building rows then would size
		// columns and items from a zero width.
		if (gridView.getWidth() == 0 || gridView.getHeight() == 0) {
			return;
		}
		
		List<RowItem> rows = setupRows();
		gridView.setRows(rows);
	}
}
