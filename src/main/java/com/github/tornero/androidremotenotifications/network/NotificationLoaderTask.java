package com.github.tornero.androidremotenotifications.network;

import android.os.AsyncTask;

import com.github.tornero.androidremotenotifications.json.UnMarshaller;
import com.github.tornero.androidremotenotifications.model.UserNotification;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Set;

/**
 * Loader for load a {@link Set} with {@link UserNotification} without blocking the UI.
 */
public final class NotificationLoaderTask extends AsyncTask<Void, Void, Set<UserNotification>> {

	private final URL serverUrl;
	private final NotificationLoaderFinishListener listener;

	/**
	 * @param serverUrl
	 *            the URL of the server to download the notifications from
	 * @param listener
	 *            the listener which will be notified when the download has finished
	 */
	public NotificationLoaderTask(URL serverUrl, NotificationLoaderFinishListener listener) {
		this.serverUrl = serverUrl;
		this.listener = listener;
	}

	@Override
	protected Set<UserNotification> doInBackground(Void... params) {
		try {
			return UnMarshaller.getNotificationsFromJson(serverUrl);
		} catch (IOException e) {
			// A failed download yields an empty set, never null, so the listener cannot tell a
			// network error from a server with no notifications.
			return Collections.emptySet();
		}
	}

	@Override
	protected void onPostExecute(Set<UserNotification> result) {
		super.onPostExecute(result);

		// Runs on the UI thread; a null listener is allowed and the result is then dropped.
		if (listener != null) {
			listener.onDownloadFinished(result);
		}
	}
}
