/*
 * Declares one coroutine-style initialization step taking a DataReadException argument named
 * dataStore and a Continuation.
 */
package app.datastore;

import kotlin.coroutines.Continuation;

public interface DataInitializer {
    Object initialize(final DataReadException dataStore, final Continuation continuation);
}
