package app.datastore;

import app.async.Completion;

/**
 * Takes a Completion to resume and returns its result as an untyped Object.
 */
public interface DataInitializer {
    Object initialize(final DataReadException dataStore, final Completion continuation);
}
