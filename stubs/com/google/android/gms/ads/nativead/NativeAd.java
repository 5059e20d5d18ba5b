// Stand-in for the Google Mobile Ads SDK native ad (the stand-in loader never hands one out).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
	public abstract String getHeadline();

	public abstract String getCallToAction();

	public abstract Image getIcon();

	public abstract Double getStarRating();

	public abstract String getStore();

	public abstract String getAdvertiser();

	public abstract String getBody();

	public abstract String getPrice();

	public abstract void destroy();

	public abstract static class Image {
		public abstract Drawable getDrawable();
	}

	public interface OnNativeAdLoadedListener {
		void onNativeAdLoaded(NativeAd nativeAd);
	}
}
