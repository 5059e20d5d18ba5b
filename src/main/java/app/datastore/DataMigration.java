/*
 * Declares a three-step data migration contract: a check, the migration itself and a clean-up,
 * each returning through a Kotlin Continuation.
 */
package app.datastore;

import kotlin.coroutines.Continuation;

public interface DataMigration {
    Object shouldMigrate(Object currentData, Continuation continuation);

    Object migrate(Object currentData, Continuation continuation);

    Object cleanUp(Continuation continuation);

}
