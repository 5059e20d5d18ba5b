/*
 * Pairs an API with a name and declares the option and client contracts that connections work
 * with. ConnectionHandler drives a Client and asks it to bind its remote service once the
 * connection and sign-in are both in.
 */
package app.api;

import java.util.Set;

/** A named service API; ApiKey tells its instances apart by identity, options and scope. */
public final class ServiceApi {
    private final String name;

    public ServiceApi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Options an API is connected with. */
    public interface Options {
    }

    /** The client connected to the service. */
    public interface Client {
        boolean requiresSignIn();

        /** Binds the remote service for the account (null: none) and scopes. */
        void getRemoteService(Object accountAccessor, Set<?> scopes);

        /** Scopes used when connecting without sign-in. */
        Set<?> getScopesForConnectionlessNonSignIn();

        void disconnect(String reason);
    }
}
