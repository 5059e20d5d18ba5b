// Stand-in for the Google Mobile Ads SDK internal response info parcel.
package com.google.android.gms.ads.internal.client;

public final class zzea {
}
