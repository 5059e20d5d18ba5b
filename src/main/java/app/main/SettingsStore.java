/*
 * Reads and writes one long timestamp in the private "stngs" preferences. It always goes through
 * the application context, so any Context can be passed.
 */
package app.main;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The time the paid-version dialog was last due, in the "stngs" preferences beside AppSettings.
 */
public final class SettingsStore {
	private static final String KEY_TIMESTAMP = "timestamp";

	private SettingsStore() {
	}

	/**
	 * -1 when no timestamp is stored.
	 */
	public static long getTimestamp(Context context) {
		// The default of -1 is returned for a missing key, so a stored -1 cannot be told apart
		// from no value.
		return preferences(context).getLong(KEY_TIMESTAMP, -1);
	}

	public static void setTimestamp(Context context, long timestamp) {
		// apply writes in the background, but a getTimestamp call right after already returns the
		// new value.
		preferences(context).edit().putLong(KEY_TIMESTAMP, timestamp).apply();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getApplicationContext().getSharedPreferences("stngs", Context.MODE_PRIVATE);
	}
}
