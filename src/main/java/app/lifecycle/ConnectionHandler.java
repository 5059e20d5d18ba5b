/*
 * Tracks one client's connection state and sign-in result, and binds the client's remote service
 * only when both are in. Connection state arrives through setConnected and sign-in through
 * onSignInResult; the static accessors let package code read the key and client.
 */
package app.lifecycle;

import java.util.Set;

import app.api.ServiceApi;

/** Follows one client's connection for the ApiManager; results arrive as ConnectionFailedTask. */
final class ConnectionHandler {
    final ApiManager manager;
    private final ApiKey key;
    private final ServiceApi.Client client;
    /**
     * Changed only through setConnected; requestSignIn checks it together with accountAccessor.
     */
    private boolean connected;
    private Object accountAccessor;
    private Set<?> scopes;

    ConnectionHandler(ApiManager manager, ApiKey key, ServiceApi.Client client) {
        this.manager = manager;
        this.key = key;
        this.client = client;
    }

    static ApiKey getKey(ConnectionHandler handler) {
        return handler.key;
    }

    static ServiceApi.Client getClient(ConnectionHandler handler) {
        return handler.client;
    }

    static void setConnected(ConnectionHandler handler, boolean connected) {
        handler.connected = connected;
    }

    /** Binds the service for the signed-in account once both connection and sign-in are done. */
    static void requestSignIn(ConnectionHandler handler) {
        // Both conditions must hold. If sign-in finishes before the connection, nothing binds
        // until requestSignIn runs again after setConnected(true). A null account never binds.
        if (handler.connected && handler.accountAccessor != null) {
            handler.client.getRemoteService(handler.accountAccessor, handler.scopes);
        }
    }

    /** Sign-in finished with this account and scopes. */
    void onSignInResult(Object accountAccessor, Set<?> scopes) {
        // The account and scopes are stored before the check, so a later requestSignIn call can
        // still use them if the connection was not up yet.
        this.accountAccessor = accountAccessor;
        this.scopes = scopes;
        requestSignIn(this);
    }
}
