package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.internal.client.zzcg;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzea;

import java.util.Objects;

final class a_2 extends zzcg {
    /**
     * Every override forwards its string argument unchanged to this callback.
     */
    final PreloadCallbackV2 h;

    a_2(zzb outer, PreloadCallbackV2 preloadCallbackV2) {
        super();
        this.h = preloadCallbackV2;
        // Only checks that the outer instance is non-null; it is not kept.
        Objects.requireNonNull(outer);
    }

    @Override
    public final void zze(String str, zzea zzea) {
        this.h.onAdPreloaded(str, ResponseInfo.zzb(zzea));
    }

    @Override
    public final void zzf(String str) {
        this.h.onAdsExhausted(str);
    }

    @Override
    public final void zzg(String str, zze zze) {
        this.h.onAdFailedToPreload(str, zze.zzb());
    }
}
