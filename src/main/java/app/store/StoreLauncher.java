/*
 * Builds a view intent for the paid app's store page and starts it from whatever context it is
 * given.
 */
package app.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of the paid app.
 */
public final class StoreLauncher {
	private static final String PAID_PACKAGE = "example.taekwondo.paid";

	private StoreLauncher() {
	}

	public static void openStore(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PAID_PACKAGE));
		// Only an activity can start another activity in its own task.
		if (!(context instanceof Activity)) {
			// The platform requires this flag when an activity is started from a context that is
			// not itself an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
