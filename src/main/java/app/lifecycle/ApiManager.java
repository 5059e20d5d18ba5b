/*
 * Keeps one ApiConnection per ApiKey in a concurrent map. Package code reaches the map through the
 * static getConnections accessor.
 */
package app.lifecycle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the open connection of each API. */
public class ApiManager {
    private final Map<ApiKey, ApiConnection> connections = new ConcurrentHashMap<>();

    static Map<ApiKey, ApiConnection> getConnections(ApiManager manager) {
        return manager.connections;
    }
}
