// Stand-in for the Unity Ads SDK: initialization always fails (posted on the main looper), so no
// Unity ad is ever served.
package com.unity3d.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
	public enum UnityAdsInitializationError {
		INTERNAL_ERROR
	}

	private UnityAds() {
	}

	public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
		// Ignores the context, game ID and test mode, which the SDK uses to start.
		new Handler(Looper.getMainLooper()).post(() ->
			listener.onInitializationFailed(UnityAdsInitializationError.INTERNAL_ERROR, "Unity Ads is not available in this build."));
	}
}
