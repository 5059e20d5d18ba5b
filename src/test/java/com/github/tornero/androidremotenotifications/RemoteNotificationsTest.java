/*
 * Runs RemoteNotifications.start against a local mock HTTP server, with AsyncTask work run inline,
 * then drains the main looper so that posted UI work has happened before asserting. It checks that
 * a due fetch shows the listed notification in an alert dialog, and that the monthly policy skips
 * the server on a second start. It also checks that a notification already shown is not shown
 * again when another URL lists it.
 */
package com.github.tornero.androidremotenotifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.github.tornero.androidremotenotifications.model.UpdatePolicy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RemoteNotificationsTest {
	private static final String JSON = "[{\"id\":\"n1\",\"title\":\"New form\",\"message\":\"Koryo is here\"}]";

	private final MockWebServer server = new MockWebServer();

	@Before
	public void setUp() throws IOException {
		server.start(InetAddress.getByName("127.0.0.1"), 0);
		// Running AsyncTask bodies inline on the calling thread makes the fetch finish inside
		// start, so only the main looper needs idling.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	@After
	public void tearDown() throws IOException {
		server.shutdown();
	}

	private void start(Activity activity, URL url) {
		RemoteNotifications.start(activity, url, UpdatePolicy.MONTHLY);
		// Idling the main looper runs what was posted to it, such as showing the dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsEachNotificationOnceAndAsksOnlyWhenDue() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		server.enqueue(new MockResponse().setBody(JSON));
		URL url = server.url("/free.json").url();
		start(activity, url);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New form", shadowOf(dialog).getTitle().toString());
		assertEquals("Koryo is here", shadowOf(dialog).getMessage().toString());
		assertEquals(1, server.getRequestCount());

		// Not due again within the month: the server is not asked.
		start(activity, url);
		assertEquals(1, server.getRequestCount());

		// Another server listing the same notification: asked, but nothing is shown twice.
		server.enqueue(new MockResponse().setBody(JSON));
		// A different URL is fetched despite the monthly policy, so whether a fetch is due depends
		// on the URL.
		start(activity, server.url("/other.json").url());
		assertEquals(2, server.getRequestCount());
		// Still one dialog, because notification n1 was remembered as already shown.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
