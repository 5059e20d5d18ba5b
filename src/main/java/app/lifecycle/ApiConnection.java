/*
 * Declares the failure callback of the connection that ApiManager keeps per ApiKey; it receives
 * the ConnectionResult together with an exception.
 */
package app.lifecycle;

import com.google.android.gms.common.ConnectionResult;

/** The connection an ApiManager keeps for one ApiKey. */
public interface ApiConnection {
    void onConnectionFailed(ConnectionResult result, Exception exception);
}
