/*
 * Checks, on a Robolectric application context, that the stored timestamp starts absent and keeps
 * what is set, and that the expiry check counts whole days back from the current time.
 */
package app.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.main.SettingsStore;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
	private static final long DAY = TimeUnit.DAYS.toMillis(1);

	@Test
	public void firstStartHasNoTimestampAndItExpiresAfterTheGivenDays() {
		Context context = RuntimeEnvironment.getApplication();
		// -1 is what is read back while no timestamp has been stored.
		assertEquals(-1, SettingsStore.getTimestamp(context));
		long now = System.currentTimeMillis();
		SettingsStore.setTimestamp(context, now);
		assertEquals(now, SettingsStore.getTimestamp(context));

		assertFalse(TimeUtils.isExpired(now, 7));
		// One minute short of seven days is not yet expired, but exactly seven days is, so the
		// boundary counts as expired.
		assertFalse(TimeUtils.isExpired(now - 7 * DAY + 60_000, 7));
		assertTrue(TimeUtils.isExpired(now - 7 * DAY, 7));
		assertTrue(TimeUtils.isExpired(now - 30 * DAY, 7));
	}
}
