/*
 * Immutable error value: the numeric code and message are fixed at construction and only read back
 * through the two getters.
 */
package app.results;

/**
 * An error reported while gathering the ad consent state: a code and a readable message.
 */
public final class StatusResult {
	private final int code;
	private final String message;

	public StatusResult(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
