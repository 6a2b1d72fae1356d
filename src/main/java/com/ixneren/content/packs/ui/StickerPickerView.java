/*
 * Builds and runs a sticker picker: a horizontal strip of headers and a ViewPager of sticker
 * grids, one page per header. refreshPacks groups the catalog's stickers by pack, drops hidden
 * ones, and orders packs newest install first. It then rebuilds pageKeys ("all", "recent", then
 * installed visible packs) and a matching header for each key. The header index always equals the
 * page index, so selectPack, selectHeader and the page change listener can switch between the two
 * freely. Each grid gets a StickerGridAdapter whose list comes from getStickersFor, and taps go
 * through StickerItemClickListener to the registered StickerSelectionListener.
 */
package com.ixneren.content.packs.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.content.unlock.ContentItemCatalog;
import app.content.unlock.ContentPackInstaller;
import app.content.unlock.ContentPackManager;
import app.content.unlock.ContentPackStore;
import app.resources3.ColorResourceIds;
import app.resources3.Dimens;
import app.resources2.DrawableResources;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.LogSink;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.StorageDirs;
import com.ixneren.common.android.image.ImageDownloader;
import com.ixneren.common.android.media.model.AnimatedSticker;
import com.ixneren.common.android.media.model.AssetUri;
import com.ixneren.common.android.media.model.FacePartSticker;
import com.ixneren.common.android.media.model.Sticker;
import com.ixneren.content.catalog.Catalog;
import com.ixneren.content.catalog.CatalogManager;
import com.ixneren.content.catalog.ContentItem;
import com.ixneren.content.catalog.ContentItem.ItemType;
import com.ixneren.content.catalog.ContentPack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows a list of stickers, grouped by their pack.
 * <p>
 * The content is shown in two ways at the same time:
 * <ol>
 * <li>On sticker packs, one per page.
 * <li>On category pages: "All" and "Recent"
 * </ol>
 */
public class StickerPickerView {
	/**
	 * Chooses which item types the picker shows; getStickerTypes and the recent-sticker filter in
	 * init both depend on it.
	 */
	public enum StickerFilter {
		ALL_STICKERS,
		STATIC_STICKERS,
		FACE_PART
	}

	private static final String TAG = "r";
	private View root;
	private StickerPagerAdapter pagerAdapter;
	ContentPackStore packStore;
	LinearLayout headerContainer;

	private ViewPager pager;

	/**
	 * Visible stickers keyed by pack id, rebuilt by each refreshPacks call.
	 */
	private Map<String, List<Sticker>> packsByName;

	/**
	 * Tag of the selected header, either "all", "recent" or a pack id. It starts on "all", and
	 * selectPack uses it again after every refresh.
	 */
	String selectedTag = "all";
	private Catalog catalog;

	/**
	 * Page order: index 0 is "all", index 1 is "recent", then pack ids from index 2 onward.
	 */
	private List<String> pageKeys;

	/**
	 * Every visible sticker of every grouped pack, in pack recency order with duplicates dropped;
	 * the "all" page shows this list directly.
	 */
	private List<Sticker> allStickers;

	private int gridItemWidth;
	private ImageDownloader imageLoader;

	private ContentItemCatalog stickerRepository;
	/**
	 * First pack id at the last refresh, used to spot a newly installed pack.
	 */
	private String lastPageKey = null;
	private View selectedView = null;
	/**
	 * Live list behind the "recent" page; StickerItemClickListener edits it in place.
	 */
	List<Sticker> recentStickers = new LinkedList<Sticker>();
	StickerSelectionListener listener;
	/**
	 * While false, the pager adapter reports zero pages.
	 */
	private boolean visible = true;
	private float density = AppUtils.getDensity();
	private View.OnClickListener headerClickListener = new HeaderClickListener(this);
	StickerFilter type;
	private boolean showExtensions;
	private View extensionsButton;

	/**
	 * Receives taps on stickers (onStickerSelected) and taps on the extensions button, which pass
	 * the current filter (onStickerTypeSelected).
	 */
	public interface StickerSelectionListener {
		void onStickerSelected(Sticker sticker);
		
		void onStickerTypeSelected(StickerFilter type);
	}
	
	/**
	 * The filter and the extensions flag are set before init, because init reads both.
	 */
	public StickerPickerView(Context context, ViewGroup root, boolean showExtensions, StickerFilter filter) {
		type = filter;
		this.showExtensions = showExtensions;
		init(context, root);
	}

	/**
	 * Builds the image loader lazily, since refresh() discards it. The cache size comes from the
	 * grid size: a computed grid of {4, 5} gives 4 * (5 + 2) = 28.
	 */
	private void ensureImageLoader(Context context) {
		if (imageLoader == null) {
			int[] gridDimens = AppUtils.computeGridSize(context, 
					gridItemWidth);
			int cacheSize = gridDimens[0] * (gridDimens[1] + 2);
			imageLoader = new ImageDownloader(context,
					"stkrpkr", cacheSize);
		}
	}

	/**
	 * Hides the extensions button, then shows it again only if an unlockable pack exists for the
	 * current filter. FACE_PART checks face parts only. STATIC_STICKERS checks stickers only.
	 * ALL_STICKERS checks stickers or animated stickers.
	 */
	private void updateExtensionsButton(Context context) {
		if (showExtensions) {
			extensionsButton.setVisibility(View.GONE);
			boolean hasItems = false;
			if (type == StickerFilter.FACE_PART) {
				hasItems = ContentPackManager.getInstance().getUpdater().hasUnlockablePack(context, ItemType.FACE_PART);
			} else {
				boolean hasStickers = ContentPackManager.getInstance().getUpdater().hasUnlockablePack(context, ItemType.STICKER);
				
				hasItems = hasStickers;
				if (type == StickerFilter.ALL_STICKERS) {
					boolean has9Patches = ContentPackManager.getInstance().getUpdater().hasUnlockablePack(context, ItemType.ANIMATED_STICKER);
					hasItems |= has9Patches;
				}
			}
			if (hasItems) {
				extensionsButton.setOnClickListener(new ExtensionsClickListener(this));
				extensionsButton.setVisibility(View.VISIBLE);				
			}
		}
	}

	/**
	 * Merges the repository's per-pack lists for every type in getStickerTypes, then keeps only
	 * non-hidden stickers and drops packs left empty. For example, pack p with stickers [a, b
	 * hidden] and animated [c] gives p -> [a, c]. The result is a HashMap with no order, so
	 * callers sort the keys themselves.
	 */
	private Map<String, List<Sticker>> groupStickersByPack() {

		Map<String, List<Sticker>> groupedStickers = new HashMap<String, List<Sticker>>();
		
		Map<String,List<Sticker>> allStickersByPack = new HashMap<String, List<Sticker>>();
		for (ItemType t : getStickerTypes()) {
			Map<String, List<Sticker>> stickersByPack = stickerRepository.getModelsByPack(t);
			
			for (String s : stickersByPack.keySet()) {
				if (allStickersByPack.get(s) == null) {
					// The first list for a pack is copied, so the later addAll calls never change
					// the repository's own list.
					allStickersByPack.put(s, new ArrayList<Sticker>(stickersByPack.get(s)));
				} else {
					allStickersByPack.get(s).addAll(stickersByPack.get(s));
				}
			}
		}
		
		for (Map.Entry<String, List<Sticker>> e : allStickersByPack.entrySet()) {
			List<Sticker> stickers = e.getValue();
			List<Sticker> visibleStickers = new ArrayList<Sticker>(stickers.size());
			for (Sticker s : stickers) {
				if (!s.isHidden()) {
					visibleStickers.add(s);
				}
			}
			if (!visibleStickers.isEmpty()) {
				groupedStickers.put(e.getKey(), visibleStickers);
			}
		}
		
		return groupedStickers;
	}

	/**
	 * Turning the picker inactive first empties the pager, since getCount becomes 0. Then refresh
	 * drops the image loader before the root is hidden.
	 */
	public void hide() {
		setActive(false);
		refresh();
		root.setVisibility(View.GONE);
	}
	
	public boolean isShown() {
		return visible;
	}

	/**
	 * Dropping the loader forces the next getView to build a new one, with its cache size worked
	 * out again.
	 */
	public void refresh() {
		pagerAdapter.notifyDataSetChanged();
		imageLoader = null;
	}

	/**
	 * The scroll to the selected header is posted rather than run at once, so it happens after the
	 * visibility change.
	 */
	public void show() {
		setActive(true);
		root.setVisibility(View.VISIBLE);

		Handler handler = new Handler();
		handler.post(new ScrollToSelectedRunnable(this));
	}
	
	public View getView2() {
		return root;
	}

	/**
	 * Sets the grid item width for the filter and loads the recent stickers. It then builds
	 * headers and pages through refreshPacks, before the pager exists. Last, it attaches the pager
	 * adapter and selects the starting tag.
	 */
	private void init(Context context, ViewGroup parent) {
		stickerRepository = ContentItemCatalog.getInstance(context);
		if (type == StickerFilter.FACE_PART) {
			gridItemWidth = (int) context.getResources().getDimension(
					Dimens.contetnt_packs_lib_facepart_grid_item_width);
		} else {
			gridItemWidth = (int) context.getResources().getDimension(
					Dimens.contetnt_packs_lib_sticker_grid_item_width);
		}
		
		// The width read from resources is then passed through AppUtils.scaleToDensity before it
		// is used for columns and cells.
		gridItemWidth = AppUtils.scaleToDensity(context, gridItemWidth);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View contentView = inflater.inflate(
				LayoutIds.content_packs_lib_stickers_grid_view, parent);
		// With a parent, inflate attaches the layout and returns the parent, so the root has to be
		// found by id. Without one, the inflated view itself is the root.
		if (parent == null) {
			root = contentView;
		} else {
			root = parent.findViewById(ViewIds.stickers_grid_view_root);
		}
		
		packStore = ContentPackStore.getInstance(context);
		catalog = CatalogManager.getInstance(context).getCatalog(); 

		headerContainer = (LinearLayout) root
				.findViewById(ViewIds.content_packs_header);
		
		// Each id from getRecentlyUsedPackIds is looked up as a sticker model; ids with no model
		// are skipped.
		for (String packId : packStore.getRecentlyUsedPackIds()) {
			Sticker model = stickerRepository.getStickerModel(packId);
			// Keeps face parts for FACE_PART and anything but face parts for ALL_STICKERS. For
			// STATIC_STICKERS it keeps only models that are neither animated nor face parts.
			if (model != null &&
					(((type == StickerFilter.FACE_PART && model instanceof FacePartSticker) ||
							(type == StickerFilter.ALL_STICKERS && !(model instanceof FacePartSticker))) ||
					(type == StickerFilter.STATIC_STICKERS && !(model instanceof AnimatedSticker) && 
					!(model instanceof FacePartSticker)))) {
				recentStickers.add(model);
			}
		}
		if (showExtensions) {
			extensionsButton = root
					.findViewById(ViewIds.palette_stickers_open_extensions);
		}

		refreshPacks(context);

		pager = (ViewPager) root.findViewById(ViewIds.stickers_pager);
		pagerAdapter = new StickerPagerAdapter(context);
		pager.setAdapter(pagerAdapter);

		pager.addOnPageChangeListener(new StickerPageChangeListener(this));
		selectPack(selectedTag);
	}

	/**
	 * Item types fed to groupStickersByPack: stickers and animated stickers for ALL_STICKERS,
	 * stickers for STATIC_STICKERS, and face parts for any other filter.
	 */
	public ItemType[] getStickerTypes() {
		if (type == StickerFilter.ALL_STICKERS) {
			return new ItemType[] { ItemType.STICKER, ItemType.ANIMATED_STICKER };
		} else if (type == StickerFilter.STATIC_STICKERS) {
			return new ItemType[] { ItemType.STICKER }; 
		}
		return new ItemType[] { ItemType.FACE_PART };
	}


	/**
	 * Only an actual change notifies the adapter, which rebuilds the pages or empties them through
	 * getCount.
	 */
	public void setActive(boolean active) {
		if (visible != active) {
			visible = active;
			pagerAdapter.notifyDataSetChanged();
		}
	}

	public void setListener(StickerSelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Builds one GridView page per entry in pageKeys.
	 */
	class StickerPagerAdapter extends android.support.v4.view.PagerAdapter {
		
		StickerGridAdapter lastAdapter;
		Context context;
		// outer view, for the item click listener
		final StickerPickerView pickerView = StickerPickerView.this;

		private StickerPagerAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Tags the grid with its pack id and uses the pack's own background color when it has one.
		 * It attaches a StickerGridAdapter and a click listener, then adds the grid to the
		 * container.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			GridView grid = (GridView) LayoutInflater.from(context).inflate(
					LayoutIds.content_packs_lib_stickers_single_grid_view,
					container, false);
			grid.setColumnWidth(gridItemWidth);
			String packId = pageKeys.get(position);
			grid.setTag(packId);
			grid.setBackgroundResource(ColorResourceIds.content_packs_lib_stickers_grid_background);
			
			ContentPack currentPack = null;
			// "all" and "recent" are not catalog packs, so they keep the default background.
			if (!packId.equals("all") && !packId.equals("recent")) {
				currentPack = catalog.getPackById(packId);
			}
			if (currentPack != null) {
				String bgColorText = currentPack.getBackgroundColor();
				if (bgColorText != null) {
					// Color.parseColor accepts a string such as "#FF0000". A malformed string
					// throws IllegalArgumentException; the pack id and the color are then logged,
					// and the default background stays.
					try {
						grid.setBackgroundColor(Color.parseColor(bgColorText));
					} catch (IllegalArgumentException e) {
						LogSink logger = LogRegistry.getLogger();
						logger.logSet("packId", packId);
						logger.logSet("color", bgColorText);
						logger.logException(e);
					}
				}
			}
			
			StickerGridAdapter stickerGridAdapter = new StickerGridAdapter(context, packId);
			grid.setAdapter(stickerGridAdapter);
			// Position 1 is always the "recent" page, whose adapter the click listener must
			// notify.
			if (position == 1) {
				lastAdapter = stickerGridAdapter;
			}
			grid.setOnItemClickListener(new StickerItemClickListener(this, stickerGridAdapter));
			container.addView(grid);
			return grid;
		}

		/**
		 * Returning POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages,
		 * so the grids pick up the new pageKeys and sticker lists.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * A hidden picker reports no pages, which removes every grid.
		 */
		@Override
		public int getCount() {
			if (isShown()) {
				return pageKeys.size();
			}
			return 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Rebuilds the pack data, pageKeys and the header strip, then reselects a page. Each header
	 * added here must line up with a page index, so both are built from pageKeys in the same
	 * order.
	 */
	public void refreshPacks(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		ContentPackInstaller installer = ContentPackManager.getInstance().getInstaller();

		packsByName = groupStickersByPack();

		List<String> pageKeysByName = new ArrayList<String>(
				packsByName.keySet());
		// Newest installed pack first; this order carries into allStickers and into the pack
		// pages.
		Collections.sort(pageKeysByName, new PackRecencyComparator(this, installer));
		
		// A LinkedHashSet keeps the first occurrence of each sticker, in pack order, and drops
		// repeats found in a second pack. It covers every grouped pack, including packs that the
		// check below keeps off their own page.
		Set<Sticker> allStickersSet = new LinkedHashSet<Sticker>();
		for (String packname : pageKeysByName) {
			allStickersSet.addAll(packsByName.get(packname));
		}
		allStickers = new ArrayList<Sticker>(allStickersSet);

		// Two extra slots for "all" and "recent".
		pageKeys = new ArrayList<String>(pageKeysByName.size() + 2);
		pageKeys.add("all");
		pageKeys.add("recent");
		for (String packname : pageKeysByName) {
			ContentPack pack = catalog.getPackById(packname);
			// A pack gets a page only if the catalog knows it, it is visible for this filter, and
			// it is installed.
			if (pack != null && isPackVisible(pack) && installer.isInstalled(packname)) {
				pageKeys.add(packname);
			}
		}

		// Headers are cleared and added again in pageKeys order, so header i stays matched to page
		// i.
		headerContainer.removeAllViews();
		addIconHeader(context, inflater, DrawableResources.content_packs_lib_stickers_grid_icon_all_grey,
				StringIds.content_packs_lib_all_packs, "all");
		addIconHeader(
				context,
				inflater,
				DrawableResources.content_packs_lib_stickers_grid_icon_recent_grey,
				StringIds.content_packs_lib_recent_packs,
				"recent");

		// The loop starts at 2 because the first two keys already have icon headers.
		for (int i = 2; i < pageKeys.size(); i++) {
			View headerView = inflater.inflate(
					LayoutIds.content_packs_lib_stickers_grid_header_item, null);

			String packId = pageKeys.get(i);

			addHeader(context, headerView, packId);

			ImageView iconView = (ImageView) headerView
					.findViewById(ViewIds.pack_icon);

			// Cannot be null, since only packs found in the catalog were added to pageKeys.
			ContentPack contentPack = catalog.getPackById(packId);

			AssetUri iconUri = contentPack.getIconUri();
			// A missing icon is logged and the header is left without an image.
			try {
				iconView.setImageResource(iconUri.getResourceId(context));
			} catch (Exception e) {
				Logger.error(TAG, "No icon for [" + iconUri + "]", e);
				LogRegistry.getLogger().logException(e);
			}
		}
		
		// Skipped during init, when neither the pager nor its adapter exists yet.
		if (pager != null) {
			pagerAdapter.notifyDataSetChanged();
		}
		// A changed first pack means a newer pack was installed, so the picker switches to it. For
		// example, if the first pack was p1 and p2 is installed later, selectedTag becomes p2. The
		// first refresh only records the key.
		if (pageKeys.size() > 2) {
			String firstPackId = pageKeys.get(2);
			if (lastPageKey != null && !lastPageKey.equals(firstPackId)) {
				selectedTag =  firstPackId;
			}
			lastPageKey = firstPackId;
		}
		updateExtensionsButton(context);
		// If selectedTag now points to a pack that is gone, selectPack logs it as not found.
		if (pager != null) {
			selectPack(selectedTag);
		}
	}

	/**
	 * Packs must be marked for the sticker picker. In face-part mode they must also have at most
	 * one tag.
	 */
	private boolean isPackVisible(ContentPack pack) {
		return pack.isShownInStickerPicker() &&
				(type != StickerFilter.FACE_PART || pack.getTags().size() <= 1);
	}

	/**
	 * Adds a labeled header with a fixed icon and title, used for "all" and "recent".
	 */
	private View addIconHeader(Context context, LayoutInflater inflater,
			int resId, int titleResId, String packId) {
		
		View headerView = inflater.inflate(LayoutIds.content_packs_lib_stickers_grid_header_item_labeled,
				null);

		ImageView imageView = (ImageView) headerView
				.findViewById(ViewIds.pack_icon);
		imageView.setImageResource(resId);

		TextView textView = (TextView) headerView.findViewById(ViewIds.label);
		textView.setText(titleResId);

		addHeader(context, headerView, packId);

		return headerView;
	}

	/**
	 * Every header shares one click listener, and its tag holds the key that selectPack matches.
	 * Each header is a square sized from a dimension resource.
	 */
	private View addHeader(Context context, View headerView, String packId) {
		headerView.setOnClickListener(headerClickListener);

		headerView.setTag(packId);
		int size = (int) context.getResources().getDimension(
				Dimens.contetnt_packs_lib_sticker_grid_header_item_width);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size,
				size);
		headerContainer.addView(headerView, params);
		return headerView;
	}

	/**
	 * "all" and "recent" return the shared live lists. A pack page gets a copy sorted by pack
	 * install time. Collections.sort is stable, so stickers with equal times keep their grouped
	 * order.
	 */
	private List<Sticker> getStickersFor(Context context, String packId) {
		List<Sticker> stickers = null;
		if (packId.equals("all")) {
			stickers = allStickers;
		} else if (packId.equals("recent")) {
			stickers = recentStickers;
		} else {
			stickers = new ArrayList<Sticker>(packsByName.get(packId));
			Collections.sort(stickers, new StickerRecencyComparator(this, context));
		}
		return stickers;
	}

	/**
	 * Finds the sticker's content item, then that item's pack, then the pack's install time; a
	 * missing time counts as 0.
	 */
	long getRecentTime(Context context, Sticker sticker) {
		Long recentTime = ContentPackManager.getInstance().getInstaller().getInstallTime(ContentItemCatalog.getInstance(context).getItem(sticker.getId()).getContentPackId());
		return recentTime == null ? 0 : recentTime;
	}

	/**
	 * Because header index equals page index, the header's position also gives the pager item to
	 * show.
	 */
	public void selectPack(String packName) {
		for (int i = 0; i < headerContainer.getChildCount(); i++) {
			View header = headerContainer.getChildAt(i);
			if (header.getTag().equals(packName)) {
				selectHeader(header);
				pager.setCurrentItem(i);
				return;
			}
		}
		
		LogRegistry.getLogger().logException(new IllegalStateException(packName + " selected but not found"));
	}

	/**
	 * Moves the selected state from the last header to this one. It updates selectedTag only when
	 * the header has a tag, then asks the container to focus the header.
	 */
	void selectHeader(View header) {
		if (selectedView != null) {
			selectedView.setSelected(false);
		}
		header.setSelected(true);

		selectedView = header;
		String selectedName = (String) header.getTag();
		if (selectedName != null) {
			selectedTag = selectedName;
		}
		headerContainer.requestChildFocus(header, header);
	}

	/**
	 * Grid adapter for one page. It holds the list that getStickersFor returns for its packId and
	 * loads each cell's image through the shared image loader.
	 */
	class StickerGridAdapter extends BaseAdapter {
		private List<Sticker> stickers;
		private Context context;
		String packId;

		public StickerGridAdapter(Context context, String packId) {
			this.packId = packId;
			this.stickers = getStickersFor(context, packId);
			this.context = context;
		}

		@Override
		public int getCount() {
			return stickers.size();
		}

		@Override
		public Object getItem(int position) {
			return stickers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds or reuses a square StickerImageView, sets its new-item flag and sticker, then
		 * loads its image. A bundled resource is loaded by resource id. Any other image is loaded
		 * as a file from the packs storage path, with a StickerImageCallback for errors.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Sticker sticker = (Sticker) getItem(position);

			if (sticker == null) {
				Logger.warn(TAG, "called with bad sticker position: "
						+ position);
				return null;
			}

			StickerImageView imageView;
			// A recycled view is reused, and its layout params are replaced only when its width no
			// longer matches gridItemWidth.
			if (convertView == null) {
				imageView = new StickerImageView(context);
				imageView.setLayoutParams(new GridView.LayoutParams(
						gridItemWidth, gridItemWidth));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			} else {
				imageView = (StickerImageView) convertView;
				if (imageView.getLayoutParams().width != gridItemWidth) {
					imageView.setLayoutParams(new GridView.LayoutParams(
							gridItemWidth, gridItemWidth));
				}
			}

			boolean isNew = stickerRepository.isNewItem(sticker.getId());
			imageView.setNew(isNew);
			imageView.setSticker(sticker);
			ItemType type = ContentItem.getStickerType(sticker);
			
			// The loader may have been dropped by refresh(), so it is rebuilt here if needed.
			ensureImageLoader(context);
			if (sticker.getUri().isFromResources()) {
				// Animated stickers load from their source uri rather than the sticker uri.
				if (type == ItemType.ANIMATED_STICKER) {
					AnimatedSticker animatedSticker = (AnimatedSticker) sticker;
					int resId = animatedSticker.getSourceUri().getResourceId(context);
					imageLoader.loadResource(resId,
							imageView, density);
				} else {
					int resId = sticker.getUri().getResourceId(context);
					imageLoader.loadResource(resId,
							imageView, density);
				}
			} else {

				String fileName = getStickerKey(sticker);
				
				// Animated stickers are passed with isStatic set to false.
				boolean isStatic = (type != ItemType.ANIMATED_STICKER);
				imageLoader.loadFile(
						StorageDirs.getPacksPath(context, fileName), imageView, density,
						isStatic, new StickerImageCallback(this, sticker));
			}
			return imageView;
		}
		
		public Sticker getStickerAt(int position) {
			return (Sticker) getItem(position);
		}
	}

	/**
	 * Path key relative to the packs directory: the type value, a slash, then the uri file name.
	 * Animated stickers use their source uri, so a sticker named cat.png gives type.getValue() +
	 * "/cat.png".
	 */
	public final String getStickerKey(Sticker sticker) {
		ItemType type = ContentItem.getStickerType(sticker);
		if (type == ItemType.ANIMATED_STICKER) {
			return type.getValue() + "/" + ((AnimatedSticker) sticker).getSourceUri().getName();
		}
		return type.getValue() + "/" + sticker.getUri().getName();
	}
}
