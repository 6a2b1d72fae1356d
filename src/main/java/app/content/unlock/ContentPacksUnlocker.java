/*
 * Tracks which locked content packs have been unlocked, chooses the next pack to unlock, and
 * builds a download notification with a generated pack icon. The set of unlocked ids and the map
 * of unlock times are static and shared by all instances. Each constructor call seeds them from
 * ContentPackStore, and saveUnlockState writes them back after every unlock. A date-based pack has
 * an unlock day of year or a list of dates, plus a period length, and isInUnlockPeriod checks
 * whether today falls inside that period. unlockNextPack tries a date-based pack before a non-date
 * one.
 */
package app.content.unlock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.resources2.StringIds;

import com.ixneren.common.FileUtils;
import com.ixneren.common.TimeFormatter;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.LogSink;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.launcher.LaunchItem;
import com.ixneren.common.android.media.model.AssetUri;
import com.ixneren.content.catalog.CatalogManager;
import com.ixneren.content.catalog.ContentItem;
import com.ixneren.content.catalog.ContentPack;
import com.ixneren.content.packs.ui.DownloadPacksCardsActivity;
import com.ixneren.imagefilters.FilterException;
import com.ixneren.imagefilters.filters.basic.BlurImageFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Manages unlocked packs with unlock process.
 */
public class ContentPacksUnlocker {
	private static final String LOG_TAG = "i";

	/**
	 * Holds ids unlocked through unlockPack or loaded from the store; packs that were never locked
	 * are not added here.
	 */
	private static Set<String> unlockedPackIds = new HashSet<String>();
	/**
	 * Unlock time in epoch milliseconds per pack id. unlockPack sets it to the current time.
	 */
	private static Map<String, Long> unlockTimes = new HashMap<String, Long>();
	/**
	 * Set after the first full run of unlockPacksOnInstall so that later calls return early.
	 */
	private boolean unlockedOnInstall = false;
	private Context appContext;
	private ContentPackInstaller installRecords;

	/**
	 * Keeps only the application context. Stored ids and times are added to the static collections
	 * without clearing them first.
	 */
	ContentPacksUnlocker(Context context, ContentPackInstaller installRecords) {
		this.appContext = context.getApplicationContext();
		this.installRecords = installRecords;

		ContentPackStore store = ContentPackStore.getInstance(context);
		unlockedPackIds.addAll(store.getUpdatedPackIds());
		unlockTimes.putAll(store.getUpdateTimes());
	}

	/**
	 * Returns the first catalog pack, in catalog order, that is not installed, not in the unlocked
	 * set, visible and inside its unlock period, or null if there is none. It tests the unlocked
	 * set directly, so a pack whose locked flag is false can still be picked here.
	 */
	private ContentPack findDateUnlockPack() {
		synchronized (this) {
			List<ContentPack> allContentPacks = CatalogManager.getInstance(appContext).getCatalog().getAllContentPacks();

			for (ContentPack pack : allContentPacks) {
				String packId = pack.getId();
				if (!installRecords.isInstalled(packId) && !unlockedPackIds.contains(packId)) {
					if (isInUnlockPeriod(pack) && !pack.isHidden()) {
						Logger.info(LOG_TAG, "unlocking date based pack: " + pack);
						return pack;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Picks the first visible pack that is neither installed nor unlocked and has no unlock day
	 * and no unlock dates. Here a pack whose locked flag is false counts as unlocked, so it is
	 * skipped.
	 */
	private ContentPack findNonDateUnlockPack() {
		synchronized (this) {
			List<ContentPack> allContentPacks = CatalogManager.getInstance(appContext).getCatalog().getAllContentPacks();

			for (ContentPack pack : allContentPacks) {
				String packId = pack.getId();
				if (!installRecords.isInstalled(packId) && !isUnlocked(pack)) {
					if (pack.getUnlockDayOfYear() == 0 && (pack.getUnlockDates() == null || pack.getUnlockDates().isEmpty())) {
						if (!pack.isHidden()) {
							Logger.info(LOG_TAG, "unlocking pack: " + pack);
							return pack;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Called after each unlock and at the end of unlockPacksOnInstall.
	 */
	private synchronized void saveUnlockState() {
		ContentPackStore store = ContentPackStore.getInstance(appContext);
		store.setUpdatedPackIds(unlockedPackIds);
		store.setUpdateTimes(unlockTimes);
		store.save(appContext);
	}

	/**
	 * Checks if there is an unlocked, not installed, visible pack that has items of the given type.
	 */
	public boolean hasUnlockablePack(Context context, ContentItem.ItemType itemType) {
		// Android returns null here when shared storage is unavailable, and then no pack is
		// offered.
		if (context.getExternalFilesDir(null) == null) {
			return false;
		}

		List<ContentPack> allContentPacks = CatalogManager.getInstance(context).getCatalog().getAllContentPacks();
		for (ContentPack pack : allContentPacks) {
			if (isUnlocked(pack) && !installRecords.isInstalled(pack.getId())) {
				// Uses the catalog's per-pack type sets, which also cover packs whose items are
				// not indexed.
				if (ContentItemCatalog.getInstance(context).packHasItemType(pack.getId(), itemType)) {
					if (!pack.isHidden()) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public boolean isUnlockedOnInstall() {
		return unlockedOnInstall;
	}

	/**
	 * Unlocks every pack that is not unlocked yet.
	 */
	public void unlockAllNotInstalled() {
		// The once-per-instance install unlock runs first. Then each catalog pack still not
		// unlocked goes through unlockPack, which saves state once per pack.
		unlockPacksOnInstall();

		List<ContentPack> allContentPacks = CatalogManager.getInstance(appContext).getCatalog().getAllContentPacks();
		for (ContentPack pack : allContentPacks) {
			if (!isUnlocked(pack)) {
				unlockPack(pack.getId());
			}
		}
	}

	public ContentPack unlockDateBasedPack() {
		ContentPack pack = findDateUnlockPack();
		if (pack != null) {
			unlockPack(pack.getId());
		} else {
			Logger.info(LOG_TAG, "No date based packs to unlock");
		}

		return pack;
	}

	public ContentPack unlockNonDateBasedPack() {
		ContentPack pack = findNonDateUnlockPack();
		if (pack != null) {
			unlockPack(pack.getId());
		} else {
			Logger.info(LOG_TAG, "No non-date based packs to unlock");
		}

		return pack;
	}

	/**
	 * Returns the date-based pack when there is one; otherwise it returns the non-date result,
	 * which may be null.
	 */
	public ContentPack unlockNextPack() {
		ContentPack pack = unlockDateBasedPack();
		if (pack == null) {
			pack = unlockNonDateBasedPack();
		} else {
			Logger.info(LOG_TAG, "No packs to unlock");
		}

		return pack;
	}

	/**
	 * Unlocks the packs that are not installed and are in their unlock
	 * period. Runs only once per instance.
	 */
	public void unlockPacksOnInstall() {
		if (isUnlockedOnInstall()) {
			Logger.info(LOG_TAG, "Already unlocked packs - prefs should be up to date");
			return;
		}

		// Each matching pack is unlocked and saved on its own. The state is then saved once more,
		// even if nothing changed.
		List<ContentPack> allContentPacks = CatalogManager.getInstance(appContext).getCatalog().getAllContentPacks();
		for (ContentPack pack : allContentPacks) {
			String packId = pack.getId();
			if (!installRecords.isInstalled(packId) && !isUnlocked(pack)) {
				if (isInUnlockPeriod(pack)) {
					Logger.info(LOG_TAG, "Unlocking pack on install, as it is in its unlock period: " + pack.getId());
					unlockPack(packId);
				}
			}
		}

		saveUnlockState();
		unlockedOnInstall = true;
	}

	@Override
	public synchronized String toString() {
		return "ContentPacksUnlocker: " + "Unlocked Packs: " + unlockedPackIds;
	}

	/**
	 * Adds the id and stamps the current time. Unlocking the same pack again overwrites the
	 * earlier time.
	 */
	private synchronized void unlockPack(String packId) {
		Logger.checkTrue(!installRecords.isInstalled(packId), packId + " already installed, can't unlock");

		unlockedPackIds.add(packId);
		unlockTimes.put(packId, System.currentTimeMillis());

		saveUnlockState();
	}

	/**
	 * Packs with neither a day of year nor unlock dates are never in a period. Otherwise today
	 * counts if it matches either the day-of-year test or any of the dates.
	 */
	private static boolean isInUnlockPeriod(ContentPack pack) {
		if (pack.getUnlockDayOfYear() == 0) {
			if (pack.getUnlockDates() == null || pack.getUnlockDates().isEmpty()) {
				return false;
			}
		}

		Calendar nowCal = Calendar.getInstance();
		int now = nowCal.get(Calendar.DAY_OF_YEAR);
		int unlockPeriodDuration = pack.getUnlockPeriodDuration();

		int unlockDay = pack.getUnlockDayOfYear();
		if (unlockDay != 0) {
			int lastDay = unlockDay + unlockPeriodDuration;
			// Example: unlock day 100 with duration 7 covers days 100 to 107. When the period runs
			// past 365, days are also compared modulo 365. For day 360 and duration 10, the last
			// day 370 becomes 5, so day 3 passes (3 <= 5), and day 362 passes the first test.
			if ((now >= unlockDay && now <= lastDay) || (lastDay > 365 && now % 365 <= lastDay % 365)) {
				return true;
			}
		}

		List<String> unlockDates = pack.getUnlockDates();
		if (unlockDates != null && !unlockDates.isEmpty()) {
			for (String unlockDate : unlockDates) {
				Date d = TimeFormatter.parseDate(unlockDate, Locale.US);
				if (d != null) {
					long timeSinceReleaseInMillis = System.currentTimeMillis() - d.getTime();
					// Whole days are kept and the fraction is dropped. Example: with duration 7, a
					// date parsed 3.5 days ago gives 3 and passes, while one 8.2 days ago gives 8
					// and fails. Dates that do not parse are skipped.
					long timeSinceReleaseInDays = TimeUnit.DAYS.convert(timeSinceReleaseInMillis, TimeUnit.MILLISECONDS);
					if (timeSinceReleaseInDays >= 0 && timeSinceReleaseInDays <= unlockPeriodDuration) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Checks if there is a pack that can be unlocked.
	 */
	public boolean hasPackToUnlock() {
		// Runs both searches without unlocking anything. A found date-based pack skips the second
		// search.
		return findDateUnlockPack() != null || findNonDateUnlockPack() != null;
	}

	/**
	 * @return true if the pack is not locked or if the pack is unlocked
	 */
	public synchronized boolean isUnlocked(ContentPack pack) {
		if (!pack.isLocked()) {
			return true;
		}

		return unlockedPackIds.contains(pack.getId());
	}

	/**
	 * @param durationInMillis how recent should the unlock be to be considered
	 *            recently unlocked
	 * @return true if the pack is not installed and was unlocked within the
	 *         given duration.
	 */
	public synchronized boolean isRecentlyUnlocked(String packId, long durationInMillis) {
		// An installed pack is never recent, whatever its time. Example: a pack unlocked two hours
		// ago passes with a 24-hour duration but not with a 1-hour one.
		Long updateTime = unlockTimes.get(packId);
		if (installRecords.isInstalled(packId)) {
			return false;
		}

		return updateTime != null && updateTime > (System.currentTimeMillis() - durationInMillis);
	}

	public synchronized long getUnlockTime(String packId) {
		Long updateTime = unlockTimes.get(packId);
		if (updateTime != null) {
			return updateTime;
		}

		// -1 means no unlock time is recorded for the pack.
		return -1;
	}

	/**
	 * Returns null for a null pack. A music-tagged pack opens the given target class when one is
	 * passed, with no target activity recorded; every other pack opens the download cards screen
	 * for its id. A missing icon, or one that resolves to resource id 0, is logged and leaves the
	 * notification without a picture.
	 */
	public static LaunchItem buildDownloadNotification(Context context, Class noSdNotificationTarget, ContentPack pack) {
		if (pack == null) {
			return null;
		}

		final String packId = pack.getId();

		Intent i;
		Class<?> targetActivity = null;
		if (noSdNotificationTarget != null && pack.hasTag("music")) {
			i = new Intent(context, noSdNotificationTarget);
		} else {
			DownloadPacksCardsActivity.IntentBuilder intentBuilder = new DownloadPacksCardsActivity.IntentBuilder(context);
			intentBuilder.withPackId(packId);
			intentBuilder.applyDefaults();
			i = intentBuilder.build();
			targetActivity = DownloadPacksCardsActivity.class;
		}

		LogSink logSink = LogRegistry.getLogger();

		AssetUri bigImageUri = pack.getIconUri();

		int largeIconResourceId = 0;
		if (bigImageUri != null) {
			Logger.checkTrue(bigImageUri.isFromResources(), "we no longer support remote catalog updates");
			largeIconResourceId = bigImageUri.getResourceId(context);
			if (largeIconResourceId == 0) {
				bigImageUri = null;
				logSink.logException(new IllegalStateException("Zero resource id for image of pack: " + pack.getId()));
			}
		} else {
			logSink.logException(new IOException("missingPackImageUri " + pack.getId()));
		}

		 LaunchItem notif = new LaunchItem(pack.getDescription(context),
		 context.getString(StringIds.content_packs_lib_new_pack_available),
		 bigImageUri != null ? savePackIcon(context, largeIconResourceId) : null,
		 i,
		 targetActivity);

		return notif;
	}

	/**
	 * Renders the icon with that resource id into a JPEG named after the id in the pack icon
	 * directory, and returns its path. Any failure is logged and gives null. The image is twice
	 * the icon's width: a blurred, darkened copy fills the background and the sharp icon sits
	 * centred on top. Example: a 100x80 icon gives a 200x80 image, with the icon drawn from x 50.
	 */
	private static String savePackIcon(Context context, int resourceId) {
		try {
			File iconDir = AppUtils.getPackIconDir(context);
			String packIconPath = FileUtils.joinPath(iconDir.getAbsolutePath(), String.valueOf(resourceId) + ".jpg");
			Bitmap packIcon = BitmapFactory.decodeResource(context.getResources(), resourceId);
			if (packIcon == null) {
				throw new IllegalStateException("Couldn't decode pack icon from resource [" + resourceId + "]");
			}

			Bitmap backgroundIcon = Bitmap.createBitmap(packIcon.getWidth() * 2, packIcon.getHeight(), Bitmap.Config.ARGB_8888);

			Bitmap blurredIcon = createBlurredIcon(context, packIcon);
			Matrix m = new Matrix();
			// The blurred bitmap is half the icon's size, so scaling by 4 across and 2 down
			// stretches it to twice the icon's width and its full height. Example: 50x40 becomes
			// 200x80.
			m.postScale(4f, 2f);

			Canvas c = new Canvas(backgroundIcon);
			// Multiplies each colour channel by 0x7f out of 0xff, about half brightness, and adds
			// nothing.
			LightingColorFilter multColorFilter = new LightingColorFilter(0xff7f7f7f, 0x00000000);
			Paint p = new Paint(Color.RED);
			p.setColorFilter(multColorFilter);
			c.drawBitmap(blurredIcon, m, p);
			c.drawBitmap(packIcon, packIcon.getWidth() / 2, 0, null);

			saveJpeg(new File(packIconPath).getAbsolutePath(), backgroundIcon);

			return packIconPath;
		} catch (Throwable ex) {
			LogRegistry.getLogger().logException(ex);
		}

		return null;
	}

	/**
	 * Shifting by a sixth of the size and drawing into a half-size bitmap keeps the region from
	 * one sixth to two thirds along each side. Example: a 120x90 icon shifts by 20 and 15 and
	 * keeps a 60x45 area, which is then blurred with default parameters.
	 */
	private static Bitmap createBlurredIcon(Context context, Bitmap icon) throws FilterException {
		int iconH = icon.getHeight();
		int iconW = icon.getWidth();
		Matrix m = new Matrix();
		m.postTranslate(-iconW / 6, -iconH / 6);

		Bitmap b = Bitmap.createBitmap(iconW / 2, iconH / 2, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawBitmap(icon, m, null);

		BlurImageFilter.BlurParams p = new BlurImageFilter.BlurParams();
		BlurImageFilter filter = new BlurImageFilter();
		Bitmap b2 = filter.applyBlur(context, b, p).getBitmap();

		return b2;
	}

	/**
	 * Writes at JPEG quality 100 and closes the stream in finally, even when compression throws.
	 */
	private static void saveJpeg(String path, Bitmap frame) throws IOException {
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(path);
			frame.compress(Bitmap.CompressFormat.JPEG, 100, fos);

			Logger.info(LOG_TAG, "created jpg: " + path);
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}
}
