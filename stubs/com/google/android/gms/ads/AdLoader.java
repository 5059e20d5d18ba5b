// Stand-in for the Google Mobile Ads SDK native ad loader. It never serves an ad: loadAds reports
// "no fill" to the ad listener, posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class AdLoader {
	private final AdListener adListener;

	private AdLoader(Builder builder) {
		adListener = builder.adListener;
	}

	/**
	 * Unlike the SDK, which fetches ads over the network, this ignores both arguments and only
	 * posts a no-fill failure.
	 */
	public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adListener != null) {
				adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad to show.", MobileAds.ERROR_DOMAIN));
			}
		});
	}

	public static final class Builder {
		private AdListener adListener;

		public Builder(Context context, String adUnitId) {
		}

		public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
			return this;
		}

		public Builder withAdListener(AdListener adListener) {
			this.adListener = adListener;
			return this;
		}

		public Builder withNativeAdOptions(NativeAdOptions options) {
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
