// Stand-in for the Google Mobile Ads SDK native ad container: a FrameLayout that keeps the ad and
// the views registered for its assets.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
	private NativeAd nativeAd;
	private View iconView, callToActionView, headlineView, starRatingView, storeView, advertiserView, bodyView, priceView;

	public NativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the ad; the SDK's NativeAdView also registers it with the asset views for
	 * impression and click tracking.
	 */
	public void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}

	public void setIconView(View view) {
		iconView = view;
	}

	public void setCallToActionView(View view) {
		callToActionView = view;
	}

	public void setHeadlineView(View view) {
		headlineView = view;
	}

	public void setStarRatingView(View view) {
		starRatingView = view;
	}

	public void setStoreView(View view) {
		storeView = view;
	}

	public void setAdvertiserView(View view) {
		advertiserView = view;
	}

	public void setBodyView(View view) {
		bodyView = view;
	}

	public void setPriceView(View view) {
		priceView = view;
	}
}
