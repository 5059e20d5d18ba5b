/*
 * Keeps one boolean under "gathered" in the private "consent" preferences. gatherConsent sets it
 * and canShowAds reads it, so ads stay off until gatherConsent has run once on this install.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.results.StatusResult;

/**
 * The app's ad consent state, kept across starts. Ads may be requested only once consent has been
 * gathered.
 */
public final class ConsentHelper {
	private static final String PREFS = "consent";
	private static final String KEY_GATHERED = "gathered";

	private final SharedPreferences preferences;

	public ConsentHelper(Activity activity) {
		// Only the application context's preferences are stored, so the instance holds no
		// reference to the Activity passed in.
		preferences = activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public boolean canShowAds() {
		// False until gatherConsent has stored true; a missing key reads as false.
		return preferences.getBoolean(KEY_GATHERED, false);
	}

	/**
	 * Returns null on success, else the error. This build has no consent service and no consent
	 * form is required, so gathering always succeeds.
	 */
	public StatusResult gatherConsent() {
		// apply writes to disk in the background, but a canShowAds call right after already reads
		// true from the same preferences.
		preferences.edit().putBoolean(KEY_GATHERED, true).apply();
		return null;
	}
}
