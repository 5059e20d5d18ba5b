/*
 * Defines the two-step use of a data source: loadData opens and returns the data, and cleanup
 * releases it once the caller is done.
 */
package app.fetch;

import java.io.IOException;

/**
 * Opens the data of one model; cleanup closes what loadData opened.
 */
public interface Fetcher {
    Object loadData() throws IOException;

    void cleanup();
}
