/*
 * Checks MONTHLY.isDue with -1 meaning never checked: due then, not due after 29 days, and due
 * again once 30 days have passed.
 */
package com.github.tornero.androidremotenotifications.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class UpdatePolicyTest {
	private static final long DAY = TimeUnit.DAYS.toMillis(1);

	@Test
	public void monthlyIsDueWhenNeverCheckedOrAMonthHasPassed() {
		long now = System.currentTimeMillis();
		assertTrue(UpdatePolicy.MONTHLY.isDue(-1, now));
		assertFalse(UpdatePolicy.MONTHLY.isDue(now, now));
		assertFalse(UpdatePolicy.MONTHLY.isDue(now - 29 * DAY, now));
		assertTrue(UpdatePolicy.MONTHLY.isDue(now - 30 * DAY, now));
	}
}
