/*
 * Downloads the whole response from the URL into memory, decodes it as UTF-8 and turns each array
 * element into a UserNotification, keeping the server's order in a LinkedHashSet.
 */
package com.github.tornero.androidremotenotifications.json;

import com.github.tornero.androidremotenotifications.model.UserNotification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reads the notifications a server lists: a JSON array of objects with the strings "id", "title"
 * and "message".
 */
public final class UnMarshaller {
	private UnMarshaller() {
	}

	public static Set<UserNotification> getNotificationsFromJson(URL url) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// try-with-resources closes the stream even when reading fails.
		try (InputStream in = url.openStream()) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
		}
		try {
			JSONArray array = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
			// An element whose id is already present is dropped, because add keeps the first entry
			// and equality is by id.
			Set<UserNotification> notifications = new LinkedHashSet<>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				notifications.add(new UserNotification(
					object.getString("id"), object.getString("title"), object.getString("message")));
			}
			return notifications;
		} catch (JSONException e) {
			// Parse errors, a body that is not an array and a missing field all leave as
			// IOException, so callers handle a single exception type.
			throw new IOException("Invalid notification JSON from " + url, e);
		}
	}
}
