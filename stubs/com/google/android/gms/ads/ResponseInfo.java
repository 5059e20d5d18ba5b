// Stand-in for the Google Mobile Ads SDK response info (no mediation details in this stand-in).
package com.google.android.gms.ads;

import com.google.android.gms.ads.internal.client.zzea;

public final class ResponseInfo {
	private ResponseInfo() {
	}

	/** The info of a response parcel; none without a parcel. */
	public static ResponseInfo zzb(zzea responseParcel) {
		return responseParcel == null ? null : new ResponseInfo();
	}
}
