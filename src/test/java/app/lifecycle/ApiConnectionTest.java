/*
 * Tests ApiKey and KeyFeaturePair value equality, then the path a ConnectionFailedTask takes. The
 * task looks up the connection registered for its handler's key in the ApiManager. It passes a
 * failed result on to that connection. On a successful result it instead binds the client to its
 * remote service, and a refused bind becomes a disconnect plus a reported failure.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.api.ServiceApi;
import org.junit.Test;

public class ApiConnectionTest {
    private final ServiceApi api = new ServiceApi("Api");
    private final ServiceApi.Options options = new ServiceApi.Options() {};

    @Test
    public void keysAndPairsAreEqualByAllTheirParts() {
        ApiKey key = ApiKey.of(api, options, "s");
        ApiKey copy = ApiKey.of(api, options, "s");
        assertEquals(key, copy);
        assertEquals(key.hashCode(), copy.hashCode());
        // A null scope string, and on the next line a null options object, each make the key
        // differ, so every part of the key takes part in equals.
        assertNotEquals(key, ApiKey.of(api, options, null));
        assertNotEquals(key, ApiKey.of(api, null, "s"));

        KeyFeaturePair pair = new KeyFeaturePair(key, new Feature("f", 2));
        KeyFeaturePair same = new KeyFeaturePair(copy, new Feature("f", 2));
        assertEquals(pair, same);
        assertEquals(pair.hashCode(), same.hashCode());
        assertNotEquals(pair, new KeyFeaturePair(key, new Feature("f", 3)));
        assertTrue(pair.toString().startsWith("KeyFeaturePair{key=" + key + ", feature="));
    }

    /**
     * Fake client that records each bind with its scopes and each disconnect reason, and throws
     * SecurityException from the bind once refuse is set.
     */
    static class Client implements ServiceApi.Client {
        final List<String> calls = new ArrayList<>();
        boolean refuse;
        @Override public boolean requiresSignIn() { return false; }
        @Override public void getRemoteService(Object account, Set<?> scopes) {
            calls.add("bind " + scopes);
            if (refuse) throw new SecurityException();
        }
        /**
         * Because requiresSignIn is false, this scope set is what the bind receives, which is why
         * the recorded call reads bind [scope].
         */
        @Override public Set<?> getScopesForConnectionlessNonSignIn() { return Collections.singleton("scope"); }
        @Override public void disconnect(String reason) { calls.add(reason); }
    }

    @Test
    public void resultGoesToTheKeysConnectionIfItStillExists() {
        ApiManager manager = new ApiManager();
        ApiKey key = ApiKey.of(api, options, null);
        Client client = new Client();
        ConnectionHandler handler = new ConnectionHandler(manager, key, client);
        List<Integer> failures = new ArrayList<>();
        // No connection is registered for the key yet, so the task drops the result: nothing is
        // reported and the client is never bound.
        new ConnectionFailedTask(handler, new ConnectionResult(7)).run();
        assertTrue(failures.isEmpty() && client.calls.isEmpty());

        // The registered connection collects the error code of every result reported to it.
        ApiManager.getConnections(manager).put(key, (result, e) -> failures.add(result.getErrorCode()));
        // Code 7 is passed straight on as a failure, while code 0 binds the client and reports
        // nothing.
        new ConnectionFailedTask(handler, new ConnectionResult(7)).run();
        new ConnectionFailedTask(handler, new ConnectionResult(0)).run();
        assertEquals(List.of("bind [scope]"), client.calls);
        client.refuse = true;
        // The refused bind leaves two bind entries followed by the disconnect reason, and reports
        // code 10 to the connection.
        new ConnectionFailedTask(handler, new ConnectionResult(0)).run();
        assertEquals("Failed to get service from broker.", client.calls.get(2));
        assertEquals(List.of(7, 10), failures);
    }
}
