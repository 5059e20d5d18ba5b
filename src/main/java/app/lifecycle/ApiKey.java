/*
 * Immutable key built from a ServiceApi, its options and a scope string, so that equal triples
 * compare and hash alike. The hash is computed once in the constructor from the same three fields
 * that equals compares, which keeps hashCode consistent with equals.
 */
package app.lifecycle;

import app.api.ServiceApi;
import app.common.ObjectUtils;

public final class ApiKey {
    private final ServiceApi api;
    private final ServiceApi.Options options;
    private final String scope;
    /**
     * Cached because every field is final; it stays correct only while the three referenced
     * objects keep their own hashes.
     */
    private final int hash;

    private ApiKey(ServiceApi apiKey, ServiceApi.Options optionsKey, String altScope) {
        this.api = apiKey;
        this.options = optionsKey;
        this.scope = altScope;
        this.hash = ObjectUtils.hash(this.api, this.options, this.scope);
    }

    /**
     * Reads through api without a null check, so a key made with a null api throws
     * NullPointerException here.
     */
    public final String getApiName() {
        return this.api.getName();
    }

    /**
     * Each call creates a new instance with no interning, so keys must be compared with equals
     * rather than ==.
     */
    public static ApiKey of(ServiceApi apiKey, ServiceApi.Options optionsKey, String altScope) {
        return new ApiKey(apiKey, optionsKey, altScope);
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        ApiKey apiKey = (ApiKey) obj;
        return ObjectUtils.equal(this.api, apiKey.api) && ObjectUtils.equal(this.options, apiKey.options) && ObjectUtils.equal(this.scope, apiKey.scope);
    }

    public final int hashCode() {
        return this.hash;
    }
}
