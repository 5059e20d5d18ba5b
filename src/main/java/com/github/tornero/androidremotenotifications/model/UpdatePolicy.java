/*
 * Each constant carries a fixed interval, and isDue compares the time since the last check against
 * it.
 */
package com.github.tornero.androidremotenotifications.model;

import java.util.concurrent.TimeUnit;

/**
 * How often the notification server is asked.
 */
public enum UpdatePolicy {
	MONTHLY(TimeUnit.DAYS.toMillis(30));

	private final long intervalMillis;

	UpdatePolicy(long intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	/**
	 * @param lastCheck
	 *            the time of the last request in milliseconds, -1 if the server was never asked
	 */
	public boolean isDue(long lastCheck, long now) {
		// With MONTHLY, a check made 29 days ago is not due, and one made exactly 30 days ago is.
		return lastCheck == -1 || now - lastCheck >= intervalMillis;
	}
}
