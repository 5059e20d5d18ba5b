package app.datastore;

import app.async.Completion;

/**
 * Each step takes the Completion it reports through. cleanUp needs no data.
 */
public interface DataMigration {
    Object shouldMigrate(Object currentData, Completion continuation);

    Object migrate(Object currentData, Completion continuation);

    Object cleanUp(Completion continuation);

}
