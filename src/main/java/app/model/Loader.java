/*
 * Defines the single step every loader shares: a model goes in, and a Fetcher or null comes out.
 */
package app.model;

import app.fetch.Fetcher;

/**
 * Turns a model (a Uri, a path, a UrlModel) into a Fetcher of its data; null when it can't.
 */
public interface Loader {
    Fetcher getFetcher(Object model);
}
