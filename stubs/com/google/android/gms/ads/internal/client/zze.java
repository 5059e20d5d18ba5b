// Stand-in for the Google Mobile Ads SDK internal ad error parcel.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.ads.LoadAdError;

public final class zze {
	private final int code;
	private final String message;
	private final String domain;

	public zze(int code, String message, String domain) {
		this.code = code;
		this.message = message;
		this.domain = domain;
	}

	/** The parcel as the public load error. */
	public LoadAdError zzb() {
		return new LoadAdError(code, message, domain);
	}
}
