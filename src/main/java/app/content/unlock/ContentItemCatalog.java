/*
 * Builds in-memory indexes of content items from the built-in catalog packs plus the stored
 * external packs, and turns indexed items into sticker and frame models for callers. getInstance
 * runs loadCatalog on the first call only. That load marks pre-installed packs as installed and
 * indexes the items of each installed pack; loadPackById and unloadPack later add or drop one
 * pack. The id, type and type-then-pack maps, the per-pack type sets and the set of new item ids
 * are all guarded by the instance lock. addItem and removeItem keep the id, type and pack indexes
 * in step with each other.
 */
package app.content.unlock;

import android.content.Context;

import com.ixneren.common.MultiTypeMap;
import com.ixneren.common.PerfTimer;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.media.model.AnimatedSticker;
import com.ixneren.common.android.media.model.AssetUri;
import com.ixneren.common.android.media.model.FacePartSticker;
import com.ixneren.common.android.media.model.Frame;
import com.ixneren.common.android.media.model.Sticker;
import com.ixneren.content.catalog.CatalogManager;
import com.ixneren.content.catalog.ContentItem;
import com.ixneren.content.catalog.ContentItem.ItemType;
import com.ixneren.content.catalog.ContentPack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Catalog of content items, indexed by id, type and pack.
 */
public class ContentItemCatalog {
	private static final String LOG_TAG = "j";

	private static ContentItemCatalog instance;

	/**
	 * Keyed by item id. The first item added under an id wins, and removeItem uses this map to
	 * tell whether a given item object is the one that was indexed.
	 */
	private Map<String, ContentItem> itemsById = new HashMap<String, ContentItem>();
	private Map<ContentItem.ItemType, List<ContentItem>> itemsByType = new HashMap<ContentItem.ItemType, List<ContentItem>>();
	/**
	 * For each type, maps a pack id to that pack's items of the type. It also holds items from
	 * other packs that name this pack id among their linked packs.
	 */
	private Map<ContentItem.ItemType, Map<String, List<ContentItem>>> itemsByTypeAndPack = new HashMap<ContentItem.ItemType, Map<String, List<ContentItem>>>();
	/**
	 * Ids of items from packs installed within the last day that are neither auto-installed nor
	 * pre-installed. addItem fills it and removeItem clears it one item at a time.
	 */
	private Set<String> newlyInstalledItemIds = new HashSet<String>();
	/**
	 * Item types per pack id, recorded at load for every pack whether it is installed or not. This
	 * lets packHasItemType answer for packs whose items are not indexed.
	 */
	private Map<String, Set<ItemType>> packTypes = new HashMap<String, Set<ItemType>>();
	/**
	 * Changed only under the instance lock, by loadPack and removePackItems.
	 */
	private int loadedPackCount = 0;

	/**
	 * Built from a placeholder item with the remove icon, no asset and a null posInfo array, so
	 * the frame list always starts with a no-frame choice. getFrame returns this same object for
	 * the id no_frame.
	 */
	private final Frame noFrame = toFrame(new ContentItem("no_frame", ItemType.FRAME, null, AssetUri.fromDrawable("ic_remove"), null,
			 createPosInfo(null)));

	/**
	 * Lazy singleton. The first call builds and loads the catalog while holding the class lock, so
	 * concurrent first callers wait and all receive the same loaded instance. Later calls ignore
	 * the context.
	 */
	public static synchronized ContentItemCatalog getInstance(Context context) {
		if (instance == null) {
			instance = new ContentItemCatalog();
			instance.loadCatalog(context);
		}

		return instance;
	}

	/**
	 * Merges the built-in catalog packs with the store's packs, built-in first. Each pre-installed
	 * pack is marked installed with an increasing order number (0, 1, 2 and so on in list order)
	 * before its items are checked, so its items are indexed in the same pass.
	 */
	private void loadCatalog(Context context) {
		synchronized (this) {
			ContentPackInstaller installer = ContentPackManager.getInstance().getInstaller();
			List<ContentPack> allContentPacks = CatalogManager.getInstance(context).getCatalog().getAllContentPacks();
			Collection<ContentPack> allExternalPacks = ContentPackStore.getInstance(context).getPacks();
			List<ContentPack> allPacks = new ArrayList<ContentPack>(allContentPacks.size() + allExternalPacks.size());
			allPacks.addAll(allContentPacks);
			allPacks.addAll(allExternalPacks);

			long orderCounter = 0;
			PerfTimer timer = PerfTimer.start("loadCatalog");
			for (ContentPack pack : allPacks) {
				if (pack.isPreInstalled()) {
					installer.markInstalled(context, pack.getId(), orderCounter);
					orderCounter++;
				}

				// Types are collected from every item even when the pack is not installed, while
				// only installed packs have their items indexed.
				Set<ItemType> types = new HashSet<ItemType>();
				List<ContentItem> packItems = pack.getItems();
				if (packItems != null) {
					for (ContentItem item : packItems) {
						types.add(item.getType());
						if (installer.isInstalled(pack.getId())) {
							addItem(item, pack);
						}
					}
				}

				// If two packs share an id, the type set of the later pack in the list replaces
				// the earlier one.
				packTypes.put(pack.getId(), types);
			}
			timer.stop();

			Logger.info(LOG_TAG,
					String.format(Locale.US, "Loaded %d content items from catalog. %s", itemsById.size(), timer.toString()));
		}
	}

	/**
	 * Undoes addItem for one item. The identity check skips an item whose id is held by a
	 * different object, such as a duplicate that addItem dropped, so the other pack's item stays
	 * indexed.
	 */
	private void removeItem(ContentItem item) {
		if (itemsById.get(item.getId()) != item) {
			// Only the item kept under this id was indexed.
			return;
		}
		itemsById.remove(item.getId());

		ItemType itemType = item.getType();
		// The item was indexed, so its type has an entry.
		itemsByType.get(itemType).remove(item);
		newlyInstalledItemIds.remove(item.getId());

		// Drops the item from each linked pack's list under its type. The item's own pack list is
		// not touched here, because removePackItems clears it by pack id first.
		String[] linkedPacks = item.getLinkedPacks();
		if (linkedPacks != null) {
			for (String packId : linkedPacks) {
				List<ContentItem> linkedItems = itemsByTypeAndPack.get(itemType).get(packId);
				if (linkedItems != null) {
					linkedItems.remove(item);
				}
			}
		}
	}

	public synchronized boolean isNewItem(String contentItemId) {
		return newlyInstalledItemIds.contains(contentItemId);
	}

	/**
	 * Gives false for any pack id that was not seen during loadCatalog.
	 */
	public synchronized boolean packHasItemType(String packId, ItemType itemType) {
		Set<ContentItem.ItemType> itemTypes = packTypes.get(packId);
		if (itemTypes != null) {
			return itemTypes.contains(itemType);
		}

		return false;
	}

	public synchronized ContentItem getItem(String id) {
		return itemsById.get(id);
	}

	/**
	 * Shared result for types that have no indexed items.
	 */
	private static final List<ContentItem> EMPTY_ITEMS = new LinkedList<ContentItem>();

	/**
	 * Returns the indexed list itself when the type has one, so later adds and removes show
	 * through it.
	 */
	public synchronized List<ContentItem> getItemsOfType(ItemType type) {
		List<ContentItem> items = itemsByType.get(type);

		if (items == null) {
			return EMPTY_ITEMS;
		}

		return items;
	}

	/**
	 * Looks the id up under the lock, and reports a missing id and returns null. A mismatched type
	 * is reported through checkTrue before the item goes to toMediaModel, which builds a plain
	 * Sticker for any type other than face part and animated sticker.
	 */
	public Sticker getStickerModel(String stickerId) {
		ContentItem contentItem = getItem(stickerId);

		if (contentItem == null) {
			Logger.reportAssertion("Sticker Id: " + stickerId + " does not exist.");
			return null;
		}

		Logger.checkTrue(contentItem.getType() == ItemType.STICKER ||
							contentItem.getType() == ItemType.ANIMATED_STICKER ||
							contentItem.getType() == ItemType.FACE_PART,
						 "Incompatible sticker type. Sticker Id: " + contentItem.getId() + ", Type: " + contentItem.getType());

		return toMediaModel(contentItem);
	}

	/**
	 * Looks the pack up in the built-in catalog only. An unknown id is logged and reported as an
	 * IllegalArgumentException without being thrown, and the pack's install state is not checked.
	 */
	public void loadPackById(Context context, String packId) {
		CatalogManager catalog = CatalogManager.getInstance(context);
		ContentPack pack = catalog.getCatalog().getPackById(packId);
		if (pack != null) {
			synchronized (this) {
				loadPack(pack);
			}
		} else {
			String errorMessage = "[" + packId + "] asked to be loaded but it is not in the catalog";
			Logger.warn(LOG_TAG, errorMessage);
			LogRegistry.getLogger().logException(new IllegalArgumentException(errorMessage));
		}
	}

	/**
	 * Caller must hold the instance lock. A pack with a null item list is neither indexed nor
	 * counted.
	 */
	private void loadPack(ContentPack pack) {
		if (pack.getItems() != null) {
			for (ContentItem item : pack.getItems()) {
				addItem(item, pack);
			}
			loadedPackCount++;
		}
	}

	/**
	 * Removes the pack's items from the indexes, then clears its install mark. If the installer
	 * reports that the pack was not marked installed, an IllegalStateException is logged, not
	 * thrown. The pack's type set stays in packTypes.
	 */
	public void unloadPack(Context context, ContentPack pack) {
		removePackItems(pack);
		if (!ContentPackManager.getInstance().getInstaller().markUninstalled(context, pack.getId())) {
			LogRegistry.getLogger().logException(new IllegalStateException(pack.getId() + " removed but wasn't marked as installed"));
		}
	}

    public synchronized int getLoadedPackCount() {
		return loadedPackCount;
	}

	/**
	 * First drops the pack id's list under every type, which also drops items from other packs
	 * linked to this pack. Then each item of the pack is removed from the id and type indexes.
	 */
	private void removePackItems(ContentPack pack) {
		synchronized (this) {
			if (pack.getItems() != null) {
				// We don't know what type of item is in the pack, so just
				// remove it by id from all the types.
				for (ItemType itemType : itemsByTypeAndPack.keySet()) {
					itemsByTypeAndPack.get(itemType).remove(pack.getId());
				}

				for (ContentItem item : pack.getItems()) {
					removeItem(item);
				}
				loadedPackCount++;
			}
		}
	}

	/**
	 * Caller must hold the instance lock. An item whose id is already present is ignored entirely
	 * and reaches no index.
	 */
	private void addItem(ContentItem item, ContentPack pack) {
		if (itemsById.get(item.getId()) != null) {
			// An item with this id is already in the catalog
			return;
		}

		itemsById.put(item.getId(), item);
		ItemType itemType = item.getType();

		List<ContentItem> items = itemsByType.get(itemType);
		if (items == null) {
			items = new LinkedList<ContentItem>();
			itemsByType.put(itemType, items);
		}
		items.add(item);

		String packId = pack.getId();
		Map<String, List<ContentItem>> itemsByPack = itemsByTypeAndPack.get(itemType);
		if (itemsByPack == null) {
			itemsByPack = new HashMap<String, List<ContentItem>>();
			itemsByTypeAndPack.put(itemType, itemsByPack);
		}
		List<ContentItem> itemsFromPack = itemsByPack.get(packId);
		if (itemsFromPack == null) {
			itemsFromPack = new LinkedList<ContentItem>();
			itemsByPack.put(packId, itemsFromPack);
		}
		itemsFromPack.add(item);

		ContentPackInstaller installer = ContentPackManager.getInstance().getInstaller();
		// Example: with the clock at T, the cutoff is T minus 86,400,000 ms. A pack installed 23
		// hours ago falls after the cutoff, so its items count as new unless the pack installs
		// automatically or came pre-installed. A pack with no recorded install time never yields
		// new items.
		long threshold = System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
		Long installTime = installer.getInstallTime(pack.getId());
		if (installTime != null && installTime > threshold) {
			// Newly installed item
			if (!pack.isInstallAutomatically() && !pack.isPreInstalled()) {
				newlyInstalledItemIds.add(item.getId());
			}
		}

		String[] linkedPacks = item.getLinkedPacks();
		if (linkedPacks != null) {
			// Linked pack ids get lists under the item's own type, so getModelsByPack also shows
			// the item under each linked pack.
			for (String linkedPackId : linkedPacks) {
				List<ContentItem> contentItems = itemsByPack.get(linkedPackId);
				if (contentItems == null) {
					contentItems = new ArrayList<ContentItem>();
					itemsByPack.put(linkedPackId, contentItems);
				}
				contentItems.add(item);
			}
		} // linkedPacks != null
	}

	/**
	 * Builds the model by item type, with 0.3 as the default natural width. For face parts the
	 * width stays null unless a naturalWidth attribute is present. Animated stickers use -1 for
	 * missing counts, sizes and the thumbnail index, and 0 for missing cycle durations. Every
	 * other type becomes a plain Sticker, on layer 5 by default.
	 */
	private static Sticker toMediaModel(ContentItem contentItem) {
		MultiTypeMap attributes = contentItem.getAttributes();
		if (contentItem.getType() == ItemType.FACE_PART) {
			Float naturalWidth = null;
			if (attributes.containsKey("naturalWidth")) {
				naturalWidth = attributes.getFloat("naturalWidth", 0.3f);
			}

			return new FacePartSticker(contentItem.getId(), contentItem.getAssetUri(), naturalWidth, attributes.getString("colorizeMode"),
									   attributes.getString("facepartType"));

		} else if (contentItem.getType() == ItemType.ANIMATED_STICKER) {
			Float naturalWidth = attributes.getFloat("naturalWidth", 0.3f);
			int numberOfTiles = attributes.getInt("numberOfTiles", -1);
			int tileWidth = attributes.getInt("tileWidth", -1);
			int tileHeight = attributes.getInt("tileHeight", -1);
			int cycleDurationMs = attributes.getInt("cycleDurationMs", 0);
			String animationModeId = attributes.getString("animationModeId");
			int thumbnailIndex = attributes.getInt("thumbnail", -1);
			int[] frames = attributes.getIntArray("frames");
			int[] frameDurations = attributes.getIntArray("frameDurations");

			int previewNumberOfTiles = attributes.getInt("previewNumberOfTiles", -1);
			int previewTileWidth = attributes.getInt("previewTileWidth", -1);
			int previewTileHeight = attributes.getInt("previewTileHeight", -1);
			int previewCycleDurationMs = attributes.getInt("previewCycleDurationMs", 0);
			String previewAnimationModeId = attributes.getString("previewAnimationModeId");
			int[] previewFrames = attributes.getIntArray("previewFrames");
			int[] previewFrameDurations = attributes.getIntArray("previewFrameDurations");

			boolean isAnimatedGif = attributes.getBoolean("isGif", false);

			return new AnimatedSticker(contentItem.getId(), contentItem.getAssetUri(), naturalWidth, attributes.getString("colorizeMode"),
									   numberOfTiles, tileWidth, tileHeight, cycleDurationMs, animationModeId, thumbnailIndex, frames,
									   frameDurations, contentItem.getIconUri(), previewNumberOfTiles, previewTileWidth, previewTileHeight,
									   previewCycleDurationMs, previewAnimationModeId, previewFrames, previewFrameDurations,
                                       contentItem.isHidden(), isAnimatedGif);

		} else {
			return new Sticker(contentItem.getId(), contentItem.getAssetUri(), attributes.getFloat("naturalWidth", 0.3f), contentItem
					.getAttributes().getInt("layer", 5), contentItem.isHidden(), attributes.getString("colorizeMode"));
		}
	}

	/**
	 * Converts only the items whose type equals the filter, in list order, and returns them as a
	 * read-only list.
	 */
	private static List<Sticker> toMediaModels(List<ContentItem> contentItems, ItemType typeFilter) {
		List<Sticker> stickers = new ArrayList<Sticker>(contentItems.size());

		for (ContentItem contentItem : contentItems) {
			if (contentItem.getType() == typeFilter) {
				stickers.add(toMediaModel(contentItem));
			}
		}

		return Collections.unmodifiableList(stickers);
	}

	private static MultiTypeMap createPosInfo(float[] posInfo) {
		MultiTypeMap attributes = new MultiTypeMap();
		attributes.putFloatArray("posInfo", posInfo);

		return attributes;
	}

	/**
	 * The placeholder comes first, so the list has one more entry than the indexed frames. Each
	 * frame model is built fresh on every call.
	 */
	public List<Frame> getFrames() {
		List<ContentItem> contentFrames = getItemsOfType(ItemType.FRAME);

		List<Frame> frames = new ArrayList<Frame>(contentFrames.size() + 1);
		frames.add(noFrame);

		for (ContentItem contentFrame : contentFrames) {
			frames.add(toFrame(contentFrame));
		}

		return frames;
	}

	/**
	 * posInfo is read from the item attributes; the placeholder stores null there.
	 */
	private static Frame toFrame(ContentItem contentItem) {
		return new Frame(contentItem.getId(), contentItem.getIconUri(), contentItem.getAssetUri(), contentItem.getAttributes()
				.getFloatArray("posInfo"));
	}

    /**
     * Converts each pack's items of the type under the lock and returns a read-only map, or a new
     * empty map when the type has no entry. A pack whose list was emptied by item removal still
     * appears, with an empty list.
     */
    public Map<String, List<Sticker>> getModelsByPack(ItemType itemType) {
        synchronized (this) {
            Map<String, List<ContentItem>> itemsByPack = itemsByTypeAndPack.get(itemType);
            if (itemsByPack != null) {
                Map<String, List<Sticker>> result = new HashMap<>(itemsByPack.size());
                for (Map.Entry<String, List<ContentItem>> entry : itemsByPack.entrySet()) {
                    List<Sticker> mediaModels = toMediaModels(entry.getValue(), itemType);
                    result.put(entry.getKey(), mediaModels);
                }

                return Collections.unmodifiableMap(result);
            }
        }

        return new HashMap<>();
    }

	/**
	 * The placeholder id is matched before the lookup, and an unknown id gives null. The found
	 * item's type is not checked, and a null id throws on the equals call.
	 */
	public Frame getFrame(String id) {
		if (id.equals("no_frame")) {
			return noFrame;
		}

		ContentItem contentFrame = getItem(id);
		if (contentFrame == null) {
			return null;
		}

		return toFrame(contentFrame);
	}
}
