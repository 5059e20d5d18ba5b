// Stand-in for the Google Mobile Ads SDK internal preload callback binder.
package com.google.android.gms.ads.internal.client;

public abstract class zzcg {
	public abstract void zze(String preloadId, zzea responseInfoParcel);

	public abstract void zzf(String preloadId);

	public abstract void zzg(String preloadId, zze adErrorParcel);
}
