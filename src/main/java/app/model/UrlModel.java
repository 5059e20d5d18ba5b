/*
 * Wraps a remote address string; toString returns it unchanged, so the model prints as the
 * address.
 */
package app.model;

/**
 * A remote (http/https) address handed to the loader for remote data.
 */
public class UrlModel {
    private final String url;

    public UrlModel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
