/*
 * Single-method callback through which a finished notification download delivers its result set.
 */
package com.github.tornero.androidremotenotifications.network;

import com.github.tornero.androidremotenotifications.model.UserNotification;

import java.util.Set;

public interface NotificationLoaderFinishListener {
	/**
	 * Called on the UI thread with the downloaded notifications, empty if the download failed.
	 */
	void onDownloadFinished(Set<UserNotification> notifications);
}
