// Stand-in for the Google Mobile Ads SDK banner view. It never serves an ad: each load reports
// "no fill" to the listener set at that moment, posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Ignores the request and posts a no-fill failure instead of fetching a banner as the SDK
	 * does.
	 */
	public void loadAd(AdRequest adRequest) {
		handler.post(() -> {
			if (adListener != null) {
				adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad to show.", MobileAds.ERROR_DOMAIN));
			}
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	/** Drops pending load results: a destroyed view reports nothing. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		adListener = null;
	}
}
