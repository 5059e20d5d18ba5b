/*
 * start checks when the given server was last asked, and if the UpdatePolicy finds a request due,
 * it records the current time and runs a NotificationLoaderTask whose result goes to show. show
 * opens one dialog for each notification whose id is not yet in the stored shown set, then saves
 * the enlarged set, so each id appears only once across runs.
 */
package com.github.tornero.androidremotenotifications;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.github.tornero.androidremotenotifications.model.UpdatePolicy;
import com.github.tornero.androidremotenotifications.model.UserNotification;
import com.github.tornero.androidremotenotifications.network.NotificationLoaderTask;

import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Asks a server for notifications when the update policy says it is due, and shows each listed
 * notification once in a dialog.
 */
public final class RemoteNotifications {
	private static final String PREFS = "remote_notifications";
	private static final String KEY_LAST_CHECK = "lastCheck:";
	private static final String KEY_SHOWN = "shown";

	private RemoteNotifications() {
	}

	/**
	 * @param context
	 *            the activity the dialogs are shown in
	 */
	public static void start(Context context, URL serverUrl, UpdatePolicy updatePolicy) {
		SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Putting the URL in the key tracks each server separately.
		String lastCheckKey = KEY_LAST_CHECK + serverUrl;
		long now = System.currentTimeMillis();
		if (!updatePolicy.isDue(preferences.getLong(lastCheckKey, -1), now)) {
			return;
		}
		// Saved before the download runs, so a failed download still counts as a check until the
		// next interval.
		preferences.edit().putLong(lastCheckKey, now).apply();
		new NotificationLoaderTask(serverUrl, notifications -> show(context, preferences, notifications)).execute();
	}

	private static void show(Context context, SharedPreferences preferences, Set<UserNotification> notifications) {
		// A dialog cannot be shown in an activity that is going away.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// Copied because the set that getStringSet returns must not be modified.
		Set<String> shown = new HashSet<>(preferences.getStringSet(KEY_SHOWN, new HashSet<>()));
		for (UserNotification notification : notifications) {
			// add returns false for an id that was already shown, which skips its dialog.
			if (shown.add(notification.getId())) {
				new AlertDialog.Builder(context)
					.setTitle(notification.getTitle())
					.setMessage(notification.getMessage())
					.setPositiveButton(android.R.string.ok, null)
					.show();
			}
		}
		preferences.edit().putStringSet(KEY_SHOWN, shown).apply();
	}
}
