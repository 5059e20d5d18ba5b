/*
 * Delivers a connection result for a ConnectionHandler, looking up the owner's ApiConnection by
 * key in the manager's connection map. If no connection is registered for that key, it does
 * nothing. On success it marks the handler connected, then either requests sign-in or fetches the
 * remote service without sign-in. A SecurityException at that point disconnects the client and
 * reports DEVELOPER_ERROR, and a failed result is passed on to the connection unchanged.
 */
package app.lifecycle;

import com.google.android.gms.common.ConnectionResult;

final class ConnectionFailedTask implements Runnable {
    final ConnectionHandler owner;
    final ConnectionResult result;

    ConnectionFailedTask(ConnectionHandler owner, ConnectionResult result) {
        super();
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        ConnectionHandler owner = this.owner;
        ApiConnection api = (ApiConnection) ApiManager.getConnections(owner.manager).get(ConnectionHandler.getKey(owner));
        // With no registered connection the result is dropped, and the handler is not marked
        // connected.
        if (api == null) {
            return;
        }
        if (this.result.isSuccess()) {
            ConnectionHandler.setConnected(this.owner, true);
            // Clients that need sign-in are handed to the handler; others fetch the service at
            // once using the client's scopes for connectionless non-sign-in use.
            if (ConnectionHandler.getClient(this.owner).requiresSignIn()) {
                ConnectionHandler.requestSignIn(this.owner);
            } else {
                try {
                    ConnectionHandler.getClient(this.owner).getRemoteService(null, ConnectionHandler.getClient(this.owner).getScopesForConnectionlessNonSignIn());
                } catch (SecurityException securityException) {
                    // The client is disconnected before the failure is reported, so the connection
                    // receives the error with the client already down.
                    ConnectionHandler.getClient(this.owner).disconnect("Failed to get service from broker.");
                    api.onConnectionFailed(new ConnectionResult(ConnectionResult.DEVELOPER_ERROR), null);
                }
            }
        } else {
            // A failure result is forwarded as received, with no disconnect here.
            api.onConnectionFailed(this.result, null);
        }
    }
}
