// Stand-in for the Google Mobile Ads SDK preloader that owns the preload callback adapter (PreloadCallbackAdapter).
package com.google.android.gms.ads.preload;

final class zzb {
}
