/*
 * Wraps one ConsentHelper built from the activity: observe hands the result of gatherConsent
 * straight to the listener on the calling thread, and isReady asks that same helper whether ads
 * can be shown.
 */
package app.status;

import android.app.Activity;

import app.consent.ConsentHelper;
import app.results.StatusResult;

/**
 * Gathers the ad consent state for an activity and reports the outcome; ready means ads may be
 * requested.
 */
public final class StateObserver {
	public interface Listener {
		/** statusResult is null when gathering succeeded. */
		void onStatus(StatusResult statusResult);
	}

	private final ConsentHelper consentHelper;

	public StateObserver(Activity activity) {
		consentHelper = new ConsentHelper(activity);
	}

	public void observe(Listener listener) {
		listener.onStatus(consentHelper.gatherConsent());
	}

	public boolean isReady() {
		return consentHelper.canShowAds();
	}
}
