/*
 * Fills one ad cell of a gallery row in one of three ways: with a native ad once one is supplied,
 * with a promo image and click handler set through configure, or with a light grey placeholder.
 * The views exist only after bindView runs. Until then, setNativeAd and configure just store their
 * arguments, and bindView applies whichever was stored. A native ad takes priority over a
 * configured promo when both are present.
 */
package com.ixneren.common.android.gallerygrid;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.ixneren.common.android.Logger;
import com.ixneren.facebook.LayoutIds;
import app.resources3.StringIds;
import com.ixneren.facebook.ViewIds;

import java.util.Arrays;

public class AdRowHolder extends GalleryRow.GalleryItem {
	private NativeAd nativeAd;
	private ImageView iconView;
	private FrameLayout topContainer;
	private LinearLayout choicesContainer;
	private TextView titleView;
	private TextView ctaView;
	private View rootView;
	private View.OnClickListener clickListener2;
	private int imageRes;
	/**
	 * Set by configure; it lets bindView tell a promo from the grey placeholder when no native ad
	 * has arrived.
	 */
	private boolean configured = false;

	public AdRowHolder() {
		super(LayoutIds.gallery_row_items_ad);
	}

	private void bindPromo() {
		Logger.flush();
		titleView.setText(StringIds.offer_wall_promo_title);
		ctaView.setText(StringIds.offer_wall_promo_cta);
		iconView.setImageResource(imageRes);
		iconView.setOnClickListener(clickListener2);
		rootView.setBackgroundColor(Color.TRANSPARENT);
	}


	public void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
		// iconView is non-null only after bindView, so this check tells whether the views exist
		// yet.
		if (iconView != null) {
			bindNativeAd();
		}
	}

	@Override
	protected void bindView(View view) {
		super.bindView(view);
		rootView = view;
		iconView = (ImageView) view.findViewById(ViewIds.image_view);
		titleView = (TextView) view.findViewById(ViewIds.ad_title);
		ctaView = (TextView) view.findViewById(ViewIds.ad_cta);
		topContainer = (FrameLayout) view.findViewById(ViewIds.item_ad_top);
		choicesContainer = (LinearLayout) view.findViewById(ViewIds.ad_choices);

		if (nativeAd != null) {
			bindNativeAd();
		} else {
			if(configured ) {
				bindPromo();
			} else {
				topContainer.setBackgroundColor(Color.LTGRAY);
			}
		}
	}

	// Shows a promo with the given image instead of a native ad
	public void configure(int imageRes, View.OnClickListener clickListener) {
		Logger.flush();
		this.configured = true;
		this.imageRes = imageRes;
		this.clickListener2 = clickListener;
		if (iconView != null) {
			bindPromo();
		}
	}

	private void bindNativeAd() {
		Logger.flush();
		NativeAd.Image adCoverImage = nativeAd.getAdIcon();

		// Falls back to the cover image when the ad gives no icon, so the ImageView still gets an
		// image.
		if (adCoverImage == null) {
			adCoverImage = nativeAd.getAdCoverImage();
		}

		NativeAd.downloadAndDisplayImage(adCoverImage, iconView);

		titleView.setText(nativeAd.getAdTitle());
		ctaView.setText(nativeAd.getAdCallToAction());
		nativeAd.registerViewForInteraction(rootView, Arrays.asList(new View[]{iconView, titleView, ctaView}));
		AdChoicesView adChoicesView = new AdChoicesView(choicesContainer.getContext(), nativeAd, true);
		// Index 0 puts the choices view before any children the container already holds; each call
		// of this method adds a new view here.
		choicesContainer.addView(adChoicesView, 0);
		rootView.setBackgroundColor(Color.TRANSPARENT);
	}
}
