/*
 * Decides whether two fixed rows of a document gallery grid show a native ad or a promoted app,
 * and records where those ad cells sit so grid positions can be mapped around them. The
 * constructor and reload pick a candidate app from a comma-separated preference list, after
 * dropping installed apps and the running app. The PromoSelector chooses among the rest, and
 * chance decides whether that app is kept and whether it goes in the first or second slot. While
 * rows are built, maybeAssignAdRow is called for each row. At the two configured rows it creates
 * or reuses a native ad and its holder, places the holder in the row, and records the row's end
 * position in bestPostRows, which countAdRowsBefore then reads.
 */
package com.ixneren.photosuite.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.ixneren.ads.lib.Offer;
import com.ixneren.ads.lib.IxnerenAds;
import com.ixneren.common.StringUtils;
import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.AppSource;
import com.ixneren.common.android.AppUtils;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.PrefsProvider;
import com.ixneren.common.android.IxnerenAppInfo;
import com.ixneren.common.android.gallerygrid.AdRowHolder;
import com.ixneren.common.android.gallerygrid.GalleryRow;
import com.ixneren.common.android.image.ImageDownloader;
import com.ixneren.photosuite.drawer.GenericPromoActivity;
import app.ads.FeatureNames;
import app.ads.FeatureNames.Feature;

import java.util.ArrayList;
import java.util.List;

public class DocListPromo {
	public static final String TAG = "c";
	/**
	 * End positions of the ad rows assigned so far, in the order the first and second rows were
	 * met. It is null until a row is assigned, and reload sets it back to null.
	 */
	private int[] bestPostRows = null;
	private NativeAd firstNativeAd, secondNativeAd;
	private AdRowHolder firstPosHolder, secondPosHolder;
	private AdLoadedListener loadedListener;
	private String promoPackage  = null;
	private int promoPosition = 0; // 0 for first, 1 for second
	private PromoSelector selector;
	private int firstAdRow, secondAdRow, fallbackImageRes;

	public DocListPromo(Activity activity, int firstAdRow, int secondAdRow, int fallbackImageRes,
			AdLoadedListener adLoadedListener, PromoSelector promoSelector) {
		this.firstAdRow = firstAdRow;
		this.secondAdRow = secondAdRow;
		this.fallbackImageRes = fallbackImageRes;
		this.loadedListener = adLoadedListener;
		this.selector = promoSelector;
		// A null selector is replaced by the default one, so selector is non-null from here on.
		if (selector==null) {
			selector = new DefaultPromoSelector(this);
		}
		pickPromoApp(activity);
	}

	private void pickPromoApp(Context context) {
		List<String> eligiblePackages = getEligiblePackages(context);
		if (eligiblePackages.size() != 0) {
			promoPackage = selector.pickPromoPackage(eligiblePackages);
			if (promoPackage!=null) {
				float adAppPromotionChance = PrefsProvider.getProvider().getFloat(
						"doclist_promo_apps_chance");
				// With the default chance of 0.5, about half of all picks keep the promo. Of
				// those, three in four use the first slot (promoPosition 0) and one in four use
				// the second.
				if (Math.random()< adAppPromotionChance) {
					// pick the position
					if (Math.random()<.75) {
						promoPosition = 0;
					} else {
						promoPosition = 1;
					}
				} else {
					promoPackage  = null; //We'll show Ads.
				}
			}
		} else {
			LogRegistry.getLogger().logMessage("No ixneren app eligible for doc list promotion");
		}
	}

	/**
	 * Clears the assigned rows and both native ads, so the next maybeAssignAdRow calls build new
	 * ads and holders, then picks a promo app again.
	 */
	public void reload(Context context) {
		bestPostRows = null;
		firstNativeAd = null;
		secondNativeAd  = null;
		pickPromoApp(context);
	}

	public boolean hasAdRows() {
		return bestPostRows != null;
	}

	private List<String> getEligiblePackages(Context context) {
		// Get all apps given in the preferences and remove:
		// 1. apps with the name starting with a dot - convert to their actual names
		// 2. the current app and apps which were already installed
		String []allSetApps = PrefsProvider.getProvider().getString("doclist_promo_apps").split(",");
		for (int i=0; i<allSetApps.length; i++){
			String pkg = allSetApps[i];
			// A leading dot marks a short name, which is replaced by its full package name. Short
			// names that don't resolve stay as written.
			if (pkg.trim().startsWith(".")) {
				IxnerenAppInfo app = IxnerenAppInfo.valueOfShortName(pkg.substring(1));
				if (app != IxnerenAppInfo.UNKNOWN) {
					allSetApps[i] = app.getPackageName();
				}
			}
		}
		List<String> eligiblePackages = new ArrayList<String>(allSetApps.length);
		for (String pkg: allSetApps) {
			// Installed apps and the running app are skipped, so the result can be empty, which
			// pickPromoApp treats as no promotion.
			if(!AppUtils.isAppInstalled(context, pkg) && !pkg.equals(context.getPackageName())) {
				eligiblePackages.add(pkg);
			}
		}
		return eligiblePackages;
	}

	/**
	 * Counts the ad rows whose recorded end position is below adjustedPosition, scanning from the
	 * last entry down, which assumes bestPostRows is ascending. With {5, 12}, position 13 gives 2,
	 * position 8 gives 1 (12 >= 8, then 8 > 5), and position 5 gives 0.
	 */
	public int countAdRowsBefore(int adjustedPosition) {
		int adRowCount = bestPostRows!=null ? bestPostRows.length : 0;
		boolean foundPos = false;
		while (!foundPos && (adRowCount!=0) && (adjustedPosition<=bestPostRows[adRowCount-1])) {
			adRowCount--;
			foundPos = false;
		}
		return adRowCount;
	}

	public boolean maybeAssignAdRow(Activity activity, int row, int numLastItemsRow,
			GalleryRow galleryRow, int numItemsInRow, int adjustedPositionStart,
			int adjustedPositionEnd) {
		// The first ad row matches only when its start is the last column (numItemsInRow - 1) or
		// its end equals numLastItemsRow. For example, with 3 items per row, start 2 qualifies.
		if ((row == firstAdRow) && ((adjustedPositionStart == (numItemsInRow - 1)) || (adjustedPositionEnd == numLastItemsRow))) {
			//First position
			boolean adPromoPackageValid = (promoPackage!=null) && (promoPosition==0);
			// False only when the promo owns slot 0 and the selector's canShowAdAt returns true.
			// In that case no native ad or holder is placed in this row.
			boolean promoPackageCanBeShown = !adPromoPackageValid || !selector.canShowAdAt(promoPackage, galleryRow, adjustedPositionStart);
			if (promoPackageCanBeShown) {
				// A loaded ad is handed to the existing holder, and an ad still loading is left
				// alone with its holder reused. Only a null ad creates a new holder, ad and
				// listener and requests a load.
				if ((firstNativeAd != null) && (firstNativeAd.isAdLoaded())) {
					firstPosHolder.setNativeAd(firstNativeAd);
				} else if (firstNativeAd == null) {
					firstPosHolder = new AdRowHolder();
					String firstPos = FeatureNames.nameOf(Feature.FB_DOC_LIST);
					Logger.checkTrue(firstPos!=null, "Must define NativeAdsIds.FB_DOC_LIST");
					firstNativeAd = new NativeAd(activity, firstPos);
					firstNativeAd.setAdListener(new PromoAdListener(activity, firstNativeAd, firstPosHolder));
					Logger.info(TAG, "loading 1st pos");
					firstNativeAd.loadAd();
				}
				Logger.info(TAG, "setting row best post to: " + adjustedPositionStart);
				galleryRow.setItem(adjustedPositionStart, firstPosHolder);
			}
			// The list is reset to this single entry even when the cell went to the promo, and
			// true is returned in both cases.
			bestPostRows = new int[1];
			bestPostRows[0] = adjustedPositionEnd;
			return true;
		} else if ((row==secondAdRow) && (adjustedPositionStart == 0)) {
			boolean adPromoPackageValid = (promoPackage!=null) && (promoPosition==1);
			boolean promoPackageCanBeShown = !adPromoPackageValid || !selector.canShowAdAt(promoPackage, galleryRow, adjustedPositionStart);
			if (promoPackageCanBeShown) {
				if ((secondNativeAd != null) && (secondNativeAd.isAdLoaded())) {
					secondPosHolder.setNativeAd(secondNativeAd);
				} else if (secondNativeAd == null) {
					secondPosHolder = new AdRowHolder();
					String secondPos = FeatureNames.nameOf(Feature.FB_DOC_LIST_2ND);
					Logger.checkTrue(secondPos!=null, "Must define NativeAdsIds.FB_DOC_LIST_2ND");
					secondNativeAd = new NativeAd(activity, secondPos);
					secondNativeAd.setAdListener(new PromoAdListener(activity, secondNativeAd, secondPosHolder));
					Logger.info(TAG, "loading 2nd pos");
					secondNativeAd.loadAd();
				}
				Logger.info(TAG, "setting row 2nd post to: " + adjustedPositionStart);
				galleryRow.setItem(adjustedPositionStart, secondPosHolder);
			}
			// Keeps the first row's entry and appends this one. If the first row was never
			// assigned, this end position becomes the only entry.
			if (bestPostRows!=null) {
				int firstPosRow = bestPostRows[0];
				bestPostRows = new int[2];
				bestPostRows[0] = firstPosRow;
				bestPostRows[1] = adjustedPositionEnd;
			} else {
				bestPostRows = new int[1];
				bestPostRows[0] = adjustedPositionEnd;
			}
			return true;
		}
		return false;
	}

	/**
	 * Chooses which eligible package to promote, where null means none, and whether the promo may
	 * take the cell at a given grid position.
	 */
	public interface PromoSelector {
		String pickPromoPackage(List<String> allEligiblePackages);
		boolean canShowAdAt(String promoPackage, GalleryRow row, int positionInGalleryGrid);
	}

	public interface AdLoadedListener {
		void onAdLoaded();
	}

	/**
	 * Maps four known app packages to fixed tags, and any other package gets the generic tag.
	 * packageName must be non-null.
	 */
	public static String getPromoTag(String packageName) {
		if (packageName.equals(IxnerenAppInfo.COLLAGE_MAKER.getPackageName())) {
			return "_PCM-PRO_";
		} else if (packageName.equals(IxnerenAppInfo.FACE_CHANGER2.getPackageName())) {
			return "_FC2-PRO_";
		} else if (packageName.equals(IxnerenAppInfo.FACE_EDITOR.getPackageName())) {
			return "_FE-PRO_";
		} else if (packageName.equals(IxnerenAppInfo.SLIDESHOW_MAKER.getPackageName())) {
			return "_SM-PRO_";
		} else {
			return "_OTHER-PRO_";
		}
	}

	/**
	 * Returns an image item for the first offer whose id matches the package and that has a
	 * non-empty image URL; matching offers without a URL are skipped. Returns null when the offer
	 * list is null or nothing qualifies.
	 */
	public static GalleryRow.SelectableImageItem findOfferImage(ImageDownloader imageDownloader, String appPackageName, boolean rounded) {
		IxnerenAds ads = IxnerenAds.get();
		List<Offer> offers = ads.getOffers();
		if (offers!=null) {
			for (Offer offer:offers) {
				String offerId = offer.getId();
				// An id such as ".x" becomes "com.ixneren.x" before it is compared.
				if (offerId.startsWith(".")) { //internal ids with .something
					offerId = "com.ixneren"+offerId;
				}
				if (offerId.equals(appPackageName)) {
					String imageUrl = offer.getImageUrl();
					if (!StringUtils.isEmpty(imageUrl)) {
						return new GalleryRow.SelectableImageItem(imageDownloader, imageUrl, rounded);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Inner class so it can read fallbackImageRes. Each instance is bound to one native ad and its
	 * holder.
	 */
	class PromoAdListener implements AdListener {
		private NativeAd nativeAd;
		private AdRowHolder adRowHolder;
		Activity activity;

		@Override
		public void onError(Ad ad, AdError error) {
			Logger.dump(error.getErrorMessage());
			// On a load failure the holder shows the fallback image, with a retry callback built
			// from this listener.
			adRowHolder.configure(fallbackImageRes, new RetryLoadCallback(this));
		}

		private PromoAdListener(Activity context, NativeAd nativeAd, AdRowHolder adRowHolder) {
			this.nativeAd = nativeAd;
			this.adRowHolder = adRowHolder;
			this.activity = context;
		}

		@Override
		public void onAdLoaded(Ad ad) {
		}

		@Override
		public void onAdClicked(Ad ad) {

		}

		@Override
		public void onLoggingImpression(Ad ad) {
			
		}
	}

	/**
	 * Pairs flattened as key, value: the promo list in short-name form, and a promotion chance of
	 * 0.5.
	 */
	public static String[] getDefaultSettings() {
		return new String[] {"doclist_promo_apps",".pcm,.sm,.fc2,.vcm,.fe,.tf",
				"doclist_promo_apps_chance","0.5"};		
	}
	
	/**
	 * Opens the promo gallery with the doc-list source and the given etpn as extras, then logs the
	 * user event once the start call returns.
	 */
	public static void openPromoGallery(Context context, String etpn) {
		Intent intent = new Intent(context, GenericPromoActivity.class);
		intent.putExtra("source", AppSource.DOC_LIST.getFullName());
		intent.putExtra("etpn", etpn);
		context.startActivity(intent);
		AnalyticsFactory.getAnalytics().trackUserEvent("openOtherPromotionGallery");
	}
}
