/*
 * Immutable notification from the server whose identity rests on the id alone, so sets keep one
 * entry per id even when titles or messages differ.
 */
package com.github.tornero.androidremotenotifications.model;

/**
 * A notification listed by the server. Two notifications with the same id are the same one.
 */
public final class UserNotification {
	private final String id;
	private final String title;
	private final String message;

	public UserNotification(String id, String title, String message) {
		this.id = id;
		this.title = title;
		this.message = message;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public boolean equals(Object o) {
		// id must not be null, since both equals and hashCode dereference it.
		return o instanceof UserNotification && id.equals(((UserNotification) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
