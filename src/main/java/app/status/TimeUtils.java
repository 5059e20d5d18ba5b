/*
 * Day-based expiry check against the current system clock.
 */
package app.status;

import java.util.concurrent.TimeUnit;

public final class TimeUtils {
	private TimeUtils() {
	}

	/**
	 * True once the given number of days has passed since timestamp (milliseconds since the epoch).
	 */
	public static boolean isExpired(long timestamp, int days) {
		// The boundary counts as expired: with days 7, a timestamp exactly 7 days old returns
		// true, while a future timestamp gives a negative gap and returns false.
		return System.currentTimeMillis() - timestamp >= TimeUnit.DAYS.toMillis(days);
	}
}
