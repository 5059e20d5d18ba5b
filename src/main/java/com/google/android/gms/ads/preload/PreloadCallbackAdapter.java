/*
 * Bridges the zzcg callback type to a PreloadCallbackV2: zze reports a loaded ad with a
 * ResponseInfo built from its parcel, zzf reports that the ads ran out, and zzg reports a failure
 * with the value zzb takes from the error parcel.
 */
package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.internal.client.zzcg;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzea;

import java.util.Objects;

final class PreloadCallbackAdapter extends zzcg {
    /**
     * Every override forwards its string argument unchanged to this callback.
     */
    final PreloadCallbackV2 callback;

    PreloadCallbackAdapter(zzb outer, PreloadCallbackV2 preloadCallbackV2) {
        this.callback = preloadCallbackV2;
        // Only checks that the outer instance is non-null; it is not kept.
        Objects.requireNonNull(outer);
    }

    @Override
    public final void zze(String preloadId, zzea responseInfoParcel) {
        // The callback receives what ResponseInfo.zzb builds, not the parcel itself.
        this.callback.onAdPreloaded(preloadId, ResponseInfo.zzb(responseInfoParcel));
    }

    @Override
    public final void zzf(String preloadId) {
        this.callback.onAdsExhausted(preloadId);
    }

    @Override
    public final void zzg(String preloadId, zze adErrorParcel) {
        this.callback.onAdFailedToPreload(preloadId, adErrorParcel.zzb());
    }
}
