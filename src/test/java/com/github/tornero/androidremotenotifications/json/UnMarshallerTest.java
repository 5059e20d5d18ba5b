/*
 * Feeds JSON bodies from a local mock server to getNotificationsFromJson, which reads a URL into a
 * set of notifications. The set keeps the array order and non-ASCII text survives. Malformed JSON,
 * a top-level object instead of an array, a notification without a message and an HTTP 404 all
 * surface as IOException.
 */
package com.github.tornero.androidremotenotifications.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.github.tornero.androidremotenotifications.model.UserNotification;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UnMarshallerTest {
	private final MockWebServer server = new MockWebServer();

	@Before
	public void setUp() throws IOException {
		server.start(InetAddress.getByName("127.0.0.1"), 0);
	}

	@After
	public void tearDown() throws IOException {
		server.shutdown();
	}

	@Test
	public void readsTheListedNotificationsInOrder() throws IOException {
		server.enqueue(new MockResponse().setBody(
			"[{\"id\":\"n1\",\"title\":\"Neu\",\"message\":\"Ä Form\"},{\"id\":\"n2\",\"title\":\"T2\",\"message\":\"M2\"}]"));
		Set<UserNotification> notifications = UnMarshaller.getNotificationsFromJson(server.url("/n.json").url());
		assertEquals(2, notifications.size());
		// The iterator gives the entries in array order, so the returned set keeps insertion
		// order.
		Iterator<UserNotification> it = notifications.iterator();
		UserNotification first = it.next();
		assertEquals("Neu", first.getTitle());
		assertEquals("Ä Form", first.getMessage());
		assertEquals("n2", it.next().getId());
	}

	@Test
	public void badJsonMissingFieldsAndHttpErrorsFail() {
		for (MockResponse response : new MockResponse[] {
			new MockResponse().setBody("[{\"id\":"),
			new MockResponse().setBody("{\"id\":\"n1\"}"),
			new MockResponse().setBody("[{\"id\":\"n1\",\"title\":\"T\"}]"),
			new MockResponse().setResponseCode(404)}) {
			// One response is queued per request, and each pass of the loop consumes exactly one.
			server.enqueue(response);
			try {
				UnMarshaller.getNotificationsFromJson(server.url("/n.json").url());
				fail("no IOException for " + response);
			} catch (IOException expected) {
			}
		}
	}
}
