// Stand-in for the Google Mobile Ads SDK native ad options (AdChoices placement only).
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
	private final int adChoicesPlacement;

	private NativeAdOptions(int adChoicesPlacement) {
		this.adChoicesPlacement = adChoicesPlacement;
	}

	public static final class Builder {
		private int adChoicesPlacement = 1;

		public Builder setAdChoicesPlacement(int adChoicesPlacement) {
			this.adChoicesPlacement = adChoicesPlacement;
			return this;
		}

		/**
		 * Keeps only the AdChoices placement, unlike the SDK's fuller option set.
		 */
		public NativeAdOptions build() {
			return new NativeAdOptions(adChoicesPlacement);
		}
	}
}
