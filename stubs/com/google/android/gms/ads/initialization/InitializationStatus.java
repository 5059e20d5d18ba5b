// Stand-in for the Google Mobile Ads SDK initialization status (no adapters in this stand-in).
package com.google.android.gms.ads.initialization;

/**
 * A concrete empty class here, while the SDK's InitializationStatus is an interface that reports
 * adapter states.
 */
public final class InitializationStatus {
}
